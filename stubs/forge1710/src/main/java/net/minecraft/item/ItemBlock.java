// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    public final Block field_150939_a;

    public ItemBlock(Block block) { field_150939_a = block; }

    public String func_77667_c(ItemStack stack) { return field_150939_a.func_149739_a(); }
    public String func_77658_a() { return field_150939_a.func_149739_a(); }

    /** Places the block against the clicked face (or into a replaceable block) and takes one from the stack. */
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hx, float hy, float hz) {
        Block clicked = world.func_147439_a(x, y, z);
        if (!clicked.func_149688_o().func_76222_j()) {
            if (side == 0) --y; else if (side == 1) ++y; else if (side == 2) --z; else if (side == 3) ++z; else if (side == 4) --x; else if (side == 5) ++x;
        }
        if (stack.field_77994_a == 0 || !player.func_82247_a(x, y, z, side, stack) || y >= 255 || !field_150939_a.func_149707_d(world, x, y, z, side)) return false;
        int meta = field_150939_a.func_149660_a(world, x, y, z, side, hx, hy, hz, func_77647_b(stack.func_77960_j()));
        if (!world.func_147465_d(x, y, z, field_150939_a, meta, 3)) return false;
        if (world.func_147439_a(x, y, z) == field_150939_a) field_150939_a.func_149689_a(world, x, y, z, player, stack);
        --stack.field_77994_a;
        return true;
    }
    public int func_77647_b(int damage) { return 0; }
}
