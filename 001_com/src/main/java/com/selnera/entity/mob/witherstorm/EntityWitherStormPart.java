/*
 * A boss's head or tentacle as its own entity, bound to an EntityWitherStorm by parentId and by a
 * slot in watched data: slots 0 to 2 are heads and 3 to 12 are tentacle segments. Each tick with
 * field_72995_K set, the part eases toward synced positions, snaps to boss.partPosition where
 * posed, and refreshes its bounds. Otherwise it checks its slot and parent, retires itself when
 * the boss marks the slot inactive, and moves tentacles through followParent, which also aims
 * heads, using skullAim while a skull shot winds up. Damage is forwarded to the boss, and the
 * mouth, eye and skull path helpers all derive world points from the same head yaw, pitch and
 * pivot height.
 */
package com.selnera.entity.mob.witherstorm;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class EntityWitherStormPart extends Entity {
	/**
	 * Mouth offsets in head model units, multiplied by skullMouthScale; the STORM pair applies to
	 * transformed heads, the WITHER pair to command or untransformed heads.
	 */
	private static final double STORM_MOUTH_Y = 0.3125D;
	private static final double STORM_MOUTH_Z = -0.9375D;
	private static final double WITHER_MOUTH_Y = -0.125D;
	private static final double WITHER_MOUTH_Z = -0.5D;
	/**
	 * Survives saving, and is how parent() finds the boss again through WitherStormEncounters when
	 * the cached reference is lost.
	 */
	public UUID parentId;
	/**
	 * Cached only; parent() replaces it whenever it is dead, in another world or at an unloaded
	 * position.
	 */
	public EntityWitherStorm parent;
	final WitherStormTentacle tentacle = new WitherStormTentacle(this);
	private int parentChunkX;
	private int parentChunkZ;
	/**
	 * Starts at Long.MIN_VALUE so the first followParent call never matches the world time.
	 */
	private long lastFollowTick = Long.MIN_VALUE;
	/**
	 * Set by func_70056_a and counted down each tick; each tick moves 1/remaining of the gap, so
	 * with 3 the part covers a third, then half the rest, then lands exactly on nextX, nextY and
	 * nextZ.
	 */
	private int interpolationTicks;
	private double nextX;
	private double nextY;
	private double nextZ;
	private float nextYaw;
	private float nextPitch;

	public EntityWitherStormPart(World world) {
		super(world);
		this.field_70145_X = true;
		this.field_70178_ae = true;
		this.field_70158_ak = true;
		this.func_70105_a(2.0F, 2.0F);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public boolean func_145770_h(double x, double y, double z) {
		EntityWitherStorm boss = this.parent();
		// With no resolved boss the part renders at no position; otherwise the boss's own answer
		// decides.
		return boss != null && boss.func_145770_h(x, y, z);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public boolean func_70112_a(double distance) {
		EntityWitherStorm boss = this.parent();
		if(boss == null)
			return false;
		// distance is compared with the square of range, which is the boss's visibilityDistance
		// plus this part's distance from the boss; with 64 and a part 10 away, the limit is 74
		// squared, 5476.
		double range = boss.visibilityDistance() + boss.func_70032_d(this);
		return distance <= range * range;
	}

	@Override
	protected void func_70088_a() {
		// Index 20 holds the boss's func_145782_y for lookup, 21 the slot as a byte, 22 the part
		// scale starting at 0.35, and 23 the skull winding flag; WitherStormTentacle.init then
		// registers its own entries.
		this.field_70180_af.func_75682_a(20, 0);
		this.field_70180_af.func_75682_a(21, (byte)0);
		this.field_70180_af.func_75682_a(22, 0.35F);
		this.field_70180_af.func_75682_a(23, (byte)0);
		WitherStormTentacle.init(this);
	}

	public int slot() {
		return this.field_70180_af.func_75683_a(21);
	}

	public float scale() {
		return this.field_70180_af.func_111145_d(22);
	}

	public boolean skullWindingUp() {
		return this.field_70180_af.func_75683_a(23) != 0;
	}

	void setSkullWindingUp(boolean windingUp) {
		this.field_70180_af.func_75692_b(23, (byte)(windingUp ? 1 : 0));
	}

	/**
	 * Sets the parent, copies the boss identity and storm scale into watched data, and stores the
	 * slot cast to a byte.
	 */
	public void attach(EntityWitherStorm boss, int slot, UUID id) {
		this.parent = boss;
		this.parentId = boss.func_110124_au();
		// A supplied id is assigned to field_96093_i; null means a new part.
		if(id != null)
			this.field_96093_i = id;
		this.field_70180_af.func_75692_b(20, boss.func_145782_y());
		this.field_70180_af.func_75692_b(21, (byte)slot);
		this.field_70180_af.func_75692_b(22, boss.getStormScale());
		// Only new tentacle parts run emerge, so reattaching a known part does not restart it.
		if(slot >= 3 && id == null)
			this.tentacle.emerge();
	}

	public EntityWitherStorm parent() {
		// The boss is looked up by the entity number in index 20 and rejected if it is not an
		// EntityWitherStorm or has field_70128_L set; nothing is cached on this path.
		if(this.field_70170_p.field_72995_K) {
			Entity e = this.field_70170_p.func_73045_a(this.field_70180_af.func_75679_c(20));
			return e instanceof EntityWitherStorm && !e.field_70128_L ? (EntityWitherStorm)e : null;
		}
		// The cached parent is kept only while it is alive, in this world and at a loaded
		// position; otherwise the encounter registry is asked again with parentId, which may give
		// null.
		if(this.parent == null || this.parent.field_70128_L || this.parent.field_70170_p != this.field_70170_p || !WitherStormMath.loaded(this.field_70170_p, this.parent.field_70165_t, this.parent.field_70161_v)) {
			Entity e = WitherStormEncounters.get(this.field_70170_p).find(this.parentId, this.field_70170_p);
			this.parent = e instanceof EntityWitherStorm ? (EntityWitherStorm)e : null;
		}
		return this.parent;
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if(this.field_70170_p.field_72995_K) {
			if(this.interpolationTicks > 0) {
				// Post-decrement: steps takes the count before it drops, so the final step divides
				// by 1 and reaches the target.
				double steps = this.interpolationTicks--;
				this.func_70107_b(this.field_70165_t + (this.nextX - this.field_70165_t) / steps, this.field_70163_u + (this.nextY - this.field_70163_u) / steps, this.field_70161_v + (this.nextZ - this.field_70161_v) / steps);
				this.field_70177_z = (float)(this.field_70177_z + MathHelper.func_76142_g(this.nextYaw - this.field_70177_z) / steps);
				this.field_70125_A = (float)(this.field_70125_A + (this.nextPitch - this.field_70125_A) / steps);
			}
			EntityWitherStorm boss = this.parent();
			// Inactive slots skip placement and bounds entirely; with no boss, the part still
			// refreshes its bounds at its own position.
			if(boss == null || boss.isPartActive(this.slot())) {
				if(boss != null)
					boss.trackClientPart(this);
				if(boss == null || this.slot() >= 3 && !boss.getStage().hasPosedTentacles()) {
					// Unposed tentacle parts keep their synced position.
				} else {
					// Heads, and tentacles in posed stages, snap to the boss's computed slot
					// position every tick, overriding the eased position.
					Vec3 position = boss.partPosition(this.slot());
					this.func_70107_b(position.field_72450_a, position.field_72448_b, position.field_72449_c);
				}
				this.updateBounds(boss);
				return;
			}
			return;
		}
		// A slot outside 0 to 12, or no parentId, can belong to no boss, so the part is removed at
		// once.
		if(this.slot() < 0 || this.slot() > 12 || this.parentId == null) {
			this.func_70106_y();
			return;
		}
		EntityWitherStorm boss = this.parent();
		if(boss != null && boss.func_70089_S()) {
			// Heads are not moved here; only tentacle slots follow in this tick, and the
			// lastFollowTick guard stops a second followParent call in the same tick from
			// repeating the work.
			if(!boss.isPartActive(this.slot()))
				boss.retirePart(this);
			else if(this.slot() >= 3)
				this.followParent();
		} else {
			// Once field_70173_aa passes 100, a part whose parentId is no longer in the encounter
			// registry is removed; before then, or while the encounter still exists, it waits for
			// the boss.
			this.parent = null;
			if(this.field_70173_aa > 100 && !WitherStormEncounters.get(this.field_70170_p).contains(this.parentId))
				this.func_70106_y();
		}
	}

	public void followParent() {
		EntityWitherStorm boss = this.parent();
		if(boss == null)
			return;
		long tick = this.field_70170_p.func_82737_E();
		// The world time guard runs the method at most once per tick per part, and never when
		// field_72995_K is set.
		if(this.field_70170_p.field_72995_K || this.lastFollowTick == tick)
			return;
		this.lastFollowTick = tick;
		// Rewriting indices 20 and 22 keeps the boss number and storm scale current for watchers.
		this.field_70180_af.func_75692_b(20, boss.func_145782_y());
		this.field_70180_af.func_75692_b(22, boss.getStormScale());
		Vec3 position = boss.partPosition(this.slot());
		// If the target point is unloaded, the part skips moving, aiming and bounds;
		// lastFollowTick is already set, so the next attempt waits for the next tick.
		if(!WitherStormMath.loaded(this.field_70170_p, position.field_72450_a, position.field_72449_c))
			return;
		this.func_70107_b(position.field_72450_a, position.field_72448_b, position.field_72449_c);
		// Records the boss's chunk by shifting func_76128_c of its coordinates right by 4, so -18
		// gives -2 and 35 gives 2; these values are only saved and loaded.
		this.parentChunkX = MathHelper.func_76128_c(boss.field_70165_t) >> 4;
		this.parentChunkZ = MathHelper.func_76128_c(boss.field_70161_v) >> 4;
		if(this.slot() < 3) {
			Entity target = this.field_70170_p.func_73045_a(boss.headTarget(this.slot()));
			// A shot aim is tried only when the boss's winding skull target is this head's own
			// target and is targetable; skullAim can still return null for out-of-range angles.
			Vec3 shotAim = boss.windingUpSkullTarget(this.slot()) == target && WitherStormMath.targetable(target, this.field_70170_p) ? this.skullAim(target, boss) : null;
			float yaw = boss.field_70177_z;
			// Shallow heads rest at a slight tilt.
			float pitch = boss.getStage().hasShallowHeads() ? -12.0F : 0.0F;
			if(shotAim != null) {
				yaw = (float)shotAim.field_72450_a;
				pitch = (float)shotAim.field_72448_b;
			} else if(WitherStormMath.targetable(target, this.field_70170_p)) {
				Vec3 aim = WitherStormMath.targetPoint(target, 1.0F);
				double dx = aim.field_72450_a - this.field_70165_t;
				double dz = aim.field_72449_c - this.field_70161_v;
				double dy = aim.field_72448_b - (this.field_70163_u + this.headPivotHeight(boss));
				double horizontal = Math.sqrt(dx * dx + dz * dz);
				// Yaw is atan2(dx, -dz) in degrees: a target with dx zero and dz negative gives 0,
				// and one with dx positive and dz zero gives 90; a target straight above or below
				// keeps the current yaw.
				yaw = horizontal < 0.001D ? this.field_70177_z : (float)(Math.atan2(dx, -dz) * 180.0D / Math.PI);
				// Pitch is measured from the head pivot, not the part position: dy 10 and
				// horizontal 10 give 45 degrees.
				pitch = (float)(Math.atan2(dy, horizontal) * 180.0D / Math.PI);
				// Transformed heads subtract asin of eye height over range, so the eye above the
				// pivot lines up; the ratio is capped at 0.95 and range floored at 0.01 to keep
				// asin defined and avoid division by zero.
				if(boss.headTransformed(this.slot())) {
					double eyeHeight = boss.getStage().eyeY() * boss.headModelScale(this.slot(), 0.0F, this.scale());
					double range = Math.sqrt(horizontal * horizontal + dy * dy);
					pitch -= (float)(Math.asin(Math.min(0.95D, eyeHeight / Math.max(0.01D, range))) * 180.0D / Math.PI);
				}
			}
			// Normal tracking turns slowly; a pending skull shot turns fast.
			float turn = shotAim == null ? 0.12F : 0.65F;
			// Command heads ease freely toward the aim; others work within 48 degrees of the body
			// yaw and a pitch of -72 to 10 before easing, so they stay inside those limits.
			if(this.isCommandHead(boss)) {
				this.field_70177_z += MathHelper.func_76142_g(yaw - this.field_70177_z) * turn;
				this.field_70125_A += (pitch - this.field_70125_A) * turn;
			} else {
				float currentYaw = limitStormYaw(boss.field_70177_z, this.field_70177_z);
				this.field_70177_z = currentYaw + (limitStormYaw(boss.field_70177_z, yaw) - currentYaw) * turn;
				float currentPitch = limitStormPitch(this.field_70125_A);
				this.field_70125_A = currentPitch + (limitStormPitch(pitch) - currentPitch) * turn;
			}
		}
		this.updateBounds(boss);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void func_70056_a(double x, double y, double z, float yaw, float pitch, int ticks) {
		this.nextX = x;
		this.nextY = y;
		this.nextZ = z;
		this.nextYaw = yaw;
		this.nextPitch = pitch;
		// At least one step is stored, so the tick's division by steps never uses zero.
		this.interpolationTicks = Math.max(1, ticks);
	}

	/**
	 * True only when the boss is resolved, the part is alive and loaded, and func_70092_e to the
	 * expected slot position is below 4.0.
	 */
	public boolean ready() {
		EntityWitherStorm boss = this.parent();
		if(boss == null || this.field_70128_L)
			return false;
		Vec3 expected = boss.partPosition(this.slot());
		return WitherStormMath.loaded(this.field_70170_p, this.field_70165_t, this.field_70161_v) && this.func_70092_e(expected.field_72450_a, expected.field_72448_b, expected.field_72449_c) < 4.0D;
	}

	/**
	 * Keeps yaw within 48 degrees either side of bodyYaw, measured on the func_76142_g difference,
	 * so the result is always relative to the body.
	 */
	private static float limitStormYaw(float bodyYaw, float yaw) {
		return bodyYaw + MathHelper.func_76131_a(MathHelper.func_76142_g(yaw - bodyYaw), -48.0F, 48.0F);
	}

	/**
	 * Bounds pitch to -72 through 10, so -80 becomes -72; skullAim rejects a shot by comparing
	 * pitch with this limited form.
	 */
	private static float limitStormPitch(float pitch) {
		return MathHelper.func_76131_a(pitch, -72.0F, 10.0F);
	}

	public float headYaw(float partial, EntityWitherStorm boss) {
		// Interpolates from field_70126_B to the current yaw by partial; non-command slots,
		// tentacles included, are then limited relative to the boss's interpolated body yaw.
		float yaw = this.field_70126_B + MathHelper.func_76142_g(this.field_70177_z - this.field_70126_B) * partial;
		return boss == null || this.isCommandHead(boss) ? yaw : limitStormYaw(boss.bodyYaw(partial), yaw);
	}

	public float headPitch(float partial, EntityWitherStorm boss) {
		float pitch = this.field_70127_C + (this.field_70125_A - this.field_70127_C) * partial;
		return boss == null || this.isCommandHead(boss) ? pitch : limitStormPitch(pitch);
	}

	private boolean isCommandHead(EntityWitherStorm boss) {
		return this.slot() < 3 && boss != null && boss.getPhase() == WitherStormPhase.COMMAND_BLOCK;
	}

	private double headPivotHeight(EntityWitherStorm boss) {
		// Pivot height above the part position: command heads use a quarter of their size times
		// storm scale, others 0.6 of the watched scale, so the default 0.35 gives 0.21.
		return this.isCommandHead(boss) ? 0.25D * EntityWitherStorm.commandHeadSize(this.slot()) * boss.getStormScale() : 0.6D * this.scale();
	}

	private double skullMouthHeight(EntityWitherStorm boss) {
		if(boss.getStage().hasShallowHeads())
			return -0.15625D;
		return this.isCommandHead(boss) || !boss.headTransformed(this.slot()) ? WITHER_MOUTH_Y : STORM_MOUTH_Y;
	}

	private double skullMouthDepth(EntityWitherStorm boss) {
		// Shallow heads use their own mouth depth.
		if(boss.getStage().hasShallowHeads())
			return -1.075D;
		return this.isCommandHead(boss) || !boss.headTransformed(this.slot()) ? WITHER_MOUTH_Z : STORM_MOUTH_Z;
	}

	private double skullMouthScale(EntityWitherStorm boss) {
		double size = boss.headModelScale(this.slot(), 0.0F, boss.getStormScale());
		// Command heads multiply by their own size, transformed heads use the model scale alone,
		// and untransformed heads use commandHeadSize(0).
		return this.isCommandHead(boss) ? size * EntityWitherStorm.commandHeadSize(this.slot()) : boss.headTransformed(this.slot()) ? size : size * EntityWitherStorm.commandHeadSize(0);
	}

	Vec3 skullMouth(EntityWitherStorm boss) {
		double size = this.skullMouthScale(boss);
		// Uses partial 1, so the mouth reflects the current rotation rather than a blend with the
		// previous one.
		return this.headPoint(1.0F, boss, this.skullMouthHeight(boss) * size, this.skullMouthDepth(boss) * size);
	}

	/**
	 * Returns yaw in x and pitch in y, or null when no allowed aim exists.
	 */
	Vec3 skullAim(Entity target, EntityWitherStorm boss) {
		Vec3 point = WitherStormMath.targetPoint(target, 1.0F);
		double dx = point.field_72450_a - this.field_70165_t;
		double dz = point.field_72449_c - this.field_70161_v;
		double dy = point.field_72448_b - this.field_70163_u - this.headPivotHeight(boss);
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		double distance = Math.sqrt(horizontal * horizontal + dy * dy);
		double mouthHeight = this.skullMouthHeight(boss) * this.skullMouthScale(boss);
		// A target almost straight above or below has no usable yaw, and one closer than the mouth
		// offset would push asin past 1, so both give null.
		if(horizontal < 0.001D || distance <= Math.abs(mouthHeight))
			return null;
		float yaw = (float)Math.toDegrees(Math.atan2(dx, -dz));
		// Pitch is shifted by asin of mouth height over distance, so the line from the offset
		// mouth, not the pivot, meets the target; a mouth height of 1 at distance 2 shifts it by
		// 30 degrees.
		float pitch = (float)Math.toDegrees(Math.atan2(dy, horizontal) - Math.asin(mouthHeight / distance));
		float relativeYaw = MathHelper.func_76142_g(yaw - boss.field_70177_z);
		if(this.isCommandHead(boss)) {
			// Command heads have a wider turning range.
			if(Math.abs(relativeYaw) > 70.0F || Math.abs(pitch) >= 85.0F)
				return null;
		} else if(Math.abs(relativeYaw) > 48.0F || pitch != limitStormPitch(pitch)) {
			// Storm heads must stay within the visual head limits.
			return null;
		}
		return Vec3.func_72443_a(yaw, pitch, 0.0D);
	}

	/**
	 * Both ends go into the boss's local frame; the path is rejected unless the spawn has negative
	 * local z and the end lies further along negative z.
	 */
	boolean skullPathClearsBody(EntityWitherStorm boss, Vec3 mouth, Vec3 spawn, Vec3 direction) {
		Vec3 localSpawn = this.bossLocal(boss, spawn);
		Vec3 end = this.bossLocal(boss, spawn.func_72441_c(direction.field_72450_a, direction.field_72448_b, direction.field_72449_c));
		if(localSpawn.field_72449_c >= 0.0D || end.field_72449_c >= localSpawn.field_72449_c)
			return false;
		// Tentacle stages skip the torso check.
		if(boss.getStage().hasTentacles())
			return true;
		Vec3 start = this.bossLocal(boss, mouth);
		// Stage A uses the smaller torso boxes, and other non-tentacle stages the larger pair,
		// both in units before storm scale.
		boolean vanilla = boss.getStage() == WitherStormStage.A;
		// The path must neither start inside nor cross the torso boxes.
		AxisAlignedBB chest = vanilla ? AxisAlignedBB.func_72330_a(-0.50D, 0.30D, -0.875D, 0.50D, 1.15D, 0.25D) : AxisAlignedBB.func_72330_a(-0.57D, 0.00D, -1.04D, 0.57D, 1.76D, 0.33D);
		AxisAlignedBB shoulders = vanilla ? AxisAlignedBB.func_72330_a(-0.625D, 1.06D, -0.032D, 0.625D, 1.26D, 0.16D) : AxisAlignedBB.func_72330_a(-1.23D, 1.10D, -0.16D, 1.23D, 1.76D, 0.36D);
		return !chest.func_72318_a(start) && chest.func_72327_a(start, end) == null && !shoulders.func_72318_a(start) && shoulders.func_72327_a(start, end) == null;
	}

	/**
	 * Subtracts the boss position, divides by storm scale and rotates by the negated boss yaw, so
	 * with scale 4 a point 8 above the boss has local y 2.
	 */
	private Vec3 bossLocal(EntityWitherStorm boss, Vec3 point) {
		float scale = boss.getStormScale();
		return WitherStormMath.headOffset((point.field_72450_a - boss.field_70165_t) / scale, (point.field_72448_b - boss.field_70163_u) / scale, (point.field_72449_c - boss.field_70161_v) / scale, -boss.field_70177_z, 0.0F);
	}

	public Vec3 mouth(float partial) {
		EntityWitherStorm boss = this.parent();
		if(boss != null && boss.getStage().hasShallowHeads()) {
			double size = this.skullMouthScale(boss);
			return this.headPoint(partial, boss, this.skullMouthHeight(boss) * size, this.skullMouthDepth(boss) * size);
		}
		boolean commandHead = this.isCommandHead(boss);
		// Without a boss, size falls back to the watched scale; command heads use half their size
		// times storm scale.
		double size = commandHead ? 0.5D * EntityWitherStorm.commandHeadSize(this.slot()) * boss.getStormScale() : boss == null ? this.scale() : this.scale() * boss.headSize(this.slot());
		// The mouth sits 0.51 times size along negative z for ordinary heads, or 1.65 for
		// transformed ones, turned by the interpolated head yaw and pitch.
		Vec3 offset = WitherStormMath.headOffset(0.0D, 0.0D, -((boss == null || commandHead || !boss.headTransformed(this.slot())) ? 0.51D : 1.65D) * size, this.headYaw(partial, boss), this.headPitch(partial, boss));
		return Vec3.func_72443_a(this.field_70142_S + (this.field_70165_t - this.field_70142_S) * partial + offset.field_72450_a, this.field_70137_T + (this.field_70163_u - this.field_70137_T) * partial + this.headPivotHeight(boss) + offset.field_72448_b, this.field_70136_U + (this.field_70161_v - this.field_70136_U) * partial + offset.field_72449_c);
	}

	public Vec3 eye(float partial) {
		EntityWitherStorm boss = this.parent();
		// With no boss, the eye uses 1.5 times the watched scale at height 1.02 and depth -0.947;
		// otherwise the stage supplies the offsets.
		double size = boss == null ? this.scale() * 1.5F : boss.headModelScale(this.slot(), 0.0F, this.scale());
		double y = boss == null ? 1.02D : boss.getStage().eyeY();
		double z = boss == null ? -0.947D : boss.getStage().eyeZ();
		return this.headPoint(partial, boss, y * size, z * size);
	}

	/**
	 * Shared by mouth, eye and skull code: interpolates from the previous position to the current
	 * one, raises it by the pivot height, and adds the y, z offset turned by head yaw and pitch.
	 */
	private Vec3 headPoint(float partial, EntityWitherStorm boss, double y, double z) {
		Vec3 offset = WitherStormMath.headOffset(0.0D, y, z, this.headYaw(partial, boss), this.headPitch(partial, boss));
		return Vec3.func_72443_a(this.field_70142_S + (this.field_70165_t - this.field_70142_S) * partial + offset.field_72450_a, this.field_70137_T + (this.field_70163_u - this.field_70137_T) * partial + this.headPivotHeight(boss) + offset.field_72448_b, this.field_70136_U + (this.field_70161_v - this.field_70136_U) * partial + offset.field_72449_c);
	}

	/**
	 * Command heads, shallow heads, other heads and tentacle segments each build their box
	 * differently; a tentacle with no boss keeps its old box.
	 */
	private void updateBounds(EntityWitherStorm boss) {
		if(this.isCommandHead(boss)) {
			double x = this.field_70165_t;
			double y = this.field_70163_u;
			double z = this.field_70161_v;
			double half = this.headPivotHeight(boss);
			float size = (float)(2.0D * half);
			// Resizing happens only when the size changed, and the saved position is reapplied
			// after func_70105_a.
			if(this.field_70130_N != size || this.field_70131_O != size) {
				this.func_70105_a(size, size);
				this.func_70107_b(x, y, z);
			}
			// AxisAlignedBB cannot represent the tilted cube exactly, so cover its
			// rotated extent around the pivot.
			double yaw = Math.toRadians(this.field_70177_z);
			double pitch = Math.toRadians(this.field_70125_A);
			double cosYaw = Math.abs(Math.cos(yaw));
			double sinYaw = Math.abs(Math.sin(yaw));
			// Pitch 45 gives about 1.414, so at yaw 0 the box spans half in x and about 1.414
			// times half in y and z, centred half above the part.
			double pitchExtent = Math.abs(Math.cos(pitch)) + Math.abs(Math.sin(pitch));
			double dx = half * (cosYaw + sinYaw * pitchExtent);
			double dy = half * pitchExtent;
			double dz = half * (sinYaw + cosYaw * pitchExtent);
			this.field_70121_D.func_72324_b(x - dx, y + half - dy, z - dz, x + dx, y + half + dy, z + dz);
		} else if(this.slot() < 3 && boss != null && boss.getStage().hasShallowHeads()) {
			this.updateShallowHeadBounds(boss);
		} else if(this.slot() < 3) {
			double x = this.field_70165_t;
			double y = this.field_70163_u;
			double z = this.field_70161_v;
			float size = boss == null ? 1.0F : boss.headSize(this.slot());
			float extent = boss == null || !boss.headTransformed(this.slot()) ? 1.0F : 2.7F;
			// A transformed head has extent 2.7, so at size 1 and scale 0.35 it is 0.945 wide;
			// slot 1 in A_TRANSFORMED uses 2.05 times scale for height instead.
			float height = boss == null || boss.getStage() != WitherStormStage.A_TRANSFORMED || this.slot() != 1 ? extent * size * this.scale() : 2.05F * this.scale();
			this.func_70105_a(extent * size * this.scale(), height);
			this.func_70107_b(x, y, z);
		} else if(boss != null) {
			boolean posed = boss.getStage().hasPosedTentacles();
			// The box spans from the segment to its root, the posed arm position at 0.82 or
			// tentacleRoot, padded by 1.4 times scale for slots 8 and up, 0.7 below that, and 0.45
			// in stage B.
			Vec3 root = posed ? boss.posedArmPosition(this.slot(), 0.82D) : boss.tentacleRoot(this.slot());
			double padding = (boss.getStage() == WitherStormStage.B ? 0.45D : (this.slot() >= 8 ? 1.4D : 0.7D)) * this.scale();
			this.field_70121_D.func_72324_b(Math.min(this.field_70165_t, root.field_72450_a) - padding, Math.min(this.field_70163_u, root.field_72448_b) - padding, Math.min(this.field_70161_v, root.field_72449_c) - padding, Math.max(this.field_70165_t, root.field_72450_a) + padding, Math.max(this.field_70163_u, root.field_72448_b) + padding, Math.max(this.field_70161_v, root.field_72449_c) + padding);
		}
	}

	private void updateShallowHeadBounds(EntityWitherStorm boss) {
		double size = boss.headModelScale(this.slot(), 0.0F, boss.getStormScale());
		float yaw = this.headYaw(1.0F, boss);
		float pitch = this.headPitch(1.0F, boss);
		// The model box runs y -1.2 to 0.875 and z -1.09 to 0.69, with half width 0.8125, so its
		// centre is y -0.1625 and z -0.2 times size before rotation.
		double minY = -1.2D;
		double maxY = 0.875D;
		double minZ = -1.09D;
		double maxZ = 0.69D;
		Vec3 center = WitherStormMath.headOffset(0.0D, (minY + maxY) * 0.5D * size, (minZ + maxZ) * 0.5D * size, yaw, pitch);
		double ax = 0.8125D * size;
		double ay = (maxY - minY) * 0.5D * size;
		double az = (maxZ - minZ) * 0.5D * size;
		double s = Math.abs(Math.sin(Math.toRadians(pitch)));
		double c = Math.abs(Math.cos(Math.toRadians(pitch)));
		double sy = Math.abs(Math.sin(Math.toRadians(yaw)));
		double cy = Math.abs(Math.cos(Math.toRadians(yaw)));
		// Half extents are rotated by pitch, then yaw, using absolute sines and cosines; at yaw 0
		// and pitch 0 they stay about 0.81, 1.04 and 0.89 times size.
		double rz = az * c + ay * s;
		double dx = ax * cy + rz * sy;
		double dy = ay * c + az * s;
		double dz = ax * sy + rz * cy;
		double x = this.field_70165_t + center.field_72450_a;
		double y = this.field_70163_u + this.headPivotHeight(boss) + center.field_72448_b;
		double z = this.field_70161_v + center.field_72449_c;
		this.field_70121_D.func_72324_b(x - dx, y - dy, z - dz, x + dx, y + dy, z + dz);
	}

	@Override public boolean func_70067_L() { return !this.field_70128_L; }
	@Override public boolean func_70104_M() { return false; }
	@Override public AxisAlignedBB func_70046_E() { return this.field_70121_D; }

	@Override
	public boolean func_70097_a(DamageSource source, float damage) {
		EntityWitherStorm boss = this.parent();
		// Nothing is forwarded when field_72995_K is set, or when the boss is missing or fails
		// func_70089_S.
		if(this.field_70170_p.field_72995_K || boss == null || !boss.func_70089_S())
			return false;
		// Tentacle hits pass half the damage to the boss, so 10 becomes 5; the tentacle's damaged
		// call gets the full 10, and only if the boss accepted the hit.
		boolean hit = boss.func_70097_a(source, damage * (this.slot() < 3 ? 1.0F : 0.5F));
		if(hit && this.slot() >= 3)
			this.tentacle.damaged(boss, damage);
		return hit;
	}

	@Override
	public void func_70106_y() {
		// With field_72995_K unset, removal also drops the part from the encounter registry.
		super.func_70106_y();
		if(!this.field_70170_p.field_72995_K)
			WitherStormEncounters.get(this.field_70170_p).untrack(this);
	}

	@Override
	protected void func_70014_b(NBTTagCompound n) {
		// parentId is written under both Parent and Encounter, while reading uses only Parent;
		// tentacle state is saved only for slots 3 and up.
		WitherStormMath.uuid(n, "Parent", this.parentId);
		WitherStormMath.uuid(n, "Encounter", this.parentId);
		n.func_74768_a("Slot", this.slot());
		n.func_74768_a("ParentChunkX", this.parentChunkX);
		n.func_74768_a("ParentChunkZ", this.parentChunkZ);
		if(this.slot() >= 3)
			this.tentacle.write(n);
	}

	@Override
	protected void func_70037_a(NBTTagCompound n) {
		this.parentId = WitherStormMath.uuid(n, "Parent");
		// The stored slot is bounded to 0 through 12, so a loaded part passes the slot check in
		// the tick.
		this.field_70180_af.func_75692_b(21, (byte)Math.max(0, Math.min(12, n.func_74762_e("Slot"))));
		this.parentChunkX = n.func_74762_e("ParentChunkX");
		this.parentChunkZ = n.func_74762_e("ParentChunkZ");
		if(this.slot() >= 3)
			this.tentacle.read(n);
	}
}
