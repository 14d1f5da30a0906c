/*
 * Moves a small projectile one step each tick. The shooter constructor places it near the
 * shooter's eyes and aims it along the shooter's facing. onUpdate traces the step against blocks,
 * and also against entities when field_72995_K is unset, and hands the nearest hit to the
 * subclass's onImpact. It then moves, slows and drops the projectile unless the impact killed it.
 * Subclasses tune flight through throwForce, gravity, the drags, canImpactEntity and traceBlocks.
 * ticksInAir is kept in NBT.
 */
package com.selnera.entity.projectile;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * A projectile that flies one step per tick, slowed by air or water and pulled down by its gravity,
 * and hands the first block or entity on its way to {@link #onImpact}. Subclasses choose the gravity,
 * which entities can be hit and how blocks are traced.
 */
public abstract class EntityThrowableNT extends Entity implements IProjectile {

	private EntityLivingBase thrower;
	protected int ticksInAir;

	public EntityThrowableNT(World world) {
		super(world);
		this.func_70105_a(0.25F, 0.25F);
	}

	public EntityThrowableNT(World world, EntityLivingBase thrower) {
		this(world);
		this.thrower = thrower;
		this.func_70012_b(thrower.field_70165_t, thrower.field_70163_u + thrower.func_70047_e(), thrower.field_70161_v, thrower.field_70177_z, thrower.field_70125_A);
		float yaw = this.field_70177_z / 180.0F * (float) Math.PI;
		float pitch = this.field_70125_A / 180.0F * (float) Math.PI;
		this.func_70107_b(this.field_70165_t - MathHelper.func_76134_b(yaw) * 0.16F, this.field_70163_u - 0.1D, this.field_70161_v - MathHelper.func_76126_a(yaw) * 0.16F);
		// throwForce is called while this constructor runs, before any subclass fields are set, so
		// an override must return a value that does not depend on them.
		this.func_70186_c(-MathHelper.func_76126_a(yaw) * MathHelper.func_76134_b(pitch), -MathHelper.func_76126_a(pitch), MathHelper.func_76134_b(yaw) * MathHelper.func_76134_b(pitch), this.throwForce(), 1.0F);
	}

	@Override
	protected void func_70088_a() { }

	public EntityLivingBase getThrower() {
		return thrower;
	}

	/** Speed given by the shooter's throw, in blocks per tick. */
	protected float throwForce() {
		return 1.5F;
	}

	public double getGravityVelocity() {
		return 0.03D;
	}

	protected double airDrag() {
		return 0.99D;
	}

	protected double waterDrag() {
		return 0.8D;
	}

	/** Entities other than the shooter (early in flight) that collide can be hit. */
	protected boolean canImpactEntity(Entity entity) {
		// The projectile starts at the shooter's eyes, so the shooter is skipped for its first 5
		// ticks in air; after that it can be hit like anything else.
		return entity.func_70067_L() && (entity != thrower || ticksInAir >= 5);
	}

	protected MovingObjectPosition traceBlocks(Vec3 start, Vec3 end) {
		return field_70170_p.func_147447_a(start, end, false, true, false);
	}

	protected abstract void onImpact(MovingObjectPosition hit);

	@Override
	public void func_70186_c(double x, double y, double z, float speed, float spread) {
		double length = Math.sqrt(x * x + y * y + z * z);
		// The vector is normalised first, so the jitter does not depend on its length. The
		// gaussian term is scaled by 0.0075 times spread, so a spread of 0 aims exactly.
		x = x / length + field_70146_Z.nextGaussian() * 0.0075D * spread;
		y = y / length + field_70146_Z.nextGaussian() * 0.0075D * spread;
		z = z / length + field_70146_Z.nextGaussian() * 0.0075D * spread;
		field_70159_w = x * speed;
		field_70181_x = y * speed;
		field_70179_y = z * speed;
		// Example: heading (0, 0, 2) at speed 1.5 and spread 0 gives motion (0, 0, 1.5) with yaw
		// and pitch 0. The previous angles are set equal as well.
		field_70126_B = field_70177_z = (float) (Math.atan2(x, z) * 180.0D / Math.PI);
		field_70127_C = field_70125_A = (float) (Math.atan2(y, Math.sqrt(x * x + z * z)) * 180.0D / Math.PI);
		syncToNames();
	}

	public void setThrowableHeading(double x, double y, double z, float speed, float spread) {
		func_70186_c(x, y, z, speed, spread);
	}

	@Override
	public void func_70071_h_() {
		// onUpdate calls super.func_70071_h_ itself, so the inherited tick runs once per tick and
		// subclasses override onUpdate instead.
		onUpdate();
	}

	/** One step of flight; the readable-name fields are taken over first and brought up to date after. */
	public void onUpdate() {
		syncFromNames();
		field_70142_S = field_70165_t;
		field_70137_T = field_70163_u;
		field_70136_U = field_70161_v;
		super.func_70071_h_();
		ticksInAir++;

		Vec3 start = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
		Vec3 end = Vec3.func_72443_a(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
		MovingObjectPosition hit = traceBlocks(start, end);
		// A block hit cuts the segment short at the impact point, so an entity behind the block
		// cannot be hit through it.
		if(hit != null) end = Vec3.func_72443_a(hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c);

		if(!field_70170_p.field_72995_K) {
			Entity nearest = null;
			double best = Double.MAX_VALUE;
			List list = field_70170_p.func_72839_b(this, field_70121_D.func_72321_a(field_70159_w, field_70181_x, field_70179_y).func_72314_b(1.0D, 1.0D, 1.0D));
			for(Object o : list) {
				Entity entity = (Entity) o;
				if(!canImpactEntity(entity)) continue;
				// Each candidate's box is grown by 0.3. The candidate whose intercept lies nearest
				// the start wins and replaces any block hit.
				AxisAlignedBB box = entity.field_70121_D.func_72314_b(0.3D, 0.3D, 0.3D);
				MovingObjectPosition intercept = box.func_72327_a(start, end);
				if(intercept == null) continue;
				double distance = start.func_72438_d(intercept.field_72307_f);
				if(distance < best) { best = distance; nearest = entity; hit = new MovingObjectPosition(entity, intercept.field_72307_f); }
			}
		}

		if(hit != null) {
			syncToNames();
			onImpact(hit);
			syncFromNames();
			// A projectile that died in onImpact does not move, slow or turn again this tick.
			if(field_70128_L) { syncToNames(); return; }
		}

		double drag = func_70090_H() ? waterDrag() : airDrag();
		func_70107_b(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
		field_70159_w *= drag;
		field_70181_x *= drag;
		field_70179_y *= drag;
		// Example with the defaults: vertical motion of 0.5 becomes 0.495 after air drag and 0.465
		// after gravity.
		field_70181_x -= getGravityVelocity();
		double flat = Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y);
		// The angles are recomputed only above 1.0E-4, so a nearly still projectile keeps its last
		// facing instead of taking atan2 of tiny values.
		if(flat > 1.0E-4D || Math.abs(field_70181_x) > 1.0E-4D) {
			field_70177_z = (float) (Math.atan2(field_70159_w, field_70179_y) * 180.0D / Math.PI);
			field_70125_A = (float) (Math.atan2(field_70181_x, flat) * 180.0D / Math.PI);
		}
		syncToNames();
	}

	@Override
	public void func_70106_y() {
		setDead();
	}

	public void setDead() {
		super.func_70106_y();
		isDead = true;
	}

	@Override
	protected void func_70014_b(NBTTagCompound nbt) {
		// Saving and loading go through writeEntityToNBT and readEntityFromNBT. Subclasses extend
		// these and call super first.
		writeEntityToNBT(nbt);
	}

	@Override
	protected void func_70037_a(NBTTagCompound nbt) {
		readEntityFromNBT(nbt);
	}

	public void writeEntityToNBT(NBTTagCompound nbt) {
		nbt.func_74768_a("ticksInAir", ticksInAir);
	}

	public void readEntityFromNBT(NBTTagCompound nbt) {
		ticksInAir = nbt.func_74762_e("ticksInAir");
	}
}
