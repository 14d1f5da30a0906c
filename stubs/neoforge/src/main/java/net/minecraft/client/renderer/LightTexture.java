// Stand-in for the game's LightTexture (packed light values only).
package net.minecraft.client.renderer;

public class LightTexture {
    public static int pack(int blockLight, int skyLight) { return blockLight << 4 | skyLight << 20; }
}
