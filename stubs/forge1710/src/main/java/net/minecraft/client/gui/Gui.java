// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.gui;

/** Base of the screen elements: drawing helpers (the stand-in draws nothing). */
public class Gui {

    protected float field_73735_i;

    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    protected void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor) {
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_78261_a(text, x - font.func_78256_a(text) / 2, y, color);
    }

    public void func_73729_b(int x, int y, int u, int v, int width, int height) {
    }
}
