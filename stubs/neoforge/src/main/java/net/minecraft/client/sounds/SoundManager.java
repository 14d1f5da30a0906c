// Stand-in for the game's SoundManager: keeps ticking sounds and ticks them; nothing is heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<TickableSoundInstance> ticking = new ArrayList<>();

    public void queueTickingSound(TickableSoundInstance sound) { ticking.add(sound); }

    public void stop(SoundInstance sound) { ticking.remove(sound); }

    public void tick() {
        for (TickableSoundInstance s : new ArrayList<>(ticking)) {
            s.tick();
            if (s.isStopped()) ticking.remove(s);
        }
    }
}
