// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.resources;

import java.io.InputStream;

/** One resource of the loaded packs. */
public interface IResource {

    InputStream func_110527_b();
}
