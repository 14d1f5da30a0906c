/*
 * Represents missile airframes as one item whose damage value selects a MissileDefinition. That
 * definition drives the display name, the creative list and the tooltip. getDefinition is the
 * shared lookup and yields null for a null stack or another item.
 */
package com.selnera.items.weapon;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

public class ItemMissileAirframe extends Item {

    public ItemMissileAirframe() {
        this.func_77627_a(true);
    }

    public static MissileDefinition getDefinition(ItemStack stack) {
        return stack != null && stack.func_77973_b() instanceof ItemMissileAirframe
                ? MissileDefinition.byId(stack.func_77960_j()) : null;
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        MissileDefinition definition = getDefinition(stack);
        // Stacks without a definition keep the default item name.
        return definition == null ? super.func_77653_i(stack)
                : StatCollector.func_74837_a("missile.airframe.name",
                        StatCollector.func_74838_a(definition.translationKey() + ".name"));
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        // Adds one airframe stack per definition, each built by the definition itself.
        for(MissileDefinition definition : MissileDefinition.values())
            list.add(definition.airframeStack());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void func_77624_a(ItemStack stack, EntityPlayer player, List list, boolean advanced) {
        MissileDefinition definition = getDefinition(stack);
        // A damage value with no definition adds no tooltip lines.
        if(definition == null) return;
        list.add(StatCollector.func_74838_a(definition.classification.translationKey()));
        // The payload text gets the player's world, or null when no player is passed.
        list.add(StatCollector.func_74837_a("missile.tooltip.payload",
                definition.payloadDescription(player == null ? null : player.field_70170_p)));
        list.add(StatCollector.func_74838_a("missile.airframe.assembly"));
    }
}
