/*
 * Hooks the mod event bus so that, when capabilities are registered, the five listed fuel, gas,
 * tank and barrel items get the item fluid-handler capability.
 */
package com.selnera.items.fluid;

import com.selnera.items.ModItems;

import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Registers item-level fluid capabilities for HBM fluid-container items.
 */
public final class HbmFluidContainerItemRegistrar {

    private HbmFluidContainerItemRegistrar() {
    }

    /**
     * Must be called with the mod bus before the capability registration event fires, or the
     * listener is never added.
     */
    public static void register(IEventBus modBus) {
        modBus.addListener(HbmFluidContainerItemRegistrar::onRegisterCapabilities);
    }

    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        ItemFluidContainerRegistrar.registerItemContainers(event,
                (ItemLike) ModItems.canister_fuel.get(),
                (ItemLike) ModItems.gas_full.get(),
                (ItemLike) ModItems.fluid_tank_v2.get(),
                (ItemLike) ModItems.fluid_tank_lead_v2.get(),
                (ItemLike) ModItems.fluid_barrel_v2.get());

    }
}
