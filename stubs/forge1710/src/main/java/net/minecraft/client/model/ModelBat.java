// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

/** The bat model: its head. */
public class ModelBat extends ModelBase {

    private ModelRenderer field_82895_a;
}
