/*
 * Moves a warhead from its spawn point toward a target X/Z and then down onto it. While
 * spreadTicks counts down, each server tick sets the horizontal steps to the remaining distance
 * divided by the ticks left. After that, a guided warhead falls straight at a clamped speed, and
 * each tick a ray is traced and any hit is passed to the payload. A Forge chunk ticket requested
 * in the constructor is bound in init, given the next position each tick through
 * prepareFlightChunk, and released in func_70106_y. Only guided state is written to NBT, and
 * finding it on load sets guided again.
 */
package com.selnera.entity.missile;

import com.selnera.config.BombConfig;
import com.selnera.entity.logic.IChunkLoader;
import com.selnera.entity.projectile.EntityThrowableInterp;
import com.selnera.items.weapon.MissilePayload;
import com.selnera.main.MainRegistry;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeChunkManager;

public class EntityMIRV extends EntityThrowableInterp implements IChunkLoader {

	private MissilePayload payload = MissilePayload.THERMONUCLEAR;
	/**
	 * Set only by the full constructor or by a saved payload name; when false, the entity falls
	 * under a 0.03 per tick pull and impacts with BombConfig.mirvRadius instead of power.
	 */
	private boolean guided;
	private boolean extraFallout;
	private int power;
	private int spreadTicks;
	private double targetX;
	private double targetZ;
	private ForgeChunkManager.Ticket loaderTicket;

	public EntityMIRV(World world) {
		super(world);
		this.field_70158_ak = true;
	}

	public EntityMIRV(World world, double x, double y, double z, double targetX, double targetZ, MissilePayload payload, int power, boolean extraFallout, int index) {
		this(world);
		this.func_70107_b(x, y, z);

		this.guided = true;
		this.targetX = targetX;
		this.targetZ = targetZ;
		this.payload = payload;
		this.power = power;
		this.extraFallout = extraFallout;
		// Later warheads spread for longer: index 0 gives 18 ticks and index 2 gives 26.
		this.spreadTicks = 18 + index * 4;
		this.field_70159_w = (this.targetX - x) / this.spreadTicks;
		this.field_70181_x = -0.35D;
		this.field_70179_y = (this.targetZ - z) / this.spreadTicks;
		updateRotation();
		this.field_70126_B = this.field_70177_z;
		this.field_70127_C = this.field_70125_A;

		// Requested after the position is set, because init passes the current X/Z to
		// prepareFlightChunk.
		init(ForgeChunkManager.requestTicket(MainRegistry.instance, world, ForgeChunkManager.Type.ENTITY));
	}

	@Override
	public void func_70071_h_() {
		if(this.field_70128_L) return;

		if(this.field_70170_p.field_72995_K) {
			super.func_70071_h_();
			if(this.field_70173_aa % 2 == 0) spawnTrail();
			return;
		}

		// A payload that failed to load, or dropping below Y -8, ends the flight without any
		// impact.
		if(this.payload == null || this.field_70163_u < -8) {
			EntityMissileBaseNT.finishTrackedFlight(this);
			return;
		}

		// spread out towards the target first, then drop
		if(this.spreadTicks > 0) {
			// Dividing the remaining distance by the ticks left keeps the path aimed: 36 blocks
			// over 18 ticks gives 2 per tick, then 34 over 17 still gives 2, so the warhead is
			// over the target when the count reaches zero.
			this.field_70159_w = (this.targetX - this.field_70165_t) / this.spreadTicks;
			this.field_70179_y = (this.targetZ - this.field_70161_v) / this.spreadTicks;
			--this.spreadTicks;
		} else if(this.guided) {
			this.field_70179_y = 0;
			this.field_70159_w = 0;
			// Accelerates by 0.16 per tick within -1.1 to -3.6, so the first drop tick jumps from
			// -0.35 straight to -1.1, and the cap is reached about 16 ticks later.
			this.field_70181_x = Math.max(-3.6, Math.min(-1.1, this.field_70181_x - 0.16));
		} else {
			this.field_70181_x -= 0.03D;
		}

		double nextX = this.field_70165_t + this.field_70159_w;
		double nextY = this.field_70163_u + this.field_70181_x;
		double nextZ = this.field_70161_v + this.field_70179_y;
		// Given the position the ray trace and move are about to reach, not the current one.
		EntityMissileBaseNT.prepareFlightChunk(this.field_70170_p, this.loaderTicket, nextX, nextZ);

		MovingObjectPosition hit = this.field_70170_p.func_147447_a(
			Vec3.func_72443_a(this.field_70165_t, this.field_70163_u, this.field_70161_v),
			Vec3.func_72443_a(nextX, nextY, nextZ),
			true, false, false
		);

		// On a hit the entity is not moved to nextX; onImpact places it at the hit point instead.
		if(hit != null) {
			onImpact(hit);
		} else {
			updateRotation();
			this.func_70107_b(nextX, nextY, nextZ);
		}
	}

