// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.IBlockAccess;

public class BlockDoor extends Block {
    protected BlockDoor(Material material) { super(material); }

    /** The door's combined state: low bits from the lower block, bit 8 set for the upper half. */
    public int func_150012_g(IBlockAccess world, int x, int y, int z) {
        int meta = world.func_72805_g(x, y, z);
        boolean top = (meta & 8) != 0;
        int lower = top ? world.func_72805_g(x, y - 1, z) : meta, upper = top ? meta : world.func_72805_g(x, y + 1, z);
        return lower & 7 | (top ? 8 : 0) | ((upper & 1) != 0 ? 16 : 0);
    }
    public boolean func_150015_f(IBlockAccess world, int x, int y, int z) { return (func_150012_g(world, x, y, z) & 4) != 0; }
}
