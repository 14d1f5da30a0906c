// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

/** The chicken model: its head and body. */
public class ModelChicken extends ModelBase {

    public ModelRenderer field_78142_a;
    public ModelRenderer field_78140_b;
}
