package com.selnera.explosion;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/** The shape of a nuclear blast: how its overpressure falls off and how far it reaches up and down. */
public class ExplosionNukeGeneric {

	public static final DamageSource nuclearBlast = new DamageSource("nuclearBlast").func_94540_d().func_76348_h();

	/**
	 * Overpressure in psi at a distance given in multiples of the five-psi distance: 5 psi at 1,
	 * falling with the square of the distance (20 psi at 0.5, 1.25 psi at 2).
	 */
	public static double getOverpressurePsi(double scaledDistance) {
		return 5D / (scaledDistance * scaledDistance);
	}

	/** How far above its centre a blast front of this radius reaches: half the radius. */
	public static double getBlastHeightAbove(double radius) {
		return radius * 0.5D;
	}

	/** How far below its centre a blast front of this radius reaches: an eighth of the radius. */
	public static double getBlastHeightBelow(double radius) {
		return radius * 0.125D;
	}

	/**
	 * Hurts every living thing within the radius that is not behind solid blocks: up to 1000 at the
	 * centre, falling off linearly to nothing at the edge.
	 */
	public static void dealDamage(World world, double x, double y, double z, double radius) {
		List list = world.func_72872_a(EntityLivingBase.class, AxisAlignedBB.func_72330_a(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius));
		for(Object o : list) {
			Entity entity = (Entity) o;
			double distance = entity.func_70011_f(x, y, z);
			if(distance > radius) continue;
			if(world.func_72933_a(Vec3.func_72443_a(x, y, z), Vec3.func_72443_a(entity.field_70165_t, entity.field_70163_u + entity.func_70047_e(), entity.field_70161_v)) != null) continue;
			entity.func_70097_a(nuclearBlast, (float) (1000D * (1D - distance / radius)));
		}
	}
}
