// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

public abstract class Entity {
    private static int nextEntityID;

    private int field_145783_c = nextEntityID++;
    public World field_70170_p, worldObj;
    /**
     * Each value in these rows has two fields here, one with the SRG name and one with the
     * readable name, and only syncToNames and syncFromNames copy between them; the game's class
     * has one field per value, so a write to one copy here is not seen through the other until a
     * sync.
     */
    public double field_70165_t, field_70163_u, field_70161_v, posX, posY, posZ;
    public double field_70169_q, field_70167_r, field_70166_s, prevPosX, prevPosY, prevPosZ;
    public double field_70142_S, field_70137_T, field_70136_U, lastTickPosX, lastTickPosY, lastTickPosZ;
    public double field_70159_w, field_70181_x, field_70179_y, motionX, motionY, motionZ;
    public float field_70177_z, field_70125_A, field_70126_B, field_70127_C, rotationYaw, rotationPitch;
    public final AxisAlignedBB field_70121_D, boundingBox;
    public boolean field_70122_E, onGround;
    public boolean field_70123_F, field_70124_G, field_70132_H, isCollidedHorizontally, isCollidedVertically, isCollided;
    public boolean field_70133_I, velocityChanged;
    public boolean field_70128_L, isDead;
    public float field_70129_M;
    public float field_70130_N = 0.6F, field_70131_O = 1.8F, width = 0.6F, height = 1.8F;
    public float field_70143_R, fallDistance;
    public float field_70138_W;
    public boolean field_70145_X, noClip;
    protected Random field_70146_Z = new Random(), rand = field_70146_Z;
    public int field_70173_aa, ticksExisted;
    public int field_70172_ad;
    protected boolean field_70178_ae, isImmuneToFire;
    protected boolean field_70171_ac;
    protected DataWatcher field_70180_af;
    public boolean field_70175_ag, addedToChunk;
    public int field_70176_ah, field_70162_ai, field_70164_aj, chunkCoordX, chunkCoordZ;
    public Entity field_70153_n, field_70154_o, riddenByEntity, ridingEntity;
    public boolean field_70156_m;
    public boolean field_70158_ak;
    public double field_70155_l = 1.0D;
    public boolean field_70160_al;
    public int field_71093_bK;
    protected UUID field_96093_i = UUID.randomUUID();
    private int fire;
    private NBTTagCompound customEntityData;
    private final Map<String, IExtendedEntityProperties> extendedProperties = new HashMap<String, IExtendedEntityProperties>();

