// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockBed extends Block {
    /** x and z steps from the foot to the head of a bed, by direction. */
    public static final int[][] field_149981_a = { { 0, 1 }, { -1, 0 }, { 0, -1 }, { 1, 0 } };

    public BlockBed() { super(Material.field_151580_n); }

    public static boolean func_149975_b(int meta) { return (meta & 8) != 0; }

    /** On the server the player tries to sleep in the bed, at its head half; by day it is told it cannot. */
    public boolean func_149727_a(net.minecraft.world.World world, int x, int y, int z, net.minecraft.entity.player.EntityPlayer player, int side, float hx, float hy, float hz) {
        if (world.field_72995_K) return true;
        int meta = world.func_72805_g(x, y, z);
        if (!func_149975_b(meta)) {
            x += field_149981_a[meta & 3][0];
            z += field_149981_a[meta & 3][1];
            if (world.func_147439_a(x, y, z) != this) return true;
        }
        if (player.func_71018_a(x, y, z) == net.minecraft.entity.player.EntityPlayer.EnumStatus.NOT_POSSIBLE_NOW) player.func_146105_b(new net.minecraft.util.ChatComponentTranslation("tile.bed.noSleep"));
        return true;
    }
}
