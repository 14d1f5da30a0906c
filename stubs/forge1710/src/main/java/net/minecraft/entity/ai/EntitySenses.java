// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;

public class EntitySenses {
    private final EntityLiving entity;
    private final List<Entity> seen = new ArrayList<Entity>(), unseen = new ArrayList<Entity>();

    public EntitySenses(EntityLiving entity) { this.entity = entity; }

    public void func_75523_a() { seen.clear(); unseen.clear(); }
    public boolean func_75522_a(Entity e) {
        if (seen.contains(e)) return true;
        if (unseen.contains(e)) return false;
        boolean can = entity.func_70685_l(e);
        (can ? seen : unseen).add(e);
        return can;
    }
}
