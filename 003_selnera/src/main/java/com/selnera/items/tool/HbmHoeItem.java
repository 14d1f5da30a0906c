/*
 * Hoe whose properties pass through HbmToolAttributes with 0 attack damage, -2.8 attack speed and
 * no movement change.
 */
package com.selnera.items.tool;

import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;

public class HbmHoeItem extends HoeItem {

    public HbmHoeItem(Tier tier, Item.Properties properties) {
        super(tier, HbmToolAttributes.decorate(tier, properties, 0.0F, -2.8F, 0.0));
    }
}
