/*
 * Tank item in TANK_V2 mode whose capacity and lead-case flag come from the caller.
 */
package com.selnera.items.fluid;

import net.minecraft.world.item.Item;

public class HbmFluidTankV2Item extends HbmFluidContainerBaseItem {
    public HbmFluidTankV2Item(Item.Properties properties, int capacityMb, boolean leadCaseOnly) {
        super(properties, HbmFluidContainerMode.TANK_V2, capacityMb, leadCaseOnly, null, 0, 1);
    }
}
