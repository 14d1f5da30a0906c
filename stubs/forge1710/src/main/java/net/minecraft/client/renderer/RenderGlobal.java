// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer;

import net.minecraft.util.AxisAlignedBB;

/** Draws the world's sky, clouds and outlines; the stand-in draws nothing. */
public class RenderGlobal {

    public void func_72714_a(float partialTicks) {
    }

    public static void func_147590_a(AxisAlignedBB box, int color) {
    }
}
