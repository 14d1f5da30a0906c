// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/** A plain positioned sound. */
public class PositionedSoundRecord extends PositionedSound {

    public PositionedSoundRecord(ResourceLocation sound, float volume, float pitch, float x, float y, float z) {
        super(sound);
        field_147662_b = volume;
        field_147663_c = pitch;
        field_147660_d = x;
        field_147661_e = y;
        field_147658_f = z;
    }

    /** A sound heard everywhere alike (a GUI click): volume 0.25, the given pitch, no fall-off. */
    public static PositionedSoundRecord func_147674_a(ResourceLocation sound, float pitch) {
        PositionedSoundRecord record = new PositionedSoundRecord(sound, 0.25F, pitch, 0.0F, 0.0F, 0.0F);
        record.field_147666_i = ISound.AttenuationType.NONE;
        return record;
    }
}
