// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

public class Direction {
    /** x step for the four horizontal directions (south, west, north, east). */
    public static final int[] field_71583_a = { 0, -1, 0, 1 };
    /** z step for the four horizontal directions. */
    public static final int[] field_71581_b = { 1, 0, -1, 0 };
}
