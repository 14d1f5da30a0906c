/*
 * Server-side missile entity whose missile type sits in a synced data-watcher slot and whose
 * motion is set each tick from a planned route instead of free flight. The constructor and NBT
 * loading set the route through beginFlight and configureRoute. Each server tick then either
 * splits into separate warheads once travel ends, or sets motion through planNextStep before the
 * base class moves the entity. Impact hands the payload the definition's power, while separation
 * spawns EntityMIRV warheads ringed around the target and broadcasts a status byte that the client
 * draws as a smoke burst. Launch point, tick and flags are saved, and the other route values are
 * recomputed on load.
 */
package com.selnera.entity.missile;

import com.selnera.config.BombConfig;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.MissileDefinition;
import com.selnera.items.weapon.MissilePayload;
import com.selnera.main.MainRegistry;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

/**
 * Synced missile entity driven by a {@link MissileDefinition}, following a
 * planned flight path and optionally separating into multiple warheads.
 */
public class EntityRosterMissile extends EntityMissileBaseNT {

	/**
	 * Slot 4 holds the definition id as an int and slot 5 the cold-launch flag as a byte; both
	 * must differ from the base class slots, and slot 3 is used below as the launch facing.
	 */
	private static final int WATCHER_MISSILE_ID = 4;
	private static final int WATCHER_COLD_LAUNCH = 5;
	/**
	 * Status byte sent through the world's entity-state broadcast and handled on the client in
	 * func_70103_a.
	 */
	private static final byte SEPARATION_EFFECT = 19;
	private static final int COLD_LAUNCH_TICKS = 8;

	private boolean siloPayload;
	private int warheadCount;
	private boolean payloadReleased;
	private boolean plannedFlight;
	private boolean skipLaunch;
	private int flightTick;
	private double launchX;
	private double launchY;
	private double launchZ;
	/**
	 * These three are derived by configureRoute and are not written to NBT.
	 */
	private int travelTicks;
	private double arrivalY;
	private double arcHeight;

	public EntityRosterMissile(World world) {
		super(world);
	}

	public EntityRosterMissile(World world, float startX, float startY, float startZ, int targetX, int targetZ, MissileDefinition missile) {
		super(world, startX, startY, startZ, targetX, targetZ);
		// The definition must be written before setWarheadCount, which reads it back from the
		// watcher to decide isCluster.
		this.setDefinition(missile);
		this.setWarheadCount(missile.warheadCount(world));
		// Health grows with generation: ordinal 2 gives 35 + 20 = 55.
		this.health = 35 + missile.generation.ordinal() * 10;
		this.beginFlight(missile, false);
		this.updateColdLaunch(missile.classification);
		// Chunk coordinates use floor then shift: x = -17.3 floors to -18, and -18 >> 4 = -2.
		this.loadNeighboringChunks(MathHelper.func_76128_c(this.field_70165_t) >> 4, MathHelper.func_76128_c(this.field_70161_v) >> 4);
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		this.field_70180_af.func_75682_a(WATCHER_MISSILE_ID, 0);
		this.field_70180_af.func_75682_a(WATCHER_COLD_LAUNCH, (byte) 0);
	}

	public MissileDefinition getDefinition() {
		return MissileDefinition.byId(this.field_70180_af.func_75679_c(WATCHER_MISSILE_ID));
	}

	private void setDefinition(MissileDefinition missile) {
		this.field_70180_af.func_75692_b(WATCHER_MISSILE_ID, missile == null ? 0 : missile.id);
	}

	private void setWarheadCount(int count) {
		this.warheadCount = count;
		MissileDefinition missile = getDefinition();
		// At this point only a single cluster warhead counts as a cluster; the tick loop also
		// waits until travel ends.
		this.isCluster = count == 1 && missile != null && missile.payload == MissilePayload.CLUSTER;
	}

	public void useSiloPayload() {
		this.siloPayload = true;
	}

