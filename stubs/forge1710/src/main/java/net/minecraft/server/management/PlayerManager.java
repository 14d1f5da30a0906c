// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.server.management;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.WorldServer;

/** Which chunks of a world its players watch: those within the view distance of the chunk each player stands in. */
public class PlayerManager {

    private static final int VIEW_DISTANCE = 10;
    private final WorldServer world;

    public PlayerManager(WorldServer world) { this.world = world; }

    /** Sends the tile entity of the block, if it describes itself, to every player watching its chunk. */
    public void func_151250_a(int x, int y, int z) {
        TileEntity tile = world.func_147438_o(x, y, z);
        Packet packet = tile == null ? null : tile.func_145844_m();
        if (packet == null) return;
        for (Object o : world.field_73010_i) {
            EntityPlayerMP player = (EntityPlayerMP) o;
            if (func_72694_a(player, x >> 4, z >> 4) && player.field_71135_a != null) player.field_71135_a.func_147359_a(packet);
        }
    }

    /** Keeps the chunks each player watches loaded, loading (or generating) those not loaded yet. */
    public void func_72693_b() {
        for (Object o : world.field_73010_i) {
            EntityPlayerMP player = (EntityPlayerMP) o;
            int cx = (int) Math.floor(player.field_70165_t) >> 4, cz = (int) Math.floor(player.field_70161_v) >> 4;
            for (int x = cx - VIEW_DISTANCE; x <= cx + VIEW_DISTANCE; x++)
                for (int z = cz - VIEW_DISTANCE; z <= cz + VIEW_DISTANCE; z++)
                    if (!world.field_73059_b.func_73149_a(x, z)) world.field_73059_b.func_73158_c(x, z);
        }
    }

    /** Whether any player watches the chunk. */
    public boolean func_152621_a(int chunkX, int chunkZ) {
        for (Object o : world.field_73010_i) if (func_72694_a((EntityPlayerMP) o, chunkX, chunkZ)) return true;
        return false;
    }

    public boolean func_72694_a(EntityPlayerMP player, int chunkX, int chunkZ) {
        return player.field_70170_p == world && Math.abs(((int) Math.floor(player.field_70165_t) >> 4) - chunkX) <= VIEW_DISTANCE
            && Math.abs(((int) Math.floor(player.field_70161_v) >> 4) - chunkZ) <= VIEW_DISTANCE;
    }
}