	private void spawnTrail() {
		NBTTagCompound trail = new NBTTagCompound();
		trail.func_74778_a("type", "missileContrail");
		trail.func_74780_a("posX", this.field_70165_t);
		trail.func_74780_a("posY", this.field_70163_u);
		trail.func_74780_a("posZ", this.field_70161_v);
		trail.func_74776_a("scale", 0.45F);
		trail.func_74768_a("maxAge", 14);
		MainRegistry.proxy.effectNT(trail);
	}

	private void updateRotation() {
		double horizontal = Math.hypot(this.field_70159_w, this.field_70179_y);
		// Yaw is kept when the horizontal step is near zero, since atan2 of two zeros would reset
		// it to 0 during the vertical drop.
		if(horizontal > 0.0001) this.field_70177_z = (float) Math.toDegrees(Math.atan2(this.field_70159_w, this.field_70179_y));
		// Offset by 90, so a straight drop (atan2 of a negative over zero is -90) gives -180.
		this.field_70125_A = (float) Math.toDegrees(Math.atan2(this.field_70181_x, horizontal)) - 90F;
	}

	@Override
	protected void onImpact(MovingObjectPosition hit) {
		if(this.field_70128_L || this.field_70170_p.field_72995_K) return;

		this.func_70107_b(hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c);
		EntityMissileBaseNT.finishTrackedFlight(this);
		// Guided warheads use the power they were built or loaded with.
		this.payload.impact(this, this.guided ? this.power : BombConfig.mirvRadius, this.extraFallout);
	}

	@Override
	public void init(ForgeChunkManager.Ticket ticket) {
		if(this.field_70170_p.field_72995_K || ticket == null) return;

		// A different ticket replaces the old one only after the old one is released.
		if(this.loaderTicket != null && this.loaderTicket != ticket) ForgeChunkManager.releaseTicket(this.loaderTicket);
		this.loaderTicket = ticket;
		ticket.bindEntity(this);
		EntityMissileBaseNT.prepareFlightChunk(this.field_70170_p, ticket, this.field_70165_t, this.field_70161_v);
	}

	@Override
	public void func_70106_y() {
		super.func_70106_y();
		if(this.loaderTicket != null) {
			ForgeChunkManager.releaseTicket(this.loaderTicket);
			this.loaderTicket = null;
		}
	}

	@Override
	public void func_70014_b(NBTTagCompound nbt) {
		super.func_70014_b(nbt);
		// Unguided warheads save only the parent data, so they load as unguided again.
		if(!this.guided || this.payload == null) return;
		nbt.func_74778_a("payload", this.payload.name());
		nbt.func_74768_a("power", this.power);
		nbt.func_74757_a("extraFallout", this.extraFallout);
		nbt.func_74768_a("spreadTicks", this.spreadTicks);
		nbt.func_74780_a("targetX", this.targetX);
		nbt.func_74780_a("targetZ", this.targetZ);
	}

	@Override
	public void func_70037_a(NBTTagCompound nbt) {
		super.func_70037_a(nbt);
		// Tag type 8 is the NBT string type, so guided is true only when a payload name was saved.
		this.guided = nbt.func_150297_b("payload", 8);
		if(!this.guided) return;
		// An unknown name leaves payload null, which the next server tick ends through
		// finishTrackedFlight.
		try { this.payload = MissilePayload.valueOf(nbt.func_74779_i("payload")); }
		catch(IllegalArgumentException e) { this.payload = null; }
		// A missing key reads as 0, so the floor still passes at least 1 to impact.
		this.power = Math.max(1, nbt.func_74762_e("power"));
		this.extraFallout = nbt.func_74767_n("extraFallout");
		this.spreadTicks = nbt.func_74762_e("spreadTicks");
		this.targetX = nbt.func_74769_h("targetX");
		this.targetZ = nbt.func_74769_h("targetZ");
	}

	@Override
	@SideOnly(Side.CLIENT)
	public boolean func_70112_a(double distance) {
		return distance < 500_000;
	}

}
