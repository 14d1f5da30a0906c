/*
 * Registers the ZIRNOX reactor block entity type and its destroyed counterpart, then attaches
 * capabilities once the types are registered. register(modBus) puts the DeferredRegister and the
 * capability listener on the mod bus. The live reactor exposes energy, items and fluids, while the
 * destroyed type exposes energy only. Each handler is the same whatever side is asked for.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.fluid.FluidCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.TileEntityReactorZirnox;
import com.selnera.tileentity.machine.TileEntityZirnoxDestroyed;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocksMachinesZirnox {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * The registered path is "machine_zirnox" rather than the field name. That path is the saved
     * id, so changing it breaks reactors already placed.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityReactorZirnox>> ZIRNOX_BE =
            BLOCK_ENTITIES.register("machine_zirnox", () -> BlockEntityType.Builder.of(
                    TileEntityReactorZirnox::new,
                    ModBlocks.machine_zirnox.get()
            ).build(null));

    /**
     * A separate type with its own block, so swapping between the live and destroyed blocks also
     * swaps which entity class is created.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityZirnoxDestroyed>> ZIRNOX_DESTROYED_BE =
            BLOCK_ENTITIES.register("zirnox_destroyed", () -> BlockEntityType.Builder.of(
                    TileEntityZirnoxDestroyed::new,
                    ModBlocks.zirnox_destroyed.get()
            ).build(null));

    private ModBlocksMachinesZirnox() { }

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesZirnox::onRegisterCapabilities);
    }

    /**
     * Uses get() on both holders, which works only because capability registration happens after
     * the types are registered.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        EnergyCapabilityRegistrar.registerBlockEntity(event, ZIRNOX_BE.get(), (be, side) -> be.getFeEnergyStorage());

        ItemCapabilityRegistrar.registerBlockEntity(event, ZIRNOX_BE.get(), (be, side) -> be.getInventory());

        FluidCapabilityRegistrar.registerBlockEntity(event, ZIRNOX_BE.get(), (be, side) -> be.getFluidHandler());

        // The destroyed type gets an energy capability and nothing else, so item and fluid lookups
        // on it find no handler from this listener.
        EnergyCapabilityRegistrar.registerBlockEntity(event, ZIRNOX_DESTROYED_BE.get(), (be, side) -> be.getFeEnergyStorage());

    }
}
