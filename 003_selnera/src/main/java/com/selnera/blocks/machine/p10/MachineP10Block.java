/*
 * One block class serves every P10 machine. Each block instance is built with a spec, keeps it and
 * passes it to each entity it creates. All of those entities share the single P10_BE type.
 */
package com.selnera.blocks.machine.p10;

import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machines.ModBlocksMachinesP10;
import com.selnera.tileentity.machine.p10.MachineP10Spec;
import com.selnera.tileentity.machine.p10.TileEntityMachineP10;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Block of every P10 machine; the spec it carries is what its block entity runs. */
public class MachineP10Block extends BlockMachineBase {

    /**
     * Set once in the constructor and read both by spec() and by createBlockEntity.
     */
    private final MachineP10Spec spec;

    public MachineP10Block(BlockBehaviour.Properties props, MachineP10Spec spec) {
        super(props);
        this.spec = spec;
    }

    public MachineP10Spec spec() {
        return spec;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        // Every P10 machine uses P10_BE; only the spec argument differs from one machine's
        // entities to another's.
        return new TileEntityMachineP10(ModBlocksMachinesP10.P10_BE.get(), pos, state, spec);
    }
}
