/*
 * Defines an immutable chemical process recipe and validates it when it is built. Every
 * constructor funnels into the last private one. That constructor canonicalises fluid names,
 * checks that input mass equals product mass and that chemical energy is covered by the supplied
 * work and heat, then derives power ratings and per-port buffer capacities. Work and heat are held
 * in half-joule quanta, so each copy-style method halves them back to joules before rebuilding. A
 * full rebuild always re-runs validation. write and read persist the joule values and all feeds to
 * an NBT tag, and read reconstructs through the same validating constructor.
 */
package com.selnera.realsim;

import com.selnera.inventory.fluid.Fluids;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.minecraft.nbt.NBTTagCompound;

/**
 * A chemical process whose mass and energy balances are validated on construction.
 */
public final class ProcessRecipe {
    public final String id;
    public final String[] inputs;
    public final String[] outputs;
    public final int[] quantities;
    public final int[] pressures;
    public final long[] productMass;
    public final String solidInput;
    public final int solidCount;
    public final String[] solidInputs;
    public final int[] solidCounts;
    public final int duration;
    public final int temperatureC;
    public final int referenceTemperatureC;
    /** Work and heat in half-joule quanta. */
    public final long workQuanta;
    public final long heatQuanta;
    public final long electricalRatingWatts;
    public final long thermalRatingWatts;
    public final long rejectedWatts;
    public final boolean separation;
    public final boolean continuousOutputs;
    public final BigDecimal chemicalInputJ;
    public final BigDecimal chemicalOutputJ;
    public final BigDecimal sensibleInputJ;
    public final BigDecimal sensibleOutputJ;
    public final BigDecimal rejectedJ;
    public final int[] inputCapacities;
    public final int[] outputCapacities;

    /**
     * Works on a clone, so the caller's array is left unchanged when each entry is replaced by its
     * canonical fluid name.
     */
    private static String[] canonicalNames(String[] names) {
        String[] result = names.clone();
        for (int i = 0; i < result.length; i++) result[i] = Fluids.canonicalName(result[i]);
        return result;
    }

    public ProcessRecipe(String id, String[] inputs, int[] quantities, int[] pressures, String solidInput, int solidCount,
                         String[] outputs, long[] productMass, int duration, long workJ, long heatJ, int temperatureC, boolean separation) {
        // A count of zero means no solid feed at all, so the solid name is dropped rather than
        // stored as a feed.
        this(id, inputs, quantities, pressures, solidCount == 0 ? new String[0] : new String[]{ solidInput },
            solidCount == 0 ? new int[0] : new int[]{ solidCount }, outputs, productMass, duration, workJ, heatJ, temperatureC, separation);
    }

    public ProcessRecipe(String id, String[] inputs, int[] quantities, int[] pressures, String[] solids, int[] counts,
                         String[] outputs, long[] productMass, int duration, long workJ, long heatJ, int temperatureC, boolean separation) {
        this(id, inputs, quantities, pressures, solids, counts, outputs, productMass, duration, workJ, heatJ, temperatureC, separation, false);
    }

    private ProcessRecipe(String id, String[] inputs, int[] quantities, int[] pressures, String[] solids, int[] counts,
                          String[] outputs, long[] productMass, int duration, long workJ, long heatJ, int temperatureC,
                          boolean separation, boolean continuousOutputs) {
        // The reference temperature defaults to the process temperature.
        this(id, inputs, quantities, pressures, solids, counts, outputs, productMass, duration, workJ, heatJ, temperatureC,
            separation, continuousOutputs, temperatureC);
    }

