// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

/** The wolf model: its head and body. */
public class ModelWolf extends ModelBase {

    public ModelRenderer field_78185_a;
    public ModelRenderer field_78183_b;
}
