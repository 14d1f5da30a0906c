/*
 * Turns column heat into a rod target on every tick, then lets the control base move the rod and
 * run the column heat step. The heat is scaled to 0..1 between heatLower and heatUpper, shaped by
 * the chosen function and mapped from levelUpper to levelLower. The az5 flag overrides the target
 * with 0 until setParameters clears it.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.menu.ContainerRBMKControlAuto;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Control rod that sets its own target from its column heat: at or below heatLower it aims for
 * levelUpper, at or above heatUpper for levelLower (levels in percent), and in between along the
 * chosen function. After AZ-5 it holds the rod fully in until its parameters are set again.
 */
public class TileEntityRBMKControlAuto extends TileEntityRBMKControl implements MenuProvider {

    /**
     * For x in 0..1: LINEAR returns x, QUAD_UP rises slowly at first, and QUAD_DOWN rises quickly
     * at first.
     */
    public enum RBMKFunction { LINEAR, QUAD_UP, QUAD_DOWN }

    public double levelLower, levelUpper, heatLower, heatUpper;
    public RBMKFunction function = RBMKFunction.LINEAR;
    /** Set by AZ-5; cleared when the parameters are set again. */
    public boolean az5;

    public TileEntityRBMKControlAuto(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmkPanels.RBMK_CONTROL_AUTO_BE.get(), pos, state);
    }

    public TileEntityRBMKControlAuto(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public String getName() {
        return "container.rbmkControlAuto";
    }

    /**
     * New parameters also end an AZ-5 hold.
     */
    public void setParameters(double levelLower, double levelUpper, double heatLower, double heatUpper) {
        this.levelLower = levelLower;
        this.levelUpper = levelUpper;
        this.heatLower = heatLower;
        this.heatUpper = heatUpper;
        this.az5 = false;
        setChanged();
    }

    /** Picks the function by ordinal; an unknown ordinal is ignored. */
    public void setFunction(int index) {
        if (index < 0 || index >= RBMKFunction.values().length) return;
        this.function = RBMKFunction.values()[index];
        setChanged();
    }

    @Override
    protected void onServerTick() {
        // With heatLower 100 and heatUpper 500, a heat of 300 gives x = 0.5. If both bounds are
        // equal, every heat meets one of the two tests, so the division is never reached.
        double x = heat >= heatUpper ? 1D : heat <= heatLower ? 0D : (heat - heatLower) / (heatUpper - heatLower);
        double f = switch (function) {
            case LINEAR -> x;
            case QUAD_UP -> x * x;
            // At x = 0.5 this gives 1 - 0.25 = 0.75.
            case QUAD_DOWN -> 1D - (1D - x) * (1D - x);
        };
        // With levelUpper 100, levelLower 20 and f = 0.5, the target is (100 - 80 * 0.5) / 100 =
        // 0.6. setTarget clamps anything outside 0..1.
        setTarget(az5 ? 0D : (levelUpper + (levelLower - levelUpper) * f) / 100D);
        // The target is set before super, so the rod moves toward this tick's target.
        super.onServerTick();
    }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        return RBMKColumn.ColumnType.CONTROL_AUTO;
    }

    @Override
    public AbstractContainerMenu createMenu(int stateId, Inventory inventory, Player player) {
        return new ContainerRBMKControlAuto(stateId, inventory, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("levelLower", levelLower);
        tag.putDouble("levelUpper", levelUpper);
        tag.putDouble("heatLower", heatLower);
        tag.putDouble("heatUpper", heatUpper);
        tag.putInt("function", function.ordinal());
        tag.putBoolean("az5", az5);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        levelLower = tag.getDouble("levelLower");
        levelUpper = tag.getDouble("levelUpper");
        heatLower = tag.getDouble("heatLower");
        heatUpper = tag.getDouble("heatUpper");
        // The function is restored straight from its saved ordinal.
        function = RBMKFunction.values()[tag.getInt("function")];
        az5 = tag.getBoolean("az5");
    }
}
