// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class CraftingManager {
    private static final CraftingManager instance = new CraftingManager();
    /**
     * Starts empty here, where the game's constructor fills it with all vanilla recipes.
     */
    private final List recipes = new ArrayList();

    public static CraftingManager func_77594_a() { return instance; }

    /** Rows of pattern strings, then pairs of a key character and the item, block or stack it stands for. */
    public ShapedRecipes func_92103_a(ItemStack output, Object... params) {
        StringBuilder pattern = new StringBuilder();
        int i = 0, width = 0, height = 0;
        if (params[i] instanceof String[]) {
            for (String row : (String[]) params[i++]) { ++height; width = row.length(); pattern.append(row); }
        } else {
            while (params[i] instanceof String) { String row = (String) params[i++]; ++height; width = row.length(); pattern.append(row); }
        }
        Map<Character, ItemStack> keys = new HashMap<Character, ItemStack>();
        for (; i < params.length; i += 2) keys.put((Character) params[i], stack(params[i + 1]));
        ItemStack[] input = new ItemStack[width * height];
        for (int j = 0; j < input.length; j++) {
            ItemStack s = keys.get(pattern.charAt(j));
            input[j] = s == null ? null : s.func_77946_l();
        }
        ShapedRecipes r = new ShapedRecipes(width, height, input, output);
        recipes.add(r);
        return r;
    }
    public void func_77596_b(ItemStack output, Object... params) {
        List input = new ArrayList();
        for (Object o : params) input.add(stack(o));
        recipes.add(new ShapelessRecipes(output, input));
    }
    private static ItemStack stack(Object o) {
        if (o instanceof ItemStack) return ((ItemStack) o).func_77946_l();
        if (o instanceof Item) return new ItemStack((Item) o);
        if (o instanceof Block) return new ItemStack((Block) o, 1, 32767);
        // Shaped recipes in the game leave a key of another type empty instead of failing; here
        // both kinds throw.
        throw new IllegalArgumentException("Invalid recipe ingredient: " + o);
    }
}
