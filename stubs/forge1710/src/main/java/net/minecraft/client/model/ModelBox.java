// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

/** A box of a model part, from its low to its high corner in model pixels. */
public class ModelBox {

    public final float field_78252_a;
    public final float field_78250_b;
    public final float field_78251_c;
    public final float field_78248_d;
    public final float field_78249_e;
    public final float field_78246_f;

    public ModelBox(ModelRenderer part, int u, int v, float x, float y, float z, int w, int h, int d, float grow) {
        field_78252_a = x;
        field_78250_b = y;
        field_78251_c = z;
        field_78248_d = x + w;
        field_78249_e = y + h;
        field_78246_f = z + d;
    }
}
