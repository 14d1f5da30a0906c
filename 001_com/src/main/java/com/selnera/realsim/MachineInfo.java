/*
 * Builds the lines a player sees about a machine by checking which capability interfaces and
 * concrete tile types a tile has. describe runs a fixed series of instanceof checks and appends
 * lines in that order, so the list order follows the code rather than any ranking. process and
 * parallelCooling append to a list the caller passes in: one describes a ProcessRecipe, the other
 * cooling figures taken from IndustrialDemand. watts and thermalWatts are the shared formatters
 * for all three.
 */
package com.selnera.realsim;

import api.hbm.energymk2.EnergyUnits;
import api.hbm.energymk2.IEnergyHandlerMK2;
import api.hbm.energymk2.IRatedGenerator;
import api.hbm.fluid.IFluidUser;
import api.hbm.tile.IProcessHeatSource;

import com.selnera.inventory.fluid.tank.FluidTank;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.machine.TileEntityHeaterFirebox;
import com.selnera.tileentity.machine.TileEntityHeaterOilburner;
import com.selnera.tileentity.machine.TileEntityHeaterOven;
import com.selnera.tileentity.machine.TileEntityStirling;
import com.selnera.tileentity.machine.storage.TileEntityMachineBattery;
import com.selnera.tileentity.network.TileEntityConverterHeRf;
import com.selnera.tileentity.network.TileEntityConverterRfHe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.tileentity.TileEntity;

/** Player-facing machine information lines. */
public final class MachineInfo {

    private MachineInfo() { }

    /**
     * Formats through EnergyUnits.formatWatts and strips the " (J/S)" suffix, so lines read as
     * plain watts.
     */
    public static String watts(long value) {
        return EnergyUnits.formatWatts(value).replace(" (J/S)", "");
    }

    /**
     * The "th" suffix marks a thermal figure, keeping it apart from electrical watts.
     */
    public static String thermalWatts(long value) {
        return watts(value) + "th";
    }

    public static List<String> describe(TileEntity tile, boolean live) {
        List<String> information = new ArrayList<String>();
        if(tile instanceof IMachineInfo) {
            IMachineInfo provider = (IMachineInfo)tile;
            long demand;
            long draw;
            // Live requests on a TileEntityMachineBase read its cached machineInfo fields; any
            // other provider, or a non-live request, queries the interface getters.
            if(live && tile instanceof TileEntityMachineBase) {
                demand = ((TileEntityMachineBase)tile).machineInfoDemandWatts;
                draw = ((TileEntityMachineBase)tile).machineInfoDrawWatts;
            } else {
                demand = provider.getMachineDemandWatts();
                draw = provider.getMachineCurrentDrawWatts();
            }
            // A negative demand suppresses its line, and the current-draw line needs both live
            // mode and a non-negative draw.
            if(demand >= 0L) {
                information.add("Electrical demand: " + watts(demand));
            }
            if(live && draw >= 0L) {
                information.add("Current draw: " + watts(draw));
            }
            provider.appendMachineInfo(information, live);
        }
        // Creative Stirling engines get no rated-output or delivery lines.
        if(tile instanceof IRatedGenerator && !(tile instanceof TileEntityStirling
                && ((TileEntityStirling)tile).isCreative())) {
            String output = "Rated electrical output: "
                    + watts(((IRatedGenerator)tile).getRatedOutputWatts());
            // Skips the rated-output line when appendMachineInfo has already added exactly the
            // same text.
            if(!information.contains(output)) {
                information.add(output);
            }
            // Delivery is listed only for a positive rating that differs from the export limit; a
            // rating of 10000 W with an 8000 W limit adds both lines, while equal values add only
            // the rating.
            if(((IRatedGenerator)tile).getRatedOutputWatts() > 0L
                    && ((IRatedGenerator)tile).getExportLimitWatts()
                    != ((IRatedGenerator)tile).getRatedOutputWatts()) {
                information.add("Maximum electrical delivery: "
                        + watts(((IRatedGenerator)tile).getExportLimitWatts()));
            }
        }
        if(tile instanceof IProcessHeatSource) {
            IProcessHeatSource heat = (IProcessHeatSource)tile;
            information.add("Rated thermal output: "
                    + thermalWatts(heat.getRatedProcessHeatWatts()));
            information.add("Stored heat: " + EnergyUnits.formatJoules(heat.getHeatStored()));
            information.add("Heat source temperature: " + heat.getProcessTemperatureC() + " °C");
        }
        if(tile instanceof TileEntityHeaterFirebox || tile instanceof TileEntityHeaterOilburner
                || tile instanceof TileEntityHeaterOven) {
            // The efficiency is a fixed 85.0, formatted with the US locale so the decimal
            // separator is always a dot.
            information.add(String.format(java.util.Locale.US,
                    "Fuel-to-heat efficiency: %.1f%%", 85.0D));
        }
        if(tile instanceof TileEntityHeaterOven) {
            // Intake efficiency is in parts per million, so dividing by 10,000 gives percent:
            // 750,000 ppm prints 75.0%.
            information.add(String.format(java.util.Locale.US,
                    "Imported heat transfer: %.1f%%; imported heat displaces firing",
                    ((TileEntityHeaterOven)tile).getIntakeEfficiencyPpm() / 10_000.0D));
        }
        if(tile instanceof TileEntityMachineBattery) {
            TileEntityMachineBattery battery = (TileEntityMachineBattery)tile;
            // Per-tick quanta are multiplied by 10 before formatting, so a ceiling of 100 quanta
            // per tick is printed as watts(1000).
            information.add("Current charge ceiling: "
                    + watts(battery.getMaxInputQuantaPerTick() * 10L));
            information.add("Current discharge ceiling: "
                    + watts(battery.getMaxOutputQuantaPerTick() * 10L));
        }
        if(tile instanceof TileEntityConverterHeRf || tile instanceof TileEntityConverterRfHe) {
            information.add("RF conversion: 2.5 J/RF; configured conversion losses apply");
        }
        if(tile instanceof IEnergyHandlerMK2) {
            IEnergyHandlerMK2 energy = (IEnergyHandlerMK2)tile;
            // Because && binds tighter than ||, live mode always adds a line. Otherwise capacity
            // must be positive, and a rated generator also needs positive intentional storage, so
            // a generator with zero intentional storage shows no storage line.
            if(live || energy.getEnergyCapacityQuanta() > 0L
                    && (!(tile instanceof IRatedGenerator)
                    || ((IRatedGenerator)tile).getIntentionalStorageQuanta() > 0L)) {
                information.add(live
                        ? "Energy: " + EnergyUnits.formatJoules(energy.getStoredEnergyQuanta())
                        + " / " + EnergyUnits.formatJoules(energy.getEnergyCapacityQuanta())
                        : "Energy storage: "
                        + EnergyUnits.formatJoules(energy.getEnergyCapacityQuanta()));
            }
        }
        // The tank summary appears only outside live mode and counts non-null entries: three slots
        // with one null report 2. A null array, an empty array or all-null slots add nothing.
        if(tile instanceof IFluidUser && !live) {
            FluidTank[] tanks = ((IFluidUser)tile).getAllTanks();
            if(tanks != null && tanks.length > 0) {
                int occupied = 0;
                for(FluidTank tank : tanks) {
                    if(tank != null) {
                        occupied++;
                    }
                }
                if(occupied > 0) {
                    information.add("Fluid tanks: " + occupied + "; inspect tanks for contents and capacity");
                }
            }
        }
        return information;
    }

