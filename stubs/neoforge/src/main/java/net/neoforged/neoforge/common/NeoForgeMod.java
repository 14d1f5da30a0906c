// Stand-in for NeoForge's own mod entries (the empty fluid type).
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class NeoForgeMod {
    /**
     * Registered directly when the class loads; NeoForge registers it through its deferred
     * fluid-type register.
     */
    public static final Holder<FluidType> EMPTY_TYPE = Holder.direct(Registry.register(NeoForgeRegistries.FLUID_TYPES,
            ResourceLocation.fromNamespaceAndPath("neoforge", "empty"),
            new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air"))));

    private NeoForgeMod() {
    }
}
