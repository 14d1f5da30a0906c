// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import java.util.Random;
import net.minecraft.block.material.Material;
import net.minecraft.world.World;

/** A crop: its metadata is its growth stage, 7 when ripe. */
public class BlockCrops extends BlockBush implements IGrowable {
    protected BlockCrops() { super(Material.field_151585_k); }

    public boolean func_149851_a(World world, int x, int y, int z, boolean remote) { return world.func_72805_g(x, y, z) < 7; }
    public boolean func_149852_a(World world, Random rand, int x, int y, int z) { return true; }
    /** Two to five stages at once, up to ripe. */
    public void func_149853_b(World world, Random rand, int x, int y, int z) {
        world.func_72921_c(x, y, z, Math.min(7, world.func_72805_g(x, y, z) + 2 + rand.nextInt(4)), 2);
    }
}
