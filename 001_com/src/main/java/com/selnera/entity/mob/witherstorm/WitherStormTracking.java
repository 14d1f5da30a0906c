/*
 * Adjusts the server-side tracking of one entity: it reads the tracker's id-to-entry map through
 * reflection, sets the entry's range, drops watchers who no longer watch the entity's chunk, and
 * then rechecks every world player against the entry.
 */
package com.selnera.entity.mob.witherstorm;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityTracker;
import net.minecraft.entity.EntityTrackerEntry;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.IntHashMap;
import net.minecraft.world.WorldServer;

final class WitherStormTracking {
    private static final Field ENTRIES = ReflectionHelper.findField(EntityTracker.class, "trackedEntityIDs", "field_72794_c");
    private WitherStormTracking() {}

    static void refresh(Entity entity, double distance) {
        WorldServer world = (WorldServer) entity.field_70170_p;
        EntityTracker tracker = world.func_73039_n();
        try {
            EntityTrackerEntry entry = (EntityTrackerEntry) ((IntHashMap) ENTRIES.get(tracker)).func_76041_a(entity.func_145782_y());
            // An entity with no tracker entry is left unchanged.
            if (entry == null) return;
            // Distance rounds up to a whole 16 blocks: 150 gives 160.
            int range = (int) Math.ceil(distance / 16.0) * 16;
            entry.field_73130_b = range;
            // Iterates a copy of the watcher set because the loop may remove players from it.
            for (Object value : entry.field_73134_o.toArray()) {
                EntityPlayerMP player = (EntityPlayerMP) value;
                // Drop players that no longer watch the entity's chunk
                if (!world.func_73040_p().func_72694_a(player, entity.field_70176_ah, entity.field_70164_aj))
                    entry.func_73118_a(player);
            }
            entry.func_73125_b(entity.field_70170_p.field_73010_i);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Cannot access Wither Storm entity tracking", exception);
        }
    }
}
