// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.network.Packet;
import net.minecraft.util.IntHashMap;
import net.minecraft.world.WorldServer;

public class EntityTracker {
    private final WorldServer theWorld;
    private final Set<EntityTrackerEntry> trackedEntities = new HashSet<EntityTrackerEntry>();
    private final IntHashMap field_72794_c = new IntHashMap();

    public EntityTracker(WorldServer world) { theWorld = world; }

    /**
     * Every entity gets range 80 here, while the game picks range and update rate by entity type.
     */
    public void func_72786_a(Entity e) { func_72791_a(e, 80); }
    public void func_72791_a(Entity e, int range) {
        if (field_72794_c.func_76037_b(e.func_145782_y())) return;
        EntityTrackerEntry entry = new EntityTrackerEntry(e, range);
        trackedEntities.add(entry);
        field_72794_c.func_76038_a(e.func_145782_y(), entry);
        entry.func_73125_b(theWorld.field_73010_i);
    }
    /** Tracks every loaded entity, drops the dead ones and updates who watches what. */
    public void func_72788_a() {
        // Unlike the game, which starts tracking entities as they spawn, this stub re-adds every
        // loaded entity on each update.
        for (Object o : theWorld.field_72996_f) func_72786_a((Entity) o);
        java.util.Iterator<EntityTrackerEntry> it = trackedEntities.iterator();
        while (it.hasNext()) {
            EntityTrackerEntry entry = it.next();
            if (entry.field_73132_a.field_70128_L || !theWorld.field_72996_f.contains(entry.field_73132_a)) { it.remove(); field_72794_c.func_76049_d(entry.field_73132_a.func_145782_y()); }
            else entry.func_73125_b(theWorld.field_73010_i);
        }
    }
    public void func_151247_a(Entity e, Packet packet) {
        EntityTrackerEntry entry = (EntityTrackerEntry) field_72794_c.func_76041_a(e.func_145782_y());
        if (entry != null) entry.func_151259_a(packet);
    }
}
