package com.selnera.items.weapon;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Fluid-disperser canister: an inert item carrying a fixed fluid type and capacity, both
 * shown in the tooltip.
 */
public class HbmDisperserCanisterItem extends Item {

    private final String fluidTypeId;
    private final int capacity;

    public HbmDisperserCanisterItem(Item.Properties properties, String fluidTypeId, int capacity) {
        super(properties);
        this.fluidTypeId = fluidTypeId;
        // A negative capacity is stored as 0.
        this.capacity = Math.max(0, capacity);
    }

    /** The fluid type id this canister carries. */
    public String fluidTypeId() { return fluidTypeId; }

    /** Fluid charge the canister carries; never negative. */
    public int capacity() { return capacity; }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The fluid line is always added, whatever the id.
        tooltip.add(Component.translatable("desc.item.hbm.cansiter.fluid", fluidTypeId));
        // A zero capacity, including a clamped negative one, leaves out the capacity line.
        if (capacity > 0) {
            tooltip.add(Component.translatable("desc.item.hbm.cansiter.capacity", capacity));
        }
    }
}
