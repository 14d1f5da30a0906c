/*
 * Gives each placed machine a tile entity from the supplier that ModBlocks passes in. On a right
 * click, it opens GUI 0 of the mod for that position on the server side. When the block is broken,
 * it drops the held items before the block and its tile entity are removed.
 */
package com.selnera.blocks.machine;

import com.selnera.main.MainRegistry;
import com.selnera.tileentity.IGUIProvider;
import com.selnera.util.ItemStackUtil;

import cpw.mods.fml.common.network.internal.FMLNetworkHandler;

import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * A one-block machine: holds the machine's tile entity, opens its screen on a right click and
 * spills its inventory when broken.
 */
public class BlockMachineBase extends BlockContainer {

	private final Supplier<TileEntity> tile;

	public BlockMachineBase(Material material, Supplier<TileEntity> tile) {
		super(material);
		this.tile = tile;
	}

	@Override
	public TileEntity func_149915_a(World world, int meta) {
		return tile.get();
	}

	/** Sneaking players place blocks against the machine instead. */
	@Override
	public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
		// Returning false when the tile entity is no IGUIProvider lets the click behave as on an
		// ordinary block.
		if(player.func_70093_af() || !(world.func_147438_o(x, y, z) instanceof IGUIProvider)) return false;
		if(!world.field_72995_K) FMLNetworkHandler.openGui(player, MainRegistry.instance, 0, world, x, y, z);
		return true;
	}

	@Override
	public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
		// Items are spilled before super.breakBlock, which removes the tile entity, and only on
		// the server, so the client never spawns its own copies.
		if(!world.field_72995_K) ItemStackUtil.spillItems(world, x, y, z, block, world.field_73012_v);
		super.func_149749_a(world, x, y, z, block, meta);
	}
}
