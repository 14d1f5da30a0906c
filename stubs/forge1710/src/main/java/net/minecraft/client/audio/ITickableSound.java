// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.audio;

/** A sound updated every client tick until it says it is done. */
public interface ITickableSound extends ISound {

    boolean func_147667_k();

    void func_73660_a();
}
