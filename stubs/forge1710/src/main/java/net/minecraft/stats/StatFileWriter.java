// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatFileWriter {
    protected final Map<StatBase, Integer> field_150875_a = new HashMap<StatBase, Integer>();

    public void func_150873_a(StatBase stat, int value) { field_150875_a.put(stat, value); }
    public int func_77444_a(StatBase stat) { Integer v = field_150875_a.get(stat); return v == null ? 0 : v; }
}
