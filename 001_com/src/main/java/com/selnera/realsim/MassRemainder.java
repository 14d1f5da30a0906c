/*
 * Carries mass smaller than one output unit from one conversion to the next, per output, so
 * fractions are not lost. Keys pass through Fluids.canonicalName, and each output's unit size is
 * its PhysicalRegistry massUnits. convert turns stored plus incoming mass into whole units and
 * keeps the remainder. write and read persist the map in a versioned NBT compound.
 */
package com.selnera.realsim;

import com.selnera.inventory.fluid.Fluids;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

/** Keeps the sub-unit mass left over between conversions, per output. */
public final class MassRemainder {

    /**
     * After convert completes, its key holds less than one quantum. read stores loaded values as
     * they are.
     */
    private final Map<String, Long> mass = new HashMap<String, Long>();

    public long remaining(String output) {
        Long value = mass.get(Fluids.canonicalName(output));
        return value == null ? 0L : value.longValue();
    }

    /**
     * Counts whole quanta without changing state: a remainder of 300 plus 1,900 input at a quantum
     * of 1,000 gives 2. It throws on an unresolved output, on negative input, or on overflow in
     * addExact.
     */
    public long preview(String output, long inputMass) {
        long quantum = PhysicalRegistry.get(output).massUnits;
        if(!PhysicalRegistry.get(output).isResolved() || inputMass < 0L) {
            throw new IllegalArgumentException("Unresolved conversion mass");
        }
        return Math.addExact(remaining(output), inputMass) / quantum;
    }

    /**
     * Continuing the example, convert stores 200 and returns 2. Because preview runs before put,
     * any exception from it or from toIntExact leaves the stored mass unchanged.
     */
    public int convert(String output, long inputMass) {
        output = Fluids.canonicalName(output);
        long resulting = Math.addExact(remaining(output), inputMass);
        long quantum = PhysicalRegistry.get(output).massUnits;
        int whole = Math.toIntExact(preview(output, inputMass));
        mass.put(output, resulting % quantum);
        return whole;
    }

    /**
     * Writes the account under "realSimMass" with version 1 and one long entry per output.
     */
    public void write(NBTTagCompound root) {
        NBTTagCompound data = new NBTTagCompound();
        data.func_74768_a("version", 1);
        NBTTagCompound retained = new NBTTagCompound();
        for(Map.Entry<String, Long> entry : mass.entrySet()) {
            retained.func_74772_a(entry.getKey(), entry.getValue().longValue());
        }
        data.func_74782_a("mass", retained);
        root.func_74782_a("realSimMass", data);
    }

    /**
     * Clearing first means a missing or non-compound tag leaves the account empty. A version other
     * than 1, an unresolved name or a negative value throws. Names that canonicalize to the same
     * key are summed with addExact instead of overwriting each other.
     */
    public void read(NBTTagCompound root) {
        mass.clear();
        if(!root.func_150297_b("realSimMass", 10)) {
            return;
        }
        NBTTagCompound data = root.func_74775_l("realSimMass");
        if(data.func_74762_e("version") != 1) {
            throw new IllegalStateException("Unsupported RealSim mass account version");
        }
        NBTTagCompound retained = data.func_74775_l("mass");
        for(Object raw : retained.func_150296_c()) {
            String name = (String)raw;
            long value = retained.func_74763_f(name);
            long quantum = PhysicalRegistry.get(name).massUnits;
            if(!PhysicalRegistry.get(name).isResolved() || value < 0L) {
                throw new IllegalStateException("Invalid stored mass ownership: " + name);
            }
            String canonical = Fluids.canonicalName(name);
            mass.put(canonical, Math.addExact(remaining(canonical), value));
        }
    }
}
