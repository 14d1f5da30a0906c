// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.client;

import net.minecraft.item.ItemStack;

/** Draws an item in a given place (in the world, held, in an inventory) instead of its icon. */
public interface IItemRenderer {

    enum ItemRenderType { ENTITY, INVENTORY, FIRST_PERSON_MAP }

    enum ItemRendererHelper { }

    boolean handleRenderType(ItemStack item, ItemRenderType type);

    boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper);

    void renderItem(ItemRenderType type, ItemStack item, Object... data);
}
