// Stand-in for the game's AbstractSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Only fields and a constructor are here; the game's class also has the getters its SoundInstance
 * interface requires, such as volume, pitch and position.
 */
public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected double x;
    protected double y;
    protected double z;
    protected boolean looping;
    protected int delay;
    protected SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;
    protected boolean relative;

    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this.location = event.getLocation();
        this.source = source;
        this.random = random;
    }
}
