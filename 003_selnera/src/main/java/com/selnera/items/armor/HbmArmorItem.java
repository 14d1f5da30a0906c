/*
 * Armor item whose behavior comes from an HbmArmorFlags value. The constructor registers the item
 * with ArmorUtil and HazmatRegistry based on those flags, so that is settled when the item is
 * built.
 */
package com.selnera.items.armor;

import com.selnera.handler.ArmorUtil;
import com.selnera.util.HazmatRegistry;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Worn armor whose per-tier behavior comes from {@link HbmArmorFlags}. */
public class HbmArmorItem extends ArmorItem implements IHbmArmor {

    private final HbmArmorFlags flags;

    public HbmArmorItem(Holder<ArmorMaterial> material, Type type, int durabilityFactor,
            Item.Properties properties, HbmArmorFlags flags) {
        // Durability comes from the armor type scaled by durabilityFactor and replaces any
        // durability already set on properties.
        super(material, type, properties.durability(type.getDurability(durabilityFactor)));
        this.flags = flags;
        registerSetMembership();
    }

    private void registerSetMembership() {
        // Only levels 1 and 2 register; 0, 3 and any other value register nothing.
        switch (flags.hazmatLevel()) {
            case 1 -> ArmorUtil.registerHazmat(this);
            case 2 -> ArmorUtil.registerHaz2(this);
            default -> {}
        }
        // Zero or negative resistance is not registered.
        if (flags.radResist() > 0) {
            HazmatRegistry.register(this, flags.radResist());
        }
        if (flags.faraday()) {
            ArmorUtil.registerFaraday(this);
        }
        if (flags.digamma()) {
            ArmorUtil.registerDigamma(this);
        }
    }

    @Override
    public HbmArmorFlags hbmArmorFlags() {
        return flags;
    }

    public String materialKey() {
        return flags.materialKey();
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return stack.isDamaged();
    }
}
