/*
 * Is the RBMK graph block. It extends BlockMachineBase directly, with no texture name, and takes
 * its entity type from ModBlocksMachinesRbmkPanels.
 */
package com.selnera.blocks.machine.rbmk;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKGraph;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RBMKGraphBlock extends BlockMachineBase {

    public RBMKGraphBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos blockPos, BlockState blockState) {
        // RBMK_GRAPH_BE is resolved per call and must be bound before the first graph entity.
        return new TileEntityRBMKGraph(ModBlocksMachinesRbmkPanels.RBMK_GRAPH_BE.get(), blockPos, blockState);
    }

}