    private ProcessRecipe(String id, String[] inputs, int[] quantities, int[] pressures, String[] solids, int[] counts,
                          String[] outputs, long[] productMass, int duration, long workJ, long heatJ, int temperatureC,
                          boolean separation, boolean continuousOutputs, int referenceTemperatureC) {
        // Names are canonicalised first so that the duplicate checks and registry lookups below
        // compare canonical forms.
        inputs = canonicalNames(inputs);
        outputs = canonicalNames(outputs);
        this.continuousOutputs = continuousOutputs;
        this.referenceTemperatureC = referenceTemperatureC;
        // At most four solid feeds are allowed, and names and counts must pair one to one.
        if (solids.length != counts.length || solids.length > 4) throw new IllegalArgumentException("Invalid solid feeds");
        this.solidInputs = solids.clone();
        this.solidCounts = counts.clone();
        // The first solid feed, or null and 0 when there is none, fills the single-solid fields
        // kept alongside the arrays.
        String primarySolid = solids.length == 0 ? null : solids[0];
        int primaryCount = counts.length == 0 ? 0 : counts[0];
        this.id = id;
        this.inputs = inputs.clone();
        this.quantities = quantities.clone();
        this.pressures = pressures.clone();
        this.solidInput = primarySolid;
        this.solidCount = primaryCount;
        this.outputs = outputs.clone();
        this.productMass = productMass.clone();
        this.duration = duration;
        // Doubling into quanta uses exact arithmetic, so an overflowing workJ or heatJ throws
        // instead of wrapping.
        this.workQuanta = Math.multiplyExact(workJ, 2);
        this.heatQuanta = Math.multiplyExact(heatJ, 2);
        this.temperatureC = temperatureC;
        this.separation = separation;
        // This length check must come before the loops, which index quantities and pressures by
        // the inputs length.
        if (inputs.length != quantities.length || inputs.length != pressures.length || outputs.length != productMass.length
            || duration <= 0 || workJ < 0 || heatJ < 0 || primaryCount < 0) throw new IllegalArgumentException("Invalid process: " + id);

        long in = 0L, out = 0L;
        BigDecimal inputEnergy = BigDecimal.ZERO, outputEnergy = BigDecimal.ZERO;
        BigDecimal inputSensible = BigDecimal.ZERO, outputSensible = BigDecimal.ZERO;
        // Each fluid input adds massUnits × quantity to the input mass, plus its chemical and
        // sensible energy at that mass.
        for (int i = 0; i < inputs.length; i++) {
            if (quantities[i] <= 0 || pressures[i] < 0) throw new IllegalArgumentException("Invalid process input: " + id);
            long mass = Math.multiplyExact(resolved(inputs[i]).massUnits, quantities[i]);
            in = Math.addExact(in, mass);
            inputEnergy = inputEnergy.add(energy(inputs[i], mass));
            inputSensible = inputSensible.add(sensible(inputs[i], mass));
        }
        for (int i = 0; i < solidInputs.length; i++) {
            if (solidCounts[i] <= 0) throw new IllegalArgumentException("Invalid solid quantity");
            // Solid feeds may not repeat. A repeated name throws rather than being merged.
            for (int j = 0; j < i; j++) if (solidInputs[j].equals(solidInputs[i])) throw new IllegalArgumentException("Duplicate solid feed");
            long mass = Math.multiplyExact(resolved(solidInputs[i]).massUnits, solidCounts[i]);
            in = Math.addExact(in, mass);
            inputEnergy = inputEnergy.add(energy(solidInputs[i], mass));
            inputSensible = inputSensible.add(sensible(solidInputs[i], mass));
        }
        for (int i = 0; i < outputs.length; i++) {
            // Resolves the output up front so that an unknown product fails with its own name.
            resolved(outputs[i]);
            if (productMass[i] < 0) throw new IllegalArgumentException("Negative product: " + id);
            for (int j = 0; j < i; j++) if (outputs[j].equals(outputs[i])) throw new IllegalArgumentException("Duplicate output: " + id);
            out = Math.addExact(out, productMass[i]);
            outputEnergy = outputEnergy.add(energy(outputs[i], productMass[i]));
            outputSensible = outputSensible.add(sensible(outputs[i], productMass[i]));
        }
        // Mass must balance exactly in integer units. For example, inputs of 300 + 200 require
        // products that sum to 500.
        if (in != out) throw new IllegalArgumentException("Unbalanced mass: " + id + " " + in + " != " + out);
        BigDecimal difference = outputEnergy.subtract(inputEnergy);
        BigDecimal tolerance = new BigDecimal("0.000001");
        // A separation must leave chemical energy unchanged within 1e-6 J. Other processes may
        // raise chemical energy by at most work + heat. For example, input 100 J and output 130 J
        // with 20 J of work and 5 J of heat gives a difference of 30 > 25.000001, so construction
        // fails.
        if (separation ? difference.abs().compareTo(tolerance) > 0
            : difference.compareTo(java.math.BigDecimal.valueOf(workJ + heatJ).add(tolerance)) > 0) {
            throw new IllegalArgumentException("Unbalanced chemical energy: " + id + " " + difference + " J");
        }
        chemicalInputJ = inputEnergy;
        chemicalOutputJ = outputEnergy;
        sensibleInputJ = inputSensible;
        sensibleOutputJ = outputSensible;
        // The rejected energy is whatever chemical, sensible, work and heat energy comes in but
        // does not leave in the products. If it is more than 1e-6 J below zero, the products would
        // carry more sensible heat than was paid for.
        rejectedJ = inputEnergy.add(inputSensible).add(BigDecimal.valueOf(Math.addExact(workJ, heatJ)))
            .subtract(outputEnergy).subtract(outputSensible);
        if (rejectedJ.compareTo(tolerance.negate()) < 0) throw new IllegalArgumentException("Unpaid sensible heat: " + id);
        // Rounds quanta per tick up, then scales by 10. For example, 25 J is 50 quanta; over 20
        // ticks that is 2 remainder 10, which rounds up to 3, giving 30.
        electricalRatingWatts = Math.multiplyExact(workQuanta / duration + (workQuanta % duration == 0 ? 0 : 1), 10L);
        thermalRatingWatts = Math.multiplyExact(heatQuanta / duration + (heatQuanta % duration == 0 ? 0 : 1), 10L);
        // A negative rejection inside the tolerance counts as zero. The value is rejectedJ × 20 /
        // duration rounded up, so 7 J over 40 ticks gives 140 / 40 = 3.5, which becomes 4.
        rejectedWatts = rejectedJ.max(BigDecimal.ZERO).multiply(java.math.BigDecimal.valueOf(20))
            .divide(java.math.BigDecimal.valueOf(duration), 0, java.math.RoundingMode.CEILING).longValueExact();
        inputCapacities = new int[inputs.length];
        outputCapacities = new int[outputs.length];
        // Each input buffer holds at least one batch, or quantity × 1,200 / duration rounded up if
        // that is larger. With quantity 100, a duration of 2,400 gives 50, so the buffer is 100; a
        // duration of 600 gives 200.
        for (int i = 0; i < inputs.length; i++) inputCapacities[i] = Math.toIntExact(Math.max((long)quantities[i],
            PetroleumProcesses.ceilDiv((long)quantities[i] * 1_200L, duration)));
        for (int i = 0; i < outputs.length; i++) {
            PhysicalState state = resolved(outputs[i]);
            // Outputs named with the VENT_ prefix and solid products get no fluid buffer, so their
            // capacity stays 0.
            if (outputs[i].startsWith("VENT_") || state.phase == PhysicalState.Phase.SOLID) continue;
            // The buffer is the larger of one batch in container units and the 1,200-scaled rate,
            // both rounded up, and never less than 1.
            long batch = PetroleumProcesses.ceilDiv(productMass[i], state.massUnits);
            long minute = java.math.BigDecimal.valueOf(productMass[i]).multiply(java.math.BigDecimal.valueOf(1_200L))
                .divide(java.math.BigDecimal.valueOf(state.massUnits).multiply(java.math.BigDecimal.valueOf(duration)),
                    0, java.math.RoundingMode.CEILING).longValueExact();
            outputCapacities[i] = Math.toIntExact(Math.max(1L, Math.max(batch, minute)));
        }
    }

