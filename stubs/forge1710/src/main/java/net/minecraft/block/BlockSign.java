// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public class BlockSign extends BlockContainer {
    public BlockSign(Class tile, boolean standing) { super(Material.field_151575_d); }

    public TileEntity func_149915_a(World world, int meta) { return new TileEntitySign(); }
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }
    public boolean func_149662_c() { return false; }
}
