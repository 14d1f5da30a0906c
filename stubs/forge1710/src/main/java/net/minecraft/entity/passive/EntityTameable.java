// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.passive;

import net.minecraft.entity.ai.EntityAISit;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * The owner, tamed and sitting flags are plain fields, not data-watcher values.
 */
public abstract class EntityTameable extends EntityAnimal {
    protected EntityAISit field_70911_d = new EntityAISit(this);
    private boolean tamed, sitting;
    private String owner = "";

    public EntityTameable(World world) { super(world); }

    public boolean func_70909_n() { return tamed; }
    public void func_70903_f(boolean b) { tamed = b; }
    public void func_70904_g(boolean b) { sitting = b; }
    public EntityAISit func_70907_r() { return field_70911_d; }

    public void func_70014_b(NBTTagCompound tag) { super.func_70014_b(tag); tag.func_74778_a("OwnerUUID", owner); tag.func_74757_a("Sitting", sitting); tag.func_74757_a("Tamed", tamed); }
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        owner = tag.func_74779_i("OwnerUUID");
        tamed = tag.func_74767_n("Tamed") || owner.length() > 0;
        field_70911_d.func_75270_a(tag.func_74767_n("Sitting"));
        func_70904_g(tag.func_74767_n("Sitting"));
    }
}
