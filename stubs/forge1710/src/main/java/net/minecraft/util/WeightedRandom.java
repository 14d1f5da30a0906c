// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

import java.util.Collection;
import java.util.Random;

public class WeightedRandom {
    public static int func_76272_a(Collection<? extends Item> items) { int t = 0; for (Item i : items) t += i.field_76292_a; return t; }
    public static Item func_76271_a(Random r, Collection<? extends Item> items) {
        int total = func_76272_a(items);
        if (total <= 0) return null;
        int n = r.nextInt(total);
        for (Item i : items) { n -= i.field_76292_a; if (n < 0) return i; }
        return null;
    }

    public static class Item {
        public int field_76292_a;

        public Item(int weight) { field_76292_a = weight; }
    }
}
