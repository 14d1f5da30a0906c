// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.ModContainer;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;

/** The entities mods register, under "modid.name" in the game's entity list. */
public class EntityRegistry {

    private static final EntityRegistry INSTANCE = new EntityRegistry();
    private final Map<Class<? extends Entity>, EntityRegistration> registrations = new HashMap<>();

    public static class EntityRegistration {
        private final ModContainer container;
        private final String entityName;

        EntityRegistration(ModContainer container, String entityName) {
            this.container = container;
            this.entityName = entityName;
        }

        public ModContainer getContainer() {
            return container;
        }

        public String getEntityName() {
            return entityName;
        }
    }

    public static EntityRegistry instance() {
        return INSTANCE;
    }

    public static void registerModEntity(Class<? extends Entity> entityClass, String entityName, int id, Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        ModContainer container = Loader.instance().getModContainer(mod);
        String name = container.getModId() + "." + entityName;
        if (EntityList.field_75625_b.containsKey(name)) throw new IllegalArgumentException("Entity name " + name + " is already registered");
        EntityList.field_75625_b.put(name, entityClass);
        EntityList.field_75626_c.put(entityClass, name);
        INSTANCE.registrations.put(entityClass, new EntityRegistration(container, entityName));
    }

    /** The registration of an entity class, or (when asked to keep looking) of its nearest registered superclass. */
    public EntityRegistration lookupModSpawn(Class<? extends Entity> clazz, boolean keepLooking) {
        for (Class<?> c = clazz; c != null && Entity.class.isAssignableFrom(c); c = keepLooking ? c.getSuperclass() : null) {
            EntityRegistration registration = registrations.get(c);
            if (registration != null) return registration;
        }
        return null;
    }
}
