/*
 * Runs a growing flying boss whose size, phase, visual stage, head transformations and maximum
 * health all derive from one growth value kept in synced data slots, so clients render from the
 * same numbers the server sets. On each server tick func_70636_d makes sure the storm is admitted
 * to the world's WitherStormEncounters registry, picks targets for three heads, flies by pursuit
 * or wandering, keeps thirteen part entities (three heads, ten tentacles) attached, runs skull
 * volleys, beams and engulfing, and ticks terrain effects. Every growth change goes through
 * updateGrowth, which rewrites phase, transformed-head bits, development, scale and health
 * together. Sounds are sent as a custom packet, and removal or death releases the chunk ticket,
 * kills the parts and clears the registry entry.
 */
package com.selnera.entity.mob.witherstorm;

import api.hbm.entity.IRadiationImmune;

import com.selnera.config.WitherStormConfig;
import com.selnera.entity.logic.IChunkLoader;
import com.selnera.main.MainRegistry;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.WitherStormSoundPacket;
import com.selnera.world.progression.BossProgression;

import cpw.mods.fml.common.network.NetworkRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityFlying;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.ForgeChunkManager;

public class EntityWitherStorm extends EntityFlying implements IBossDisplayData, IMob, IRadiationImmune, IChunkLoader {

    /**
     * Kept out of func_85030_a so the inherited hurt path stays silent. func_70097_a broadcasts it
     * instead, at most once per 12 ticks and only when health actually fell.
     */
    private static final String HURT_SOUND = "hbm:entity.witherStorm.hurt";
	/**
	 * Ticks a head spends winding up between being chosen in updateSkullAttack and its skull being
	 * fired.
	 */
	private static final int SKULL_WINDUP_TICKS = 10;
    /**
     * Saved UUIDs of the thirteen part slots, so parts loaded from disk can be re-found in the
     * registry rather than duplicated.
     */
    private final UUID[] partIds = new UUID[13];
    private final EntityWitherStormPart[] parts = new EntityWitherStormPart[13];
    /**
     * Last chunk of each part, used by maintainParts to hold off respawning a known part while
     * that chunk is unloaded.
     */
    private final int[] partChunksX = new int[13], partChunksZ = new int[13];
    final WitherStormHunt hunt = new WitherStormHunt();
    /**
     * Scratch buffer shared by partPosition and posedArmPosition, so each result must be turned
     * into a Vec3 before the next call overwrites it.
     */
    private final double[] armSample = new double[3];
    /**
     * One target per head. targetIds persists them and gives the previous target a bonus in
     * targetScore.
     */
    private final EntityLivingBase[] targets = new EntityLivingBase[3];
    private final UUID[] targetIds = new UUID[3];
	/**
	 * skullHead is -1 while no head is winding up. The cooldown counts down only in that idle
	 * state.
	 */
	private int skullCooldown = skullCooldownForPhase(), skullHead = -1, skullWindup;
	private EntityLivingBase skullTarget;
    private long nextHurtSoundTick;
    /**
     * Filled every 20 ticks by WitherStormMath.nearby and reused by chooseTargets and interact in
     * between.
     */
    private final List<Entity> nearby = new ArrayList<>(64);
    public final WitherStormTerrain terrain = new WitherStormTerrain(this);
    /**
     * Set once the registry admits the storm. After that, the storm removes itself whenever the
     * registry no longer lists it.
     */
    public boolean registered;
    /**
     * stageBTicks counts consecutive ticks in stage B. addMass keeps the phase at DESTROYER until
     * this reaches WitherStormConfig.minimumStageBTicks.
     */
    private int searchOffset, roarTimer = 200, lastGrowthSoundMass, stageBTicks;
    /**
     * Each visual value has a previous copy so renderers can interpolate by partial ticks. These
     * are eased on both sides and are not synced.
     */
    private float
        visualScale = 0.9F,
        previousVisualScale = 0.9F,
        tentacleActivity,
        previousTentacleActivity,
        visualCapture,
        previousVisualCapture;
    /**
     * World time until which the client drives the tentacle capture animation. Only the client
     * side reads it.
     */
    private long visualCaptureUntil;
    /**
     * True only while func_70037_a replays growth, so updateGrowth leaves stageBTicks alone and
     * starts no transition or transform sound.
     */
    private boolean restoring;

    /**
     * Current wander leg: destination, ground height along the way, ticks left, pause before the
     * next leg, and ticks until the ground is re-checked.
     */
    private double roamX, roamZ, roamGround;
    private int roamTicks, roamDelay, roamCheck;
    /**
     * Non-null in challenge mode, which restricts which players are valid targets, raises the
     * flight ceiling from 200 to 275 and lets the storm hold a chunk ticket.
     */
    private WitherStormPursuit pursuit;
    /**
     * legacySpawn marks a save that had no ChallengeSpawned boolean. func_70014_b then keeps
     * omitting it so the flag survives later reloads.
     */
    private boolean challengeSpawned, legacySpawn;
    /**
     * flightChunk is the chunk the forced area was last centred on, so keepFlightChunks does work
     * only when the storm crosses a chunk border.
     */
    private ForgeChunkManager.Ticket flightTicket;
    private ChunkCoordIntPair flightChunk;

    public EntityWitherStorm(World world) {
        super(world);
        // Starting box only; func_70636_d resizes it every tick from stage and storm scale.
        this.func_70105_a(2F, 4F);
        this.field_70145_X = true;
        this.field_70178_ae = true;
        this.field_70158_ak = true;
        this.field_70728_aV = 500;
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_75682_a(20, 0);
        this.field_70180_af.func_75682_a(21, (byte) 0);
        this.field_70180_af.func_75682_a(22, (byte) 1);
        this.field_70180_af.func_75682_a(23, 0);
        for (int i = 0; i < 3; i++) this.field_70180_af.func_75682_a(24 + i, 0);
        this.field_70180_af.func_75682_a(27, 0.9F);
        this.field_70180_af.func_75682_a(28, (byte) 0);
        this.field_70180_af.func_75682_a(29, (byte) 0);
        this.field_70180_af.func_75682_a(30, 0F);
        this.field_70180_af.func_75682_a(31, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(300D);
        this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(64D);
        this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1D);
    }

    @Override protected void func_70626_be() {}
    @Override protected void func_70623_bb() {}
    @Override public boolean func_70104_M() { return false; }
    @Override public boolean func_70648_aU() { return true; }

    @Override
    public boolean func_70072_I() {
        if (this.getStage() == WitherStormStage.D
            && !WitherStormFluidCheck.contains(this.field_70170_p, this.field_70121_D.func_72314_b(0D, -0.4F, 0D).func_72331_e(1E-3D, 1E-3D, 1E-3D), Material.field_151586_h, true)) {
            this.field_70171_ac = false;
            return false;
        }
        return super.func_70072_I();
    }

    @Override
    public boolean func_70058_J() {
        return this.getStage() == WitherStormStage.D ? WitherStormFluidCheck.contains(this.field_70170_p, this.field_70121_D.func_72314_b(-0.1F, -0.4F, -0.1F), Material.field_151587_i, false)
            : super.func_70058_J();
    }

    @Override
    public EnumCreatureAttribute func_70668_bt() { return EnumCreatureAttribute.UNDEAD; }

    @Override
    public void func_70690_d(PotionEffect effect) { if (effect.func_76456_a() != Potion.field_82731_v.field_76415_H) super.func_70690_d(effect); }

    public int getGrowth() { return this.field_70180_af.func_75679_c(20); }
    /**
     * The stored byte is clamped to 0..3 before indexing the enum, so an out-of-range value read
     * back from the slot cannot throw.
     */
    public WitherStormPhase getPhase() { return WitherStormPhase.values()[Math.max(0, Math.min(3, this.field_70180_af.func_75683_a(21)))]; }

    /**
     * Stage refines phase for rendering and behaviour. For example, DEVOURER with development 0.8
     * and 70 of 300 health gives C_DAMAGED, because 70 ≤ 75.
     */
    public WitherStormStage getStage() {
        switch (this.getPhase()) {
            case COMMAND_BLOCK: return WitherStormStage.A;
            case DESTROYER:
                // DESTROYER stays in the transitional stage until both side heads, 0 and 2, carry
                // their transformed bit.
                if (!this.headTransformed(0) || !this.headTransformed(2)) return WitherStormStage.A_TRANSFORMED;
                return WitherStormStage.B;
            case DEVOURER:
                if (this.development() < 0.775F) return WitherStormStage.C_SMALL;
                return this.func_110143_aJ() <= this.func_110138_aP() * 0.25F ? WitherStormStage.C_DAMAGED : WitherStormStage.C_BIG;
            default: return WitherStormStage.D;
        }
    }

    public boolean hasCore() { return this.field_70180_af.func_75683_a(22) != 0; }
    public int transitionTicks() { return this.field_70180_af.func_75679_c(23); }
    public int headTarget(int head) { return this.field_70180_af.func_75679_c(24 + head); }
    public boolean headTransformed(int head) { return (this.field_70180_af.func_75683_a(29) & (1 << head)) != 0; }
    public float development() { return this.field_70180_af.func_111145_d(30); }

    /**
     * Returns 0 for an untransformed head and 1 once its bit in slot 31 is clear. Otherwise it
     * ramps over the 80-tick transition: 40 ticks left at partial 0.5 gives 1 - 39.5/80 ≈ 0.506.
     */
    public float headDevelopment(int head, float partialTicks) {
        if (!this.headTransformed(head)) return 0F;
        if ((this.field_70180_af.func_75683_a(31) & (1 << head)) == 0) return 1F;
        return Math.max(0F, Math.min(1F, 1F - (this.transitionTicks() - partialTicks) / 80F));
    }

