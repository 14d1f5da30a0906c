/*
 * Lets a creature tunnel to the nearest player in range when walking cannot reach them. It starts
 * only if the planned path ends more than 2 blocks from the player. Then, each tick, it steps the
 * creature by speed along the straight line and breaks what stands in the way. It stops once the
 * player is dead, within 2 blocks or out of range.
 */
package com.selnera.entity.mob.ai;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.MathHelper;

/**
 * When no path on foot leads to the nearest player within range, moves straight toward them at
 * the given speed in blocks per tick and breaks every breakable block in its way.
 */
public class EntityAIDigToPlayer extends EntityAIBase {

	private final EntityCreature digger;
	private final double speed;
	private final double range;
	private EntityPlayer target;

	public EntityAIDigToPlayer(EntityCreature digger, double speed, double range) {
		this.digger = digger;
		this.speed = speed;
		this.range = range;
		// Mutex bits 1 and 2, the movement and look bits, so other tasks using them wait while it
		// digs.
		this.func_75248_a(3);
	}

	@Override
	public boolean func_75250_a() {
		EntityPlayer player = digger.field_70170_p.func_72890_a(digger, range);
		// 4.0 is a squared distance, so within 2 blocks there is nothing to dig; players whose
		// capabilities disable damage are ignored.
		if(player == null || player.field_71075_bZ.field_75102_a || digger.func_70068_e(player) < 4.0D) return false;
		PathEntity path = digger.func_70661_as().func_75494_a(player);
		PathPoint end = path == null ? null : path.func_75870_c();
		// A path ending within 2 blocks of the player means walking works; a null path or one
		// ending farther away lets digging start.
		if(end != null && player.func_70092_e(end.field_75839_a + 0.5D, end.field_75837_b, end.field_75838_c + 0.5D) < 4.0D) return false;
		target = player;
		return true;
	}

	@Override
	public boolean func_75253_b() {
		return target != null && target.func_70089_S() && digger.func_70068_e(target) >= 4.0D && digger.func_70068_e(target) <= range * range;
	}

	@Override
	public void func_75251_c() {
		target = null;
	}

	@Override
	public void func_75246_d() {
		double dx = target.field_70165_t - digger.field_70165_t;
		double dy = target.field_70163_u - digger.field_70163_u;
		double dz = target.field_70161_v - digger.field_70161_v;
		// Never zero here, since the task only continues while the player is at least 2 blocks
		// away.
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		digger.func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
		double nx = digger.field_70165_t + dx / length * speed;
		double ny = digger.field_70163_u + dy / length * speed;
		double nz = digger.field_70161_v + dz / length * speed;
		float half = digger.field_70130_N / 2.0F;
		// Covers the box the creature will fill after the step: its width centred on nx and nz,
		// from its feet to its height. For example, width 0.6 at nx 10.5 spans 10.2 to 10.8, so
		// only x 10.
		for(int x = MathHelper.func_76128_c(nx - half); x <= MathHelper.func_76128_c(nx + half); x++)
			for(int y = MathHelper.func_76128_c(ny); y <= MathHelper.func_76128_c(ny + digger.field_70131_O); y++)
				for(int z = MathHelper.func_76128_c(nz - half); z <= MathHelper.func_76128_c(nz + half); z++) {
					Block block = digger.field_70170_p.func_147439_a(x, y, z);
					// Negative hardness marks unbreakable blocks, which are left alone; broken
					// blocks drop nothing.
					if(!block.isAir(digger.field_70170_p, x, y, z) && block.func_149712_f(digger.field_70170_p, x, y, z) >= 0.0F)
						digger.field_70170_p.func_147480_a(x, y, z, false);
				}
		digger.func_70107_b(nx, ny, nz);
		// The position is set directly, so motion is zeroed to keep physics from adding to the
		// step.
		digger.field_70159_w = digger.field_70181_x = digger.field_70179_y = 0.0D;
	}
}
