/*
 * Restraint item whose injection_terminal variant lets a player inject themselves after a timed
 * confirmation. A sneaking right-click arms the confirmation on this exact stack, and onUpdate
 * marks it released once the player stops sneaking while still holding it. A further sneaking
 * right-click within 60 ticks, in the same dimension, then injects. The arming lives in the
 * player's RestraintState. It is cleared by a non-sneaking click, by disabled config, or by
 * onUpdate when the stack leaves the hand, the player turns blocked or incompatible, the dimension
 * changes or the time runs out.
 */
package com.selnera.items.special;

import com.selnera.config.RestraintConfig;
import com.selnera.handler.restraint.RestraintState;
import com.selnera.handler.restraint.Restraints;
import com.selnera.items.ModItems;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public class ItemRestraint extends Item {
    public ItemRestraint(boolean reusable) {
        // Reusable restraints stack to 1, others to 16.
        func_77625_d(reusable ? 1 : 16);
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        if (this != ModItems.injection_terminal || world.field_72995_K) return stack;
        RestraintState state = RestraintState.get(player);
        if (!RestraintConfig.enabled || !RestraintConfig.players) {
            state.injectionConfirmStack = null;
            Restraints.message(player, "restraint.self_disabled");
            return stack;
        }
        if (!player.func_70093_af()) {
            state.injectionConfirmStack = null;
            return stack;
        }
        // Also does nothing while the player is using an item or aiming at a block in reach.
        if (!Restraints.compatible(player) || Restraints.blocked(player) || player.func_71039_bw() || state.terminal > 0 || func_77621_a(world, player, false) != null) return stack;
        long now = world.func_82737_E();
        // Stacks are compared by reference, so a different stack of the same item starts a new
        // confirmation.
        if (state.injectionConfirmStack != stack || state.injectionConfirmDimension != world.field_73011_w.field_76574_g || now > state.injectionConfirmUntil) {
            state.injectionConfirmStack = stack;
            state.injectionConfirmUntil = now + 60L;
            state.injectionConfirmDimension = world.field_73011_w.field_76574_g;
            state.injectionConfirmReleased = false;
            Restraints.message(player, "restraint.self_confirm");
        } else if (!state.injectionConfirmReleased) {
            Restraints.message(player, "restraint.self_confirm");
            return stack;
        } else {
            // Disarmed before injecting, so a failed injection also needs a fresh confirmation.
            state.injectionConfirmStack = null;
            if (Restraints.inject(player)) {
                world.func_72956_a(player, "random.fizz", 0.4F, 1.0F);
                if (!player.field_71075_bZ.field_75098_d) {
                    Restraints.consume(player, stack);
                    ItemStack empty = new ItemStack(ModItems.syringe_empty);
                    // When consume empties the stack, the empty syringe replaces it in the hand
                    // instead of being given.
                    if (stack.field_77994_a <= 0) return empty;
                    Restraints.give(player, empty);
                }
            }
        }
        return stack;
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean held) {
        if (this != ModItems.injection_terminal || world.field_72995_K || !(entity instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) entity;
        RestraintState state = RestraintState.get(player);
        if (state.injectionConfirmStack != stack) return;
        // Any broken condition drops the confirmation; otherwise letting go of sneak marks it
        // released.
        if (!held || player.func_70694_bm() != stack || !Restraints.compatible(player) || Restraints.blocked(player) || state.terminal > 0 || state.injectionConfirmDimension != world.field_73011_w.field_76574_g || world.func_82737_E() > state.injectionConfirmUntil) state.injectionConfirmStack = null;
        else if (!player.func_70093_af()) state.injectionConfirmReleased = true;
    }

    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        lines.add(StatCollector.func_74838_a(func_77658_a() + ".desc"));
    }
}
