// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item.crafting;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

public class FurnaceRecipes {
    private static final FurnaceRecipes smeltingBase = new FurnaceRecipes();
    private final Map<ItemStack, ItemStack> smeltingList = new HashMap<ItemStack, ItemStack>();
    private final Map<ItemStack, Float> experienceList = new HashMap<ItemStack, Float>();

    public static FurnaceRecipes func_77602_a() { return smeltingBase; }

    /**
     * Registers five recipes here, where the game's constructor registers every vanilla smelting
     * recipe.
     */
    private FurnaceRecipes() {
        func_151394_a(new ItemStack(Blocks.field_150366_p), new ItemStack(Items.field_151043_k), 0.7F);
        func_151394_a(new ItemStack(Blocks.field_150352_o), new ItemStack(Items.field_151043_k), 1.0F);
        func_151394_a(new ItemStack(Blocks.field_150354_m), new ItemStack(Blocks.field_150359_w), 0.1F);
        func_151394_a(new ItemStack(Blocks.field_150347_e), new ItemStack(Blocks.field_150348_b), 0.1F);
        func_151394_a(new ItemStack(Items.field_151076_bf), new ItemStack(Items.field_151077_bg), 0.35F);
    }

    public void func_151394_a(ItemStack input, ItemStack output, float xp) { smeltingList.put(input, output); experienceList.put(output, xp); }
    public Map func_77599_b() { return smeltingList; }
}
