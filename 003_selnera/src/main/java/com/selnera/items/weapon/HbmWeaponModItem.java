/*
 * Each item instance wraps one fixed HbmWeaponMod, which mod() exposes. The tooltip shows the
 * mod's description as one extra line.
 */
package com.selnera.items.weapon;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Item carrying one {@link HbmWeaponMod}; installed onto a gun at the weapon table. */
public class HbmWeaponModItem extends Item {

    private final HbmWeaponMod mod;

    public HbmWeaponModItem(Properties properties, HbmWeaponMod mod) {
        super(properties);
        this.mod = mod;
    }

    public HbmWeaponMod mod() {
        return mod;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Added after the super call, so the description comes after any lines the base item
        // writes.
        tooltip.add(Component.literal(mod.description()));
    }
}
