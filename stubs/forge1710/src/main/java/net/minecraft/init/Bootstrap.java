// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.init;

/** Loads the vanilla blocks and items before anything else takes ids. */
public class Bootstrap {
    private static boolean done;

    public static synchronized void func_151354_b() {
        if (done) return;
        done = true;
        try {
            Class.forName("net.minecraft.init.Blocks", true, Bootstrap.class.getClassLoader());
            Class.forName("net.minecraft.init.Items", true, Bootstrap.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
