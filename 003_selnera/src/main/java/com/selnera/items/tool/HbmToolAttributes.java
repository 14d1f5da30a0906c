/*
 * Builds item properties for tools: decorate sets durability from an explicit override or the
 * tier's use count, then attaches main-hand attribute modifiers that modifiers assembles from the
 * given damage, speed and movement values.
 */
package com.selnera.items.tool;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/** Central adapter for tool attribute modifiers and durability used by ported items. */
public final class HbmToolAttributes {
    private HbmToolAttributes() {}

    /**
     * Each of the three values becomes one ADD_VALUE modifier, so an attackDamage of 5 adds 5 to
     * the base attack damage; a 0 amount is still added as a modifier.
     */
    public static ItemAttributeModifiers modifiers(float attackDamage, float attackSpeed, double movementSpeed) {
        ItemAttributeModifiers.Builder b = ItemAttributeModifiers.builder();
        add(b, Attributes.ATTACK_DAMAGE, "attack_damage", attackDamage);
        add(b, Attributes.ATTACK_SPEED, "attack_speed", attackSpeed);
        add(b, Attributes.MOVEMENT_SPEED, "movement_speed", movementSpeed);
        return b.build();
    }

    private static void add(ItemAttributeModifiers.Builder b, Holder<Attribute> attribute, String path, double amount) {
        Holder<Attribute> holder = attribute;
        // Ids are fixed per attribute, such as hbm:item/attack_damage, so every item built here
        // carries the same modifier ids.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("hbm", "item/" + path);
        b.add(holder, new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.MAINHAND);
    }

    public static Item.Properties decorate(Tier tier, Item.Properties p, float attackDamage, float attackSpeed,
                                            double movementSpeed) {
        return decorate(tier, p, attackDamage, attackSpeed, movementSpeed, 0);
    }

    public static Item.Properties decorate(Tier tier, Item.Properties p, float attackDamage, float attackSpeed,
                                            double movementSpeed, int maxDamageOverride) {
        // A positive override wins; otherwise a positive tier use count applies, so STEEL with no
        // override gets 750. When both are 0, as with HbmTier.HAMMER, durability is left unset.
        if (maxDamageOverride > 0) {
            p.durability(maxDamageOverride);
        } else if (tier.getUses() > 0) {
            p.durability(tier.getUses());
        }
        return p.attributes(modifiers(attackDamage, attackSpeed, movementSpeed));
    }
}
