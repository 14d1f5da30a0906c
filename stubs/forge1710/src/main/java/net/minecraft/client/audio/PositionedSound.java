// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/** A sound at a place, with the volume, pitch and looping it was given. */
public abstract class PositionedSound implements ISound {

    protected float field_147662_b = 1.0F;
    protected float field_147663_c = 1.0F;
    protected float field_147660_d;
    protected float field_147661_e;
    protected float field_147658_f;
    protected boolean field_147659_g;
    protected ISound.AttenuationType field_147666_i = ISound.AttenuationType.LINEAR;

    protected PositionedSound(ResourceLocation sound) {
    }

    public boolean func_147657_c() {
        return field_147659_g;
    }
}
