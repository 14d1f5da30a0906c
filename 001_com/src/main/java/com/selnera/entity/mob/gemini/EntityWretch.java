/*
 * Runs a very tall boss mob whose combat, movement and pose are driven by values kept in synced
 * watcher slots, so clients animate from the same tick stamps the server writes. Each server tick
 * decides whether the mob may act, keeps up to fifty companion part entities (one per pose slot),
 * lets the brain, navigation and capture helpers choose behaviour, and then advances a tick-timed
 * attack state machine. Damage counts only when a projectile path or a player's reach ray touches
 * a posed part. Saved data restores the camp binding and cooldowns, but the state always restarts
 * as IDLE.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.squirrel.EntitySquirrel;
import com.selnera.handler.GeminiCaptures;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.WretchAnatomyPacket;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiSpawning;
import com.selnera.world.gemini.WretchCamps;
import com.selnera.world.gemini.WretchDisturbances;

import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;

import io.netty.buffer.ByteBuf;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntityMooshroom;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public final class EntityWretch extends EntityCreature implements IMob, IBossDisplayData, IGeminiCreature, IEntityAdditionalSpawnData {
	/**
	 * State ids stored in watcher slot 20 and changed only through begin(). tryCombat and present
	 * start nothing unless the state is IDLE. SWIPE, SLAM, BREACH and FEED end through recovery(),
	 * and RECOVER returns to IDLE when its timer runs out.
	 */
	public static final int IDLE = 0;
	public static final int SWIPE = 1;
	public static final int SLAM = 2;
	public static final int GRAB = 3;
	public static final int HOLD = 4;
	public static final int THROW = 5;
	public static final int RECOVER = 6;
	public static final int FEED = 7;
	public static final int BREACH = 8;
	public static final int PULL = 9;
	public static final int ASSIMILATE = 10;
	public static final int STOMP = 11;

	/**
	 * Indexed by the same slot numbers that pose.touches, bounds and rayTouches take.
	 * maintainParts refills entries and removeParts nulls them all, so any entry may be null and
	 * every reader checks for that.
	 */
	private final EntityWretchPart[] parts = new EntityWretchPart[50];
	/**
	 * Source of every pose read: pose(partial) asks it to update. Each method that rewrites the
	 * behaviour, state, aim, vault or presentation slots calls invalidate afterwards, so the next
	 * pose reflects the change.
	 */
	private final WretchPose skeleton = new WretchPose(this);
	final WretchNavigation navigation = new WretchNavigation(this);
	final WretchBrain brain = new WretchBrain(this);
	final WretchCapture capture = new WretchCapture(this);
	public final WretchAnatomy anatomy = new WretchAnatomy();
	private boolean operational;
	/**
	 * Seeded from the low half of the UUID the entity holds while being constructed. It feeds only
	 * sound pitch and sound timing, so those draws never use up the main random that picks arms
	 * and attacks.
	 */
	private final Random cosmeticRandom = new Random(this.func_110124_au().getLeastSignificantBits());
	/**
	 * Tick marks compared with ticksExisted for the next breath or foley sound, the next footstep
	 * and the next voice line; tickPresentation resets each one when it plays.
	 */
	private int nextFoley;
	private int nextStep;
	private int nextVoice;
	/**
	 * Presentation mode whose sound has already played. -1 lets the sound play once as progress
	 * passes .43; present and clearPresentation reset it.
	 */
	private int lastPresentation = -1;
	/**
	 * Horizontal distance walked since the last footstep sound; a new step needs more than 1.8
	 * blocks.
	 */
	private double stepTravel;
	/**
	 * Awake flag from the previous presentation tick, so the awaken sound fires only on the change
	 * from asleep to awake.
	 */
	private boolean soundAwake;
	/**
	 * UUIDs already damaged by the current swipe. begin() clears the set, so each victim takes at
	 * most one hit per attack even though strike runs on every tick of the window.
	 */
	private final Set<UUID> struck = new HashSet<>();

	/**
	 * Home block. inTerritory measures from its centre and counts it only when campBound or
	 * eggSpawned is set.
	 */
	private int homeX;
	private int homeY;
	private int homeZ;
	private boolean campBound;
	/**
	 * eggSpawned marks a home set by func_110161_a instead of a camp, and it is dropped on load
	 * when a camp is bound. fromSave is set only by loading from NBT.
	 */
	private boolean eggSpawned, fromSave;
	/**
	 * cooldown and feedCooldown count down once per AI tick and gate new attacks and feeding.
	 * attackTicks counts ticks since begin(). lastAttack remembers the last SWIPE, SLAM or GRAB
	 * picked, to bias the next choice.
	 */
	private int attackTicks, cooldown = 80, feedCooldown = 300, lastAttack = 1;
	/**
	 * Health actually lost since the last begin(); reaching 12 during a capture or feeding state
	 * forces recovery.
	 */
	private float interruptDamage;
	/**
	 * Animal picked by findMeal and drained during FEED; cleared whenever combat ends and on load.
	 */
	private EntityLivingBase meal;

	/**
	 * Sets a 3.2-wide, 20-tall box, a 1.1 step height, 250 experience and persistence. It also
	 * turns off frustum culling, raises the render distance weight to 4, sets the navigator to
	 * avoid water and starts the mob at full health.
	 */
	public EntityWretch(World world) {
		super(world);
		this.func_70105_a(3.2F, 20F);
		this.field_70138_W = 1.1F;
		this.field_70728_aV = 250;
		this.func_110163_bv();
		this.field_70158_ak = true;
		this.field_70155_l = 4D;
		this.func_70661_as().func_75491_a(true);
		this.func_70606_j(this.func_110138_aP());
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		// Slots 16 to 23 hold: packed vault data or the stomp retreat time, the behaviour start
		// tick, the presentation start tick, the previous behaviour, the state id, the state start
		// tick, the behaviour-and-awake byte, and the captive entity id (-1 when there is none).
		this.field_70180_af.func_75682_a(16, 0);
		this.field_70180_af.func_75682_a(17, 0);
		this.field_70180_af.func_75682_a(18, 0);
		this.field_70180_af.func_75682_a(19, (byte) 0);
		this.field_70180_af.func_75682_a(20, (byte) 0);
		this.field_70180_af.func_75682_a(21, 0);
		this.field_70180_af.func_75682_a(22, (byte) 0);
		this.field_70180_af.func_75682_a(23, -1);
		// Slots 24 to 31 hold: the aim offset from the entity on x, y and z, the attack arm or
		// stomp leg, the phase-and-presentation byte, the awake start tick, the previous state,
		// and how long that state had run.
		this.field_70180_af.func_75682_a(24, 0F);
		this.field_70180_af.func_75682_a(25, 1F);
		this.field_70180_af.func_75682_a(26, 4F);
		this.field_70180_af.func_75682_a(27, (byte) 0);
		this.field_70180_af.func_75682_a(28, (byte) 0);
		this.field_70180_af.func_75682_a(29, 0);
		this.field_70180_af.func_75682_a(30, (byte) 0);
		this.field_70180_af.func_75682_a(31, 0);
	}

	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		// Only maximum health is configurable. Speed .21, follow range 16 and knockback resistance
		// .95 are fixed.
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(GeminiConfig.wretchHealth);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.21D);
		this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(16D);
		this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.95D);
	}

	/**
	 * Returning true makes the base update call func_70619_bc on every server tick; that is where
	 * the brain, attack timers and navigation advance.
	 */
	@Override public boolean func_70650_aV() {
		return true;
	}

	@Override protected boolean func_70692_ba() {
		return false;
	}
	/**
	 * The body box is neither pushed nor hit-tested as a whole. Pushing others goes through
	 * func_85033_bc, and damage goes through the posed parts in func_70097_a.
	 */
	@Override public boolean func_70104_M() {
		return false;
	}
	@Override public boolean func_70067_L() {
		return false;
	}

	@Override
	protected void func_85033_bc() {
		// Only the server pushes, and only while the mob is operational and awake; a sleeping or
		// inactive body pushes nothing.
		if(this.field_70170_p.field_72995_K || !this.isOperational() || !this.isAwake())
			return;
		int examined = 0;
		WretchPose pose = this.pose(1F);
		// Scans entities touching the body box widened by .2 horizontally, at most 32 per tick. It
		// skips entities that cannot be pushed and the current captive.
		for(Object entry : this.field_70170_p.func_72839_b(this, this.field_70121_D.func_72314_b(.2D, 0, .2D))) {
			if(++examined > 32)
				break;
			Entity entity = (Entity) entry;
			if(!entity.func_70104_M())
				continue;
			if(entity instanceof EntityLivingBase && this.capture.owns((EntityLivingBase) entity))
				continue;
			// An entity is pushed once when some live part's box overlaps it and the posed shape
			// of that slot touches it. Standing inside the tall box but clear of every limb causes
			// no push.
			for(int slot = 0; slot < 50; slot++) {
				if(this.parts[slot] != null && this.parts[slot].field_70121_D.func_72326_a(entity.field_70121_D)
						&& pose.touches(slot, entity.field_70121_D)) {
					entity.func_70108_f(this);
					break;
				}
			}
		}
	}

	/**
	 * There is no ambient sound, and block step sounds are empty; breaths, foley and footsteps at
	 * the posed foot come from tickPresentation. Pitch ranges from .92 to 1.05.
	 */
	@Override protected String func_70639_aQ() { return null; }
	@Override protected String func_70621_aR() { return "hbm:entity.wretch.hurt"; }
	@Override protected String func_70673_aS() { return "hbm:entity.wretch.death"; }
	@Override protected float func_70647_i() { return 0.92F + this.cosmeticRandom.nextFloat() * 0.13F; }
	@Override protected void func_145780_a(int x, int y, int z, Block block) {}
	@Override public float func_70047_e() { return 18.8F; }

	public WretchPose pose(float partial) { return this.skeleton.update(partial); }
	public AxisAlignedBB visualBounds() { return this.field_70121_D.func_72314_b(19D, 3D, 19D); }
	public int previousState() { return this.field_70180_af.func_75683_a(30); }
	public float previousStateTime() { return this.field_70180_af.func_75679_c(31); }
	/**
	 * Returns 1 once the death animation has begun, and 0 while asleep. Otherwise it gives the
	 * fraction of the 60-tick wake-up since slot 29: woken 30 ticks ago with partial 0 gives .5.
	 * tryCombat waits for this to reach 1.
	 */
	public double awakeAmount(float partial) { return this.field_70725_aQ > 0 ? 1D : this.isAwake() ? MathHelper.func_151237_a(((int) this.field_70170_p.func_82737_E() - this.field_70180_af.func_75679_c(29) + partial) / 60D, 0D, 1D) : 0D; }
	/**
	 * Takes the upper six bits of slot 28; the low two bits hold the phase. Byte 13 decodes to
	 * mode 3 with phase 1.
	 */
	public int presentation() { return (this.field_70180_af.func_75683_a(28) & 0xff) >> 2; }
	public double presentationTime() { return this.presentationTime(1F); }
	/**
	 * Progress over 90 ticks from the start tick in slot 18, clamped to [0,1]; tickPresentation
	 * clears the presentation at 1.
	 */
	public double presentationTime(float partial) { return MathHelper.func_151237_a(((int) this.field_70170_p.func_82737_E() - this.field_70180_af.func_75679_c(18) + partial) / 90D, 0D, 1D); }
	/**
	 * Slot 22 stores the behaviour shifted left by one, with the awake flag in bit 0, so byte 5
	 * reads as behaviour 2, awake.
	 */
	public int behavior() { return (this.field_70180_af.func_75683_a(22) & 0xff) >> 1; }
	public int previousBehavior() { return this.field_70180_af.func_75683_a(19) & 15; }
	public float behaviorTime(float partial) { return Math.max(0F, (int) this.field_70170_p.func_82737_E() - this.field_70180_af.func_75679_c(17) + partial); }
	public double territoryRadius() { return GeminiConfig.wretchTerritoryRadius; }
	/**
	 * Clients treat any living instance as operational. The server also needs this tick's active()
	 * result and the entity placed in a chunk.
	 */
	public boolean isOperational() { return this.func_70089_S() && (this.field_70170_p.field_72995_K || this.operational && this.field_70175_ag); }
	public Vec3 headPoint(float partial) { return this.pose(partial).worldHead(); }

	/**
	 * Back-dates the behaviour start by elapsed ticks, so behaviorTime reads elapsed right away.
	 */
	void syncBehavior(int behavior, int elapsed) {
		int now = (int) this.field_70170_p.func_82737_E();
		// Behaviour 1 restarts the wake-up clock at the same back-dated tick. Any other non-zero
		// behaviour started while asleep puts the wake tick 60 back, which makes awakeAmount 1 at
		// once.
		if(behavior == 1)
			this.field_70180_af.func_75692_b(29, now - elapsed);
		else if(behavior != 0 && !this.isAwake())
			this.field_70180_af.func_75692_b(29, now - 60);
		// The previous behaviour must be read before slot 22 is overwritten. Behaviour 0 also
		// clears the awake bit.
		this.field_70180_af.func_75692_b(19, (byte) this.behavior());
		this.field_70180_af.func_75692_b(17, now - elapsed);
		// behavior in the upper bits, awake flag in bit 0
		this.field_70180_af.func_75692_b(22, (byte) (behavior << 1 | (behavior == 0 ? 0 : 1)));
		this.skeleton.invalidate();
	}

	/**
	 * Starts a non-attack presentation toward a point, but only from IDLE and only when either arm
	 * can loosely reach the point. Slot 18 stamps the start.
	 */
	void present(int mode, Vec3 point) {
		if(this.state() != IDLE || !this.canReach(point.field_72450_a, point.field_72448_b, point.field_72449_c))
			return;
		this.aimPoint(point.field_72450_a, point.field_72448_b, point.field_72449_c);
		// The mode sits above the current phase: phase 1 with mode 3 stores 1 | 12 = 13.
		this.field_70180_af.func_75692_b(28, (byte) (this.phase() | mode << 2));
		this.field_70180_af.func_75692_b(18, (int) this.field_70170_p.func_82737_E());
		this.lastPresentation = -1;
		this.skeleton.invalidate();
	}

	/**
	 * Keeps only the phase bits, so presentation() then reads 0.
	 */
	void clearPresentation() {
		this.field_70180_af.func_75692_b(28, (byte) this.phase());
		this.lastPresentation = -1;
		this.skeleton.invalidate();
	}

	int combatTicks() {
		return this.attackTicks;
	}

	public void suspendWretch() {
		this.brain.pause();
	}
	public boolean wasLoaded() {
		return this.fromSave;
	}
	public boolean hasCamp() {
		return this.campBound;
	}
	public boolean isEggSpawned() {
		return this.eggSpawned;
	}
	public int campX() {
		return this.homeX;
	}
	public int campY() {
		return this.homeY;
	}
	public int campZ() {
		return this.homeZ;
	}

	/**
	 * The camp id replaces the entity's own UUID and the camp block becomes home. The egg-spawn
	 * flag is cleared because campBound now defines the territory.
	 */
	public void bindCamp(UUID id, int x, int y, int z) {
		this.field_96093_i = id;
		this.homeX = x;
		this.homeY = y;
		this.homeZ = z;
		this.campBound = true;
		this.eggSpawned = false;
	}

	/**
	 * On the server, an egg spawn that is not bound to a camp asks GeminiSpawning.initialize. If
	 * that returns true, the floored spawn position becomes home and eggSpawned is set.
	 */
	@Override
	public IEntityLivingData func_110161_a(IEntityLivingData data) {
		data = super.func_110161_a(data);
		if(!this.field_70170_p.field_72995_K && !this.campBound && GeminiSpawning.initialize(this)) {
			this.eggSpawned = true;
			this.homeX = MathHelper.func_76128_c(this.field_70165_t);
			this.homeY = MathHelper.func_76128_c(this.field_70163_u);
			this.homeZ = MathHelper.func_76128_c(this.field_70161_v);
		}
		return data;
	}

	/**
	 * Horizontal circle test around the middle of the home block. For example, home x 100 and x
	 * 110.5 give dx 10, which is inside radius 12. Returns false when there is neither a camp nor
	 * an egg home.
	 */
	public boolean inTerritory(double x, double z, double radius) {
		double dx = x - this.homeX - .5D;
		double dz = z - this.homeZ - .5D;
		return (this.campBound || this.eggSpawned) && dx * dx + dz * dz <= radius * radius;
	}

	public int state() {
		return this.field_70180_af.func_75683_a(20);
	}
	/**
	 * Ticks since the start stamp in slot 21, plus partial, never negative. begin() stamps the
	 * current tick, so stateTime(0F) is 0 on the tick a state begins.
	 */
	public float stateTime(float partial) {
		return Math.max(0F, (int) this.field_70170_p.func_82737_E() - this.field_70180_af.func_75679_c(21) + partial);
	}
	public boolean isAwake() {
		return (this.field_70180_af.func_75683_a(22) & 1) != 0;
	}
	public float aimX() {
		return this.field_70180_af.func_111145_d(24);
	}
	public float aimY() {
		return this.field_70180_af.func_111145_d(25);
	}
	public float aimZ() {
		return this.field_70180_af.func_111145_d(26);
	}
	public int attackArm() {
		return this.field_70180_af.func_75683_a(27);
	}
	// packs elapsed (6 bits), duration (6 bits) and rise in sixteenths (8 bits)
	void syncVault(int elapsed, int duration, double rise) {
		// Example: elapsed 5, duration 20 and rise 2.5 pack as 5 | 1280 | 163840 = 165125. Elapsed
		// 0 writes 0 whatever the other values are, and isVaulting reads that as not vaulting;
		// larger values are capped at 63 or 255.
		this.field_70180_af.func_75692_b(16, elapsed == 0 ? 0 : Math.min(63, elapsed) | Math.min(63, duration) << 6
				| Math.min(255, (int) Math.round(rise * 16D)) << 12);
		this.skeleton.invalidate();
	}
	/**
	 * Stored elapsed counts from 1, so progress is (elapsed - 1 + partial) / (duration - 1).
	 * Elapsed 5 and duration 20 at partial 0 give 4/19.
	 */
	public double vaultTime(float partial) {
		int packed = this.field_70180_af.func_75679_c(16), elapsed = packed & 63;
		return elapsed == 0 ? 0 : MathHelper.func_151237_a((elapsed - 1 + partial) / Math.max(1D, (packed >> 6 & 63) - 1D), 0, 1);
	}
	/**
	 * During STOMP, slot 16 holds the retreat time instead, so the vault bits are ignored in that
	 * state.
	 */
	public boolean isVaulting() {
		return this.state() != STOMP && (this.field_70180_af.func_75679_c(16) & 63) != 0;
	}
	public int stompRetreat() {
		return this.state() == STOMP ? this.field_70180_af.func_75679_c(16) : 0;
	}
	/**
	 * Rise is stored in sixteenths of a block, so 40 reads as 2.5.
	 */
	public double vaultHeight() {
		return (this.field_70180_af.func_75679_c(16) >> 12 & 255) / 16D;
	}
	/**
	 * Phase 0, 1 or 2, written from health in func_70619_bc; always 0 when health aggression is
	 * off.
	 */
	public int phase() {
		return this.field_70180_af.func_75683_a(28) & 3;
	}

	/**
	 * Requires the mob to be alive and the area 9 blocks around its box to be loaded. It must also
	 * be admitted manually, or by a camp that owns it while camps are active or structure debug
	 * admits it. && binds tighter than ||, so manual admission skips the ownership check.
	 */
	private boolean active() {
		return this.func_70089_S() && (GeminiSpawning.manualAdmission(this)
				|| (WretchCamps.active(this.field_70170_p) || GeminiSpawning.structureDebugAdmission(this)) && WretchCamps.owns(this))
				&& GardenerNests.loaded(this.field_70170_p, this.field_70121_D.func_72314_b(9D, 1D, 9D));
	}
	private void stop() {
		this.navigation.halt();
	}

	@Override
	public void func_70091_d(double x, double y, double z) {
		// navigation is assigned by a field initializer that runs after the base constructor, so a
		// move during base construction falls back to plain movement.
		if(this.navigation == null) {
			super.func_70091_d(x, y, z);
			return;
		}
		double requestedX = x, requestedY = y, requestedZ = z;
		double oldX = this.field_70165_t, oldY = this.field_70163_u, oldZ = this.field_70161_v;
		String blocked = null;
		// On the server, a mob that is asleep or inactive keeps only vertical movement, so it can
		// fall but not walk.
		if(!this.field_70170_p.field_72995_K && (!this.operational || !this.isAwake())) {
			x = z = 0;
		}
		// Swept box for the move: extended along x and z, down by any fall, up by any rise plus
		// the step height, then one block wider on each side. If any of it is unloaded, the move
		// is dropped, horizontal motion is zeroed and navigation gets a zero-displacement
		// collision.
		AxisAlignedBB swept = this.field_70121_D.func_72321_a(x, Math.min(0D, y), z)
				.func_72321_a(0D, Math.max(0D, y) + this.field_70138_W, 0D).func_72314_b(1D, 0D, 1D);
		if(!GardenerNests.loaded(this.field_70170_p, swept)) {
			this.field_70179_y = this.field_70159_w = 0D;
			if(!this.field_70170_p.field_72995_K)
				this.navigation.collision("unloaded terrain", requestedX, requestedY, requestedZ, 0D, 0D, 0D);
			return;
		}
		// Navigation may clip the vertical move. When it does, vertical velocity resets so the
		// clipped amount does not keep building up.
		double clippedY = this.navigation.verticalMovement(y);
		if(clippedY != y)
			this.field_70181_x = 0D;
		y = clippedY;
		float normalStep = this.field_70138_W;
		// For this move, the step height is limited to the upward travel navigation allows, never
		// below 0 or above the normal step.
		this.field_70138_W = (float) Math.min(this.field_70138_W, Math.max(0D, this.navigation.verticalMovement(this.field_70138_W)));
		// Only horizontal moves are checked for a blocking reason. A non-null reason cancels the
		// horizontal part and is passed to collision below.
		if(x != 0D || z != 0D) {
			blocked = this.navigation.movementBlock(x, y, z, this.field_70138_W);
			if(blocked != null)
				x = z = 0D;
		}
		// move with only the feet as collision box, then restore the full height
		double feetY = this.field_70121_D.field_72338_b;
		this.field_70121_D.func_72324_b(this.field_70165_t - this.field_70130_N * .5D, feetY,
				this.field_70161_v - this.field_70130_N * .5D, this.field_70165_t + this.field_70130_N * .5D,
				feetY + .8D, this.field_70161_v + this.field_70130_N * .5D);
		// finally restores the normal step and the full height even if the base move throws, so
		// the box never stays .8 tall.
		try {
			super.func_70091_d(x, y, z);
		} finally {
			this.field_70138_W = normalStep;
			feetY = this.field_70121_D.field_72338_b;
			this.field_70121_D.func_72324_b(this.field_70165_t - this.field_70130_N * .5D, feetY,
					this.field_70161_v - this.field_70130_N * .5D, this.field_70165_t + this.field_70130_N * .5D,
					feetY + this.field_70131_O, this.field_70161_v + this.field_70130_N * .5D);
		}
		// Navigation receives both the requested motion and the displacement actually achieved.
		if(!this.field_70170_p.field_72995_K)
			this.navigation.collision(blocked, requestedX, requestedY, requestedZ, this.field_70165_t - oldX,
					this.field_70163_u - oldY, this.field_70161_v - oldZ);
	}

	@Override
	protected void func_70619_bc() {
		// Inactive: halt and skip the brain, attacks and feeding this tick.
		if(!this.operational) {
			this.navigation.halt();
			return;
		}
		// At 30% health or less the phase is 2, at 65% or less it is 1, otherwise 0. With 600 of
		// 1000 health (60%) the phase is 1. It is rewritten every tick, keeping the presentation
		// bits.
		int phase = !GeminiConfig.wretchHealthAggression ? 0
				: this.func_110143_aJ() <= this.func_110138_aP() * .3F ? 2
				: this.func_110143_aJ() <= this.func_110138_aP() * .65F ? 1 : 0;
		this.field_70180_af.func_75692_b(28, (byte) (phase | this.presentation() << 2));
		if(this.cooldown > 0) this.cooldown--;
		if(this.feedCooldown > 0) this.feedCooldown--;
		this.brain.tick();
		// Attack timers start the tick after begin(), since stateTime(0F) is 0 on the tick a state
		// begins.
		if(this.state() != IDLE && this.stateTime(0F) > 0F)
			this.tickAttack();
		// Feeding is tried at most every 60 ticks, from IDLE with no target in behaviour 2, with
		// both cooldowns at 0 and health under 85%. A found meal starts FEED and locks feeding out
		// for 600 ticks.
		if(GeminiConfig.wretchLivestockFeeding
				&& this.state() == IDLE && this.func_70638_az() == null && this.behavior() == 2
				&& this.feedCooldown == 0 && this.cooldown == 0 && this.field_70173_aa % 60 == 0
				&& this.func_110143_aJ() < this.func_110138_aP() * .85F && this.findMeal()) {
			this.begin(FEED);
			this.stop();
			this.feedCooldown = 600;
		}
		this.navigation.tick();
		this.func_70671_ap().func_75649_a();
	}

	@Override
	public void func_70071_h_() {
		double oldX = this.field_70165_t, oldY = this.field_70163_u, oldZ = this.field_70161_v;
		// Recomputed on the server every tick. When inactive, the brain pauses, slot 22 drops to 0
		// (behaviour 0, asleep) and all parts are removed.
		if(!this.field_70170_p.field_72995_K) {
			this.operational = this.active();
			if(!this.operational) {
				this.brain.pause();
				this.field_70180_af.func_75692_b(22, (byte) 0);
				this.removeParts();
			}
		}
		super.func_70071_h_();
		this.skeleton.invalidate();
		// Aim is stored as an offset from the entity, so moving would drag the aimed point along.
		// Rebuilding it from the old position keeps the world point fixed while attacking or
		// presenting.
		if(!this.field_70170_p.field_72995_K && (this.state() != IDLE || this.presentation() != 0)
				&& (this.field_70165_t != oldX || this.field_70163_u != oldY || this.field_70161_v != oldZ))
			this.aimPoint(oldX + this.aimX(), oldY + this.aimY(), oldZ + this.aimZ());
		if(!this.field_70170_p.field_72995_K) {
			this.tickPresentation();
			this.skeleton.invalidate();
		}
		if(this.field_70170_p.field_72995_K || !this.operational || !this.func_70089_S())
			return;
		// Parts are checked every 10 ticks while awake and every 20 while asleep.
		if(this.field_70173_aa % (this.isAwake() ? 10 : 20) == 1)
			this.maintainParts();
		this.field_70761_aq = this.field_70177_z;
	}

	/**
	 * A player counts only if WretchDisturbances finds it eligible and it is in the same world and
	 * still registered under its id. It must also be neither riding nor ridden, carry no
	 * MockeryCaptor tag, be inside the territory radius and be within 32 blocks vertically.
	 */
	boolean validPlayer(EntityLivingBase entity) {
		return entity instanceof EntityPlayer && WretchDisturbances.eligible((EntityPlayer) entity)
				&& entity.field_70170_p == this.field_70170_p
				&& this.field_70170_p.func_73045_a(entity.func_145782_y()) == entity
				&& entity.field_70154_o == null && entity.field_70153_n == null
				&& !entity.getEntityData().func_74764_b("MockeryCaptor")
				&& this.inTerritory(entity.field_70165_t, entity.field_70161_v, this.territoryRadius())
				&& Math.abs(entity.field_70163_u - this.field_70163_u) <= 32D;
	}

	/**
	 * Players go through validPlayer. Other mobs count only when assimilation is enabled and the
	 * capture helper accepts them.
	 */
	boolean validPrey(EntityLivingBase entity) {
		return entity instanceof EntityPlayer ? this.validPlayer(entity)
				: GeminiConfig.wretchAssimilation && this.capture.eligible(entity);
	}

	/**
	 * Checks squared distance first, then casts a ray from the posed head to the target's eyes
	 * that may pass through glass.
	 */
	boolean sight(EntityLivingBase entity, double range) {
		if(entity == null || !entity.func_70089_S() || entity.field_70170_p != this.field_70170_p
				|| this.func_70068_e(entity) > range * range)
			return false;
		return this.clearRay(this.headPoint(1F), Vec3.func_72443_a(entity.field_70165_t,
				entity.field_70121_D.field_72338_b + entity.func_70047_e(), entity.field_70161_v), true);
	}

	// with glass set, the ray may pass through up to four glass blocks
	boolean clearRay(Vec3 from, Vec3 to, boolean glass) {
		// A line that crosses unloaded terrain counts as blocked.
		if(!WretchBrain.lineLoaded(this.field_70170_p, from, to))
			return false;
		// Without glass there is one trace. With glass, each pass that stops on glass restarts
		// beyond it: five traces, so up to four glass blocks can be crossed.
		for(int pass = 0; pass < (glass ? 5 : 1); pass++) {
			// The trace gets a fresh copy of the start, leaving from untouched. Liquids are not
			// hit and blocks without a collision box are skipped.
			MovingObjectPosition hit = this.field_70170_p.func_147447_a(
					Vec3.func_72443_a(from.field_72450_a, from.field_72448_b, from.field_72449_c), to, false, true, false);
			if(hit == null)
				return true;
			// Any non-glass hit, or any hit at all when glass is off, blocks the ray.
			if(!glass || this.field_70170_p.func_147439_a(hit.field_72311_b, hit.field_72312_c, hit.field_72309_d)
					.func_149688_o() != Material.field_151592_s)
				return false;
			double dx = to.field_72450_a - from.field_72450_a;
			double dy = to.field_72448_b - from.field_72448_b;
			double dz = to.field_72449_c - from.field_72449_c;
			double length = Math.max(.001D, Math.sqrt(dx * dx + dy * dy + dz * dz));
			dx /= length;
			dy /= length;
			dz /= length;
			// Distance along the unit direction from the hit point to the far face of the hit
			// block on each moving axis; the smallest is where the ray leaves the block. Moving +x
			// only and hitting block 10 at x 10.0 gives exit 1, so the next pass starts at 11.001.
			double exit = Double.POSITIVE_INFINITY;
			if(Math.abs(dx) > 1E-8D)
				exit = Math.min(exit, ((dx > 0D ? hit.field_72311_b + 1 : hit.field_72311_b) - hit.field_72307_f.field_72450_a) / dx);
			if(Math.abs(dy) > 1E-8D)
				exit = Math.min(exit, ((dy > 0D ? hit.field_72312_c + 1 : hit.field_72312_c) - hit.field_72307_f.field_72448_b) / dy);
			if(Math.abs(dz) > 1E-8D)
				exit = Math.min(exit, ((dz > 0D ? hit.field_72309_d + 1 : hit.field_72309_d) - hit.field_72307_f.field_72449_c) / dz);
			// A target that lies inside this glass block counts as reached.
			if(hit.field_72307_f.func_72438_d(to) <= exit + .001D)
				return true;
			from = hit.field_72307_f.func_72441_c(dx * (exit + .001D), dy * (exit + .001D), dz * (exit + .001D));
		}
		return false;
	}

	private boolean visible(EntityLivingBase target, double range) {
		return this.sight(target, range);
	}
	boolean canReach(double x, double y, double z) {
		return this.skeleton.reachable(0, x, y, z, false) || this.skeleton.reachable(1, x, y, z, false);
	}

	/**
	 * True when the current target is valid prey and the centre of its box is strictly reachable
	 * by either arm; canReach uses the loose check instead.
	 */
	boolean combatPosition() {
		EntityLivingBase target = this.func_70638_az();
		if(target == null || !this.validPrey(target))
			return false;
		Vec3 point = this.preyPoint(target);
		return this.skeleton.reachable(0, point.field_72450_a, point.field_72448_b, point.field_72449_c, true)
				|| this.skeleton.reachable(1, point.field_72450_a, point.field_72448_b, point.field_72449_c, true);
	}

	private Vec3 preyPoint(EntityLivingBase target) {
		AxisAlignedBB box = target.field_70121_D;
		return Vec3.func_72443_a((box.field_72340_a + box.field_72336_d) * .5D,
				(box.field_72338_b + box.field_72337_e) * .5D, (box.field_72339_c + box.field_72334_f) * .5D);
	}

	/**
	 * The arm's path must be free of blocks, and may not pass through glass, on each segment:
	 * shoulder to elbow, elbow to hand, and hand to the centre of the victim's box.
	 */
	boolean attackClear(int arm, EntityLivingBase victim) {
		Vec3 shoulder = WretchPose.point(this, arm, 0, 1F);
		Vec3 elbow = WretchPose.point(this, arm, 1, 1F);
		Vec3 hand = WretchPose.point(this, arm, 2, 1F);
		Vec3 contact = this.preyPoint(victim);
		return this.clearRay(shoulder, elbow, false) && this.clearRay(elbow, hand, false)
				&& this.clearRay(hand, contact, false);
	}

	boolean tryCombat() {
		// No new attack while busy, vaulting or cooling down, or before the wake-up reaches 1.
		if(this.state() != IDLE || this.navigation.vaulting() || this.cooldown != 0
				|| this.awakeAmount(0F) < 1D)
			return false;
		EntityLivingBase target = this.func_70638_az();
		// Aims at the target's box centre when the target is valid and seen within detection
		// range; otherwise it uses the brain's attack point. A null point means no attack.
		Vec3 point = target != null && this.validPrey(target) && this.sight(target, GeminiConfig.wretchDetectionRange)
				? this.preyPoint(target) : this.brain.attackPoint();
		if(point == null || !this.canReach(point.field_72450_a, point.field_72448_b, point.field_72449_c))
			return false;
		// A random arm is tried first, and the other arm only if the first cannot strictly reach.
		// If neither reaches, the method returns with nothing changed.
		int arm = this.field_70146_Z.nextInt(2);
		if(!this.skeleton.reachable(arm, point.field_72450_a, point.field_72448_b, point.field_72449_c, true))
			arm = 1 - arm;
		if(!this.skeleton.reachable(arm, point.field_72450_a, point.field_72448_b, point.field_72449_c, true))
			return false;
		this.aimPoint(point.field_72450_a, point.field_72448_b, point.field_72449_c);
		this.field_70180_af.func_75692_b(27, (byte) arm);
		// SLAM is possible only when the point is under 2.5 above the feet, with a 1 in 3 chance
		// from phase 1 up and 1 in 5 otherwise; every other pick starts as SWIPE.
		int next = point.field_72448_b - this.field_70163_u < 2.5D
				&& this.field_70146_Z.nextInt(this.phase() >= 1 ? 3 : 5) == 0 ? SLAM : SWIPE;
		// A capturable target whose escape time has passed is grabbed with chance 3 in 4, or 2 in
		// 3 right after a GRAB.
		if(target != null && this.capture.eligible(target)
				&& target.getEntityData().func_74763_f("WretchEscapeUntil") <= this.field_70170_p.func_82737_E()
				&& this.field_70146_Z.nextInt(this.lastAttack == GRAB ? 3 : 4) != 0)
			next = GRAB;
		// A swipe at a point more than 10 blocks away horizontally, or more than 12 above, becomes
		// a grab under the same capture and escape conditions.
		if(next == SWIPE && (Math.hypot(point.field_72450_a - this.field_70165_t, point.field_72449_c - this.field_70161_v) > 10D
				|| point.field_72448_b > this.field_70163_u + 12D) && target != null && this.capture.eligible(target)
				&& target.getEntityData().func_74763_f("WretchEscapeUntil") <= this.field_70170_p.func_82737_E())
			next = GRAB;
		// Two slams in a row never happen.
		if(next == SLAM && this.lastAttack == SLAM)
			next = SWIPE;
		this.lastAttack = next;
		this.clearPresentation();
		this.begin(next);
		if(next == GRAB)
			this.stop();
		this.voice("stretch", 1.5F);
		return true;
	}

	/**
	 * Picks the arm by the loose reach check and falls back to the other arm without checking it
	 * again. The building helper records the breach point and movement halts.
	 */
	void structuralAttack(Vec3 point) {
		this.clearPresentation();
		int arm = this.field_70146_Z.nextInt(2);
		if(!this.skeleton.reachable(arm, point.field_72450_a, point.field_72448_b, point.field_72449_c, false))
			arm = 1 - arm;
		this.field_70180_af.func_75692_b(27, (byte) arm);
		this.aimPoint(point.field_72450_a, point.field_72448_b, point.field_72449_c);
		this.begin(BREACH);
		this.brain.building.beginBreach(point);
		this.stop();
		this.voice("stretch", 1.5F);
	}

	void cancelCombat() {
		this.release();
		this.meal = null;
		if(this.state() != IDLE)
			this.begin(IDLE);
		this.navigation.halt();
		this.func_70624_b(null);
	}

	/**
	 * Slot 16 is cleared first because during STOMP it carries the retreat time. The leg goes in
	 * the arm slot and horizontal motion stops.
	 */
	void stomp(Vec3 point, int leg) {
		this.syncVault(0, 0, 0D);
		this.clearPresentation();
		this.field_70180_af.func_75692_b(27, (byte) leg);
		this.aimPoint(point.field_72450_a, point.field_72448_b, point.field_72449_c);
		this.begin(STOMP);
		this.field_70179_y = this.field_70159_w = 0D;
	}

	/**
	 * A contact block may break only when the brain has destructive intent, or during STOMP with
	 * vegetation intent, and only when the building helper lists the block as a contact.
	 */
	public boolean mayBreakContact(int x, int y, int z) {
		return (this.brain.destructiveIntent() || this.state() == STOMP && this.brain.vegetationIntent())
				&& this.brain.building.contacts(x, y, z);
	}

	public void contactBroken() {
		this.brain.structuralProgress();
		this.navigation.obstructionRemoved();
	}

	public void contactRejected(int x, int y, int z, String reason) {
		this.brain.building.rejected(x, y, z, reason);
	}

	public boolean hasSpawnClearance() {
		return this.navigation.canStand(this.field_70165_t, this.field_70163_u, this.field_70161_v);
	}

	/**
	 * Stores float offsets from the current position; func_70071_h_ shifts them when the body
	 * moves.
	 */
	private void aimPoint(double x, double y, double z) {
		this.field_70180_af.func_75692_b(24, (float) (x - this.field_70165_t));
		this.field_70180_af.func_75692_b(25, (float) (y - this.field_70163_u));
		this.field_70180_af.func_75692_b(26, (float) (z - this.field_70161_v));
		this.skeleton.invalidate();
	}

	private void aim(EntityLivingBase target) {
		Vec3 point = this.preyPoint(target);
		this.aimPoint(point.field_72450_a, point.field_72448_b, point.field_72449_c);
	}

	/**
	 * Records the old state and how long it ran in slots 30 and 31. It then stamps the new state
	 * and its start tick, and resets the attack counter, the hit set, the interrupt damage and the
	 * building strike.
	 */
	void begin(int next) {
		this.field_70180_af.func_75692_b(30, (byte) this.state());
		this.field_70180_af.func_75692_b(31, (int) this.stateTime(0F));
		this.field_70180_af.func_75692_b(20, (byte) next);
		this.field_70180_af.func_75692_b(21, (int) this.field_70170_p.func_82737_E());
		this.attackTicks = 0;
		this.struck.clear();
		this.interruptDamage = 0F;
		this.brain.building.resetStrike();
		this.skeleton.invalidate();
	}

	/**
	 * Shared exit from attacks: drop the captive and the meal, enter RECOVER and halt.
	 */
	void recovery() {
		this.release();
		this.meal = null;
		this.begin(RECOVER);
		this.stop();
	}
	private void release() {
		this.capture.release();
	}
	void captiveId(int id) {
		this.field_70180_af.func_75692_b(23, id);
	}
	public int captiveId() {
		return this.field_70180_af.func_75679_c(23);
	}

	/**
	 * Server only: sends the current anatomy to the players tracking this entity.
	 */
	public void syncAnatomy() {
		if(!this.field_70170_p.field_72995_K)
			((WorldServer) this.field_70170_p).func_73039_n().func_151247_a(this,
					PacketDispatcher.wrapper.getPacketFrom(new WretchAnatomyPacket(this)));
	}

	/**
	 * Finds the captor by the stored entity id and confirms it with the captor's capture helper,
	 * because an id alone may point at another entity or at none. A missing tag reads as id 0.
	 */
	public static boolean isCaptured(EntityLivingBase victim) {
		if(victim == null || victim.field_70170_p.field_72995_K)
			return false;
		Entity owner = victim.field_70170_p.func_73045_a(victim.getEntityData().func_74762_e("WretchCaptorId"));
		return owner instanceof EntityWretch && ((EntityWretch) owner).capture.owns(victim);
	}
	/**
	 * If the captor still owns the victim, a death goes to the capture helper and anything else to
	 * recovery(), which releases the victim. The captor tags are removed only once no wretch owns
	 * the victim.
	 */
	public static void releaseVictim(EntityLivingBase victim, boolean died) {
		if(victim == null || victim.field_70170_p.field_72995_K)
			return;
		Entity owner = victim.field_70170_p.func_73045_a(victim.getEntityData().func_74762_e("WretchCaptorId"));
		if(owner instanceof EntityWretch && ((EntityWretch) owner).capture.owns(victim)) {
			if(died) ((EntityWretch) owner).capture.death(null);
			else ((EntityWretch) owner).recovery();
		}
		if(!isCaptured(victim)) {
			victim.getEntityData().func_82580_o("WretchCaptor");
			victim.getEntityData().func_82580_o("WretchCaptorId");
			victim.getEntityData().func_82580_o("WretchCaptorUntil");
		}
	}
	public static void victimDied(LivingDeathEvent event) {
		EntityLivingBase victim = event.entityLiving;
		if(victim.field_70170_p.field_72995_K)
			return;
		Entity owner = victim.field_70170_p.func_73045_a(victim.getEntityData().func_74762_e("WretchCaptorId"));
		if(owner instanceof EntityWretch && ((EntityWretch) owner).capture.owns(victim))
			((EntityWretch) owner).capture.death(event);
	}

	/**
	 * Writes the UUID as two longs, then the anatomy visuals; readSpawnData reads them in the same
	 * order, so the client takes the server's UUID.
	 */
	@Override public void writeSpawnData(ByteBuf buf) {
		buf.writeLong(this.func_110124_au().getMostSignificantBits());
		buf.writeLong(this.func_110124_au().getLeastSignificantBits());
		this.anatomy.writeVisual(buf);
	}
	@Override public void readSpawnData(ByteBuf buf) {
		this.field_96093_i = new UUID(buf.readLong(), buf.readLong());
		this.anatomy.readVisual(buf);
	}

	private void tickAttack() {
		this.attackTicks++;
		int state = this.state();
		// Until tick 38, the building helper drives the stomp, with its second argument true from
		// tick 28. If it fails, the state time reached is kept in slot 16 as the retreat, and the
		// clock jumps to 38 with the start stamp moved 38 ticks back so stateTime agrees.
		if(state == STOMP) {
			if(this.attackTicks < 38 && !this.brain.building.stomp(this.attackArm(), this.attackTicks >= 28)) {
				this.field_70180_af.func_75692_b(16, (int) this.stateTime(1F));
				this.attackTicks = 38;
				this.field_70180_af.func_75692_b(21, (int) this.field_70170_p.func_82737_E() - 38);
				this.skeleton.invalidate();
			}
			// At tick 46 the stomp ends directly in IDLE, with no RECOVER and no cooldown.
			if(this.attackTicks >= 46) {
				this.brain.building.finishStomp();
				this.syncVault(0, 0, 0D);
				this.begin(IDLE);
				this.navigation.obstructionRemoved();
			}
			return;
		}
		// GRAB keeps re-aiming at a visible, valid target for its first 24 ticks and SWIPE for its
		// first 20; after that the aim is fixed for the hit.
		if(state == GRAB && this.attackTicks <= 24 && this.validPrey(this.func_70638_az())
				&& this.sight(this.func_70638_az(), GeminiConfig.wretchDetectionRange))
			this.aim(this.func_70638_az());
		if(state == SWIPE && this.attackTicks <= 20 && this.validPrey(this.func_70638_az())
				&& this.sight(this.func_70638_az(), GeminiConfig.wretchDetectionRange))
			this.aim(this.func_70638_az());
		// RECOVER lasts 16 ticks in phase 2 and 24 otherwise, then sets the cooldown to 18 or 25.
		if(state == RECOVER) {
			if(this.attackTicks >= (this.phase() == 2 ? 16 : 24)) {
				this.begin(IDLE);
				this.cooldown = this.phase() == 2 ? 18 : 25;
			}
			return;
		}
		// Capture states are timed entirely by the capture helper.
		if(state == HOLD || state == THROW || state == PULL || state == ASSIMILATE) {
			this.capture.tick(state, this.attackTicks);
			return;
		}
		// FEED falls back to recovery if feeding is disabled, the meal stops qualifying, or the
		// meal is no longer visible within 4.5 blocks.
		if(state == FEED) {
			if(!GeminiConfig.wretchLivestockFeeding || !this.eligibleMeal(this.meal) || !this.visible(this.meal, 4.5D)) {
				this.recovery();
				return;
			}
			this.aim(this.meal);
			// Every 4 ticks, particles drift from the meal toward the body as blend = ticks / 40
			// grows. At tick 20 they are halfway across and 1 block above the meal's feet.
			if(this.attackTicks % 4 == 0) {
				double blend = this.attackTicks / 40D;
				((WorldServer) this.field_70170_p).func_147487_a("reddust", this.meal.field_70165_t + (this.field_70165_t - this.meal.field_70165_t) * blend,
						this.meal.field_70163_u + .5D + blend, this.meal.field_70161_v + (this.field_70161_v - this.meal.field_70161_v) * blend,
						5, .18D, .12D, .18D, 0D);
			}
			// At tick 40 the meal takes its health plus 2. If that kills it, the body heals 3.5%
			// of max health, at most 30 (21 for a max of 600). Recovery follows in both cases.
			if(this.attackTicks == 40) {
				float health = this.meal.func_110143_aJ();
				if(health > 0F && this.meal.func_70097_a(DamageSource.func_76358_a(this), health + 2F) && !this.meal.func_70089_S()) {
					this.func_70691_i(Math.min(30F, this.func_110138_aP() * .035F));
					this.voice("assimilate", 1.2F);
				}
				this.recovery();
			}
			return;
		}
		// SWIPE deals damage on ticks 23 to 32, and the building helper strikes blocks with the
		// same arm in that window.
		if(state == SWIPE && this.attackTicks >= 23 && this.attackTicks <= 32) {
			this.strike(false);
			this.brain.building.strike(this.attackArm());
		}
		// BREACH hits blocks on ticks 26 to 34, with the impact sound at tick 28.
		if(state == BREACH && this.attackTicks >= 26 && this.attackTicks <= 34) {
			if(this.attackTicks == 28)
				this.soundAt("impact", this.field_70165_t + this.aimX(), this.field_70163_u + this.aimY(), this.field_70161_v + this.aimZ(), 3F);
			this.brain.building.strike(this.attackArm());
		}
		// GRAB tries to catch on ticks 28 to 35. A catch switches the state to HOLD, and returning
		// here keeps the end check below from forcing recovery.
		if(state == GRAB && this.attackTicks >= 28 && this.attackTicks <= 35) {
			this.strike(true);
			if(this.state() == HOLD)
				return;
		}
		if(state == SLAM && this.attackTicks == 34)
			this.slam();
		// SLAM and BREACH end at tick 44, SWIPE and a missed GRAB at tick 38; BREACH closes the
		// breach first.
		if(this.attackTicks >= (state == SLAM || state == BREACH ? 44 : 38)) {
			if(state == BREACH) this.brain.building.finishBreach();
			this.recovery();
		}
	}

	private void strike(boolean grab) {
		int arm = this.attackArm();
		Vec3 elbow = WretchPose.point(this, arm, 1, 1F);
		Vec3 hand = WretchPose.point(this, arm, 2, 1F);
		Vec3 fingers = this.pose(1F).fingerTip(arm);
		// The hit area is the union of the forearm bounds (radius .38) and the hand-to-finger
		// bounds (.55), written back into area; at most 48 entities are examined.
		AxisAlignedBB area = GardenerPose.bounds(elbow, hand, .38D);
		AxisAlignedBB handArea = GardenerPose.bounds(hand, fingers, .55D);
		area.func_72324_b(Math.min(area.field_72340_a, handArea.field_72340_a), Math.min(area.field_72338_b, handArea.field_72338_b),
				Math.min(area.field_72339_c, handArea.field_72339_c), Math.max(area.field_72336_d, handArea.field_72336_d),
				Math.max(area.field_72337_e, handArea.field_72337_e), Math.max(area.field_72334_f, handArea.field_72334_f));
		int examined = 0;
		for(Object entry : this.field_70170_p.func_72872_a(EntityLivingBase.class, area)) {
			if(++examined > 48)
				break;
			EntityLivingBase victim = (EntityLivingBase) entry;
			// Skips invalid prey, victims already hit, victims behind blocks on the arm path, and
			// any the forearm or hand does not really touch; a grab also accepts a .55 sphere
			// around the hand.
			if(!this.validPrey(victim) || this.struck.contains(victim.func_110124_au())
					|| !this.attackClear(arm, victim)
					|| !(GardenerPose.touches(elbow, hand, victim.field_70121_D, .38D)
					|| GardenerPose.touches(hand, fingers, victim.field_70121_D, .3D)
					|| grab && GardenerPose.touches(hand, hand, victim.field_70121_D, .55D)))
				continue;
			// A grab needs hand or finger contact, and a successful take ends the scan. A failed
			// grab leaves the victim out of struck, so the next tick can try again.
			if(grab) {
				if((GardenerPose.touches(hand, fingers, victim.field_70121_D, .3D)
						|| GardenerPose.touches(hand, hand, victim.field_70121_D, .55D))
						&& this.capture.take(victim))
					return;
				continue;
			}
			// The victim is marked before damage, so even a hit that does no damage uses up this
			// attack on them.
			this.struck.add(victim.func_110124_au());
			// Deals 13 damage, or 17 in phase 2; knockback only if the damage went through.
			if(victim.func_70097_a(DamageSource.func_76358_a(this), this.phase() == 2 ? 17F : 13F))
				this.knock(victim, .95D, .3D);
		}
	}

	private void slam() {
		double x = this.field_70165_t + this.aimX(), z = this.field_70161_v + this.aimZ();
		// An 8 by 8 area around the aim point, from 2 below to 3 above the feet. Nothing happens
		// unless it, plus 2 more blocks to each side, is loaded.
		AxisAlignedBB area = AxisAlignedBB.func_72330_a(x - 4D, this.field_70163_u - 2D, z - 4D,
				x + 4D, this.field_70163_u + 3D, z + 4D);
		if(!GardenerNests.loaded(this.field_70170_p, area.func_72314_b(2D, 0D, 2D)))
			return;
		this.soundAt("impact", x, this.field_70163_u + .4D, z, 4F);
		((WorldServer) this.field_70170_p).func_147487_a("blockcrack_" + Block.func_149682_b(Blocks.field_150346_d) + "_0",
				x, this.field_70163_u + .1D, z, 36, 2D, .15D, 2D, .15D);
		int examined = 0;
		for(Object entry : this.field_70170_p.func_72872_a(EntityLivingBase.class, area)) {
			if(++examined > 48)
				break;
			EntityLivingBase victim = (EntityLivingBase) entry;
			boolean contact = false;
			// Contact can come from either hand: the hand-to-tip shape at .65 or a .8 sphere
			// around the hand, in both cases with a clear arm path. Contact deals 17 damage, or 21
			// in phase 2.
			for(int arm = 0; arm < 2 && !contact; arm++) {
				Vec3 hand = WretchPose.point(this, arm, 2, 1F);
				Vec3 tip = this.pose(1F).fingerTip(arm);
				contact = (GardenerPose.touches(hand, tip, victim.field_70121_D, .65D)
						|| GardenerPose.touches(hand, hand, victim.field_70121_D, .8D))
						&& this.attackClear(arm, victim);
			}
			if(this.validPrey(victim) && contact && victim.func_70097_a(DamageSource.func_76358_a(this), this.phase() == 2 ? 21F : 17F))
				this.knock(victim, .8D, .65D);
		}
		this.brain.building.strike(0);
		this.brain.building.strike(1);
	}

	/**
	 * Pushes the victim horizontally away from the body's centre by force and lifts it by up. The
	 * .1 floor on the length avoids dividing by zero for a victim at the exact centre, whose
	 * horizontal push is then 0. Setting the velocity flag sends the new motion to clients.
	 */
	private void knock(EntityLivingBase victim, double force, double up) {
		double dx = victim.field_70165_t - this.field_70165_t;
		double dz = victim.field_70161_v - this.field_70161_v;
		double length = Math.max(.1D, Math.sqrt(dx * dx + dz * dz));
		victim.func_70024_g(dx / length * force, up, dz / length * force);
		victim.field_70133_I = true;
	}
	private void soundAt(String sound, double x, double y, double z, float volume) {
		this.field_70170_p.func_72908_a(x, y, z, "hbm:entity.wretch." + sound, volume, 0.9F + this.cosmeticRandom.nextFloat() * .2F);
	}
	/**
	 * Sound is placed at the posed body height plus 3 above the feet; pitch from soundAt ranges
	 * from .9 to 1.1.
	 */
	void voice(String sound, float volume) {
		WretchPose p = this.pose(1F);
		this.soundAt(sound, this.field_70165_t, this.field_70163_u + p.body.field_72448_b + 3D, this.field_70161_v, volume);
	}

	private void tickPresentation() {
		if(!this.func_70089_S())
			return;
		// On waking, the awaken sound plays, foley is scheduled 60 to 119 ticks ahead, and the
		// first voice line at least 20 ticks (or the configured seconds) plus up to 239 ticks
		// ahead.
		if(this.isAwake() && !this.soundAwake) {
			this.voice("awaken", 3.5F);
			this.nextFoley = this.field_70173_aa + 60 + this.cosmeticRandom.nextInt(60);
			this.nextVoice = this.field_70173_aa + Math.max(20, GeminiConfig.wretchVoiceSeconds * 20) + this.cosmeticRandom.nextInt(240);
		}
		this.soundAwake = this.isAwake();
		// While asleep, only a quiet breath plays, every 180 to 359 ticks.
		if(!this.isAwake()) {
			if(this.field_70173_aa >= this.nextFoley) {
				this.voice("breath", .45F);
				this.nextFoley = this.field_70173_aa + 180 + this.cosmeticRandom.nextInt(180);
			}
			return;
		}
		double dx = this.field_70165_t - this.field_70169_q, dz = this.field_70161_v - this.field_70166_s;
		this.stepTravel += Math.sqrt(dx * dx + dz * dz);
		if(this.field_70122_E && this.stepTravel > 1.8D && this.field_70173_aa >= this.nextStep) {
			// Alternates every 13 ticks between limb index 2 and 3, taking point 2 of that limb as
			// the foot; the next step waits 12 to 19 ticks.
			int foot = this.field_70173_aa / 13 & 1;
			Vec3 at = WretchPose.point(this, foot + 2, 2, 1F);
			this.soundAt("step", at.field_72450_a, at.field_72448_b, at.field_72449_c, 3.2F);
			this.stepTravel = 0D;
			this.nextStep = this.field_70173_aa + 12 + this.cosmeticRandom.nextInt(8);
		}
		// Foley every 75 to 194 ticks: the assimilate sound while feeding, otherwise stretch 1
		// time in 3 and tissue the rest.
		if(this.field_70173_aa >= this.nextFoley) {
			this.voice(this.state() == FEED ? "assimilate"
					: this.cosmeticRandom.nextInt(3) == 0 ? "stretch" : "tissue", .6F);
			this.nextFoley = this.field_70173_aa + 75 + this.cosmeticRandom.nextInt(120);
		}
		// When remains exist, half the voice lines come from a random remain's posed point, the
		// rest from the body. With 30 seconds configured, the next line comes 600 to 1800 ticks
		// later; 0 turns them off.
		if(GeminiConfig.wretchVoiceSeconds > 0 && this.field_70173_aa >= this.nextVoice) {
			if(this.anatomy.size() > 0 && this.cosmeticRandom.nextBoolean()) {
				int seed = this.anatomy.seed(this.cosmeticRandom.nextInt(this.anatomy.size()));
				Vec3 at = this.pose(1F).remainPoint(seed);
				this.soundAt("voice", at.field_72450_a, at.field_72448_b, at.field_72449_c, 1.5F);
			} else this.voice("voice", 1.2F);
			int interval = GeminiConfig.wretchVoiceSeconds * 20;
			this.nextVoice = this.field_70173_aa + interval + this.cosmeticRandom.nextInt(interval * 2 + 1);
		}
		// A presentation ends when any state starts or when progress reaches 1. Its sound plays
		// once, about 38 ticks in: tap for mode 1, a louder scrape for mode 3, scratch otherwise.
		if(this.presentation() != 0) {
			if(this.state() != IDLE || this.presentationTime() >= 1D) {
				this.clearPresentation();
			} else if(this.presentationTime() >= .43D && this.lastPresentation != this.presentation()) {
				this.soundAt(this.presentation() == 1 ? "tap"
						: this.presentation() == 3 ? "scrape" : "scratch",
						this.field_70165_t + this.aimX(), this.field_70163_u + this.aimY(), this.field_70161_v + this.aimZ(),
						this.presentation() == 3 ? 2.2F : 1.1F);
				this.lastPresentation = this.presentation();
			}
		}
	}

	/**
	 * Accepts only living adult animals in this world that are added to a chunk and within 28
	 * blocks of home. They must not be bosses, Gemini creatures, ridden or riding, invulnerable,
	 * name-tagged, leashed, in love, saddled, tagged as protected or held by a MockeryCaptor.
	 */
	private boolean eligibleMeal(EntityLivingBase entity) {
		if(!(entity instanceof EntityAnimal) || entity instanceof IBossDisplayData || entity instanceof IGeminiCreature
				|| !entity.func_70089_S() || entity.field_70170_p != this.field_70170_p || !entity.field_70175_ag
				|| !this.inTerritory(entity.field_70165_t, entity.field_70161_v, 28D) || entity.field_70154_o != null
				|| entity.field_70153_n != null || entity.func_85032_ar() || ((EntityLiving) entity).func_94056_bM()
				|| ((EntityLiving) entity).func_110167_bD() || ((EntityAnimal) entity).func_70631_g_()
				|| ((EntityAnimal) entity).func_70880_s() || entity instanceof EntityPig && ((EntityPig) entity).func_70901_n()
				|| entity.getEntityData().func_74767_n("WretchProtected")
				|| entity.getEntityData().func_74764_b("MockeryCaptor"))
			return false;
		// The class must match exactly, so subclasses of these animals do not qualify; squirrels
		// also need GeminiCaptures to allow it.
		Class<?> type = entity.getClass();
		return type == EntityCow.class || type == EntityMooshroom.class || type == EntityPig.class
				|| type == EntitySheep.class || type == EntityChicken.class
				|| type == EntitySquirrel.class && GeminiCaptures.available(entity);
	}

	/**
	 * Takes the first qualifying animal visible within 4.5, checking at most 32 within 4 blocks
	 * sideways and 2 vertically, and aims at it.
	 */
	private boolean findMeal() {
		int examined = 0;
		for(Object entry : this.field_70170_p.func_72872_a(EntityAnimal.class, this.field_70121_D.func_72314_b(4D, 2D, 4D))) {
			if(++examined > 32)
				break;
			EntityLivingBase candidate = (EntityLivingBase) entry;
			if(!this.eligibleMeal(candidate) || !this.visible(candidate, 4.5D))
				continue;
			this.meal = candidate;
			this.aim(this.meal);
			return true;
		}
		return false;
	}

	public AxisAlignedBB partBox(int slot) {
		return this.pose(1F).bounds(slot);
	}

	public boolean hitPart(int slot, DamageSource source, float damage) {
		// Works only on the server, while operational, and for a slot inside the part array.
		if(this.field_70170_p.field_72995_K || !this.isOperational() || slot < 0 || slot >= this.parts.length)
			return false;
		// A projectile's motion for this tick, widened by half its width, must pass through that
		// slot's posed shape.
		if(source.func_76352_a() && source.func_76364_f() != null) {
			Entity shot = source.func_76364_f();
			Vec3 from = Vec3.func_72443_a(shot.field_70165_t, shot.field_70163_u, shot.field_70161_v);
			if(!this.pose(1F).rayTouches(slot, from, from.func_72441_c(shot.field_70159_w, shot.field_70181_x,
					shot.field_70179_y), shot.field_70130_N * .5D))
				return false;
		} else if(source.func_76346_g() instanceof EntityPlayer && !source.func_94541_c()) {
			// A direct player hit must reach the slot along the look ray: 6 blocks in creative,
			// 4.5 otherwise, cut short at the first block. An unloaded ray rejects the hit, and
			// other sources are not checked.
			EntityPlayer p = (EntityPlayer) source.func_76346_g();
			Vec3 eye = Vec3.func_72443_a(p.field_70165_t, p.field_70121_D.field_72338_b + p.func_70047_e(), p.field_70161_v);
			Vec3 look = p.func_70040_Z();
			double reach = p.field_71075_bZ.field_75098_d ? 6D : 4.5D;
			Vec3 end = eye.func_72441_c(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach);
			if(!GardenerNests.loaded(this.field_70170_p, GardenerPose.bounds(eye, end, 1D)))
				return false;
			MovingObjectPosition wall = this.field_70170_p.func_147447_a(
					Vec3.func_72443_a(eye.field_72450_a, eye.field_72448_b, eye.field_72449_c), end, false, true, false);
			if(!this.pose(1F).rayTouches(slot, eye, wall == null ? end : wall.field_72307_f, 0D))
				return false;
		}
		boolean hit = this.damage(source, damage);
		// Hits of 5 or more on slots 0 to 15 or 36 to 45 break off a grab or any capture state.
		if(hit && (slot < 16 || slot >= 36 && slot < 46) && damage >= 5F
				&& (this.state() == GRAB || this.state() == HOLD || this.state() == THROW
				|| this.state() == PULL || this.state() == ASSIMILATE))
			this.recovery();
		return hit;
	}

	@Override
	public boolean func_70097_a(DamageSource source, float damage) {
		Entity attacker = source.func_76346_g(), shot = source.func_76364_f();
		// Explosions skip the part test. So does damage that is neither from a projectile with an
		// entity nor from a player.
		if(source.func_94541_c() || !(source.func_76352_a() && shot != null) && !(attacker instanceof EntityPlayer))
			return this.damage(source, damage);
		Vec3 from, to;
		double extra = 0D;
		// Projectiles use this tick's motion with half their width as margin. Players use the same
		// reach ray as hitPart, stopped at the first block.
		if(source.func_76352_a() && shot != null) {
			from = Vec3.func_72443_a(shot.field_70165_t, shot.field_70163_u, shot.field_70161_v);
			to = from.func_72441_c(shot.field_70159_w, shot.field_70181_x, shot.field_70179_y);
			extra = shot.field_70130_N * .5D;
		} else {
			EntityPlayer p = (EntityPlayer) attacker;
			from = Vec3.func_72443_a(p.field_70165_t, p.field_70121_D.field_72338_b + p.func_70047_e(), p.field_70161_v);
			Vec3 look = p.func_70040_Z();
			double reach = p.field_71075_bZ.field_75098_d ? 6D : 4.5D;
			to = from.func_72441_c(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach);
			if(!GardenerNests.loaded(this.field_70170_p, GardenerPose.bounds(from, to, 1D)))
				return false;
			MovingObjectPosition wall = this.field_70170_p.func_147447_a(
					Vec3.func_72443_a(from.field_72450_a, from.field_72448_b, from.field_72449_c), to, false, true, false);
			if(wall != null)
				to = wall.field_72307_f;
		}
		WretchPose pose = this.pose(1F);
		// The first slot in index order that the ray touches takes the hit, and hitPart tests it
		// again; a ray touching no slot deals nothing.
		for(int i = 0; i < 50; i++)
			if(pose.rayTouches(i, from, to, extra))
				return this.hitPart(i, source, damage);
		return false;
	}

	private boolean damage(DamageSource source, float damage) {
		// Rejected on clients, while inactive, for non-positive, NaN or infinite amounts, and when
		// the attacker is a Gemini creature.
		if(this.field_70170_p.field_72995_K || !this.active() || damage <= 0F
				|| Float.isNaN(damage) || Float.isInfinite(damage)
				|| source.func_76346_g() instanceof IGeminiCreature)
			return false;
		float before = this.func_110143_aJ();
		boolean result = super.func_70097_a(source, damage);
		if(result && this.func_70089_S()) {
			// The brain hears only about hits that actually lowered health.
			if(before > this.func_110143_aJ())
				this.brain.injured(source.func_76346_g());
			// Only real loss adds up: two 7-point hits since the last begin() reach 14 and force
			// recovery during capture or FEED.
			this.interruptDamage += Math.max(0F, before - this.func_110143_aJ());
			if(this.interruptDamage >= 12F && (this.state() == GRAB || this.state() == HOLD || this.state() == THROW
					|| this.state() == PULL || this.state() == ASSIMILATE || this.state() == FEED))
				this.recovery();
		}
		return result;
	}

	private void maintainParts() {
		for(int i = 0; i < this.parts.length; i++) {
			// A null, dead or chunkless part is replaced, and the old one is killed first.
			if(this.parts[i] == null || this.parts[i].field_70128_L || !this.parts[i].field_70175_ag) {
				if(this.parts[i] != null)
					this.parts[i].func_70106_y();
				EntityWretchPart part = new EntityWretchPart(this.field_70170_p);
				part.attach(this, i);
				// The new part is kept only if its area is loaded and it spawns. Otherwise the
				// slot keeps its old entry and is retried on the next pass.
				if(GardenerNests.loaded(this.field_70170_p, part.field_70121_D.func_72314_b(1D, 0D, 1D))
						&& this.field_70170_p.func_72838_d(part))
					this.parts[i] = part;
			}
		}
	}

	private void removeParts() {
		for(int i = 0; i < this.parts.length; i++) {
			if(this.parts[i] != null) {
				this.parts[i].func_70106_y();
				this.parts[i] = null;
			}
		}
	}

	@Override
	public void func_70645_a(DamageSource source) {
		super.func_70645_a(source);
		// Cleanup runs only once the base death handling has set field_70729_aU: the captive is
		// released, the parts are removed and the camps are told of the defeat.
		if(!this.field_70170_p.field_72995_K && this.field_70729_aU) {
			this.release();
			this.removeParts();
			WretchCamps.defeated(this);
		}
	}

	/**
	 * Drops 8 to 12 bones and 12 to 20 rotten flesh, whatever the killer or looting level.
	 */
	@Override protected void func_70628_a(boolean player, int looting) {
		this.func_145779_a(Items.field_151103_aS, 8 + this.field_70146_Z.nextInt(5));
		this.func_145779_a(Items.field_151078_bh, 12 + this.field_70146_Z.nextInt(9));
	}

	@Override
	public void func_70106_y() {
		// The server releases the captive and removes the parts before the entity is marked dead.
		if(!this.field_70170_p.field_72995_K) {
			this.release();
			this.removeParts();
		}
		super.func_70106_y();
	}

	/**
	 * Saves the camp and home, the egg-spawn flag, both cooldowns and the last attack, then the
	 * brain and anatomy data; the current state is not saved.
	 */
	@Override
	public void func_70014_b(NBTTagCompound nbt) {
		super.func_70014_b(nbt);
		nbt.func_74757_a("WretchCamp", this.campBound);
		nbt.func_74768_a("CampX", this.homeX);
		nbt.func_74768_a("CampY", this.homeY);
		nbt.func_74768_a("CampZ", this.homeZ);
		nbt.func_74757_a("WretchEggSpawned", this.eggSpawned);
		nbt.func_74768_a("WretchCooldown", this.cooldown);
		nbt.func_74768_a("FeedCooldown", this.feedCooldown);
		nbt.func_74768_a("LastAttack", this.lastAttack);
		this.brain.write(nbt);
		this.anatomy.write(nbt);
	}
	@Override
	public void func_70037_a(NBTTagCompound nbt) {
		super.func_70037_a(nbt);
		this.fromSave = true;
		this.campBound = nbt.func_74767_n("WretchCamp");
		this.homeX = nbt.func_74762_e("CampX");
		this.homeY = nbt.func_74762_e("CampY");
		this.homeZ = nbt.func_74762_e("CampZ");
		// A bound camp overrides egg-spawn status.
		this.eggSpawned = !this.campBound && nbt.func_74767_n("WretchEggSpawned");
		// The cooldown is clamped to 0..200 and then raised to at least 80, so a saved 5 loads as
		// 80 and 500 as 200; the feed cooldown likewise lands in 200..600.
		this.cooldown = Math.max(80, MathHelper.func_76125_a(nbt.func_74762_e("WretchCooldown"), 0, 200));
		this.feedCooldown = Math.max(200, MathHelper.func_76125_a(nbt.func_74762_e("FeedCooldown"), 0, 600));
		// Limited to SWIPE, SLAM or GRAB (1 to 3).
		this.lastAttack = MathHelper.func_76125_a(nbt.func_74762_e("LastAttack"), 1, 3);
		// Any captive or meal is dropped and the state restarts as IDLE before the brain and
		// anatomy data are read.
		this.release();
		this.meal = null;
		this.begin(IDLE);
		this.brain.read(nbt);
		this.anatomy.read(nbt);
	}
}
