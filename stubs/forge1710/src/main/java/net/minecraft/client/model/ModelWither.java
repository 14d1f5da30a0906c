// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

/** The wither model: three body bones and three heads. */
public class ModelWither extends ModelBase {

    private ModelRenderer[] field_82905_a = new ModelRenderer[3];
    private ModelRenderer[] field_82904_b = new ModelRenderer[3];

    public ModelWither() {
        field_78090_t = 64;
        field_78089_u = 64;
        field_82905_a[0] = new ModelRenderer(this, 0, 16);
        field_82905_a[0].func_78789_a(-10, 3.9F, -0.5F, 20, 3, 3);
        field_82905_a[1] = new ModelRenderer(this, 0, 22);
        field_82905_a[1].func_78793_a(-2, 6.9F, -0.5F);
        field_82905_a[1].func_78789_a(0, 0, 0, 3, 10, 3);
        field_82905_a[2] = new ModelRenderer(this, 12, 22);
        field_82905_a[2].func_78789_a(0, 0, 0, 3, 6, 3);
        field_82904_b[0] = new ModelRenderer(this, 0, 0);
        field_82904_b[0].func_78789_a(-4, -4, -4, 8, 8, 8);
        for (int i = 1; i < 3; i++) {
            field_82904_b[i] = new ModelRenderer(this, 32, 0);
            field_82904_b[i].func_78789_a(-4, -4, -4, 6, 6, 6);
            field_82904_b[i].func_78793_a(i == 1 ? -8 : 10, 4, 0);
        }
    }
}
