// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer;

/** Multi-texture helpers; the stand-in sets no texture unit but remembers the last lightmap coordinates. */
public class OpenGlHelper {

    /** The lightmap's texture unit (GL_TEXTURE1). */
    public static int field_77476_b = 0x84C1;
    public static float lastBrightnessX;
    public static float lastBrightnessY;

    public static void func_77475_a(int unit, float x, float y) {
        if (unit == field_77476_b) {
            lastBrightnessX = x;
            lastBrightnessY = y;
        }
    }
}
