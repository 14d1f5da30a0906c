package com.selnera.items.tool;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

/** Sword whose damage, speed, movement and durability come from {@link HbmToolAttributes}. */
public class HbmSwordItem extends SwordItem {

    public HbmSwordItem(Tier tier, Item.Properties properties, float attackDamage, float attackSpeed,
                        double movementSpeed) {
        super(tier, HbmToolAttributes.decorate(tier, properties, attackDamage, attackSpeed, movementSpeed));
    }
}
