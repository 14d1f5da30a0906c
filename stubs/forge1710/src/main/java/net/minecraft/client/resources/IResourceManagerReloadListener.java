// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.resources;

/** Told when the resource packs are (re)loaded. */
public interface IResourceManagerReloadListener {

    void func_110549_a(IResourceManager manager);
}
