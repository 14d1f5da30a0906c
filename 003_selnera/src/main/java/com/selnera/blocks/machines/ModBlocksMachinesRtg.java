/*
 * Registers the RTG block entity type and exposes its energy storage and inventory as
 * capabilities. register attaches the deferred register to the mod bus and subscribes the
 * capability listener. It has to be called before the registry events fire.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.energy.EnergyCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.TileEntityMachineRTG;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * RTG block entity registration, with its energy and item capabilities.
 */
public final class ModBlocksMachinesRtg {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * The grey RTG block is the only valid block listed, so no other block can host this block
     * entity type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityMachineRTG>>
        RTG_BE =
        BLOCK_ENTITIES.register(
            "machine_rtg_grey",
            () -> BlockEntityType.Builder.of(
                TileEntityMachineRTG::new,
                ModBlocks.machine_rtg_grey.get()
            ).build(null)
        );

    private ModBlocksMachinesRtg() { }

    /**
     * Both steps need the same mod bus; without the listener, the type exists but exposes no
     * capabilities.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesRtg::onRegisterCapabilities);
    }

    /**
     * Side is ignored, so every face and a null side see the same storage and inventory.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        EnergyCapabilityRegistrar.registerBlockEntity(
            event, RTG_BE.get(),
            (be, side) -> be.getFeEnergyStorage());
        ItemCapabilityRegistrar.registerBlockEntity(
            event, RTG_BE.get(),
            (be, side) -> be.getInventory());
    }
}
