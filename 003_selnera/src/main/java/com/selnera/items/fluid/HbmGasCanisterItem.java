/*
 * Gas canister item in GAS_CANISTER mode with a fixed capacity of 1000.
 */
package com.selnera.items.fluid;

import net.minecraft.world.item.Item;

public class HbmGasCanisterItem extends HbmFluidContainerBaseItem {
    public HbmGasCanisterItem(Item.Properties properties) {
        super(properties, HbmFluidContainerMode.GAS_CANISTER, 1000, false, null, 0, 1);
    }
}