    /** Counterpart with the heat folded into electrical work and no process temperature. */
    public ProcessRecipe electricallyDriven() {
        // Returns the same instance when there is no heat and the temperature is already 0.
        if (heatQuanta == 0L && temperatureC == 0) return this;
        // Because both quanta values are even, halving their sum gives exactly workJ + heatJ.
        return new ProcessRecipe(id, inputs, quantities, pressures, solidInputs, solidCounts, outputs, productMass,
            duration, Math.addExact(workQuanta, heatQuanta) / 2L, 0L, 0, separation, continuousOutputs, referenceTemperatureC);
    }

    public ProcessRecipe continuous() {
        // Every copy method halves the quanta back to joules, since the constructor doubles them
        // again.
        return new ProcessRecipe(id, inputs, quantities, pressures, solidInputs, solidCounts, outputs, productMass,
            duration, workQuanta / 2L, heatQuanta / 2L, temperatureC, separation, true, referenceTemperatureC);
    }

    /** Scales all quantities, work and heat by an integer number of batches. */
    public ProcessRecipe rebatch(int copies) {
        return rebatch(copies, duration);
    }

    public ProcessRecipe withDuration(int ticks) {
        return new ProcessRecipe(id, inputs, quantities, pressures, solidInputs, solidCounts, outputs, productMass,
            ticks, workQuanta / 2L, heatQuanta / 2L, temperatureC, separation, continuousOutputs, referenceTemperatureC);
    }

