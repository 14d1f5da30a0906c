// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.boss;

public interface IBossDisplayData {
    float func_110138_aP();
    float func_110143_aJ();
}
