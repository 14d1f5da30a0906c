// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.client.event.sound;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.SoundCategory;

/** Posted before the client plays a sound; listeners may replace the sound in result, or set it null to silence it. */
public class PlaySoundEvent17 extends Event {

    public final ISound sound;
    public final SoundCategory category;
    public ISound result;

    public PlaySoundEvent17(ISound sound, SoundCategory category) {
        this.sound = sound;
        this.category = category;
        result = sound;
    }
}
