// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.audio;

/** A sound the client plays. */
public interface ISound {

    /** True if the sound loops. */
    boolean func_147657_c();

    enum AttenuationType { NONE, LINEAR }
}
