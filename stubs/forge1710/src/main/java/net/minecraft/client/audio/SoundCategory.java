// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.audio;

/** The volume slider a sound belongs to. */
public enum SoundCategory {
    MASTER, MUSIC, AMBIENT, ANIMALS
}
