// Stand-in for NeoForge's LivingDamageEvent: Post fires after a living entity has taken damage.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
    protected LivingDamageEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Post extends LivingDamageEvent {
        private final float newDamage;

        public Post(LivingEntity entity, float newDamage) {
            super(entity);
            this.newDamage = newDamage;
        }

        public float getNewDamage() { return newDamage; }
    }
}
