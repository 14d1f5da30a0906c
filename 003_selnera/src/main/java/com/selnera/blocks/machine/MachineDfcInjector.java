/*
 * DFC injector block. It takes the six-way placement from the DFC component base and otherwise
 * behaves as a shared machine block, with a server ticker, a menu click and comparator output.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachinesDfc;
import com.selnera.tileentity.machine.TileEntityDfcInjector;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** DFC injector block, backed by {@link TileEntityDfcInjector}. */
public class MachineDfcInjector extends AbstractMachineDfcComponent {

    public MachineDfcInjector(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // The block entity type is read from the DFC registry holder when each block entity is
        // created, not when the class loads.
        return new TileEntityDfcInjector(ModBlocksMachinesDfc.DFC_INJECTOR_BE.get(), pos, state);
    }
}
