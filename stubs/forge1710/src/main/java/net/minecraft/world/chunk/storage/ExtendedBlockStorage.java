// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.chunk.storage;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

public class ExtendedBlockStorage {
    private final int yBase;
    private int blockRefCount, tickRefCount;
    private final Block[] blocks = new Block[4096];
    private final byte[] metadata = new byte[4096];

    /**
     * hasSky is ignored and no block or sky light is stored; the game keeps both light arrays, sky
     * light only when hasSky.
     */
    public ExtendedBlockStorage(int yBase, boolean hasSky) { this.yBase = yBase; }

    private static int index(int x, int y, int z) { return y << 8 | z << 4 | x; }
    public Block func_150819_a(int x, int y, int z) { Block b = blocks[index(x, y, z)]; return b == null ? Blocks.field_150350_a : b; }
    public void func_150818_a(int x, int y, int z, Block block) {
        Block old = func_150819_a(x, y, z);
        if (old != Blocks.field_150350_a) { --blockRefCount; if (old.func_149653_t()) --tickRefCount; }
        if (block != Blocks.field_150350_a) { ++blockRefCount; if (block.func_149653_t()) ++tickRefCount; }
        blocks[index(x, y, z)] = block;
    }
    public int func_76665_b(int x, int y, int z) { return metadata[index(x, y, z)] & 15; }
    public void func_76654_b(int x, int y, int z, int meta) { metadata[index(x, y, z)] = (byte) (meta & 15); }
    public boolean func_76663_a() { return blockRefCount == 0; }
    public boolean func_76660_b() { return tickRefCount > 0; }
    public int func_76662_d() { return yBase; }
}
