// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.IIcon;

/** What blocks and items register their icons with. */
public interface IIconRegister {

    IIcon func_94245_a(String name);
}
