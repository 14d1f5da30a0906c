// Stand-in for the game's vanilla particle types (particles are not drawn).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Only five particle types are registered, a small part of the game's list.
 */
public final class ParticleTypes {
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke");
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");

    private ParticleTypes() {
    }

    private static SimpleParticleType register(String id) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, id, new SimpleParticleType());
    }
}
