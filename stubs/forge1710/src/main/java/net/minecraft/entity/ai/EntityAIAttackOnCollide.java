// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.pathfinding.PathEntity;

public class EntityAIAttackOnCollide extends EntityAIBase {
    protected EntityCreature field_75441_b;
    private int attackTick;
    private final double speedTowardsTarget;
    private final boolean longMemory;
    private PathEntity entityPathEntity;
    private final Class classTarget;
    private int delay;

    /**
     * The target class is dropped, so the class check in func_75250_a never applies. The game
     * stores it and attacks only that class.
     */
    public EntityAIAttackOnCollide(EntityCreature e, Class target, double speed, boolean memory) { this(e, speed, memory); }
    public EntityAIAttackOnCollide(EntityCreature e, double speed, boolean memory) { field_75441_b = e; speedTowardsTarget = speed; longMemory = memory; classTarget = null; func_75248_a(3); }

    public boolean func_75250_a() {
        EntityLivingBase t = field_75441_b.func_70638_az();
        if (t == null || !t.func_70089_S() || classTarget != null && !classTarget.isAssignableFrom(t.getClass())) return false;
        if (--delay <= 0) {
            entityPathEntity = field_75441_b.func_70661_as().func_75494_a(t);
            delay = 4 + field_75441_b.func_70681_au().nextInt(7);
            return entityPathEntity != null;
        }
        return true;
    }
    public boolean func_75253_b() {
        EntityLivingBase t = field_75441_b.func_70638_az();
        // With longMemory the game also requires the target to stay within the attacker's home
        // range. This stub skips that check.
        return t != null && t.func_70089_S() && (longMemory || !field_75441_b.func_70661_as().func_75500_f());
    }
    public void func_75249_e() { field_75441_b.func_70661_as().func_75484_a(entityPathEntity, speedTowardsTarget); delay = 0; }
    public void func_75251_c() { field_75441_b.func_70661_as().func_75499_g(); }
    /** Chases the target and hits it every 20 ticks once within reach. */
    public void func_75246_d() {
        EntityLivingBase t = field_75441_b.func_70638_az();
        field_75441_b.func_70671_ap().func_75651_a(t, 30.0F, 30.0F);
        if ((longMemory || field_75441_b.func_70635_at().func_75522_a(t)) && --delay <= 0) {
            delay = 4 + field_75441_b.func_70681_au().nextInt(7);
            field_75441_b.func_70661_as().func_75497_a(t, speedTowardsTarget);
        }
        attackTick = Math.max(attackTick - 1, 0);
        double reach = field_75441_b.field_70130_N * 2.0F * field_75441_b.field_70130_N * 2.0F + t.field_70130_N;
        if (field_75441_b.func_70092_e(t.field_70165_t, t.field_70121_D.field_72338_b, t.field_70161_v) <= reach && attackTick <= 0) {
            attackTick = 20;
            // This stub swings even empty-handed. The game swings only when the attacker holds an
            // item.
            field_75441_b.func_71038_i();
            field_75441_b.func_70652_k(t);
        }
    }
}
