// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.resources;

/** A resource manager that tells its listeners when the resources are (re)loaded. */
public interface IReloadableResourceManager extends IResourceManager {

    /** Keeps the listener and hands it the resources at once, as a reload would. */
    void func_110542_a(IResourceManagerReloadListener listener);
}