    /**
     * Untransformed heads keep the command-block size. Transformed heads take a per-stage pose
     * size that depends on development.
     */
    public float headSize(int head) {
        if (!this.headTransformed(head)) return commandHeadSize(head);
        switch (this.getStage()) {
            case A_TRANSFORMED: return 0.58F;
            case B: return WitherStormDestroyerPose.headSize(head, this.development());
            case C_SMALL: return WitherStormDevourerPose.headSize(head, this.development());
            case C_BIG: return WitherStormBigDevourerPose.headSize(head, this.development());
            case D: return WitherStormThunderstormPose.headSize(head, this.development());
            default: return 1.15F + this.development() * 0.65F;
        }
    }

    /**
     * Stage A draws heads at half body scale. A transformed head is 1.5 times larger and grows
     * from 45% to 100% with headDevelopment: body 1, size 0.58, development 0.5 gives
     * 0.58·1.5·0.725 ≈ 0.63.
     */
    public float headModelScale(int head, float partialTicks, float bodyScale) {
        if (this.getStage() == WitherStormStage.A) return bodyScale * 0.5F;
        float base = bodyScale * this.headSize(head);
        return this.headTransformed(head) ? base * 1.5F * (0.45F + 0.55F * this.headDevelopment(head, partialTicks)) : base;
    }

    public boolean beamActive(int head) {
        // Slot 28 is written each server tick by interact, so a beam shows only while that head's
        // aim test passed and the storm is alive.
        return this.func_70089_S() && this.headTransformed(head) && (this.field_70180_af.func_75683_a(28) & (1 << head)) != 0;
    }

    /** Side heads transform together with all others; otherwise only the center head counts. */
    private static int pairSideHeads(int mask) { return (mask & 0b101) != 0 ? 0b111 : (mask & 0b10); }

    /**
     * All three heads turn at the midpoint between transform and devourer, which is at least one
     * above transform. With transform 1000 and devourer 5000, growth 2000 transforms only the
     * centre head and 3000 transforms all three.
     */
    private int headsForGrowth(int growth) {
        int midDevourer = WitherStormConfig.transform + Math.max(1, (WitherStormConfig.devourer - WitherStormConfig.transform) / 2);
        return growth >= midDevourer ? 0b111 : growth >= WitherStormConfig.transform ? 0b010 : 0;
    }

    public float getStormScale() { return this.field_70180_af.func_111145_d(27); }

    public float renderScale(float partialTicks) {
        return this.previousVisualScale + (this.visualScale - this.previousVisualScale) * partialTicks;
    }

    /**
     * Stage picks a base distance, and storm scale raises it from 75% toward 100% at scale 2.8,
     * capped by config. Stage B at scale 1.4 gives 512·(0.75 + 0.125) = 448.
     */
    public double visibilityDistance() {
        double base;
        switch (this.getStage()) {
            case A: base = 256D; break;
            case A_TRANSFORMED: base = 384D; break;
            case B: base = 512D; break;
            case C_SMALL: base = 640D; break;
            case C_BIG: case C_DAMAGED: base = 768D; break;
            default: base = 1024D; break;
        }
        return Math.min(WitherStormConfig.maxVisibilityDistance, base * (0.75D + 0.25D * this.getStormScale() / 2.8D));
    }

    @Override
    public boolean func_70112_a(double distance) {
        // The argument is a squared distance, so it is compared with the squared visibility
        // distance.
        double max = this.visibilityDistance();
        return distance <= max * max;
    }

    public float bodyYaw(float partialTicks) {
        // Interpolates from the previous to the current yaw along the shorter way, since the
        // difference is wrapped to ±180 first.
        return this.field_70126_B + MathHelper.func_76142_g(this.field_70177_z - this.field_70126_B) * partialTicks;
    }

    /**
     * 8, plus 5 per phase ordinal, plus growth/25000 capped at 16. Phase ordinal 2 with growth
     * 100000 gives 8 + 10 + 4 = 22.
     */
    public float attackStrength() { return 8F + this.getPhase().ordinal() * 5F + Math.min(16F, this.getGrowth() / 25000F); }

    public void addMass(int mass) {
        // Server only, and zero or negative mass is ignored. The sum is formed as a long and
        // capped at one billion so large additions cannot overflow int.
        if (mass <= 0 || this.field_70170_p.field_72995_K) return;
        int updated = (int) Math.min(1_000_000_000L, (long) this.getGrowth() + mass);
        // While at or below DESTROYER and short of the minimum stage B time, growth still
        // accumulates but the phase is held at DESTROYER. func_70636_d later reapplies it without
        // the hold.
        boolean stageBHold = this.getPhase().ordinal() <= WitherStormPhase.DESTROYER.ordinal() && this.stageBTicks < WitherStormConfig.minimumStageBTicks;
        this.updateGrowth(updated, stageBHold);
        // Tentacled stages heal by mass/100, at most 4: mass 250 heals 2.5.
        if (this.getStage().hasTentacles()) this.func_70691_i(Math.min(4F, mass / 100F));
    }

    /**
     * Applies growth directly with no stage B hold, so a large value can jump phases at once.
     */
    public void setGrowth(int growth) { this.updateGrowth(growth, false); }

    private void updateGrowth(int growth, boolean addMode) {
        if (this.field_70170_p.field_72995_K) return;
        // Old stage, phase and head mask are captured before any slot is rewritten, since the
        // transition checks at the end compare against them.
        WitherStormStage oldStage = this.getStage();
        WitherStormPhase oldPhase = this.getPhase();
        WitherStormPhase newPhase = WitherStormPhase.forGrowth(Math.max(0, growth));
        if (addMode && newPhase.ordinal() > WitherStormPhase.DESTROYER.ordinal()) newPhase = WitherStormPhase.DESTROYER;
        int oldTransformed = this.field_70180_af.func_75683_a(29);
        int newTransformed = this.headsForGrowth(growth);
        // When growth does not fall, existing head bits are kept and any side head lights all
        // three. When growth falls, the mask drops to what headsForGrowth allows.
        if (growth >= this.getGrowth()) newTransformed = pairSideHeads(newTransformed | oldTransformed);

        // Read before the max-health attribute changes, so only the increase in maximum is added
        // to health below.
        float oldMax = this.func_110138_aP(), oldHealth = this.func_110143_aJ();
        this.field_70180_af.func_75692_b(20, Math.max(0, Math.min(1_000_000_000, growth)));
        this.field_70180_af.func_75692_b(21, (byte) newPhase.ordinal());
        this.field_70180_af.func_75692_b(29, (byte) newTransformed);
        float development;
        // Development runs 0–0.22 below transform, 0.22–0.55 up to devourer, and 0.55–1 toward
        // thunder. With transform 1000 and devourer 5000, growth 3000 gives 0.22 + 0.33·2000/4000
        // = 0.385.
        if (growth < WitherStormConfig.transform)
            development = 0.22F * Math.max(0, growth) / WitherStormConfig.transform;
        else if (growth <= WitherStormConfig.devourer)
            development = 0.22F + 0.33F * (growth - WitherStormConfig.transform) / (WitherStormConfig.devourer - WitherStormConfig.transform);
        else development = 0.55F + 0.45F * Math.min(1F, (float) (growth - WitherStormConfig.devourer) / (WitherStormConfig.thunder - WitherStormConfig.devourer));
        // A held DESTROYER caps development at 0.55 even when stored growth lies beyond devourer.
        this.field_70180_af.func_75692_b(30, newPhase == WitherStormPhase.DESTROYER ? Math.min(0.55F, development) : development);
        // Reads slot 20 just written, so scale uses the clamped growth. Command block runs 0.9 to
        // 1.0 up to transform; later phases use 1 + 0.3·ln(1 + g/12500), capped at 2.8, so 12500
        // gives about 1.21.
        this.field_70180_af.func_75692_b(27, newPhase == WitherStormPhase.COMMAND_BLOCK
            ? 0.9F + 0.1F * Math.min(1F, (float) this.getGrowth() / WitherStormConfig.transform)
            : (float) Math.min(2.8D, 1D + Math.log1p(this.getGrowth() / 12_500D) * 0.3D));
        // Growth 10000 gives max 410. A storm at 200 of 300 gains the difference of 110 and ends
        // at 310, and health never exceeds the new maximum.
        float newMax = Math.min(1024F, 300F + (float) Math.sqrt(this.getGrowth()) * 1.1F);
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(newMax);
        this.func_70606_j(Math.min(newMax, oldHealth + Math.max(0F, newMax - oldMax)));
        // The stage B counter survives only a call that starts and ends in stage B. Any other
        // change resets it unless a save is being restored.
        if (!this.restoring && (oldStage != WitherStormStage.B || this.getStage() != WitherStormStage.B)) this.stageBTicks = 0;

        // A phase or mask change starts an 80-tick transition and marks only the newly transformed
        // heads in slot 31, which drives headDevelopment's ramp.
        if ((oldPhase != newPhase || oldTransformed != newTransformed) && !this.restoring) {
            this.field_70180_af.func_75692_b(23, 80);
            this.field_70180_af.func_75692_b(31, (byte) (newTransformed & ~oldTransformed));
            this.func_85030_a("hbm:entity.witherStorm.transform", 2F, 1F);
        }
    }

