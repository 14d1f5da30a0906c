/*
 * Drives a tall hunter mob whose server tick runs several timed behaviours: a tendril grab, an
 * extending proboscis probe, burrowing with daytime dormancy, avoidance of light, fire and
 * ultraviolet, and carrying or cocooning captured victims. State the renderer needs is packed into
 * watcher slots 20 to 31, and paired prev/current blend fields let the client interpolate poses
 * between ticks. Movement passes through the overridden move and heading methods, which defer to
 * helper objects for surface locomotion, leaps, capture and emergence, while the AI task answers
 * the public hunt queries. Incoming damage feeds back into these states by shortening burrows,
 * retracting probes, counting melee hits toward a defensive strike and alerting the AI task.
 * Saving and loading persist cooldowns, burrow, crouch, capture and helper state, clamping most
 * saved numbers into fixed ranges on read.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.ai.EntityAIWoodcrawler;
import com.selnera.entity.projectile.EntityBulletBaseNT;
import com.selnera.handler.WoodcrawlerCaptures;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiPopulation;
import com.selnera.world.gemini.GeminiSpawning;
import com.selnera.world.gemini.WoodcrawlerSpawning;

import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.world.BlockEvent;

/**
 * Each helper created in the field initializers is given this instance; the package-private
 * methods below are narrower entry points for code in the same package.
 */
public class EntityWoodcrawler extends EntityMob implements IDeepRootCarrier
{
	/**
	 * Starts at -1 so the first server tick compares it with GeminiConfig.revision and, whenever
	 * the two differ, reapplies the configured detection range to the follow-range attribute.
	 */
	private int configurationRevision = -1;
	/**
	 * Hunt states are stored as a byte in watcher slot 20; setHuntState maps WANDER to the IDLE
	 * capture state, STALK to STALKING and every other value to HUNTING, and BANG also cancels
	 * horizontal motion in the heading update.
	 */
	public static final int WANDER = 0, STALK = 1, CHASE = 2, SEARCH = 3, RETREAT = 4, BANG = 5, BREACH = 6;
	/**
	 * The standing collision box is 0.85 wide and 5.6 tall; the crawling pose shrinks it to 0.6 by
	 * 1.8, and dormancy underground uses 0.6 by 0.3.
	 */
	public static final float STANDING_HEIGHT = 5.6F;
	public static final float BODY_WIDTH = 0.85F;
	public static final float CRAWLING_HEIGHT = 1.8F;
	public static final float CRAWLING_WIDTH = 0.6F;
	/**
	 * Grab timeline in values of watcher slot 24: tendrils extend over ticks 1 to 12, the hit is
	 * tried exactly on tick 12, a landed grab holds and drags the target through tick 26, tendrils
	 * retract until 36, and the grab ends on tick 36. At tick 31 the extension is (36 - 31) / 10 =
	 * 0.5.
	 */
	public static final int GRAB_WINDUP = 12, GRAB_HOLD_END = 26, GRAB_END = 36;
	/**
	 * Snapshot of a villager held outside the world; while it is non-null the server tries every
	 * 20 ticks to turn it into a cocoon, and releaseCapturedVillager rebuilds an entity from a
	 * copy of it.
	 */
	private NBTTagCompound capturedVillager;
	/**
	 * Ticks the snapshot has been held; it feeds the cocoon's progress, triggers the give-back at
	 * 200 and is clamped to 0..600 on load.
	 */
	private int captiveTicks;
	/**
	 * The four states tested by isCaptureBusy advance on timers in the server tick; while one of
	 * them, a grab or an active carry is in progress, setHuntState leaves the capture state alone,
	 * and beginStrike, beginProbe and tryBurrow refuse to start during a busy state.
	 */
	public enum CaptureState
	{
		IDLE, HUNTING, STALKING, GRABBING, PLACING_CONVERSION_NEST, CONVERTING_VICTIM, RECOVERING, RETURN_TO_HUNT,
		RESTRAINING, TRANSPORTING, DELIVERING, DEFENDING, FEEDING
	}
	private CaptureState captureState = CaptureState.IDLE;
	/**
	 * Ticks spent in the current busy state; only the private captureState setter resets it,
	 * capturePhase does not.
	 */
	private int captureStateTicks;
	/**
	 * Assigned only after the base-class constructor returns, so during that constructor it is
	 * still null; several accessors below test for that.
	 */
	private final EntityAIWoodcrawler controller;
	private final WoodcrawlerCapture capture = new WoodcrawlerCapture(this);
	/**
	 * Set only by beginDefensiveProbe and cleared by beginProbe and feedingVisual; while set, the
	 * probe grows fast, hits once for a fixed 14 damage, needs near-exact contact and retracts on
	 * a blocked line.
	 */
	private boolean defensiveProbe;
	/**
	 * Melee and critical hits from one player, reset when a different player hits or more than 50
	 * ticks pass between hits; 3 hits or 2 criticals can trigger the defensive probe.
	 */
	private int meleeHits;
	private int criticalHits;
	private int lastMeleeTick;
	/**
	 * Ticks before another defensive probe may start; set to 100 when one begins.
	 */
	private int defenseCooldown;
	/**
	 * Damage taken during a defensive probe from anyone other than its target; from 10 upward the
	 * defence stops shielding the probe and the grab.
	 */
	private float defenseDamage;
	/**
	 * UUID of the player whose melee hits are being counted.
	 */
	private UUID meleeAttacker;
	/**
	 * Field initializers run after the base constructor, which is why setCrouching and the move
	 * override test this field for null.
	 */
	private final WoodcrawlerLocomotion locomotion = new WoodcrawlerLocomotion(this);
	private final WoodcrawlerEmergence emergence = new WoodcrawlerEmergence(this);
	/** 0 unresolved, 1 converts to a fake person, 2 does not. */
	private byte fakePersonConversion;
	/**
	 * Set by the NBT read; checkLoadedClearance asks the next server tick to crouch a body that
	 * was saved inside a space too low to stand in.
	 */
	private boolean loadedFromNBT;
	private boolean checkLoadedClearance;
	/**
	 * Ticks until the next strike or probe: 72 after a strike, at least 80 after a retraction, 60
	 * after a failed probe start, and clamped to 20..72 on load.
	 */
	private int strikeCooldown;
	/**
	 * Starts at 100 so a new crawler cannot burrow at once; a failed ambush attempt sets 40, a
	 * daytime burrow attempt 100, started or finished burrows 400, and a load clamps it to
	 * 100..400.
	 */
	private int burrowCooldown = 100;
	/**
	 * Entity the current grab or probe is aimed at; both end when it stops being the attack
	 * target.
	 */
	private EntityLivingBase strikeTarget;
	/**
	 * Whether the windup hit of the current grab landed, or for a defensive probe whether its
	 * single hit was made; while set, the attack override refuses further calls.
	 */
	private boolean grabHit;
	/**
	 * Destination of an ordinary or transport burrow, reached by the underground travel during
	 * burrow ticks 21 to 40.
	 */
	private double burrowX, burrowY, burrowZ;
	/**
	 * Each value has a prev copy taken just before the blend update in the tick method; renderers
	 * mix the two with the partial tick, as getLeapPose and getSurfaceRoll do. Server and client
	 * both advance them.
	 */
	public float burrowDepth, prevBurrowDepth, travelPhase, prevTravelPhase, climbBlend, prevClimbBlend, crouchBlend, prevCrouchBlend,
		stalkBlend, prevStalkBlend, leapBlend, prevLeapBlend, surfaceRoll, prevSurfaceRoll;
	/**
	 * True for a shelter burrow, which goes dormant at tick 70 instead of travelling; damage makes
	 * it surface at once.
	 */
	private boolean daytimeBurrow;
	/**
	 * darkTicks counts dormant ticks in shadow, shelterTicks grows by 20 per scan while shelter is
	 * wanted, disturbanceTicks counts down from 200 after damage, environmentDelay spaces the
	 * scans, flameTicks grows 20 per scan near heat up to 200, uvTicks counts consecutive
	 * ultraviolet ticks, and cachedLight is the body's light from the last scan.
	 */
	private int darkTicks, shelterTicks, disturbanceTicks, environmentDelay, flameTicks, uvTicks, cachedLight;
	private final WoodcrawlerMimicry mimicry = new WoodcrawlerMimicry(this);
	/**
	 * Results of the last environment scan: a bright source or fire within three blocks with a
	 * clear line to it.
	 */
	private boolean nearbyFire, nearbyLight;
	/**
	 * Horizontal position of the most recent light, fire, beam or ultraviolet source; shelterScore
	 * rates spots by their distance from it.
	 */
	private double hazardX, hazardZ;
	/**
	 * World times until which an ultraviolet or plain flashlight exposure counts as active.
	 */
	private long uvUntil, beamUntil;
	/**
	 * Ticks since the probe started; the probe retracts once this passes 600.
	 */
	private int probeTicks;
	/**
	 * Ticks spent attached; every 20th hits and pulls, and 80 retracts.
	 */
	private int probeHold;
	/**
	 * Cell and block last validated under the growing probe tip; Integer.MIN_VALUE forces a fresh
	 * check on the first extension tick.
	 */
	private int probeCellX = Integer.MIN_VALUE, probeCellY, probeCellZ;
	private Block probeBlock;
	private int probeMeta;
	/**
	 * Probe length from watcher slot 28 at the start of the tick, used by getProboscisEnd to
	 * interpolate toward the current length.
	 */
	private float previousProbeLength;
	/**
	 * One hit-box entity per proboscis segment, indexed like proboscisBox; entries are respawned
	 * when dead or not in a chunk and killed with the crawler.
	 */
	private final EntityWoodcrawlerProboscis[] proboscisParts = new EntityWoodcrawlerProboscis[8];

	/**
	 * Sets the standing size, a one-block step height and 15 experience, turns on four navigator
	 * options, and registers swimming at priority 0 ahead of the custom AI task at 1.
	 */
	public EntityWoodcrawler(World world)
	{
		super(world);
		func_70105_a(BODY_WIDTH, STANDING_HEIGHT);
		field_70138_W = 1.0F;
		field_70728_aV = 15;
		func_70661_as().func_75491_a(true);
		func_70661_as().func_75495_e(true);
		func_70661_as().func_75490_c(true);
		func_70661_as().func_75498_b(true);
		field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		controller = new EntityAIWoodcrawler(this);
		field_70714_bg.func_75776_a(1, controller);
	}

	@Override
	public IEntityLivingData func_110161_a(IEntityLivingData data)
	{
		// Lets GeminiSpawning set this crawler up before the base class handles the spawn data.
		GeminiSpawning.initialize(this);
		return super.func_110161_a(data);
	}

	/**
	 * Registers the synced watcher slots; byte slots must later be written as bytes, slot 25 is an
	 * int and slots 27 to 30 are floats.
	 */
	@Override
	protected void func_70088_a()
	{
		super.func_70088_a();
		// Slot 20: hunt state constant.
		field_70180_af.func_75682_a(20, (byte)0);
		field_70180_af.func_75682_a(21, (byte)0); // climb flag + packed leap animation state
		field_70180_af.func_75682_a(22, (byte)0);  // carrying a victim
		field_70180_af.func_75682_a(23, (byte)0);  // crouch flag + surface face
		field_70180_af.func_75682_a(24, (byte)0);   // 0 ready; otherwise grab/hold/recovery tick.
		// Slot 25: entity id of the grab, probe or carried victim, -1 when none; getTendrilTarget
		// resolves it on either side.
		field_70180_af.func_75682_a(25, -1);
		field_70180_af.func_75682_a(26, (byte)0);   // burrow tick: 0 surface, 70 dormant, 71 underground emergence.
		// Slots 29, 30 and 27 hold the probe's aim point as x, y and z offsets from the body's
		// position, and slot 28 its current length.
		field_70180_af.func_75682_a(27, 0.0F);
		field_70180_af.func_75682_a(28, 0.0F);
		field_70180_af.func_75682_a(29, 0.0F);
		field_70180_af.func_75682_a(30, 0.0F);
		// Slot 31: probe state, 0 none, 1 extending, 2 attached, 3 retracting, 4 feeding visual.
		field_70180_af.func_75682_a(31, (byte)0);
	}