    public ProcessRecipe rebatch(int copies, int ticks) {
        // copies must be at least 1, and the cycle may stay the same length or grow but never
        // shrink.
        if (copies < 1 || ticks < duration) throw new IllegalArgumentException("Rebatching cannot shorten a process cycle");
        int[] fluids = quantities.clone();
        int[] solids = solidCounts.clone();
        long[] products = productMass.clone();
        // Fluid quantities, solid counts, product masses, work and heat are all multiplied by
        // copies with exact arithmetic. Pressures and temperature are left as they are. For
        // example, with copies = 3, a quantity of 100 becomes 300.
        for (int i = 0; i < fluids.length; i++) fluids[i] = Math.multiplyExact(fluids[i], copies);
        for (int i = 0; i < solids.length; i++) solids[i] = Math.multiplyExact(solids[i], copies);
        for (int i = 0; i < products.length; i++) products[i] = Math.multiplyExact(products[i], copies);
        return new ProcessRecipe(id, inputs, fluids, pressures, solidInputs, solids, outputs, products,
            ticks, Math.multiplyExact(workQuanta / 2L, copies),
            Math.multiplyExact(heatQuanta / 2L, copies), temperatureC, separation, continuousOutputs, referenceTemperatureC);
    }

    public static PhysicalState resolved(String name) {
        // Every mass and energy calculation goes through this lookup, so an unresolved substance
        // aborts construction.
        PhysicalState state = PhysicalRegistry.get(name);
        if (!state.isResolved()) throw new IllegalArgumentException("Unresolved physical substance: " + name);
        return state;
    }

    public static BigDecimal energy(String name, long mass) {
        // Multiplies lower heating value by mass, then divides by a fixed divisor to 18 decimal
        // places, truncating.
        return resolved(name).lhvJoulesPerKg.multiply(BigDecimal.valueOf(mass))
            .divide(BigDecimal.valueOf(22711000000000L), 18, RoundingMode.DOWN);
    }

    public static BigDecimal sensible(String name, long mass) {
        // Names known to the steam ledger, including salt water, use its total enthalpy in place
        // of the registry's sensible value.
        SteamLedger.State steam = SteamLedger.state(name);
        if (steam != null) return BigDecimal.valueOf(steam.enthalpyJPerKg).multiply(BigDecimal.valueOf(mass))
            .divide(BigDecimal.valueOf(22711000000000L), 18, RoundingMode.DOWN);
        return resolved(name).sensibleJoulesPerKg.multiply(BigDecimal.valueOf(mass))
            .divide(BigDecimal.valueOf(22711000000000L), 18, RoundingMode.DOWN);
    }

    /**
     * Recomputes the same input mass the constructor balanced against the products.
     */
    public long inputMass() {
        long mass = 0L;
        for (int i = 0; i < solidInputs.length; i++)
            mass = Math.addExact(mass, Math.multiplyExact(resolved(solidInputs[i]).massUnits, solidCounts[i]));
        for (int i = 0; i < inputs.length; i++)
            mass = Math.addExact(mass, Math.multiplyExact(resolved(inputs[i]).massUnits, quantities[i]));
        return mass;
    }

