package com.selnera.entity.mob;

import net.minecraft.entity.EntityFlying;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * An unidentified craft that hangs silent in the sky and turns to face the nearest player within
 * 64 blocks. It takes no harm from falls or fire. It leaves, climbing fast until it is gone, once a
 * player comes within 16 blocks or hurts it, or (for a natural encounter) once its visit of 1200
 * to 2399 ticks is over.
 */
public class EntityUAP extends EntityFlying {

	private static final double OBSERVATION_RANGE = 64.0D;
	private static final double SHY_RANGE = 16.0D;

	private boolean natural;
	private int visit;
	private boolean leaving;

	public EntityUAP(World world) {
		super(world);
		this.func_70105_a(4.0F, 2.0F);
		this.field_70178_ae = true;
		this.field_70145_X = true;
	}

	public EntityUAP(World world, boolean natural) {
		this(world);
		this.natural = natural;
		this.visit = 1200 + field_70146_Z.nextInt(1200);
	}

	@Override
	protected void func_70626_be() {
		if(field_70170_p.field_72995_K) return;
		if(!leaving) {
			field_70159_w = field_70181_x = field_70179_y = 0.0D;
			EntityPlayer watched = field_70170_p.func_72890_a(this, OBSERVATION_RANGE);
			if(watched != null) {
				field_70759_as = field_70177_z = -(float) Math.toDegrees(Math.atan2(watched.field_70165_t - field_70165_t, watched.field_70161_v - field_70161_v));
				if(func_70068_e(watched) < SHY_RANGE * SHY_RANGE) leaving = true;
			}
			if(natural && field_70173_aa >= visit) leaving = true;
			return;
		}
		field_70181_x = Math.min(3.0D, field_70181_x + 0.1D);
		if(field_70163_u > field_70170_p.func_72800_K() + 64) func_70106_y();
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		if(source == DamageSource.field_76379_h || source.func_76347_k()) return false;
		if(!field_70170_p.field_72995_K && source.func_76346_g() instanceof EntityPlayer) leaving = true;
		return super.func_70097_a(source, amount);
	}

	@Override
	protected boolean func_70692_ba() {
		return false;
	}

	@Override
	public void func_70014_b(NBTTagCompound nbt) {
		super.func_70014_b(nbt);
		nbt.func_74757_a("natural", natural);
		nbt.func_74768_a("visit", visit);
		nbt.func_74757_a("leaving", leaving);
		nbt.func_74768_a("age", field_70173_aa);
	}

	@Override
	public void func_70037_a(NBTTagCompound nbt) {
		super.func_70037_a(nbt);
		natural = nbt.func_74767_n("natural");
		visit = nbt.func_74762_e("visit");
		leaving = nbt.func_74767_n("leaving");
		field_70173_aa = nbt.func_74762_e("age");
	}
}
