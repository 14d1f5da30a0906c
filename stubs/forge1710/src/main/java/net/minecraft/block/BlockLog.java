// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public abstract class BlockLog extends Block {
    protected BlockLog(Material material) { super(material); }

    public boolean isWood(net.minecraft.world.IBlockAccess world, int x, int y, int z) { return true; }
}
