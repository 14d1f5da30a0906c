/*
 * Syringe that infects its target with the rabies pathogen through DiseaseManager, either the user
 * on right-click or any living entity a player hits. The infection source is tagged with syringe:
 * and the user's UUID, and the user's name is passed as well. Only when infect reports success
 * does the sound play and a dose get used. An empty syringe is then returned unless the player is
 * in creative mode.
 */
package com.selnera.items.special;

import com.selnera.handler.disease.DiseaseManager;
import com.selnera.items.ModItems;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public final class ItemSyringeRabies extends ItemSyringe {
    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        if (world.field_72995_K || stack.field_77994_a <= 0 || !inject(player, player)) return stack;
        if (player.field_71075_bZ.field_75098_d) return stack;
        // The last dose turns the held stack into an empty syringe; otherwise the empty is added
        // to the inventory.
        if (--stack.field_77994_a <= 0) return new ItemStack(ModItems.syringe_empty);
        returnEmpty(player);
        return stack;
    }

    @Override
    public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase user) {
        if (target.field_70170_p.field_72995_K || stack.field_77994_a <= 0 || !(user instanceof EntityPlayer)) return false;
        EntityPlayer player = (EntityPlayer) user;
        if (inject(target, player) && !player.field_71075_bZ.field_75098_d) {
            stack.field_77994_a--;
            returnEmpty(player);
        }
        // Returns false on every path, whether or not a dose was used.
        return false;
    }

    private boolean inject(EntityLivingBase target, EntityPlayer user) {
        if (!DiseaseManager.infect(target, DiseaseManager.pathogen("rabies"), "syringe:" + user.func_110124_au(), user.func_70005_c_())) return false;
        target.field_70170_p.func_72956_a(target, "hbm:item.syringe", 1.0F, 1.0F);
        return true;
    }

    private void returnEmpty(EntityPlayer player) {
        ItemStack empty = new ItemStack(ModItems.syringe_empty);
        // Dropped when the inventory cannot take it.
        if (!player.field_71071_by.func_70441_a(empty)) player.func_71019_a(empty, false);
    }

    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        lines.add(StatCollector.func_74838_a("item.syringe_rabies.desc"));
    }
}