    @Override
    public String func_70005_c_() {
        // A custom name wins. Otherwise the command-block label is used, or the phase name after a
        // dash.
        return this.func_94056_bM() ? this.func_94057_bL() : this.getPhase() == WitherStormPhase.COMMAND_BLOCK ? "Command Block Wither"
            : "Wither Storm \u2014 " + this.getPhase().name();
    }

    @Override
    public void func_70636_d() {
        // A registered storm whose id the registry no longer contains removes itself, so clearing
        // the registry entry ends the encounter.
        if (!this.field_70170_p.field_72995_K && this.registered && !WitherStormEncounters.get(this.field_70170_p).contains(this.func_110124_au())) {
            this.func_70106_y();
            return;
        }
        // Visual easing runs on both sides: scale closes 5% of the gap per tick, and tentacle
        // activity 8%.
        this.previousVisualScale = this.visualScale;
        this.visualScale += (this.getStormScale() - this.visualScale) * 0.05F;
        this.previousTentacleActivity = this.tentacleActivity;
        // Activity is horizontal speed times 2, capped at 0.25. Any head with a target raises it
        // to 0.45, and any beam or skull windup sets it to 1.
        float activity = (float) Math.min(0.25D, Math.sqrt(this.field_70159_w * this.field_70159_w + this.field_70179_y * this.field_70179_y) * 2D);
        for (int head = 0; head < 3; head++) {
            if (this.headTarget(head) != 0) activity = Math.max(activity, 0.45F);
            if (this.beamActive(head) || this.parts[head] != null && this.parts[head].skullWindingUp()) activity = 1F;
        }
        this.tentacleActivity += (activity - this.tentacleActivity) * 0.08F;
        this.previousVisualCapture = this.visualCapture;
        // The client targets 1 while more than 20 ticks of capture remain, then falls linearly: 10
        // ticks left gives 0.5. The server target stays 0.
        float targetCapture = this.field_70170_p.field_72995_K
            ? (float) Math.max(0D, Math.min(1D, (this.visualCaptureUntil - this.field_70170_p.func_82737_E()) / 20D))
            : 0F;
        this.visualCapture += (targetCapture - this.visualCapture) * 0.12F;
        if (!this.field_70170_p.field_72995_K && this.func_70089_S()) {
            // Admission happens on the first live server tick. A storm the registry refuses is
            // removed before it acts.
            if (!this.registered) {
                if (!WitherStormEncounters.get(this.field_70170_p).admit(this)) {
                    this.func_70106_y();
                    return;
                }
                this.registered = true;
            }
            if (this.transitionTicks() > 0) this.field_70180_af.func_75692_b(23, this.transitionTicks() - 1);
            // Once the stage B minimum has passed, growth that addMass held back beyond devourer
            // is reapplied without the hold, moving the storm to DEVOURER.
            if (this.getStage() == WitherStormStage.B) {
                if (this.stageBTicks < Integer.MAX_VALUE) this.stageBTicks++;
                if (this.stageBTicks >= WitherStormConfig.minimumStageBTicks && this.getGrowth() > WitherStormConfig.devourer)
                    this.updateGrowth(this.getGrowth(), false);
            }
            // Every 20 ticks, offset to tick 1, stale projectiles are pruned, the 64-block
            // neighbour list is refreshed, and heads are retargeted.
            if (this.field_70173_aa % 20 == 1) {
                WitherStormEncounters.get(this.field_70170_p).pruneProjectiles(this);
                WitherStormMath.nearby(this, 64D, this.nearby, this.searchOffset++);
                this.chooseTargets();
            }
            // Checked every tick, so a target that dies, leaves range or becomes ineligible is
            // dropped and its synced id cleared before the next retarget.
            for (int i = 0; i < 3; i++) if (!this.validTarget(this.targets[i])) {
                this.targets[i] = null;
                this.field_70180_af.func_75692_b(24 + i, 0);
            }
            // Movement runs before maintainParts so parts follow this tick's position, and parts
            // exist before skull and beam checks use them.
            this.hunt.refresh(this);
            this.fly();
            this.maintainParts();
            if (this.field_70173_aa % 20 == 1) {
                // Parts get their distance from the body added to the range, so a far part stays
                // tracked for as long as the body does.
                double tracking = this.visibilityDistance();
                WitherStormTracking.refresh(this, tracking);
                for (EntityWitherStormPart part : this.parts)
                    if (part != null && !part.field_70128_L) WitherStormTracking.refresh(part, tracking + this.func_70032_d(part));
            }
            this.updateSkullAttack();
            this.interact();
            this.terrain.tick();
            // After each roar the next comes 300 to 499 ticks later.
            if (--this.roarTimer <= 0) {
                this.func_85030_a("hbm:entity.witherStorm.roar", 2F, 0.9F);
                this.roarTimer = 300 + this.field_70146_Z.nextInt(200);
            }
            if (this.field_70173_aa % 100 == 0) this.func_85030_a("hbm:entity.witherStorm.hum", 0.7F, 1F);
            // The growth sound plays at most every 160 ticks, and only when growth rose since the
            // last one.
            if (this.field_70173_aa % 160 == 0 && this.getGrowth() > this.lastGrowthSoundMass) {
                this.func_85030_a("hbm:entity.witherStorm.grow", 1F, 1F);
                this.lastGrowthSoundMass = this.getGrowth();
            }
            // In the thunderstorm phase the world is kept raining and thundering with 200-tick
            // timers refreshed every 100 ticks, unless the provider's field_76576_e flag is set.
            if (this.getPhase() == WitherStormPhase.THUNDERSTORM && this.field_70173_aa % 100 == 0 && !this.field_70170_p.field_73011_w.field_76576_e) {
                this.field_70170_p.func_72912_H().func_76084_b(true);
                this.field_70170_p.func_72912_H().func_76069_a(true);
                this.field_70170_p.func_72912_H().func_76080_g(200);
                this.field_70170_p.func_72912_H().func_76090_f(200);
            }
        }

        float s = this.getStormScale();
        WitherStormStage stage = this.getStage();
        float dev = this.development();
        // Radius and length come from stage and development and are then multiplied by storm
        // scale. Stage A at scale 0.95 gives 1.425 by 1.6625.
        float radius = stage == WitherStormStage.A ? 1.5F : stage == WitherStormStage.A_TRANSFORMED ? 3.9F : 2F + dev * 21F;
        radius *= s;
        float length = 3.5F + dev * 10.5F;
        switch (stage) {
            case A_TRANSFORMED: length = 3.89F + Math.max(0F, dev - 0.22F) * 3F; break;
            case B: length = 1.6F + dev * 5.2F + (1.9F + dev * 9F) * 0.77F; break;
            case C_SMALL: length = 1.6F + dev * 5.2F + (1.9F + dev * 9F) * 1.895F * stage.crownScale(); break;
            case C_BIG:
                length = 46F * WitherStormBigDevourerPose.size(dev);
                radius = 32F * WitherStormBigDevourerPose.size(dev) * s;
                break;
            case D:
                length = 65F * WitherStormThunderstormPose.size(dev);
                radius = 47F * WitherStormThunderstormPose.size(dev) * s;
                break;
            case A: length = 1.75F; break;
        }
        length *= s;
        // Resizing changes the box, so the saved coordinates are reapplied to keep the storm in
        // place. This happens only when a dimension actually changed.
        if (this.field_70130_N != radius || this.field_70131_O != length) {
            double x = this.field_70165_t, y = this.field_70163_u, z = this.field_70161_v;
            this.func_70105_a(radius, length);
            this.func_70107_b(x, y, z);
        }
        // Fall distance is cleared every tick, so the flyer never builds up fall damage.
        this.field_70143_R = 0F;
        super.func_70636_d();
    }

    /**
     * Heads choose in order 0, 1, 2, so an earlier head gets first pick and later heads skip its
     * entity. A head winding up a skull keeps that target untouched.
     */
    private void chooseTargets() {
        for (int head = 0; head < 3; head++) {
            if (head == this.skullHead && this.validTarget(this.skullTarget)) continue;
            EntityLivingBase best = null;
            double bestDistance = Double.MAX_VALUE;
            Vec3 mouth = this.mouth(head);
            EntityLivingBase currentTarget = this.targets[head];
            // The current target is scored first so a nearby entity must beat its discounted
            // score, not merely its distance.
            if (this.validTarget(currentTarget) && !this.assigned(currentTarget, head)) {
                best = currentTarget;
                bestDistance = this.targetScore(currentTarget, mouth, head);
            }
            for (Entity entity : this.nearby) {
                if (!this.validTarget(entity)) continue;
                if (this.assigned(entity, head)) continue;
                double score = this.targetScore(entity, mouth, head);
                if (score < bestDistance) {
                    best = (EntityLivingBase) entity;
                    bestDistance = score;
                }
            }
            this.targets[head] = best;
            this.targetIds[head] = best == null ? null : best.func_110124_au();
            this.field_70180_af.func_75692_b(24 + head, best == null ? 0 : best.func_145782_y());
        }
    }

    /**
     * During a pursuit, players count only as server players that pass
     * WitherStormPursuit.eligible. Every target must also pass targetable and be within 96 blocks.
     */
    boolean validTarget(Entity entity) {
        if (this.pursuit != null && entity instanceof EntityPlayer
            && (!(entity instanceof EntityPlayerMP) || !WitherStormPursuit.eligible((EntityPlayerMP) entity))) return false;
        if (!WitherStormMath.targetable(entity, this.field_70170_p)) return false;
        return this.func_70068_e(entity) <= 96D * 96D;
    }

