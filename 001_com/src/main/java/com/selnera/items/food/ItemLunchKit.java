/*
 * Food item giving 6 hunger and 0.5 saturation. Eating it on the server adds asbestos exposure and
 * increments one of two eaten counters, chosen by the lunchly flag. The matching achievement is
 * awarded once that counter reaches 100.
 */
package com.selnera.items.food;

import com.selnera.extprop.HbmLivingProps;
import com.selnera.main.MainRegistry;
import com.selnera.util.AchievementHandler;
import com.selnera.util.I18nUtil;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.StatBase;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.World;

public class ItemLunchKit extends ItemFood {

    /**
     * Chooses both the statistic and the achievement used in func_77849_c.
     */
    private final boolean lunchly;

    public ItemLunchKit(boolean lunchly) {
        super(6, 0.5F, false);
        this.lunchly = lunchly;
    }

    @Override
    protected void func_77849_c(ItemStack stack, World world, EntityPlayer player) {
        // On the client this returns at once, so exposure and stats are applied only on the
        // server.
        if (world.field_72995_K) {
            return;
        }
        HbmLivingProps.incrementAsbestos(player, 250);

        // The stat counter is read from the server player's stat file, so other player types get
        // exposure but no counting.
        if (!(player instanceof EntityPlayerMP)) return;

        StatBase stat = lunchly ? MainRegistry.statLunchlyEaten : MainRegistry.statLunchablesEaten;
        player.func_71064_a(stat, 1);

        int count = ((EntityPlayerMP) player).func_147099_x().func_77444_a(stat);
        // Because the check is >=, the award call repeats on every serving from the hundredth on.
        if (count >= 100) {
            AchievementHandler.award(player, lunchly ? MainRegistry.achLunchly : MainRegistry.achLunchables);
        }
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, EntityPlayer player, List list, boolean advanced) {
        // The tooltip shows only the asbestos trait, whatever the value of lunchly.
        list.add(EnumChatFormatting.RED + "[" + I18nUtil.resolveKey("trait.asbestos") + "]");
    }
}
