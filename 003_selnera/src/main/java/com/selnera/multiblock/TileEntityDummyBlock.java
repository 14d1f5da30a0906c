/*
 * Stores the core position and chain direction that MultiblockLayout.assemble writes into each
 * dummy, and saves them to NBT as tx, ty, tz and chainDir. MultiblockLayout.findCore follows
 * getTarget from dummy to dummy until it reaches an IMultiblockCore. dummyTick removes this block
 * once the target no longer holds a core.
 */
package com.selnera.multiblock;

import com.selnera.blocks.machines.ModBlocksMultiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tile entity marking a block as one non-core cell of a multiblock. Holds the core target, the chain
 * direction cached at assembly, &amp; a core-survival failsafe ({@link #dummyTick}).
 */
public class TileEntityDummyBlock extends BlockEntity {

    /**
     * Null means no core is set; dummyTick then does nothing and findCore stops here with null.
     */
    private BlockPos target;
    /**
     * Stays NORTH until assembly sets it; assemble passes the side the dummy sits on relative to
     * the core, while the block state's CHAIN gets the opposite.
     */
    private Direction chainDirection = Direction.NORTH;

    public TileEntityDummyBlock(BlockPos pos, BlockState state) {
        this(ModBlocksMultiblock.DUMMY_BE.get(), pos, state);
    }

    public TileEntityDummyBlock(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public BlockPos getTarget() {
        return target;
    }

    public void setTarget(BlockPos target) {
        this.target = target;
        // Marks the block entity changed so the new target is saved.
        setChanged();
    }

    public Direction getChainDirection() {
        return chainDirection;
    }

    /** Chain direction, cached at {@link MultiblockLayout#assemble}; {@code null} is ignored. */
    public void setChainDirection(Direction chainDirection) {
        if (chainDirection != null) this.chainDirection = chainDirection;
    }

    /**
     * Server-side core-presence failsafe: if the target no longer holds a multiblock core, remove this dummy.
     */
    public void dummyTick() {
        Level level = getLevel();
        if (level == null || level.isClientSide) return;
        if (target == null) return;
        BlockEntity coreBe = level.getBlockEntity(target);
        if (!(coreBe instanceof IMultiblockCore)) {
            level.removeBlock(getBlockPos(), false);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        // The target is written only when set, so loadAdditional's check for tx maps a missing key
        // back to null.
        if (target != null) {
            tag.putInt("tx", target.getX());
            tag.putInt("ty", target.getY());
            tag.putInt("tz", target.getZ());
        }
        tag.putByte("chainDir", (byte) chainDirection.ordinal());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        if (tag.contains("tx")) {
            target = new BlockPos(tag.getInt("tx"), tag.getInt("ty"), tag.getInt("tz"));
        } else {
            // Explicit reset so loading a tag without a target clears one held before.
            target = null;
        }
        if (tag.contains("chainDir")) {
            // The mask turns the signed byte into 0 to 255, so a stored value outside Direction's
            // six ordinals keeps the current direction instead of throwing.
            int ordinal = tag.getByte("chainDir") & 0xFF; // unsign
            Direction[] values = Direction.values();
            if (ordinal >= 0 && ordinal < values.length) chainDirection = values[ordinal];
        }
    }
}