    /**
     * An entity is taken if an earlier head holds it, or if a later head is winding up a skull at
     * it.
     */
    private boolean assigned(Entity entity, int currentHead) {
        if (this.skullHead > currentHead && entity == this.skullTarget) return true;
        for (int i = 0; i < currentHead; i++) if (this.targets[i] == entity) return true;
        return false;
    }

    /**
     * Score is the squared distance to the head's mouth, times 0.75 for players and 0.6 for the
     * head's previous target. A previous player target 10 blocks away scores 45 and beats a mob at
     * 7 blocks, which scores 49.
     */
    private double targetScore(Entity entity, Vec3 mouth, int head) {
        double base = entity.func_70092_e(mouth.field_72450_a, mouth.field_72448_b, mouth.field_72449_c);
        if (entity instanceof EntityPlayer) base *= 0.75D;
        if (this.targetIds[head] != null && this.targetIds[head].equals(entity.func_110124_au())) base *= 0.6D;
        return base;
    }

    /**
     * Creates the pursuit only once; later calls keep the existing one.
     */
    private void startPursuit() {
        if (this.pursuit == null) this.pursuit = new WitherStormPursuit();
    }

    /**
     * A challenge-spawned storm always pursues, and func_70645_a never records its death as a
     * completed defeat.
     */
    void markChallengeSpawn() {
        this.challengeSpawned = true;
        startPursuit();
    }

    /**
     * Requests a ticket only while pursuing without one; init decides whether the storm keeps the
     * ticket.
     */
    void startFlightTicket() {
        if (this.pursuit == null || this.flightTicket != null) return;
        this.init(ForgeChunkManager.requestTicket(MainRegistry.instance, this.field_70170_p, ForgeChunkManager.Type.ENTITY));
    }

    @Override
    public void init(ForgeChunkManager.Ticket ticket) {
        if (ticket == null) return;
        // A ticket is released if the storm is dead, has no pursuit, already holds a ticket, or
        // the ticket may force no chunks.
        if (this.field_70128_L || this.pursuit == null || this.flightTicket != null || ticket.getChunkListDepth() < 1) {
            ForgeChunkManager.releaseTicket(ticket);
            return;
        }
        this.flightTicket = ticket;
        ticket.bindEntity(this);
        this.keepFlightChunks();
    }

    /**
     * Works only after a chunk change. With room for nine chunks it keeps the 3×3 around the
     * storm, otherwise just its own chunk. Moving from (4,7) to (5,7) unforces column x=3, forces
     * column x=6, and loads each newly forced chunk.
     */
    private void keepFlightChunks() {
        if (this.flightTicket == null) return;
        int x = MathHelper.func_76128_c(this.field_70165_t) >> 4;
        int z = MathHelper.func_76128_c(this.field_70161_v) >> 4;
        if (this.flightChunk != null && this.flightChunk.field_77276_a == x && this.flightChunk.field_77275_b == z) return;
        this.flightChunk = new ChunkCoordIntPair(x, z);
        int radius = this.flightTicket.getChunkListDepth() >= 9 ? 1 : 0;
        for (ChunkCoordIntPair chunk : this.flightTicket.getChunkList())
            if (Math.abs(chunk.field_77276_a - x) > radius || Math.abs(chunk.field_77275_b - z) > radius)
                ForgeChunkManager.unforceChunk(this.flightTicket, chunk);
        for (int chunkX = x - radius; chunkX <= x + radius; chunkX++) for (int chunkZ = z - radius; chunkZ <= z + radius; chunkZ++) {
            ChunkCoordIntPair chunk = new ChunkCoordIntPair(chunkX, chunkZ);
            if (!this.field_70170_p.getPersistentChunks().containsEntry(chunk, this.flightTicket)) {
                ForgeChunkManager.forceChunk(this.flightTicket, chunk);
                ((WorldServer) this.field_70170_p).field_73059_b.func_73158_c(chunkX, chunkZ);
            }
        }
    }

    private void fly() {
        // Corridor is the radius that must be loaded around the next position. With a ticket it
        // drops to 0, since the storm loads chunks itself.
        double corridor = Math.max(34D, 19F * this.getStormScale() + 3F);
        Vec3 pursuitTarget = null;
        if (this.pursuit != null) {
            // Without a ticket, a pursuit retries once every 200 ticks.
            if (this.flightTicket == null && this.field_70173_aa % 200 == 1) this.startFlightTicket();
            this.keepFlightChunks();
            pursuitTarget = this.pursuit.destination(this, WitherStormEncounters.get(this.field_70170_p).playerTrails(this.field_70170_p));
            if (this.flightTicket != null) corridor = 0D;
        }
        boolean hasPursuit = pursuitTarget != null;
        // A pursuit wipes any wander leg so wandering starts fresh when the pursuit gives no
        // destination.
        if (hasPursuit) { this.roamCheck = this.roamDelay = this.roamTicks = 0; }
        else this.wander(corridor);
        double targetX = hasPursuit ? pursuitTarget.field_72450_a
            : this.roamTicks > 0 ? this.roamX : this.field_70165_t;
        double targetZ = hasPursuit ? pursuitTarget.field_72449_c
            : this.roamTicks > 0 ? this.roamZ : this.field_70161_v;
        double dx = targetX - this.field_70165_t, dz = targetZ - this.field_70161_v;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Ground defaults to 12 below the storm when its chunk is unloaded. Otherwise it is the
        // height map there, raised by the height six blocks ahead along the heading.
        double terrain = this.field_70163_u - 12D;
        if (WitherStormMath.loaded(this.field_70170_p, this.field_70165_t, this.field_70161_v)) {
            Chunk chunk = this.field_70170_p.func_72863_F().func_73154_d(MathHelper.func_76128_c(this.field_70165_t) >> 4, MathHelper.func_76128_c(this.field_70161_v) >> 4);
            terrain = chunk.func_76611_b(MathHelper.func_76128_c(this.field_70165_t) & 15, MathHelper.func_76128_c(this.field_70161_v) & 15);
        }
        if (horizontal > 1D) {
            double ahead = Math.min(6D, horizontal);
            double pathX = this.field_70165_t + dx / horizontal * ahead;
            double pathZ = this.field_70161_v + dz / horizontal * ahead;
            if (WitherStormMath.loaded(this.field_70170_p, pathX, pathZ))
                terrain = Math.max(terrain, this.field_70170_p.func_72863_F().func_73154_d(MathHelper.func_76128_c(pathX) >> 4, MathHelper.func_76128_c(pathZ) >> 4).func_76611_b(MathHelper.func_76128_c(pathX) & 15, MathHelper.func_76128_c(pathZ) & 15));
        }
        if (!hasPursuit && this.roamTicks > 0) terrain = Math.max(terrain, this.roamGround);
        double clearance = this.terrainClearance();
        double targetY = hasPursuit ? pursuitTarget.field_72448_b : terrain;
        // Height is at least ground plus clearance. A pursuit may go up to the lower of ground+24
        // and target+12, capped at 275 (200 without a pursuit). Ground 64, clearance 15 and target
        // y 90 give max(79, min(88, 102)) = 88.
        double desired = Math.min(this.pursuit == null ? 200D : 275D,
            Math.max(terrain + clearance, hasPursuit ? Math.min(terrain + 24D, targetY + 12D) : terrain + clearance));
        double speed = this.getPhase() == WitherStormPhase.COMMAND_BLOCK ? 0.22D : 0.32D;
        double stop = hasPursuit ? 2D : Math.min(4D, WitherStormConfig.idleWanderingRadius * 0.25D);
        // Horizontal push is given only once the storm is high enough, so it climbs before
        // crossing rising ground.
        boolean move = horizontal > stop && (hasPursuit ? this.field_70163_u > terrain + 2D : this.field_70163_u >= terrain + clearance - 2D);
        // Speed is damped 8% per tick, pushed 0.025 toward the target and clamped. Vertical speed
        // follows 0.004 of the height error, capped at 0.24.
        this.field_70159_w = WitherStormMath.limit(this.field_70159_w * 0.92D + (move ? dx / horizontal * 0.025D : 0D), speed);
        this.field_70179_y = WitherStormMath.limit(this.field_70179_y * 0.92D + (move ? dz / horizontal * 0.025D : 0D), speed);
        this.field_70181_x = WitherStormMath.limit(this.field_70181_x * 0.9D + (desired - this.field_70163_u) * 0.004D, 0.24D);
        double movedX = this.field_70165_t + this.field_70159_w, movedZ = this.field_70161_v + this.field_70179_y;
        // If the next position's area is unloaded, a pursuit holding a ticket loads that chunk.
        // Otherwise horizontal motion stops and a wander leg pauses.
        if (!WitherStormMath.areaLoaded(this.field_70170_p, movedX, movedZ, corridor)) {
            if (hasPursuit && this.flightTicket != null)
                ((WorldServer) this.field_70170_p).field_73059_b.func_73158_c(MathHelper.func_76128_c(movedX) >> 4, MathHelper.func_76128_c(movedZ) >> 4);
            else {
                this.field_70179_y = this.field_70159_w = 0D;
                if (!hasPursuit && this.roamTicks > 0) this.pauseWandering();
            }
        }
        // Turns 4% of the way per tick toward atan2(dx, -dz); body and head yaw copy the result.
        if (horizontal > 2D) this.field_70177_z += MathHelper.func_76142_g((float) (Math.atan2(dx, -dz) * 180D / Math.PI) - this.field_70177_z) * 0.04F;
        this.field_70761_aq = this.field_70177_z;
        this.field_70759_as = this.field_70177_z;
    }

