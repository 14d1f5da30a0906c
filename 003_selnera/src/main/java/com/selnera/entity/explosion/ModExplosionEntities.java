/*
 * Registers one entity type for EntityExplosionHbm in the "hbm" namespace through a deferred
 * register, which only takes effect once register attaches it to the mod event bus.
 */
package com.selnera.entity.explosion;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Deferred registration for the explosion entity.
 */
public final class ModExplosionEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "hbm");

    /**
     * The supplier runs when registration fires and builds a 0.98-block cube that clients track
     * within 64 blocks and that is updated every 3 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EntityExplosionHbm>> EXPLOSION_HBM =
            ENTITY_TYPES.register("entity_explosion_hbm", () ->
                    EntityType.Builder.of(EntityExplosionHbm::new, MobCategory.MISC)
                            .sized(0.98f, 0.98f)
                            .clientTrackingRange(64)
                            .updateInterval(3)
                            .build("entity_explosion_hbm"));

    private ModExplosionEntities() {
    }

    public static void register(IEventBus modBus) {
        // Without this call the entity type is never registered.
        ENTITY_TYPES.register(modBus);
    }
}
