package com.selnera.capability.item;

import java.util.function.BiFunction;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;

public final class ItemCapabilityRegistrar {
    private ItemCapabilityRegistrar() {}

    @SuppressWarnings("unchecked")
    public static <BE extends BlockEntity> void registerBlockEntity(
            RegisterCapabilitiesEvent event,
            BlockEntityType<BE> type,
            BiFunction<BE, Direction, ? extends IItemHandler> resolver) {
        // Casts the block entity back to BE; NeoForge only calls this provider for block entities
        // of type. The result is widened from the resolver's wildcard to IItemHandler.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type,
            (be, side) -> (IItemHandler) resolver.apply((BE) be, side));
    }
}
