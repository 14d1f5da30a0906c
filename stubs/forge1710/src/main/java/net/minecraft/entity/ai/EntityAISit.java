// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.ai;

import net.minecraft.entity.passive.EntityTameable;

public class EntityAISit extends EntityAIBase {
    private final EntityTameable theEntity;
    private boolean field_75271_b;

    public EntityAISit(EntityTameable entity) { theEntity = entity; func_75248_a(5); }

    public boolean func_75250_a() { return theEntity.func_70909_n() && !theEntity.func_70090_H() && theEntity.field_70122_E && field_75271_b; }
    public void func_75249_e() { theEntity.func_70661_as().func_75499_g(); theEntity.func_70904_g(true); }
    public void func_75251_c() { theEntity.func_70904_g(false); }
    public void func_75270_a(boolean sitting) { field_75271_b = sitting; }
}
