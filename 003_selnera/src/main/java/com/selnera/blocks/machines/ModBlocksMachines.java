/*
 * Registers the battery's block entity type and exposes its energy storage and inventory as
 * capabilities. register has to run on the mod event bus during mod construction. It attaches the
 * deferred register, so the type is created when the registry fires, and adds the listener that
 * binds capabilities once the type exists.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.TileEntityMachineBattery;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Battery block entity registration, with its energy and item capabilities.
 */
public final class ModBlocksMachines {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * The supplier runs only when the block entity registry fires, after blocks are registered, so
     * machine_battery.get() resolves there; build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMachineBattery>> BATTERY_BE =
        BLOCK_ENTITIES.register(
            "machine_battery",
            () -> BlockEntityType.Builder.of(
                TileEntityMachineBattery::new,
                ModBlocks.machine_battery.get()
            ).build(null)
        );

    private ModBlocksMachines() {
    }

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachines::onRegisterCapabilities);
    }

    /**
     * The side argument is ignored, so every face, and a null side, gets the same storage and
     * inventory.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        EnergyCapabilityRegistrar.registerBlockEntity(
            event,
            BATTERY_BE.get(),
            (be, side) -> be.getFeEnergyStorage()
        );
        ItemCapabilityRegistrar.registerBlockEntity(
            event,
            BATTERY_BE.get(),
            (be, side) -> be.getInventory()
        );
    }
}
