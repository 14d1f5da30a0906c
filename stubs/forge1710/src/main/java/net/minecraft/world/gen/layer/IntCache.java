// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.gen.layer;

public class IntCache {
    /** An array of the given size for a layer's output. */
    public static int[] func_76445_a(int size) { return new int[size]; }
}
