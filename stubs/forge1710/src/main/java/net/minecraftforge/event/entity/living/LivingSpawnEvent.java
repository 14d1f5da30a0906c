// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.event.entity.living;

import cpw.mods.fml.common.eventhandler.Cancelable;
import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class LivingSpawnEvent extends LivingEvent {

    public final World world;
    public final float x;
    public final float z;

    public LivingSpawnEvent(EntityLiving entity, World world, float x, float y, float z) {
        super(entity);
        this.world = world;
        this.x = x;
        this.z = z;
    }

    /** Asks whether a mob may spawn here; a result of DENY or ALLOW overrides the usual checks. */
    public static class CheckSpawn extends LivingSpawnEvent {
        public CheckSpawn(EntityLiving entity, World world, float x, float y, float z) {
            super(entity, world, x, y, z);
        }
    }

    /** Posted before a spawned mob gets its usual equipment; cancelling skips it. */
    @Cancelable
    public static class SpecialSpawn extends LivingSpawnEvent {
        public SpecialSpawn(EntityLiving entity, World world, float x, float y, float z) {
            super(entity, world, x, y, z);
        }
    }
}