	/**
	 * Base stats: 48 health, 6 attack, 0.3 speed, the configured detection range as follow range
	 * and 0.35 knockback resistance.
	 */
	@Override
	protected void func_110147_ax()
	{
		super.func_110147_ax();
		func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(48D);
		func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(6D);
		func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
		func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(GeminiConfig.woodcrawlerDetectionRange);
		func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.35D);
	}

	/**
	 * Turns on the task-based AI so the tasks added in the constructor run.
	 */
	@Override
	public boolean func_70650_aV()
	{
		return true;
	}

	public int getHuntState()
	{
		return field_70180_af.func_75683_a(20);
	}

	public void setHuntState(int state)
	{
		// An occupied capture keeps its own state.
		field_70180_af.func_75692_b(20, (byte)state);
		// The watcher byte is always written; the capture state only follows it while nothing is
		// carried, no capture step is busy and no grab is running.
		if (!capture.active() && !isCaptureBusy() && !isGrabbing())
			captureState = state == WANDER ? CaptureState.IDLE
				: state == STALK ? CaptureState.STALKING : CaptureState.HUNTING;
	}

	public CaptureState getCaptureState()
	{
		return captureState;
	}

	public WoodcrawlerCapture capture()
	{
		return capture;
	}

	public boolean isTransporting()
	{
		return capture.active();
	}

	/**
	 * Sets the capture state without resetting captureStateTicks, unlike the private captureState
	 * setter.
	 */
	void capturePhase(CaptureState state)
	{
		captureState = state;
	}
	
	/**
	 * Mirrors a capture start or end into slots 22 and 25 and the attack target. The inherited
	 * target setter is called directly because this class's override returns early while a capture
	 * is active.
	 */
	void captureVisual(EntityLivingBase victim)
	{
		field_70180_af.func_75692_b(22, (byte)(victim == null ? 0 : 1));
		field_70180_af.func_75692_b(25, victim == null ? -1 : victim.func_145782_y());
		if (victim != null)
		{
			super.func_70624_b(victim);
			capturePhase(CaptureState.RESTRAINING);
		}
		else
		{
			super.func_70624_b(null);
			captureState(CaptureState.RECOVERING);
		}
	}

	public boolean canTransportTo(Vec3 goal)
	{
		return controller.canTransportTo(goal);
	}

	/**
	 * Busy states are the post-capture steps whose timers run in the tick method; RETURN_TO_HUNT
	 * lasts a single tick.
	 */
	public boolean isCaptureBusy()
	{
		return captureState == CaptureState.PLACING_CONVERSION_NEST || captureState == CaptureState.CONVERTING_VICTIM || captureState == CaptureState.RECOVERING || captureState == CaptureState.RETURN_TO_HUNT;
	}

	private void captureState(CaptureState state)
	{
		captureState = state;
		captureStateTicks = 0;
	}

	private void resetHunting()
	{
		// Drop the target, the path, any grab and the climbing/crouching pose.
		func_70624_b(null);
		// While a capture is active the overridden target setter above ignores the null, so the
		// carried victim stays targeted.
		func_70661_as().func_75499_g();
		endGrab();
		setClimbing(false);
		setCrouching(false);
		controller.func_75251_c();
	}

	/**
	 * Counts as climbing when bit 0 of slot 21 is set or the base ladder check passes, but never
	 * while airborne in a leap.
	 */
	@Override
	public boolean func_70617_f_()
	{
		return !isLeapAirborne() && ((field_70180_af.func_75683_a(21) & 1) != 0 || super.func_70617_f_());
	}

	public void setClimbing(boolean climbing)
	{
		// Rewrites only bit 0 of slot 21, keeping the packed leap state.
		field_70180_af.func_75692_b(21, (byte)((field_70180_af.func_75683_a(21) & ~1) | (climbing ? 1 : 0)));
	}

	/**
	 * Slot 21 layout: bit 0 climbing, bits 1 to 4 the windup clamped to 0..10, bit 5 airborne.
	 * Windup 7 on the ground while climbing packs as 1 | 14 = 15.
	 */
	public void setLeapAnimation(int windup, boolean airborne)
	{
		field_70180_af.func_75692_b(21, (byte)((field_70180_af.func_75683_a(21) & 1) |
			(MathHelper.func_76125_a(windup, 0, 10) << 1) | (airborne ? 32 : 0)));
	}

	/**
	 * Mask 0x3E covers the windup bits and the airborne bit, so any windup above zero or an
	 * airborne leap counts.
	 */
	public boolean isLeaping()
	{
		return (field_70180_af.func_75683_a(21) & 0x3E) != 0;
	}

	public boolean isLeapAirborne()
	{
		return (field_70180_af.func_75683_a(21) & 32) != 0;
	}

	public float getLeapPose(float partial)
	{
		return prevLeapBlend + (leapBlend - prevLeapBlend) * partial;
	}

	public boolean hasCapturedVillager()
	{
		return capturedVillager != null;
	}

	public boolean isCarrying()
	{
		return field_70180_af.func_75683_a(22) != 0;
	}

	/** True when vanilla entity deserialisation restored this instance; newly spawned crawlers use false. */
	public boolean wasLoadedFromNBT()
	{
		return loadedFromNBT;
	}

	public boolean isCrouching()
	{
		return (field_70180_af.func_75683_a(23) & 1) != 0;
	}

	/** Face 1 is a ceiling, drawn upside down. */
	public int getSurfaceFace()
	{
		return (field_70180_af.func_75683_a(23) >> 1) & 7;
	}

	/**
	 * Stores the face in the bits above the crouch flag; the getter reads three bits, so faces 0
	 * to 7 fit.
	 */
	void setSurfaceFace(int face)
	{
		field_70180_af.func_75692_b(23, (byte)((field_70180_af.func_75683_a(23) & 1) | (face << 1)));
	}

	public float getSurfaceRoll(float partial)
	{
		return prevSurfaceRoll + (surfaceRoll - prevSurfaceRoll) * partial;
	}

	public void setCrouching(boolean crouch)
	{
		// Returns without change when the pose already matches, when the locomotion helper needs
		// to keep crawling, or when the standing box, lifted 0.001 off the floor, would collide.
		if (crouch == isCrouching()) return;
		if (!crouch && locomotion != null && locomotion.keepCrawling()) return;
		// Standing up needs room for the full standing body.
		if (!crouch && !field_70170_p.func_72945_a(this, AxisAlignedBB.func_72330_a(field_70165_t - BODY_WIDTH / 2, field_70121_D.field_72338_b + 0.001, field_70161_v - BODY_WIDTH / 2, field_70165_t + BODY_WIDTH / 2, field_70121_D.field_72338_b + STANDING_HEIGHT, field_70161_v + BODY_WIDTH / 2)).isEmpty()) return;
		field_70180_af.func_75692_b(23, (byte)((field_70180_af.func_75683_a(23) & ~1) | (crouch ? 1 : 0)));
		// The client redoes this resize from the watched flag in its own tick.
		resizeBody(crouch ? CRAWLING_WIDTH : BODY_WIDTH, crouch ? CRAWLING_HEIGHT : STANDING_HEIGHT);
	}

	/**
	 * Sets the size fields and rebuilds the box centred on the current x and z, keeping its floor,
	 * so shrinking or growing never moves the feet.
	 */
	private void resizeBody(float width, float height)
	{
		field_70130_N = width;
		field_70131_O = height;
		field_70121_D.func_72324_b(field_70165_t - field_70130_N / 2.0, field_70121_D.field_72338_b, field_70161_v - field_70130_N / 2.0,
			field_70165_t + field_70130_N / 2.0, field_70121_D.field_72338_b + field_70131_O, field_70161_v + field_70130_N / 2.0);
	}

	/**
	 * The methods from here to getClimbWaypoint forward to the locomotion helper or the AI task,
	 * adding only null checks on the task.
	 */
	public void setMovementGoal(double x, double y, double z)
	{
		locomotion.goal(x, y, z);
	}

	public void onDoorInteraction()
	{
		locomotion.onDoorInteraction();
	}

	public boolean isEnteringDoorway()
	{
		return controller != null && controller.isEnteringDoorway();
	}

	public boolean hasActiveHunt()
	{
		return controller != null && controller.hasActiveHunt();
	}

	public boolean allowsHuntClimbing()
	{
		return controller != null && controller.allowsClimbing();
	}

	public Vec3 getSiegeEntry()
	{
		return controller == null ? null : controller.getSiegeEntry();
	}

	public boolean canBreachBlock(int x, int y, int z)
	{
		return locomotion.canBreach(x, y, z);
	}

	public boolean breakBreachBlock(int x, int y, int z)
	{
		return locomotion.breakBreach(x, y, z);
	}

	public boolean isSurfaceTraversal()
	{
		return locomotion.traversing();
	}

	public boolean hasLeapWallContact()
	{
		return locomotion.leapContact();
	}

	public void suspendSurfaceForLeap()
	{
		locomotion.suspendForLeap();
	}

	public void returnToGround()
	{
		locomotion.returnToGround();
	}

	/**
	 * Tells the locomotion helper first, then the AI task, that surface travel ended.
	 */
	void onSurfaceTraversalFinished()
	{
		locomotion.onSurfaceFinished();
		controller.onSurfaceTraversalFinished();
	}

	public Vec3 getClimbWaypoint(double targetX, double targetY, double targetZ)
	{
		return locomotion.waypoint(targetX, targetY, targetZ);
	}

	@Override
	public void func_70091_d(double x, double y, double z)
	{
		// A carried victim can block the body's movement.
		if (!field_70170_p.field_72995_K && capture.active() && !capture.canMove(x, y, z))
		{
			field_70179_y = 0.0D;
			field_70181_x = 0.0D;
			field_70159_w = 0.0D;
			return;
		}

		if (!field_70170_p.field_72995_K && isLeaping())
		{
			if (!isLeapAirborne())
			{
				// During the windup the body stays anchored.
				super.func_70091_d(0.0D, 0.0D, 0.0D);
				return;
			}
			// An airborne leap only moves horizontally where the controller allows it.
			if (!controller.allowsLeapMovement(x, y, z))
			{
				// Only horizontal travel and motion are cancelled; y still applies so the leap can
				// fall.
				z = x = 0.0D;
				field_70179_y = field_70159_w = 0.0D;
			}
			super.func_70091_d(x, y, z);
			return;
		}
		if (locomotion != null && !field_70170_p.field_72995_K && field_70154_o == null && func_70089_S() && GeminiSpawning.canAct(this, 1))
			locomotion.move(x, y, z);
		else super.func_70091_d(x, y, z);
	}

	/**
	 * Calls the base move directly, so the override above with its locomotion hand-off is not
	 * re-entered, while still honouring the carried victim's limit.
	 */
	void moveSurfaceBody(double x, double y, double z)
	{
		if (capture.active() && !capture.canMove(x, y, z))
		{
			field_70179_y = 0.0D;
			field_70181_x = 0.0D;
			field_70159_w = 0.0D;
			return;
		}
		super.func_70091_d(x, y, z);
	}

	/**
	 * A dormant or underground-emerging crawler can be neither hit-tested nor pushed.
	 */
	@Override
	public boolean func_70067_L()
	{
		return !isDormant() && !isUndergroundEmerging() && super.func_70067_L();
	}

	@Override
	public boolean func_70104_M()
	{
		return !isDormant() && !isUndergroundEmerging() && super.func_70104_M();
	}

	/**
	 * Decides whether an entity may be hunted; the target setter, tendrils, strikes and probes all
	 * depend on it, so a change here alters each of them.
	 */
	public boolean isPrey(Entity entity)
	{
		// Rejects null, itself, other IGeminiCreature entities, non-living or dead entities, those
		// in another world, not yet in a chunk, or whose id no longer resolves to them. Null fails
		// at the instanceof test.
		if (entity == this || entity instanceof IGeminiCreature || !(entity instanceof EntityLivingBase) || !entity.func_70089_S() || entity.field_70170_p != field_70170_p || !entity.field_70175_ag || field_70170_p.func_73045_a(entity.func_145782_y()) != entity) return false;
		// An entity this crawler's capture already owns skips the availability check; any other
		// must be available to WoodcrawlerCaptures and past its WoodcrawlerCocoonUntil world time.
		if (!capture.owns((EntityLivingBase)entity) && (!WoodcrawlerCaptures.available((EntityLivingBase)entity) ||
			entity.getEntityData().func_74763_f("WoodcrawlerCocoonUntil") > field_70170_p.func_82737_E())) return false;
		// Players qualify whenever they are neither invulnerable nor in creative mode, whatever
		// they ride.
		if (entity instanceof EntityPlayer)
		{
			EntityPlayer player = (EntityPlayer) entity;
			return !player.field_71075_bZ.field_75102_a && !player.field_71075_bZ.field_75098_d;
		}
		// Other entities must not ride or be ridden, must collide with blocks, and must be a
		// villager, an animal, or the entity that last attacked this crawler.
		return  entity.field_70154_o == null && entity.field_70153_n == null &&
			!entity.field_70145_X &&
			entity.getEntityData().func_74763_f("WoodcrawlerCocoonUntil") <=
				field_70170_p.func_82737_E() &&
			(entity instanceof EntityVillager || entity == func_70643_av() || entity instanceof EntityAnimal);
	}

	/** Lower value is preferred. */
	public int preyPriority(EntityLivingBase entity)
	{
		return entity instanceof EntityPlayer ? 0 : entity instanceof EntityVillager ? 1 : 2;
	}

	@Override
	public void func_70624_b(EntityLivingBase target)
	{
		if (capture != null && capture.active()) return;
		// Non-prey targets become null. The server also asks GeminiPopulation whether this hunt is
		// allowed; the client skips that check. While a capture is active every call is ignored,
		// including a null.
		super.func_70624_b(isPrey(target) && (field_70170_p.field_72995_K || GeminiPopulation.canWoodcrawlerHunt(this, target)) ? target : null);
	}

	public int getGrabTick()
	{
		return field_70180_af.func_75683_a(24);
	}

	public boolean isGrabbing()
	{
		return getGrabTick() != 0;
	}

	/**
	 * Besides 0, 70 and 71, ticks 1 to 20 dig in, 21 to 40 travel underground and 41 to 60
	 * surface.
	 */
	public int getBurrowTick()
	{
		return field_70180_af.func_75683_a(26);
	}

	public boolean isBurrowing()
	{
		return getBurrowTick() != 0;
	}

	public boolean isDormant()
	{
		return getBurrowTick() == 70;
	}

	public boolean isUndergroundEmerging()
	{
		return getBurrowTick() == 71;
	}

	/**
	 * Smoothstep of the interpolated depth, 3p² - 2p³: a depth of 0.25 gives about 0.156 and 0.5
	 * gives 0.5, so sinking starts and ends slowly.
	 */
	public float burrowProgress(float partial)
	{
		float phase = MathHelper.func_76131_a(prevBurrowDepth + (burrowDepth - prevBurrowDepth) * partial, 0.0F, 1.0F);
		return phase * phase * (3.0F - 2.0F * phase);
	}

	public boolean isCocoonEmerging()
	{
		return emergence.active();
	}

	public void beginCocoonEmergence()
	{
		// Server only: the hunt and the daytime-burrow flag are cleared before the emergence
		// helper starts.
		if (!field_70170_p.field_72995_K)
		{
			// Any hunt is abandoned before emerging.
			resetHunting();
			daytimeBurrow = false;
			emergence.begin();
		}
	}

	public void beginUndergroundEmergenceIfNeeded()
	{
		// Starts an emergence only when the helper reports the position as underground.
		if (!field_70170_p.field_72995_K && WoodcrawlerEmergence.underground(field_70170_p, field_70165_t, field_70163_u, field_70161_v))
			beginCocoonEmergence();
	}

	void setEmergenceBurrowTick(int tick)
	{
		field_70180_af.func_75692_b(26, (byte)tick);
	}

	/**
	 * Ends the emergence like a burrow, which also notifies the AI task, then sets the long
	 * 400-tick burrow cooldown and resets the task.
	 */
	void finishCocoonEmergence()
	{
		finishBurrow();
		burrowCooldown = 400;
		controller.func_75251_c();
	}

	boolean canExcavateForEmergence(int x, int y, int z)
	{
		return locomotion.canExcavateNatural(x, y, z);
	}

	boolean excavateForEmergence(int x, int y, int z)
	{
		return locomotion.excavateNatural(x, y, z);
	}

	public boolean isProbing()
	{
		return field_70180_af.func_75683_a(31) != 0;
	}

	/** An idle, undisturbed crawler seeks shelter during the day in worlds with a sky. */
	public boolean wantsShelter()
	{
		// Also false during the emergence helper's work or initial hunt and while the AI task has
		// a hunt; any damage within the last 200 ticks blocks it through disturbanceTicks.
		return !emergence.active() && !emergence.initialHunt() && (controller == null || !controller.hasActiveHunt()) && field_70170_p.func_72935_r() && !field_70170_p.field_73011_w.field_76576_e && disturbanceTicks == 0;
	}

	/**
	 * True while the last scan saw fire or bright light, a beam or ultraviolet window is open, or
	 * cached light is 12 or more; the last test is skipped during the emergence helper's initial
	 * hunt.
	 */
	public boolean avoidsExposure()
	{
		return nearbyFire || nearbyLight || beamUntil > field_70170_p.func_82737_E() || uvUntil > field_70170_p.func_82737_E() ||
			(!emergence.initialHunt() && cachedLight >= 12);
	}

	/**
	 * Effective light 0..15: the greater of block light and sky light minus the world's current
	 * sky dimming, with sky ignored where the world has none. With sky 15 dimmed by 11 and block
	 * light 4, the result is max(4, 4) = 4.
	 */
	public int lightAt(int x, int y, int z)
	{
		// An unloaded position reads as fully lit, so it is avoided.
		if (!field_70170_p.func_72899_e(x, y, z)) return 15;
		return Math.max(field_70170_p.func_72972_b(EnumSkyBlock.Block, x, y, z),
			field_70170_p.field_73011_w.field_76576_e ? 0 : Math.max(0, field_70170_p.func_72972_b(EnumSkyBlock.Sky, x, y, z) - field_70170_p.field_73008_k));
	}

	/**
	 * Path weight is 8 minus light: light 0 scores 8 and light 15 scores -7, so paths favour
	 * darkness.
	 */
	@Override
	public float func_70783_a(int x, int y, int z)
	{
		return 8 - lightAt(x, y, z);
	}

	/**
	 * Takes the victim's UUID when both long halves are present and its custom name, tags itself
	 * as converted and turns on persistence so the converted crawler is kept.
	 */
	public void inheritConversionIdentity(NBTTagCompound victim)
	{
		if (victim.func_150297_b("UUIDMost", 4) && victim.func_150297_b("UUIDLeast", 4))
			field_96093_i = new UUID(victim.func_74763_f("UUIDMost"), victim.func_74763_f("UUIDLeast"));
		if (victim.func_150297_b("CustomName", 8)) func_94058_c(victim.func_74779_i("CustomName"));
		getEntityData().func_74757_a("WoodcrawlerConverted", true);
		func_110163_bv();
	}

	/**
	 * Resolves slot 25 to an entity; a missing id gives null, which isPrey rejects, so the result
	 * is null.
	 */
	public EntityLivingBase getTendrilTarget()
	{
		Entity target = field_70170_p.func_73045_a(field_70180_af.func_75679_c(25));
		return isPrey(target) ? (EntityLivingBase)target : null;
	}

	/**
	 * Carrying keeps the tendrils fully out. Otherwise the grab timeline is read with the partial
	 * tick added: tick 6 with partial 0 gives 6 / 12 = 0.5.
	 */
	public float getGrabExtension(float partial)
	{
		if (isCarrying()) return 1F;
		float tick = getGrabTick();
		if (tick == 0F) return 0F;
		tick += partial;
		float value = tick <= GRAB_WINDUP ? tick / GRAB_WINDUP : tick <= GRAB_HOLD_END ? 1F : (GRAB_END - tick) / (GRAB_END - GRAB_HOLD_END);
		return MathHelper.func_76131_a(value, 0F, 1F);
	}

	/**
	 * Offset in model pixels: -36 standing, +10 fully crouched (-36 + 46), plus 3 when stalking
	 * and 4 times the leap pose, which runs from -0.35 airborne to 1 at full windup.
	 */
	public float getBodyModelY(float partial)
	{
		float crouch = prevCrouchBlend + (crouchBlend - prevCrouchBlend) * partial;
		float stalk = prevStalkBlend + (stalkBlend - prevStalkBlend) * partial;
		return -36F + crouch * 46F + stalk * 3F + getLeapPose(partial) * 4F;
	}

	/**
	 * Crouching halves the body height at most; full windup trims another 8%.
	 */
	public float getBodyVerticalScale(float partial)
	{
		return 1F - (prevCrouchBlend + (crouchBlend - prevCrouchBlend) * partial) * 0.5F - getLeapPose(partial) * 0.08F;
	}

	/** Interpolated world position of a tendril socket, rotated with the body and its surface roll. */
	public Vec3 getTendrilOrigin(int side, float partial)
	{
		// Yaw is the interpolated body yaw in radians, wrapped so a turn across ±180 takes the
		// short way.
		double yaw = (field_70760_ar + MathHelper.func_76142_g(field_70761_aq - field_70760_ar) * partial) * Math.PI / 180D;
		double x = field_70142_S + (field_70165_t - field_70142_S) * partial;
		double y = field_70137_T + (field_70163_u - field_70137_T) * partial;
		double z = field_70136_U + (field_70161_v - field_70136_U) * partial;
		double localX = side * 0.125D;
		// Height of the socket in blocks, from the model offset and scale in sixteenths. Standing
		// with no blends: (24 + 36 - 7) / 16 - 0.9 = 2.4125, which ends 3.3125 above the feet
		// after the 0.9 added below.
		double localY = (24.0F - getBodyModelY(partial) - 7.0F * getBodyVerticalScale(partial)) / 16.0D - 0.9F;
		// Surface roll turns the socket within the body's cross-section, so on a ceiling (roll
		// 180) the sockets sit below the centre and the sides swap.
		double roll = -getSurfaceRoll(partial) * Math.PI / 180D;
		double rolledX = localX * Math.cos(roll) - localY * Math.sin(roll);
		double rolledY = localX * Math.sin(roll) + localY * Math.cos(roll);
		// Sockets sit 0.125 forward along the yaw and 0.125 sideways per side unit; side 0 is the
		// centre.
		return Vec3.func_72443_a(x + Math.cos(yaw) * rolledX - Math.sin(yaw) * 0.125D,
			y + 0.9F + rolledY,
			z + Math.sin(yaw) * rolledX + Math.cos(yaw) * 0.125D);
	}

	/** Joint 0 is the socket; the last joints curl sideways around the target. */
	public Vec3 getTendrilPoint(EntityLivingBase target, int side, int joint, float partial)
	{
		Vec3 origin = getTendrilOrigin(side, partial);
		if (joint == 0) return origin;
		float extension = getGrabExtension(partial);
		double tx = target.field_70142_S + (target.field_70165_t - target.field_70142_S) * partial;
		// Aim point is the target's interpolated mid-height: its interpolated position plus the
		// offset from posY to the box floor plus half its height.
		double ty = target.field_70137_T + (target.field_70163_u - target.field_70137_T) * partial + target.field_70121_D.field_72338_b - target.field_70163_u + target.field_70131_O * 0.5D;
		double tz = target.field_70136_U + (target.field_70161_v - target.field_70136_U) * partial;
		// Joints 1 and 2 sit 43% and 78% of the way to the target and joints 3 onward reach it,
		// each scaled by extension.
		double t = joint == 1 ? 0.43D : joint == 2 ? 0.78D : 1D;
		double floorY = field_70137_T + (field_70163_u - field_70137_T) * partial;
		// When retracted, tendrils droop by the socket's height above the floor, kept within
		// 0.2..1.85; the droop fades as extension rises.
		double groundedDrop = Math.min(1.85D, Math.max(0.2D, origin.field_72448_b - floorY - 0.15D));
		double x = origin.field_72450_a + (tx - origin.field_72450_a) * t * extension;
		double y = origin.field_72448_b + (ty - origin.field_72448_b) * t * extension - groundedDrop * t * (1F - extension);
		double z = origin.field_72449_c + (tz - origin.field_72449_c) * t * extension;
		// Joints 4 and 5 bend around the target, perpendicular to the horizontal line toward it
		// and mirrored by side: joint 4 by 0.12 and 0.18 down, joint 5 by 0.18 and 0.08 up.
		if (joint >= 4)
		{
			double dx = tx - origin.field_72450_a, dz = tz - origin.field_72449_c, len = Math.max(0.01D, Math.sqrt(dx * dx + dz * dz));
			double curl = joint == 4 ? 0.12D : 0.18D;
			x += -dz / len * side * curl;
			z += dx / len * side * curl;
			y += joint == 4 ? -0.18D : 0.08D;
		}
		return Vec3.func_72443_a(x, y, z);
	}

	/**
	 * Ray-traces the five segments of each side's tendril; any block hit on either side fails.
	 */
	public boolean hasClearTendrils(EntityLivingBase target, float partial)
	{
		for (int side = -1; side <= 1; side += 2)
		{
			Vec3 previous = getTendrilPoint(target, side, 0, partial);
			for (int joint = 1; joint <= 5; joint++)
			{
				Vec3 next = getTendrilPoint(target, side, joint, partial);
				if (field_70170_p.func_147447_a(previous, next, false, true, false) != null) return false;
				previous = next;
			}
		}
		return true;
	}

	public boolean canStrike(EntityLivingBase target)
	{
		// Not while burrowing; while probing only an attached probe touching the target counts.
		if (!isPrey(target) || isBurrowing()) return false;
		if (isProbing()) return field_70180_af.func_75683_a(31) == 2 && probeContact(target);
		// Per-axis gaps between the two boxes, zero where they overlap.
		double dx = Math.max(0.0D, Math.max(field_70121_D.field_72340_a - target.field_70121_D.field_72336_d, target.field_70121_D.field_72340_a - field_70121_D.field_72336_d));
		double dy = Math.max(0.0D, Math.max(field_70121_D.field_72338_b - target.field_70121_D.field_72337_e, target.field_70121_D.field_72338_b - field_70121_D.field_72337_e));
		double dz = Math.max(0.0D, Math.max(field_70121_D.field_72339_c - target.field_70121_D.field_72334_f, target.field_70121_D.field_72339_c - field_70121_D.field_72334_f));
		// Centres within 5 blocks, box gap within 5, vertical gap at most 1, and the target not
		// riding.
		if (func_70068_e(target) > 25 || dx * dx + dy * dy + dz * dz > 25 ||
			Math.abs(dy) > 1 || target.field_70154_o != null) return false;
		// The reach must lie in loaded chunks and the target must be visible.
		if (!field_70170_p.func_72904_c(MathHelper.func_76128_c(Math.min(field_70165_t, target.field_70165_t) - 0.5D),
			MathHelper.func_76128_c(Math.min(field_70121_D.field_72338_b, target.field_70121_D.field_72338_b)),
			MathHelper.func_76128_c(Math.min(field_70161_v, target.field_70161_v) - 0.5D),
			MathHelper.func_76128_c(Math.max(field_70165_t, target.field_70165_t) + 0.5D),
			MathHelper.func_76143_f(Math.max(field_70121_D.field_72337_e, target.field_70121_D.field_72337_e)),
			MathHelper.func_76128_c(Math.max(field_70161_v, target.field_70161_v) + 0.5D)) ||
			!func_70685_l(target)) return false;
		// The body ray starts min(1.25, 0.65 × height) above the floor: 1.17 when crouched at 1.8
		// tall, 1.25 standing. Both tendril sockets must also see the target, and during a grab
		// the full tendrils must be clear.
		Vec3 from = Vec3.func_72443_a(field_70165_t, field_70121_D.field_72338_b + Math.min(1.25D, field_70131_O * 0.65D), field_70161_v);
		Vec3 to = Vec3.func_72443_a(target.field_70165_t, target.field_70121_D.field_72338_b + target.field_70131_O * 0.5D, target.field_70161_v);
		return field_70170_p.func_147447_a(from, to, false, true, false) == null &&
			field_70170_p.func_147447_a(getTendrilOrigin(-1, 1F), to, false, true, false) == null &&
			field_70170_p.func_147447_a(getTendrilOrigin(1, 1F), to, false, true, false) == null &&
			(!isGrabbing() || hasClearTendrils(target, 1F));
	}

	public void beginStrike(EntityLivingBase target)
	{
		// A grab starts only in CHASE on the server, with the cooldown done, no busy capture,
		// probe or held villager, not in a leap windup, and with the target in reach.
		if (field_70170_p.field_72995_K || !GeminiSpawning.canAct(this, 1) || getHuntState() != CHASE ||
			(isLeaping() && !isLeapAirborne()) || func_110143_aJ() <= 0 || isCaptureBusy() || hasCapturedVillager() || isGrabbing() ||
			isProbing() || strikeCooldown > 0 || !canStrike(target)) return;
		strikeTarget = target;
		captureState(CaptureState.GRABBING);
		grabHit = false;
		// The cooldown is set at the start, so it covers the 36-tick grab and 36 ticks more.
		strikeCooldown = 72;
		field_70180_af.func_75692_b(25, target.func_145782_y());
		// Tick 1 begins the windup; slot 25 tells the client which target the tendrils reach for.
		field_70180_af.func_75692_b(24, (byte)1);
		func_70661_as().func_75499_g();
	}

	private void endGrab()
	{
		strikeTarget = null;
		grabHit = false;
		field_70180_af.func_75692_b(24, (byte)0);
		// Slot 25 is kept while a capture is active because it then names the carried victim; a
		// GRABBING capture state falls back to HUNTING.
		if (!capture.active()) field_70180_af.func_75692_b(25, -1);
		if (captureState == CaptureState.GRABBING) captureState(CaptureState.HUNTING);
	}

	private void tickGrab()
	{
		if (!isGrabbing()) return;
		// Aborts when dead, when the attack target changed, or when the target left reach.
		if (func_110143_aJ() <= 0 || strikeTarget != func_70638_az() || !canStrike(strikeTarget))
		{
			endGrab();
			return;
		}
		int tick = getGrabTick();
		func_70671_ap().func_75651_a(strikeTarget, 30F, 30F);
		if (tick == GRAB_WINDUP)
		{
			// Runs the attack override, which only acts at exactly this tick.
			boolean hit = func_70652_k(strikeTarget);
			if (!isGrabbing()) return; // The hit may already have ended the grab.
			grabHit = hit;
		}
		if (grabHit && tick >= GRAB_WINDUP && tick <= GRAB_HOLD_END)
		{
			// Hold the target and pull it closer while the tendrils are attached.
			double dx = field_70165_t - strikeTarget.field_70165_t, dz = field_70161_v - strikeTarget.field_70161_v;
			double len = Math.sqrt(dx * dx + dz * dz);
			// Each hold tick damps the target's horizontal motion to 35% and, beyond 1.4 blocks,
			// adds 0.12 toward the crawler: a target 3 blocks east gets -0.12 on x.
			strikeTarget.field_70159_w *= 0.35D;
			strikeTarget.field_70179_y *= 0.35D;
			if (len > 1.4D)
			{
				strikeTarget.field_70159_w += dx / len * 0.12D;
				strikeTarget.field_70179_y += dz / len * 0.12D;
			}
			strikeTarget.field_70133_I = true;
		}
		// The last tick ends the grab; otherwise the tick advances.
		if (tick >= GRAB_END) endGrab();
		else field_70180_af.func_75692_b(24, (byte)(tick + 1));
	}

	@Override
	public boolean func_70652_k(Entity target)
	{
		// Past the guard there are two callers: the grab at its windup tick, or the probe while
		// attached (state 2); once grabHit is set, further calls are refused.
		if (field_70170_p.field_72995_K || !GeminiSpawning.canAct(this, 1) || func_110143_aJ() <= 0 || grabHit ||
			(isProbing() ? field_70180_af.func_75683_a(31) != 2 : getGrabTick() != GRAB_WINDUP) ||
			target != strikeTarget || isCaptureBusy() || hasCapturedVillager() ||
			!(target instanceof EntityLivingBase) || !canStrike((EntityLivingBase)target)) return false;
		// No strike while a victim is already carried.
		if (capture.active()) return false;
		// A villager at half health or below is first offered to the capture helper; if it takes
		// the villager, the grab and probe end.
		if (target instanceof EntityVillager && ((EntityVillager)target).func_110143_aJ() <=
			((EntityVillager)target).func_110138_aP() * 0.5F &&
			capture.take((EntityLivingBase)target))
		{
			endGrab();
			retractProbe();
			return true;
		}
		// If the helper refused, the villager is snapshotted and a cocoon is placed at its feet
		// and bound to it; the capture then moves to PLACING_CONVERSION_NEST.
		if (target instanceof EntityVillager && ((EntityVillager)target).func_110143_aJ() <=
			((EntityVillager)target).func_110138_aP() * 0.5F)
		{
			EntityVillager villager = (EntityVillager)target;
			NBTTagCompound snapshot = new NBTTagCompound();
			// Serialisation returned false, so nothing is placed.
			if (!villager.func_70039_c(snapshot)) return false;
			EntityWoodcrawlerCocoon cocoon = EntityWoodcrawlerCocoon.place(this, snapshot,
				villager.field_70165_t, villager.field_70163_u, villager.field_70161_v, 0, (byte)0);
			// No cocoon could be placed: the hunt is dropped and the crawler recovers.
			if (cocoon == null) { resetHunting(); captureState(CaptureState.RECOVERING); return false; }
			cocoon.bindVictim(villager);
			resetHunting();
			retractProbe();
			captureState(CaptureState.PLACING_CONVERSION_NEST);
			return true;
		}
		// A defensive probe hits for fixed damage instead of the ordinary melee attack.
		boolean hit = defensiveProbe ? target.func_70097_a(DamageSource.func_76358_a(this), 14F) : super.func_70652_k(target);
		// A landed hit may start carrying the target; villagers only once they are at half health.
		EntityLivingBase living = (EntityLivingBase)target;
		// After a landed hit, a living target may be taken by the capture helper, villagers only
		// at half health or below; a take ends the grab and probe.
		if (hit && target.func_70089_S() && (!(target instanceof EntityVillager) ||
			living.func_110143_aJ() <= living.func_110138_aP() * 0.5F) && capture.take(living)) { endGrab(); retractProbe(); }
		return hit;
	}

	public boolean tryLeapStrike(EntityLivingBase target)
	{
		// Only while airborne in a leap, with the crawler's box grown by 0.8, 0.4 and 0.8 touching
		// the target.
		if (field_70170_p.field_72995_K || !isLeapAirborne() || !GeminiSpawning.canAct(this, 1) ||
			!isPrey(target) || target != func_70638_az() || isCaptureBusy() ||
			isGrabbing() || isProbing() || strikeCooldown > 0 ||
			!field_70121_D.func_72314_b(0.8, 0.4, 0.8).func_72326_a(target.field_70121_D)) return false;
		// Forces CHASE, which beginStrike requires.
		setHuntState(CHASE);
		// A leap that reaches the target turns into a regular grab at its windup tick.
		if (canStrike(target))
		{
			// A reachable target turns into a grab jumped to its windup tick, so tickGrab tries
			// the hit at once.
			beginStrike(target);
			if (!isGrabbing()) return false;
			field_70180_af.func_75692_b(24, (byte)GRAB_WINDUP);
			tickGrab();
			return true;
		}
		// Half-health villagers are left for the grab path, so no plain knockback hit lands on
		// them.
		if (target instanceof EntityVillager && target.func_110143_aJ() <=
			target.func_110138_aP() * 0.5F) return false;
		Vec3 from = Vec3.func_72443_a(field_70165_t, field_70121_D.field_72338_b + field_70131_O * 0.5D, field_70161_v);
		Vec3 to = Vec3.func_72443_a(target.field_70165_t, target.field_70121_D.field_72338_b + target.field_70131_O * 0.5D, target.field_70161_v);
		// The swept box between crawler and target, grown by one block, must be loaded, and the
		// centre line must be clear.
		if (!GardenerNests.loaded(field_70170_p, field_70121_D.func_72321_a(target.field_70165_t - field_70165_t,
			target.field_70163_u - field_70163_u, target.field_70161_v - field_70161_v)
			.func_72314_b(1.0D, 1.0D, 1.0D)) || field_70170_p.func_147447_a(from, to, false, true, false) != null) return false;
		// From here the attempt counts: the 72-tick cooldown is set and true is returned whether
		// or not the hit lands.
		strikeCooldown = 72;
		boolean hit = super.func_70652_k(target);
		if (hit)
		{
			double dx = target.field_70165_t - field_70165_t, dz = target.field_70161_v - field_70161_v;
			double distance = Math.max(0.1D, Math.hypot(dx, dz));
			// A landed hit pushes the target 0.3 away horizontally and 0.12 up.
			target.func_70024_g(dx / distance * 0.3D, 0.12D, dz / distance * 0.3D);
			target.field_70133_I = true;
		}
		return true;
	}

	public void receiveUltraviolet(double sourceX, double sourceZ)
	{
		if (!field_70170_p.field_72995_K && !isDormant())
		{
			// The window lasts only 2 ticks past now, so a source must call every tick; a dormant
			// crawler ignores it. The source becomes the hazard point.
			uvUntil = field_70170_p.func_82737_E() + 2L;
			hazardX = sourceX;
			hazardZ = sourceZ;
		}
	}

	public void receiveFlashlight(double sourceX, double sourceZ, boolean ultraviolet)
	{
		if (field_70170_p.field_72995_K) return;
		hazardX = sourceX;
		hazardZ = sourceZ;
		// A flashlight opens a 7-tick window, ultraviolet or plain beam, and records its source
		// either way.
		if (ultraviolet) uvUntil = field_70170_p.func_82737_E() + 7L;
		else beamUntil = field_70170_p.func_82737_E() + 7L;
	}

	public boolean harmfulUltraviolet()
	{
		return uvUntil > field_70170_p.func_82737_E();
	}

	/**
	 * Runs every server tick except during emergence; the block scan inside runs only every 17 to
	 * 23 ticks.
	 */
	private void tickEnvironment()
	{
		if (disturbanceTicks > 0) disturbanceTicks--;
		boolean uv = harmfulUltraviolet();
		// Consecutive ultraviolet ticks, capped at 200; from 30 on, any carry, probe and grab are
		// dropped.
		uvTicks = uv ? Math.min(200, uvTicks + 1) : 0;
		if (uvTicks >= 30)
		{
			// Prolonged UV breaks off any capture, probe or grab.
			if (capture.active()) capture.release();
			if (isProbing()) retractProbe();
			endGrab();
		}
		// Every 20 ticks under ultraviolet: magic damage 2 + uvTicks / 60, so 3 at 60 ticks and
		// about 5.33 at the cap.
		if (uv && field_70173_aa % 20 == 0)
			func_70097_a(DamageSource.field_76376_m, 2F + uvTicks / 60F);
		if (--environmentDelay > 0) return;
		// Spacing of 17 plus the entity id mod 7 spreads different crawlers' scans over different
		// ticks.
		environmentDelay = 17 + func_145782_y() % 7;
		int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70163_u + 0.5D), z = MathHelper.func_76128_c(field_70161_v);
		cachedLight = lightAt(x, y, z);
		nearbyLight = false;
		nearbyFire = false;
		// Squared distances: 9 means three blocks.
		double nearest = 9D, nearestHeat = 9D;
		Vec3 body = Vec3.func_72443_a(field_70165_t, field_70163_u + Math.min(field_70131_O * 0.5D, 1D), field_70161_v);
		// Scans a 7 by 7 area from one below to two above the body cell, 196 cells.
		for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) for (int dy = -1; dy <= 2; dy++)
		{
			int bx = x + dx, by = y + dy, bz = z + dz;
			if (!field_70170_p.func_72899_e(bx, by, bz)) continue;
			Block block = field_70170_p.func_147439_a(bx, by, bz);
			// Fire and lava count as heat; other blocks matter only if they emit light 12 or more.
			boolean heat = block.func_149688_o() == Material.field_151581_o || block.func_149688_o() == Material.field_151587_i;
			if (!heat && block.getLightValue(field_70170_p, bx, by, bz) < 12) continue;
			Vec3 flame = Vec3.func_72443_a(bx + 0.5D, by + 0.5D, bz + 0.5D);
			double distance = body.func_72436_e(flame);
			MovingObjectPosition obstruction = field_70170_p.func_147447_a(Vec3.func_72443_a(body.field_72450_a, body.field_72448_b, body.field_72449_c), flame, false, true, false);
			// Skips sources three or more blocks away, or hidden behind any block other than the
			// source itself.
			if (distance >= 9D || (obstruction != null && (obstruction.field_72311_b != bx || obstruction.field_72312_c != by || obstruction.field_72309_d != bz))) continue;
			nearbyFire |= heat;
			nearbyLight = true;
			if (heat) nearestHeat = Math.min(nearestHeat, distance);
			if (distance < nearest)
			{
				nearest = distance;
				// Under ultraviolet the hazard keeps the ultraviolet source position.
				if (!uv)
				{
					hazardX = bx + 0.5D;
					hazardZ = bz + 0.5D;
				}
			}
		}
		// Heat exposure grows by 20 per scan up to 200 and resets when no heat is seen or when
		// dormant.
		flameTicks = nearbyFire && !isDormant() ? Math.min(200, flameTicks + 20) : 0;
		// Burn damage 1 + flameTicks / 80 applies only with heat within two blocks and when not
		// already burning or in lava: after three scans, 1.75.
		if (flameTicks > 0 && nearestHeat < 4D && !func_70027_ad() && !func_70058_J()) func_70097_a(DamageSource.field_76372_a, 1F + flameTicks / 80F);
		// Shelter seeking only proceeds when no leap, burrow, grab, probe, busy capture or held
		// villager is in progress.
		if (isLeaping() || isBurrowing() || isGrabbing() || isProbing() || isCaptureBusy() || hasCapturedVillager())
			return;
		// Two consecutive shelter-wanting scans, 40, are needed before burrowing.
		shelterTicks = wantsShelter() ? shelterTicks + 20 : 0;
		if (shelterTicks >= 40 && burrowCooldown == 0 && field_70122_E && !func_70090_H() && !func_70617_f_() && burrowGround(field_70165_t, field_70163_u, field_70161_v))
		{
			// The cooldown is set before the breakability check, so refused ground is retried only
			// after 100 ticks.
			burrowCooldown = 100;
			// The ground below must be breakable here.
			if (!probeBlockAllowed(x, MathHelper.func_76128_c(field_70163_u - 0.05D), z, true)) return;
			resetHunting();
			daytimeBurrow = true;
			darkTicks = 0;
			// Tick 1 starts a daytime burrow, which ends dormant rather than travelling.
			field_70180_af.func_75692_b(26, (byte)1);
		}
	}

	public boolean isHazardAt(double x, double y, double z)
	{
		int bx = MathHelper.func_76128_c(x), by = MathHelper.func_76128_c(y), bz = MathHelper.func_76128_c(z);
		// Unloaded cells count as hazards, as do fire or lava in the feet or head cell and lava
		// underfoot.
		if (!field_70170_p.func_72899_e(bx, by, bz)) return true;
		for (int dy = 0; dy <= 1; dy++)
		{
			Block block = field_70170_p.func_147439_a(bx, by + dy, bz);
			if (block.func_149688_o() == Material.field_151581_o || block.func_149688_o() == Material.field_151587_i) return true;
		}
		return field_70170_p.func_147439_a(bx, by - 1, bz).func_149688_o() == Material.field_151587_i;
	}

	public double shelterScore(double x, double y, double z)
	{
		if (isHazardAt(x, y, z)) return -1000D;
		// Each light level at head height costs 2 points.
		double score = -lightAt(MathHelper.func_76128_c(x), MathHelper.func_76128_c(y + 1D), MathHelper.func_76128_c(z)) * 2;
		// Ground that can be burrowed adds 5.
		if (burrowGround(x, y, z)) score += 5D;
		// While a hazard is active, distance from it adds the squared horizontal distance capped
		// at 16. Light 3 on burrowable ground two blocks from a torch: -6 + 5 + 4 = 3.
		if (nearbyLight || nearbyFire || beamUntil > field_70170_p.func_82737_E() || harmfulUltraviolet())
			score += Math.min(16D, (x - hazardX) * (x - hazardX) + (z - hazardZ) * (z - hazardZ));
		return score;
	}

	public void mimicVillager(boolean occupied)
	{
		// Advances the mimicry helper by one step.
		mimicry.tick();
	}

	/** The proboscis starts at the center socket between the tendrils. */
	public Vec3 getProboscisOrigin(float partial)
	{
		return getTendrilOrigin(0, partial);
	}

	boolean feedingVisual(EntityLivingBase victim, int phase)
	{
		Vec3 origin = getProboscisOrigin(1F);
		Vec3 end = Vec3.func_72443_a(victim.field_70165_t,
			victim.field_70121_D.field_72338_b + victim.field_70131_O * 0.5D, victim.field_70161_v);
		// Fails when the straight line from the socket to the victim's middle is unloaded, longer
		// than 6 blocks or blocked.
		if (!GardenerNests.loaded(field_70170_p, GardenerPose.bounds(origin, end, 0.10D)) || origin.func_72438_d(end) > 6D ||
			field_70170_p.func_147447_a(Vec3.func_72443_a(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c), end, false, true, false) != null) return false;
		defensiveProbe = false;
		field_70180_af.func_75692_b(29, (float)(end.field_72450_a - field_70165_t));
		field_70180_af.func_75692_b(30, (float)(end.field_72448_b - field_70163_u));
		field_70180_af.func_75692_b(27, (float)(end.field_72449_c - field_70161_v));
		// Length ramps up over phases 0 to 14 and back down by 24: phase 7 and phase 19 both give
		// 0.5.
		float length = MathHelper.func_76131_a(phase <= 14 ? phase / 14F : (24 - phase) / 10F, 0F, 1F);
		field_70180_af.func_75692_b(28, (float)origin.func_72438_d(end) * length);
		field_70180_af.func_75692_b(31, (byte)4);
		func_70671_ap().func_75651_a(victim, 20F, 20F);
		updateProboscisParts();
		// At phase 14, the peak, success also needs the tip inside the victim's box.
		return phase != 14 || victim.field_70121_D.func_72318_a(getProboscisEnd(1F));
	}

	void stopFeedingVisual()
	{
		// Only the feeding state 4 is cleared, so an ordinary probe is left alone.
		if (field_70180_af.func_75683_a(31) == 4)
		{
			field_70180_af.func_75692_b(31, (byte)0);
			field_70180_af.func_75692_b(28, 0F);
		}
	}

	private boolean resistsCaptiveHit(DamageSource source)
	{
		// The feeding victim's own hits are shrugged off unless ultraviolet is active.
		return capture.feeding() && capture.victim() != null && source.func_76346_g() == capture.victim() && !harmfulUltraviolet();
	}

	public Vec3 getProboscisEnd(float partial)
	{
		Vec3 origin = getProboscisOrigin(partial);
		double dx = field_70165_t + field_70180_af.func_111145_d(29) - origin.field_72450_a;
		double dy = field_70163_u + field_70180_af.func_111145_d(30) - origin.field_72448_b;
		double dz = field_70161_v + field_70180_af.func_111145_d(27) - origin.field_72449_c;
		// Tip is the origin plus the direction to the stored aim point scaled to the interpolated
		// length; the 0.001 floor avoids dividing by zero when the aim point is the origin.
		double scale = (previousProbeLength + (field_70180_af.func_111145_d(28) - previousProbeLength) * partial) / Math.max(0.001D, Math.sqrt(dx * dx + dy * dy + dz * dz));
		return origin.func_72441_c(dx * scale, dy * scale, dz * scale);
	}

	private boolean probeContact(EntityLivingBase target)
	{
		// Defensive probes need near-exact contact; offensive ones allow a wider margin.
		return isPrey(target) && target.field_70121_D.func_72314_b(defensiveProbe ? 0.02D : 0.25D, defensiveProbe ? 0.02D : 0.25D, defensiveProbe ? 0.02D : 0.25D).func_72318_a(getProboscisEnd(1F));
	}

	private boolean beginDefensiveProbe(EntityPlayer player)
	{
		// Counterattack on a player within three blocks, with no carry, burrow, leap, surface
		// travel or running probe.
		if (defenseCooldown > 0 || harmfulUltraviolet() || capture.active() || isBurrowing() || isLeaping() ||
			isSurfaceTraversal() || isProbing() || !isPrey(player) || func_70068_e(player) > 9D) return false;
		Vec3 origin = getProboscisOrigin(1F);
		Vec3 end = Vec3.func_72443_a(player.field_70165_t,
			player.field_70121_D.field_72338_b + player.field_70131_O * 0.5D, player.field_70161_v);
		// The player's middle must be within 6 blocks of the socket with a clear line.
		if (origin.func_72438_d(end) > 6D ||
			field_70170_p.func_147447_a(origin, end, false, true, false) != null) return false;
		// Drop any offensive grab and its cooldown before striking back.
		endGrab();
		// beginProbe refuses while a grab runs or the cooldown is positive, hence endGrab and a
		// zero cooldown first.
		strikeCooldown = 0;
		if (!beginProbe(player)) return false;
		defensiveProbe = true;
		defenseCooldown = 100;
		defenseDamage = 0F;
		grabHit = false;
		captureState(CaptureState.DEFENDING);
		return true;
	}

	public boolean hasProboscisContact(EntityLivingBase target)
	{
		// True only while attached (state 2) to the same target with the tip in contact.
		return field_70180_af.func_75683_a(31) == 2 && target == strikeTarget && probeContact(target);
	}

	public boolean beginProbe(EntityLivingBase target)
	{
		// An offensive probe starts only on the ground within 6 blocks of prey, with no leap,
		// surface travel, busy capture, held villager, burrow, grab or running probe.
		if (field_70170_p.field_72995_K || !GeminiSpawning.canAct(this, 1) || isLeaping() || isSurfaceTraversal() || isCaptureBusy() || hasCapturedVillager() || isBurrowing() ||
			isGrabbing() || isProbing() || strikeCooldown > 0 || !isPrey(target) || func_70068_e(target) > 36 || !field_70122_E) return false;
		Vec3 origin = getProboscisOrigin(1F), end = Vec3.func_72443_a(target.field_70165_t, target.field_70121_D.field_72338_b + target.field_70131_O * 0.5D, target.field_70161_v);
		// A target beyond socket range or behind protected or unbreakable blocks costs a 60-tick
		// cooldown so the start is not retried every tick.
		if (origin.func_72438_d(end) > 6D || !probeRoute(origin, end, true)) { strikeCooldown = 60; return false; }
		strikeTarget = target;
		defensiveProbe = false;
		grabHit = false;
		// Aim offsets are fixed here; the probe grows toward this point, and a target moving away
		// from it later retracts the probe.
		field_70180_af.func_75692_b(25, target.func_145782_y());
		field_70180_af.func_75692_b(29, (float)(end.field_72450_a - field_70165_t));
		field_70180_af.func_75692_b(30, (float)(end.field_72448_b - field_70163_u));
		field_70180_af.func_75692_b(27, (float)(end.field_72449_c - field_70161_v));
		field_70180_af.func_75692_b(31, (byte)1);
		probeHold = 0;
		probeTicks = 0;
		probeCellX = Integer.MIN_VALUE;
		probeBlock = null;
		func_70661_as().func_75499_g();
		setClimbing(false);
		return true;
	}

	private boolean probeRoute(Vec3 from, Vec3 to, boolean protection)
	{
		double length = from.func_72438_d(to);
		int px = Integer.MIN_VALUE, py = 0, pz = 0;
		// Samples the line every quarter block and checks each newly entered cell once: a 2-block
		// line takes 9 samples.
		for (int step = 0; step <= Math.ceil(length * 4D); step++)
		{
			double t = Math.min(1D, step / Math.max(1D, Math.ceil(length * 4D)));
			int x = MathHelper.func_76128_c(from.field_72450_a + (to.field_72450_a - from.field_72450_a) * t);
			int y = MathHelper.func_76128_c(from.field_72448_b + (to.field_72448_b - from.field_72448_b) * t);
			int z = MathHelper.func_76128_c(from.field_72449_c + (to.field_72449_c - from.field_72449_c) * t);
			if (x != px || y != py || z != pz)
			{
				px = x;
				py = y;
				pz = z;
				if (!probeBlockAllowed(x, y, z, protection)) return false;
			}
		}
		return true;
	}

	private boolean probeBlockAllowed(int x, int y, int z, boolean protection)
	{
		// Unloaded cells block the probe.
		if (!field_70170_p.func_72899_e(x, y, z)) return false;
		Block block = field_70170_p.func_147439_a(x, y, z);
		int meta = field_70170_p.func_72805_g(x, y, z);
		// Air always passes.
		if (block == Blocks.field_150350_a) return true;
		// Tile-entity blocks, liquids, unbreakable blocks and blocks that refuse this entity stop
		// it.
		if (block.hasTileEntity(meta) || field_70170_p.func_147438_o(x, y, z) != null || block.func_149688_o().func_76224_d() ||
			block.func_149712_f(field_70170_p, x, y, z) < 0F || !block.canEntityDestroy(field_70170_p, x, y, z, this)) return false;
		if (!protection) return true;
		// With protection, a Forge fake player asks whether the block may be mined and a break
		// event is posted; any cancel refuses. The cast needs a server world, and every caller
		// runs server-side.
		EntityPlayer actor = FakePlayerFactory.getMinecraft((WorldServer)field_70170_p);
		return field_70170_p.func_72962_a(actor, x, y, z) &&
			!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(x, y, z, field_70170_p, block, meta, actor));
	}

	/** Only a closed wooden door is broken. */
	public boolean breakHuntDoor(int x, int y, int z)
	{
		// Needs the mobGriefing rule and a loaded upper cell.
		if (field_70170_p.field_72995_K || !field_70170_p.func_82736_K().func_82766_b("mobGriefing") || !field_70170_p.func_72899_e(x, y + 1, z)) return false;
		Block door = field_70170_p.func_147439_a(x, y, z);
		int lower = field_70170_p.func_72805_g(x, y, z);
		int upper = field_70170_p.func_72805_g(x, y + 1, z);
		// Bit 8 of metadata marks the upper half, so the lower cell must lack it and the upper
		// have it; the door must be wooden, closed and pass the protection checks for both halves.
		if (!(door instanceof BlockDoor) || door.func_149688_o() != Material.field_151575_d || (lower & 8) != 0 || (upper & 8) == 0 ||
			field_70170_p.func_147439_a(x, y + 1, z) != door ||
			((BlockDoor)door).func_150015_f(field_70170_p, x, y, z) ||
			!probeBlockAllowed(x, y, z, true) || !probeBlockAllowed(x, y + 1, z, true)) return false;
		// Recheck the door right before breaking it.
		if (!field_70170_p.func_82736_K().func_82766_b("mobGriefing") || field_70170_p.func_147439_a(x, y, z) != door ||
			field_70170_p.func_147439_a(x, y + 1, z) != door || field_70170_p.func_72805_g(x, y, z) != lower ||
			field_70170_p.func_72805_g(x, y + 1, z) != upper) return false;
		// The recheck matters because posting the break events runs other listeners, which may
		// change the door or the rule; the lower cell is then broken with drops.
		return field_70170_p.func_147480_a(x, y, z, true);
	}

	private void retractProbe()
	{
		// Starts retraction (state 3) if probing, and always pushes the strike cooldown to at
		// least 80.
		if (isProbing()) field_70180_af.func_75692_b(31, (byte)3);
		strikeCooldown = Math.max(strikeCooldown, 80);
	}

	private void tickProbe()
	{
		if (!isProbing()) return;
		// Feeding state 4 follows the capture helper: segments track while it feeds, and the
		// visual stops once it does not.
		if (field_70180_af.func_75683_a(31) == 4)
		{
			if (capture.feeding()) updateProboscisParts();
			else stopFeedingVisual();
			return;
		}
		updateProboscisParts();
		// The body holds still while probing.
		func_70661_as().func_75499_g();
		int state = field_70180_af.func_75683_a(31);
		float length = field_70180_af.func_111145_d(28);
		if (state == 3)
		{
			// Retraction shortens by 0.25 per tick, so a 2-block probe is gone in 8 ticks; at zero
			// the state returns to 0 and endGrab clears the target.
			length = Math.max(0F, length - 0.25F);
			field_70180_af.func_75692_b(28, length);
			if (length == 0F) { field_70180_af.func_75692_b(31, (byte)0); endGrab(); }
			return;
		}
		Vec3 origin = getProboscisOrigin(1F);
		Vec3 end = Vec3.func_72443_a(field_70165_t + field_70180_af.func_111145_d(29), field_70163_u + field_70180_af.func_111145_d(30), field_70161_v + field_70180_af.func_111145_d(27));
		// A carry that started meanwhile ends the probe.
		if (capture.active()) { retractProbe(); return; }
		// Retracts after 600 ticks, on death, beyond 6 blocks, when the fixed aim point is no
		// longer within 0.75 of the target's box, or when an every-10-tick route check without
		// protection fails.
		if (!isPrey(strikeTarget) || strikeTarget != func_70638_az() || ++probeTicks > 600 || func_110143_aJ() <= 0 || func_70068_e(strikeTarget) > 36D ||
			!strikeTarget.field_70121_D.func_72314_b(0.75D, 0.75D, 0.75D).func_72318_a(end) || (probeTicks % 10 == 0 && !probeRoute(origin, end, false)))
		{
			retractProbe();
			return;
		}
		func_70671_ap().func_75651_a(strikeTarget, 20F, 20F);
		if (defensiveProbe && field_70170_p.func_147447_a(Vec3.func_72443_a(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c), getProboscisEnd(1F), false, true, false) != null)
		{
			retractProbe();
			return;
		}
		if (defensiveProbe && probeTicks <= 6)
		{
			// A defensive probe grows over its first ticks toward the target.
			field_70180_af.func_75692_b(28, 0.05F * probeTicks);
			// The aim point follows the target during these first 6 ticks while the length reaches
			// 0.3.
			field_70180_af.func_75692_b(29, (float)(strikeTarget.field_70165_t - field_70165_t));
			field_70180_af.func_75692_b(30, (float)(strikeTarget.field_70121_D.field_72338_b + strikeTarget.field_70131_O * 0.5D - field_70163_u));
			field_70180_af.func_75692_b(27, (float)(strikeTarget.field_70161_v - field_70161_v));
			return;
		}
		if (state == 2)
		{
			// Losing contact while attached retracts.
			if (!probeContact(strikeTarget)) { retractProbe(); return; }
			if (defensiveProbe)
			{
				// A defensive probe hits once, then retracts.
				if (!grabHit) { func_70652_k(strikeTarget); grabHit = true; }
				retractProbe();
				return;
			}
			// While attached, hit and pull the prey once a second.
			if ((++probeHold % 20) == 0)
			{
				func_70652_k(strikeTarget);
				// Pulls only if the hit did not already end the probe, the target is visible and a
				// clear line from one block above the feet reaches it; the pull adds 0.12 toward
				// the crawler, divided by a distance floored at 1.
				if (field_70180_af.func_75683_a(31) == 2 && strikeTarget != null && func_70685_l(strikeTarget) && canPullPrey(strikeTarget))
				{
					double dx = field_70165_t - strikeTarget.field_70165_t, dz = field_70161_v - strikeTarget.field_70161_v, d = Math.max(1D, Math.sqrt(dx*dx+dz*dz));
					strikeTarget.field_70159_w += dx / d * 0.12D;
					strikeTarget.field_70179_y += dz / d * 0.12D;
					strikeTarget.field_70133_I = true;
				}
			}
			// After 80 attached ticks, 4 hits, the probe retracts.
			if (probeHold >= 80) retractProbe();
			return;
		}
		double total = origin.func_72438_d(end);
		// Samples the cell just past the tip, 0.05 ahead.
		double t = Math.min(1D, (length + 0.05D) / Math.max(0.001D, total));
		int x = MathHelper.func_76128_c(origin.field_72450_a + (end.field_72450_a - origin.field_72450_a) * t);
		int y = MathHelper.func_76128_c(origin.field_72448_b + (end.field_72448_b - origin.field_72448_b) * t);
		int z = MathHelper.func_76128_c(origin.field_72449_c + (end.field_72449_c - origin.field_72449_c) * t);
		if (!field_70170_p.func_72899_e(x, y, z)) { retractProbe(); return; }
		Block block = field_70170_p.func_147439_a(x, y, z);
		int meta = field_70170_p.func_72805_g(x, y, z);
		// Permission checks run only when the cell or its block changes, not every tick.
		if (x != probeCellX || y != probeCellY || z != probeCellZ || block != probeBlock || meta != probeMeta)
		{
			if (!probeBlockAllowed(x, y, z, true)) { retractProbe(); return; }
			probeCellX = x; probeCellY = y; probeCellZ = z; probeBlock = block; probeMeta = meta;
		}
		// A blocked line retracts a defensive probe.
		if (defensiveProbe && field_70170_p.func_147447_a(Vec3.func_72443_a(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c), end, false, true, false) != null)
		{
			retractProbe();
			return;
		}
		// Growth per tick: 0.65 for a defensive probe; through solid material 1 / (8 + 24 ×
		// hardness), 0.05 in dirt of hardness 0.5; 0.12 otherwise.
		float speed = defensiveProbe ? 0.65F : block.func_149688_o().func_76230_c() ? 1F / (8F + Math.max(0F, block.func_149712_f(field_70170_p, x, y, z)) * 24F) : 0.12F;
		length = (float)Math.min(total, length + speed);
		field_70180_af.func_75692_b(28, length);
		// Reaching the aim point switches to attached.
		if (length >= total) field_70180_af.func_75692_b(31, (byte)2);
	}

	private boolean canPullPrey(EntityLivingBase prey)
	{
		// A clear line from one block above the feet to the prey's middle allows a pull.
		if (field_70170_p.func_147447_a(Vec3.func_72443_a(field_70165_t, field_70163_u + 1D, field_70161_v),
			Vec3.func_72443_a(prey.field_70165_t, prey.field_70121_D.field_72338_b + prey.field_70131_O * 0.5D, prey.field_70161_v), false, true, false) != null)
			return false;
		return true;
	}

	private Vec3 proboscisJoint(int joint)
	{
		Vec3 origin = getProboscisOrigin(1F), end = getProboscisEnd(1F);
		// Joint 0 is the socket and joint 8 the tip, evenly spaced along the straight proboscis.
		double t = joint / 8D;
		return origin.func_72441_c((end.field_72450_a - origin.field_72450_a) * t, (end.field_72448_b - origin.field_72448_b) * t, (end.field_72449_c - origin.field_72449_c) * t);
	}

	public AxisAlignedBB proboscisBox(int segment)
	{
		// Segment box between joint i and i + 1, padded by 0.08.
		return GardenerPose.bounds(proboscisJoint(segment), proboscisJoint(segment + 1), 0.08D);
	}

	private void updateProboscisParts()
	{
		// Server only. Segments in unloaded areas are skipped; missing, dead or unchunked parts
		// are replaced, and a spawn the world rejects leaves the slot for another try next call.
		if (field_70170_p.field_72995_K) return;
		for (int i = 0; i < proboscisParts.length; i++)
		{
			AxisAlignedBB box = proboscisBox(i);
			if (!GardenerNests.loaded(field_70170_p, box)) continue;
			if (proboscisParts[i] == null || proboscisParts[i].field_70128_L || !proboscisParts[i].field_70175_ag) {
				EntityWoodcrawlerProboscis part = new EntityWoodcrawlerProboscis(field_70170_p);
				part.attach(this, i);
				if (field_70170_p.func_72838_d(part)) proboscisParts[i] = part;
			}
			else proboscisParts[i].follow();
		}
	}

	public boolean hitProboscis(int segment, DamageSource source, float damage)
	{
		// Rejects client calls, no probe, segments outside 0..7, zero, negative or NaN damage, and
		// damage from other IGeminiCreature entities.
		if (field_70170_p.field_72995_K || !isProbing() || segment < 0 || segment >= 8 || damage <= 0F || Float.isNaN(damage) ||
			source.func_76346_g() instanceof IGeminiCreature) return false;
		Vec3 segmentStart = proboscisJoint(segment), segmentEnd = proboscisJoint(segment + 1), from, to;
		// A player's direct hit is modelled as a ray from the eyes along the look vector, 6 blocks
		// in creative, 4.5 otherwise.
		if (source.func_76346_g() instanceof EntityPlayer && !source.func_76352_a())
		{
			EntityPlayer player = (EntityPlayer)source.func_76346_g();
			from = Vec3.func_72443_a(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
			Vec3 look = player.func_70040_Z();
			double reach = player.field_71075_bZ.field_75098_d ? 6D : 4.5D;
			to = from.func_72441_c(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach);
		}
		else if (source.func_76364_f() != null)
		{
			// A projectile's motion over one tick is the swept shot.
			Entity shot = source.func_76364_f();
			from = Vec3.func_72443_a(shot.field_70165_t, shot.field_70163_u, shot.field_70161_v);
			to = from.func_72441_c(shot.field_70159_w, shot.field_70181_x, shot.field_70179_y);
		}
		else return false;
		// The ray stops at the first block, so a hit through a wall cannot reach the segment.
		MovingObjectPosition environment = field_70170_p.func_147447_a(Vec3.func_72443_a(from.field_72450_a, from.field_72448_b, from.field_72449_c), to, false, true, false);
		if (environment != null) to = environment.field_72307_f;
		// The ray must pass within 0.12 of the segment line.
		if (!GardenerPose.rayTouches(segmentStart, segmentEnd, from, to, 0.12D)) return false;
		// Hits on the proboscis deal half damage to the body.
		func_70097_a(source, damage * 0.5F);
		// Any hit retracts an offensive probe; a defensive one holds until ultraviolet or 10
		// damage from others; a feeding victim's hit never retracts it.
		if ((!defensiveProbe || harmfulUltraviolet() || defenseDamage >= 10F) && !resistsCaptiveHit(source)) retractProbe();
		return true;
	}

	public boolean tryBurrow(EntityLivingBase target)
	{
		// Only on the ground, standing, not climbing, swimming, grabbing, busy or already
		// burrowing, with a visible prey target.
		if (field_70170_p.field_72995_K || !GeminiSpawning.canAct(this, 1) || func_110143_aJ() <= 0 || burrowCooldown > 0 || isBurrowing() || isGrabbing() || isCaptureBusy() || hasCapturedVillager() || !field_70122_E || isCrouching() || func_70617_f_() || func_70090_H() || !isPrey(target) || !func_70685_l(target)) return false;
		double distance = func_70068_e(target);
		// Below half health the burrow retreats away from the target.
		boolean retreat = func_110143_aJ() < func_110138_aP() * 0.5F;
		// Squared distance must be between 9 and 144 (3 to 12 blocks), or up to 49 (7 blocks) when
		// retreating below half health.
		if (distance < 9D || distance > (retreat ? 49D : 144D)) return false;
		// The 40-tick cooldown is set before the remaining checks, so a failed attempt waits
		// before the next.
		burrowCooldown = 40;
		if (!burrowGround(field_70165_t, field_70163_u, field_70161_v)) return false;
		// Retreat adds π to aim away from the target.
		double angle = Math.atan2(target.field_70161_v - field_70161_v, target.field_70165_t - field_70165_t) + (retreat ? Math.PI : 0D);
		for (int i = 0; i < 8; i++)
		{
			// Eight candidates alternate sides with a widening offset 0.45 + 0.12i radians and
			// radius 3 + i mod 4: i = 0 is 0.45 rad to one side at 3 blocks, i = 1 is 0.57 to the
			// other at 4.
			double averted = angle + (i % 2 == 0 ? -1 : 1) * (0.45D + i * 0.12D);
			double radius = 3 + (i % 4);
			double x = MathHelper.func_76128_c(field_70165_t + Math.cos(averted) * radius) + 0.5D;
			double z = MathHelper.func_76128_c(field_70161_v + Math.sin(averted) * radius) + 0.5D;
			// Never surface right next to the target.
			if (target.func_70092_e(x, field_70163_u, z) < 6.25D) continue;
			// The corridor must be clear and burrowable all the way.
			if (!burrowRoute(x, field_70163_u, z)) continue;
			burrowX = x; burrowY = field_70163_u; burrowZ = z;
			// On success: long cooldown, path cleared, climbing dropped and burrow tick 1.
			burrowCooldown = 400;
			func_70661_as().func_75499_g();
			setClimbing(false);
			field_70180_af.func_75692_b(26, (byte)1);
			return true;
		}
		return false;
	}

	/** Burrows four blocks toward the goal while carrying a victim. */
	public boolean tryTransportBurrow(Vec3 goal)
	{
		// Only while carrying, on burrowable level ground, with the goal within one block
		// vertically.
		if (!capture.active() || goal == null || burrowCooldown > 0 || isBurrowing() || isGrabbing() || isProbing() || !field_70122_E || isSurfaceTraversal() || Math.abs(goal.field_72448_b - field_70163_u) > 1D ||
			!burrowGround(field_70165_t, field_70163_u, field_70161_v)) return false;
		burrowCooldown = 40;
		double dx = goal.field_72450_a - field_70165_t, dz = goal.field_72449_c - field_70161_v, distance = Math.hypot(dx, dz);
		// Goals under 5 blocks away are refused; the hop target is 4 blocks along the line,
		// centred in its cell.
		if (distance < 5D) return false;
		double x = MathHelper.func_76128_c(field_70165_t + dx / distance * 4D) + 0.5D;
		double z = MathHelper.func_76128_c(field_70161_v + dz / distance * 4D) + 0.5D;
		if (!burrowRoute(x, field_70163_u, z)) return false;
		burrowX = x; burrowY = field_70163_u; burrowZ = z;
		burrowCooldown = 400;
		func_70661_as().func_75499_g();
		field_70180_af.func_75692_b(26, (byte)1);
		return true;
	}

	private boolean burrowGround(double x, double y, double z)
	{
		int bx = MathHelper.func_76128_c(x), by = MathHelper.func_76128_c(y - 0.05D), bz = MathHelper.func_76128_c(z);
		// The feet must be within 0.05 of a whole y, so the crawler stands on a block top, and the
		// cell below must be loaded.
		if (Math.abs(y - Math.rint(y)) > 0.05D || !field_70170_p.func_72899_e(bx, by, bz)) return false;
		Block block = field_70170_p.func_147439_a(bx, by, bz);
		// Only dirt, grass, mycelium, sand, gravel or clay without a tile entity can be burrowed.
		return !block.hasTileEntity(field_70170_p.func_72805_g(bx, by, bz)) && (block == Blocks.field_150346_d || block == Blocks.field_150349_c || block == Blocks.field_150391_bh ||
			block == Blocks.field_150354_m || block == Blocks.field_150351_n || block == Blocks.field_150435_aG);
	}

	private boolean burrowRoute(double x, double y, double z)
	{
		// Standing box at the destination and a corridor enclosing both it and the current box, at
		// full standing height.
		AxisAlignedBB destination = AxisAlignedBB.func_72330_a(x - BODY_WIDTH / 2, y, z - BODY_WIDTH / 2, x + BODY_WIDTH / 2, y + STANDING_HEIGHT, z + BODY_WIDTH / 2);
		AxisAlignedBB corridor = AxisAlignedBB.func_72330_a(Math.min(field_70121_D.field_72340_a, destination.field_72340_a), y,
			Math.min(field_70121_D.field_72339_c, destination.field_72339_c), Math.max(field_70121_D.field_72336_d, destination.field_72336_d),
			y + STANDING_HEIGHT, Math.max(field_70121_D.field_72334_f, destination.field_72334_f));
		// Fails on unloaded chunks (from one block below), colliding blocks or liquid in the
		// corridor, or entities at the destination.
		if (!field_70170_p.func_72904_c(MathHelper.func_76128_c(corridor.field_72340_a), MathHelper.func_76128_c(y) - 1,
			MathHelper.func_76128_c(corridor.field_72339_c), MathHelper.func_76128_c(corridor.field_72336_d),
			MathHelper.func_76143_f(corridor.field_72337_e), MathHelper.func_76128_c(corridor.field_72334_f)) ||
			!field_70170_p.func_72945_a(this, corridor).isEmpty() ||
			field_70170_p.func_72953_d(corridor) ||
			!field_70170_p.func_72917_a(destination, this)) return false;
		// Nine ground samples from here to the destination, every eighth of the way, must all be
		// burrowable.
		for (int i = 0; i <= 8; i++)
		{
			double t = i / 8D;
			if (!burrowGround(field_70165_t + (x - field_70165_t) * t, y, field_70161_v + (z - field_70161_v) * t)) return false;
		}
		return true;
	}

	private void tickBurrow()
	{
		// The emergence helper drives slot 26 itself while active.
		if (!isBurrowing() || emergence.active()) return;
		int tick = getBurrowTick();
		// Path and horizontal motion are held at zero for the whole burrow.
		func_70661_as().func_75499_g();
		field_70179_y = field_70159_w = 0D;
		if (daytimeBurrow)
		{
			// A daytime burrow keeps going once surfacing, or while alive on burrowable ground;
			// otherwise it surfaces early.
			if ((tick > 20 && tick != 70) || (func_110143_aJ() > 0 && burrowGround(field_70165_t, field_70163_u, field_70161_v)))
			{
				// Digging in advances to 20; surfacing advances to 60 and finishes.
				if (tick < 20) field_70180_af.func_75692_b(26, (byte)(tick + 1));
				else if (tick > 20 && tick != 70)
				{
					if (tick >= 60) finishBurrow();
					else field_70180_af.func_75692_b(26, (byte)(tick + 1));
				}
				else { // Fully buried: stay dormant until it is dark long enough or something disturbs it.
					field_70180_af.func_75692_b(26, (byte)70);
					resizeBody(CRAWLING_WIDTH, 0.3F);
					// darkTicks counts consecutive dormant ticks when shelter is no longer wanted
					// and light is 7 or less; 100 of them, or fresh damage, wake it.
					darkTicks = wantsShelter() || cachedLight > 7 ? 0 : darkTicks + 1;
					if (darkTicks >= 100 || disturbanceTicks > 0) emerge();
				}
				return;
			}
			emerge();
			return;
		}
		// An ordinary burrow that dies or loses its ground surfaces if still at tick 40 or below,
		// otherwise runs out.
		if (func_110143_aJ() <= 0 || !field_70122_E || !burrowGround(field_70165_t, field_70163_u, field_70161_v))
		{
			if (tick <= 40) emerge();
			else if (tick >= 60) finishBurrow();
			else field_70180_af.func_75692_b(26, (byte)(tick + 1));
			return;
		}
		// During 21..40 the body moves 1 / (41 - tick) of the remaining offset each tick: 1/20 at
		// tick 21 and all the rest at tick 40, landing on the destination, while the route stays
		// valid.
		if (tick > 20 && tick <= 40 && burrowRoute(burrowX, burrowY, burrowZ))
		{
			double remaining = 41 - tick;
			func_70091_d((burrowX - field_70165_t) / remaining, (burrowY - field_70163_u) / remaining, (burrowZ - field_70161_v) / remaining);
		}
		// Tick 60 ends the burrow.
		if (tick >= 60) finishBurrow();
		else field_70180_af.func_75692_b(26, (byte)(tick + 1));
	}

	private void finishBurrow()
	{
		daytimeBurrow = false;
		shelterTicks = darkTicks = 0;
		field_70180_af.func_75692_b(26, (byte)0);
		// After surfacing, strikes wait at least 20 ticks.
		strikeCooldown = Math.max(strikeCooldown, 20);
		controller.onBurrowFinished();
	}

	private void emerge()
	{
		// Surfaces only when a standing or crouched box fits at the current spot; otherwise it
		// stays buried this tick.
		AxisAlignedBB standing = AxisAlignedBB.func_72330_a(field_70165_t - BODY_WIDTH / 2, field_70163_u, field_70161_v - BODY_WIDTH / 2,
			field_70165_t + BODY_WIDTH / 2, field_70163_u + STANDING_HEIGHT, field_70161_v + BODY_WIDTH / 2);
		if (!field_70170_p.func_72945_a(this, standing).isEmpty())
		{
			standing = AxisAlignedBB.func_72330_a(field_70165_t - CRAWLING_WIDTH / 2, field_70163_u, field_70161_v - CRAWLING_WIDTH / 2, field_70165_t + CRAWLING_WIDTH / 2, field_70163_u + CRAWLING_HEIGHT, field_70161_v + CRAWLING_WIDTH / 2);
			if (!field_70170_p.func_72945_a(this, standing).isEmpty()) return;
			setCrouching(true);
		}
		resizeBody(isCrouching() ? CRAWLING_WIDTH : BODY_WIDTH, isCrouching() ? CRAWLING_HEIGHT : STANDING_HEIGHT);
		int tick = getBurrowTick();
		// Digging-in tick t becomes 60 - t, so the surfacing depth equals the dug depth: tick 5
		// (0.25 deep) becomes 55, and (60 - 55) / 20 = 0.25. Later ticks, including dormancy, jump
		// to 41.
		field_70180_af.func_75692_b(26, (byte)(tick < 20 ? 60 - tick : 41));
		// Long cooldown after any emergence.
		burrowCooldown = 400;
	}

	@Override
	public void func_70612_e(float strafe, float forward)
	{
		// Dormant, emerging or cocoon-emerging bodies do not move at all.
		if (isDormant() || isUndergroundEmerging() || emergence.active()) {
			field_70159_w = field_70181_x = field_70179_y = 0D;
			return;
		}
		if (!field_70170_p.field_72995_K && GeminiSpawning.canAct(this, 1))
		{
			// Surface locomotion ticks first; if it controls the body, the strafe and forward
			// input is dropped.
			if (!isLeaping()) locomotion.tick();
			if (locomotion.controlsMovement()) strafe = forward = 0F;
		}
		if (isLeaping())
		{
			// A leap windup freezes all motion; an airborne leap runs physics without input.
			if (!isLeapAirborne()) { field_70159_w = field_70181_x = field_70179_y = 0D; }
			super.func_70612_e(0F, 0F);
		}
		else if (isBurrowing() || isGrabbing() || isProbing() || getHuntState() == BANG)
		{
			// Burrowing, grabbing, probing or BANG keep vertical motion so gravity still applies,
			// but cancel horizontal motion and input.
			field_70159_w = field_70179_y = 0D;
			super.func_70612_e(0F, 0F);
		}
		else super.func_70612_e(strafe, forward);
		if (!field_70170_p.field_72995_K)
		{
			// After physics, hand over to the leap controller or the surface locomotion.
			if (isLeaping()) controller.afterLeapPhysics();
			else locomotion.afterPhysics();
		}
	}

	@Override
	public void func_70071_h_()
	{
		if (!field_70170_p.field_72995_K && configurationRevision != GeminiConfig.revision)
		{
			this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(GeminiConfig.woodcrawlerDetectionRange);
			configurationRevision = GeminiConfig.revision;
		}
		// Captured before any change this tick so getProboscisEnd can interpolate.
		previousProbeLength = field_70180_af.func_111145_d(28);
		if (!field_70170_p.field_72995_K)
		{
			// First tick after a load: a standing body that collides but whose crawling box is
			// clear crouches, with blends snapped so it does not animate.
			if (checkLoadedClearance)
			{
				checkLoadedClearance = false;
				// A body loaded inside a low space crouches if the crawling box fits.
				if (!isCrouching() && !field_70170_p.func_72945_a(this, field_70121_D).isEmpty() &&
					field_70170_p.func_72945_a(this, AxisAlignedBB.func_72330_a(field_70121_D.field_72340_a, field_70121_D.field_72338_b, field_70121_D.field_72339_c, field_70121_D.field_72336_d, field_70121_D.field_72338_b + CRAWLING_HEIGHT, field_70121_D.field_72334_f)).isEmpty())
				{
					setCrouching(true);
					prevCrouchBlend = 1F;
					crouchBlend = 1F;
				}
			}
			// Unable to act, or peaceful: everything held is released, probe and grab cleared,
			// state reset to wander and motion stopped; the rest of the tick, including the base
			// update, is skipped.
			if (!GeminiSpawning.canAct(this, 1) || field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL)
			{
				if (capture.active()) capture.release();
				resetHunting();
				field_70180_af.func_75692_b(31, (byte)0);
				field_70180_af.func_75692_b(28, 0F);
				captureState(CaptureState.IDLE);
				setHuntState(WANDER);
				setClimbing(false);
				field_70159_w = field_70181_x = field_70179_y = 0D;
				return;
			}
			if (strikeCooldown > 0) strikeCooldown--;
			if (defenseCooldown > 0) defenseCooldown--;
			if (burrowCooldown > 0) burrowCooldown--;
			// Order: emergence, locomotion body prep, environment (skipped during emergence),
			// probe, grab, burrow, then the carry.
			emergence.tick();
			locomotion.prepareBody();
			if (!emergence.active()) tickEnvironment();
			tickProbe();
			tickGrab();
			tickBurrow();
			if (capture.active()) capture.tick();
			if (func_110143_aJ() <= 0 && hasCapturedVillager())
			{
				// Release the victim on death.
				releaseCapturedVillager();
			}
			// Every 20 held ticks a cocoon is tried with progress capped at the configured
			// conversion time; success clears the held snapshot.
			if (func_110143_aJ() > 0 && hasCapturedVillager() && ++captiveTicks % 20 == 0)
			{
				if (EntityWoodcrawlerCocoon.place(this, capturedVillager, field_70165_t, field_70163_u, field_70161_v,
					Math.min(captiveTicks, GeminiConfig.woodcrawlerConversionSeconds * 20), fakePersonConversion) != null)
				{
					clearCapture();
					resetHunting();
					captureState(CaptureState.RECOVERING);
				}
				// Give the victim back if no cocoon could be placed in time.
				else if (captiveTicks >= 200) releaseCapturedVillager();
			}
			// Busy states step on: 20 ticks placing, 20 converting, 40 recovering, then one
			// RETURN_TO_HUNT tick that resets the hunt and goes IDLE.
			if (isCaptureBusy())
			{
				captureStateTicks++;
				if (captureState == CaptureState.PLACING_CONVERSION_NEST && captureStateTicks >= 20)
					captureState(CaptureState.CONVERTING_VICTIM);
				else if (captureState == CaptureState.CONVERTING_VICTIM && captureStateTicks >= 20)
					captureState(CaptureState.RECOVERING);
				else if (captureState == CaptureState.RECOVERING && captureStateTicks >= 40)
					captureState(CaptureState.RETURN_TO_HUNT);
				else if (captureState == CaptureState.RETURN_TO_HUNT)
				{
					resetHunting();
					captureState(CaptureState.IDLE);
				}
			}
		}
		prevClimbBlend = climbBlend; prevCrouchBlend = crouchBlend;
		prevStalkBlend = stalkBlend; prevLeapBlend = leapBlend; prevSurfaceRoll = surfaceRoll;
		// Roll turns toward 180 on a ceiling and 0 elsewhere, at most 18 degrees per tick, so a
		// full flip takes 10 ticks.
		surfaceRoll += MathHelper.func_76131_a((getSurfaceFace() == 1 ? 180F : 0F) - surfaceRoll, -18F, 18F);
		// Leap pose is -0.35 while airborne, else the windup bits divided by 10.
		float leapPose = isLeapAirborne() ? -0.35F : (field_70180_af.func_75683_a(21) >> 1 & 15) / 10F;
		// Blends approach their targets by fixed fractions each tick: leap 45%, climb 20%, crouch
		// 25%, stalk 15%.
		leapBlend += (leapPose - leapBlend) * 0.45F;
		// The climb blend ignores ceilings, which the roll shows instead.
		climbBlend += ((func_70617_f_() && getSurfaceFace() != 1 ? 1F : 0F) - climbBlend) * 0.2F;
		crouchBlend += ((isCrouching() ? 1F : 0F) - crouchBlend) * 0.25F;
		stalkBlend += ((getHuntState()==STALK?1F:0F)-stalkBlend)*0.15F;
		prevBurrowDepth = burrowDepth;
		int burrowTick = getBurrowTick();
		// Depth is 0 at the surface, rises to 1 by tick 20, stays 1 underground, falls back to 0
		// by tick 60, and is 1 at 70 or 71.
		burrowDepth = burrowTick >= 70 ? 1F : burrowTick == 0 ? 0F :
			MathHelper.func_76131_a(burrowTick <= 20 ? burrowTick / 20F : burrowTick <= 40 ? 1F : (60 - burrowTick) / 20F, 0F, 1F);
		// The client rebuilds its box from the watched pose each tick.
		if (field_70170_p.field_72995_K)
			resizeBody(!isDormant() && !isCrouching() ? BODY_WIDTH : CRAWLING_WIDTH, isDormant() ? 0.3F : isCrouching() ? CRAWLING_HEIGHT : STANDING_HEIGHT);
		// Dust from the block below while digging in or out.
		if (field_70170_p.field_72995_K && isBurrowing() && !isDormant() && !isUndergroundEmerging() && field_70173_aa % 6 == 0)
		{
			int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70163_u - 0.05D), z = MathHelper.func_76128_c(field_70161_v);
			// Particle name built from the ground block's id and metadata.
			String dust = "blockcrack_" + Block.func_149682_b(field_70170_p.func_147439_a(x, y, z)) + "_" + field_70170_p.func_72805_g(x, y, z);
			for (int i = 0; i < 2; i++) field_70170_p.func_72869_a(dust, field_70165_t + (field_70146_Z.nextDouble() - 0.5D) * 0.8D, field_70163_u + 0.1D,
				field_70161_v + (field_70146_Z.nextDouble() - 0.5D) * 0.8D, 0D, 0.04D, 0D);
		}
		prevTravelPhase = travelPhase;
		super.func_70071_h_();
		// Keep the carried victim in place after the body has moved.
		if (!field_70170_p.field_72995_K && capture.active()) capture.position();
		// Walk phase advances by twice the horizontal distance moved this tick, capped at 1.5
		// blocks, and holds while burrowing.
		double traveledX = field_70165_t - field_70169_q, traveledZ = field_70161_v - field_70166_s;
		if (!isBurrowing()) travelPhase += (float)Math.min(1.5D, Math.sqrt(traveledX * traveledX + traveledZ * traveledZ)) * 2F;
	}

	public boolean releaseCapturedVillager()
	{
		// Returns true when there is nothing to release or on the client; false leaves the
		// snapshot held for a later try.
		if (field_70170_p.field_72995_K || capturedVillager == null) return true;
		// Builds from a copy, so later attempts start from the same stored data.
		Entity restored = EntityList.func_75615_a((NBTTagCompound)capturedVillager.func_74737_b(), field_70170_p);
		// A snapshot that no longer makes a villager cannot be released.
		if (!(restored instanceof EntityVillager)) return false;
		// Tries the crawler's own spot, then a 5 by 5 grid with 0.8-block spacing: i = 7 is offset
		// (0, -0.8).
		for (int i = 0; i < 25; i++)
		{
			// Try the carrier's position first, then a 5x5 grid around it.
			double x = field_70165_t + (i == 0 ? 0 : ((i % 5) - 2) * 0.8D);
			double z = field_70161_v + (i == 0 ? 0 : ((i / 5) - 2) * 0.8D);
			// Each spot must be loaded, collision-free and accepted by the world's spawn.
			restored.func_70012_b(x, field_70163_u + 0.1D, z, field_70177_z, 0F);
			if (field_70170_p.func_72899_e(MathHelper.func_76128_c(x), MathHelper.func_76128_c(field_70163_u), MathHelper.func_76128_c(z)) &&
				field_70170_p.func_72945_a(restored, restored.field_70121_D).isEmpty() &&
				field_70170_p.func_72838_d(restored))
			{
				clearCapture();
				resetHunting();
				captureState(CaptureState.RECOVERING);
				return true;
			}
		}
		return false;
	}

	private void clearCapture()
	{
		capturedVillager = null;
		captiveTicks = 0;
		// Also resets the conversion roll so the next captive rolls again.
		fakePersonConversion = 0;
		field_70180_af.func_75692_b(22, (byte)0);
	}

	public boolean shouldConvertToFakePerson()
	{
		if (field_70170_p.field_72995_K || !hasCapturedVillager() || captiveTicks < GeminiConfig.woodcrawlerConversionSeconds * 20 || !GeminiSpawning.canAct(this, 1)) return false;
		// Rolled once per captive against the configured chance and remembered, so later calls
		// agree.
		if (fakePersonConversion == 0) fakePersonConversion = field_70146_Z.nextFloat() < GeminiConfig.fakePersonConversionChance ? (byte)1 : (byte)2;
		return fakePersonConversion == 1;
	}

	@Override
	public void func_70106_y()
	{
		// Server: drop any carry first; then a held villager that cannot be put back keeps the
		// crawler alive this call.
		if (!field_70170_p.field_72995_K && capture != null && capture.active()) capture.release();
		// Stay in the world while a held villager cannot be released.
		if (!field_70170_p.field_72995_K && hasCapturedVillager() && !releaseCapturedVillager()) return;
		if (!field_70170_p.field_72995_K && controller != null) controller.func_75251_c();
		// Proboscis segment entities die with the body.
		for (EntityWoodcrawlerProboscis part : proboscisParts)
			if (part != null) part.func_70106_y();
		super.func_70106_y();
	}

	@Override
	protected boolean func_70692_ba()
	{
		// Never despawn while holding a victim or burrowing.
		return !capture.active() && !hasCapturedVillager() && !isBurrowing();
	}

	@Override
	public boolean func_70601_bi()
	{
		// Needs both spawning checks and the base check.
		return WoodcrawlerSpawning.canSpawn(field_70170_p, this) && WoodcrawlerSpawning.isForest(field_70170_p,
			MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70161_v)) && super.func_70601_bi();
	}
	/**
	 * At most one per chunk in a spawn pass.
	 */
	@Override
	public int func_70641_bl(){return 1;}
	/**
	 * Arthropod, so arthropod-specific damage bonuses apply.
	 */
	@Override
	public EnumCreatureAttribute func_70668_bt(){return EnumCreatureAttribute.ARTHROPOD;}
	/**
	 * Silent: no ambient, hurt or death sounds, and no step sound.
	 */
	@Override protected String func_70639_aQ(){return null;}
	@Override protected String func_70621_aR(){return null;}
	@Override protected String func_70673_aS(){return null;}
	@Override protected void func_145780_a(int x, int y, int z, Block block){}
	/**
	 * Eyes at 78% of current height: about 4.37 standing and 1.40 crouched.
	 */
	@Override
	public float func_70047_e(){return field_70131_O * 0.78F;}

	@Override
	public boolean func_70097_a(DamageSource source, float amount)
	{
		// Only void damage reaches an emerging or dormant crawler.
		if (isUndergroundEmerging() && source != DamageSource.field_76380_i) return false;
		if (isDormant() && source != DamageSource.field_76380_i)
		{
			// Only explosions wake a dormant crawler.
			if (!field_70170_p.field_72995_K && source.func_94541_c()) { disturbanceTicks = 200; emerge(); }
			return false;
		}
		// Fire damage is multiplied by 1.75 before anything else.
		if (source.func_76347_k()) amount *= 1.75F;
		if (source.func_76364_f() instanceof EntityBulletBaseNT)
		{
			EntityBulletBaseNT bullet = (EntityBulletBaseNT)source.func_76364_f();
			if (bullet.getConfig() != null && "weapon.elecGun.glass_cannon.uv".equals(bullet.getConfig().modeName))
			{
				// UV rounds hit twice as hard and count as ultraviolet exposure from the shot's origin.
				amount *= 2F;
				receiveUltraviolet(bullet.field_70165_t - bullet.field_70159_w, bullet.field_70161_v - bullet.field_70179_y);
			}
		}
		// Damage from other IGeminiCreature entities, client calls and crawlers unable to act do
		// nothing; the rest only proceeds if the base class accepted the damage.
		if (!field_70170_p.field_72995_K && !(source.func_76346_g() instanceof IGeminiCreature) && GeminiSpawning.canAct(this, 1) && super.func_70097_a(source, amount))
		{
			// The carry helper hears about every accepted hit.
			if (capture.active()) capture.damage(source.func_76346_g(), amount);
			// A defensive probe ignores hits until it has taken enough damage from others.
			boolean defended = defensiveProbe && isProbing() &&
				field_70180_af.func_75683_a(31) != 3;
			// The probe's own target hitting back only stops the crawler's motion; others add to
			// defenseDamage.
			if (defended && source.func_76346_g() == strikeTarget)
			{
				field_70179_y = field_70181_x = field_70159_w = 0D;
			}
			if (defended && source.func_76346_g() != strikeTarget) defenseDamage += amount;
			// Hits end the probe or grab unless a defensive probe still holds or the feeding
			// victim struck.
			if (!defended || harmfulUltraviolet() || defenseDamage >= 10F)
			{
				if (!resistsCaptiveHit(source))
				{
					if (isProbing()) retractProbe();
					else endGrab();
				}
			}
			// The AI task is told about the attacker under the same rule.
			if (source.func_76346_g() instanceof EntityLivingBase &&
				(!defended || harmfulUltraviolet() || defenseDamage >= 10F))
				controller.onAttacked((EntityLivingBase)source.func_76346_g());
			// Direct player melee: the source entity is the player and the hit is not a
			// projectile.
			if (source.func_76346_g() instanceof EntityPlayer && source.func_76364_f() == source.func_76346_g() && !source.func_76352_a())
			{
				EntityPlayer player = (EntityPlayer)source.func_76346_g();
				if (func_70068_e(player) <= 9D)
				{
					if (field_70173_aa - lastMeleeTick > 50 || !player.func_110124_au().equals(meleeAttacker)) {
						meleeHits = criticalHits = 0;
					}
					lastMeleeTick = field_70173_aa; meleeAttacker = player.func_110124_au();
					meleeHits++;
					// Vanilla critical-hit criteria.
					if (player.field_70143_R > 0F && !player.field_70122_E && !player.func_70617_f_() &&
						!player.func_70090_H() && !player.func_70644_a(Potion.field_76440_q) &&
						player.field_70154_o == null) criticalHits++;
					// A defensive probe needs no carry, no running defence, zero cooldown and no
					// ultraviolet.
					if (!capture.active() && !defended && defenseCooldown == 0 && !harmfulUltraviolet() &&
						(meleeHits >= 3 || criticalHits >= 2) && beginDefensiveProbe(player)) {
						field_70159_w = field_70181_x = field_70179_y = 0D;
						func_85030_a("mob.spider.say", 0.8F, 0.6F);
					}
				}
			}
			// Any accepted hit disturbs for 200 ticks, blocking shelter seeking and waking
			// dormancy.
			disturbanceTicks = 200;
			// Damage cuts a burrow short.
			int tick = getBurrowTick();
			// A daytime burrow surfaces at once; an ordinary one still digging or travelling is
			// mirrored to surfacing as emerge does it, tick 12 becoming 48.
			if (daytimeBurrow) emerge();
			else if (!emergence.active() && tick > 0 && tick <= 40) field_70180_af.func_75692_b(26, (byte)(tick <= 20 ? 60 - tick : 41));
			return true;
		}
		return false;
	}

	@Override
	public void func_70014_b(NBTTagCompound nbt)
	{
		super.func_70014_b(nbt);
		// Capture helper state is written first, then a copy of the held snapshot.
		capture.write(nbt);
		if (capturedVillager != null) nbt.func_74782_a("WoodcrawlerCaptive", capturedVillager.func_74737_b());
		nbt.func_74768_a("WoodcrawlerCaptiveTicks", captiveTicks);
		nbt.func_74774_a("FakePersonConversion", fakePersonConversion);
		nbt.func_74778_a("CaptureState", captureState.name());
		nbt.func_74768_a("WoodcrawlerGrabCooldown", strikeCooldown);
		nbt.func_74768_a("WoodcrawlerBurrowCooldown", burrowCooldown);
		nbt.func_74757_a("WoodcrawlerCrouching", isCrouching());
		nbt.func_74757_a("WoodcrawlerDayBurrow", daytimeBurrow);
		nbt.func_74768_a("WoodcrawlerBurrowTick", getBurrowTick());
		nbt.func_74768_a("WoodcrawlerDisturbed", disturbanceTicks);
		locomotion.write(nbt);
		controller.writeLeap(nbt);
		emergence.write(nbt);
	}

	@Override
	public void func_70037_a(NBTTagCompound nbt)
	{
		super.func_70037_a(nbt);
		// Clearance is checked on the first server tick.
		loadedFromNBT = true;
		checkLoadedClearance = true;
		capturedVillager = nbt.func_150297_b("WoodcrawlerCaptive", 10) ? nbt.func_74775_l("WoodcrawlerCaptive") : null;
		// Loads with clamps: captive ticks 0..600, conversion roll 0..2, strike cooldown 20..72,
		// burrow cooldown 100..400, disturbance 0..200.
		captiveTicks = Math.max(0, Math.min(600, nbt.func_74762_e("WoodcrawlerCaptiveTicks")));
		fakePersonConversion = (byte)Math.max(0, Math.min(2, nbt.func_74771_c("FakePersonConversion")));
		field_70180_af.func_75692_b(22, (byte)(hasCapturedVillager() ? 1 : 0));
		// A held villager or any saved capture state resumes as RECOVERING; only a save with
		// neither starts IDLE.
		captureState = !hasCapturedVillager() && !nbt.func_150297_b("CaptureState", 8) ? CaptureState.IDLE : CaptureState.RECOVERING;
		captureStateTicks = 0;
		strikeCooldown = Math.max(20, Math.min(72, nbt.func_74762_e("WoodcrawlerGrabCooldown")));
		burrowCooldown = Math.max(100, Math.min(400, nbt.func_74762_e("WoodcrawlerBurrowCooldown")));
		// Grabs never survive a reload; slot 26 resets unless a daytime burrow is restored.
		endGrab();
		field_70180_af.func_75692_b(26, (byte)0);
		if (nbt.func_74767_n("WoodcrawlerCrouching"))
		{
			setCrouching(true);
			prevCrouchBlend = 1F;
			crouchBlend = 1F;
		}
		daytimeBurrow = nbt.func_74767_n("WoodcrawlerDayBurrow");
		if (daytimeBurrow)
		{
			// Daytime burrow ticks clamp to 1..70; tick 70 also restores the dormant box and full
			// depth.
			int tick = MathHelper.func_76125_a(nbt.func_74762_e("WoodcrawlerBurrowTick"), 1, 70);
			field_70180_af.func_75692_b(26, (byte)tick);
			if (tick == 70) resizeBody(CRAWLING_WIDTH, 0.3F);
			// Depth for ticks past 20 follows (60 - t) / 20 clamped, so 30 gives 1 and 50 gives
			// 0.5.
			burrowDepth = prevBurrowDepth = tick == 70 ? 1F : MathHelper.func_76131_a(tick <= 20 ? tick / 20F : (60 - tick) / 20F, 0F, 1F);
		}
		disturbanceTicks = MathHelper.func_76125_a(nbt.func_74762_e("WoodcrawlerDisturbed"), 0, 200);
		locomotion.read(nbt);
		controller.readLeap(nbt);
		emergence.read(nbt);
		// An active emergence overrides the daytime burrow, clearance check and capture state just
		// restored.
		if (emergence.active())
		{
			daytimeBurrow = false;
			checkLoadedClearance = false;
			captureState = CaptureState.IDLE;
		}
		// The capture helper reads last, after all other state is restored.
		capture.read(nbt);
	}
}
