/*
 * Registers the radiation generator's block entity type and exposes its energy storage and item
 * handler as capabilities. register attaches the deferred register to the mod bus and subscribes
 * the capability listener. It must run during mod construction, before the registry events fire.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.TileEntityMachineRadGen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Radiation generator block entity registration, with its energy and item capabilities.
 */
public final class ModBlocksMachinesRadGen {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * The supplier reads machine_radgen only when the registry event fires; build(null) passes no
     * data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMachineRadGen>>
        RADGEN_BE =
        BLOCK_ENTITIES.register(
            "machine_radgen",
            () -> BlockEntityType.Builder.of(
                TileEntityMachineRadGen::new,
                ModBlocks.machine_radgen.get()
            ).build(null)
        );

    private ModBlocksMachinesRadGen() { }

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesRadGen::onRegisterCapabilities);
    }

    /**
     * Side is ignored, so every face and a null side see the same storage.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        EnergyCapabilityRegistrar.registerBlockEntity(
            event, RADGEN_BE.get(),
            (be, side) -> be.getFeEnergyStorage());
        // This tile is queried through getItemHandler, not the getInventory used by the other
        // machines registered in these classes.
        ItemCapabilityRegistrar.registerBlockEntity(
            event, RADGEN_BE.get(),
            (be, side) -> be.getItemHandler());
    }
}
