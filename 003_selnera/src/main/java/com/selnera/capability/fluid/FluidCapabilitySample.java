/*
 * Registers fluid capabilities for block entities that keep one tank or an array of tanks, by
 * passing a resolver to FluidCapabilityRegistrar. Each lookup wraps the block entity's current
 * tanks in a fresh HbmMultiTankFluidHandler. The side argument is ignored, so every face exposes
 * the same tanks.
 */
package com.selnera.capability.fluid;

import com.selnera.api.fluid.HbmFluidTank;

import java.util.function.Function;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Thin sample wrapper showing usage of the fluid capability helpers
 * for single- and multi-tank block entities.
 */
public final class FluidCapabilitySample {

    private FluidCapabilitySample() {}

    public static <BE extends BlockEntity> void registerSingleTank(
            RegisterCapabilitiesEvent event,
            BlockEntityType<BE> type,
            Function<BE, HbmFluidTank> tankGetter) {
        FluidCapabilityRegistrar.registerBlockEntity(
                event,
                type,
                (be, side) -> new HbmMultiTankFluidHandler(tankGetter.apply(be))
        );
    }

    public static <BE extends BlockEntity> void registerMultiTank(
            RegisterCapabilitiesEvent event,
            BlockEntityType<BE> type,
            Function<BE, HbmFluidTank[]> tanksGetter) {
        FluidCapabilityRegistrar.registerBlockEntity(
                event,
                type,
                (be, side) -> HbmMultiTankFluidHandler.of(tanksGetter.apply(be))
        );
    }
}
