// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

public interface IProjectile {
    void func_70186_c(double x, double y, double z, float speed, float spread);
}
