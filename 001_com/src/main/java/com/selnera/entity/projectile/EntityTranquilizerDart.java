/*
 * Launches a dart faster than the default throw. If field_72995_K is unset when it hits a living
 * entity, it deals that entity 1 damage and passes it to Restraints.sedate. It is removed after
 * any impact.
 */
package com.selnera.entity.projectile;

import com.selnera.handler.restraint.Restraints;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

/** A dart shot by a player; a living thing it hits takes a prick and starts to fall asleep. */
public class EntityTranquilizerDart extends EntityThrowableNT {

	public EntityTranquilizerDart(World world) {
		super(world);
	}

	public EntityTranquilizerDart(World world, EntityLivingBase shooter) {
		super(world, shooter);
	}

	@Override
	protected float throwForce() {
		// Raises the launch speed from the default 1.5 to 2.5 blocks per tick.
		return 2.5F;
	}

	@Override
	protected void onImpact(MovingObjectPosition hit) {
		if(field_70170_p.field_72995_K) return;
		if(hit.field_72313_a == MovingObjectPosition.MovingObjectType.ENTITY && hit.field_72308_g instanceof EntityLivingBase) {
			EntityLivingBase target = (EntityLivingBase) hit.field_72308_g;
			target.func_70097_a(DamageSource.func_76356_a(this, getThrower()), 1.0F);
			Restraints.sedate(target);
		}
		// A dart that hits a block or a non-living entity is also removed, with no effect on what
		// it hit.
		setDead();
	}
}
