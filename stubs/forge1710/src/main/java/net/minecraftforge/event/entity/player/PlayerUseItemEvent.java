// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.event.entity.player;

import cpw.mods.fml.common.eventhandler.Cancelable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class PlayerUseItemEvent extends PlayerEvent {

    public final ItemStack item;

    public PlayerUseItemEvent(EntityPlayer player, ItemStack item) {
        super(player);
        this.item = item;
    }

    /** Posted when a player starts using an item (eating, drinking, drawing); cancelling stops it. */
    @Cancelable
    public static class Start extends PlayerUseItemEvent {
        public Start(EntityPlayer player, ItemStack item) {
            super(player, item);
        }
    }
}
