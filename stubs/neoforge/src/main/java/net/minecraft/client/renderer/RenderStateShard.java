// Stand-in for the game's RenderStateShard (named states, nothing applied).
package net.minecraft.client.renderer;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String name;

    public RenderStateShard(String name) {
        this.name = name;
    }

    public static final RenderStateShard LIGHTNING_TRANSPARENCY = new RenderStateShard("lightning_transparency") { };
    public static final RenderStateShard NO_CULL = new RenderStateShard("no_cull") { };
    public static final RenderStateShard NO_LIGHTMAP = new RenderStateShard("no_lightmap") { };
    public static final RenderStateShard COLOR_WRITE = new RenderStateShard("color_write") { };

    @Override
    public String toString() { return name; }

    public static class ShaderStateShard extends RenderStateShard {
        /**
         * The shader supplier is ignored, unlike the game, where the shard keeps it and binds that
         * shader when set up.
         */
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader");
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture");
            this.texture = texture;
        }
    }
}
