// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.client.event.sound.PlaySoundEvent17;
import net.minecraftforge.common.MinecraftForge;

/**
 * Plays sounds nowhere: keeps the sounds that are playing. A looping sound plays until stopped or (a tickable one)
 * done; any other sound ends at the next tick. Listeners of PlaySoundEvent17 may replace or silence a sound.
 */
public class SoundHandler {

    private final List<ISound> playing = new ArrayList<>();

    public void func_147682_a(ISound sound) {
        PlaySoundEvent17 event = new PlaySoundEvent17(sound, SoundCategory.MASTER);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.result != null && !playing.contains(event.result)) playing.add(event.result);
    }

    public void func_147683_b(ISound sound) {
        playing.remove(sound);
    }

    public boolean func_147692_c(ISound sound) {
        return playing.contains(sound);
    }

    /** One client tick: updates the tickable sounds and drops the ones that ended. */
    public void func_73660_a() {
        for (ISound sound : new ArrayList<>(playing)) {
            if (sound instanceof ITickableSound) ((ITickableSound) sound).func_73660_a();
            if (sound instanceof ITickableSound ? ((ITickableSound) sound).func_147667_k() : !sound.func_147657_c()) playing.remove(sound);
        }
    }
}
