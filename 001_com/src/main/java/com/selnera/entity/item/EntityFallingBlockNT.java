/*
 * Adds one flag to a falling block, set only by the full constructor, that marks it as part of a
 * fallout collapse. The flag is saved and loaded with the entity's data under the key
 * falloutCollapse, after what the parent class stores.
 */
package com.selnera.entity.item;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** A falling block that may be one of the blocks collapsing into a nuclear crater as fallout settles. */
public class EntityFallingBlockNT extends EntityFallingBlock {

	private boolean falloutCollapse;

	public EntityFallingBlockNT(World world) {
		super(world);
	}

	public EntityFallingBlockNT(World world, double x, double y, double z, Block block, int meta, boolean falloutCollapse) {
		super(world, x, y, z, block, meta);
		this.falloutCollapse = falloutCollapse;
	}

	public boolean isFalloutCollapse() {
		return falloutCollapse;
	}

	@Override
	protected void func_70014_b(NBTTagCompound nbt) {
		super.func_70014_b(nbt);
		nbt.func_74757_a("falloutCollapse", falloutCollapse);
	}

	@Override
	protected void func_70037_a(NBTTagCompound nbt) {
		super.func_70037_a(nbt);
		// A save without the key reads back as false.
		falloutCollapse = nbt.func_74767_n("falloutCollapse");
	}
}
