package com.selnera.explosion;

import com.selnera.entity.effect.EntityNukeTorex;

import net.minecraft.world.World;

/** A small nuclear blast: a crater by a plain explosion, a deadly zone around it, and a small cloud. */
public class ExplosionNukeSmall {

	/** A rocket that blows up in its dock. */
	public static final MukeParams PARAMS_TOTS = new MukeParams(10F, 15D);

	public static class MukeParams {
		public final float blastRadius;
		public final double killRadius;

		public MukeParams(float blastRadius, double killRadius) {
			this.blastRadius = blastRadius;
			this.killRadius = killRadius;
		}
	}

	public static void explode(World world, double x, double y, double z, MukeParams params, boolean fire) {
		ExplosionNT blast = new ExplosionNT(world, null, x, y, z, params.blastRadius);
		if(fire) blast.addAttrib(ExplosionNT.ExAttrib.FIRE);
		blast.explode();
		ExplosionNukeGeneric.dealDamage(world, x, y, z, params.killRadius);
		EntityNukeTorex.statFac(world, x, y, z, params.blastRadius);
	}
}
