package com.selnera.entity.missile;

import com.selnera.entity.logic.IChunkLoader;
import com.selnera.explosion.ExplosionNT;
import com.selnera.main.MainRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeChunkManager;

/**
 * A missile in flight toward a target column. Each tick its climb bends by {@code decelY} and it is
 * pushed toward the target by {@code accelXZ}; it then moves by its motion times {@code velocity}
 * times its flight speed, and hits the first block on the way. A cluster missile bursts on the way
 * down once it is within 20 blocks of the ground. It keeps the chunk it flies into loaded. Shot down
 * (its health gone), it breaks up into debris.
 */
public abstract class EntityMissileBaseNT extends Entity implements IChunkLoader {

	public int targetX;
	public int targetZ;
	public int health = 50;
	public boolean isCluster;
	public double velocity;
	public double decelY;
	public double accelXZ;
	private ForgeChunkManager.Ticket loaderTicket;

	public EntityMissileBaseNT(World world) {
		super(world);
		this.field_70158_ak = true;
		this.func_70105_a(1.5F, 1.5F);
	}

	public EntityMissileBaseNT(World world, float x, float y, float z, int targetX, int targetZ) {
		this(world);
		this.func_70012_b(x, y, z, 0.0F, 0.0F);
		this.targetX = targetX;
		this.targetZ = targetZ;
		this.field_70181_x = 1.0D;
		this.velocity = 1.0D;
		this.decelY = 0.03D;
		this.accelXZ = 0.02D;
		this.field_70177_z = getFlightYaw();
		if(!world.field_72995_K) {
			this.loaderTicket = ForgeChunkManager.requestTicket(MainRegistry.instance, world, ForgeChunkManager.Type.ENTITY);
			if(this.loaderTicket != null) this.loaderTicket.bindEntity(this);
		}
	}

	@Override
	protected void func_70088_a() {
		this.field_70180_af.func_75682_a(3, (byte) 0);
	}

	/** Ends the flight of a missile or warhead without a blast: it is removed and lets go of its chunks. */
	public static void finishTrackedFlight(Entity missile) {
		missile.func_70106_y();
	}

	/** Moves the ticket's forced chunk to the one holding the point, and loads it now. */
	public static void prepareFlightChunk(World world, ForgeChunkManager.Ticket ticket, double x, double z) {
		if(world.field_72995_K || ticket == null) return;
		ChunkCoordIntPair chunk = new ChunkCoordIntPair(MathHelper.func_76128_c(x) >> 4, MathHelper.func_76128_c(z) >> 4);
		for(ChunkCoordIntPair held : new ArrayList<ChunkCoordIntPair>(ticket.getChunkList())) if(!held.equals(chunk)) ForgeChunkManager.unforceChunk(ticket, held);
		ForgeChunkManager.forceChunk(ticket, chunk);
		world.func_72964_e(chunk.field_77276_a, chunk.field_77275_b);
	}

	/** Takes back the ticket the host hands it when a saved missile is loaded again. */
	@Override
	public void init(ForgeChunkManager.Ticket ticket) {
		this.loaderTicket = ticket;
	}

	protected void prepareFlightChunk(double x, double z) {
		prepareFlightChunk(field_70170_p, loaderTicket, x, z);
	}

	/** Keeps the 3 by 3 chunks around the launch point loaded. */
	protected void loadNeighboringChunks(int chunkX, int chunkZ) {
		if(field_70170_p.field_72995_K || loaderTicket == null) return;
		for(int i = -1; i <= 1; i++) for(int j = -1; j <= 1; j++) ForgeChunkManager.forceChunk(loaderTicket, new ChunkCoordIntPair(chunkX + i, chunkZ + j));
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if(field_70170_p.field_72995_K) {
			spawnContrail();
			return;
		}

		double dx = targetX + 0.5D - field_70165_t, dz = targetZ + 0.5D - field_70161_v;
		double distance = Math.sqrt(dx * dx + dz * dz);
		field_70181_x -= decelY;
		if(distance > 1.0E-4D) {
			field_70159_w += dx / distance * accelXZ;
			field_70179_y += dz / distance * accelXZ;
		}

		if(isCluster && field_70181_x < 0D && field_70163_u - field_70170_p.func_72976_f(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70161_v)) < 20D) {
			cluster();
			return;
		}

