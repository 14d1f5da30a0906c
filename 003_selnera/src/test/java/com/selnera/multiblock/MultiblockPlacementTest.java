/*
 * Places a Zirnox core with MachineTestWorld.place in a fresh area, then counts the dummy blocks
 * in the 5 x 3 x 5 box around it to see the whole structure appear or vanish. The first test uses
 * the block at one corner, expects the core's menu, then destroys that corner. The second blocks
 * one cell of the footprint with stone before placing.
 */
package com.selnera.multiblock;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.level;
import static com.selnera.blocks.MachineTestWorld.place;
import static com.selnera.blocks.MachineTestWorld.player;
import static com.selnera.blocks.MachineTestWorld.topHit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machines.ModBlocksMultiblock;
import com.selnera.menu.ContainerMachineZirnox;
import com.selnera.tileentity.machine.TileEntityReactorZirnox;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Placing, using and breaking a Zirnox, a 5 x 3 x 5 multiblock. */
class MultiblockPlacementTest {

    /**
     * Scans x and z from -2 to 2 and y from 0 to 2 around the core, 75 positions with inclusive
     * bounds. The core itself is not a dummy, so a complete structure counts 74.
     */
    private static int dummiesAround(ServerLevel level, BlockPos core) {
        int n = 0;
        for (BlockPos p : BlockPos.betweenClosed(core.offset(-2, 0, -2), core.offset(2, 2, 2))) {
            if (level.getBlockState(p).is(ModBlocksMultiblock.DUMMY_BLOCK.get())) n++;
        }
        return n;
    }

    @Test
    void placedCoreFillsItsFootprintAndBreakingOnePartTakesAllDown() throws Exception {
        ServerLevel level = level();
        BlockPos core = area();
        place(ModBlocks.machine_zirnox, core, Direction.NORTH);
        assertEquals(5 * 3 * 5 - 1, dummiesAround(level, core));

        // A click on any part reaches the core's menu.
        ServerPlayer player = player();
        // A top corner, two blocks out on both x and z, so the use cannot be reaching the core
        // directly.
        BlockPos part = core.offset(2, 2, -2);
        level.getBlockState(part).useWithoutItem(level, player, topHit(part));
        assertInstanceOf(ContainerMachineZirnox.class, player.containerMenu);
        player.closeContainer();

        // With false, the broken block drops nothing.
        level.destroyBlock(part, false);
        assertTrue(level.getBlockState(core).isAir());
        assertEquals(0, dummiesAround(level, core));
    }

    @Test
    void coreWithoutRoomIsBrokenAgain() throws Exception {
        ServerLevel level = level();
        BlockPos core = area();
        // This stone sits inside the scanned box, so the EAST-facing core cannot claim every cell
        // it needs.
        level.setBlockAndUpdate(core.offset(-2, 1, 2), Blocks.STONE.defaultBlockState());
        place(ModBlocks.machine_zirnox, core, Direction.EAST);

        assertTrue(level.getBlockState(core).isAir());
        assertTrue(!(level.getBlockEntity(core) instanceof TileEntityReactorZirnox));
        assertEquals(0, dummiesAround(level, core));
    }
}
