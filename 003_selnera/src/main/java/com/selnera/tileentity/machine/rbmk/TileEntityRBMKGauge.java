/*
 * The gauge panel block entity overrides the machine base only to report no energy sides.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * RBMK gauge panel. It has no inventory, tanks or energy.
 */
public class TileEntityRBMKGauge extends TileEntityMachineBase {

    /**
     * Binds the registered gauge block entity type.
     */
    public TileEntityRBMKGauge(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmkPanels.RBMK_GAUGE_BE.get(), pos, state);
    }

    public TileEntityRBMKGauge(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // The three zero sizes given to the machine base are what leave the panel empty.
        super(type, pos, state, 0, 0, 0);
    }

    @Override
    protected SideMode getActiveEnergyMode() {
        // No side is offered for energy.
        return SideMode.NONE;
    }
}
