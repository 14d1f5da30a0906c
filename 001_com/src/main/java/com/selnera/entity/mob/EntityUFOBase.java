package com.selnera.entity.mob;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityFlying;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * A hostile flying saucer. Every time its scan cooldown runs out it looks for the nearest player
 * it can see within 50 blocks; every time its course cooldown runs out it picks a new waypoint,
 * above and around its target or anywhere near itself when it has none. Subclasses count the
 * cooldowns down and call {@link #approachPosition} to fly.
 */
public abstract class EntityUFOBase extends EntityFlying implements IMob {

	protected int courseChangeCooldown;
	protected int scanCooldown;
	protected Entity target;
	protected double waypointX;
	protected double waypointY;
	protected double waypointZ;

	public EntityUFOBase(World world) {
		super(world);
		this.field_70728_aV = 10;
	}

	@Override
	protected void func_70626_be() {
		super.func_70626_be();
		if(field_70170_p.field_72995_K) return;

		if(target != null && (!target.func_70089_S() || func_70068_e(target) > 64D * 64D)) target = null;

		if(scanCooldown <= 0) {
			EntityPlayer player = field_70170_p.func_72856_b(this, 50.0D);
			target = player != null && func_70685_l(player) ? player : null;
			scanCooldown = 100;
		}

		if(courseChangeCooldown <= 0) {
			if(target != null) {
				double angle = field_70146_Z.nextDouble() * Math.PI * 2D;
				double distance = 5D + field_70146_Z.nextDouble() * 10D;
				waypointX = target.field_70165_t + Math.cos(angle) * distance;
				waypointY = target.field_70163_u + 5D + field_70146_Z.nextInt(6);
				waypointZ = target.field_70161_v + Math.sin(angle) * distance;
			} else {
				waypointX = field_70165_t + (field_70146_Z.nextDouble() - 0.5D) * 40D;
				waypointZ = field_70161_v + (field_70146_Z.nextDouble() - 0.5D) * 40D;
				waypointY = field_70170_p.func_72976_f(MathHelper.func_76128_c(waypointX), MathHelper.func_76128_c(waypointZ)) + 10D + field_70146_Z.nextInt(10);
			}
			courseChangeCooldown = 60 + field_70146_Z.nextInt(40);
		}
	}

	/** Flies straight toward the waypoint at the given speed in blocks per tick, facing it. */
	protected void approachPosition(double speed) {
		double dx = waypointX - field_70165_t;
		double dy = waypointY - field_70163_u;
		double dz = waypointZ - field_70161_v;
		double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if(distance < 1.0D) {
			courseChangeCooldown = 0;
			return;
		}
		field_70159_w = dx / distance * speed;
		field_70181_x = dy / distance * speed;
		field_70179_y = dz / distance * speed;
		field_70761_aq = field_70177_z = -(float) Math.toDegrees(Math.atan2(dx, dz));
	}

	@Override
	public void func_70014_b(NBTTagCompound nbt) {
		super.func_70014_b(nbt);
		nbt.func_74780_a("waypointX", waypointX);
		nbt.func_74780_a("waypointY", waypointY);
		nbt.func_74780_a("waypointZ", waypointZ);
		nbt.func_74768_a("courseChangeCooldown", courseChangeCooldown);
	}

	@Override
	public void func_70037_a(NBTTagCompound nbt) {
		super.func_70037_a(nbt);
		waypointX = nbt.func_74769_h("waypointX");
		waypointY = nbt.func_74769_h("waypointY");
		waypointZ = nbt.func_74769_h("waypointZ");
		courseChangeCooldown = nbt.func_74762_e("courseChangeCooldown");
	}
}
