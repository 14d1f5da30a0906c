/*
 * Plays sounds from a WitherStormSoundPacket and keeps a static list of the ones started. play
 * prunes stale entries, returns early if that boss already has the same cue, evicts that boss's
 * first-listed entry once it has six, then starts a new instance. Each instance recomputes its
 * volume and played position on every func_73660_a call.
 */
package com.selnera.sound;

import com.selnera.packet.toclient.WitherStormSoundPacket;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.MovingSound;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

@SideOnly(Side.CLIENT)
public final class WitherStormSound extends MovingSound {

    /**
     * Kept in insertion order, so the first entry found for a boss is the oldest one still listed.
     */
    private static final List<WitherStormSound> active = new ArrayList<>();

    /**
     * Compared by identity with the current world in play and func_73660_a.
     */
    private final WeakReference<World> world;
    private final int boss;
    private final String cue;
    private final double x;
    private final double y;
    private final double z;
    private final float gain;
    private int age;

    private WitherStormSound(World world, WitherStormSoundPacket packet) {
        super(new ResourceLocation(packet.sound));
        this.world = new WeakReference<>(world);

        this.boss = packet.boss;
        this.cue = packet.sound;
        this.x = packet.x;
        this.y = packet.y;
        this.z = packet.z;
        // Clamped to 0..1, so a volume of 1.7 becomes 1.
        this.gain = Math.max(0, Math.min(1, packet.volume));

        this.field_147663_c = Math.max(0.5F, Math.min(2, packet.pitch));
        this.field_147666_i = ISound.AttenuationType.NONE;
        this.field_147659_g = false;
        // Called here so that position and volume are set before the sound first plays.
        this.func_73660_a();
    }

    public static void play(World world, WitherStormSoundPacket packet) {
        Minecraft mc = Minecraft.func_71410_x();

        // Pruning comes before the duplicate and count checks, so ended sounds neither block a
        // replay nor count toward the cap.
        active.removeIf(playing -> playing.world.get() != world || playing.field_147668_j
                || !mc.func_147118_V().func_147692_c(playing));

        for (WitherStormSound playing : active)
            if (playing.boss == packet.boss && playing.cue.equals(packet.sound))
                return;

        int count = 0;
        for (WitherStormSound playing : active)
            if (playing.boss == packet.boss)
                count++;

        // cap the sounds per boss by stopping the oldest one
        if (count >= 6) {
            WitherStormSound oldest = null;
            for (WitherStormSound playing : active)
                if (playing.boss == packet.boss) {
                    oldest = playing;
                    break;
                }
            if (oldest != null) {
                oldest.field_147668_j = true;
                mc.func_147118_V().func_147683_b(oldest);
                active.remove(oldest);
            }
        }

        WitherStormSound sound = new WitherStormSound(world, packet);
        active.add(sound);
        mc.func_147118_V().func_147682_a(sound);
    }

    @Override
    public void func_73660_a() {
        Minecraft mc = Minecraft.func_71410_x();
        Entity listener = mc.field_71451_h;

        // age rises on every call, so the sound ends after 1200 calls, or sooner if the world
        // changes or there is no listener.
        if (mc.field_71441_e != world.get() || listener == null || ++age > 1200) {
            this.field_147668_j = true;
            this.field_147659_g = false;
            return;
        }

        double dx = x - listener.field_70165_t;
        double dy = y - listener.field_70163_u;
        double dz = z - listener.field_70161_v;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // fades out towards 768 blocks on top of the distance falloff
        double edge = Math.max(0, 1 - Math.pow(distance / 768, 4));
        // At 96 blocks the edge is about 0.9998 and the divisor is 2, giving about half the gain.
        // At 768 blocks or more, edge is 0.
        this.field_147662_b = (float) (gain * edge / (1 + distance / 96));

        // keep the played position within 8 blocks of the listener, in the source's direction
        double positionScale = distance > 8 ? 8 / distance : 1;
        // For a source 40 blocks away, the scale is 0.2, so the sound plays 8 blocks away in the
        // same direction.
        this.field_147660_d = (float) (listener.field_70165_t + dx * positionScale);
        this.field_147661_e = (float) (listener.field_70163_u + dy * positionScale);
        this.field_147658_f = (float) (listener.field_70161_v + dz * positionScale);
    }
}
