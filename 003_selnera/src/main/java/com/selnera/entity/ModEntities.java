/*
 * Registers the mod's projectile entity types in the "hbm" namespace through one DeferredRegister.
 * Each holder field goes through the private factory helper, which gives every type the same
 * category, tracking and update settings and differs only in id, constructor and hitbox size. The
 * types are built only when register(IEventBus) attaches the register to the mod bus and it fires.
 * Until then the holders cannot be resolved.
 */
package com.selnera.entity;

import com.selnera.entity.explosion.ModExplosionEntities;
import com.selnera.entity.grenade.EntityGrenadeHbm;
import com.selnera.entity.missile.EntityMissileHbm;
import com.selnera.entity.projectile.EntityBulletHbm;
import com.selnera.entity.projectile.EntityChemicalHbm;
import com.selnera.entity.projectile.EntityFireHbm;
import com.selnera.entity.projectile.EntityRocketHbm;
import com.selnera.entity.projectile.EntityShrapnelHbm;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Deferred registration for the projectile entities (ids hbm:entity_*_hbm). */
public final class ModEntities {

    /**
     * This must be declared before the holder fields. Static fields initialise in text order, and
     * each holder's initialiser calls register on this field.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "hbm");

    /**
     * Bullets, grenades, fire, chemical and shrapnel all use a 0.25 hitbox. Rockets use 0.5 and
     * missiles 1.0.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EntityBulletHbm>> BULLET_HBM =
            register("entity_bullet_hbm", EntityBulletHbm::new, 0.25f);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityRocketHbm>> ROCKET_HBM =
            register("entity_rocket_hbm", EntityRocketHbm::new, 0.5f);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityMissileHbm>> MISSILE_HBM =
            register("entity_missile_hbm", EntityMissileHbm::new, 1.0f);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityGrenadeHbm>> GRENADE_HBM =
            register("entity_grenade_hbm", EntityGrenadeHbm::new, 0.25f);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityFireHbm>> FIRE_HBM =
            register("entity_fire_hbm", EntityFireHbm::new, 0.25f);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityChemicalHbm>> CHEMICAL_HBM =
            register("entity_chemical_hbm", EntityChemicalHbm::new, 0.25f);
    public static final DeferredHolder<EntityType<?>, EntityType<EntityShrapnelHbm>> SHRAPNEL_HBM =
            register("entity_shrapnel_hbm", EntityShrapnelHbm::new, 0.25f);

    private ModEntities() {}

    /**
     * The EntityType is built inside the supplier, so nothing is constructed until the register
     * fires. The hitbox is a square column: sized(size, size) sets width and height equal, so 0.5
     * gives 0.5 × 0.5. updateInterval(1) sends position updates every tick.
     * clientTrackingRange(64) sets how far clients keep tracking the entity.
     */
    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(
            String id, EntityType.EntityFactory<T> factory, float size) {
        return ENTITY_TYPES.register(id, () -> EntityType.Builder.of(factory, MobCategory.MISC)
                .sized(size, size)
                .clientTrackingRange(64)
                .updateInterval(1)
                .build(id));
    }

    /** Also attaches the explosion entity's register, which nothing else hands to the bus. */
    public static void register(IEventBus modBus) {
        // Without this call none of the holders above ever resolve.
        ENTITY_TYPES.register(modBus);
        ModExplosionEntities.register(modBus);
    }
}
