// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

public interface IIcon {
    float func_94209_e();
    float func_94212_f();
    float func_94206_g();
    float func_94210_h();
}
