// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;

/** Posted when a player tries to sleep; a listener that sets a result refuses the sleep with it. */
public class PlayerSleepInBedEvent extends PlayerEvent {

    public EntityPlayer.EnumStatus result;
    public final int x;
    public final int y;
    public final int z;

    public PlayerSleepInBedEvent(EntityPlayer player, int x, int y, int z) {
        super(player);
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
