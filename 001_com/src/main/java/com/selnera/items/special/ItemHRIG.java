/*
 * Treatment syringe that runs Rabies.treat on the user, on a hit player or on a villager, and
 * turns each spent dose into an empty syringe. Every path goes through inject, which refuses
 * targets with potion sickness and turns away uninfected villagers. Otherwise it reports the
 * treatment result key in chat, and only on success or an uninfected non-villager does it play the
 * sound and apply potion sickness. Creative players keep their dose.
 */
package com.selnera.items.special;

import com.selnera.config.VersatileConfig;
import com.selnera.handler.disease.Rabies;
import com.selnera.items.ModItems;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public final class ItemHRIG extends ItemSyringe {
    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        // Runs server-side only. The held stack becomes an empty syringe when its last dose is
        // used; otherwise the empty goes to the inventory.
        if (world.field_72995_K || stack.field_77994_a <= 0 || !inject(player, player)) return stack;
        if (player.field_71075_bZ.field_75098_d) return stack;
        if (--stack.field_77994_a <= 0) return new ItemStack(ModItems.syringe_empty);
        returnEmpty(player);
        return stack;
    }

    @Override
    public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase user) {
        if (target.field_70170_p.field_72995_K || stack.field_77994_a <= 0 || !(user instanceof EntityPlayer)) return false;
        EntityPlayer player = (EntityPlayer) user;
        // Other mobs get a chat message and no injection.
        if (!(target instanceof EntityPlayer) && !(target instanceof EntityVillager)) {
            player.func_145747_a(new ChatComponentTranslation("hrig.players_only"));
            return false;
        }
        if (inject(target, player) && !player.field_71075_bZ.field_75098_d) {
            stack.field_77994_a--;
            returnEmpty(player);
        }
        // Returns false on every path, whether or not a dose was used.
        return false;
    }

    /**
     * The last dose is replaced by writing an empty syringe into the selected hotbar slot, so the
     * stack must be the one held there.
     */
    public void treatVillager(ItemStack stack, EntityVillager target, EntityPlayer user) {
        if (target.field_70170_p.field_72995_K || stack.field_77994_a <= 0 || !inject(target, user) || user.field_71075_bZ.field_75098_d) return;
        if (--stack.field_77994_a <= 0) user.field_71071_by.func_70299_a(user.field_71071_by.field_70461_c, new ItemStack(ModItems.syringe_empty));
        else returnEmpty(user);
        user.field_71071_by.func_70296_d();
    }

    /**
     * Returns true for villagers only and changes nothing here.
     */
    public boolean func_111207_a(ItemStack stack, EntityPlayer user, EntityLivingBase target) {
        return target instanceof EntityVillager;
    }

    private boolean inject(EntityLivingBase target, EntityPlayer user) {
        if (VersatileConfig.hasPotionSickness(target)) {
            user.func_145747_a(new ChatComponentTranslation("hrig.potion_sickness"));
            return false;
        }
        String result = Rabies.treat(target);
        // An uninfected villager gets its own message and costs no dose, while an uninfected
        // player still uses one.
        if ("hrig.uninfected".equals(result) && target instanceof EntityVillager) {
            user.func_145747_a(new ChatComponentTranslation("hrig.villager_uninfected"));
            return false;
        }
        user.func_145747_a(new ChatComponentTranslation(result));
        // Any other result key ends the injection with no sound, no sickness and no dose used.
        if (!"hrig.success".equals(result) && !"hrig.uninfected".equals(result)) return false;
        target.field_70170_p.func_72956_a(target, "hbm:item.syringe", 1.0F, 1.0F);
        VersatileConfig.applyPotionSickness(target, 5);
        return true;
    }

    private void returnEmpty(EntityPlayer player) {
        ItemStack empty = new ItemStack(ModItems.syringe_empty);
        if (!player.field_71071_by.func_70441_a(empty)) player.func_71019_a(empty, false);
    }

    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        for (int i = 1; i <= 2; ++i) lines.add(StatCollector.func_74838_a("item.syringe_hrig.desc." + i));
    }
}
