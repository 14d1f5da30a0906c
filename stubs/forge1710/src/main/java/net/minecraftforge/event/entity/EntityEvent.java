// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.event.entity;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.entity.Entity;

public class EntityEvent extends Event {

    public final Entity entity;

    public EntityEvent(Entity entity) {
        this.entity = entity;
    }

    /** Posted from the entity's constructor, where mods attach their extended properties. */
    public static class EntityConstructing extends EntityEvent {
        public EntityConstructing(Entity entity) {
            super(entity);
        }
    }
}
