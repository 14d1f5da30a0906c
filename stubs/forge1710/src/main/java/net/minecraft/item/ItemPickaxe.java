// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;

public class ItemPickaxe extends ItemTool {
    private static final Set<Block> field_150915_c = new HashSet<Block>(Arrays.asList(Blocks.field_150347_e, Blocks.field_150334_T, Blocks.field_150333_U,
        Blocks.field_150348_b, Blocks.field_150322_A, Blocks.field_150341_Y, Blocks.field_150366_p, Blocks.field_150365_q, Blocks.field_150352_o,
        Blocks.field_150482_ag, Blocks.field_150424_aL, Blocks.field_150369_x, Blocks.field_150450_ax, Blocks.field_150439_ay));

    public ItemPickaxe(Item.ToolMaterial material) { super(2.0F, material, field_150915_c); }

    /** Stone and metal of any kind dig at its material's speed too. */
    public float func_150893_a(ItemStack stack, Block block) {
        Material m = block.func_149688_o();
        return m == Material.field_151576_e || m == Material.field_151573_f ? field_77864_a : super.func_150893_a(stack, block);
    }
}
