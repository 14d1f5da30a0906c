// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.item.ItemStack;

/** Draws items; the stand-in draws nothing. */
public class RenderItem {

    public void func_82406_b(FontRenderer font, TextureManager textures, ItemStack stack, int x, int y) {
    }
}
