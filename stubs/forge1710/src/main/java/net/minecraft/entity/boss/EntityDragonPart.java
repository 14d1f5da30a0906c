// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.boss;

import net.minecraft.entity.Entity;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;

public class EntityDragonPart extends Entity {
    public final IEntityMultiPart field_70259_a;

    /**
     * The name is dropped here, while the game class keeps it in a public field.
     */
    public EntityDragonPart(IEntityMultiPart owner, String name, float width, float height) {
        super(owner.func_82194_d());
        func_70105_a(width, height);
        field_70259_a = owner;
    }

    protected void func_70088_a() { }
    protected void func_70037_a(NBTTagCompound tag) { }
    protected void func_70014_b(NBTTagCompound tag) { }
    public boolean func_70067_L() { return true; }
    public boolean func_70097_a(DamageSource source, float amount) { return !func_85032_ar() && field_70259_a.func_70965_a(this, source, amount); }
    public boolean func_70028_i(Entity e) { return this == e || field_70259_a == e; }
}
