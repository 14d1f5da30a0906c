// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

/** A player that no one plays: the actor a mod names when the game asks who does something. */
public class FakePlayer extends EntityPlayerMP {

    public FakePlayer(WorldServer world, GameProfile name) {
        super(world.func_73046_m(), world, name);
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        // no one reads a fake player's chat
    }

    @Override
    public boolean func_70003_b(int permissionLevel, String commandName) {
        return false;
    }

    @Override
    public ChunkCoordinates func_82114_b() {
        return new ChunkCoordinates(0, 0, 0);
    }
}
