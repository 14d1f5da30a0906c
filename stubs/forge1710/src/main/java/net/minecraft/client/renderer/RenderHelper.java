// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer;

/** Switches the lighting used to draw items; the stand-in has no lighting. */
public class RenderHelper {

    public static void func_74518_a() {
    }

    public static void func_74520_c() {
    }
}
