/*
 * Gives battery items an item energy-storage capability. Each queried stack whose item implements
 * IBatteryItem gets a new BatteryItemEnergyStorage that wraps that stack and its item.
 */
package com.selnera.capability.item;

import com.selnera.items.battery.BatteryItemEnergyStorage;
import com.selnera.items.battery.IBatteryItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.ICapabilityProvider;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;

public final class ItemEnergyCapabilityRegistrar {
    private ItemEnergyCapabilityRegistrar() {}

    public static void registerItemBattery(RegisterCapabilitiesEvent event, ItemLike... items) {
        ICapabilityProvider<ItemStack, Void, IEnergyStorage> provider = (stack, ctx) -> {
            Item item = stack.getItem();
            if (item instanceof IBatteryItem bat) {
                return new BatteryItemEnergyStorage(stack, bat);
            }
            // A listed item that does not implement IBatteryItem gets no energy capability for its
            // stacks.
            return null;
        };
        event.registerItem(Capabilities.EnergyStorage.ITEM, provider, items);
    }
}