	@Override
	public void func_70071_h_() {
		if (!this.field_70170_p.field_72995_K) {
			MissileDefinition missile = getDefinition();
			// A missing definition, a released payload or falling below y -8 ends tracking and
			// skips the base tick entirely.
			if (missile == null || this.payloadReleased || this.field_70163_u < -8.0) {
				finishTrackedFlight(this);
				return;
			}
			if (this.plannedFlight) {
				MissileDefinition.Classification profile = missile.classification;
				// Resumed flights have no lift phase, so travel starts at tick 1.
				int liftTicks = this.skipLaunch ? 0 : profile.launchTicks;
				// With launchTicks 40 and travelTicks 100, a three-warhead missile separates at
				// flightTick 140, while a single warhead flies on into descent.
				if (this.flightTick >= liftTicks + this.travelTicks && this.warheadCount > 1) {
					releasePayload(missile);
					return;
				}
				// Runs before planNextStep increments flightTick, so the flag reflects the
				// previous tick count.
				updateColdLaunch(profile);
				this.isCluster = this.warheadCount == 1 && missile.payload == MissilePayload.CLUSTER && this.flightTick >= liftTicks + this.travelTicks;
				planNextStep(profile, liftTicks);
				// Prepares the chunk at the position the new motion will reach.
				prepareFlightChunk(this.field_70165_t + this.field_70159_w, this.field_70161_v + this.field_70179_y);
			}
		}
		super.func_70071_h_();
	}

	private void beginFlight(MissileDefinition missile, boolean resume) {
		this.plannedFlight = true;
		this.skipLaunch = resume;
		this.flightTick = 0;
		this.launchX = this.field_70165_t;
		this.launchY = this.field_70163_u;
		this.launchZ = this.field_70161_v;
		this.velocity = 1.0D;
		this.decelY = 0.0D;
		this.accelXZ = 0.0D;
		configureRoute(missile);
	}

	private void configureRoute(MissileDefinition missile) {
		MissileDefinition.Classification profile = missile.classification;
		double launchRange = Math.hypot((this.targetX + 0.5D) - this.launchX, (this.targetZ + 0.5D) - this.launchZ);
		// Speed is floored at 1, so a zero or tiny speed cannot blow up the tick count.
		double speed = Math.max(1.0D, missile.flightSpeed * profile.travelSpeed);
		// A range of 300 at speed 3 gives 100 ticks; short hops still take at least 20.
		this.travelTicks = Math.max(20, (int) Math.ceil(launchRange / speed));
		// Arrival height never drops below launch height and is capped at 272, or at 240 with half
		// the lift when resuming.
		this.arrivalY = this.skipLaunch
				? Math.max(this.launchY, Math.min(240.0D, this.launchY + profile.arrivalLift * 0.5D))
				: Math.max(this.launchY, Math.min(272.0D, this.launchY + profile.arrivalLift));
		// The arc peak adds a distance-scaled share of at most 96 blocks on top of arcLift.
		this.arcHeight = profile.arcLift + Math.min(96.0D, launchRange * profile.distanceLift);
	}

	/** Sets the motion for the next tick: vertical lift, then an arced glide to the target, then a straight descent. */
	private void planNextStep(MissileDefinition.Classification profile, int liftTicks) {
		// Pre-increment, so the first call works on tick 1.
		int tick = ++this.flightTick;
		if (tick <= liftTicks) {
			// Here liftTicks is at least 1 because tick ≥ 1, so the division is safe; the climb is
			// quadratic, reaching a quarter of launchLift at the halfway point.
			double progress = (double) tick / (double) liftTicks;
			double climbHeight = profile.launchLift * progress * progress;
			this.field_70179_y = 0.0D;
			this.field_70159_w = 0.0D;
			// Motion is the gap between the target height and the current height, so one
			// base-class move lands exactly on the curve.
			this.field_70181_x = this.launchY + climbHeight - this.field_70163_u;
		}
		else if (tick <= liftTicks + this.travelTicks) {
			double progress = (double) (tick - liftTicks) / (double) this.travelTicks;
			// The glide starts from the top of the lift column, or from launch height when the
			// lift was skipped.
			double baseY = this.launchY + (this.skipLaunch ? 0.0D : profile.launchLift);
			// The sine is zero at both ends and peaks at progress 0.5, where it adds the full
			// arcHeight.
			double arc = this.arcHeight * Math.sin(Math.PI * progress);
			double nextX = this.launchX + (((double) this.targetX + 0.5D) - this.launchX) * progress;
			double nextY = baseY + (this.arrivalY - baseY) * progress + arc;
			double nextZ = this.launchZ + (((double) this.targetZ + 0.5D) - this.launchZ) * progress;
			this.field_70159_w = nextX - this.field_70165_t;
			this.field_70181_x = nextY - this.field_70163_u;
			this.field_70179_y = nextZ - this.field_70161_v;
		}
		else {
			this.field_70179_y = 0.0D;
			this.field_70159_w = 0.0D;
			// After travel the missile drops straight down at descentSpeed until a block hit
			// triggers onImpact.
			this.field_70181_x = -profile.descentSpeed;
		}
	}

