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

    public static <BE extends BlockEntity> void registerBlockEntity(
            RegisterCapabilitiesEvent event,
            BlockEntityType<BE> type,
            BiFunction<BE, Direction, ? extends IItemHandler> resolver) {
        // A machine's slots are handed out through their automation view, so pipes and
        // hoppers meet the slot filters; any other handler is widened to IItemHandler as it is.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type, (be, side) -> {
            IItemHandler handler = resolver.apply(be, side);
            return handler instanceof MachineItemHandler machine ? machine.automation() : handler;
        });
    }
}
