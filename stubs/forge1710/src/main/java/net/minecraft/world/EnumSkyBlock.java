// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

public enum EnumSkyBlock {
    Sky(15), Block(0);

    public final int field_77198_c;

    EnumSkyBlock(int defaultValue) { field_77198_c = defaultValue; }
}
