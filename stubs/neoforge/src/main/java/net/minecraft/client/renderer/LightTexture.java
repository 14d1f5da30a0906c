// Stand-in for the game's LightTexture (packed light values only).
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;
    public static final int FULL_BLOCK = 0xF0;
    public static final int FULL_SKY = 0xF00000;

    public static int pack(int blockLight, int skyLight) { return blockLight << 4 | skyLight << 20; }
}
