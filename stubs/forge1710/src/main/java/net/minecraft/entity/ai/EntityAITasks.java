// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EntityAITasks {
    public List field_75782_a = new ArrayList();
    private final List<EntityAITaskEntry> executingTaskEntries = new ArrayList<EntityAITaskEntry>();
    private int tickCount;

    public void func_75776_a(int priority, EntityAIBase task) { field_75782_a.add(new EntityAITaskEntry(priority, task)); }
    public void func_85156_a(EntityAIBase task) {
        Iterator it = field_75782_a.iterator();
        while (it.hasNext()) {
            EntityAITaskEntry e = (EntityAITaskEntry) it.next();
            if (e.field_75733_a == task) {
                if (executingTaskEntries.remove(e)) task.func_75251_c();
                it.remove();
            }
        }
    }

    /** Every third tick starts the tasks that may run and stops those that may not; then runs the running ones. */
    public void func_75774_a() {
        if (tickCount++ % 3 == 0) {
            for (Object o : new ArrayList(field_75782_a)) {
                EntityAITaskEntry e = (EntityAITaskEntry) o;
                boolean running = executingTaskEntries.contains(e);
                if (running) {
                    if (canUse(e) && e.field_75733_a.func_75253_b()) continue;
                    e.field_75733_a.func_75251_c();
                    executingTaskEntries.remove(e);
                }
                if (canUse(e) && e.field_75733_a.func_75250_a()) {
                    e.field_75733_a.func_75249_e();
                    executingTaskEntries.add(e);
                }
            }
        } else {
            Iterator<EntityAITaskEntry> it = executingTaskEntries.iterator();
            while (it.hasNext()) {
                EntityAITaskEntry e = it.next();
                if (!e.field_75733_a.func_75253_b()) { e.field_75733_a.func_75251_c(); it.remove(); }
            }
        }
        for (EntityAITaskEntry e : new ArrayList<EntityAITaskEntry>(executingTaskEntries)) e.field_75733_a.func_75246_d();
    }

    /** A task may run unless a running task of higher priority shares a mutex bit, or a running one of lower priority shares a bit and cannot be interrupted. */
    private boolean canUse(EntityAITaskEntry entry) {
        for (Object o : field_75782_a) {
            EntityAITaskEntry other = (EntityAITaskEntry) o;
            if (other == entry || !executingTaskEntries.contains(other)) continue;
            boolean shares = (entry.field_75733_a.func_75247_h() & other.field_75733_a.func_75247_h()) != 0;
            if (!shares) continue;
            if (entry.field_75731_b >= other.field_75731_b) return false;
            if (!other.field_75733_a.func_75252_g()) return false;
        }
        return true;
    }

    public class EntityAITaskEntry {
        public EntityAIBase field_75733_a;
        public int field_75731_b;

        public EntityAITaskEntry(int priority, EntityAIBase task) { field_75731_b = priority; field_75733_a = task; }
    }
}
