/*
 * Watz core block that builds and tears down a multiblock around itself. After the superclass
 * placement, it checks room for four filler layouts, assembles them from dummy blocks, then adds
 * nine single dummies linked back to the core. On removal it undoes the same three groups, drops a
 * fixed set of parts plus the core's inventory, and then defers to the superclass. Using the core
 * without sneaking opens the TileEntityWatz menu.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machines.ModBlocksMachinesWatz;
import com.selnera.blocks.machines.ModBlocksMultiblock;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.items.ModItems;
import com.selnera.multiblock.BlockMultiblockMachineBase;
import com.selnera.multiblock.DummyBlock;
import com.selnera.multiblock.MultiblockDimensions;
import com.selnera.multiblock.MultiblockLayout;
import com.selnera.multiblock.TileEntityDummyBlock;
import com.selnera.tileentity.machine.TileEntityWatz;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Watz multiblock: a main layout, four filler layouts and nine individually
 * placed dummy blocks, all anchored at the core.
 *
 * <p>Drops on removal: 48 {@code watz_casing}, 192 bolts, 36 elements,
 * 26 coolers, 1 core block, and any inserted pellets.</p>
 */
public class MachineWatz extends BlockMultiblockMachineBase {

    /** Main layout dimensions. */
    private static final int[] DIMS_MAIN = {2, 0, 3, 3, 1, 1};

    /** Four filler layouts placed around the main layout. */
    private static final int[][] DIMS_SUBS = {
            {2, 0, 2, 2, 2, -2},
            {2, 0, 2, 2, -2, 2},
            {2, 0, 1, 1, 3, -3},
            {2, 0, 1, 1, -3, 3}
    };

    /** Nine extra dummy positions, relative to the core. */
    private static final List<BlockPos> EXTRAS = List.of(
            new BlockPos(2, 0, 0),
            new BlockPos(-2, 0, 0),
            new BlockPos(0, 0, 2),
            new BlockPos(0, 0, -2),
            new BlockPos(2, 2, 0),
            new BlockPos(-2, 2, 0),
            new BlockPos(0, 2, 2),
            new BlockPos(0, 2, -2),
            new BlockPos(0, 2, 0)
    );

