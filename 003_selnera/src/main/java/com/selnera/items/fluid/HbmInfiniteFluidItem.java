/*
 * Builds an INFINITE-mode container that passes the per-use transfer amount to the base class both
 * as the capacity and as the transfer value.
 */
package com.selnera.items.fluid;

import net.minecraft.world.item.Item;

/**
 * Fluid container in infinite source mode.
 */
public class HbmInfiniteFluidItem extends HbmFluidContainerBaseItem {
    public HbmInfiniteFluidItem(Item.Properties properties, String fixedFluidName, int transferPerUse, int perfectLavaWaterChance) {
        super(properties, HbmFluidContainerMode.INFINITE, transferPerUse, false, fixedFluidName, transferPerUse, perfectLavaWaterChance);
    }
}
