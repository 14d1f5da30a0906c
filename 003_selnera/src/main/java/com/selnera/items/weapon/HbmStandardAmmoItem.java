/*
 * Bullet item whose tooltip comes from an HbmAmmoSpec given at construction. The spec's caliber id
 * goes to the HbmAmmoItem superclass, and the spec is kept for the tooltip and returned by
 * ammoSpec(). The tooltip shows variant, damage and headshot multipliers, one line per set flag,
 * and the reference text when it is present.
 */
package com.selnera.items.weapon;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Bullet item that emits rich tooltip lines from its {@link HbmAmmoSpec}.
 */
public class HbmStandardAmmoItem extends HbmAmmoItem {

    /**
     * Fixed at construction; ammoSpec returns this same instance.
     */
    private final HbmAmmoSpec spec;

    public HbmStandardAmmoItem(Properties properties, HbmAmmoSpec spec) {
        super(properties, spec.caliberId());
        this.spec = spec;
    }

    public HbmAmmoSpec ammoSpec() { return spec; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Superclass lines come first, so the spec lines appear below them.
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("desc.item.hbm.variant", spec.variantId()));
        tooltip.add(Component.translatable("desc.item.hbm.dmgMult", spec.damageMult()));
        tooltip.add(Component.translatable("desc.item.hbm.headshot", spec.headshotMult()));
        if (spec.penetrate()) tooltip.add(Component.translatable("desc.item.hbm.penetrate"));
        if (spec.explosive()) tooltip.add(Component.translatable("desc.item.hbm.explosive"));
        if (spec.incendiary()) tooltip.add(Component.translatable("desc.item.hbm.incendiary"));
        // An empty reference string adds no line.
        if (!spec.upstreamRef().isEmpty()) {
            tooltip.add(Component.literal(spec.upstreamRef()));
        }
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // Bullets never show a durability bar.
        return false;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Zero width matches isBarVisible returning false.
        return 0;
    }

    /** Convenience static factory. */
    public static Item of(Properties properties, HbmAmmoSpec spec) {
        // Declared as returning Item, so callers get only the base type.
        return new HbmStandardAmmoItem(properties, spec);
    }
}
