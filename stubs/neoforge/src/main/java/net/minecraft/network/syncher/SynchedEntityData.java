// Stand-in for the game's SynchedEntityData: keeps an entity's tracked values (no syncing).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new ConcurrentHashMap<>();
    private final Map<Integer, Object> values;
    private final SyncedDataHolder entity;

    private SynchedEntityData(SyncedDataHolder entity, Map<Integer, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    /** Ids continue from the superclass's ids, as in the game. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        // No upper bound is checked here; the game rejects ids above 254.
        int id;
        synchronized (ID_COUNTS) {
            if (ID_COUNTS.containsKey(clazz)) id = ID_COUNTS.get(clazz) + 1;
            else {
                id = 0;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass())
                    if (ID_COUNTS.containsKey(c)) {
                        id = ID_COUNTS.get(c) + 1;
                        break;
                    }
            }
            ID_COUNTS.put(clazz, id);
        }
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + entity);
        return (T) values.get(key.id());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + entity);
        // Stores the new value even when it equals the old one; in that case the game keeps the
        // old object.
        Object old = values.put(key.id(), value);
        if (!java.util.Objects.equals(old, value)) entity.onSyncedDataUpdated(key);
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(SyncedDataHolder entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
            values.put(key.id(), value);
            return this;
        }

        /**
         * Does not check that every id up to the highest has been defined; the game's build throws
         * if one is missing.
         */
        public SynchedEntityData build() { return new SynchedEntityData(entity, values); }
    }
}
