package com.selnera.items.weapon;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * An HBM ammo round. The item itself only carries its caliber id, which is shown in the tooltip.
 */
public class HbmAmmoItem extends Item {

    private final String caliberId;

    public HbmAmmoItem(Item.Properties properties, String caliberId) {
        super(properties);
        this.caliberId = caliberId;
    }

    /** The HBM caliber this round belongs to. */
    public String caliberId() {
        return caliberId;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        // Base tooltip lines come first, and the caliber line is appended after them.
        super.appendHoverText(stack, context, tooltip, flag);
        // A null or empty caliber adds no line. Otherwise the id is passed as the translation's
        // single argument.
        if (caliberId != null && !caliberId.isEmpty()) {
            tooltip.add(Component.translatable("desc.item.hbm.caliber", caliberId));
        }
    }
}
