// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.ai.attributes.BaseAttributeMap;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ServersideAttributeMap;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.CombatTracker;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;

public abstract class EntityLivingBase extends Entity {
    private BaseAttributeMap field_110155_d;
    private final CombatTracker field_94063_bt = new CombatTracker(this);
    private final HashMap<Integer, PotionEffect> field_70713_bf = new HashMap<Integer, PotionEffect>();
    private float health;
    private float absorption;
    public boolean field_82175_bq;
    public int field_110158_av;
    public int field_70737_aN, field_70738_aO;
    public int field_70725_aQ;
    public float field_70721_aZ, field_70722_aY, field_70754_ba;
    public float field_70761_aq, field_70760_ar, field_70759_as, field_70758_at;
    public float field_70746_aG = 0.02F;
    protected EntityPlayer field_70717_bb;
    protected int field_70718_bc;
    protected boolean field_70729_aU;
    protected int field_70708_bq;
    protected int field_70744_aE;
    protected float field_110153_bc;
    protected boolean field_70703_bu;
    public float field_70702_br, field_70701_bs, moveStrafing, moveForward;
    protected float field_70704_bt;
    private EntityLivingBase field_70755_b;
    private int field_70756_c;
    private EntityLivingBase field_110150_bn;
    private int field_142016_bo;
    private float landMovementFactor;
    private int jumpTicks;
    private final ItemStack[] field_82180_bT = new ItemStack[5];

    public EntityLivingBase(World world) {
        super(world);
        func_110147_ax();
        func_70606_j(func_110138_aP());
        field_70156_m = true;
        field_70759_as = field_70177_z = (float) (Math.random() * Math.PI * 2.0D);
        field_70138_W = 0.5F;
        syncToNames();
    }

    /**
     * Empty in this stub, which keeps health in a plain field; the game registers its watched
     * values, health among them, here.
     */
    protected void func_70088_a() { }

