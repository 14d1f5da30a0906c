// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.ai.EntityJumpHelper;
import net.minecraft.entity.ai.EntityLookHelper;
import net.minecraft.entity.ai.EntityMoveHelper;
import net.minecraft.entity.ai.EntitySenses;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public abstract class EntityLiving extends EntityLivingBase {
    public int field_70757_a;
    protected int field_70728_aV;
    protected EntityLookHelper field_70749_g;
    protected EntityMoveHelper field_70765_h;
    protected EntityJumpHelper field_70767_i;
    private PathNavigate field_70699_by;
    public final EntityAITasks field_70714_bg, field_70715_bh;
    private EntityLivingBase field_70696_bz;
    private EntitySenses field_70723_bA;
    private ItemStack[] field_82182_bS = new ItemStack[5];
    private boolean field_82179_bU;
    private String customName = "";

    public EntityLiving(World world) {
        super(world);
        field_70714_bg = new EntityAITasks();
        field_70715_bh = new EntityAITasks();
        field_70749_g = new EntityLookHelper(this);
        field_70765_h = new EntityMoveHelper(this);
        field_70767_i = new EntityJumpHelper(this);
        field_70699_by = new PathNavigate(this, world);
        field_70723_bA = new EntitySenses(this);
    }

    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111265_b).func_111128_a(16.0D);
    }

    public EntityLookHelper func_70671_ap() { return field_70749_g; }
    public EntityLookHelper getLookHelper() { return func_70671_ap(); }
    public EntityMoveHelper func_70605_aq() { return field_70765_h; }
    public EntityJumpHelper func_70683_ar() { return field_70767_i; }
    public PathNavigate func_70661_as() { return field_70699_by; }
    public PathNavigate getNavigator() { return func_70661_as(); }
    public EntitySenses func_70635_at() { return field_70723_bA; }
    public EntityLivingBase func_70638_az() { return field_70696_bz; }
    public EntityLivingBase getAttackTarget() { return func_70638_az(); }
    public void func_70624_b(EntityLivingBase target) {
        field_70696_bz = target;
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent(this, target));
    }
    public void func_70657_f(float forward) { field_70701_bs = forward; }
    public void func_70659_e(float speed) { super.func_70659_e(speed); func_70657_f(speed); }

    /**
     * The flag is ignored in this stub; the game keeps it in the entity's watched data.
     */
    public void func_94061_f(boolean always) { }
    public boolean func_94056_bM() { return customName.length() > 0; }
    public String func_94057_bL() { return customName; }
    public void func_94058_c(String name) { customName = name; }
    public String func_70005_c_() { return func_94056_bM() ? customName : super.func_70005_c_(); }
    /**
     * Never leashed and never leashable here, unlike the game, which tracks a leash holder.
     */
    public boolean func_110167_bD() { return false; }
    public boolean func_110164_bC() { return false; }
    public void func_110163_bv() { field_82179_bU = true; }
    /**
     * Returns the data untouched; the game also gives the follow range a small random spawn bonus.
     */
    public IEntityLivingData func_110161_a(IEntityLivingData data) { return data; }

    public int func_70627_aG() { return 80; }
    public int func_70641_bl() { return 4; }
    public boolean func_70601_bi() { return field_70170_p.func_72855_b(field_70121_D) && field_70170_p.func_72945_a(this, field_70121_D).isEmpty() && !field_70170_p.func_72953_d(field_70121_D); }
    protected boolean func_70692_ba() { return true; }
    protected String func_70639_aQ() { return null; }
    protected Item func_146068_u() { return null; }
    protected void func_70628_a(boolean byPlayer, int looting) {
        Item item = func_146068_u();
        if (item == null) return;
        int n = field_70146_Z.nextInt(3) + (looting > 0 ? field_70146_Z.nextInt(looting + 1) : 0);
        for (int i = 0; i < n; i++) func_145779_a(item, 1);
    }
    /**
     * Only the base value here; the game adds a few points for equipment the mob wears.
     */
    protected int func_70693_a(EntityPlayer player) { return field_70728_aV; }
    public void func_70642_aH() { String s = func_70639_aQ(); if (s != null) func_85030_a(s, func_70599_aP(), func_70647_i()); }

    /** Removes a mob that may despawn when no player is within 128 blocks, or by chance when none is within 32. */
    protected void func_70623_bb() {
        if (field_82179_bU || !func_70692_ba()) { field_70708_bq = 0; return; }
        EntityPlayer p = field_70170_p.func_72890_a(this, -1.0D);
        if (p == null) return;
        double d = p.func_70068_e(this);
        if (d > 16384.0D) func_70106_y();
        if (field_70708_bq > 600 && field_70146_Z.nextInt(800) == 0 && d > 1024.0D) func_70106_y();
        else if (d < 1024.0D) field_70708_bq = 0;
    }

    public void func_70030_z() {
        super.func_70030_z();
        if (func_70089_S() && field_70146_Z.nextInt(1000) < field_70757_a++) { field_70757_a = -func_70627_aG(); func_70642_aH(); }
    }

    protected void func_70619_bc() {
        ++field_70708_bq;
        func_70623_bb();
        field_70723_bA.func_75523_a();
        field_70715_bh.func_75774_a();
        field_70714_bg.func_75774_a();
        field_70699_by.func_75501_e();
        func_70629_bd();
        field_70765_h.func_75641_c();
        field_70749_g.func_75649_a();
        field_70767_i.func_75661_b();
    }
    /**
     * Only random turning here; the game also turns the mob toward a nearby player now and then.
     */
    protected void func_70626_be() {
        super.func_70626_be();
        field_70702_br = 0.0F;
        field_70701_bs = 0.0F;
        func_70623_bb();
        if (field_70146_Z.nextFloat() < 0.05F) field_70704_bt = (field_70146_Z.nextFloat() - 0.5F) * 20.0F;
        field_70177_z += field_70704_bt;
        field_70703_bu = (func_70090_H() || func_70058_J()) && field_70146_Z.nextFloat() < 0.8F;
    }

    /**
     * Always aims at the middle of the target's box; the game aims at the eyes of a living target.
     */
    public void func_70625_a(Entity e, float maxYaw, float maxPitch) {
        double dx = e.field_70165_t - field_70165_t, dz = e.field_70161_v - field_70161_v;
        double dy = (e.field_70121_D.field_72338_b + e.field_70121_D.field_72337_e) / 2.0D - (field_70163_u + func_70047_e());
        double flat = MathHelper.func_76133_a(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F, pitch = (float) -(Math.atan2(dy, flat) * 180.0D / Math.PI);
        field_70125_A = field_70125_A + MathHelper.func_76131_a(MathHelper.func_76142_g(pitch - field_70125_A), -maxPitch, maxPitch);
        field_70177_z = field_70177_z + MathHelper.func_76131_a(MathHelper.func_76142_g(yaw - field_70177_z), -maxYaw, maxYaw);
    }

    public boolean func_70652_k(Entity target) {
        func_130011_c(target);
        return false;
    }

    public boolean func_130002_c(EntityPlayer player) { return func_70085_c(player); }
    protected boolean func_70085_c(EntityPlayer player) { return false; }

    public ItemStack func_70694_bm() { return field_82182_bS[0]; }
    public ItemStack func_71124_b(int slot) { return field_82182_bS[slot]; }
    public void func_70062_b(int slot, ItemStack stack) { field_82182_bS[slot] = stack; }

    /**
     * Saves fewer keys than the game, which also stores loot pickup, drop chances, name visibility
     * and leash data.
     */
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a("PersistenceRequired", field_82179_bU);
        tag.func_74778_a("CustomName", customName);
        NBTTagList equipment = new NBTTagList();
        for (ItemStack s : field_82182_bS) {
            NBTTagCompound c = new NBTTagCompound();
            if (s != null) s.func_77955_b(c);
            equipment.func_74742_a(c);
        }
        tag.func_74782_a("Equipment", equipment);
    }
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        field_82179_bU = tag.func_74767_n("PersistenceRequired");
        customName = tag.func_74779_i("CustomName");
        NBTTagList equipment = tag.func_150295_c("Equipment", 10);
        for (int i = 0; i < field_82182_bS.length && i < equipment.func_74745_c(); i++) field_82182_bS[i] = ItemStack.func_77949_a(equipment.func_150305_b(i));
    }
}
