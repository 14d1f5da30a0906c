/*
 * Sets the flying state back to 0 in one step. Each check passes 1 time in 100, and only while
 * flying, with no recent attacker and not in water.
 */
package com.selnera.entity.mob.ai;

import com.selnera.entity.mob.IFlyingCreature;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.ai.EntityAIBase;

/** Lands again: while flying, 1 in 100 ticks, unless hurt recently or above water. */
public class EntityAIStopFlying extends EntityAIBase {

	private final EntityLiving entity;
	private final IFlyingCreature flier;

	public EntityAIStopFlying(EntityLiving entity, IFlyingCreature flier) {
		this.entity = entity;
		this.flier = flier;
	}

	@Override
	public boolean func_75250_a() {
		return flier.getFlyingState() != 0 && entity.func_70643_av() == null && !entity.func_70090_H() && entity.func_70681_au().nextInt(100) == 0;
	}

	@Override
	public boolean func_75253_b() {
		// Ends the task right after it starts, so landing is a single state change.
		return false;
	}

	@Override
	public void func_75249_e() {
		flier.setFlyingState(0);
	}
}
