/*
 * Holds a single 8x16x8 part on a 64x64 texture, drawn at 0.0625 scale by renderSegment.
 */
package com.selnera.render.model;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

public final class ModelWitherStormTentacle extends ModelBase {
    private final ModelRenderer segment;

    public ModelWitherStormTentacle() {
        field_78089_u = 64;
        field_78090_t = 64;
        segment = new ModelRenderer(this, 0, 0);
        segment.func_78789_a(-4, 0, -4, 8, 16, 8);
    }

    public void renderSegment() {
        segment.func_78785_a(0.0625F);
    }
}
