/*
 * Chainsaw that adds nothing to HbmFueledToolItem: every argument, including the accepted fuel
 * ids, is passed through unchanged, so it burns fuel on hit like any fueled tool.
 */
package com.selnera.items.tool;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;

public class HbmChainsawItem extends HbmFueledToolItem {

    public HbmChainsawItem(Tier tier, HbmToolType toolType, Item.Properties properties,
                           float attackDamage, float attackSpeed, double movementSpeed,
                           int maxFuel, int fillRate, int attackConsumption, String... acceptedFuels) {
        super(tier, toolType, properties, attackDamage, attackSpeed, movementSpeed, maxFuel, fillRate, attackConsumption, acceptedFuels);
    }
}
