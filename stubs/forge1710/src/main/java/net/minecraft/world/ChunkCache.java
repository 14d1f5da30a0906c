// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.chunk.Chunk;

public class ChunkCache implements IBlockAccess {
    private final int chunkX, chunkZ;
    private final Chunk[][] chunkArray;

    /** Holds the loaded chunks that cover the box, widened by the margin. */
    public ChunkCache(World world, int x1, int y1, int z1, int x2, int y2, int z2, int margin) {
        chunkX = x1 - margin >> 4;
        chunkZ = z1 - margin >> 4;
        int cx2 = x2 + margin >> 4, cz2 = z2 + margin >> 4;
        chunkArray = new Chunk[cx2 - chunkX + 1][cz2 - chunkZ + 1];
        // Unloaded chunks are skipped and later read as air, metadata 0 and no tile entity; the
        // game's constructor fetches every chunk in range.
        for (int cx = chunkX; cx <= cx2; cx++) for (int cz = chunkZ; cz <= cz2; cz++)
            if (world.func_72916_c(cx, cz)) chunkArray[cx - chunkX][cz - chunkZ] = world.func_72964_e(cx, cz);
    }

    private Chunk chunk(int x, int z) {
        int i = (x >> 4) - chunkX, j = (z >> 4) - chunkZ;
        return i >= 0 && i < chunkArray.length && j >= 0 && j < chunkArray[i].length ? chunkArray[i][j] : null;
    }
    public Block func_147439_a(int x, int y, int z) { Chunk c = chunk(x, z); return c == null || y < 0 || y >= 256 ? Blocks.field_150350_a : c.func_150810_a(x & 15, y, z & 15); }
    public TileEntity func_147438_o(int x, int y, int z) { Chunk c = chunk(x, z); return c == null || y < 0 || y >= 256 ? null : c.func_150806_e(x & 15, y, z & 15); }
    public int func_72805_g(int x, int y, int z) { Chunk c = chunk(x, z); return c == null || y < 0 || y >= 256 ? 0 : c.func_76628_c(x & 15, y, z & 15); }
}
