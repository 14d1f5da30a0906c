/*
 * Registers the electric furnace's block entity type and exposes its energy storage and inventory
 * as capabilities. register attaches the deferred register to the mod bus and subscribes the
 * capability listener. It has to be called during mod construction, before the registry events
 * fire.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Electric furnace block entity registration, with its energy and item capabilities.
 */
public final class ModBlocksMachinesElectricFurnace {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * The registry path ends in _off, and the off block variant is the only valid block listed, so
     * only that block can host this block entity type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMachineElectricFurnace>>
        ELECTRIC_FURNACE_BE =
        BLOCK_ENTITIES.register(
            "machine_electric_furnace_off",
            () -> BlockEntityType.Builder.of(
                TileEntityMachineElectricFurnace::new,
                ModBlocks.machine_electric_furnace_off.get()
            ).build(null)
        );

    private ModBlocksMachinesElectricFurnace() { }

    /**
     * Attaching the register and adding the listener both need the same mod bus; skipping either
     * leaves the type unregistered or its capabilities unbound.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesElectricFurnace::onRegisterCapabilities);
    }

    /**
     * Side is ignored, so every face and a null side see the same energy storage and inventory.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        EnergyCapabilityRegistrar.registerBlockEntity(
            event, ELECTRIC_FURNACE_BE.get(),
            (be, side) -> be.getFeEnergyStorage());
        ItemCapabilityRegistrar.registerBlockEntity(
            event, ELECTRIC_FURNACE_BE.get(),
            (be, side) -> be.getInventory());
    }
}
