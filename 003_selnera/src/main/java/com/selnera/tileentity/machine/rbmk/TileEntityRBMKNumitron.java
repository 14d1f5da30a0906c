/*
 * Panel block entity with no state or logic of its own beyond the machine base, and with its
 * energy sides switched off.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.tileentity.machine.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * RBMK numitron panel. It has no inventory, tanks or energy.
 */
public class TileEntityRBMKNumitron extends TileEntityMachineBase {

    public TileEntityRBMKNumitron(BlockPos pos, BlockState state) {
        // Takes the registered numitron panel type; the other constructor accepts any type.
        this(ModBlocksMachinesRbmkPanels.RBMK_NUMITRON_BE.get(), pos, state);
    }

    public TileEntityRBMKNumitron(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 0, 0, 0);
    }

    @Override
    protected SideMode getActiveEnergyMode() {
        // NONE as the active energy mode, in keeping with a panel that holds no energy.
        return SideMode.NONE;
    }
}
