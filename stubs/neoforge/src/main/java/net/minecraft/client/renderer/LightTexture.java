// Stand-in for the game's LightTexture (packed light values only).
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;
    public static final int FULL_BLOCK = 0xF0;
    public static final int FULL_SKY = 0xF00000;

    public static int pack(int blockLight, int skyLight) { return blockLight << 4 | skyLight << 20; }

    public static int block(int packed) { return (packed & 0xFFFF) >> 4; }

    public static int sky(int packed) { return packed >> 20 & 0xFFFF; }
}
