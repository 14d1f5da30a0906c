/*
 * Turns a requested amount of chemical energy for a turbine into whole electrical quanta. It
 * spends banked chemical credit first, then burns whole fluid units from a tank, and banks
 * whatever those units give beyond the request for later ticks. Each burn call zeroes the per-call
 * reporting fields and splits the energy it spent through CombustionLedger into electric,
 * recoverable and rejected shares. ExhaustAccount may then vent part of the recoverable heat, and
 * any electric energy short of a full quantum carries forward. admitElectrical caps the quanta at
 * what a load accepts, and write/read persist the credit, remainder, last tick and fuel name
 * alongside the exhaust state.
 */
package com.selnera.realsim;

import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.inventory.fluid.trait.FT_Combustible;

import net.minecraft.nbt.NBTTagCompound;

public final class TurbineFuelAccount {
    /**
     * chemicalCredit holds microjoules already paid for by burned units but not yet spent.
     * electricRemainder stays below 500000 between calls. lastTick starts at Long.MIN_VALUE, so
     * any higher tick is accepted on the first call.
     */
    private long chemicalCredit, electricRemainder, lastTick = Long.MIN_VALUE;
    private String fuel = "";
    public final ExhaustAccount exhaust = new ExhaustAccount();
    /**
     * These per-call results are zeroed at the start of each burn. admitElectrical sets
     * loadRejectedQuanta afterwards.
     */
    public long chemicalInputMicroJ, electricMicroJ, recoverableMicroJ, rejectedMicroJ, loadRejectedQuanta;
    public int consumedUnits;

    public long chemicalCredit() { return chemicalCredit; }

    public String fuel() { return fuel; }

    public static boolean suitable(String name) {
        return FuelSuitability.has(name, MaterialRole.GAS_TURBINE_FUEL);
    }

    public long burn(long tick, FluidTank tank, long requestedChemicalMicroJ, int electricPpm, int recoverablePpm, int exhaustTempC) { return burn(tick, tank, requestedChemicalMicroJ, electricPpm, recoverablePpm, exhaustTempC, true); }

