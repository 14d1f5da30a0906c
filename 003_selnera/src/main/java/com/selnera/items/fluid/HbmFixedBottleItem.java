/*
 * A bottle of one fixed fluid in BOTTLE_FIXED mode. Its capacity and fixed amount both equal the
 * given amount.
 */
package com.selnera.items.fluid;

import net.minecraft.world.item.Item;

public class HbmFixedBottleItem extends HbmFluidContainerBaseItem {
    public HbmFixedBottleItem(Item.Properties properties, String fluidKey, int amount) {
        super(properties, HbmFluidContainerMode.BOTTLE_FIXED, amount, false, fluidKey, amount, 1);
    }
}
