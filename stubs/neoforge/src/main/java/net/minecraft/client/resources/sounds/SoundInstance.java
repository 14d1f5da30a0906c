// Stand-in for the game's SoundInstance (sounds are not played).
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    enum Attenuation {
        NONE, LINEAR
    }
}