    private void pauseWandering() {
        this.roamTicks = 0;
        // Pauses 20 to 60 ticks before a new wander leg.
        this.roamDelay = 20 + this.field_70146_Z.nextInt(41);
    }

    /**
     * A radius of 0 disables wandering. An active leg ends on timeout or arrival and re-checks its
     * ground every 20 ticks. A new leg tries up to eight points, the first three within ±90° of
     * the facing direction, with distance shrinking by 0.72 per failed try.
     */
    private void wander(double corridor) {
        int radius = WitherStormConfig.idleWanderingRadius;
        if (radius == 0) { this.roamTicks = 0; return; }
        if (this.roamTicks > 0) {
            double dx = this.roamX - this.field_70165_t, dz = this.roamZ - this.field_70161_v;
            double stop = Math.min(4D, radius * 0.25D);
            if (--this.roamTicks <= 0 || dx * dx + dz * dz <= stop * stop) this.pauseWandering();
            else if (--this.roamCheck <= 0) {
                this.roamCheck = 20;
                double terrain = this.wanderingGround(this.roamX, this.roamZ, corridor);
                if (!Double.isFinite(terrain)) this.pauseWandering();
                else this.roamGround = terrain;
            }
            return;
        }
        if (this.roamDelay > 0) { this.roamDelay--; return; }
        for (int attempt = 0; attempt < 8; attempt++) {
            // cos and sin of yaw minus π/2 give (sin yaw, -cos yaw), the same forward direction
            // fly() uses when turning toward a target.
            double angle = Math.toRadians(this.field_70177_z) - Math.PI / 2D
                + (this.field_70146_Z.nextDouble() - 0.5D) * (attempt < 3 ? Math.PI : Math.PI * 2D);
            double distance = radius * (0.35D + this.field_70146_Z.nextDouble() * 0.65D) * Math.pow(0.72D, attempt);
            double x = this.field_70165_t + Math.cos(angle) * distance, z = this.field_70161_v + Math.sin(angle) * distance;
            double terrain = this.wanderingGround(x, z, corridor);
            if (!Double.isFinite(terrain)) continue;
            this.roamX = x; this.roamZ = z; this.roamGround = terrain; this.roamCheck = 20;
            // Leg time is 200 ticks, plus 16 per block of distance, plus 12 per block of climb: 40
            // blocks with a 10-block climb gives 960.
            this.roamTicks = 200 + (int) (distance * 16D + Math.max(0D, terrain + this.terrainClearance() - this.field_70163_u) * 12D);
            return;
        }
        this.pauseWandering();
    }

    /**
     * Walks the straight line in roughly 4-block steps, sampling the centre and both sides offset
     * by half the width (at least 2), and returns the highest ground. A step whose corridor is
     * unloaded, or a peak that would put the storm above 275, gives NaN. A 10-block leg uses 4
     * steps and 12 samples.
     */
    private double wanderingGround(double x, double z, double corridor) {
        double dx = x - this.field_70165_t, dz = z - this.field_70161_v, distance = Math.sqrt(dx * dx + dz * dz);
        int samples = Math.max(1, MathHelper.func_76143_f(distance / 4D));
        double offset = Math.max(2D, this.field_70130_N * 0.5D);
        double normalX = distance < 1E-3D ? offset : -dz / distance * offset, normalZ = distance < 1E-3D ? 0D : dx / distance * offset;
        double terrain = 0D;
        for (int sample = 0; sample <= samples; sample++) {
            double sampleX = this.field_70165_t + dx * sample / samples, sampleZ = this.field_70161_v + dz * sample / samples;
            if (!WitherStormMath.areaLoaded(this.field_70170_p, sampleX, sampleZ, corridor)) return Double.NaN;
            for (int side = -1; side <= 1; side++) {
                double sideX = sampleX + normalX * side, sideZ = sampleZ + normalZ * side;
                if (!WitherStormMath.loaded(this.field_70170_p, sideX, sideZ)) continue;
                Chunk chunk = this.field_70170_p.func_72863_F().func_73154_d(MathHelper.func_76128_c(sideX) >> 4, MathHelper.func_76128_c(sideZ) >> 4);
                terrain = Math.max(terrain, chunk.func_76611_b(MathHelper.func_76128_c(sideX) & 15, MathHelper.func_76128_c(sideZ) & 15));
            }
        }
        return terrain + this.terrainClearance() <= 275D ? terrain : Double.NaN;
    }

    /**
     * Inactive slots are retired. A missing part is re-found by UUID, else respawned, but a known
     * part is not respawned during the first 40 ticks or while its last chunk is unloaded, so the
     * saved part can load instead.
     */
    private void maintainParts() {
        for (int index = 0; index < this.parts.length; index++) {
            if (!this.isPartActive(index)) {
                if (this.parts[index] != null) this.retirePart(this.parts[index]);
                continue;
            }
            if (this.parts[index] == null || this.parts[index].field_70128_L
                || WitherStormEncounters.get(this.field_70170_p).find(this.partIds[index], this.field_70170_p) != this.parts[index]) {
                this.parts[index] = null;
                Entity found = WitherStormEncounters.get(this.field_70170_p).find(this.partIds[index], this.field_70170_p);
                if (found instanceof EntityWitherStormPart) this.parts[index] = (EntityWitherStormPart) found;
                else {
                    if (this.partIds[index] != null && (this.field_70173_aa < 40
                        || !this.field_70170_p.func_72863_F().func_73149_a(this.partChunksX[index], this.partChunksZ[index]))) continue;
                    EntityWitherStormPart part = new EntityWitherStormPart(this.field_70170_p);
                    part.attach(this, index, this.partIds[index]);
                    Vec3 spawn = this.partPosition(index);
                    part.func_70107_b(spawn.field_72450_a, spawn.field_72448_b, spawn.field_72449_c);
                    // A part that lands in an unloaded chunk or that the world refuses to spawn is
                    // killed, and the slot is retried next tick.
                    if (!WitherStormMath.loaded(this.field_70170_p, part.field_70165_t, part.field_70161_v) || !this.field_70170_p.func_72838_d(part)) {
                        part.func_70106_y(); continue;
                    }
                    this.partIds[index] = part.func_110124_au();
                    this.parts[index] = part;
                }
            }
            // The parent is reassigned every tick, because a part re-found from disk may not hold
            // this instance yet.
            this.parts[index].parent = this;
            if (index >= 3) this.parts[index].tentacle.tick(this);
            this.parts[index].followParent();
            // If followParent moved the part out of its recorded chunk, or it is not in one, the
            // world is asked to update it so chunk membership catches up. The vertical chunk index
            // is clamped to 0..15.
            if (!this.parts[index].field_70175_ag
                || this.parts[index].field_70176_ah != MathHelper.func_76128_c(this.parts[index].field_70165_t) >> 4
                || this.parts[index].field_70162_ai != MathHelper.func_76125_a(MathHelper.func_76128_c(this.parts[index].field_70163_u) >> 4, 0, 15)
                || this.parts[index].field_70164_aj != MathHelper.func_76128_c(this.parts[index].field_70161_v) >> 4)
                this.field_70170_p.func_72866_a(this.parts[index], false);
            this.partChunksX[index] = MathHelper.func_76128_c(this.parts[index].field_70165_t) >> 4;
            this.partChunksZ[index] = MathHelper.func_76128_c(this.parts[index].field_70161_v) >> 4;
        }
    }

    /**
     * Heads 0 to 2 are always active. Tentacles 3 to 9 need a tentacled stage, and 10 to 12 exist
     * only in stage C_BIG.
     */
    public boolean isPartActive(int index) {
        return index >= 0 && index < this.parts.length
            && (index < 3 || this.getStage().hasTentacles() && (index < 10 || this.getStage() == WitherStormStage.C_BIG));
    }

    void trackClientPart(EntityWitherStormPart part) {
        // On the client, parts announce themselves here because the client never spawns them from
        // maintainParts.
        if (this.field_70170_p.field_72995_K && part.slot() >= 0 && part.slot() < this.parts.length) this.parts[part.slot()] = part;
    }

    public EntityWitherStormPart headPart(int head) { return head >= 0 && head < 3 ? this.parts[head] : null; }
    EntityWitherStormPart tentaclePart(int slot) { return slot >= 3 && slot < this.parts.length ? this.parts[slot] : null; }

    boolean heldByOther(Entity entity, int slot) {
        for (int i = 3; i < this.parts.length; i++) if (i != slot && this.parts[i] != null && this.parts[i].tentacle.holding(entity)) return true;
        return false;
    }

    /**
     * The slot is cleared only when the UUID matches, so retiring a stale duplicate leaves the
     * current part's slot intact.
     */
    void retirePart(EntityWitherStormPart part) {
        int index = part.slot();
        if (part.func_110124_au().equals(this.partIds[index])) {
            this.parts[index] = null;
            this.partIds[index] = null;
        }
        part.func_70106_y();
    }

    /**
     * Base clearance is 7 blocks as a command block and 15 after. Big devourer and thunderstorm
     * stages raise it with their pose size and storm scale.
     */
    double terrainClearance() {
        double result = this.getPhase() == WitherStormPhase.COMMAND_BLOCK ? 7D : 15D;
        if (this.getStage() == WitherStormStage.C_BIG)
            result = Math.max(result, 27D * WitherStormBigDevourerPose.size(this.development()) * this.getStormScale());
        if (this.getStage() == WitherStormStage.D)
            result = Math.max(result, 30D * WitherStormThunderstormPose.size(this.development()) * this.getStormScale());
        return result;
    }

