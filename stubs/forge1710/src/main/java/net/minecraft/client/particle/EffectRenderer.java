// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.World;

/** Keeps the particles of the client world and ticks them; the dead ones are dropped. Draws nothing. */
public class EffectRenderer {

    private final List<EntityFX> particles = new ArrayList<>();

    public void func_78873_a(EntityFX particle) {
        particles.add(particle);
    }

    /** One client tick of every particle. */
    public void func_78868_a() {
        for (EntityFX particle : new ArrayList<>(particles)) {
            particle.func_70071_h_();
            if (particle.field_70128_L) particles.remove(particle);
        }
    }

    /** Drops all particles: the client changed (or left) its world. */
    public void func_78870_a(World world) {
        particles.clear();
    }
}
