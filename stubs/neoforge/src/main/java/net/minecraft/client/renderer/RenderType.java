// Stand-in for the game's RenderType (named buffer kinds; nothing drawn).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode) {
        super(name);
        this.format = format;
        this.mode = mode;
    }

    /**
     * Only name, format and mode are kept; buffer size, flags and state are dropped, whereas the
     * game's RenderType applies its composite state when drawing.
     */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode);
    }

    private static RenderType entity(String kind, ResourceLocation texture) {
        return new RenderType(kind + "[" + texture + "]", com.mojang.blaze3d.vertex.DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS);
    }

    public static RenderType entitySolid(ResourceLocation t) { return entity("entity_solid", t); }

    public static RenderType entityCutout(ResourceLocation t) { return entity("entity_cutout", t); }

    public static RenderType entityCutoutNoCull(ResourceLocation t) { return entity("entity_cutout_no_cull", t); }

    public static RenderType entityTranslucent(ResourceLocation t) { return entity("entity_translucent", t); }

    public static final class CompositeState {
        private CompositeState() {
        }

        public static CompositeStateBuilder builder() { return new CompositeStateBuilder(); }

        public static final class CompositeStateBuilder {
            /**
             * Every setter ignores its shard, while the game's builder records it.
             */
            public CompositeStateBuilder setShaderState(RenderStateShard s) { return this; }

            public CompositeStateBuilder setTextureState(RenderStateShard s) { return this; }

            public CompositeStateBuilder setTransparencyState(RenderStateShard s) { return this; }

            public CompositeStateBuilder setCullState(RenderStateShard s) { return this; }

            public CompositeStateBuilder setLightmapState(RenderStateShard s) { return this; }

            public CompositeStateBuilder setWriteMaskState(RenderStateShard s) { return this; }

            public CompositeState createCompositeState(boolean outline) { return new CompositeState(); }
        }
    }
}
