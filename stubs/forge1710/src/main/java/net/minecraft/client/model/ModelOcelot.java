// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

/** The ocelot model: its head and body. */
public class ModelOcelot extends ModelBase {

    private ModelRenderer field_78156_g;
    private ModelRenderer field_78162_h;
}
