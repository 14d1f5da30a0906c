package com.selnera.entity.projectile;

import net.minecraft.world.World;

/**
 * A projectile whose client copy glides to the positions the server sends over the given number of
 * steps instead of jumping there.
 */
public abstract class EntityThrowableInterp extends EntityThrowableNT {

	private int steps;
	private double syncX, syncY, syncZ;
	private float syncYaw, syncPitch;

	public EntityThrowableInterp(World world) {
		super(world);
	}

	@Override
	public void func_70056_a(double x, double y, double z, float yaw, float pitch, int steps) {
		this.syncX = x;
		this.syncY = y;
		this.syncZ = z;
		this.syncYaw = yaw;
		this.syncPitch = pitch;
		this.steps = steps;
	}

	@Override
	public void onUpdate() {
		if(!field_70170_p.field_72995_K || steps <= 0) {
			super.onUpdate();
			return;
		}
		field_70169_q = field_70165_t;
		field_70167_r = field_70163_u;
		field_70166_s = field_70161_v;
		field_70177_z += (syncYaw - field_70177_z) / steps;
		field_70125_A += (syncPitch - field_70125_A) / steps;
		func_70107_b(field_70165_t + (syncX - field_70165_t) / steps, field_70163_u + (syncY - field_70163_u) / steps, field_70161_v + (syncZ - field_70161_v) / steps);
		steps--;
		syncToNames();
	}
}
