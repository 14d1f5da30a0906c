package com.selnera.entity.logic;

import com.selnera.entity.effect.EntityFalloutRain;
import com.selnera.explosion.ExplosionNukeGeneric;
import com.selnera.explosion.ExplosionNukeRayBatched;
import com.selnera.explosion.ExplosionWorkScheduler;
import com.selnera.world.progression.UAPEncounters;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * A nuclear detonation while it is still doing its work. On its first tick it hurts everything in
 * the open within twice its radius and records the detonation. Then, tick by tick, its pressure
 * front spreads by its speed up to twice the radius (five psi at the radius itself), while the
 * batched explosion digs the crater and removes what the front breaks, within the shared explosion
 * budget. Once the crater is dug, fallout settles over twice the radius (widened by the extra fallout
 * share). When no work is left, it is gone.
 */
public class EntityNukeExplosionMK5 extends Entity implements ExplosionWorkScheduler.Job {

	/** Overpressure in psi is multiplied by this to give the energy compared with block costs. */
	private static final double PRESSURE_FACTOR = 2D;

	public int strength;
	public int speed;
	public int length;
	private int extraFallout;
	private boolean detonated;
	private boolean rainSpawned;
	private double reached;
	private long activeTick = Long.MIN_VALUE;
	private ExplosionNukeRayBatched explosion;
	private NBTTagCompound savedWork;

	public EntityNukeExplosionMK5(World world) {
		super(world);
		this.field_70158_ak = true;
		this.field_70178_ae = true;
	}

	public static EntityNukeExplosionMK5 statFac(World world, int radius, double x, double y, double z) {
		EntityNukeExplosionMK5 mk5 = new EntityNukeExplosionMK5(world);
		radius = MathHelper.func_76125_a(radius, 1, 500);
		mk5.strength = radius * 2;
		mk5.speed = Math.max(1, radius / 10);
		mk5.length = radius;
		mk5.func_70107_b(x, y, z);
		return mk5;
	}

	public EntityNukeExplosionMK5 moreFallout(int percent) {
		this.extraFallout = percent;
		return this;
	}

	private double maximum() {
		return length * 2D;
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if(field_70170_p.field_72995_K || field_70128_L) return;

		if(explosion == null) begin();
		if(!detonated) {
			detonated = true;
			ExplosionNukeGeneric.dealDamage(field_70170_p, field_70165_t, field_70163_u, field_70161_v, maximum());
			UAPEncounters.recordNuclearDetonation(field_70170_p);
		}

		reached = Math.min(maximum(), reached + speed);
		explosion.reachPressureFront(field_70165_t, field_70163_u, field_70161_v, reached, maximum(), length, PRESSURE_FACTOR);

		if(!rainSpawned && explosion.craterFinished()) {
			rainSpawned = true;
			EntityFalloutRain rain = new EntityFalloutRain(field_70170_p);
			rain.func_70107_b(field_70165_t, field_70163_u, field_70161_v);
			rain.setScale((int) (maximum() * (100 + extraFallout) / 100D));
			explosion.configureFalloutCleanup(rain);
			explosion.bindFalloutCleanup(rain.func_110124_au());
			field_70170_p.func_72838_d(rain);
		}

		if(!explosion.hasPendingWork()) {
			func_70106_y();
			return;
		}
		activeTick = ExplosionWorkScheduler.currentTick();
		ExplosionWorkScheduler.register(this);
	}

	private void begin() {
		explosion = new ExplosionNukeRayBatched(field_70170_p, MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70163_u), MathHelper.func_76128_c(field_70161_v), strength, speed, length);
		if(savedWork != null) explosion.readFromNBT(savedWork);
		else explosion.awaitFalloutCleanup();
		savedWork = null;
	}

	/** The entity has left the world: its work stops and lets go of what it held. */
	public void detachTerrain() {
		ExplosionWorkScheduler.remove((Entity) this);
		if(explosion != null) explosion.dispose();
		explosion = null;
	}

	@Override
	public Entity owner() {
		return this;
	}

	@Override
	public long activeTick() {
		return activeTick;
	}

	@Override
	public boolean ready(long tick) {
		return explosion != null && explosion.canWork(tick, 16);
	}

	@Override
	public void run(long deadline, long tick) {
		explosion.advance(deadline, tick);
	}

	@Override
	public void suspend() {
		if(explosion != null) explosion.cancelWorkers();
	}

	@Override
	protected void func_70088_a() { }

	@Override
	protected void func_70037_a(NBTTagCompound nbt) {
		strength = nbt.func_74762_e("strength");
		speed = nbt.func_74762_e("speed");
		length = nbt.func_74762_e("length");
		extraFallout = nbt.func_74762_e("extraFallout");
		detonated = nbt.func_74767_n("detonated");
		rainSpawned = nbt.func_74767_n("rainSpawned");
		reached = nbt.func_74769_h("reached");
		if(nbt.func_74764_b("work")) savedWork = nbt.func_74775_l("work");
	}

	@Override
	protected void func_70014_b(NBTTagCompound nbt) {
		nbt.func_74768_a("strength", strength);
		nbt.func_74768_a("speed", speed);
		nbt.func_74768_a("length", length);
		nbt.func_74768_a("extraFallout", extraFallout);
		nbt.func_74757_a("detonated", detonated);
		nbt.func_74757_a("rainSpawned", rainSpawned);
		nbt.func_74780_a("reached", reached);
		if(explosion != null) {
			NBTTagCompound work = new NBTTagCompound();
			explosion.writeToNBT(work);
			nbt.func_74782_a("work", work);
		} else if(savedWork != null) nbt.func_74782_a("work", savedWork);
	}
}
