// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.gen.layer;

public abstract class GenLayer {
    protected long field_75907_b;

    public GenLayer(long seed) {
        field_75907_b = seed;
        field_75907_b *= field_75907_b * 6364136223846793005L + 1442695040888963407L;
        field_75907_b += seed;
    }

    public abstract int[] func_75904_a(int x, int z, int width, int depth);
}
