// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

/** The horse model: its head, lower jaw and body. */
public class ModelHorse extends ModelBase {

    private ModelRenderer field_110709_a;
    private ModelRenderer field_110708_c;
    private ModelRenderer field_110715_k;
}
