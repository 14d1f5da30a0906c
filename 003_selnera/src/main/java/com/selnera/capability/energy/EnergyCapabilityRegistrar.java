/*
 * Registers a block entity type's energy storage with NeoForge's block energy capability during
 * the capability registration event, delegating each lookup to a caller-supplied function of the
 * block entity and the queried side.
 */
package com.selnera.capability.energy;

import java.util.function.BiFunction;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;

public final class EnergyCapabilityRegistrar {

    private EnergyCapabilityRegistrar() {}

    public static <BE extends BlockEntity> void registerBlockEntity(
            RegisterCapabilitiesEvent event,
            BlockEntityType<BE> blockEntityType,
            BiFunction<BE, Direction, IEnergyStorage> resolver) {
        // The resolver is wrapped in a lambda so that a plain BiFunction fits the capability
        // provider type; whatever it returns is what the lookup yields.
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                blockEntityType,
                (blockEntity, side) -> resolver.apply(blockEntity, side));
    }
}
