// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.fluids;

import java.util.HashMap;
import java.util.Map;

/** The fluids, by name. */
public class FluidRegistry {

    private static final Map<String, Fluid> FLUIDS = new HashMap<>();

    /** False when a fluid of that name is already registered. */
    public static boolean registerFluid(Fluid fluid) {
        return FLUIDS.putIfAbsent(fluid.getName(), fluid) == null;
    }
}
