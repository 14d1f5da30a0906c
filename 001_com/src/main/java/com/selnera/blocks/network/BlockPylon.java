/*
 * Creates a TileEntityPylon for each placed pylon. When the pylon is broken, its tile entity first
 * drops all of its wire connections, and only then is the tile removed.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityPylon;
import com.selnera.tileentity.network.TileEntityPylonBase;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** A one-block pylon: holds the pylon's tile entity and takes its wires down when broken. */
public class BlockPylon extends BlockContainer {

	public BlockPylon() {
		super(Material.field_151573_f);
	}

	@Override
	public TileEntity func_149915_a(World world, int meta) {
		return new TileEntityPylon();
	}

	@Override
	public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
		TileEntity tile = world.func_147438_o(x, y, z);
		// The check is on the base class, so any pylon tile qualifies. Disconnecting must come
		// before super.breakBlock, because that call removes the tile entity.
		if(tile instanceof TileEntityPylonBase) ((TileEntityPylonBase) tile).disconnectAll();
		super.func_149749_a(world, x, y, z, block, meta);
	}
}
