/*
 * Registers a block entity type's fluid handler with NeoForge's block fluid capability during the
 * capability registration event, handing each lookup to a caller-supplied function that receives
 * the block entity and queried side and returns the handler to expose.
 */
package com.selnera.capability.fluid;

import java.util.function.BiFunction;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Helper for registering fluid handler capabilities on block entity types.
 */
public final class FluidCapabilityRegistrar {

    private FluidCapabilityRegistrar() {}

    public static <BE extends BlockEntity> void registerBlockEntity(
            RegisterCapabilitiesEvent event,
            BlockEntityType<BE> blockEntityType,
            BiFunction<BE, Direction, IFluidHandler> resolver) {
        // Adapts the BiFunction to the capability provider interface, so the resolver decides per
        // block entity and side, including returning null if it chooses.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                blockEntityType,
                (blockEntity, side) -> resolver.apply(blockEntity, side));
    }
}
