// Stand-in for the game's DamageSources; a damage type is made from its key (no data packs).
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final Map<ResourceKey<DamageType>, Holder<DamageType>> TYPES = new ConcurrentHashMap<>();

    public DamageSources(RegistryAccess registries) {
    }

    private static Holder<DamageType> type(ResourceKey<DamageType> key) {
        // msgId becomes the key's path, where the game's registered on_fire type has msgId onFire.
        return TYPES.computeIfAbsent(key, k -> Holder.direct(new DamageType(k.location().getPath())));
    }

    public DamageSource source(ResourceKey<DamageType> key) { return source(key, null, null); }

    public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return source(key, entity, entity); }

    /**
     * Both entities are dropped, unlike the game's source, which keeps them.
     */
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(type(key));
    }

    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }

    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }

    public DamageSource mobProjectile(Entity projectile, LivingEntity thrower) { return source(DamageTypes.MOB_PROJECTILE, projectile, thrower); }

    public DamageSource explosion(Entity direct, Entity causing) {
        return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
