// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import java.util.Random;
import net.minecraft.world.World;

/** A plant bone meal can grow. */
public interface IGrowable {
    /** Whether the plant can still grow. */
    boolean func_149851_a(World world, int x, int y, int z, boolean remote);
    /** Whether this application of bone meal takes. */
    boolean func_149852_a(World world, Random rand, int x, int y, int z);
    /** Grows the plant. */
    void func_149853_b(World world, Random rand, int x, int y, int z);
}
