package com.selnera.entity.item;

import net.minecraft.entity.item.EntityBoat;
import net.minecraft.world.World;

/** A boat made of rubber; handlers single it out by type. */
public abstract class EntityBoatRubber extends EntityBoat {

	public EntityBoatRubber(World world) {
		super(world);
	}
}
