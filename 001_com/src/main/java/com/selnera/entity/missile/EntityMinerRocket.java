package com.selnera.entity.missile;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * The cargo rocket of a mining satellite. It comes down from the sky (state 0 in watcher slot 16)
 * until it sets down on a block, waits there for 100 ticks while its timer runs (state 1; the dock
 * unloads it at 50), then climbs away (state 2) and is gone above height 300. Slot 17 holds the
 * frequency of the satellite it belongs to.
 */
public class EntityMinerRocket extends Entity {

	public int timer;

	public EntityMinerRocket(World world) {
		super(world);
		this.field_70158_ak = true;
		this.func_70105_a(1F, 3F);
	}

	@Override
	protected void func_70088_a() {
		this.field_70180_af.func_75682_a(16, 0);
		this.field_70180_af.func_75682_a(17, 0);
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		int state = field_70180_af.func_75679_c(16);

		if(state == 0) {
			field_70181_x = -0.75D;
			int x = MathHelper.func_76128_c(field_70165_t), z = MathHelper.func_76128_c(field_70161_v);
			int below = MathHelper.func_76128_c(field_70163_u + field_70181_x);
			if(!field_70170_p.func_147437_c(x, below, z) && below < 255) {
				field_70181_x = 0D;
				field_70180_af.func_75692_b(16, 1);
				func_70107_b(field_70165_t, below + 1, field_70161_v);
				return;
			}
		} else if(state == 1) {
			field_70181_x = 0D;
			if(++timer >= 100) field_70180_af.func_75692_b(16, 2);
		} else {
			field_70181_x = Math.min(1D, field_70181_x + 0.05D);
			if(field_70163_u > 300 && !field_70170_p.field_72995_K) func_70106_y();
		}

		func_70107_b(field_70165_t, field_70163_u + field_70181_x, field_70161_v);
	}

	@Override
	protected void func_70037_a(NBTTagCompound nbt) {
		field_70180_af.func_75692_b(16, nbt.func_74762_e("mode"));
		field_70180_af.func_75692_b(17, nbt.func_74762_e("sat"));
		timer = nbt.func_74762_e("timer");
	}

	@Override
	protected void func_70014_b(NBTTagCompound nbt) {
		nbt.func_74768_a("mode", field_70180_af.func_75679_c(16));
		nbt.func_74768_a("sat", field_70180_af.func_75679_c(17));
		nbt.func_74768_a("timer", timer);
	}
}
