// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.common.DimensionManager;

/**
 * The client's copy of the world of one dimension, remote and unsaved. In the one-process stand-in the integrated
 * server's chunks are the client's (as if every chunk had been sent), and an entity the client does not hold itself
 * is found in the server's world (as if it had been sent too). Tile entities are the client's own copies, made from
 * the blocks, so what the server sends them never lands on the server's.
 */
public class WorldClient extends World {

    private final World serverWorld;
    /** Per spot, the server's tile entity and the client's copy made beside it. */
    private final Map<ChunkPosition, TileEntity[]> tiles = new HashMap<ChunkPosition, TileEntity[]>();

    public WorldClient(World server) {
        super(null, server.func_72912_H(), DimensionManager.createProviderFor(server.field_73011_w.field_76574_g), new MapStorage(null), true);
        serverWorld = server;
        field_73020_y = server.func_72863_F();
    }

    protected IChunkProvider func_72970_h() {
        return null;
    }

    /** The client's copy of the tile entity at the spot: none where the server has none, a new one where the server's was replaced. */
    public TileEntity func_147438_o(int x, int y, int z) {
        TileEntity server = serverWorld.func_147438_o(x, y, z);
        ChunkPosition pos = new ChunkPosition(x, y, z);
        TileEntity[] pair = tiles.get(pos);
        if (server == null) {
            tiles.remove(pos);
            return null;
        }
        if (pair == null || pair[0] != server) {
            TileEntity copy = func_147439_a(x, y, z).createTileEntity(this, func_72805_g(x, y, z));
            if (copy == null) return null;
            copy.func_145834_a(this);
            copy.field_145851_c = x;
            copy.field_145848_d = y;
            copy.field_145849_e = z;
            tiles.put(pos, pair = new TileEntity[] { server, copy });
        }
        return pair[1];
    }

    public Entity func_73045_a(int id) {
        Entity entity = super.func_73045_a(id);
        return entity != null ? entity : serverWorld.func_73045_a(id);
    }

    /** Plays a sound here on the client (the stand-in hears no distance, so the delay is not applied). */
    public void func_72980_b(double x, double y, double z, String sound, float volume, float pitch, boolean distanceDelay) {
        Minecraft.func_71410_x().func_147118_V().func_147682_a(new PositionedSoundRecord(new ResourceLocation(sound), volume, pitch, (float) x, (float) y, (float) z));
    }
}
