/*
 * Registers the item fluid-handler capability for a given set of items, building a fresh
 * HbmFluidContainerHandler around each stack the capability is requested for.
 */
package com.selnera.items.fluid;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.ICapabilityProvider;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * Helper for registering item-side fluid container capabilities.
 */
public final class ItemFluidContainerRegistrar {

    private ItemFluidContainerRegistrar() {
    }

    /**
     * Registers IFluidHandlerItem capabilities for the provided items.
     */
    public static void registerItemContainers(final RegisterCapabilitiesEvent event,
                                              final ItemLike... items) {
        // Returning null for a stack whose item is not an HbmFluidContainerBaseItem means that
        // stack gets no fluid handler, so passing an unrelated item does not fail here. The Void
        // context is ignored.
        ICapabilityProvider<ItemStack, Void, IFluidHandlerItem> provider = (carriedStack, context) -> {
            Item stackItem = carriedStack.getItem();
            if (!(stackItem instanceof HbmFluidContainerBaseItem containerItem)) return null;
            return new HbmFluidContainerHandler(carriedStack, containerItem);
        };

        event.registerItem(Capabilities.FluidHandler.ITEM, provider, items);
    }
}
