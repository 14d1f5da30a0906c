// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer;

/** Hands out display list ids; the stand-in counts them up without a GL context. */
public class GLAllocation {

    private static int nextList = 1;

    /** The first of the given number of consecutive new list ids. */
    public static synchronized int func_74526_a(int count) {
        int first = nextList;
        nextList += count;
        return first;
    }

    /** Frees a list; the stand-in has nothing to free. */
    public static void func_74523_b(int list) {
    }
}
