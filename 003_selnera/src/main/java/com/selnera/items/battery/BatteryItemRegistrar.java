/*
 * Hooks the three battery items into the capability system. register adds a mod-bus listener, and
 * when RegisterCapabilitiesEvent fires, the listener passes the items to
 * ItemEnergyCapabilityRegistrar.registerItemBattery. register has to run before that event fires,
 * or the listener is never invoked.
 */
package com.selnera.items.battery;

import com.selnera.capability.item.ItemEnergyCapabilityRegistrar;
import com.selnera.items.ModItems;

import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class BatteryItemRegistrar {

    private BatteryItemRegistrar() {}

    public static void register(IEventBus modBus) {
        modBus.addListener(BatteryItemRegistrar::onRegisterCapabilities);
    }

    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        ItemEnergyCapabilityRegistrar.registerItemBattery(
                event,
                (ItemLike) ModItems.battery_generic.get(),
                (ItemLike) ModItems.battery_advanced.get(),
                (ItemLike) ModItems.battery_lithium.get()
        );
    }
}
