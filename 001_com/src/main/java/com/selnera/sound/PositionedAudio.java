package com.selnera.sound;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ITickableSound;
import net.minecraft.client.audio.PositionedSound;
import net.minecraft.util.ResourceLocation;

/**
 * This util represents a sound event at a fixed position.
 */
@SideOnly(Side.CLIENT)
public final class PositionedAudio extends AudioWrapper {

    /**
     * This one instance is shared by start, stop and isPlaying, so all three act on the same
     * playback.
     */
    private final Sound sound;

    /**
     * @param name   The resource name of the sound
     * @param x      The x position of the sound
     * @param y      The y position of the sound
     * @param z      The z position of the sound
     * @param volume The volume of the sound
     * @param pitch  The pitch of the sound
     * @param repeat Whether the sound repeats
     */
    public PositionedAudio(String name, float x, float y, float z, float volume, float pitch, boolean repeat) {
        sound = new Sound(name, x, y, z, volume, pitch, repeat);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startSound() {

        Minecraft.func_71410_x().func_147118_V().func_147682_a(sound);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopSound() {
        Minecraft.func_71410_x().func_147118_V().func_147683_b(sound);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPlaying() {
        // Reports only on this wrapper's own sound instance. A separately created sound with the
        // same name is not counted.
        return Minecraft.func_71410_x().func_147118_V().func_147692_c(sound);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateVolume(float volume) {
        sound.volume(volume);
    }

    /**
     * Internal implementation of the positioned sound
     */
    private static final class Sound extends PositionedSound implements ITickableSound {

        /**
         * Copies the arguments straight into the base class's position, volume, pitch and repeat
         * fields, with no range checks.
         */
        Sound(String name, float x, float y, float z, float volume, float pitch, boolean repeat) {
            super(new ResourceLocation(name));

            this.field_147660_d = x;
            this.field_147661_e = y;
            this.field_147658_f = z;

            this.field_147662_b = volume;
            this.field_147663_c = pitch;
            this.field_147659_g = repeat;
        }

        void volume(float volume) {
            this.field_147662_b = volume;
        }

        @Override
        public void func_73660_a() {
        }

        @Override
        public boolean func_147667_k() {
            return false;
        }
    }
}