    /**
     * Heads sit at a stage offset from the body. Tentacle slots return the arm tip (t = 1), from
     * the stage pose or from the generic arm plus the tentacle's action, turned by body yaw.
     */
    public Vec3 partPosition(int slot) {
        float scale = this.getStormScale();
        if (slot < 3) {
            Vec3 base = this.headPartOffset(slot, this.field_70177_z, scale);
            return Vec3.func_72443_a(this.field_70165_t + base.field_72450_a, this.field_70163_u + base.field_72448_b, this.field_70161_v + base.field_72449_c);
        }
        if (this.getStage().hasPosedTentacles()) return this.posedArmPosition(slot, 1D);
        double[] generic = this.armSample;
        this.genericArmPoint(slot, 1D, this.field_70170_p.func_82737_E(), generic);
        this.applyTentacleAction(slot, 1D, this.field_70170_p.func_82737_E(), 1F, scale, generic);
        return this.local(generic[0] * scale, generic[1] * scale, generic[2] * scale);
    }

    public static float commandHeadSize(int head) { return head == 1 ? 1F : 0.75F; }

    /**
     * Each later stage delegates to its pose class. The default branch spreads heads wider, higher
     * and further forward as development rises.
     */
    public Vec3 headPartOffset(int head, float bodyYaw, float scale) {
        float dev = this.development();
        switch (this.getStage()) {
            case A_TRANSFORMED:
                return WitherStormMath.headOffset((head - 1) * 1.1D * scale, (head == 1 ? 0.92D : 1.275D) * scale,
                    (head == 1 ? -1.23D : -0.27D) * scale, bodyYaw, 0F);
            case B: return WitherStormDestroyerPose.headBase(head, dev, scale, bodyYaw);
            case C_SMALL: return WitherStormDevourerPose.headBase(head, dev, scale, bodyYaw);
            case C_BIG: return WitherStormBigDevourerPose.headBase(head, dev, scale, bodyYaw);
            case D: return WitherStormThunderstormPose.headBase(head, dev, scale, bodyYaw);
            case A: return commandHeadOffset(head, bodyYaw, scale)
                .func_72441_c(0D, -0.25F * commandHeadSize(head) * scale, 0D);
            default:
                return WitherStormMath.headOffset((head - 1) * (1.5D + 9D * dev) * scale,
                    ((head == 1 ? 2.05D : 2D) + 2D * dev) * scale,
                    -((head == 1 ? 3.53D : 3.28D) + 9D * dev) * scale, bodyYaw, 0F);
        }
    }

    /** Head center of the command-block stage relative to the body, in model pixels times scale. */
    public static Vec3 commandHeadOffset(int head, float bodyYaw, float scale) {
        return WitherStormMath.headOffset((head - 1) * 9D * scale / 16D,
            (head == 1 ? 24D : 21D) * scale / 16D,
            head == 1 ? 0D : -scale / 16D, bodyYaw, 0F);
    }

    /** Older head placement for the command-block stage. */
    public static Vec3 legacyCommandHeadOffset(int head, float bodyYaw, float scale) {
        return WitherStormMath.headOffset((head - 1) * scale,
            (head == 1 ? 34D : 30D) * scale / 16D,
            (head == 1 ? -3.5D : 1D) * scale / 16D, bodyYaw, 0F);
    }

    /**
     * Root of an arm (t = 0). Outside posed stages the roots sit on an ellipse at seven angles, so
     * slots 10 to 12 share the angles of slots 3 to 5.
     */
    public Vec3 tentacleRoot(int slot) {
        if (this.getStage().hasPosedTentacles()) return this.posedArmPosition(slot, 0D);
        double angle = (slot - 3) * Math.PI * 2D / 7D;
        return this.local(Math.cos(angle) * (1D + this.development() * 5D) * this.getStormScale(),
            (2D + this.development() * 3D) * this.getStormScale(),
            Math.sin(angle) * (1D + this.development() * 4D) * this.getStormScale());
    }

    /**
     * Evaluated at partial tick 1 with world time, giving the server-side position parts follow.
     */
    Vec3 posedArmPosition(int slot, double t) {
        double time = this.field_70170_p.func_82737_E();
        this.posedArmPoint(slot, t, time, 1F, this.armSample);
        float scale = this.armScale();
        return this.local(this.armSample[0] * scale, this.armSample[1] * scale, this.armSample[2] * scale);
    }

    /**
     * Chooses the same stage pose as restArmPoint and multiplies its size by storm scale, so
     * positions match the posed points.
     */
    float armScale() {
        float scale = this.getStage() == WitherStormStage.B ? WitherStormDestroyerPose.size(this.development()) : this.getStage() == WitherStormStage.C_BIG ? WitherStormBigDevourerPose.size(this.development()) : this.getStage() == WitherStormStage.D ? WitherStormThunderstormPose.size(this.development()) : this.getStage().hasPosedTentacles() ? WitherStormDevourerPose.size(this.development()) : 1F;
        return scale * this.getStormScale();
    }

    void restArmPoint(int slot, double t, double time, double[] point) {
        if (this.getStage() == WitherStormStage.B) WitherStormDestroyerPose.armPoint(slot, t, time, point);
        else if (this.getStage() == WitherStormStage.C_BIG) WitherStormBigDevourerPose.armPoint(slot, t, time, point);
        else if (this.getStage() == WitherStormStage.D) WitherStormThunderstormPose.armPoint(slot, t, time, point);
        else if (this.getStage().hasPosedTentacles()) WitherStormDevourerPose.armPoint(slot, t, time, point);
        else this.genericArmPoint(slot, t, time, point);
    }

    /**
     * Moves from the body-side base toward a tip along the slot's angle as t goes from 0 to 1.
     * Slots 8 and up are longer and droop less. At development 0, slot 3 at t = 1 gives (5, -4, 0)
     * before idle motion.
     */
    private void genericArmPoint(int slot, double t, double time, double[] point) {
        double angle = (slot - 3) * Math.PI * 2D / 7D, dev = this.development();
        double baseX = Math.cos(angle) * (1D + dev * 5D), baseZ = Math.sin(angle) * (1D + dev * 4D),
            length = (slot >= 8 ? 7D : 5D) + dev * 11D;
        point[0] = baseX * (1D - t) + Math.cos(angle) * length * t;
        point[1] = (2D + dev * 3D) * (1D - t) + (slot >= 8 ? -2D : -4D - dev * 6D) * t;
        point[2] = baseZ * (1D - t) + Math.sin(angle) * length * t;
        WitherStormTentacleMotion.idle(slot, t, time, 2D, point);
    }

    private void applyTentacleAction(int slot, double t, double time, float partialTicks, float scale, double[] point) {
        // Only a live tentacle part applies its action; otherwise the rest pose stands.
        EntityWitherStormPart part = this.tentaclePart(slot);
        if (part != null && !part.field_70128_L)
            part.tentacle.pose(this, t, time, partialTicks, scale, point);
    }

    public float tentacleActivity(float partialTicks) {
        return this.previousTentacleActivity + (this.tentacleActivity - this.previousTentacleActivity) * partialTicks;
    }

    public void capturedBlocksVisual() {
        // Lasts 35 ticks. The client eases toward full capture until 20 ticks remain, then lets it
        // fade.
        this.visualCaptureUntil = this.field_70170_p.func_82737_E() + 35L;
    }

    public float tentacleCapture(float partialTicks) {
        return this.previousVisualCapture + (this.visualCapture - this.previousVisualCapture) * partialTicks;
    }

    public void posedArmPoint(int slot, double t, double time, float partialTicks, double[] point) {
        this.restArmPoint(slot, t, time, point);
        // sin(πt) keeps the capture wave at 0 at both root and tip, so the ends stay attached
        // while the middle rises and pulls back.
        double capture = this.tentacleCapture(partialTicks)
            * Math.sin(Math.PI * t) * Math.sin(time * 0.09D + slot * 2.4D - t * 3D);
        point[1] += capture * 1.4D;
        point[2] -= capture * 1.8D;
        this.applyTentacleAction(slot, t, time, partialTicks, this.armScale(), point);
    }

    /**
     * A live head part gives its own mouth. Otherwise the command-block or stage geometry is
     * computed, so targeting works before parts exist.
     */
    public Vec3 mouth(int head) {
        if (this.parts[head] != null && !this.parts[head].field_70128_L) return this.parts[head].mouth(1F);
        if (this.getPhase() == WitherStormPhase.COMMAND_BLOCK) {
            float scale = this.getStormScale();
            Vec3 offset = commandHeadOffset(head, this.field_70177_z, scale);
            Vec3 host = WitherStormMath.headOffset(0D, 0D,
                -0.255D * commandHeadSize(head) * scale, this.field_70177_z, 0F);
            return Vec3.func_72443_a(this.field_70165_t + offset.field_72450_a + host.field_72450_a,
                this.field_70163_u + offset.field_72448_b,
                this.field_70161_v + offset.field_72449_c + host.field_72449_c);
        }
        Vec3 base = this.partPosition(head);
        Vec3 front = this.getStage().hasShallowHeads()
            ? WitherStormMath.headOffset(0D, -0.15625D * this.headModelScale(head, 0F, this.getStormScale()),
                -1.075D * this.headModelScale(head, 0F, this.getStormScale()), this.field_70177_z, -12F)
            : WitherStormMath.headOffset(0D, 0D, -1.5D * this.getStormScale(), this.field_70177_z, 0F);
        return Vec3.func_72443_a(base.field_72450_a + front.field_72450_a, base.field_72448_b + 0.6D * this.getStormScale(),
            base.field_72449_c + front.field_72449_c);
    }

