// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;

public class EntityAIWatchClosest extends EntityAIBase {
    private final EntityLiving theWatcher;
    protected Entity field_75334_a;
    private final float maxDistanceForPlayer, chance;
    private int lookTime;
    private final Class watchedClass;

    public EntityAIWatchClosest(EntityLiving e, Class cls, float range) { this(e, cls, range, 0.02F); }
    public EntityAIWatchClosest(EntityLiving e, Class cls, float range, float chance) { theWatcher = e; watchedClass = cls; maxDistanceForPlayer = range; this.chance = chance; func_75248_a(2); }

    public boolean func_75250_a() {
        if (theWatcher.func_70681_au().nextFloat() >= chance) return false;
        if (theWatcher.func_70638_az() != null) field_75334_a = theWatcher.func_70638_az();
        if (watchedClass == EntityPlayer.class) field_75334_a = theWatcher.field_70170_p.func_72890_a(theWatcher, maxDistanceForPlayer);
        else {
            Entity best = null;
            double bestD = Double.MAX_VALUE;
            for (Object o : theWatcher.field_70170_p.func_72872_a(watchedClass, theWatcher.field_70121_D.func_72314_b(maxDistanceForPlayer, 3.0D, maxDistanceForPlayer))) {
                Entity c = (Entity) o;
                double d = c.func_70068_e(theWatcher);
                if (c != theWatcher && d < bestD) { best = c; bestD = d; }
            }
            field_75334_a = best;
        }
        return field_75334_a != null;
    }
    public boolean func_75253_b() { return field_75334_a.func_70089_S() && theWatcher.func_70068_e(field_75334_a) <= maxDistanceForPlayer * maxDistanceForPlayer && lookTime > 0; }
    public void func_75249_e() { lookTime = 40 + theWatcher.func_70681_au().nextInt(40); }
    public void func_75251_c() { field_75334_a = null; }
    public void func_75246_d() {
        // Uses a fixed pitch speed of 40, while the game class passes the watcher's vertical face
        // speed, which is 40 unless an entity overrides it.
        theWatcher.func_70671_ap().func_75650_a(field_75334_a.field_70165_t, field_75334_a.field_70163_u + field_75334_a.func_70047_e(), field_75334_a.field_70161_v, 10.0F, 40.0F);
        --lookTime;
    }
}