	private void updateColdLaunch(MissileDefinition.Classification profile) {
		// Only SLBMs cold-launch, only on a fresh launch, and only during the first 8 flight
		// ticks.
		boolean coldLaunch = profile == MissileDefinition.Classification.SLBM && !this.skipLaunch && this.flightTick < COLD_LAUNCH_TICKS;
		this.field_70180_af.func_75692_b(WATCHER_COLD_LAUNCH, (byte) (coldLaunch ? 1 : 0));
	}

	@Override
	protected void spawnContrail() {
		// While the flag is set, the client emits a slowly sinking cloud instead of the normal
		// contrail.
		if (this.field_70180_af.func_75683_a(WATCHER_COLD_LAUNCH) != 0) {
			this.field_70170_p.func_72869_a("cloud", this.field_70165_t, this.field_70163_u, this.field_70161_v, 0.0D, -0.10D, 0.0D);
			return;
		}
		super.spawnContrail();
	}

	@Override
	protected float getContrailScale() {
		MissileDefinition missile = getDefinition();
		if (missile == null)
			return 1.0F;
		switch (missile.classification) {
			case HYPERSONIC:
				return 0.60F;
			case CRUISE:
				return 0.35F;
			case ICBM:
			case SLBM:
				return 1.40F;
			default:
				return 1.0F;
		}
	}

	@Override
	protected double getFlightSpeed() {
		if (this.plannedFlight) {
			// Planned flights report 1, since planNextStep already sets the full per-tick
			// displacement.
			return 1.0D;
		}
		MissileDefinition missile = getDefinition();
		return missile == null ? super.getFlightSpeed() : missile.flightSpeed;
	}

	@Override
	protected float getFlightYaw() {
		if (!this.plannedFlight) {
			return super.getFlightYaw();
		}

		// The yaw stays fixed for the whole planned flight: atan2(dx, dz) from the launch point to
		// the target block centre, in degrees.
		return (float) (Math.atan2(((double) this.targetX + 0.5D) - this.launchX, ((double) this.targetZ + 0.5D) - this.launchZ) * 180.0D / Math.PI);
	}

	@Override
	public ItemStack getMissileItemForInfo() {
		MissileDefinition missile = getDefinition();
		return missile == null ? null : missile.missileStack();
	}

	@Override
	public String getUnlocalizedName() {
		MissileDefinition missile = getDefinition();
		return missile == null ? super.getUnlocalizedName() : missile.translationKey() + ".name";
	}


	@Override
	protected void onImpact(MovingObjectPosition hit) {
		// Only block hits detonate; the entity is moved to the exact hit point first.
		if (hit.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK) {
			func_70107_b(hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c);
			onImpact();
		}
	}

	@Override
	public void onImpact() {
		MissileDefinition missile = getDefinition();
		// The payloadReleased check keeps a carrier that has already separated from also
		// detonating.
		if (this.field_70170_p.field_72995_K || missile == null || this.field_70128_L || this.payloadReleased)
			return;
		finishTrackedFlight(this);
		missile.payload.impact(this, missile.impactPower(this.siloPayload), missile.hasExtraFallout(this.siloPayload));
	}

