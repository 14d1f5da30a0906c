package com.selnera.entity.missile;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** A rocket a player can ride; handlers single it out by type. */
public abstract class EntityRideableRocket extends Entity {

	public EntityRideableRocket(World world) {
		super(world);
	}
}