    protected void func_110147_ax() {
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111267_a);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111266_c);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111263_d);
    }
    public BaseAttributeMap func_110140_aT() { if (field_110155_d == null) field_110155_d = new ServersideAttributeMap(); return field_110155_d; }
    public IAttributeInstance func_110148_a(IAttribute attribute) { return func_110140_aT().func_111151_a(attribute); }

    // ---- health ----
    public final float func_110143_aJ() { return health; }
    public void func_70606_j(float h) { health = MathHelper.func_76131_a(h, 0.0F, func_110138_aP()); }
    public final float func_110138_aP() { return (float) func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e(); }
    public void func_70691_i(float amount) { float h = func_110143_aJ(); if (h > 0.0F) func_70606_j(h + amount); }
    public float func_110139_bj() { return absorption; }
    public void func_110149_m(float a) { absorption = Math.max(0.0F, a); }
    public boolean func_70089_S() { return !field_70128_L && func_110143_aJ() > 0.0F; }
    public CombatTracker func_110142_aN() { return field_94063_bt; }
    public Random func_70681_au() { return field_70146_Z; }
    public Random getRNG() { return func_70681_au(); }
    public int func_70654_ax() { return field_70708_bq; }
    public boolean func_70631_g_() { return false; }
    public EnumCreatureAttribute func_70668_bt() { return EnumCreatureAttribute.UNDEFINED; }
    public boolean func_70662_br() { return func_70668_bt() == EnumCreatureAttribute.UNDEAD; }
    public boolean func_70648_aU() { return false; }
    public boolean func_70617_f_() {
        Block b = field_70170_p.func_147439_a(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70121_D.field_72338_b), MathHelper.func_76128_c(field_70161_v));
        return b.isLadder(field_70170_p, MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70121_D.field_72338_b), MathHelper.func_76128_c(field_70161_v), this);
    }
    public boolean func_70067_L() { return !field_70128_L; }
    public boolean func_70104_M() { return !field_70128_L; }
    public float func_70047_e() { return field_70131_O * 0.85F; }

    // ---- targets ----
    public EntityLivingBase func_70643_av() { return field_70755_b; }
    public void func_70604_c(EntityLivingBase e) { field_70755_b = e; field_70756_c = field_70173_aa; }
    public void func_130011_c(Entity e) { field_110150_bn = e instanceof EntityLivingBase ? (EntityLivingBase) e : null; field_142016_bo = field_70173_aa; }
    public EntityLivingBase func_94060_bK() {
        if (field_70717_bb != null) return field_70717_bb;
        return field_70755_b;
    }
    /**
     * Always false here; the game compares the two entities' scoreboard teams.
     */
    public boolean func_142014_c(EntityLivingBase other) { return false; }
    /** Moves the entity there (and, for a player, its client). */
    public void func_70634_a(double x, double y, double z) { func_70012_b(x, y, z, field_70177_z, field_70125_A); }
    public boolean func_70685_l(Entity e) {
        return field_70170_p.func_72933_a(Vec3.func_72443_a(field_70165_t, field_70163_u + func_70047_e(), field_70161_v), Vec3.func_72443_a(e.field_70165_t, e.field_70163_u + e.func_70047_e(), e.field_70161_v)) == null;
    }
    public boolean canEntityBeSeen(Entity e) { return func_70685_l(e); }

    // ---- equipment (none by default) ----
    public ItemStack func_70694_bm() { return null; }
    public ItemStack func_71124_b(int slot) { return null; }
    public void func_70062_b(int slot, ItemStack stack) { }

    // ---- potions ----
    public boolean func_82165_m(int id) { return field_70713_bf.containsKey(id); }
    public boolean func_70644_a(Potion p) { return field_70713_bf.containsKey(p.field_76415_H); }
    public PotionEffect func_70660_b(Potion p) { return field_70713_bf.get(p.field_76415_H); }
    /**
     * Unlike the game, a new effect is neither checked against the entity nor has its attribute
     * modifiers applied, though removal still undoes them.
     */
    public void func_70690_d(PotionEffect effect) {
        PotionEffect old = field_70713_bf.get(effect.func_76456_a());
        if (old != null) old.func_76452_a(effect);
        else field_70713_bf.put(effect.func_76456_a(), effect);
    }
    public void addPotionEffect(PotionEffect effect) { func_70690_d(effect); }
    public void func_82170_o(int id) { PotionEffect e = field_70713_bf.remove(id); if (e != null) func_70688_c(e); }
    public void removePotionEffect(int id) { func_82170_o(id); }
    protected void func_70679_bo() {
        Iterator<PotionEffect> it = field_70713_bf.values().iterator();
        while (it.hasNext()) {
            PotionEffect e = it.next();
            if (!e.func_76455_a(this)) { it.remove(); func_70688_c(e); }
        }
    }
    /** An effect ran out or was taken off: on the server its potion undoes what it did to the entity. */
    protected void func_70688_c(PotionEffect e) {
        if (!field_70170_p.field_72995_K) Potion.field_76425_a[e.func_76456_a()].func_111187_a(this, func_110140_aT(), e.func_76458_c());
    }

    // ---- damage ----
    public boolean func_70097_a(DamageSource source, float amount) {
        // Unlike the game, no hurt or death sound plays and no hurt status is sent to watching
        // clients.
        if (net.minecraftforge.common.ForgeHooks.onLivingAttack(this, source, amount)) return false;
        if (func_85032_ar() || field_70170_p.field_72995_K) return false;
        field_70708_bq = 0;
        if (func_110143_aJ() <= 0.0F) return false;
        if (source.func_76347_k() && func_70644_a(Potion.field_76426_n)) return false;
        field_70721_aZ = 1.5F;
        boolean hurt = true;
        if (field_70172_ad > 10) {
            if (amount <= field_110153_bc) return false;
            func_70665_d(source, amount - field_110153_bc);
            field_110153_bc = amount;
            hurt = false;
        } else {
            field_110153_bc = amount;
            field_70172_ad = 20;
            func_70665_d(source, amount);
            field_70737_aN = field_70738_aO = 10;
        }
        Entity attacker = source.func_76346_g();
        if (attacker != null) {
            if (attacker instanceof EntityLivingBase) func_70604_c((EntityLivingBase) attacker);
            if (attacker instanceof EntityPlayer) { field_70718_bc = 100; field_70717_bb = (EntityPlayer) attacker; }
        }
        if (hurt) {
            func_70018_K();
            if (attacker != null) {
                double dx = attacker.field_70165_t - field_70165_t, dz = attacker.field_70161_v - field_70161_v;
                while (dx * dx + dz * dz < 1.0E-4D) { dx = (Math.random() - Math.random()) * 0.01D; dz = (Math.random() - Math.random()) * 0.01D; }
                func_70653_a(attacker, amount, dx, dz);
            }
        }
        if (func_110143_aJ() <= 0.0F) func_70645_a(source);
        return true;
    }
    protected void func_70665_d(DamageSource source, float amount) {
        if (func_85032_ar()) return;
        net.minecraftforge.event.entity.living.LivingHurtEvent hurt = new net.minecraftforge.event.entity.living.LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.ammount;
        if (amount <= 0.0F) return;
        // The game lowers the damage for armor and the Resistance effect before absorption; this
        // stub skips both.
        float before = amount;
        amount = Math.max(amount - func_110139_bj(), 0.0F);
        func_110149_m(func_110139_bj() - (before - amount));
        if (amount != 0.0F) {
            float h = func_110143_aJ();
            field_94063_bt.func_94547_a(source, h, amount);
            func_70606_j(h - amount);
            func_110149_m(func_110139_bj() - amount);
        }
    }
    public void func_70653_a(Entity attacker, float amount, double dx, double dz) {
        if (field_70146_Z.nextDouble() < func_110148_a(SharedMonsterAttributes.field_111266_c).func_111126_e()) return;
        field_70160_al = true;
        float d = MathHelper.func_76133_a(dx * dx + dz * dz);
        field_70159_w /= 2.0D; field_70181_x /= 2.0D; field_70179_y /= 2.0D;
        field_70159_w -= dx / d * 0.4F; field_70181_x += 0.4F; field_70179_y -= dz / d * 0.4F;
        if (field_70181_x > 0.4D) field_70181_x = 0.4D;
    }
    public void func_70645_a(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDeathEvent(this, source))) return;
        field_70729_aU = true;
        if (!field_70170_p.field_72995_K) {
            // Looting stays 0 here; the game takes it from the killing player's enchantment and
            // passes the drops through Forge's drop event.
            int looting = 0;
            // Drops come only after a recent player hit here; the game's drops don't wait for one,
            // it checks the doMobLoot rule and passes the player-hit state as the flag.
            if (field_70718_bc > 0) { func_70628_a(field_70718_bc > 0, looting); func_82160_b(field_70718_bc > 0, looting); }
        }
        field_70170_p.func_72960_a(this, (byte) 3);
    }
    protected void func_70628_a(boolean byPlayer, int looting) { }
    protected void func_82160_b(boolean byPlayer, int looting) { }
    /** Counts the death animation; at its end drops the experience (for a recent player kill) and goes. */
    protected void func_70609_aI() {
        ++field_70725_aQ;
        if (field_70725_aQ != 20) return;
        if (!field_70170_p.field_72995_K && field_70718_bc > 0 && !func_70631_g_() && field_70170_p.func_82736_K().func_82766_b("doMobLoot")) {
            for (int xp = func_70693_a(field_70717_bb); xp > 0;) {
                int orb = net.minecraft.entity.item.EntityXPOrb.func_70527_a(xp);
                xp -= orb;
                field_70170_p.func_72838_d(new net.minecraft.entity.item.EntityXPOrb(field_70170_p, field_70165_t, field_70163_u, field_70161_v, orb));
            }
        }
        func_70106_y();
    }
    protected int func_70693_a(EntityPlayer player) { return 0; }
    protected void func_70069_a(float distance) {
        net.minecraftforge.event.entity.living.LivingFallEvent fall = new net.minecraftforge.event.entity.living.LivingFallEvent(this, distance);
        if (MinecraftForge.EVENT_BUS.post(fall)) return;
        distance = fall.distance;
        super.func_70069_a(distance);
        PotionEffect jump = func_70660_b(Potion.field_76430_j);
        int damage = MathHelper.func_76123_f(distance - 3.0F - (jump == null ? 0.0F : jump.func_76458_c() + 1));
        if (damage > 0) func_70097_a(DamageSource.field_76379_h, damage);
    }
    protected float func_70599_aP() { return 1.0F; }
    protected float func_70647_i() { return (field_70146_Z.nextFloat() - field_70146_Z.nextFloat()) * 0.2F + 1.0F; }
    protected String func_70621_aR() { return "game.neutral.hurt"; }
    protected String func_70673_aS() { return "game.neutral.die"; }
    protected boolean func_70610_aX() { return func_110143_aJ() <= 0.0F; }

    // ---- ticking ----
    public void func_70071_h_() {
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEvent.LivingUpdateEvent(this))) return;
        super.func_70071_h_();
        // On the server, what the entity took up or put down since the last tick changes its attributes by the items' modifiers.
        for (int slot = 0; !field_70170_p.field_72995_K && slot < field_82180_bT.length; slot++) {
            ItemStack before = field_82180_bT[slot], now = func_71124_b(slot);
            if (ItemStack.func_77989_b(now, before)) continue;
            if (before != null) func_110140_aT().func_111148_a(before.func_77973_b().func_111205_h());
            if (now != null) func_110140_aT().func_111147_b(now.func_77973_b().func_111205_h());
            field_82180_bT[slot] = ItemStack.func_77944_b(now);
        }
        func_70636_d();
        field_70760_ar = field_70761_aq;
        double dx = field_70165_t - field_70169_q, dz = field_70161_v - field_70166_s;
        if (dx * dx + dz * dz > 0.0025D) field_70761_aq = (float) Math.atan2(dz, dx) * 180.0F / (float) Math.PI - 90.0F;
        // The swing always lasts 6 ticks here; the game shortens it with Haste and lengthens it
        // with Mining Fatigue.
        if (field_82175_bq && ++field_110158_av >= 6) { field_110158_av = 0; field_82175_bq = false; }
    }
    public void func_70030_z() {
        super.func_70030_z();
        if (func_70089_S() && func_70094_T()) func_70097_a(DamageSource.field_76368_d, 1.0F);
        if (func_70089_S() && !func_70648_aU() && func_70055_a(Material.field_151586_h) && !func_82165_m(Potion.field_76427_o.field_76415_H)) {
            // Air falls by one each tick here; the game lets the Respiration enchantment skip some
            // decrements.
            if (--air <= -20) { air = 0; func_70097_a(DamageSource.field_76369_e, 2.0F); }
        } else air = 300;
        if (func_110143_aJ() <= 0.0F) func_70609_aI();
        if (field_70718_bc > 0) --field_70718_bc; else field_70717_bb = null;
        if (field_70737_aN > 0) --field_70737_aN;
        if (field_70172_ad > 0) --field_70172_ad;
        if (field_70755_b != null && (!field_70755_b.func_70089_S() || field_70173_aa - field_70756_c > 100)) func_70604_c(null);
        func_70679_bo();
        field_70758_at = field_70759_as;
        field_70722_aY = field_70721_aZ;
    }
    private int air = 300;
    public boolean func_70055_a(Material m) {
        double eyes = field_70163_u + func_70047_e();
        // Only the block's material counts here; the game also requires the eyes to be below the
        // liquid surface in that block.
        Block b = field_70170_p.func_147439_a(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(eyes), MathHelper.func_76128_c(field_70161_v));
        return b.func_149688_o() == m;
    }
    public void func_70636_d() {
        if (jumpTicks > 0) --jumpTicks;
        if (Math.abs(field_70159_w) < 0.005D) field_70159_w = 0.0D;
        if (Math.abs(field_70181_x) < 0.005D) field_70181_x = 0.0D;
        if (Math.abs(field_70179_y) < 0.005D) field_70179_y = 0.0D;
        if (func_70610_aX()) {
            field_70703_bu = false; field_70702_br = 0.0F; field_70701_bs = 0.0F; field_70704_bt = 0.0F;
        } else if (!field_70170_p.field_72995_K) {
            if (func_70650_aV()) func_70619_bc();
            else { func_70626_be(); field_70759_as = field_70177_z; }
        }
        if (field_70703_bu) {
            if (func_70090_H() || func_70058_J()) field_70181_x += 0.03999999910593033D;
            else if (field_70122_E && jumpTicks == 0) { func_70664_aZ(); jumpTicks = 10; }
        } else jumpTicks = 0;
        field_70702_br *= 0.98F;
        field_70701_bs *= 0.98F;
        field_70704_bt *= 0.9F;
        func_70612_e(field_70702_br, field_70701_bs);
        if (!field_70170_p.field_72995_K) func_85033_bc();
    }
    protected boolean func_70650_aV() { return false; }
    protected void func_70619_bc() { }
    protected void func_70626_be() { ++field_70708_bq; }
    protected void func_70629_bd() { }
    protected void func_70664_aZ() {
        // The game adds 0.1 per Jump Boost level and posts Forge's jump event; this stub does
        // neither.
        field_70181_x = 0.41999998688697815D;
        if (func_70051_ag()) {
            float yaw = field_70177_z * 0.017453292F;
            field_70159_w -= MathHelper.func_76126_a(yaw) * 0.2F;
            field_70179_y += MathHelper.func_76134_b(yaw) * 0.2F;
        }
        field_70160_al = true;
    }
    public void func_70637_d(boolean jumping) { field_70703_bu = jumping; }
    public void setJumping(boolean jumping) { func_70637_d(jumping); }
    public float func_70689_ay() { return landMovementFactor; }
    public void func_70659_e(float speed) { landMovementFactor = speed; }
    protected void func_85033_bc() {
        List list = field_70170_p.func_72839_b(this, field_70121_D.func_72314_b(0.2D, 0.0D, 0.2D));
        for (Object o : list) { Entity e = (Entity) o; if (e.func_70104_M()) func_70108_f(e); }
    }

    /** Walks (or swims) by the strafe and forward inputs, with gravity and friction. */
    public void func_70612_e(float strafe, float forward) {
        // Lava is moved like water here, damped by 0.8 each tick; the game damps movement in lava
        // by 0.5.
        if (func_70090_H() || func_70058_J()) {
            double y = field_70163_u;
            func_70060_a(strafe, forward, func_70650_aV() ? 0.04F : 0.02F);
            func_70091_d(field_70159_w, field_70181_x, field_70179_y);
            field_70159_w *= 0.800000011920929D; field_70181_x *= 0.800000011920929D; field_70179_y *= 0.800000011920929D;
            field_70181_x -= 0.02D;
            if (field_70123_F && field_70170_p.func_72945_a(this, field_70121_D.func_72325_c(field_70159_w, field_70181_x + 0.6000000238418579D - field_70163_u + y, field_70179_y)).isEmpty()) field_70181_x = 0.30000001192092896D;
        } else {
            float friction = 0.91F;
            if (field_70122_E) friction = field_70170_p.func_147439_a(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70121_D.field_72338_b) - 1, MathHelper.func_76128_c(field_70161_v)).field_149765_K * 0.91F;
            float f = 0.16277136F / (friction * friction * friction);
            func_70060_a(strafe, forward, field_70122_E ? func_70689_ay() * f : field_70746_aG);
            if (func_70617_f_()) {
                field_70143_R = 0.0F;
                field_70159_w = MathHelper.func_151237_a(field_70159_w, -0.15D, 0.15D);
                field_70179_y = MathHelper.func_151237_a(field_70179_y, -0.15D, 0.15D);
                if (field_70181_x < -0.15D) field_70181_x = -0.15D;
            }
            func_70091_d(field_70159_w, field_70181_x, field_70179_y);
            if (field_70123_F && func_70617_f_()) field_70181_x = 0.2D;
            field_70181_x -= 0.08D;
            field_70181_x *= 0.9800000190734863D;
            field_70159_w *= friction;
            field_70179_y *= friction;
        }
        field_70722_aY = field_70721_aZ;
        double dx = field_70165_t - field_70169_q, dz = field_70161_v - field_70166_s;
        float moved = Math.min(1.0F, MathHelper.func_76133_a(dx * dx + dz * dz) * 4.0F);
        field_70721_aZ += (moved - field_70721_aZ) * 0.4F;
        field_70754_ba += field_70721_aZ;
    }

    /**
     * Uses a fixed half-swing of 3 and broadcasts nothing; the game halves its effect-adjusted
     * swing length and sends the swing to other players.
     */
    public void func_71038_i() { if (!field_82175_bq || field_110158_av >= 3 || field_110158_av < 0) { field_110158_av = -1; field_82175_bq = true; } }

    // ---- saving ----
    public void func_70014_b(NBTTagCompound tag) {
        tag.func_74776_a("HealF", func_110143_aJ());
        tag.func_74777_a("Health", (short) Math.ceil(func_110143_aJ()));
        tag.func_74777_a("HurtTime", (short) field_70737_aN);
        tag.func_74777_a("DeathTime", (short) field_70725_aQ);
        tag.func_74776_a("AbsorptionAmount", func_110139_bj());
        NBTTagList attributes = new NBTTagList();
        for (Object o : func_110140_aT().func_111146_a()) {
            IAttributeInstance a = (IAttributeInstance) o;
            NBTTagCompound c = new NBTTagCompound();
            // Each attribute keeps only its name and base value here; the game also saves the
            // attribute's modifiers.
            c.func_74778_a("Name", a.func_111123_a().func_111108_a());
            c.func_74780_a("Base", a.func_111125_b());
            attributes.func_74742_a(c);
        }
        tag.func_74782_a("Attributes", attributes);
        NBTTagList effects = new NBTTagList();
        for (PotionEffect e : field_70713_bf.values()) effects.func_74742_a(e.func_82719_a(new NBTTagCompound()));
        tag.func_74782_a("ActiveEffects", effects);
    }
    public void func_70037_a(NBTTagCompound tag) {
        func_110149_m(tag.func_74760_g("AbsorptionAmount"));
        // Attributes load on both sides here; the game loads them only when the world is not
        // remote.
        NBTTagList attributes = tag.func_150295_c("Attributes", 10);
        for (int i = 0; i < attributes.func_74745_c(); i++) {
            NBTTagCompound c = attributes.func_150305_b(i);
            IAttributeInstance a = func_110140_aT().func_111152_a(c.func_74779_i("Name"));
            if (a != null) a.func_111128_a(c.func_74769_h("Base"));
        }
        NBTTagList effects = tag.func_150295_c("ActiveEffects", 10);
        for (int i = 0; i < effects.func_74745_c(); i++) {
            PotionEffect e = PotionEffect.func_82722_b(effects.func_150305_b(i));
            if (e != null) field_70713_bf.put(e.func_76456_a(), e);
        }
        if (tag.func_150297_b("HealF", 99)) func_70606_j(tag.func_74760_g("HealF"));
        else if (tag.func_150297_b("Health", 99)) func_70606_j(tag.func_74760_g("Health"));
        else func_70606_j(func_110138_aP());
        field_70737_aN = tag.func_74765_d("HurtTime");
        field_70725_aQ = tag.func_74765_d("DeathTime");
    }
}
