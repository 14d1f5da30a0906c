// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockCarpet extends Block {
    protected BlockCarpet(Material material) { super(material); }
}