    /**
     * Rotates a body-relative offset by yaw around the storm and adds its position.
     */
    private Vec3 local(double x, double y, double z) {
        double yaw = this.field_70177_z * Math.PI / 180D, cos = Math.cos(yaw), sin = Math.sin(yaw);
        return Vec3.func_72443_a(this.field_70165_t + x * cos - z * sin, this.field_70163_u + y, this.field_70161_v + x * sin + z * cos);
    }

    /**
     * Each phase ordinal takes an eighth of the configured interval off, with a floor of 40.
     * attackTicks 100 at ordinal 3 gives 100 - 300/8 = 63.
     */
    private int skullCooldownForPhase() { int base = WitherStormConfig.attackTicks; return Math.max(40, base - (base * this.getPhase().ordinal()) / 8); }

    EntityLivingBase windingUpSkullTarget(int head) {
        // Gives null once the head's target changed during windup, so the pending shot is dropped.
        return this.skullHead == head && this.skullTarget == this.targets[head] ? this.skullTarget : null;
    }

    /**
     * Needs a ready part, a valid target within skull range of both body and mouth, a head that
     * has finished transforming, an aim solution and line of sight.
     */
    private boolean canFireSkull(EntityWitherStormPart part, EntityLivingBase target) {
        int range = WitherStormConfig.skullAttackRange;
        if (part == null || !part.ready() || !this.validTarget(target) || this.func_70068_e(target) > range * range) return false;
        if (this.headTransformed(part.slot()) && this.headDevelopment(part.slot(), 0F) < 1F) return false;
        Vec3 mouth = part.skullMouth(this);
        return WitherStormMath.targetPoint(target, 1F).func_72436_e(mouth) <= range * range
            && part.skullAim(target, this) != null
            && this.func_70685_l(target);
    }

    /**
     * Heads fire in turn: after a windup, the same call scans later heads and starts the next
     * windup. When none remains, a finished volley resets the cooldown. With the cooldown at 0, an
     * idle storm rescans from head 0 every tick.
     */
    private void updateSkullAttack() {
        if (this.skullHead < 0 && this.skullCooldown > 0 && --this.skullCooldown > 0) return;
        if (this.skullHead >= 0) {
            if (--this.skullWindup > 0) return;
            EntityWitherStormPart windup = this.parts[this.skullHead];
            if (windup != null) windup.setSkullWindingUp(false);
            EntityLivingBase target = this.windingUpSkullTarget(this.skullHead);
            if (this.canFireSkull(windup, target)) this.fireSkull(windup, target);
        }
        for (int head = this.skullHead + 1; head < 3; head++) {
            if (!this.canFireSkull(this.parts[head], this.targets[head])) continue;
            this.skullHead = head;
            this.skullTarget = this.targets[head];
            this.skullWindup = SKULL_WINDUP_TICKS;
            this.parts[head].setSkullWindingUp(true);
            return;
        }
        if (this.skullHead >= 0) this.skullCooldown = this.skullCooldownForPhase();
        this.skullHead = -1;
        this.skullTarget = null;
    }

    /**
     * The skull starts 0.45 past the mouth along head facing. It is dropped if its path would
     * cross the body, if a ray past the target misses its box grown by 0.3, or if 34 blocks around
     * the spawn are not loaded. The shoot sound plays only after a successful spawn.
     */
    private void fireSkull(EntityWitherStormPart part, EntityLivingBase target) {
        Vec3 mouth = part.skullMouth(this);
        Vec3 direction = WitherStormMath.headOffset(0D, 0D, -1D, part.headYaw(1F, this), part.headPitch(1F, this));
        Vec3 spawn = mouth.func_72441_c(direction.field_72450_a * 0.45D, direction.field_72448_b * 0.45D, direction.field_72449_c * 0.45D);
        if (!part.skullPathClearsBody(this, mouth, spawn, direction)) return;
        double distance = spawn.func_72438_d(WitherStormMath.targetPoint(target, 1F)) + target.field_70130_N + target.field_70131_O;
        Vec3 launchEnd = spawn.func_72441_c(direction.field_72450_a * distance, direction.field_72448_b * distance, direction.field_72449_c * distance);
        if (target.field_70121_D.func_72314_b(0.3D, 0.3D, 0.3D).func_72327_a(spawn, launchEnd) == null) return;
        if (!WitherStormMath.areaLoaded(this.field_70170_p, spawn.field_72450_a, spawn.field_72449_c, 34D)) return;
        EntityWitherStormSkull skull = new EntityWitherStormSkull(this.field_70170_p);
        skull.launch(this, spawn, direction);
        if (this.field_70170_p.func_72838_d(skull))
            this.broadcastSound("hbm:entity.witherStorm.shoot", 1F, 1F, mouth.field_72450_a, mouth.field_72448_b, mouth.field_72449_c);
        else skull.func_70106_y();
    }

    private void interact() {
        int beams = 0;
        for (int head = 0; head < 3; head++) {
            EntityLivingBase target = this.targets[head];
            EntityWitherStormPart part = this.parts[head];
            // A beam needs a fully developed transformed head with a ready part and a valid target
            // 0.1 to 48 blocks away within about 10 degrees of its facing (cosine 0.985).
            if (!this.headTransformed(head) || this.headDevelopment(head, 0F) < 1F
                || !this.validTarget(target) || part == null || part.field_70128_L || !part.ready()) continue;
            Vec3 mouth = part.eye(1F), aim = WitherStormMath.targetPoint(target, 1F);
            double dx = aim.field_72450_a - mouth.field_72450_a, dy = aim.field_72448_b - mouth.field_72448_b, dz = aim.field_72449_c - mouth.field_72449_c;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            Vec3 facing = WitherStormMath.headOffset(0D, 0D, -1D, part.headYaw(1F, this), part.headPitch(1F, this));
            if (!Double.isFinite(distance) || distance < 0.1D || distance > 48D
                || (dx * facing.field_72450_a + dy * facing.field_72448_b + dz * facing.field_72449_c) / distance < 0.985D) continue;
            beams |= 1 << head;
            if (WitherStormMath.edible(target, this.field_70170_p))
                WitherStormMath.pull(target, mouth.field_72450_a, mouth.field_72448_b, mouth.field_72449_c, 0.075D + this.getPhase().ordinal() * 0.015D);
        }
        this.field_70180_af.func_75692_b(28, (byte) beams);
        // Indices -3 to -1 visit the three targets first, so a target outside the nearby list can
        // still be engulfed. Nearby entries that are targets are skipped so they are not visited
        // twice.
        for (int index = -3; index < this.nearby.size(); index++) {
            Entity entity = index < 0 ? this.targets[index + 3] : this.nearby.get(index);
            if (index >= 0 && (entity == this.targets[0] || entity == this.targets[1] || entity == this.targets[2])
                || !WitherStormMath.edible(entity, this.field_70170_p) || this.func_70068_e(entity) > 80D * 80D) continue;
            Vec3 best = this.mouth(0);
            double bestDistance = entity.func_70092_e(best.field_72450_a, best.field_72448_b, best.field_72449_c);
            for (int head = 1; head < 3; head++) {
                Vec3 candidate = this.mouth(head);
                double distance = entity.func_70092_e(candidate.field_72450_a, candidate.field_72448_b, candidate.field_72449_c);
                if (distance < bestDistance) { bestDistance = distance; best = candidate; }
            }
            if ((entity instanceof EntityItem || entity instanceof EntityFallingBlock) && bestDistance < 48D * 48D)
                WitherStormMath.pull(entity, best.field_72450_a, best.field_72448_b, best.field_72449_c, 0.075D + this.getPhase().ordinal() * 0.015D);
            // Engulfing means being within 1.6 times scale of the nearest mouth or touching the
            // body box. From phase ordinal 2, live tentacles 8 and 9 within 4 times scale also
            // engulf and double the damage.
            boolean engulfed = bestDistance < Math.pow(1.6D * this.getStormScale(), 2D) || this.field_70121_D.func_72326_a(entity.field_70121_D);
            boolean supervised = false;
            if (this.getPhase().ordinal() >= 2) for (int tentacle = 8; tentacle < 10; tentacle++)
                if (this.parts[tentacle] != null && this.parts[tentacle].tentacle.intact() && this.parts[tentacle].func_70068_e(entity) < 16D * this.getStormScale() * this.getStormScale()) {
                    engulfed = true; supervised = true;
                }
            if (engulfed && (entity instanceof EntityItem || entity instanceof EntityFallingBlock)) {
                // An item gives its stack size, at most 64; a falling block gives 3.
                int mass = entity instanceof EntityItem ? Math.min(64, ((EntityItem) entity).func_92059_d().field_77994_a) : 3;
                if (entity instanceof EntityFallingBlock) ((EntityFallingBlock) entity).field_145813_c = false;
                entity.func_70106_y();
                this.addMass(mass);
            } else if (engulfed && entity instanceof EntityLivingBase && this.field_70173_aa % 10 == 0) {
                EntityLivingBase living = (EntityLivingBase) entity;
                boolean hit = living.func_70097_a(DamageSource.func_76358_a(this), this.attackStrength() * (supervised ? 2F : 1F));
                if (hit && !living.func_70089_S()) {
                    this.addMass(Math.max(10, Math.min(200, (int) living.func_110138_aP())));
                    this.func_70691_i(4F);
                }
            }
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.field_70170_p.field_72995_K || source.func_76346_g() instanceof EntityWitherStorm
            || source.func_76346_g() instanceof EntityWitherStormPart
            || source.func_76364_f() instanceof EntityWitherStormSkull
            || !Float.isFinite(amount)) return false;
        float oldHealth = this.func_110143_aJ();
        boolean hit = super.func_70097_a(source, amount);
        long time = this.field_70170_p.func_82737_E();
        if (hit && this.func_70089_S() && this.func_110143_aJ() < oldHealth && time >= this.nextHurtSoundTick) {
            this.nextHurtSoundTick = time + 12L;
            this.broadcastSound(HURT_SOUND, 1.5F, this.func_70647_i(), this.field_70165_t, this.field_70163_u, this.field_70161_v);
        }
        return hit;
    }
    @Override protected String func_70639_aQ() { return "hbm:entity.witherStorm.ambient"; }
    @Override protected String func_70621_aR() { return HURT_SOUND; }