    public Entity(World world) {
        field_70170_p = world;
        field_70121_D = boundingBox = AxisAlignedBB.func_72330_a(0, 0, 0, 0, 0, 0);
        func_70107_b(0.0D, 0.0D, 0.0D);
        if (world != null) field_71093_bK = world.field_73011_w.field_76574_g;
        // The game registers data-watcher values 0 and 1 at this point for the entity flags and
        // air, and this stub does not, so a subclass may add those ids without the duplicate-id
        // error the game raises.
        field_70180_af = new DataWatcher(this);
        func_70088_a();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityEvent.EntityConstructing(this));
        syncToNames();
    }

    protected abstract void func_70088_a();
    protected abstract void func_70037_a(NBTTagCompound tag);
    protected abstract void func_70014_b(NBTTagCompound tag);

    // ---- readable-name fields: the host keeps them in step with the SRG-name ones around every tick ----
    private static final String[] NAMES = {
        "worldObj", "field_70170_p", "posX", "field_70165_t", "posY", "field_70163_u", "posZ", "field_70161_v",
        "prevPosX", "field_70169_q", "prevPosY", "field_70167_r", "prevPosZ", "field_70166_s",
        "lastTickPosX", "field_70142_S", "lastTickPosY", "field_70137_T", "lastTickPosZ", "field_70136_U",
        "motionX", "field_70159_w", "motionY", "field_70181_x", "motionZ", "field_70179_y",
        "rotationYaw", "field_70177_z", "rotationPitch", "field_70125_A", "onGround", "field_70122_E",
        "isCollidedHorizontally", "field_70123_F", "isCollidedVertically", "field_70124_G", "isCollided", "field_70132_H",
        "velocityChanged", "field_70133_I", "isDead", "field_70128_L", "width", "field_70130_N", "height", "field_70131_O",
        "fallDistance", "field_70143_R", "noClip", "field_70145_X", "ticksExisted", "field_70173_aa",
        "addedToChunk", "field_70175_ag", "chunkCoordX", "field_70176_ah", "chunkCoordZ", "field_70164_aj",
        "riddenByEntity", "field_70153_n", "ridingEntity", "field_70154_o", "isImmuneToFire", "field_70178_ae",
        "moveForward", "field_70701_bs", "moveStrafing", "field_70702_br" };
    private static Field[] fields;
    private Object[] shown;

    private static synchronized Field[] fields() {
        if (fields == null) {
            List<Field> list = new ArrayList<Field>();
            for (String name : NAMES) {
                for (Class<?> c = EntityLivingBase.class; c != Object.class; c = c.getSuperclass()) {
                    try { Field f = c.getDeclaredField(name); f.setAccessible(true); list.add(f); break; } catch (NoSuchFieldException e) { }
                }
            }
            fields = list.toArray(new Field[0]);
        }
        return fields;
    }

    /** Takes over into the SRG-name fields whatever a caller wrote into a readable-name field since the last {@link #syncToNames()}. */
    public void syncFromNames() {
        if (shown == null) return;
        Field[] f = fields();
        boolean moved = false;
        try {
            for (int i = 0; i < f.length; i += 2) {
                if (!f[i].getDeclaringClass().isInstance(this)) continue;
                Object named = f[i].get(this);
                if (Objects.equals(named, shown[i / 2])) continue;
                f[i + 1].set(this, named);
                moved |= f[i].getName().startsWith("pos");
            }
        } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        if (moved) func_70107_b(field_70165_t, field_70163_u, field_70161_v);
    }

    /** Copies the SRG-name fields into the readable-name ones. */
    public void syncToNames() {
        Field[] f = fields();
        if (shown == null) shown = new Object[f.length / 2];
        try {
            for (int i = 0; i < f.length; i += 2) {
                if (!f[i].getDeclaringClass().isInstance(this)) continue;
                Object v = f[i + 1].get(this);
                f[i].set(this, v);
                shown[i / 2] = v;
            }
        } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    // ---- identity ----
    public int func_145782_y() { return field_145783_c; }
    public int getEntityId() { return func_145782_y(); }
    public void func_145769_d(int id) { field_145783_c = id; }
    public UUID func_110124_au() { return field_96093_i; }
    public UUID getUniqueID() { return func_110124_au(); }
    public DataWatcher func_70096_w() { return field_70180_af; }
    /**
     * This gives the raw registered name, while the game translates it through the language key
     * entity.<name>.name.
     */
    public String func_70005_c_() { String s = EntityList.func_75621_b(this); return s == null ? "generic" : s; }
    public NBTTagCompound getEntityData() { if (customEntityData == null) customEntityData = new NBTTagCompound(); return customEntityData; }
    /**
     * A second registration under the same id replaces the first here and init runs at once; the
     * game keeps both by giving the newcomer a numbered id and returning that id, and it calls
     * init only after the constructor's EntityConstructing event.
     */
    public String registerExtendedProperties(String id, IExtendedEntityProperties props) {
        extendedProperties.put(id, props);
        props.init(this, field_70170_p);
        return id;
    }
    public IExtendedEntityProperties getExtendedProperties(String id) { return extendedProperties.get(id); }
    /** Whether this entity is of the kind, as natural spawning counts it. */
    public boolean isCreatureType(EnumCreatureType type, boolean forSpawnCount) { return type.func_75598_a().isAssignableFrom(getClass()); }
    public boolean equals(Object o) { return o instanceof Entity && ((Entity) o).field_145783_c == field_145783_c; }
    public int hashCode() { return field_145783_c; }
    public String toString() { return getClass().getSimpleName() + "['" + func_70005_c_() + "'/" + field_145783_c + ", x=" + field_70165_t + ", y=" + field_70163_u + ", z=" + field_70161_v + "]"; }

    // ---- state ----
    public void func_70106_y() { field_70128_L = true; }
    public void setDead() { func_70106_y(); }
    public boolean func_70089_S() { return !field_70128_L; }
    public boolean isEntityAlive() { return func_70089_S(); }
    protected void setSize(float w, float h) { func_70105_a(w, h); }
    protected void func_70105_a(float w, float h) {
        field_70130_N = w;
        field_70131_O = h;
        field_70121_D.field_72336_d = field_70121_D.field_72340_a + w;
        field_70121_D.field_72334_f = field_70121_D.field_72339_c + w;
        field_70121_D.field_72337_e = field_70121_D.field_72338_b + h;
    }
    protected void func_70101_b(float yaw, float pitch) { field_70177_z = yaw % 360.0F; field_70125_A = pitch % 360.0F; }
    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x; field_70163_u = y; field_70161_v = z;
        float w = field_70130_N / 2.0F;
        field_70121_D.func_72324_b(x - w, y - field_70129_M, z - w, x + w, y - field_70129_M + field_70131_O, z + w);
    }
    public void setPosition(double x, double y, double z) { func_70107_b(x, y, z); }
    public void func_70080_a(double x, double y, double z, float yaw, float pitch) {
        field_70169_q = field_70165_t = x; field_70167_r = field_70163_u = y; field_70166_s = field_70161_v = z;
        field_70126_B = field_70177_z = yaw; field_70127_C = field_70125_A = pitch;
        func_70107_b(x, y, z);
        func_70101_b(yaw, pitch);
    }
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        field_70142_S = field_70169_q = field_70165_t = x;
        field_70137_T = field_70167_r = field_70163_u = y;
        field_70136_U = field_70166_s = field_70161_v = z;
        field_70126_B = field_70177_z = yaw; field_70127_C = field_70125_A = pitch;
        func_70107_b(x, y, z);
    }
    public void func_70056_a(double x, double y, double z, float yaw, float pitch, int steps) { func_70107_b(x, y, z); func_70101_b(yaw, pitch); }
    public void func_70016_h(double x, double y, double z) { field_70159_w = x; field_70181_x = y; field_70179_y = z; }
    public void func_70024_g(double x, double y, double z) { field_70159_w += x; field_70181_x += y; field_70179_y += z; field_70160_al = true; }
    protected void func_70018_K() { field_70133_I = true; }

    // ---- ticking ----
    public void func_70071_h_() { func_70030_z(); }
    /**
     * The tick here covers only water, fire, lava and falling below y -64, while the game's also
     * handles portals and sprint particles and clears fire on clients.
     */
    public void func_70030_z() {
        if (field_70154_o != null && field_70154_o.field_70128_L) field_70154_o = null;
        field_70169_q = field_70165_t; field_70167_r = field_70163_u; field_70166_s = field_70161_v;
        field_70126_B = field_70177_z; field_70127_C = field_70125_A;
        func_70072_I();
        if (!field_70170_p.field_72995_K) {
            if (fire > 0) {
                if (field_70178_ae) fire = Math.max(0, fire - 4);
                else { if (fire % 20 == 0) func_70097_a(DamageSource.field_76370_b, 1.0F); --fire; }
            }
            if (func_70058_J()) { func_70015_d(15); func_70097_a(DamageSource.field_76371_c, 4.0F); }
        }
        if (field_70163_u < -64.0D) func_70106_y();
    }
    public void onEntityUpdate() { func_70030_z(); }
    public void func_70098_U() {
        field_70159_w = field_70181_x = field_70179_y = 0.0D;
        func_70071_h_();
        if (field_70154_o != null) field_70154_o.func_70043_V();
    }
    public void func_70043_V() {
        if (field_70153_n != null) field_70153_n.func_70107_b(field_70165_t, field_70163_u + func_70042_X() + field_70153_n.func_70033_W(), field_70161_v);
    }
    public void updateRiderPosition() { func_70043_V(); }
    public double func_70042_X() { return field_70131_O * 0.75D; }
    public double func_70033_W() { return field_70129_M; }
    public void func_70078_a(Entity mount) {
        if (mount == null) {
            if (field_70154_o != null) {
                func_70012_b(field_70154_o.field_70165_t, field_70154_o.field_70121_D.field_72338_b + field_70154_o.field_70131_O, field_70154_o.field_70161_v, field_70177_z, field_70125_A);
                field_70154_o.field_70153_n = null;
            }
            field_70154_o = null;
            return;
        }
        if (field_70154_o != null) field_70154_o.field_70153_n = null;
        if (mount.field_70153_n != null) mount.field_70153_n.field_70154_o = null;
        field_70154_o = mount;
        mount.field_70153_n = this;
    }
    public boolean func_70115_ae() { return field_70154_o != null; }

    // ---- movement ----
    /** Moves by the offset, stopping at the collision boxes of blocks (and of solid entities) on the way. */
    public void func_70091_d(double dx, double dy, double dz) {
        if (field_70145_X) {
            field_70121_D.func_72317_d(dx, dy, dz);
        } else {
            double wantX = dx, wantY = dy, wantZ = dz;
            List boxes = field_70170_p.func_72945_a(this, field_70121_D.func_72321_a(dx, dy, dz));
            for (Object o : boxes) dy = ((AxisAlignedBB) o).func_72323_b(field_70121_D, dy);
            field_70121_D.func_72317_d(0.0D, dy, 0.0D);
            for (Object o : boxes) dx = ((AxisAlignedBB) o).func_72316_a(field_70121_D, dx);
            field_70121_D.func_72317_d(dx, 0.0D, 0.0D);
            for (Object o : boxes) dz = ((AxisAlignedBB) o).func_72322_c(field_70121_D, dz);
            field_70121_D.func_72317_d(0.0D, 0.0D, dz);
            field_70123_F = wantX != dx || wantZ != dz;
            field_70124_G = wantY != dy;
            field_70122_E = wantY != dy && wantY < 0.0D;
            field_70132_H = field_70123_F || field_70124_G;
            func_70064_a(dy, field_70122_E);
            if (wantX != dx) field_70159_w = 0.0D;
            if (wantY != dy) field_70181_x = 0.0D;
            if (wantZ != dz) field_70179_y = 0.0D;
        }
        field_70165_t = (field_70121_D.field_72340_a + field_70121_D.field_72336_d) / 2.0D;
        field_70163_u = field_70121_D.field_72338_b + field_70129_M;
        field_70161_v = (field_70121_D.field_72339_c + field_70121_D.field_72334_f) / 2.0D;
        func_145775_I();
    }
    /** Tells every block the box is inside that the entity touches it. */
    protected void func_145775_I() {
        int x1 = MathHelper.func_76128_c(field_70121_D.field_72340_a + 0.001D), y1 = MathHelper.func_76128_c(field_70121_D.field_72338_b + 0.001D), z1 = MathHelper.func_76128_c(field_70121_D.field_72339_c + 0.001D);
        int x2 = MathHelper.func_76128_c(field_70121_D.field_72336_d - 0.001D), y2 = MathHelper.func_76128_c(field_70121_D.field_72337_e - 0.001D), z2 = MathHelper.func_76128_c(field_70121_D.field_72334_f - 0.001D);
        if (!field_70170_p.func_72904_c(x1, y1, z1, x2, y2, z2)) return;
        for (int x = x1; x <= x2; x++) for (int y = y1; y <= y2; y++) for (int z = z1; z <= z2; z++) field_70170_p.func_147439_a(x, y, z).func_149670_a(field_70170_p, x, y, z, this);
    }
    protected void func_70064_a(double dy, boolean onGround) {
        if (onGround) {
            if (field_70143_R > 0.0F) { func_70069_a(field_70143_R); field_70143_R = 0.0F; }
        } else if (dy < 0.0D) field_70143_R -= (float) dy;
    }
    protected void func_70069_a(float distance) { if (field_70153_n != null) field_70153_n.func_70069_a(distance); }
    public void func_70060_a(float strafe, float forward, float friction) {
        float f = strafe * strafe + forward * forward;
        if (f < 1.0E-4F) return;
        f = (float) Math.sqrt(f);
        if (f < 1.0F) f = 1.0F;
        f = friction / f;
        strafe *= f; forward *= f;
        float sin = MathHelper.func_76126_a(field_70177_z * (float) Math.PI / 180.0F), cos = MathHelper.func_76134_b(field_70177_z * (float) Math.PI / 180.0F);
        field_70159_w += strafe * cos - forward * sin;
        field_70179_y += forward * cos + strafe * sin;
    }
    public boolean func_70072_I() {
        // Here water only sets the flag and stops falling and burning, while the game also pushes
        // the entity along the flow and splashes on entry.
        field_70171_ac = field_70170_p.func_72875_a(field_70121_D.func_72314_b(0.0D, -0.4D, 0.0D).func_72331_e(0.001D, 0.001D, 0.001D), Material.field_151586_h);
        if (field_70171_ac) { field_70143_R = 0.0F; fire = 0; }
        return field_70171_ac;
    }
    public boolean func_70090_H() { return field_70171_ac; }
    public boolean func_70058_J() { return field_70170_p.func_72875_a(field_70121_D.func_72314_b(-0.1D, -0.4D, -0.1D), Material.field_151587_i); }
    public boolean func_70094_T() {
        int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70163_u + func_70047_e()), z = MathHelper.func_76128_c(field_70161_v);
        return field_70170_p.func_147439_a(x, y, z).func_149721_r();
    }
    public float func_70047_e() { return 0.0F; }
    public Vec3 func_70040_Z() { return func_70676_i(1.0F); }
    /**
     * partial is ignored here, whereas the game blends in the previous yaw and pitch when it is
     * below 1.
     */
    public Vec3 func_70676_i(float partial) {
        float yaw = -field_70177_z * 0.017453292F - (float) Math.PI, pitch = -field_70125_A * 0.017453292F;
        float c = MathHelper.func_76134_b(yaw), s = MathHelper.func_76126_a(yaw), pc = -MathHelper.func_76134_b(pitch), ps = MathHelper.func_76126_a(pitch);
        return Vec3.func_72443_a(s * pc, ps, c * pc);
    }

    // ---- distances ----
    public float func_70032_d(Entity e) { return (float) Math.sqrt(func_70068_e(e)); }
    public float getDistanceToEntity(Entity e) { return func_70032_d(e); }
    public double func_70068_e(Entity e) { return func_70092_e(e.field_70165_t, e.field_70163_u, e.field_70161_v); }
    public double getDistanceSqToEntity(Entity e) { return func_70068_e(e); }
    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double getDistanceSq(double x, double y, double z) { return func_70092_e(x, y, z); }
    public double func_70011_f(double x, double y, double z) { return Math.sqrt(func_70092_e(x, y, z)); }
    /**
     * The render-distance weight field_70155_l is left out here, though the game multiplies the
     * range by it.
     */
    public boolean func_70112_a(double distance) { double d = field_70121_D.func_72320_b() * 64.0D; return distance < d * d; }
    public boolean func_145770_h(double x, double y, double z) { return func_70112_a(func_70092_e(x, y, z)); }

    // ---- collisions ----
    public boolean func_70067_L() { return false; }
    public boolean func_70104_M() { return false; }
    public AxisAlignedBB func_70046_E() { return null; }
    public AxisAlignedBB func_70114_g(Entity other) { return null; }
    public float func_70111_Y() { return 0.1F; }
    public void func_70108_f(Entity e) {
        if (e.field_70153_n == this || e.field_70154_o == this) return;
        double dx = e.field_70165_t - field_70165_t, dz = e.field_70161_v - field_70161_v, d = MathHelper.func_76132_a(dx, dz);
        if (d < 0.01D) return;
        d = Math.sqrt(d);
        dx /= d; dz /= d;
        double f = Math.min(1.0D, 1.0D / d) * 0.05D;
        dx *= f; dz *= f;
        func_70024_g(-dx, 0.0D, -dz);
        e.func_70024_g(dx, 0.0D, dz);
    }
    public boolean func_70028_i(Entity e) { return this == e; }
    public Entity[] func_70021_al() { return null; }
    protected boolean func_70041_e_() { return true; }
    public boolean func_145773_az() { return false; }
    public void func_70100_b_(EntityPlayer player) { }
    public boolean func_130002_c(EntityPlayer player) { return false; }

    // ---- damage and fire ----
    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_85032_ar()) return false;
        func_70018_K();
        return false;
    }
    public boolean attackEntityFrom(DamageSource source, float amount) { return func_70097_a(source, amount); }
    public boolean func_85032_ar() { return false; }
    public boolean func_70075_an() { return true; }
    /**
     * The game first shortens the time by the fire protection of worn armour, and this stub does
     * not.
     */
    public void func_70015_d(int seconds) { int t = seconds * 20; if (fire < t) fire = t; }
    public void setFire(int seconds) { func_70015_d(seconds); }
    public void func_70066_B() { fire = 0; }
    public boolean func_70027_ad() { return !field_70178_ae && fire > 0; }
    public void func_70103_a(byte signal) { }

    // ---- flags ----
    public boolean func_70093_af() { return sneaking; }
    public void func_70095_a(boolean b) { sneaking = b; }
    public boolean func_70051_ag() { return sprinting; }
    public void func_70031_b(boolean b) { sprinting = b; }
    public void setSprinting(boolean b) { func_70031_b(b); }
    public boolean func_82150_aj() { return invisible; }
    /**
     * These flags are plain fields here, while the game keeps them as bits of data-watcher value
     * 0, which also lets func_70027_ad see burning on clients.
     */
    private boolean sneaking, sprinting, invisible;

    public void func_85030_a(String sound, float volume, float pitch) { field_70170_p.func_72956_a(this, sound, volume, pitch); }
    public void playSound(String sound, float volume, float pitch) { func_85030_a(sound, volume, pitch); }
    public void func_145781_i(int id) { }
    protected void func_145780_a(int x, int y, int z, Block block) { func_85030_a(block.field_149762_H.func_150498_e(), block.field_149762_H.func_150497_c() * 0.15F, block.field_149762_H.func_150494_d()); }
    public int func_70070_b(float partial) {
        int x = MathHelper.func_76128_c(field_70165_t), z = MathHelper.func_76128_c(field_70161_v);
        return field_70170_p.func_72899_e(x, 0, z) ? field_70170_p.func_72802_i(x, MathHelper.func_76128_c(field_70163_u + (field_70121_D.field_72337_e - field_70121_D.field_72338_b) * 0.66D - field_70129_M), z, 0) : 0;
    }
    public boolean func_96092_aw() { return true; }

    // ---- drops ----
    public EntityItem func_145779_a(net.minecraft.item.Item item, int count) { return func_70099_a(new ItemStack(item, count, 0), 0.0F); }
    /**
     * Forge's captureDrops list is not consulted here, so the item is always spawned.
     */
    public EntityItem func_70099_a(ItemStack stack, float yOffset) {
        if (stack.field_77994_a == 0 || stack.func_77973_b() == null) return null;
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + yOffset, field_70161_v, stack);
        item.field_145804_b = 10;
        field_70170_p.func_72838_d(item);
        return item;
    }

    // ---- dimensions ----
    /** Moves the entity into the world of the other dimension as a copy of itself (the old one is removed). */
    public void func_71027_c(int dimension) {
        if (field_70170_p.field_72995_K || field_70128_L) return;
        World target = net.minecraftforge.common.DimensionManager.getWorld(dimension);
        if (target == null) return;
        Entity copy = EntityList.func_75620_a(EntityList.func_75621_b(this), target);
        field_70170_p.func_72900_e(this);
        if (copy == null) return;
        NBTTagCompound tag = new NBTTagCompound();
        func_70109_d(tag);
        copy.func_70020_e(tag);
        copy.field_71093_bK = dimension;
        target.func_72838_d(copy);
    }

    // ---- saving ----
    public boolean func_70039_c(NBTTagCompound tag) {
        String id = EntityList.func_75621_b(this);
        if (field_70128_L || id == null || field_70153_n != null) return false;
        tag.func_74778_a("id", id);
        func_70109_d(tag);
        return true;
    }
    public boolean func_98035_c(NBTTagCompound tag) {
        String id = EntityList.func_75621_b(this);
        if (field_70128_L || id == null) return false;
        tag.func_74778_a("id", id);
        func_70109_d(tag);
        return true;
    }
    /**
     * Air, Invulnerable, PortalCooldown and the mount under Riding, which the game also saves, are
     * not written here.
     */
    public void func_70109_d(NBTTagCompound tag) {
        tag.func_74782_a("Pos", doubles(field_70165_t, field_70163_u + field_70129_M, field_70161_v));
        tag.func_74782_a("Motion", doubles(field_70159_w, field_70181_x, field_70179_y));
        NBTTagList rot = new NBTTagList();
        rot.func_74742_a(new NBTTagFloat(field_70177_z));
        rot.func_74742_a(new NBTTagFloat(field_70125_A));
        tag.func_74782_a("Rotation", rot);
        tag.func_74776_a("FallDistance", field_70143_R);
        tag.func_74777_a("Fire", (short) fire);
        tag.func_74757_a("OnGround", field_70122_E);
        tag.func_74768_a("Dimension", field_71093_bK);
        tag.func_74772_a("UUIDMost", field_96093_i.getMostSignificantBits());
        tag.func_74772_a("UUIDLeast", field_96093_i.getLeastSignificantBits());
        if (customEntityData != null) tag.func_74782_a("ForgeData", customEntityData);
        // Each property gets its own sub-tag named by its id here, whereas Forge hands every
        // property the entity's whole tag, both on save and on load.
        for (Map.Entry<String, IExtendedEntityProperties> e : extendedProperties.entrySet()) {
            NBTTagCompound props = new NBTTagCompound();
            e.getValue().saveNBTData(props);
            tag.func_74782_a(e.getKey(), props);
        }
        func_70014_b(tag);
    }
    public void func_70020_e(NBTTagCompound tag) {
        NBTTagList pos = tag.func_150295_c("Pos", 6), motion = tag.func_150295_c("Motion", 6), rot = tag.func_150295_c("Rotation", 5);
        // Motion is taken as saved, while the game sets any component above 10 in size to 0.
        field_70159_w = motion.func_150309_d(0); field_70181_x = motion.func_150309_d(1); field_70179_y = motion.func_150309_d(2);
        field_70169_q = field_70142_S = field_70165_t = pos.func_150309_d(0);
        field_70167_r = field_70137_T = field_70163_u = pos.func_150309_d(1);
        field_70166_s = field_70136_U = field_70161_v = pos.func_150309_d(2);
        field_70126_B = field_70177_z = rot.func_150308_e(0);
        field_70127_C = field_70125_A = rot.func_150308_e(1);
        field_70143_R = tag.func_74760_g("FallDistance");
        fire = tag.func_74765_d("Fire");
        field_70122_E = tag.func_74767_n("OnGround");
        field_71093_bK = tag.func_74762_e("Dimension");
        if (tag.func_150297_b("UUIDMost", 4)) field_96093_i = new UUID(tag.func_74763_f("UUIDMost"), tag.func_74763_f("UUIDLeast"));
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
        func_70101_b(field_70177_z, field_70125_A);
        if (tag.func_74764_b("ForgeData")) customEntityData = tag.func_74775_l("ForgeData");
        for (Map.Entry<String, IExtendedEntityProperties> e : extendedProperties.entrySet()) e.getValue().loadNBTData(tag.func_74775_l(e.getKey()));
        func_70037_a(tag);
        syncToNames();
    }
    protected NBTTagList doubles(double... values) {
        NBTTagList l = new NBTTagList();
        for (double d : values) l.func_74742_a(new NBTTagDouble(d));
        return l;
    }
}
