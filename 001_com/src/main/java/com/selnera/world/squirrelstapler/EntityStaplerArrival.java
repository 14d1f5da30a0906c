/*
 * Creates a 2.4 by 5.5 entity with field_70145_X set. Its overrides refuse damage and collision
 * and return a constant brightness. Both NBT save hooks return false, and it registers no data
 * watcher entries and reads and writes nothing.
 */
package com.selnera.world.squirrelstapler;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Invulnerable, non-colliding, fully lit entity for the finale arrival; it is never saved.
 */
public final class EntityStaplerArrival extends Entity {

	public EntityStaplerArrival(World world) {
		super(world);
		func_70105_a(2.4F, 5.5F);
		field_70145_X = true;
	}

	@Override protected void func_70088_a() {}
	@Override public boolean func_70097_a(DamageSource source, float amount) { return false; }
	@Override public boolean func_70067_L() { return false; }
	@Override public boolean func_70027_ad() { return false; }
	@Override public int func_70070_b(float partialTick) { return 0xF000F0; }
	@Override public boolean func_70039_c(NBTTagCompound nbt) { return false; }
	@Override public boolean func_98035_c(NBTTagCompound nbt) { return false; }
	@Override protected void func_70037_a(NBTTagCompound nbt) {}
	@Override protected void func_70014_b(NBTTagCompound nbt) {}
}
