/*
 * A FIXED_FULL tank with the given capacity and lead-only flag. Its mode accepts no fills or
 * drains.
 */
package com.selnera.items.fluid;

import net.minecraft.world.item.Item;

public class HbmFixedFullTankItem extends HbmFluidContainerBaseItem {
    public HbmFixedFullTankItem(Item.Properties properties, int capacity, boolean leadOnly) {
        super(properties, HbmFluidContainerMode.FIXED_FULL, capacity, leadOnly, null, 0, 1);
    }
}