	private void releasePayload(MissileDefinition missile) {
		// Set first, so the next tick takes the early exit even if a spawn below fails.
		this.payloadReleased = true;
		if (BombConfig.mirvSeparationEffects) {
			this.field_70170_p.func_72960_a(this, SEPARATION_EFFECT);
		}
		finishTrackedFlight(this);

		int power = MissilePayload.separatedPower(missile.impactPower(this.siloPayload), this.warheadCount);
		boolean extraFallout = missile.hasExtraFallout(this.siloPayload);
		// A random offset rotates the whole ring of aim points.
		double bus = this.field_70146_Z.nextDouble() * Math.PI * 2.0D;
		for (int i = 0; i < this.warheadCount; i++) {
			// Warheads are spaced evenly and alternate between the outer (0.85) and inner (0.62)
			// radius: four warheads land at bus, bus+90°, bus+180° and bus+270°.
			double angle = bus + (Math.PI * 2.0D * i / this.warheadCount);
			double radiusFactor = i % 2 == 0 ? 0.85D : 0.62D;
			double radius = BombConfig.mirvImpactRadius * radiusFactor;
			EntityMIRV warhead = new EntityMIRV(this.field_70170_p,
					this.field_70165_t, this.field_70163_u, this.field_70161_v,
					this.targetX + 0.5D + Math.cos(angle) * radius, this.targetZ + 0.5D + Math.sin(angle) * radius,
					missile.payload, power, extraFallout, i);
			// A warhead the world refuses to spawn is marked dead.
			if (!this.field_70170_p.func_72838_d(warhead)) {
				warhead.func_70106_y();
			}
		}
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void func_70103_a(byte state) {
		// Any other status byte falls through to the base handling.
		if (state != SEPARATION_EFFECT) {
			super.func_70103_a(state);
			return;
		}
		NBTTagCompound data = new NBTTagCompound();
		data.func_74778_a("type", "smoke");
		data.func_74778_a("mode", "radial");
		data.func_74768_a("count", 18);
		data.func_74780_a("posX", this.field_70165_t);
		data.func_74780_a("posY", this.field_70163_u);
		data.func_74780_a("posZ", this.field_70161_v);
		MainRegistry.proxy.effectNT(data);
	}

	@Override
	public void cluster() {
		// A cluster trigger detonates this carrier through the normal impact path.
		onImpact();
	}

	@Override
	public List<ItemStack> getDebris() {
		MissileDefinition missile = getDefinition();
		if (missile == null) {
			return Collections.emptyList();
		}
		// Debris scales with generation: ordinal 0 drops one hull item and two steel plates.
		int tier = missile.generation.ordinal() + 1;
		return Arrays.asList(new ItemStack(missile.hullMaterial(), tier),
				new ItemStack(ModItems.plate_steel, tier * 2));
	}

	@Override
	public ItemStack getDebrisRareDrop() {
		return getDefinition() == null ? null : new ItemStack(getDefinition().warhead());
	}

	@Override
	public void func_70014_b(NBTTagCompound nbt) {
		super.func_70014_b(nbt);
		MissileDefinition missile = getDefinition();
		if (missile != null) {
			nbt.func_74778_a("missile", missile.key);
		}
		nbt.func_74757_a("siloPayload", this.siloPayload);
		nbt.func_74768_a("warheadCount", this.warheadCount);
		nbt.func_74757_a("payloadReleased", this.payloadReleased);
		nbt.func_74757_a("plannedFlight", this.plannedFlight);
		// Route state is saved only for planned flights; the rest is rebuilt by configureRoute on
		// load.
		if (this.plannedFlight) {
			nbt.func_74757_a("skipLaunch", this.skipLaunch);
			nbt.func_74768_a("flightTick", this.flightTick);
			nbt.func_74780_a("launchX", this.launchX);
			nbt.func_74780_a("launchY", this.launchY);
			nbt.func_74780_a("launchZ", this.launchZ);
		}
		nbt.func_74768_a("missileHealth", this.health);
		// Copies watcher slot 3 as the launch facing so it survives a reload.
		nbt.func_74774_a("launchFacing", this.field_70180_af.func_75683_a(3));
	}

	@Override
	public void func_70037_a(NBTTagCompound nbt) {
		super.func_70037_a(nbt);
		MissileDefinition missile = MissileDefinition.byName(nbt.func_74779_i("missile"));
		setDefinition(missile);
		this.siloPayload = nbt.func_74767_n("siloPayload");
		// Type 99 matches any numeric tag, so saves without the key keep the current defaults.
		if (nbt.func_150297_b("missileHealth", 99)) {
			this.health = nbt.func_74762_e("missileHealth");
		}
		if (nbt.func_150297_b("launchFacing", 99)) {
			this.field_70180_af.func_75692_b(3, nbt.func_74771_c("launchFacing"));
		}
		// With an unknown definition, only health and facing are restored; warhead and flight
		// state stay at their defaults.
		if (missile == null) {
			return;
		}

		// A stored count is clamped to [min(1, capacity), capacity], so a capacity of 0 forces 0;
		// without the key, the definition picks the count.
		setWarheadCount(nbt.func_150297_b("warheadCount", 99)
				? MathHelper.func_76125_a(nbt.func_74762_e("warheadCount"),
				Math.min(1, missile.payloadCapacity), missile.payloadCapacity)
				: missile.warheadCount(this.field_70170_p));
		this.payloadReleased = nbt.func_74767_n("payloadReleased");
		this.plannedFlight = nbt.func_74767_n("plannedFlight");
		if (this.plannedFlight) {
			this.skipLaunch = nbt.func_74767_n("skipLaunch");
			this.flightTick = nbt.func_74762_e("flightTick");
			this.launchX = nbt.func_74769_h("launchX");
			this.launchY = nbt.func_74769_h("launchY");
			this.launchZ = nbt.func_74769_h("launchZ");
			configureRoute(missile);
		} else if (this.warheadCount > 1 && !this.payloadReleased) {
			beginFlight(missile, true);
		}
		// Refreshes the synced cold-launch flag from the restored tick.
		if (this.plannedFlight) {
			updateColdLaunch(missile.classification);
		}
	}
}