		double step = velocity * getFlightSpeed();
		Vec3 from = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
		Vec3 to = Vec3.func_72443_a(field_70165_t + field_70159_w * step, field_70163_u + field_70181_x * step, field_70161_v + field_70179_y * step);
		MovingObjectPosition hit = field_70170_p.func_147447_a(from, to, false, true, false);
		if(hit != null) {
			onImpact(hit);
			return;
		}
		func_70107_b(to.field_72450_a, to.field_72448_b, to.field_72449_c);
		field_70177_z = getFlightYaw();
		field_70125_A = (float) Math.toDegrees(Math.atan2(field_70181_x, Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y))) - 90F;
	}

	protected void spawnContrail() {
		NBTTagCompound trail = new NBTTagCompound();
		trail.func_74778_a("type", "missileContrail");
		trail.func_74780_a("posX", field_70165_t);
		trail.func_74780_a("posY", field_70163_u);
		trail.func_74780_a("posZ", field_70161_v);
		trail.func_74776_a("scale", getContrailScale());
		MainRegistry.proxy.effectNT(trail);
	}

	protected float getContrailScale() {
		return 1.0F;
	}

	protected double getFlightSpeed() {
		return 1.0D;
	}

	protected float getFlightYaw() {
		return (float) Math.toDegrees(Math.atan2(field_70159_w, field_70179_y));
	}

	public String getUnlocalizedName() {
		return "entity." + EntityList.func_75621_b(this) + ".name";
	}

	public abstract ItemStack getMissileItemForInfo();

	protected void onImpact(MovingObjectPosition hit) {
		func_70107_b(hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c);
		onImpact();
	}

	public abstract void onImpact();

	public abstract void cluster();

	public abstract List<ItemStack> getDebris();

	public abstract ItemStack getDebrisRareDrop();

	@Override
	public boolean func_70067_L() {
		return true;
	}

	/** Shot down, it drops its debris (and one time in ten its rare part) and bursts with strength 5. */
	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		if(field_70170_p.field_72995_K || field_70128_L || func_85032_ar()) return false;
		health -= (int) Math.ceil(amount);
		if(health > 0) return true;
		for(ItemStack debris : getDebris()) func_70099_a(debris.func_77946_l(), 1.0F);
		ItemStack rare = getDebrisRareDrop();
		if(rare != null && field_70146_Z.nextInt(10) == 0) func_70099_a(rare, 1.0F);
		finishTrackedFlight(this);
		field_70170_p.func_72876_a(this, field_70165_t, field_70163_u, field_70161_v, 5.0F, true);
		return true;
	}

	/** A standard blast of the given strength, cast with that many rays per cube edge, incendiary if asked. */
	public static void explodeStandard(World world, double x, double y, double z, int strength, int resolution, boolean incendiary) {
		ExplosionNT blast = new ExplosionNT(world, null, x, y, z, strength).setResolution(resolution);
		if(incendiary) blast.addAttrib(ExplosionNT.ExAttrib.FIRE);
		blast.explode();
	}

	@Override
	public void func_70106_y() {
		super.func_70106_y();
		if(loaderTicket != null) {
			ForgeChunkManager.releaseTicket(loaderTicket);
			loaderTicket = null;
		}
	}

	@Override
	public void func_70014_b(NBTTagCompound nbt) {
		nbt.func_74768_a("tX", targetX);
		nbt.func_74768_a("tZ", targetZ);
		nbt.func_74780_a("velocity", velocity);
		nbt.func_74780_a("decelY", decelY);
		nbt.func_74780_a("accelXZ", accelXZ);
	}

	@Override
	public void func_70037_a(NBTTagCompound nbt) {
		targetX = nbt.func_74762_e("tX");
		targetZ = nbt.func_74762_e("tZ");
		velocity = nbt.func_74769_h("velocity");
		decelY = nbt.func_74769_h("decelY");
		accelXZ = nbt.func_74769_h("accelXZ");
	}
}
