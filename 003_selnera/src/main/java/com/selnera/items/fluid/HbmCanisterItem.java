/*
 * A refillable canister in CANISTER mode, with 1000 mB capacity, no lead restriction and no fixed
 * fluid.
 */
package com.selnera.items.fluid;

import net.minecraft.world.item.Item;

public class HbmCanisterItem extends HbmFluidContainerBaseItem {
    public HbmCanisterItem(Item.Properties properties) {
        super(properties, HbmFluidContainerMode.CANISTER, 1000, false, null, 0, 1);
    }
}