    public MachineWatz(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected int[] getDimensions() {
        // Returns a copy, so a caller that edits the array cannot change the shared constant that
        // mainLayout() reads.
        return DIMS_MAIN.clone();
    }

    @Override
    protected int getOffset() {
        // Used as the offset for the main layout only; the filler layouts pass 0.
        return 3;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityWatz(ModBlocksMachinesWatz.WATZ_BE.get(), pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state,
                            LivingEntity placer, ItemStack stack) {
        // The superclass runs first because the check below depends on whether the core survived
        // its placement.
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.isClientSide()) return;

        Direction facing = state.getValue(FACING);
        Block dummyType = ModBlocksMultiblock.DUMMY_BLOCK.get();

        // The superclass has placed the main layout, or broken the core when it had no room.
        if (!level.getBlockState(pos).is(this)) return;
        // All four fillers are checked before any is assembled, so if one lacks room, placement
        // stops and no filler or extra is placed.
        for (int[] sub : DIMS_SUBS) {
            MultiblockLayout fillerLayout = new MultiblockLayout(
                    new MultiblockDimensions(sub, 0, 0));
            if (!fillerLayout.checkSpace(level, pos, facing)) return;
        }

        // Place the 4 filler layouts.
        for (int[] sub : DIMS_SUBS) {
            new MultiblockLayout(new MultiblockDimensions(sub, 0, 0))
                    .assemble(level, pos, facing, dummyType);
        }
        // Place the 9 extra dummies.
        for (BlockPos rel : EXTRAS) {
            // Each extra becomes a dummy whose block entity targets pos, which onRemove checks
            // before deleting it.
            placeDummy(level, pos, rel, dummyType);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // A sneaking player gets PASS; the menu opens only when the block entity at pos is a
        // TileEntityWatz.
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        if (level.getBlockEntity(pos) instanceof TileEntityWatz be) {
            player.openMenu(be);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos,
                            BlockState newState, boolean isMoving) {
        // Cleanup runs only on the server and only when a different block replaces this one, not
        // on a state change of the same block.
        if (!state.is(newState.getBlock()) && !level.isClientSide()) {
            // Read from the old state so disassembly uses the same rotation as assembly.
            Direction facing = state.getValue(FACING);
            // Disassemble main + 4 fillers.
            mainLayout().disassemble(level, pos, facing);
            // Each filler is rebuilt from the same DIMS_SUBS entry with offset 0, as in
            // setPlacedBy, so disassembly uses the same shape.
            for (int[] sub : DIMS_SUBS) {
                MultiblockLayout fillerLayout = new MultiblockLayout(
                        new MultiblockDimensions(sub, 0, 0));
                fillerLayout.disassemble(level, pos, facing);
            }
            // Remove the extra dummies that still point at this core.
            for (BlockPos rel : EXTRAS) {
                BlockPos abs = pos.offset(rel);
                BlockEntity te = level.getBlockEntity(abs);
                // The target check leaves in place dummies that belong to another core and blocks
                // that are no longer dummies.
                if (te instanceof TileEntityDummyBlock dtile && pos.equals(dtile.getTarget())) {
                    level.removeBlock(abs, false);
                }
            }

            // Drop reclaim loot.
            Block.popResource(level, pos, new ItemStack(ModBlocks.watz_casing.get(), 48));
            // Three stacks of 64 give the 192 bolts.
            for (int i = 0; i < 3; i++) {
                Block.popResource(level, pos, new ItemStack(ModItems.bolt.get(), 64));
            }
            Block.popResource(level, pos, new ItemStack(ModBlocks.watz_element.get(), 36));
            Block.popResource(level, pos, new ItemStack(ModBlocks.watz_cooler.get(), 26));
            Block.popResource(level, pos, new ItemStack(ModBlocks.struct_watz_core.get(), 1));

            // Eject any pellets in the BE's slots before it's destroyed.
            if (level.getBlockEntity(pos) instanceof TileEntityWatz be) {
                // The pellets are read before super.onRemove runs, while the block entity can
                // still be looked up at pos.
                MachineItemHandler inv = be.getInventory();
                for (int i = 0; i < inv.getSlots(); i++) {
                    ItemStack pellet = inv.getStackInSlot(i);
                    if (!pellet.isEmpty()) {
                        Block.popResource(level, pos, pellet);
                        inv.setStackInSlot(i, ItemStack.EMPTY);
                    }
                }
            }
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // ENTITYBLOCK_ANIMATED makes the chunk renderer skip the block model, so the block's look
        // comes from a block entity renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    private MultiblockLayout mainLayout() {
        return new MultiblockLayout(new MultiblockDimensions(getDimensions(), getOffset(), 0));
    }

    /**
     * Place a single dummy at the given rel-coord, configured to
     * anchor back at {@code core}.
     */
    private void placeDummy(Level level, BlockPos core, BlockPos rel, Block dummyType) {
        // Example: core (10,64,10) and rel (2,0,0) give abs (12,64,10), side EAST and CHAIN WEST,
        // pointing back at the core.
        BlockPos abs = core.offset(rel);
        // Chain points back toward the core.
        Direction side = relativeSide(rel);
        level.setBlock(abs,
                dummyType.defaultBlockState().setValue(DummyBlock.CHAIN, side.getOpposite()),
                Block.UPDATE_ALL);
        // Target and chain direction are set only if setBlock produced a TileEntityDummyBlock at
        // abs; otherwise the dummy stays unlinked.
        if (level.getBlockEntity(abs) instanceof TileEntityDummyBlock dtile) {
            dtile.setTarget(core);
            dtile.setChainDirection(side);
        }
    }

    /** Outward direction for a rel-coord. */
    private static Direction relativeSide(BlockPos rel) {
        // Y is tested before X and Z, so (2,2,0) gives UP rather than EAST, and all five y=2
        // extras resolve to UP; a zero offset falls through to SOUTH.
        if (rel.getY() < 0) return Direction.DOWN;
        if (rel.getY() > 0) return Direction.UP;
        if (rel.getX() < 0) return Direction.WEST;
        if (rel.getX() > 0) return Direction.EAST;
        if (rel.getZ() < 0) return Direction.NORTH;
        return Direction.SOUTH;
    }
}
