/*
 * Runs vanilla wandering only while a predicate holds for the creature. The predicate is tested
 * both when the task would start and each time it is asked to keep running.
 */
package com.selnera.entity.mob.ai;

import java.util.function.Predicate;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.ai.EntityAIWander;

/** Wandering that only starts or goes on while the condition holds for the entity. */
public class EntityAIWanderConditional extends EntityAIWander {

	private final EntityCreature entity;
	private final Predicate<EntityCreature> condition;

	public EntityAIWanderConditional(EntityCreature entity, double speed, Predicate<EntityCreature> condition) {
		super(entity, speed);
		this.entity = entity;
		this.condition = condition;
	}

	@Override
	public boolean func_75250_a() {
		return condition.test(entity) && super.func_75250_a();
	}

	@Override
	public boolean func_75253_b() {
		// This check repeats while the task runs, so a walk already under way ends as soon as the
		// predicate turns false.
		return condition.test(entity) && super.func_75253_b();
	}
}
