// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public class BlockFalling extends Block {
    public BlockFalling(Material material) { super(material); }

    /** Whether a falling block may move into x,y,z. */
    public static boolean func_149831_e(World world, int x, int y, int z) {
        Block b = world.func_147439_a(x, y, z);
        if (b.field_149764_J == Material.field_151579_a || b == net.minecraft.init.Blocks.field_150480_ab) return true;
        return b.field_149764_J == Material.field_151586_h || b.field_149764_J == Material.field_151587_i;
    }
}
