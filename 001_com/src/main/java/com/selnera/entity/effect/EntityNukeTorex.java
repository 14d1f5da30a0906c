package com.selnera.entity.effect;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * The mushroom cloud over a nuclear blast. It rises and spreads for a lifetime of 200 ticks plus 4
 * per block of blast radius, then clears; its size is synced in watcher slot 10 for drawing.
 */
public class EntityNukeTorex extends Entity {

	private int age;

	public EntityNukeTorex(World world) {
		super(world);
		this.field_70158_ak = true;
		this.field_70178_ae = true;
		this.func_70105_a(1F, 50F);
	}

	@Override
	protected void func_70088_a() {
		this.field_70180_af.func_75682_a(10, 1.0F);
	}

	public float getScale() {
		return this.field_70180_af.func_111145_d(10);
	}

	public int getMaxAge() {
		return 200 + (int) (getScale() * 4F);
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if(!field_70170_p.field_72995_K && ++age >= getMaxAge()) func_70106_y();
	}

	public static EntityNukeTorex statFac(World world, double x, double y, double z, float scale) {
		EntityNukeTorex torex = new EntityNukeTorex(world);
		torex.field_70180_af.func_75692_b(10, scale);
		torex.func_70107_b(x, y, z);
		world.func_72838_d(torex);
		return torex;
	}

	@Override
	protected void func_70037_a(NBTTagCompound nbt) {
		this.field_70180_af.func_75692_b(10, nbt.func_74760_g("scale"));
		this.age = nbt.func_74762_e("age");
	}

	@Override
	protected void func_70014_b(NBTTagCompound nbt) {
		nbt.func_74776_a("scale", getScale());
		nbt.func_74768_a("age", age);
	}
}
