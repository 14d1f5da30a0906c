// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

public enum EnumDifficulty {
    PEACEFUL(0), EASY(1), NORMAL(2), HARD(3);

    private final int id;

    EnumDifficulty(int id) { this.id = id; }

    public int func_151525_a() { return id; }
    public static EnumDifficulty func_151523_a(int id) { return values()[id % values().length]; }
}
