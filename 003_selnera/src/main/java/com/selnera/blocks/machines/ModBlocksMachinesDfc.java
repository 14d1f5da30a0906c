/*
 * Registers block entity types for five DFC parts (core, emitter, receiver, injector and
 * stabilizer), each tied to a single block, and maps their handlers onto energy, item and fluid
 * capabilities. register attaches the deferred register to the mod bus and subscribes the
 * capability listener. That listener reads each holder with get(), which works because the block
 * entity registry is populated before RegisterCapabilitiesEvent fires. The core exposes all three
 * capability kinds, and each other part exposes two.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.fluid.FluidCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.TileEntityDfcCore;
import com.selnera.tileentity.machine.TileEntityDfcEmitter;
import com.selnera.tileentity.machine.TileEntityDfcInjector;
import com.selnera.tileentity.machine.TileEntityDfcReceiver;
import com.selnera.tileentity.machine.TileEntityDfcStabilizer;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * DFC block entity registrations: Core, Emitter, Receiver, Injector and
 * Stabilizer, with their energy, item and fluid capabilities.
 */
public final class ModBlocksMachinesDfc {

    /**
     * Entries go under the "hbm" namespace, like the other machine registration classes. Each of
     * those classes keeps its own deferred register, which has to be attached to the bus on its
     * own.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * Each supplier runs only when the registry event fires, so the ModBlocks holder it reads must
     * already be registered by then; build(null) means no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityDfcCore>>
        DFC_CORE_BE =
        BLOCK_ENTITIES.register(
            "dfc_core",
            () -> BlockEntityType.Builder.of(
                TileEntityDfcCore::new,
                ModBlocks.dfc_core.get()
            ).build(null)
        );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityDfcEmitter>>
        DFC_EMITTER_BE =
        BLOCK_ENTITIES.register(
            "dfc_emitter",
            () -> BlockEntityType.Builder.of(
                TileEntityDfcEmitter::new,
                ModBlocks.dfc_emitter.get()
            ).build(null)
        );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityDfcReceiver>>
        DFC_RECEIVER_BE =
        BLOCK_ENTITIES.register(
            "dfc_receiver",
            () -> BlockEntityType.Builder.of(
                TileEntityDfcReceiver::new,
                ModBlocks.dfc_receiver.get()
            ).build(null)
        );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityDfcInjector>>
        DFC_INJECTOR_BE =
        BLOCK_ENTITIES.register(
            "dfc_injector",
            () -> BlockEntityType.Builder.of(
                TileEntityDfcInjector::new,
                ModBlocks.dfc_injector.get()
            ).build(null)
        );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityDfcStabilizer>>
        DFC_STABILIZER_BE =
        BLOCK_ENTITIES.register(
            "dfc_stabilizer",
            () -> BlockEntityType.Builder.of(
                TileEntityDfcStabilizer::new,
                ModBlocks.dfc_stabilizer.get()
            ).build(null)
        );

    private ModBlocksMachinesDfc() { }

    /**
     * Must run before the registry events fire; otherwise these types are never created and the
     * holders have nothing to return in the capability listener.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesDfc::onRegisterCapabilities);
    }

    /**
     * The side argument is ignored throughout, so each handler is offered on every face and for a
     * null side.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        EnergyCapabilityRegistrar.registerBlockEntity(
            event, DFC_CORE_BE.get(),
            (be, side) -> be.getFeEnergyStorage());
        ItemCapabilityRegistrar.registerBlockEntity(
            event, DFC_CORE_BE.get(),
            (be, side) -> be.getInventory());
        // The fluid handler completes the core's set, making it the only part here registered for
        // energy, items and fluid together.
        FluidCapabilityRegistrar.registerBlockEntity(
            event, DFC_CORE_BE.get(),
            (be, side) -> be.getFluidHandler());
        // Emitter: energy and fluid.
        EnergyCapabilityRegistrar.registerBlockEntity(
            event, DFC_EMITTER_BE.get(),
            (be, side) -> be.getFeEnergyStorage());
        FluidCapabilityRegistrar.registerBlockEntity(
            event, DFC_EMITTER_BE.get(),
            (be, side) -> be.getFluidHandler());
        // Receiver: energy and fluid.
        EnergyCapabilityRegistrar.registerBlockEntity(
            event, DFC_RECEIVER_BE.get(),
            (be, side) -> be.getFeEnergyStorage());
        FluidCapabilityRegistrar.registerBlockEntity(
            event, DFC_RECEIVER_BE.get(),
            (be, side) -> be.getFluidHandler());
        // Injector: items and fluid.
        ItemCapabilityRegistrar.registerBlockEntity(
            event, DFC_INJECTOR_BE.get(),
            (be, side) -> be.getInventory());
        FluidCapabilityRegistrar.registerBlockEntity(
            event, DFC_INJECTOR_BE.get(),
            (be, side) -> be.getFluidHandler());
        // Stabilizer: energy and items.
        EnergyCapabilityRegistrar.registerBlockEntity(
            event, DFC_STABILIZER_BE.get(),
            (be, side) -> be.getFeEnergyStorage());
        // The stabilizer has no fluid registration, so a fluid capability query against it finds
        // no provider from this class.
        ItemCapabilityRegistrar.registerBlockEntity(
            event, DFC_STABILIZER_BE.get(),
            (be, side) -> be.getInventory());
    }
}
