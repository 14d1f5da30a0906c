// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.IProjectile;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class EntityArrow extends Entity implements IProjectile {
    public Entity field_70250_c;
    private double damage = 2.0D;

    public EntityArrow(World world) { super(world); func_70105_a(0.5F, 0.5F); }

    protected void func_70088_a() { }
    /**
     * The spread argument is ignored; the game class adds random deviation scaled by it.
     */
    public void func_70186_c(double x, double y, double z, float speed, float spread) {
        float l = MathHelper.func_76133_a(x * x + y * y + z * z);
        field_70159_w = x / l * speed; field_70181_x = y / l * speed; field_70179_y = z / l * speed;
    }
    /**
     * Unlike the game class, this arrow never hits entities.
     */
    public void func_70071_h_() {
        super.func_70071_h_();
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.99D; field_70181_x = field_70181_x * 0.99D - 0.05D; field_70179_y *= 0.99D;
        if (field_70122_E && field_70173_aa > 1200) func_70106_y();
    }
    public void func_70014_b(NBTTagCompound tag) { tag.func_74780_a("damage", damage); }
    public void func_70037_a(NBTTagCompound tag) { if (tag.func_74764_b("damage")) damage = tag.func_74769_h("damage"); }
}
