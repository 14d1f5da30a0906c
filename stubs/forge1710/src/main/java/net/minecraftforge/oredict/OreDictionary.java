// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.item.ItemStack;

/** Items under shared names ("ingotCopper"), so one mod's recipe accepts another mod's item. */
public class OreDictionary {

    private static final List<String> NAMES = new ArrayList<>();
    private static final Map<String, ArrayList<ItemStack>> ORES = new LinkedHashMap<>();

    public static void registerOre(String name, ItemStack ore) {
        getOres(name).add(ore.func_77946_l());
    }

    public static ArrayList<ItemStack> getOres(String name) {
        return ORES.computeIfAbsent(name, n -> {
            NAMES.add(n);
            return new ArrayList<>();
        });
    }

    public static String[] getOreNames() {
        return NAMES.toArray(new String[0]);
    }

    public static String getOreName(int id) {
        return id >= 0 && id < NAMES.size() ? NAMES.get(id) : "Unknown";
    }

    /** The ids of the names the stack is registered under (same item, and same damage unless the entry's is wildcard). */
    public static int[] getOreIDs(ItemStack stack) {
        List<Integer> ids = new ArrayList<>();
        for (int id = 0; id < NAMES.size(); id++) {
            for (ItemStack ore : ORES.get(NAMES.get(id))) {
                if (ore.func_77973_b() == stack.func_77973_b() && (ore.func_77960_j() == 32767 || ore.func_77960_j() == stack.func_77960_j())) {
                    ids.add(id);
                    break;
                }
            }
        }
        return ids.stream().mapToInt(Integer::intValue).toArray();
    }
}
