// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockBed extends Block {
    /** x and z steps from the foot to the head of a bed, by direction. */
    public static final int[][] field_149981_a = { { 0, 1 }, { -1, 0 }, { 0, -1 }, { 1, 0 } };

    public BlockBed() { super(Material.field_151580_n); }

    public static boolean func_149975_b(int meta) { return (meta & 8) != 0; }
}
