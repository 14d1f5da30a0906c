/*
 * Runs a hovering light entity as a state machine on the server, with the client only smoothing
 * its position and glow. func_70071_h_ dispatches on the mode() value: OBSERVE can hide from a
 * watching player or turn to LURE, LURE claims prey through the shared encounter and switches to
 * HUNT, and HUNT attaches the prey and becomes HARVEST. Any abort goes through retreat into
 * ASCEND, which either removes the entity or returns to OBSERVE. begin resets the shared timers
 * and goal, so a caller that wants a target must call waypoint after it. All movement passes
 * through fly, moveIfClear and clear.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.handler.GeminiCaptures;
import com.selnera.handler.restraint.Restraints;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiLights;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;

public final class EntityGeminiLight extends Entity {

	public static final int OBSERVE = 0;
	public static final int LURE = 1;
	public static final int HUNT = 2;
	public static final int HARVEST = 3;
	public static final int ASCEND = 4;
	public static final int HIDDEN = 5;

	/**
	 * Slot indices under which func_70088_a registers the values that mode(), variant() and
	 * captiveId() read back.
	 */
	private static final int MODE = 16;
	private static final int VARIANT = 17;
	private static final int CAPTIVE = 18;

	private GeminiLights.Encounter encounter;
	private Vec3 home;
	private Vec3 goal;
	private EntityLivingBase prey;
	private UUID lastFailedPrey;
	private int stateSince;
	private int decisionAt;
	/**
	 * Until field_70173_aa reaches this value, eligiblePrey rejects the entity whose UUID is
	 * lastFailedPrey.
	 */
	private int failedUntil;
	private int blockedTicks;
	private boolean leaving;
	private boolean vanished;
	/**
	 * Only func_70097_a lowers this, and reaching zero or below removes the light.
	 */
	private float health = 8F;
	private double gripY;
	private int interpolation;
	private double clientX;
	private double clientY;
	private double clientZ;
	private float glow;
	private float prevGlow;

	/**
	 * This constructor leaves encounter null, so the first server update removes the entity.
	 */
	public EntityGeminiLight(World world) {
		super(world);
		func_70105_a(0.7F, 0.7F);
		field_70178_ae = true;
	}

	public EntityGeminiLight(World world, GeminiLights.Encounter encounter, Vec3 home) {
		this(world);
		this.encounter = encounter;
		this.home = home;
		func_70107_b(home.field_72450_a, home.field_72448_b, home.field_72449_c);
		// The low three bits hold nextInt(8) and the bit worth 8 marks the harvest kind, for
		// example 5 | 8 = 13.
		field_70180_af.func_75692_b(VARIANT, (byte) (field_70146_Z.nextInt(8) | (encounter.kind == GeminiLights.Kind.HARVEST ? 8 : 0)));
		// The first OBSERVE decision comes when field_70173_aa reaches a value from 95 to 224.
		decisionAt = 95 + field_70146_Z.nextInt(130);
	}

	@Override
	protected void func_70088_a() {
		field_70180_af.func_75682_a(MODE, (byte) OBSERVE);
		field_70180_af.func_75682_a(VARIANT, (byte) 0);
		field_70180_af.func_75682_a(CAPTIVE, -1);
	}

	public int mode() { return field_70180_af.func_75683_a(MODE); }
	public int variant() { return field_70180_af.func_75683_a(VARIANT); }
	public int captiveId() { return field_70180_af.func_75679_c(CAPTIVE); }
	public float glow(float partialTicks) { return prevGlow + (glow - prevGlow) * partialTicks; }
	private boolean isHarvest() { return encounter.kind == GeminiLights.Kind.HARVEST; }

	/**
	 * Clears goal, so the caller sets the next waypoint after this call; calling waypoint first
	 * would lose it.
	 */
	private void begin(int mode, int duration) {
		field_70180_af.func_75692_b(MODE, (byte) mode);
		stateSince = field_70173_aa;
		decisionAt = field_70173_aa + duration;
		blockedTicks = 0;
		goal = null;
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if (field_70170_p.field_72995_K) {
			// Each pass covers 1/interpolation of the remaining gap, so with 3 the light covers a
			// third, then half of the rest, then lands on the stored target.
			if (interpolation > 0) {
				func_70107_b(field_70165_t + (clientX - field_70165_t) / interpolation, field_70163_u + (clientY - field_70163_u) / interpolation,
						field_70161_v + (clientZ - field_70161_v) / interpolation);
				interpolation--;
			}
			prevGlow = glow;
			int mode = mode();
			float target = mode == HIDDEN ? 0F : mode == HARVEST ? 1F : mode == HUNT ? 0.84F : mode == LURE ? 0.64F : 0.46F;
			// Eases 16% toward the mode's target each pass, so from 0 toward 1 it reads 0.16, then
			// 0.2944.
			glow += (target - glow) * 0.16F;
			return;
		}
		if (encounter == null || field_70128_L) {
			func_70106_y();
			return;
		}

		int mode = mode();
		// Adding func_145782_y() spreads the one-in-20 slow passes across lights, so they don't
		// all scan at once.
		boolean slowTick = (field_70173_aa + func_145782_y()) % 20 == 0;
		if (mode == OBSERVE) observe(slowTick);
		else if (mode == LURE) lure(slowTick);
		else if (mode == HUNT) hunt();
		else if (mode == HARVEST) harvest();
		else if (mode == ASCEND) ascend();
		else if (mode == HIDDEN && field_70173_aa >= decisionAt) begin(OBSERVE, 24 + field_70146_Z.nextInt(30));
		else if (mode != HIDDEN) func_70106_y();
	}

	/** Hover at long range and vanish while watched. */
	private void observe(boolean slowTick) {
		// vanished is never cleared, so a light hides at most once, and only with a one-in-six
		// chance on a slow pass.
		if (slowTick && field_70173_aa >= 80 && !vanished && field_70146_Z.nextInt(6) == 0) {
			EntityPlayer observer = observer();
			if (observer != null && watching(observer)) {
				vanished = true;
				begin(HIDDEN, 30 + field_70146_Z.nextInt(70));
				return;
			}
		}

		if (field_70173_aa >= decisionAt) {
			EntityPlayer observer = observer();
			// Harvest encounters always move on to LURE, while others do so with a one-in-three
			// chance.
			if (isHarvest() || field_70146_Z.nextInt(3) == 0) {
				begin(LURE, 265 + field_70146_Z.nextInt(126));
				lureWaypoint(observer);
				return;
			}
			decisionAt = field_70173_aa + 40 + field_70146_Z.nextInt(80);
			if (field_70146_Z.nextInt(3) == 0) goal = null;
			else if (observer != null) {
				double x = field_70165_t - observer.field_70165_t;
				double z = field_70161_v - observer.field_70161_v;
				// Rescales the horizontal offset from the observer to 35 to 49 blocks; a light 70
				// blocks out with 40 drawn gets scale 40/70 and a point 40 blocks away along the
				// same bearing.
				double scale = (35D + field_70146_Z.nextInt(15)) / Math.max(1D, Math.sqrt(x * x + z * z));
				waypoint(observer.field_70165_t + x * scale + offset(8D), observer.field_70161_v + z * scale + offset(8D), 34 + field_70146_Z.nextInt(28));
			} else {
				// With no observer, the point lies 55% or 85% of the way from the encounter centre
				// toward home, jittered by up to 10 blocks.
				double normalFraction = field_70146_Z.nextBoolean() ? 0.55D : 0.85D;
				waypoint(encounter.x + (home.field_72450_a - encounter.x) * normalFraction + offset(10D),
						encounter.z + (home.field_72449_c - encounter.z) * normalFraction + offset(10D), 35 + field_70146_Z.nextInt(23));
			}
		}
		if (!fly(0.3D)) goal = null;
	}

	private void lureWaypoint(EntityPlayer observer) {
		if (isHarvest()) {
			// A factor of 1.15 to 1.42 puts the point past home, so with home 20 blocks east of
			// centre and 1.2 drawn, it lands 24 blocks east.
			double out = 1.15D + field_70146_Z.nextDouble() * 0.27D;
			waypoint(encounter.x + (home.field_72450_a - encounter.x) * out,
					encounter.z + (home.field_72449_c - encounter.z) * out, 7 + field_70146_Z.nextInt(9));
		} else if (observer != null) {
			waypoint(observer.field_70165_t + offset(17D), observer.field_70161_v + offset(17D), 7 + field_70146_Z.nextInt(8));
		} else {
			waypoint((home.field_72450_a + encounter.x) * 0.5D + offset(9D),
					(home.field_72449_c + encounter.z) * 0.5D + offset(9D), 9 + field_70146_Z.nextInt(8));
		}
	}

	/** Drift about and claim the nearest valid prey, scanning at most once a second. */
	private void lure(boolean slowTick) {
		if (field_70173_aa >= decisionAt) { retreat(false); return; }
		// Waits 35 after the mode starts before the first scan.
		if (slowTick && field_70173_aa - stateSince >= 35) {
			EntityLivingBase found = findPrey();
			if (found != null) {
				// A non-harvest light gives up with a one-in-seven chance when it finds prey; a
				// failed claim just keeps it drifting.
				if (isHarvest() || field_70146_Z.nextInt(7) != 0) {
					if (encounter.claim(found, this)) {
						prey = found;
						// With lightsMovementSpeed 0.4 the hunt lasts 260 + 40 = 300.
						begin(HUNT, 260 + (int) (16F / GeminiConfig.lightsMovementSpeed));
						return;
					}
				} else { retreat(false); return; }
			}
		}
		if (fly(0.72D)) blockedTicks = 0;
		else if (++blockedTicks >= 12) retreat(false);
	}

	private void hunt() {
		int range = huntingRange();
		// Leash is range + 12 horizontally, so a range of 48 aborts past 60 blocks, and the full
		// eligibility check runs only every fifth value of field_70173_aa.
		if (field_70173_aa >= decisionAt || prey == null || prey.field_70170_p != field_70170_p || !prey.func_70089_S()
				|| horizontalSq(prey.field_70165_t, prey.field_70161_v) > (range + 12D) * (range + 12D)
				|| (field_70173_aa % 5 == 0 && !eligiblePrey(prey))) { retreat(false); return; }
		double targetY = prey.field_70121_D.field_72337_e + 0.85D;
		double horizontal = (prey.field_70165_t - field_70165_t) * (prey.field_70165_t - field_70165_t) + (prey.field_70161_v - field_70161_v) * (prey.field_70161_v - field_70161_v);
		// While more than 3 blocks away horizontally, the goal stays at least 5 above the target
		// point and at most 0.16 below the light, so it keeps height until close.
		goal = Vec3.func_72443_a(prey.field_70165_t,
				horizontal > 9D ? Math.max(targetY + 5D, field_70163_u - 0.16D) : targetY, prey.field_70161_v);
		double distance = (prey.field_70165_t - field_70165_t) * (prey.field_70165_t - field_70165_t) + (targetY - field_70163_u) * (targetY - field_70163_u)
				+ (prey.field_70161_v - field_70161_v) * (prey.field_70161_v - field_70161_v);
		// Capture needs to be within 1.7 blocks, a clear sight line, 2.1 blocks of free space
		// above the prey's feet, and a successful attach, whose failure callback later sends the
		// light away.
		if (distance < 1.7D * 1.7D && eligiblePrey(prey) && clearLine(field_70165_t, field_70163_u + 0.35D, field_70161_v,
				prey.field_70165_t, prey.field_70121_D.field_72337_e - 0.12D, prey.field_70161_v)
				&& liftClear(prey, prey.field_70163_u + 2.1D)
				&& GeminiCaptures.attach(this, prey, false, reason -> retreat(true))) {
			encounter.captured(prey);
			gripY = prey.field_70163_u;
			begin(HARVEST, 76);
			// Publishes the captive's id; release writes -1 back.
			field_70180_af.func_75692_b(CAPTIVE, prey.func_145782_y());
			field_70170_p.func_72956_a(this, "hbm:gemini.iris_rumble", 0.8F, isHarvest() ? 0.56F : 0.8F);
			return;
		}
		if (!fly(1.45D)) { if (++blockedTicks >= 12) retreat(false); } else blockedTicks = 0;
	}

	private void harvest() {
		EntityLivingBase captive = prey;
		if (captive == null || !GeminiCaptures.valid(this, captive) || captive instanceof EntityPlayer
				&& ((EntityPlayer) captive).field_71075_bZ.field_75102_a) { retreat(true); return; }
		int t = field_70173_aa - stateSince;
		// The rise lasts 25 and the lowering runs from 48 to 76, matching the 76 given to begin,
		// so the deadline arrives as the lowering ends.
		double amount = t < 25 ? GeminiCaptures.liftProgress(t, 25)
				: 1D - GeminiCaptures.liftProgress(t - 48, 28);
		double liftedY = gripY + 2.1D * amount;
		if (!liftClear(captive, liftedY)) { retreat(true); return; }
		GeminiCaptures.position(captive, captive.field_70165_t, liftedY, captive.field_70161_v);
		// Keeps the light 1.1 above the captive's box top while it lifts.
		double airY = captive.field_70121_D.field_72337_e + 1.1D;
		if (!clear(field_70121_D.func_72321_a(0D, airY - field_70163_u, 0D))) { retreat(true); return; }
		func_70107_b(field_70165_t, airY, field_70161_v);
		// Damage lands exactly once, at 42, and only when the configured amount is positive.
		if (t == 42 && GeminiConfig.lightsHarvestDamage > 0F) {
			captive.func_70097_a(new EntityDamageSource("geminiHarvest", this), GeminiConfig.lightsHarvestDamage);
		}
		if (field_70173_aa >= decisionAt) retreat(true);
	}

	private boolean liftClear(EntityLivingBase captive, double y) {
		return clear(captive.field_70121_D.func_72321_a(0D, y - captive.field_70163_u, 0D));
	}

	private void retreat(boolean leaveWorld) {
		// Only an aborted hunt marks the prey, blocking it for 220.
		if (mode() == HUNT && prey != null) {
			lastFailedPrey = prey.func_110124_au();
			failedUntil = field_70173_aa + 220;
		}
		release();
		leaving = leaveWorld;
		// Leaving climbs to 66 above the height from func_72976_f with a 100 deadline; staying
		// climbs to 47 with 170.
		begin(ASCEND, leaveWorld ? 100 : 170);
		waypoint(field_70165_t, field_70161_v, leaveWorld ? 66D : 47D);
	}

	private void ascend() {
		if (goal == null || func_70092_e(goal.field_72450_a, goal.field_72448_b, goal.field_72449_c) < 0.5D || field_70173_aa >= decisionAt) {
			if (leaving) func_70106_y();
			else begin(OBSERVE, 55 + field_70146_Z.nextInt(65));
		} else if (fly(1.25D)) blockedTicks = 0;
		else if (++blockedTicks >= 6) {
			blockedTicks = 0;
			waypoint(field_70165_t + offset(6D), field_70161_v + offset(6D), 48D);
		}
	}

	/**
	 * Ignored when the light is dead or already leaving.
	 */
	public void depart() { if (!field_70128_L && !leaving) retreat(true); }

	private void release() {
		if (prey == null) return;
		// Releases the capture before relinquishing the claim, then clears prey and the published
		// captive id.
		GeminiCaptures.release(this, prey);
		encounter.relinquish(prey, this);
		prey = null;
		field_70180_af.func_75692_b(CAPTIVE, -1);
	}

	@Override
	public void func_70106_y() {
		// Releases only when field_72995_K is false, before the removal itself.
		if (!field_70170_p.field_72995_K) release();
		super.func_70106_y();
	}

	/**
	 * Hidden or dead lights report false, which also makes func_70097_a ignore them.
	 */
	@Override public boolean func_70067_L() { return !field_70128_L && mode() != HIDDEN; }

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		// Rejects sources whose func_76346_g() is null and amounts that are not positive, and the
		// negated comparison also rejects NaN.
		if (field_70170_p.field_72995_K || !func_70067_L() || func_85032_ar() || source.func_76346_g() == null || !(amount > 0F))
			return false;
		health -= amount;
		if (health <= 0F) func_70106_y();
		else if (mode() == HARVEST) retreat(true);
		else if (mode() == HUNT || mode() == LURE) retreat(false);
		return true;
	}

	private EntityPlayer observer() {
		EntityPlayer best = null;
		// Starts at the squared detection range, so a range of 64 admits horizontal squared
		// distances below 4096.
		double nearest = (double) GeminiConfig.lightsDetectionRange * GeminiConfig.lightsDetectionRange;
		for (Object object : field_70170_p.field_73010_i) {
			EntityPlayer player = (EntityPlayer) object;
			double distance = horizontalSq(player.field_70165_t, player.field_70161_v);
			if (distance < nearest && Math.abs(player.field_70163_u - field_70163_u) < 100D && player.func_70089_S()
					&& !(player instanceof FakePlayer) && GeminiLights.exposed(player)) { nearest = distance; best = player; }
		}
		return best;
	}

	private boolean watching(EntityPlayer player) {
		double eye = player.field_70163_u + player.func_70047_e();
		Vec3 toLight = Vec3.func_72443_a(field_70165_t - player.field_70165_t, field_70163_u + 0.35D - eye, field_70161_v - player.field_70161_v).func_72432_b();
		// The dot product against the normalized direction must reach 0.997, a narrow cone, and
		// the sight line must be unobstructed.
		return player.func_70040_Z().func_72430_b(toLight) >= 0.997D
				&& clearLine(player.field_70165_t, eye, player.field_70161_v, field_70165_t, field_70163_u + 0.35D, field_70161_v);
	}

	private EntityLivingBase findPrey() {
		int range = huntingRange();
		double nearest = (double) range * range;
		EntityLivingBase best = null;
		for (Object object : field_70170_p.field_73010_i) {
			EntityPlayer candidate = (EntityPlayer) object;
			double d = horizontalSq(candidate.field_70165_t, candidate.field_70161_v);
			if (d <= nearest && eligiblePrey(candidate)) { nearest = d; best = candidate; }
		}
		// Any eligible player in range wins over every animal or villager.
		if (best != null) return best;
		int animalRange = Math.min(26, range);
		nearest = (double) animalRange * animalRange;
		// Searches at most 26 blocks sideways, from 62 below (never below 0) to 12 above.
		AxisAlignedBB box = AxisAlignedBB.func_72330_a(field_70165_t - animalRange, Math.max(0D, field_70163_u - 62D),
				field_70161_v - animalRange, field_70165_t + animalRange, field_70163_u + 12D, field_70161_v + animalRange);
		int examined = 0;
		for (Object object : field_70170_p.func_72872_a(EntityLivingBase.class, box)) {
			EntityLivingBase candidate = (EntityLivingBase) object;
			if (!(candidate instanceof EntityAnimal) && !(candidate instanceof EntityVillager)) continue;
			double d = horizontalSq(candidate.field_70165_t, candidate.field_70161_v);
			if (d <= nearest && eligiblePrey(candidate)) { nearest = d; best = candidate; }
			// Only animals and villagers reach this counter, so at most 48 of them are examined.
			if (++examined >= 48) break;
		}
		return best;
	}

	private boolean eligiblePrey(EntityLivingBase entity) {
		if (entity.field_70170_p != field_70170_p || !entity.func_70089_S() || !entity.field_70175_ag
				|| entity.field_70154_o != null || entity.field_70153_n != null || entity instanceof IGeminiCreature
				|| entity instanceof IBossDisplayData || entity.field_70130_N > 2F || entity.field_70131_O > 3F
				|| Math.abs(entity.field_70163_u - field_70163_u) > 75D || entity.field_70121_D.field_72337_e + 4D >= field_70170_p.func_72940_L())
			return false;
		if (entity instanceof EntityPlayer && (((EntityPlayer) entity).field_71075_bZ.field_75102_a
				|| ((EntityPlayer) entity).func_70608_bn() || entity instanceof FakePlayer)) return false;
		double dx = entity.field_70165_t - encounter.x;
		double dz = entity.field_70161_v - encounter.z;
		// Candidates must stay within 112 blocks of the encounter centre, below the 116 that
		// waypoint allows.
		return dx * dx + dz * dz <= 112D * 112D && (field_70173_aa >= failedUntil
				|| !entity.func_110124_au().equals(lastFailedPrey)) && encounter.available(entity, this)
				&& GeminiCaptures.available(entity) && !Restraints.blocked(entity)
				&& !entity.getEntityData().func_74764_b("MockeryCaptor") && GeminiLights.exposed(entity);
	}

	/**
	 * Hunting never reaches further than detection.
	 */
	private static int huntingRange() { return Math.min(GeminiConfig.lightsHuntingRange, GeminiConfig.lightsDetectionRange); }
	private double horizontalSq(double x, double z) { double dx = x - field_70165_t; double dz = z - field_70161_v; return dx * dx + dz * dz; }
	private double offset(double range) { return (field_70146_Z.nextDouble() * 2D - 1D) * range; }

	private void waypoint(double x, double z, double above) {
		int bx = MathHelper.func_76128_c(x); int bz = MathHelper.func_76128_c(z);
		double dx = x - encounter.x; double dz = z - encounter.z;
		// A rejected point leaves goal unchanged, which right after begin means null, so fly
		// reports success and the light holds still.
		if (dx * dx + dz * dz > 116D * 116D || !field_70170_p.func_72863_F().func_73149_a(bx >> 4, bz >> 4)) return;
		// Caps the height at 2 below func_72940_L().
		double preferred = Math.min(field_70170_p.func_72940_L() - 2D, field_70170_p.func_72976_f(bx, bz) + above);
		goal = Vec3.func_72443_a(x, preferred, z);
	}

	/** Falls back to a straight climb when the direct step is blocked. */
	private boolean fly(double speedScale) {
		if (goal == null) return true;
		double dx = goal.field_72450_a - field_70165_t; double dy = goal.field_72448_b - field_70163_u; double dz = goal.field_72449_c - field_70161_v;
		double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (distance < 0.04D) return true;
		// Moves speedScale × lightsMovementSpeed per pass, or exactly onto the goal when closer;
		// at speed 0.4 and scale 1.45 that is 0.58, so from 10 away the step is 0.058.
		double step = Math.min(1D, GeminiConfig.lightsMovementSpeed * speedScale / distance);
		if (moveIfClear(dx * step, dy * step, dz * step)) return true;
		// The straight climb is tried only while more than 0.5 blocks away horizontally.
		return dx * dx + dz * dz > 0.25D && moveIfClear(0D, GeminiConfig.lightsMovementSpeed, 0D);
	}

	private boolean moveIfClear(double dx, double dy, double dz) {
		int nx = MathHelper.func_76128_c(field_70165_t + dx); int nz = MathHelper.func_76128_c(field_70161_v + dz);
		// Compares the floored target's coordinates shifted right by 4 with field_70176_ah and
		// field_70164_aj, and only such a crossing triggers the func_72873_a check with radius 32.
		boolean enteringChunk = ((nx >> 4) != field_70176_ah || (nz >> 4) != field_70164_aj);
		if (Math.abs(nx) >= 29_999_984 || Math.abs(nz) >= 29_999_984 || enteringChunk
				&& !field_70170_p.func_72873_a(nx, MathHelper.func_76128_c(field_70163_u + dy), nz, 32)
				|| !clear(field_70121_D.func_72321_a(dx, dy, dz))) return false;
		func_70107_b(field_70165_t + dx, field_70163_u + dy, field_70161_v + dz);
		return true;
	}

	private boolean clear(AxisAlignedBB box) {
		// The box must sit between 0 and func_72940_L(), pass GardenerNests.loaded when widened by
		// 1 on x and z, return no boxes from func_147461_a, and fail func_72953_d.
		return box.field_72338_b >= 0D && box.field_72337_e < field_70170_p.func_72940_L()
				&& GardenerNests.loaded(field_70170_p, box.func_72314_b(1D, 0D, 1D))
				&& field_70170_p.func_147461_a(box).isEmpty()
				&& !field_70170_p.func_72953_d(box);
	}

	private boolean clearLine(double x1, double y1, double z1, double x2, double y2, double z2) {
		if (!GardenerNests.loaded(field_70170_p, AxisAlignedBB.func_72330_a(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2),
				Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2)))) return false;
		// The segment counts as clear only when the ray trace returns null.
		MovingObjectPosition blockHit = field_70170_p.func_147447_a(Vec3.func_72443_a(x1, y1, z1),
				Vec3.func_72443_a(x2, y2, z2), false, true, false);
		return blockHit == null;
	}

	/**
	 * Reading saved data removes the light, and writing stores nothing.
	 */
	@Override protected void func_70037_a(NBTTagCompound nbt) { func_70106_y(); }
	@Override protected void func_70014_b(NBTTagCompound nbt) {}
	@Override public boolean func_70039_c(NBTTagCompound nbt) { return false; }
	@Override public int func_70070_b(float partialTicks) { return 0xF000F0; }
	/**
	 * Accepts a value below 192 × 192 = 36864.
	 */
	@Override public boolean func_70112_a(double distance) { return distance < 192D * 192D; }
	@Override public void func_70056_a(double x, double y, double z, float yaw, float pitch, int delay) {
		// func_71071_h_ consumes these over the next three passes.
		clientX = x; clientY = y; clientZ = z; interpolation = 3;
	}
}
