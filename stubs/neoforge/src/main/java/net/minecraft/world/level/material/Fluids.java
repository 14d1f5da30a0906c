// Stand-in for the game's vanilla fluids (empty only; the mod's fluids register themselves).
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, "empty", new EmptyFluid());

    private Fluids() {
    }
}
