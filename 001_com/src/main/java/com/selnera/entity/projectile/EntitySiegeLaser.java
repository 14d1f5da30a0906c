/*
 * Flies a configurable bolt from a shooter to its impact. The setters fix its damage, break
 * chance, explosive strength and fire, and onImpact applies them unless the world's field_72995_K
 * is set. The NBT methods keep all of these, and the colour, across saves. Gravity is zero and
 * both drags are 1, so it flies straight at its launch speed.
 */
package com.selnera.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

/**
 * A straight laser bolt. An entity it hits takes its damage (and catches fire when incendiary); a
 * block it hits breaks with its break chance; an explosive bolt then explodes with its strength.
 * Bolts that hit nothing fade after 100 ticks. The colour is synced in watcher slot 12 for drawing.
 */
public class EntitySiegeLaser extends EntityThrowableNT {

	/**
	 * With no setter called, a bolt hits entities for 2, breaks nothing, does not explode and
	 * lights nothing.
	 */
	private float damage = 2.0F;
	private float explosive;
	private float breakChance;
	private boolean incendiary;

	public EntitySiegeLaser(World world) {
		super(world);
	}

	public EntitySiegeLaser(World world, EntityLivingBase shooter) {
		super(world, shooter);
	}

	@Override
	protected void func_70088_a() {
		// Slot 12 is registered here so setColor and getColor can use it; the colour stays white
		// until setColor is called.
		this.field_70180_af.func_75682_a(12, 0xFFFFFF);
	}

	public void setColor(int color) {
		this.field_70180_af.func_75692_b(12, color);
	}

	public int getColor() {
		return this.field_70180_af.func_75679_c(12);
	}

	public void setDamage(float damage) {
		this.damage = damage;
	}

	public void setExplosive(float explosive) {
		this.explosive = explosive;
	}

	public void setBreakChance(float breakChance) {
		this.breakChance = breakChance;
	}

	public void setIncendiary() {
		this.incendiary = true;
	}

	@Override
	public double getGravityVelocity() {
		return 0.0D;
	}

	@Override
	protected double airDrag() {
		return 1.0D;
	}

	@Override
	protected double waterDrag() {
		return 1.0D;
	}

	@Override
	public void onUpdate() {
		super.onUpdate();
		// Only the side with field_72995_K unset counts the 100 ticks.
		if(!field_70170_p.field_72995_K && field_70173_aa > 100) setDead();
	}

	@Override
	protected void onImpact(MovingObjectPosition hit) {
		if(field_70170_p.field_72995_K) return;
		if(hit.field_72313_a == MovingObjectPosition.MovingObjectType.ENTITY) {
			DamageSource source = getThrower() == null ? DamageSource.field_76376_m : DamageSource.func_76354_b(this, getThrower());
			// Fire for 5 is set only when the damage call returns true, so a target that refused
			// the hit is not lit.
			if(hit.field_72308_g.func_70097_a(source, damage) && incendiary) hit.field_72308_g.func_70015_d(5);
		} else if(field_70146_Z.nextFloat() < breakChance) {
			field_70170_p.func_147480_a(hit.field_72311_b, hit.field_72312_c, hit.field_72309_d, false);
		}
		// This runs after either branch, at the exact hit point, so an explosive bolt blows up on
		// entities as well as on blocks.
		if(explosive > 0.0F) field_70170_p.func_72885_a(this, hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c, explosive, incendiary, true);
		setDead();
	}

	@Override
	public void writeEntityToNBT(NBTTagCompound nbt) {
		super.writeEntityToNBT(nbt);
		nbt.func_74768_a("color", getColor());
		nbt.func_74776_a("damage", damage);
		nbt.func_74776_a("explosive", explosive);
		nbt.func_74776_a("breakChance", breakChance);
		nbt.func_74757_a("incendiary", incendiary);
	}

	@Override
	public void readEntityFromNBT(NBTTagCompound nbt) {
		super.readEntityFromNBT(nbt);
		setColor(nbt.func_74762_e("color"));
		damage = nbt.func_74760_g("damage");
		explosive = nbt.func_74760_g("explosive");
		breakChance = nbt.func_74760_g("breakChance");
		incendiary = nbt.func_74767_n("incendiary");
	}
}