    @Override
    public void func_85030_a(String sound, float volume, float pitch) {
        if (!HURT_SOUND.equals(sound)) {
            if (sound.startsWith("hbm:entity.witherStorm."))
                this.broadcastSound(sound, volume, pitch, this.field_70165_t, this.field_70163_u, this.field_70161_v);
            else if (!this.field_70170_p.field_72995_K) super.func_85030_a(sound, volume, pitch);
        }
    }

    /**
     * Reaches players within 768 blocks in the same dimension. Calls on the client do nothing.
     */
    public void broadcastSound(String sound, float volume, float pitch, double x, double y, double z) {
        if (this.field_70170_p.field_72995_K) return;
        PacketDispatcher.wrapper.sendToAllAround(new WitherStormSoundPacket(this.func_145782_y(), sound, volume, pitch, x, y, z), new NetworkRegistry.TargetPoint(this.field_70170_p.field_73011_w.field_76574_g, x, y, z, 768D));
    }
    @Override protected String func_70673_aS() { return "hbm:entity.witherStorm.death"; }
    @Override protected float func_70599_aP() { return 1.5F; }
    @Override public int func_70627_aG() { return 200; }

    @Override
    public void func_70645_a(DamageSource source) {
        // Evaluated before the core flag is cleared. A defeat counts only for a living, cored,
        // thunderstorm-stage storm with no transition running that was not challenge-spawned, and
        // for a legacy storm only when the registry has no legacy challenge spawn.
        boolean completedDefeat = false;
        WitherStormEncounters world = null;
        if (!this.field_70170_p.field_72995_K) {
            world = WitherStormEncounters.get(this.field_70170_p);
            completedDefeat = !this.field_70128_L && this.hasCore() && this.func_110143_aJ() <= 0F
                && this.getStage() == WitherStormStage.D && this.transitionTicks() == 0 && !this.challengeSpawned
                && (!this.legacySpawn || !world.hasLegacyChallengeSpawn());
            this.field_70180_af.func_75692_b(22, (byte) 0);
        }
        super.func_70645_a(source);
        // Recorded only when the inherited death handling also set field_70729_aU.
        if (completedDefeat && this.field_70729_aU)
            BossProgression.get(this.field_70170_p).recordCombatDefeat(BossProgression.Boss.WITHER_STORM, this);
        // Removed after the defeat is recorded: removing the encounter kills the storm, and a dead entity's defeat is not counted.
        if (world != null) world.remove(this.func_110124_au());
    }
    /**
     * Drops a single item stack on death.
     */
    @Override protected void func_70628_a(boolean byPlayer, int looting) { this.func_70099_a(new ItemStack(Items.field_151156_bN), 0F); }

    @Override
    public void func_70106_y() {
        // Checked before the inherited removal, while the registry can still map this UUID to this
        // instance. Only that instance may delete the encounter, so removing a duplicate copy
        // leaves it running.
        boolean authoritative = !this.field_70170_p.field_72995_K && this.registered
            && WitherStormEncounters.get(this.field_70170_p).find(this.func_110124_au(), this.field_70170_p) == this;
        super.func_70106_y();
        if (!this.field_70170_p.field_72995_K) {
            if (this.flightTicket != null) {
                ForgeChunkManager.releaseTicket(this.flightTicket);
                this.flightTicket = null;
            }
            for (EntityWitherStormPart part : this.parts) if (part != null) part.func_70106_y();
            WitherStormEncounters.get(this.field_70170_p).untrack(this);
            if (authoritative) WitherStormEncounters.get(this.field_70170_p).remove(this.func_110124_au());
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("Growth", this.getGrowth());
        tag.func_74778_a("Phase", this.getPhase().name());
        tag.func_74757_a("Core", this.hasCore());
        tag.func_74757_a("Registered", this.registered);
        if (!this.legacySpawn) tag.func_74757_a("ChallengeSpawned", this.challengeSpawned);
        tag.func_74768_a("Transition", this.transitionTicks());
        tag.func_74768_a("RoarTimer", this.roarTimer);
        tag.func_74768_a("StageBTicks", this.stageBTicks);
        tag.func_74768_a("GrowthSoundMass", this.lastGrowthSoundMass);
        tag.func_74774_a("TransformedHeads", this.field_70180_af.func_75683_a(29));
        tag.func_74774_a("TransformingHeads", this.field_70180_af.func_75683_a(31));
        WitherStormMath.uuid(tag, "Encounter", this.func_110124_au());
        for (int i = 0; i < this.parts.length; i++) {
            WitherStormMath.uuid(tag, "Part" + i, this.partIds[i]);
            tag.func_74768_a("PartX" + i, this.partChunksX[i]);
            tag.func_74768_a("PartZ" + i, this.partChunksZ[i]);
        }
        for (int i = 0; i < 3; i++) WitherStormMath.uuid(tag, "Target" + i, this.targetIds[i]);
        tag.func_74768_a("SkullCooldown", this.skullHead >= 0 ? this.skullCooldownForPhase() : this.skullCooldown);
        this.terrain.write(tag);
        if (this.pursuit != null) {
            NBTTagCompound nested = new NBTTagCompound();
            this.pursuit.write(nested);
            tag.func_74782_a("ChallengePursuit", nested);
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // Health is kept because updateGrowth changes max health and health, and restored exactly
        // afterward.
        float health = this.func_110143_aJ();
        this.restoring = true;
        // A save with StageBTicks and phase DESTROYER replays growth with the stage B hold, so it
        // does not jump to DEVOURER before serving the minimum time.
        boolean staleSave = tag.func_74764_b("StageBTicks") && WitherStormPhase.DESTROYER.name().equals(tag.func_74779_i("Phase"));
        this.updateGrowth(tag.func_74762_e("Growth"), staleSave);
        this.restoring = false;
        this.func_70606_j(health);
        // Saved head bits are merged with what growth demands and paired again, so reloading can
        // only keep or add transformed heads.
        if (tag.func_74764_b("TransformedHeads"))
            this.field_70180_af.func_75692_b(29,
                (byte) pairSideHeads(((tag.func_74771_c("TransformedHeads") | this.headsForGrowth(this.getGrowth())))));
        // The stage B counter is kept only when the restored storm really is in stage B, and it is
        // never negative.
        this.stageBTicks = this.getStage() == WitherStormStage.B ? Math.max(0, tag.func_74762_e("StageBTicks")) : 0;
        this.field_70180_af.func_75692_b(31, (byte) (tag.func_74771_c("TransformingHeads") & this.field_70180_af.func_75683_a(29)));
        this.registered = tag.func_74767_n("Registered");
        // A save without Core reads as having one; only an explicit false clears it.
        this.field_70180_af.func_75692_b(22, (byte) (tag.func_74764_b("Core") && !tag.func_74767_n("Core") ? 0 : 1));
        // Type 1 is the NBT byte tag that booleans use, so a save lacking that tag marks a legacy
        // spawn.
        this.legacySpawn = !tag.func_150297_b("ChallengeSpawned", 1);
        this.challengeSpawned = tag.func_74767_n("ChallengeSpawned");
        this.lastGrowthSoundMass = tag.func_74762_e("GrowthSoundMass");
        // Transition, roar timer and skull cooldown are clamped to ranges the tick logic expects,
        // so edited or old saves stay in bounds.
        this.field_70180_af.func_75692_b(23, Math.max(0, Math.min(80, tag.func_74762_e("Transition"))));
        this.roarTimer = Math.max(40, Math.min(500, tag.func_74762_e("RoarTimer")));
        for (int i = 0; i < this.parts.length; i++) {
            this.partIds[i] = WitherStormMath.uuid(tag, "Part" + i);
            this.partChunksX[i] = tag.func_74762_e("PartX" + i);
            this.partChunksZ[i] = tag.func_74762_e("PartZ" + i);
        }
        for (int i = 0; i < 3; i++) this.targetIds[i] = WitherStormMath.uuid(tag, "Target" + i);
        this.skullCooldown = tag.func_74764_b("SkullCooldown")
            ? Math.max(0, Math.min(12_000, tag.func_74762_e("SkullCooldown"))) : this.skullCooldownForPhase();
        // Visual scale is snapped to the restored value so a loaded storm does not ease up from
        // 0.9.
        this.visualScale = this.previousVisualScale = this.getStormScale();
        this.terrain.read(tag);
        // Type 10 is a compound tag, so the pursuit comes back only when a nested pursuit record
        // was saved.
        if (tag.func_150297_b("ChallengePursuit", 10)) {
            this.startPursuit();
            this.pursuit.read(tag.func_74775_l("ChallengePursuit"));
        }
    }
}
