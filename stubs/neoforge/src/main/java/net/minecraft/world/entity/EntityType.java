// Stand-in for the game's EntityType: a factory plus size.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Cow> COW = register("cow", Builder.of(Cow::new, MobCategory.CREATURE).sized(0.9F, 1.4F));
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F));
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM =
            register("item", Builder.<net.minecraft.world.entity.item.ItemEntity>of(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(id));
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public String getDescriptionId() {
        if (descriptionId == null) {
            var id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
            descriptionId = "entity." + id.getNamespace() + "." + id.getPath();
        }
        return descriptionId;
    }

    public net.minecraft.network.chat.Component getDescription() { return net.minecraft.network.chat.Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this)); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>(null, category); }

        public Builder<T> sized(float w, float h) {
            width = w;
            height = h;
            return this;
        }

        /**
         * The range is ignored in this stub, unlike the game, whose builder stores it as the
         * type's client tracking range.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }

        /**
         * The interval is ignored here, unlike the game, which stores it as the type's update
         * interval.
         */
        public Builder<T> updateInterval(int interval) { return this; }

        public EntityType<T> build(String id) { return new EntityType<>(factory, category, width, height); }
    }
}
