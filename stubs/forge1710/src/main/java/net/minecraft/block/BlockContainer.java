// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public abstract class BlockContainer extends Block implements ITileEntityProvider {
    protected BlockContainer(Material material) { super(material); }

    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) { super.func_149749_a(world, x, y, z, block, meta); world.func_147475_p(x, y, z); }
}
