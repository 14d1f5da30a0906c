/*
 * Battery block that keeps a fixed buffer capacity given at construction and passes it to every
 * TileEntityMachineBattery it creates. Using the block without sneaking opens that block entity's
 * menu.
 */
package com.selnera.blocks.machine;

import com.selnera.blocks.machines.ModBlocksMachines;
import com.selnera.tileentity.machine.TileEntityMachineBattery;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Battery block. Carries a buffer capacity passed on to its block entity. */
public class MachineBattery extends BlockMachineBase {

    /**
     * Passed unchanged into each new block entity; it is final, so every battery placed from one
     * block instance gets the same capacity.
     */
    private final long maxPower;

    public MachineBattery(BlockBehaviour.Properties props, long maxPower) {
        super(props);
        this.maxPower = maxPower;
    }

    public long getMaxPower() {
        return maxPower;
    }

    @Override
    protected BlockEntity createBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineBattery(ModBlocksMachines.BATTERY_BE.get(), pos, state, maxPower);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // A sneaking player gets PASS so the click can fall through; the menu opens only when the
        // block entity at pos is a TileEntityMachineBattery, and anything else also yields PASS.
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        if (level.getBlockEntity(pos) instanceof TileEntityMachineBattery be) {
            player.openMenu(be);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
