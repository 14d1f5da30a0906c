package com.selnera.entity.mob.ai;

import com.selnera.entity.mob.IFlyingCreature;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.ai.EntityAIBase;

/**
 * Takes off from the ground: now and then on its own (1 in 200 ticks), or at once when hurt or
 * when a player comes within 4 blocks.
 */
public class EntityAIStartFlying extends EntityAIBase {

	private final EntityLiving entity;
	private final IFlyingCreature flier;

	public EntityAIStartFlying(EntityLiving entity, IFlyingCreature flier) {
		this.entity = entity;
		this.flier = flier;
	}

	@Override
	public boolean func_75250_a() {
		if(flier.getFlyingState() != 0) return false;
		return entity.func_70643_av() != null || entity.field_70170_p.func_72890_a(entity, 4.0D) != null || entity.func_70681_au().nextInt(200) == 0;
	}

	@Override
	public boolean func_75253_b() {
		return false;
	}

	@Override
	public void func_75249_e() {
		flier.setFlyingState(1);
		entity.field_70181_x = 0.4D;
	}
}
