package com.selnera.entity.mob.botprime;

import net.minecraft.entity.monster.EntityMob;
import net.minecraft.world.World;

/** The machine worm boss and its segments; handlers single them out by type. */
public abstract class EntityBOTPrimeBase extends EntityMob {

	public EntityBOTPrimeBase(World world) {
		super(world);
	}
}
