// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.gen;

import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

public class MapGenBase {
    protected int field_75040_a = 8;
    protected Random field_75038_b = new Random();
    protected World field_75039_c;

    /** Visits every chunk within range of x,z with a seed made from the world seed and that chunk. */
    public void func_151539_a(IChunkProvider provider, World world, int x, int z, Block[] blocks) {
        field_75039_c = world;
        field_75038_b.setSeed(world.func_72905_C());
        long a = field_75038_b.nextLong(), b = field_75038_b.nextLong();
        for (int cx = x - field_75040_a; cx <= x + field_75040_a; cx++) for (int cz = z - field_75040_a; cz <= z + field_75040_a; cz++) {
            field_75038_b.setSeed(cx * a ^ cz * b ^ world.func_72905_C());
            func_151538_a(world, cx, cz, x, z, blocks);
        }
    }
    protected void func_151538_a(World world, int cx, int cz, int x, int z, Block[] blocks) { }
}
