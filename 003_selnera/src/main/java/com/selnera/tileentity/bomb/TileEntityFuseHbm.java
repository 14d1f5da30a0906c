package com.selnera.tileentity.bomb;

import com.selnera.blocks.bomb.HbmBombBlock;
import com.selnera.entity.explosion.HbmExplosionExecutor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Holds the armed/fuse state of a bomb block and detonates it when the fuse runs out.
 */
public class TileEntityFuseHbm extends BlockEntity {

	private boolean armed;
	// Fuse ticks remaining.
	private int fuse;
	// Max fuse value at last arm.
	private int maxFuse;

	public TileEntityFuseHbm(BlockPos pos, BlockState state) {
		this((BlockEntityType<? extends TileEntityFuseHbm>) ModBombTileEntities.FUSE_HBM.get(), pos, state);
	}

	public TileEntityFuseHbm(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/**
	 * Arms this fuse with the given number of ticks (at least one).
	 */
	public void arm(int ticks) {
		this.armed = true;
		// Clamped so zero or negative requests still fire: arm(0) sets fuse to 1, and the next
		// serverTick takes it to 0 and detonates.
		this.fuse = Math.max(1, ticks);
		this.maxFuse = fuse;
		setChanged();
	}

	public boolean isArmed() {
		return armed;
	}

	/** Fuse ticks remaining. */
	public int fuseRemaining() {
		return fuse;
	}

	/**
	 * Server-tick the fuse: counts down and, on reaching zero, removes the block and detonates it.
	 */
	public void serverTick() {
		Level level = getLevel();
		// Client copies never count down, so only the server decides when the bomb goes off.
		if (level == null || level.isClientSide || !armed) {
			return;
		}
		fuse--;
		if (fuse <= 0) {
			// Read the bomb block before it is removed.
			BlockState state = level.getBlockState(worldPosition);
			// The block is removed even if it is not an HbmBombBlock; in that case nothing
			// detonates.
			level.removeBlock(worldPosition, false);
			if (state.getBlock() instanceof HbmBombBlock bomb) {
				HbmExplosionExecutor.detonate(level, Vec3.atCenterOf(worldPosition), null,
						bomb.bombSpec().toExplosionSpec());
			}
		}
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
		super.saveAdditional(tag, lookupProvider);
		tag.putBoolean("armed", armed);
		tag.putInt("fuse", fuse);
		tag.putInt("maxFuse", maxFuse);
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
		super.loadAdditional(tag, lookupProvider);
		armed = tag.getBoolean("armed");
		fuse = tag.getInt("fuse");
		maxFuse = tag.getInt("maxFuse");
	}
}
