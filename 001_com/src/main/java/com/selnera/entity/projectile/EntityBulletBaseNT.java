package com.selnera.entity.projectile;

import com.selnera.handler.BulletConfiguration;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

/**
 * A round fired from a gun, flying as its configuration says. An entity it hits takes a damage
 * between the round's least and greatest; it stops at the first block and fades after its age.
 */
public class EntityBulletBaseNT extends EntityThrowableNT {

	private BulletConfiguration config;

	public EntityBulletBaseNT(World world) {
		super(world);
	}

	public EntityBulletBaseNT(World world, BulletConfiguration config, EntityLivingBase shooter) {
		super(world, shooter);
		this.config = config;
		this.func_70186_c(field_70159_w, field_70181_x, field_70179_y, config.velocity, config.spread * 100F);
	}

	public BulletConfiguration getConfig() {
		return config;
	}

	@Override
	public double getGravityVelocity() {
		return config == null ? 0D : config.gravity;
	}

	@Override
	protected double airDrag() {
		return 1.0D;
	}

	@Override
	public void onUpdate() {
		if(config == null) {
			if(field_70170_p.field_72995_K) super.onUpdate();
			else setDead();
			return;
		}
		super.onUpdate();
		if(field_70173_aa > config.maxAge) setDead();
	}

	@Override
	protected void onImpact(MovingObjectPosition hit) {
		if(field_70170_p.field_72995_K) return;
		if(hit.field_72313_a == MovingObjectPosition.MovingObjectType.ENTITY) {
			float damage = config.dmgMin + field_70146_Z.nextFloat() * (config.dmgMax - config.dmgMin);
			hit.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, getThrower()), damage);
		}
		setDead();
	}
}
