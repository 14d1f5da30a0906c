// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.resources;

import java.io.IOException;
import net.minecraft.util.ResourceLocation;

/** Finds resources in the loaded packs. */
public interface IResourceManager {

    IResource func_110536_a(ResourceLocation location) throws IOException;
}
