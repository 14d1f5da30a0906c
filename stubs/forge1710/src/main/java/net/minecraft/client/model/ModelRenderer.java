// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

/** One part of a model: its boxes, its rotation point and angles, and the parts hung from it. */
public class ModelRenderer {

    public float field_78801_a;
    public float field_78799_b;
    private int textureOffsetX;
    private int textureOffsetY;
    public float field_78800_c;
    public float field_78797_d;
    public float field_78798_e;
    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    public boolean field_78809_i;
    public boolean field_78806_j = true;
    public boolean field_78807_k;
    public List field_78804_l = new ArrayList();
    public List field_78805_m;
    public final String field_78802_n;

    public ModelRenderer(ModelBase model, String name) {
        field_78801_a = model.field_78090_t;
        field_78799_b = model.field_78089_u;
        field_78802_n = name;
        model.field_78092_r.add(this);
    }

    public ModelRenderer(ModelBase model) {
        this(model, null);
    }

    public ModelRenderer(ModelBase model, int u, int v) {
        this(model);
        func_78784_a(u, v);
    }

    public ModelRenderer func_78784_a(int u, int v) {
        textureOffsetX = u;
        textureOffsetY = v;
        return this;
    }

    public ModelRenderer func_78789_a(float x, float y, float z, int w, int h, int d) {
        field_78804_l.add(new ModelBox(this, textureOffsetX, textureOffsetY, x, y, z, w, h, d, 0.0F));
        return this;
    }

    public void func_78790_a(float x, float y, float z, int w, int h, int d, float grow) {
        field_78804_l.add(new ModelBox(this, textureOffsetX, textureOffsetY, x, y, z, w, h, d, grow));
    }

    public void func_78793_a(float x, float y, float z) {
        field_78800_c = x;
        field_78797_d = y;
        field_78798_e = z;
    }

    public void func_78792_a(ModelRenderer child) {
        if (field_78805_m == null) field_78805_m = new ArrayList();
        field_78805_m.add(child);
    }

    public ModelRenderer func_78787_b(int width, int height) {
        field_78801_a = width;
        field_78799_b = height;
        return this;
    }

    /** Draws the part and its children; the stand-in draws nothing. */
    public void func_78785_a(float scale) {
    }

    /** Moves the drawing matrix onto this part; the stand-in has no matrix. */
    public void func_78794_c(float scale) {
    }
}