    /**
     * A null recipe adds one prompt line and returns. Thermal demand and the required-heat line
     * need positive heatQuanta, and the reference temperature appears only when positive.
     */
    public static void process(List<String> information, ProcessRecipe recipe) {
        if(recipe == null) {
            information.add("Select a compatible process feed; external heat may be required");
            return;
        }
        information.add("Process electrical demand: " + watts(recipe.electricalRatingWatts));
        if(recipe.heatQuanta > 0L) {
            information.add("Process thermal demand: " + thermalWatts(recipe.thermalRatingWatts));
        }
        // Duration is in ticks at 20 per second, so 100 ticks prints 5.00 s.
        information.add(String.format(java.util.Locale.US, "Process duration: %.2f s",
                recipe.duration / 20.0D));
        information.add("Electrical work: " + EnergyUnits.formatJoules(recipe.workQuanta));
        if(recipe.heatQuanta > 0L) {
            information.add("Required heat source: " + recipe.temperatureC + " °C or hotter");
        }
        if(recipe.referenceTemperatureC > 0) {
            information.add("Recipe temperature reference (informational): "
                    + recipe.referenceTemperatureC + " °C");
        }
        // quantities and pressures are indexed by the same i, so each must be at least as long as
        // inputs.
        for(int i = 0; i < recipe.inputs.length; i++) {
            PhysicalState state = PhysicalRegistry.get(recipe.inputs[i]);
            // The unit label follows the input's PhysicalState basis, falling back to units/min
            // for any other basis.
            String unit = state.basis == PhysicalState.Basis.STANDARD_GAS_LITER
                    ? "standard L/min" : state.basis == PhysicalState.Basis.LIQUID_LITER
                    ? "L/min" : "units/min";
            // Per-batch quantity times 1,200 ticks per minute, divided by the duration: 50 units
            // over 100 ticks gives 600.00 per minute.
            double units = recipe.quantities[i] * 20.0D * 60.0D / recipe.duration;
            // The input name is lowercased with underscores turned into spaces for display.
            information.add(String.format(java.util.Locale.US, "%s feed: %.2f %s",
                    recipe.inputs[i].toLowerCase(java.util.Locale.US).replace('_', ' '), units, unit));
            if(recipe.pressures[i] > 0) {
                information.add("Required pipe pressure class: " + recipe.pressures[i] + " PU");
            }
        }
    }

    /**
     * A negative rejected load is clamped to zero for both the heat-load and the circulation
     * lines. Through circulationLitersPerMinute, 83,600 W rejected shows 60.00 L/min.
     */
    public static void parallelCooling(List<String> information, long rejectedWatts) {
        information.add("Eight parallel lanes; runs the same recipes as the workshop machine");
        information.add("Cooling: sealed water loop and integral ambient dry cooler");
        information.add("Loop charge: " + IndustrialDemand.COOLING_CHARGE_L
                + " L fresh water; no operating makeup or steam output");
        information.add("Cooling pump/fan: " + watts(IndustrialDemand.COOLING_AUXILIARY_W)
                + " minimum per active lane, rising to 2% of process heat rejection;"
                + " included in draw");
        information.add("Cooling heat load: " + thermalWatts(Math.max(0L, rejectedWatts)));
        information.add(String.format(java.util.Locale.US,
                "Cooling circulation: %.2f L/min at a 20 K rise",
                IndustrialDemand.circulationLitersPerMinute(Math.max(0L, rejectedWatts))));
    }
}
