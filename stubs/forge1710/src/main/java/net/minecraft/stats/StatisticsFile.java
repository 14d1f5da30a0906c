// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.stats;

public class StatisticsFile extends StatFileWriter {
    public void func_150871_b(StatBase stat, int amount) { func_150873_a(stat, func_77444_a(stat) + amount); }
}
