/*
 * Digging tool that keeps its HbmToolType, mines the blocks in that type's mineable tag, and takes
 * two extra durability on each hit while canOperate allows it. Its attributes are applied through
 * HbmToolAttributes before the parent constructor receives the properties.
 */
package com.selnera.items.tool;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;

/*
 * Subclasses provide the resource gate via canOperate.
 */
public class HbmAbilityToolItem extends DiggerItem {
	private final HbmToolType toolType;

    /**
     * Passes 0 as the max damage override to the full constructor.
     */
    public HbmAbilityToolItem(Tier tier, HbmToolType toolType, Item.Properties properties, float attackDamage, float attackSpeed, double movementSpeed) {
        this(tier, toolType, properties, attackDamage, attackSpeed, movementSpeed, 0);
    }

    public HbmAbilityToolItem(Tier tier, HbmToolType toolType, Item.Properties properties,
                             float attackDamage, float attackSpeed, double movementSpeed,
                             int maxDamageOverride) {
        super(tier, toolType.mineableTag(),
                HbmToolAttributes.decorate(tier, properties, attackDamage, attackSpeed, movementSpeed, maxDamageOverride));
        this.toolType = toolType;
    }

    public boolean canOperate(ItemStack stack) {
        return true;
    }

	public HbmToolType toolType() {
		return toolType;
	}

    @Override
    public boolean hurtEnemy(final ItemStack stack, final LivingEntity target, final LivingEntity attacker) {
        // canOperate is called virtually, so a subclass's override decides here whether the two
        // points of wear are taken.
        if (canOperate(stack)) {
            stack.hurtAndBreak(2, attacker, EquipmentSlot.MAINHAND);
        }
        return super.hurtEnemy(stack, target, attacker);
    }
}
