// Stand-in for the game's SoundInstance (sounds are not played).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();

    boolean isLooping();

    float getVolume();

    float getPitch();

    enum Attenuation {
        NONE, LINEAR
    }
}
