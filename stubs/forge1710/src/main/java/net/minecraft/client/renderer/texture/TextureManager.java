// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.ResourceLocation;

/** Binds and names textures; the stand-in binds nothing. */
public class TextureManager {

    private final Map<String, Integer> mapTextureCounters = new HashMap<>();

    public void func_110577_a(ResourceLocation texture) {
    }

    /** A new name for a program-made texture: dynamic/name_1, dynamic/name_2, ... */
    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        int count = mapTextureCounters.merge(name, 1, Integer::sum);
        return new ResourceLocation("dynamic/" + name + "_" + count);
    }
}
