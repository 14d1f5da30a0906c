/*
 * Registers the three Watz block entity types (core, pump and structure marker) under the "hbm"
 * namespace and attaches capabilities only to the core. The types are built lazily when the
 * register fires, and the listener added in register(modBus) then exposes the core's inventory and
 * fluid handler, ignoring the requested side.
 */
package com.selnera.blocks.machines;

import com.selnera.blocks.ModBlocks;
import com.selnera.capability.fluid.FluidCapabilityRegistrar;
import com.selnera.capability.item.ItemCapabilityRegistrar;
import com.selnera.tileentity.machine.TileEntityWatz;
import com.selnera.tileentity.machine.TileEntityWatzPump;
import com.selnera.tileentity.machine.TileEntityWatzStruct;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocksMachinesWatz {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityWatz>> WATZ_BE =
            BLOCK_ENTITIES.register("watz", () -> BlockEntityType.Builder.of(
                    TileEntityWatz::new,
                    ModBlocks.watz.get()
            ).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityWatzPump>> WATZ_PUMP_BE =
            BLOCK_ENTITIES.register("watz_pump", () -> BlockEntityType.Builder.of(
                    TileEntityWatzPump::new,
                    ModBlocks.watz_pump.get()
            ).build(null));

    /**
     * The path is "struct_watz_core", bound to the struct_watz_core block, and it must stay unique
     * within the shared "hbm" namespace.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityWatzStruct>> WATZ_STRUCT_BE =
            BLOCK_ENTITIES.register("struct_watz_core", () -> BlockEntityType.Builder.of(
                    TileEntityWatzStruct::new,
                    ModBlocks.struct_watz_core.get()
            ).build(null));

    private ModBlocksMachinesWatz() { }

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        modBus.addListener(ModBlocksMachinesWatz::onRegisterCapabilities);
    }

    /**
     * Only WATZ_BE is given capabilities. The pump and structure types get no item or fluid
     * handler from this listener.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        ItemCapabilityRegistrar.registerBlockEntity(event, WATZ_BE.get(), (be, side) -> be.getInventory());

        // The side argument is ignored, so every face of the core shares one fluid handler.
        FluidCapabilityRegistrar.registerBlockEntity(event, WATZ_BE.get(), (be, side) -> be.getFluidHandler());

    }
}
