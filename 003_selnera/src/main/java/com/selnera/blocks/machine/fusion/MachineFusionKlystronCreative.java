/*
 * Gives the creative klystron its own block class, entity class and entity type, kept apart from
 * the plain klystron's rather than set by a flag. A new entity is built on each call; getTicker is
 * not overridden here.
 */
package com.selnera.blocks.machine.fusion;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystronCreative;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Creative klystron block, backed by {@link TileEntityFusionKlystronCreative}. */
public class MachineFusionKlystronCreative extends BlockMachineBase {

    public MachineFusionKlystronCreative(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // Uses FUSION_KLYSTRON_CREATIVE_BE, not FUSION_KLYSTRON_BE, so the two klystrons never
        // share an entity type.
        return new TileEntityFusionKlystronCreative(ModBlocksMachinesFusionPeripheral.FUSION_KLYSTRON_CREATIVE_BE.get(), pos, state);
    }
}
