// Stand-in for NeoForge's FluidUtil: moving fluid between container items, handlers and the world.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public final class FluidUtil {
    public static final int BUCKET_VOLUME = 1000;

    private FluidUtil() {
    }

    private static IFluidHandlerItem handlerOf(ItemStack container) {
        return container.copyWithCount(1).getCapability(Capabilities.FluidHandler.ITEM);
    }

    /** Moves up to max from source to destination; only what both sides accept moves. */
    public static FluidStack tryFluidTransfer(IFluidHandler destination, IFluidHandler source, int maxAmount, boolean doTransfer) {
        FluidStack drainable = source.drain(maxAmount, IFluidHandler.FluidAction.SIMULATE);
        if (drainable.isEmpty()) return FluidStack.EMPTY;
        int fillable = destination.fill(drainable.copy(), IFluidHandler.FluidAction.SIMULATE);
        if (fillable <= 0) return FluidStack.EMPTY;
        FluidStack drained = source.drain(drainable.copyWithAmount(fillable), doTransfer ? IFluidHandler.FluidAction.EXECUTE : IFluidHandler.FluidAction.SIMULATE);
        if (drained.isEmpty()) return FluidStack.EMPTY;
        if (doTransfer) drained.setAmount(destination.fill(drained.copy(), IFluidHandler.FluidAction.EXECUTE));
        return drained;
    }

    /**
     * player is ignored here; NeoForge uses it to play the fill sound when doFill is set.
     */
    public static FluidActionResult tryFillContainer(ItemStack container, IFluidHandler fluidSource, int maxAmount, Player player, boolean doFill) {
        IFluidHandlerItem handler = handlerOf(container);
        if (handler == null) return FluidActionResult.FAILURE;
        FluidStack moved = tryFluidTransfer(handler, fluidSource, maxAmount, doFill);
        return moved.isEmpty() ? FluidActionResult.FAILURE : new FluidActionResult(handler.getContainer());
    }

    /**
     * Also ignores player, where NeoForge plays the empty sound.
     */
    public static FluidActionResult tryEmptyContainer(ItemStack container, IFluidHandler fluidDestination, int maxAmount, Player player, boolean doDrain) {
        IFluidHandlerItem handler = handlerOf(container);
        if (handler == null) return FluidActionResult.FAILURE;
        FluidStack moved = tryFluidTransfer(fluidDestination, handler, maxAmount, doDrain);
        return moved.isEmpty() ? FluidActionResult.FAILURE : new FluidActionResult(handler.getContainer());
    }

    /** Fills the container from a source fluid block at pos; the block becomes air. */
    public static FluidActionResult tryPickUpFluid(ItemStack emptyContainer, Player player, Level level, BlockPos pos, Direction side) {
        if (emptyContainer.isEmpty() || level == null || pos == null) return FluidActionResult.FAILURE;
        FluidState state = level.getFluidState(pos);
        if (state.isEmpty() || !state.isSource()) return FluidActionResult.FAILURE;
        IFluidHandlerItem handler = handlerOf(emptyContainer);
        if (handler == null) return FluidActionResult.FAILURE;
        FluidStack picked = new FluidStack(state.getType(), BUCKET_VOLUME);
        if (handler.fill(picked.copy(), IFluidHandler.FluidAction.SIMULATE) < BUCKET_VOLUME) return FluidActionResult.FAILURE;
        handler.fill(picked, IFluidHandler.FluidAction.EXECUTE);
        // Sets air whatever block held the fluid, so a waterlogged block is removed. NeoForge uses
        // the block's own pickup, which keeps such a block, and plays a sound.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        return new FluidActionResult(handler.getContainer());
    }

    /** Drains a bucket's worth from the container and places the fluid's source block at pos. */
    public static FluidActionResult tryPlaceFluid(Player player, Level level, InteractionHand hand, BlockPos pos, ItemStack container, FluidStack resource) {
        if (level == null || pos == null || resource.isEmpty()) return FluidActionResult.FAILURE;
        IFluidHandlerItem handler = handlerOf(container);
        if (handler == null) return FluidActionResult.FAILURE;
        // Only replaceable blocks qualify, and the source block is always set. NeoForge can also
        // waterlog a block or vaporize the fluid on placement, and it plays the empty sound.
        if (!level.getBlockState(pos).canBeReplaced()) return FluidActionResult.FAILURE;
        FluidStack toPlace = resource.copyWithAmount(BUCKET_VOLUME);
        FluidStack drained = handler.drain(toPlace, IFluidHandler.FluidAction.SIMULATE);
        if (drained.getAmount() < BUCKET_VOLUME) return FluidActionResult.FAILURE;
        var block = drained.getFluid().defaultFluidState().createLegacyBlock();
        if (block.isAir()) return FluidActionResult.FAILURE;
        handler.drain(toPlace, IFluidHandler.FluidAction.EXECUTE);
        level.setBlock(pos, block, Block.UPDATE_ALL);
        return new FluidActionResult(handler.getContainer());
    }
}