    /**
     * Rebuilds through the validating constructor, so the copy has its own arrays and freshly
     * derived values.
     */
    public ProcessRecipe snapshot() {
        return new ProcessRecipe(id, inputs, quantities, pressures, solidInputs, solidCounts, outputs, productMass,
            duration, workQuanta / 2L, heatQuanta / 2L, temperatureC, separation, continuousOutputs, referenceTemperatureC);
    }

    public void write(NBTTagCompound tag) {
        tag.func_74778_a("id", id);
        tag.func_74768_a("duration", duration);
        // Work and heat are stored in joules, and read doubles them again through the constructor.
        tag.func_74772_a("work", workQuanta / 2L);
        tag.func_74772_a("heat", heatQuanta / 2L);
        tag.func_74768_a("temperature", temperatureC);
        tag.func_74757_a("separation", separation);
        tag.func_74757_a("continuousOutputs", continuousOutputs);
        tag.func_74768_a("referenceTemperature", referenceTemperatureC);
        tag.func_74768_a("solidFeeds", solidInputs.length);
        for (int i = 0; i < solidInputs.length; i++) {
            tag.func_74778_a("solid" + i, solidInputs[i]);
            tag.func_74768_a("solidQ" + i, solidCounts[i]);
        }
        // The single-solid keys are written as well as the indexed ones. An absent primary solid
        // is stored as an empty string.
        tag.func_74778_a("solid", solidInput == null ? "" : solidInput);
        tag.func_74768_a("solidCount", solidCount);
        tag.func_74768_a("inputs", inputs.length);
        tag.func_74768_a("outputs", outputs.length);
        for (int i = 0; i < inputs.length; i++) {
            tag.func_74778_a("i" + i, inputs[i]);
            tag.func_74768_a("q" + i, quantities[i]);
            tag.func_74768_a("p" + i, pressures[i]);
        }
        for (int i = 0; i < outputs.length; i++) {
            tag.func_74778_a("o" + i, outputs[i]);
            tag.func_74772_a("m" + i, productMass[i]);
        }
    }

    public static ProcessRecipe read(NBTTagCompound tag) {
        int ni = tag.func_74762_e("inputs"), no = tag.func_74762_e("outputs");
        // Up to four fluid inputs and one to eight outputs are accepted. Anything else is rejected
        // before the arrays are allocated.
        if (ni < 0 || ni > 4 || no < 1 || no > 8) throw new IllegalArgumentException("Invalid stored process dimensions");
        String[] in = new String[ni], out = new String[no];
        int[] q = new int[ni], p = new int[ni];
        long[] m = new long[no];
        for (int i = 0; i < ni; i++) { in[i] = tag.func_74779_i("i" + i); q[i] = tag.func_74762_e("q" + i); p[i] = tag.func_74762_e("p" + i); }
        for (int i = 0; i < no; i++) { out[i] = tag.func_74779_i("o" + i); m[i] = tag.func_74763_f("m" + i); }
        // A tag without a solidFeeds key falls back to the single solid/solidCount keys, giving
        // one feed when its count is positive.
        int ns = tag.func_74764_b("solidFeeds") ? tag.func_74762_e("solidFeeds")
            : tag.func_74762_e("solidCount") > 0 ? 1 : 0;
        if (ns < 0 || ns > 4) throw new IllegalArgumentException("Invalid solid feed dimensions");
        String[] solids = new String[ns];
        int[] counts = new int[ns];
        for (int i = 0; i < ns; i++) {
            solids[i] = tag.func_74779_i(tag.func_74764_b("solidFeeds") ? "solid" + i : "solid");
            counts[i] = tag.func_74762_e(tag.func_74764_b("solidFeeds") ? "solidQ" + i : "solidCount");
        }
        // Every stored value is checked again by the constructor. A tag without
        // referenceTemperature reuses temperature.
        return new ProcessRecipe(tag.func_74779_i("id"), in, q, p, solids, counts, out, m,
            tag.func_74762_e("duration"), tag.func_74763_f("work"), tag.func_74763_f("heat"),
            tag.func_74762_e("temperature"), tag.func_74767_n("separation"), tag.func_74767_n("continuousOutputs"),
            tag.func_74764_b("referenceTemperature") ? tag.func_74762_e("referenceTemperature") : tag.func_74762_e("temperature"));
    }
}
