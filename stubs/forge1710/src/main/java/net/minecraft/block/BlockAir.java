// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public class BlockAir extends Block {
    public BlockAir() { super(Material.field_151579_a); }

    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }
    public boolean func_149662_c() { return false; }
    public boolean func_149678_a(int meta, boolean hitLiquids) { return false; }
    public void func_149690_a(World world, int x, int y, int z, int meta, float chance, int fortune) { }
}
