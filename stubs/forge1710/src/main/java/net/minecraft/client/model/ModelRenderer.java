// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

/** One part of a model: its boxes, its rotation point and angles, and the parts hung from it. */
public class ModelRenderer {

    public float field_78800_c;
    public float field_78797_d;
    public float field_78798_e;
    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    public boolean field_78806_j = true;
    public boolean field_78807_k;
    public List field_78804_l = new ArrayList();
    public List field_78805_m;

    public ModelRenderer(ModelBase model) {
    }

    /** A part whose boxes take their texture from (u, v); the stand-in draws no texture. */
    public ModelRenderer(ModelBase model, int u, int v) {
    }

    public ModelRenderer func_78789_a(float x, float y, float z, int w, int h, int d) {
        field_78804_l.add(new ModelBox(this, 0, 0, x, y, z, w, h, d, 0.0F));
        return this;
    }

    public void func_78790_a(float x, float y, float z, int w, int h, int d, float grow) {
        field_78804_l.add(new ModelBox(this, 0, 0, x, y, z, w, h, d, grow));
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

    /** Draws the part and its children; the stand-in draws nothing. */
    public void func_78785_a(float scale) {
    }

    /** Moves the drawing matrix onto this part; the stand-in has no matrix. */
    public void func_78794_c(float scale) {
    }
}
