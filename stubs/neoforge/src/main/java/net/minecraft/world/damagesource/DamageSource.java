// Stand-in for the game's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final ResourceKey<DamageType> key;
    private final Entity causingEntity;
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.key = key;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Entity getEntity() { return causingEntity; }

    public String getMsgId() { return type.value().msgId(); }

    @Override
    public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
