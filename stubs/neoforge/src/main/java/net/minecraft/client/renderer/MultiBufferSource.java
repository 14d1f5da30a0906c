// Stand-in for the game's MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** A source whose buffers count vertices and draw nothing. */
    static MultiBufferSource counting(int[] vertexCount) {
        VertexConsumer vc = new VertexConsumer() {
            @Override public VertexConsumer addVertex(float x, float y, float z) {
                vertexCount[0]++;
                return this;
            }

            @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }

            @Override public VertexConsumer setUv(float u, float v) { return this; }

            @Override public VertexConsumer setUv1(int u, int v) { return this; }

            @Override public VertexConsumer setUv2(int u, int v) { return this; }

            @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }
        };
        return type -> vc;
    }
}
