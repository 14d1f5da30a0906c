// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Damage is kept in a plain field and movement has no rail logic, unlike the game.
 */
public abstract class EntityMinecart extends Entity {
    private float damage;
    private String entityName;

    public EntityMinecart(World world) { super(world); field_70156_m = true; func_70105_a(0.98F, 0.7F); field_70129_M = field_70131_O / 2.0F; }
    public EntityMinecart(World world, double x, double y, double z) {
        this(world);
        func_70107_b(x, y, z);
        field_70169_q = x; field_70167_r = y; field_70166_s = z;
        syncToNames();
    }

    public String func_95999_t() { return entityName; }
    protected void func_70088_a() { }
    public boolean func_70067_L() { return !field_70128_L; }
    public boolean func_70104_M() { return true; }

    public boolean func_70097_a(DamageSource source, float amount) {
        if (field_70170_p.field_72995_K || field_70128_L || func_85032_ar()) return true;
        func_70018_K();
        damage += amount * 10.0F;
        if (damage > 40.0F) {
            if (field_70153_n != null) field_70153_n.func_70078_a(this);
            func_94095_a(source);
        }
        return true;
    }
    /**
     * Breaking only removes the cart; the game also drops the cart item.
     */
    public void func_94095_a(DamageSource source) { func_70106_y(); }
    /** The item the cart drops as when broken (Forge). */
    public net.minecraft.item.ItemStack getCartItem() { return new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151143_au); }
    public void func_70071_h_() {
        super.func_70071_h_();
        if (damage > 0.0F) damage -= 1.0F;
        field_70181_x -= 0.03999999910593033D;
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.95D; field_70181_x *= 0.95D; field_70179_y *= 0.95D;
    }
    protected void func_70037_a(NBTTagCompound tag) { }
    protected void func_70014_b(NBTTagCompound tag) { }
}