    public long burn(long tick, FluidTank tank, long requestedChemicalMicroJ, int electricPpm, int recoverablePpm, int exhaustTempC, boolean gasOnly) {
        rejectedMicroJ = recoverableMicroJ = electricMicroJ = chemicalInputMicroJ = loadRejectedQuanta = 0; consumedUnits = 0;
        // A repeated or earlier tick returns 0 without moving lastTick, so at most one burn
        // happens per tick.
        if (tick <= lastTick || requestedChemicalMicroJ <= 0) return 0;
        // The two shares may sum to at most 1_000_000 ppm, and this is checked before any state
        // changes.
        if (electricPpm < 0 || recoverablePpm < 0 || electricPpm > 1_000_000 - recoverablePpm) throw new IllegalArgumentException("Invalid turbine split");
        long used = Math.min(requestedChemicalMicroJ, chemicalCredit), needed = requestedChemicalMicroJ - used;
        PhysicalState fuelState = tank.getTankType().getPhysicalState();
        // Without gasOnly, the fuel needs the AVIATION_FUEL role and a combustible trait graded
        // AERO.
        boolean gas = gasOnly ? suitable(tank.getTankType().getName()) : FuelSuitability.has(tank.getTankType().getName(), MaterialRole.AVIATION_FUEL)
                        && tank.getTankType().hasTrait(FT_Combustible.class) && tank.getTankType().getTrait(FT_Combustible.class).getGrade() == FT_Combustible.FuelGrade.AERO;
        long newCredit = 0; int unitsToBurn = 0;
        if (needed > 0 && gas && fuelState.isResolved() && fuelState.chemicalMicrojoulesPerUnit() > 0 && tank.getFill() > 0) {
            // Units are rounded up and capped by the fill. Example: credit 100, request 1000, 400
            // per unit gives used 100, needed 900, ceil(900/400) = 3 units and a new credit of
            // 1200.
            unitsToBurn = Math.toIntExact(Math.min(tank.getFill(), SteamLedger.ceilDiv(needed, fuelState.chemicalMicrojoulesPerUnit())));
            newCredit = Math.multiplyExact(fuelState.chemicalMicrojoulesPerUnit(), unitsToBurn);
        }
        lastTick = tick; chemicalCredit -= used;
        if (unitsToBurn > 0) {
            // Replacing the credit loses nothing, because a positive needed means used already
            // drained the old credit to zero.
            tank.setFill(tank.getFill() - unitsToBurn); chemicalCredit = newCredit; fuel = tank.getTankType().getName();
            // Continuing the example, extra = 900, which leaves 300 banked and used = 1000. If the
            // tank runs short, the shortfall is simply not delivered.
            consumedUnits = unitsToBurn; long extra = Math.min(needed, chemicalCredit); chemicalCredit -= extra; used = Math.addExact(used, extra);
        }
        CombustionLedger combustion = new CombustionLedger(used, electricPpm, recoverablePpm);
        chemicalInputMicroJ = used; electricMicroJ = combustion.usefulMicrojoules; recoverableMicroJ = combustion.recoverableHeatMicrojoules;
        // The heat that exhaust.add reports as vented moves from recoverable to rejected.
        long vented = exhaust.add(recoverableMicroJ, exhaustTempC);
        recoverableMicroJ -= vented; rejectedMicroJ = Math.addExact(combustion.rejectedMicrojoules, vented);
        // electrical output is paid out in whole quanta of 500000 microjoules; the rest carries over
        electricRemainder = Math.addExact(electricRemainder, electricMicroJ);
        // Example: a remainder of 300000 plus 450000 electric makes 750000, which pays 1 quantum
        // and keeps 250000.
        long quanta = electricRemainder / 500000L;
        electricRemainder %= 500000L;
        return quanta;
    }

    public long admitElectrical(long energy, long acceptableRf) {
        // A negative acceptance counts as zero. Example: 5 quanta with 3 acceptable admits 3 and
        // records 2 as rejected.
        long accepted = Math.min(energy, Math.max(0, acceptableRf));
        loadRejectedQuanta = energy - accepted;
        return accepted;
    }

    public void write(NBTTagCompound tag) {
        NBTTagCompound t = new NBTTagCompound(); t.func_74768_a("version", 1); t.func_74778_a("fuel", fuel);
        t.func_74772_a("chemical", chemicalCredit); t.func_74772_a("electric", electricRemainder); t.func_74772_a("tick", lastTick);
        // The exhaust state goes into the outer tag, not into the turbine subtag.
        tag.func_74782_a("realSimTurbineFuel", t); exhaust.write(tag);
    }

    public void read(NBTTagCompound tag) {
        // Clearing first means a missing subtag leaves a fresh account.
        chemicalCredit = electricRemainder = 0; lastTick = Long.MIN_VALUE; fuel = ""; exhaust.read(tag);
        if (!tag.func_150297_b("realSimTurbineFuel", 10)) return;
        NBTTagCompound t = tag.func_74775_l("realSimTurbineFuel");
        if (t.func_74762_e("version") != 1) throw new IllegalStateException("Unsupported turbine fuel account");
        fuel = t.func_74779_i("fuel"); chemicalCredit = t.func_74763_f("chemical"); electricRemainder = t.func_74763_f("electric"); lastTick = t.func_74763_f("tick");
        // Loaded values must match what burn maintains: a non-negative credit, a remainder in [0,
        // 500000), and a positive credit only for a fuel that still resolves.
        if (chemicalCredit < 0 || electricRemainder < 0 || electricRemainder >= 500000L || chemicalCredit > 0 && !PhysicalRegistry.get(fuel).isResolved())
            throw new IllegalStateException("Invalid turbine fuel ownership");
    }
}
