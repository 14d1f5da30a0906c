// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public class EntityBoat extends Entity {
    private boolean isBoatEmpty = true;

    public EntityBoat(World world) { super(world); field_70156_m = true; func_70105_a(1.5F, 0.6F); field_70129_M = field_70131_O / 2.0F; }

    protected void func_70088_a() { }
    public void func_70270_d(boolean empty) { isBoatEmpty = empty; }
    public boolean func_70067_L() { return !field_70128_L; }
    public boolean func_70104_M() { return true; }
    public AxisAlignedBB func_70046_E() { return field_70121_D; }
    public double func_70042_X() { return field_70131_O * 0.0D - 0.30000001192092896D; }
    /**
     * This is far simpler than the game boat's update, which also steers by its rider, breaks on
     * impact and floats by sampled water depth.
     */
    public void func_70071_h_() {
        super.func_70071_h_();
        if (!func_70090_H()) field_70181_x -= 0.04D; else field_70181_x = Math.min(field_70181_x + 0.007D, 0.1D);
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.99D; field_70181_x *= 0.95D; field_70179_y *= 0.99D;
        if (field_70153_n != null && field_70153_n.field_70128_L) field_70153_n = null;
    }
    protected void func_70014_b(NBTTagCompound tag) { }
    protected void func_70037_a(NBTTagCompound tag) { }
}
