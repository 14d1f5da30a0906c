/*
 * Finds the closest bread item within 10 blocks sideways and 4 up or down of the creature's box
 * and walks to it. Within reach, it takes one from the item's stack and removes the item once the
 * stack is empty.
 */
package com.selnera.entity.mob.ai;

import com.selnera.entity.mob.EntityPigeon;

import java.util.List;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Items;

/**
 * Walks to bread lying within 10 blocks and eats one of it once within reach; a pigeon that eats
 * grows fat.
 */
public class EntityAIEatBread extends EntityAIBase {

	private final EntityCreature entity;
	private final double speed;
	private EntityItem bread;

	public EntityAIEatBread(EntityCreature entity, double speed) {
		this.entity = entity;
		this.speed = speed;
		// Mutex bit 1, the movement bit.
		this.func_75248_a(1);
	}

	@Override
	public boolean func_75250_a() {
		bread = null;
		double best = Double.MAX_VALUE;
		List list = entity.field_70170_p.func_72872_a(EntityItem.class, entity.field_70121_D.func_72314_b(10.0D, 4.0D, 10.0D));
		for(Object o : list) {
			EntityItem item = (EntityItem) o;
			// Skips dead items, items with no stack and anything but bread.
			if(item.field_70128_L || item.func_92059_d() == null || item.func_92059_d().func_77973_b() != Items.field_151025_P) continue;
			double distance = entity.func_70068_e(item);
			if(distance < best) { best = distance; bread = item; }
		}
		return bread != null;
	}

	@Override
	public boolean func_75253_b() {
		return bread != null && !bread.field_70128_L;
	}

	@Override
	public void func_75251_c() {
		bread = null;
		// Clears any path still running so the creature stops walking toward an item that is gone.
		entity.func_70661_as().func_75499_g();
	}

	@Override
	public void func_75246_d() {
		entity.func_70671_ap().func_75651_a(bread, 30.0F, 30.0F);
		// Squared distance, so the reach is 1.5 blocks.
		if(entity.func_70068_e(bread) > 1.5D * 1.5D) {
			entity.func_70661_as().func_75497_a(bread, speed);
			return;
		}
		bread.func_92059_d().field_77994_a--;
		if(bread.func_92059_d().field_77994_a <= 0) bread.func_70106_y();
		entity.func_85030_a("random.eat", 0.5F, 1.0F);
		if(entity instanceof EntityPigeon) ((EntityPigeon) entity).setFat(true);
		// Clearing the target makes the continue check fail, so the task ends after one bite.
		bread = null;
	}
}
