/*
 * Grenade component item whose static factories copy the label of a shell, filling, fuze or extra
 * descriptor from HbmGrenadeItem into a fixed role, which the tooltip then shows next to the role
 * name.
 */
package com.selnera.items.weapon;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Item for a single grenade component. It only records which part it is and its descriptor label,
 * which is shown in the tooltip.
 */
public class HbmGrenadePartItem extends Item {

    /** Which part of a grenade this component is. */
    public enum Role { SHELL, FILLING, FUZE, EXTRA }

    private final Role role;
    private final String descriptorLabel;

    public HbmGrenadePartItem(Properties properties, Role role, String descriptorLabel) {
        super(properties);
        this.role = role;
        this.descriptorLabel = descriptorLabel;
    }

    /**
     * Each of the four factories fixes the Role to match the descriptor type it takes and copies
     * only that descriptor's label.
     */
    public static HbmGrenadePartItem shell(Properties properties, HbmGrenadeItem.Shell shell) {
        return new HbmGrenadePartItem(properties, Role.SHELL, shell.label);
    }

    public static HbmGrenadePartItem filling(Properties properties, HbmGrenadeItem.Filling filling) {
        return new HbmGrenadePartItem(properties, Role.FILLING, filling.label);
    }

    public static HbmGrenadePartItem fuze(Properties properties, HbmGrenadeItem.Fuze fuze) {
        return new HbmGrenadePartItem(properties, Role.FUZE, fuze.label);
    }

    public static HbmGrenadePartItem extra(Properties properties, HbmGrenadeItem.Extra extra) {
        return new HbmGrenadePartItem(properties, Role.EXTRA, extra.label);
    }

    public Role role() {
        return role;
    }

    public String descriptorLabel() {
        return descriptorLabel;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Passes the enum constant name (for example FUZE) as the first argument and the label as
        // the second, so the translation text for this key decides how both appear.
        tooltip.add(Component.translatable("desc.item.hbm.grenade.part", role.name(), descriptorLabel));
    }
}
