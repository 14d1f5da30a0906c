/*
 * Item type for rocket ammunition, where each instance carries one Variant whose numbers and flags
 * are written into its tooltip. The nested record defines the eight warhead variants as constants
 * plus an ALL list. The item only stores and exposes the variant; appendHoverText reads it to add
 * translated lines.
 */
package com.selnera.items.weapon;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * HIMARS rocket item. One item class covers all warheads; the {@link Variant}
 * record holds each warhead's strength, damage modifier, flags and rocket
 * count, which are shown in the tooltip.
 */
public class HbmHimarsRocketItem extends Item {

    /**
     * Plain data for one warhead: a suffix, explosion strength, damage modifier, three behaviour
     * flags and the rocket count per item. upstreamRef is stored but never read in this class.
     */
    public record Variant(
        String suffix,
        float strength,
        float damageMod,
        boolean breaksBlocks,
        boolean nuclear,
        boolean phosphorus,
        int amount,
        String upstreamRef
    ) {
        // Small warheads
        public static final Variant SMALL          = new Variant("standard", 20f, 3f,  false, false, false, 6,
            "ItemAmmoHIMARS.java:222");
        public static final Variant SMALL_HE       = new Variant("standard_he", 20f, 3f, true,  false, false, 6,
            "ItemAmmoHIMARS.java:247");
        public static final Variant SMALL_WP       = new Variant("standard_wp", 20f, 3f,  false, false, true,  6,
            "ItemAmmoHIMARS.java:286");
        public static final Variant SMALL_TB       = new Variant("standard_tb", 20f, 10f, true,  false, false, 6,
            "ItemAmmoHIMARS.java:339");
        public static final Variant SMALL_LAVA     = new Variant("standard_lava", 20f, 3f, true,  false, false, 6,
            "ItemAmmoHIMARS.java:257");
        /**
         * Its damageMod of 0 means the tooltip omits the damage line for this variant. It is the
         * only variant with the nuclear flag.
         */
        public static final Variant SMALL_MINI_NUKE = new Variant("standard_mini_nuke", 100f, 0f, true,  true,  false, 6,
            "ItemAmmoHIMARS.java:274");

        // Large warheads
        public static final Variant LARGE           = new Variant("single", 50f, 5f, true, false, false, 1, "ItemAmmoHIMARS.java:263");
        public static final Variant LARGE_TB        = new Variant("single_tb", 50f, 12f, true, false, false, 1, "ItemAmmoHIMARS.java:358");

        public static final List<Variant> ALL = List.of(
            SMALL, SMALL_HE, SMALL_WP, SMALL_TB, SMALL_LAVA, SMALL_MINI_NUKE,
            LARGE, LARGE_TB);
    }

    /**
     * Fixed at construction, so each registered item instance stands for exactly one warhead.
     */
    private final Variant variant;

    public HbmHimarsRocketItem(Properties props, Variant variant) {
        super(props);
        this.variant = variant;
    }

    public Variant variant() {
        return variant;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Strength and amount lines are always added, damage only when positive, and exactly one
        // of breaksBlocks or noBreak. For example, SMALL adds four lines (strength 20, damage 3,
        // noBreak, amount 6), while SMALL_MINI_NUKE adds strength 100, breaksBlocks, nuclear and
        // amount 6.
        tooltip.add(Component.translatable("desc.item.hbm.himars.strength", variant.strength));
        if (variant.damageMod > 0) {
            tooltip.add(Component.translatable("desc.item.hbm.himars.damageMod", variant.damageMod));
        }
        if (variant.breaksBlocks) {
            tooltip.add(Component.translatable("desc.item.hbm.himars.breaksBlocks"));
        } else {
            tooltip.add(Component.translatable("desc.item.hbm.himars.noBreak"));
        }
        if (variant.nuclear) {
            tooltip.add(Component.translatable("desc.item.hbm.himars.nuclear"));
        }
        if (variant.phosphorus) {
            tooltip.add(Component.translatable("desc.item.hbm.himars.phosphorus"));
        }
        tooltip.add(Component.translatable("desc.item.hbm.himars.amount", variant.amount));
    }
}
