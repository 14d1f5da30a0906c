// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;

public class EntityAIHurtByTarget extends EntityAITarget {
    private final boolean entityCallsForHelp;

    public EntityAIHurtByTarget(EntityCreature owner, boolean callHelp) { super(owner, false); entityCallsForHelp = callHelp; func_75248_a(1); }

    /**
     * The game also requires a new hit since the last start. This stub retargets on every check.
     */
    public boolean func_75250_a() { return func_75296_a(field_75299_d.func_70643_av(), false); }
    public void func_75249_e() {
        field_75299_d.func_70624_b(field_75299_d.func_70643_av());
        if (!entityCallsForHelp) return;
        double r = func_111175_f();
        for (Object o : field_75299_d.field_70170_p.func_72872_a(field_75299_d.getClass(), field_75299_d.field_70121_D.func_72314_b(r, 10.0D, r))) {
            EntityCreature c = (EntityCreature) o;
            if (c != field_75299_d && c.func_70638_az() == null) c.func_70624_b(field_75299_d.func_70643_av());
        }
    }
}
