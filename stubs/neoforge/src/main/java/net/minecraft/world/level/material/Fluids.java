// Stand-in for the game's vanilla fluids (empty and water; the mod's fluids register themselves).
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.FluidTags;

public final class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, "empty", new EmptyFluid());
    public static final FlowingFluid FLOWING_WATER = Registry.register(BuiltInRegistries.FLUID, "flowing_water", new WaterFluid.Flowing());
    public static final FlowingFluid WATER = Registry.register(BuiltInRegistries.FLUID, "water", new WaterFluid.Source());

    static {
        // What the game's data pack puts in the water tag.
        FluidTags.WATER.bind(WATER, FLOWING_WATER);
    }

    private Fluids() {
    }
}
