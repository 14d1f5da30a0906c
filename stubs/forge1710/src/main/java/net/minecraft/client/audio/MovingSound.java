// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/** A sound that moves or changes while it plays, until it sets itself done. */
public abstract class MovingSound extends PositionedSound implements ITickableSound {

    protected boolean field_147668_j;

    protected MovingSound(ResourceLocation sound) {
        super(sound);
    }

    public boolean func_147667_k() {
        return field_147668_j;
    }
}
