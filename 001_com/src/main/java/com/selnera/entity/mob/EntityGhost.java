package com.selnera.entity.mob;

import net.minecraft.entity.monster.EntityMob;
import net.minecraft.world.World;

/** A spirit without a body; handlers single it out by type. */
public abstract class EntityGhost extends EntityMob {

	public EntityGhost(World world) {
		super(world);
	}
}
