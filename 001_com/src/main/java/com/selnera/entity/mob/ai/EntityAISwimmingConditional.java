/*
 * Runs vanilla swimming only while a predicate holds for the entity that is also passed to the
 * superclass.
 */
package com.selnera.entity.mob.ai;

import java.util.function.Predicate;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.ai.EntityAISwimming;

/** Swimming that only runs while the condition holds for the entity. */
public class EntityAISwimmingConditional extends EntityAISwimming {

	private final EntityLiving entity;
	private final Predicate<EntityLiving> condition;

	public EntityAISwimmingConditional(EntityLiving entity, Predicate<EntityLiving> condition) {
		super(entity);
		this.entity = entity;
		this.condition = condition;
	}

	@Override
	public boolean func_75250_a() {
		// The predicate is tested first, so when it fails the inherited check never runs and the
		// task does not start.
		return condition.test(entity) && super.func_75250_a();
	}
}
