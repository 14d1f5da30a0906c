// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

/** A particle: a small entity of the client that moves, falls with its gravity and dies at its maximum age. */
public class EntityFX extends Entity {

    public static double field_70556_an;
    public static double field_70554_ao;
    public static double field_70555_ap;
    protected int field_94054_b;
    protected int field_94055_c;
    protected int field_70546_d;
    protected int field_70547_e;
    protected float field_70544_f;
    protected float field_70545_g;
    protected float field_70552_h = 1.0F;
    protected float field_70553_i = 1.0F;
    protected float field_70551_j = 1.0F;
    protected float field_82339_as = 1.0F;
    protected IIcon field_70550_a;

    protected EntityFX(World world, double x, double y, double z) {
        super(world);
        func_70105_a(0.2F, 0.2F);
        func_70107_b(x, y, z);
        field_70142_S = field_70169_q = x;
        field_70137_T = field_70167_r = y;
        field_70136_U = field_70166_s = z;
        field_70544_f = (field_70146_Z.nextFloat() * 0.5F + 0.5F) * 2.0F;
        field_70547_e = (int) (4.0F / (field_70146_Z.nextFloat() * 0.9F + 0.1F));
    }

    /** A particle thrown off at about the given speed in a random spread around it. */
    public EntityFX(World world, double x, double y, double z, double vx, double vy, double vz) {
        this(world, x, y, z);
        field_70159_w = vx + (Math.random() * 2.0D - 1.0D) * 0.4D;
        field_70181_x = vy + (Math.random() * 2.0D - 1.0D) * 0.4D;
        field_70179_y = vz + (Math.random() * 2.0D - 1.0D) * 0.4D;
        double speed = (Math.random() + Math.random() + 1.0D) * 0.15D / Math.sqrt(field_70159_w * field_70159_w + field_70181_x * field_70181_x + field_70179_y * field_70179_y);
        field_70159_w *= speed * 0.4D;
        field_70181_x = field_70181_x * speed * 0.4D + 0.1D;
        field_70179_y *= speed * 0.4D;
    }

    protected void func_70088_a() {
    }

    public void func_70037_a(NBTTagCompound tag) {
    }

    public void func_70014_b(NBTTagCompound tag) {
    }

    /** Ages, falls with its gravity, moves and slows; dies at its maximum age. */
    public void func_70071_h_() {
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        if (field_70546_d++ >= field_70547_e) func_70106_y();
        field_70181_x -= 0.04D * field_70545_g;
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.98D;
        field_70181_x *= 0.98D;
        field_70179_y *= 0.98D;
        if (field_70122_E) {
            field_70159_w *= 0.7D;
            field_70179_y *= 0.7D;
        }
    }

    /** Draws the particle; the stand-in draws nothing. */
    public void func_70539_a(Tessellator tessellator, float partialTicks, float rotX, float rotXZ, float rotZ, float rotYZ, float rotXY) {
    }

    /** The drawing layer: 0 particle sheet, 1 block atlas, 2 item atlas, 3 own texture. */
    public int func_70537_b() {
        return 0;
    }

    public void func_70538_b(float red, float green, float blue) {
        field_70552_h = red;
        field_70553_i = green;
        field_70551_j = blue;
    }

    public void func_82338_g(float alpha) {
        field_82339_as = alpha;
    }

    public void func_70536_a(int index) {
        field_94054_b = index % 16;
        field_94055_c = index / 16;
    }
}
