package com.selnera.entity.mob;

import net.minecraft.world.World;

/** The large saucer; a kind of {@link EntityUFOBase} that handlers single out by type. */
public abstract class EntityUFO extends EntityUFOBase {

	public EntityUFO(World world) {
		super(world);
	}
}
