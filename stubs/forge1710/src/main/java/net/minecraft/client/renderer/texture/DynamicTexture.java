// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.texture;

/** A texture whose pixels the program fills; the stand-in keeps the pixels and uploads nothing. */
public class DynamicTexture {

    private final int[] dynamicTextureData;

    public DynamicTexture(int width, int height) {
        dynamicTextureData = new int[width * height];
    }

    public int[] func_110565_c() {
        return dynamicTextureData;
    }

    public void func_110564_a() {
    }
}
