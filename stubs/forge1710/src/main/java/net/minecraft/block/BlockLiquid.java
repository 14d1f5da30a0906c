// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public abstract class BlockLiquid extends Block {
    protected BlockLiquid(Material material) { super(material); func_149675_a(true); }

    /** How much of the block the liquid leaves empty at that level (0 full .. 8/9). */
    public static float func_149801_b(int meta) { if (meta >= 8) meta = 0; return (meta + 1) / 9.0F; }
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }
    public boolean func_149662_c() { return false; }
    public boolean func_149678_a(int meta, boolean hitLiquids) { return hitLiquids && meta == 0; }
}
