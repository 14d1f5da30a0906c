/*
 * Checks the waste drum's count of neighbouring water blocks. No ticks run, so the count must
 * follow the block updates that setBlockAndUpdate sends to the drum.
 */
package com.selnera.blocks.machine.storage;

import static com.selnera.blocks.MachineTestWorld.area;
import static com.selnera.blocks.MachineTestWorld.level;
import static com.selnera.blocks.MachineTestWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.blocks.ModBlocks;
import com.selnera.tileentity.machine.storage.TileEntityWasteDrum;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import org.junit.jupiter.api.Test;

class WasteDrumTest {

    /** The drum counts the water that touches it, still or flowing, on any side, as its neighbours change. */
    @Test
    void countsTheWaterAroundIt() throws Exception {
        BlockPos pos = area().above();
        TileEntityWasteDrum drum = place(ModBlocks.machine_waste_drum, pos, Direction.NORTH);
        level().setBlockAndUpdate(pos.east(), Blocks.WATER.defaultBlockState());
        // Level 3 is a flowing water state, and it counts the same as the still source placed
        // east, giving 2.
        level().setBlockAndUpdate(pos.above(), Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 3));
        assertEquals(2, drum.getWater());
        // Replacing the east source with air leaves only the block above, so the count falls to 1.
        level().setBlockAndUpdate(pos.east(), Blocks.AIR.defaultBlockState());
        assertEquals(1, drum.getWater());
    }
}
