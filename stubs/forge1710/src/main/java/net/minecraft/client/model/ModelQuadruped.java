// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

/** A four-legged model: head and body, with the head offsets used when drawn as a child. */
public class ModelQuadruped extends ModelBase {

    public ModelRenderer field_78150_a;
    public ModelRenderer field_78148_b;
    protected float field_78145_g = 8.0F;
    protected float field_78151_h = 4.0F;
}
