package com.selnera.entity.mob;

import net.minecraft.entity.monster.EntityMob;
import net.minecraft.world.World;

/** A robotic crab; handlers single it out by type. */
public abstract class EntityCyberCrab extends EntityMob {

	public EntityCyberCrab(World world) {
		super(world);
	}
}
