package com.selnera.tileentity.machine;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesWatz;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builder of the Watz. Once a second it checks the three layers above and around it: the 37
 * columns with x*x + z*z <= 10, casing on every edge column, and inside an element where x + z is
 * odd and a cooler where it is even (this block takes the bottom centre). That is 48 casings,
 * 36 elements and 26 coolers. A complete frame is cleared and the Watz core put in this place,
 * which then places its own dummies.
 */
public class TileEntityWatzStruct extends BlockEntity {

	public TileEntityWatzStruct(BlockPos pos, BlockState state) {
		this(ModBlocksMachinesWatz.WATZ_STRUCT_BE.get(), pos, state);
	}

	public TileEntityWatzStruct(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public void serverTick() {
		Level level = getLevel();
		if (level == null || level.isClientSide || level.getGameTime() % 20L != 0L) return;
		if (!isComplete(level)) return;
		forEachPart((rel, part) -> level.setBlock(worldPosition.offset(rel), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL));
		Block watz = ModBlocks.watz.get();
		BlockState core = watz.defaultBlockState().setValue(BlockMachineBase.FACING, Direction.NORTH);
		level.setBlock(worldPosition, core, Block.UPDATE_ALL);
		watz.setPlacedBy(level, worldPosition, core, null, ItemStack.EMPTY);
	}

	/** Whether every part of the frame is in place. */
	private boolean isComplete(Level level) {
		boolean[] ok = {true};
		forEachPart((rel, part) -> {
			if (!level.getBlockState(worldPosition.offset(rel)).is(part)) ok[0] = false;
		});
		return ok[0];
	}

	private static void forEachPart(BiConsumer<BlockPos, Block> action) {
		for (int y = 0; y <= 2; y++) {
			for (int x = -3; x <= 3; x++) {
				for (int z = -3; z <= 3; z++) {
					if (!inside(x, z) || (x == 0 && y == 0 && z == 0)) continue;
					Block part;
					if (!inside(x - 1, z) || !inside(x + 1, z) || !inside(x, z - 1) || !inside(x, z + 1)) {
						part = ModBlocks.watz_casing.get();
					} else {
						part = Math.floorMod(x + z, 2) == 1 ? ModBlocks.watz_element.get() : ModBlocks.watz_cooler.get();
					}
					action.accept(new BlockPos(x, y, z), part);
				}
			}
		}
	}

	private static boolean inside(int x, int z) {
		return x * x + z * z <= 10;
	}
}
