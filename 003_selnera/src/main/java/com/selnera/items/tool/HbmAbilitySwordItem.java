/*
 * Sword whose hits cost one extra point of durability on the main hand before the parent sword's
 * own hit handling runs.
 */
package com.selnera.items.tool;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;

/*
 * Sword that takes extra durability damage on hit while canOperate allows it.
 */
public class HbmAbilitySwordItem extends HbmSwordItem {

    public HbmAbilitySwordItem(Tier tier, Item.Properties properties, float attackDamage, double attackSpeed,
                               double movementSpeed) {
        super(tier, properties, attackDamage, (float) attackSpeed, movementSpeed);
    }

    /**
     * Always true here, so every hit takes the extra wear; a subclass can override it to gate that
     * wear on some resource.
     */
    public boolean canOperate(ItemStack stack) {
        return true;
    }

    @Override
    public boolean hurtEnemy(final ItemStack stack, final LivingEntity target, final LivingEntity attacker) {
        if (canOperate(stack)) {
            stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
        }
        return super.hurtEnemy(stack, target, attacker);
    }
}
