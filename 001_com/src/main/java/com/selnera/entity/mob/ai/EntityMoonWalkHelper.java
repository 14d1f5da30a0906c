/*
 * Replaces the move step so the entity turns toward its move target while driving with negative
 * forward input, so it walks backwards there.
 */
package com.selnera.entity.mob.ai;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityMoveHelper;
import net.minecraft.util.MathHelper;

public class EntityMoonWalkHelper extends EntityMoveHelper {

	
	public EntityMoonWalkHelper(EntityLiving entity) {
		super(entity);
	}

	@Override
	public void func_75641_c() {
		// Forward input is cleared every tick, so the entity halts when no new move target was
		// set.
		this.field_75648_a.func_70657_f(0.0F);
		if(field_75643_f) {
			
			this.field_75643_f = false;
			// Height is measured from the block at the feet, so small steps still read as a rise.
			int footY = MathHelper.func_76128_c(this.field_75648_a.field_70121_D.field_72338_b + 0.5D);
			double dx = this.field_75646_b - this.field_75648_a.field_70165_t;
			double dz = this.field_75644_d - this.field_75648_a.field_70161_v;
			double dy = this.field_75647_c - (double)footY;
			double distanceSq = dx * dx + dy * dy + dz * dz;

			// Below this squared distance no movement is applied.
			if (distanceSq >= 2.500000277905201E-7D)
			{
				float yaw = (float)(Math.atan2(dz, dx) * 180.0D / Math.PI) + 90.0F;
				// Yaw turns at most 30 degrees per tick toward the target.
				this.field_75648_a.field_70177_z = this.func_75639_a(this.field_75648_a.field_70177_z, yaw, 30.0F);
				float speed = (float)(this.field_75645_e * this.field_75648_a.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e());
				
				this.field_75648_a.func_70659_e(speed);
				// moves backwards while facing the destination
				this.field_75648_a.func_70657_f(-speed);
				// jump up onto higher steps
				if(dy > 0 && dx * dx + dz * dz < 1)
				{
					this.field_75648_a.func_70683_ar().func_75660_a();
				}
			}
		}
	}

}
