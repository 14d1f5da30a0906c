package com.selnera.explosion.vanillant;

import com.selnera.explosion.vanillant.standard.ExplosionEffectStandard;

import net.minecraft.entity.Entity;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;

/**
 * An explosion put together from parts: whoever makes it deals with blocks and entities, and it
 * plays the effects it was given. {@link #compat} is the plain explosion handed to event listeners.
 */
public class ExplosionVNT {

	private final World world;
	private final double posX;
	private final double posY;
	private final double posZ;
	private final float size;
	public final Explosion compat;
	private ExplosionEffectStandard sfx;

	public ExplosionVNT(World world, double x, double y, double z, float size, Entity exploder) {
		this.world = world;
		this.posX = x;
		this.posY = y;
		this.posZ = z;
		this.size = size;
		this.compat = new Explosion(world, exploder, x, y, z, size);
	}

	public ExplosionVNT setSFX(ExplosionEffectStandard sfx) {
		this.sfx = sfx;
		return this;
	}

	public void explode() {
		if(sfx != null) sfx.doEffect(world, posX, posY, posZ, size);
	}
}
