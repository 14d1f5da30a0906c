/*
 * Restraint item that fires an EntityTranquilizerDart on right-click.
 */
package com.selnera.items.weapon;

import com.selnera.config.RestraintConfig;
import com.selnera.entity.projectile.EntityTranquilizerDart;
import com.selnera.handler.restraint.Restraints;
import com.selnera.items.special.ItemRestraint;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemTranquilizerDart extends ItemRestraint {

    public ItemTranquilizerDart() {
        super(false);
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        // Runs on the server only when restraints are enabled, the player is not blocked and not
        // using an item. The spawn is the last condition, so the dart is consumed and the sound
        // plays only when it succeeds.
        if(!world.field_72995_K && RestraintConfig.enabled && !Restraints.blocked(player)
                && !player.func_71039_bw() && world.func_72838_d(new EntityTranquilizerDart(world, player))) {
            Restraints.consume(player, stack);
            world.func_72956_a(player, "hbm:weapon.dartShoot", 0.6F, 1.2F);
        }
        return stack;
    }
}
