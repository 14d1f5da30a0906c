package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machine.rbmk.RBMKRodBlock;
import com.selnera.blocks.machines.ModBlocksMachinesRbmk;
import com.selnera.handler.neutron.NeutronHandler;
import com.selnera.handler.neutron.RBMKNeutronHandler;
import com.selnera.util.watz.WatzPellet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fuel column. Slot 0 holds the fuel; a stack is fuel while its {@code CUSTOM_DATA} holds a
 * positive {@code "yield"}. Each tick a fuelled rod burns its own flux plus what reached it since
 * the last tick (fast neutrons count half), heats up by the flux burnt and sends that flux out
 * on each of its four sides.
 */
public class TileEntityRBMKRod extends TileEntityRBMKSlottedBase implements IRBMKFluxReceiver {

    public static final String KEY_YIELD = WatzPellet.KEY_YIELD;
    /** Flux a fuelled rod gives off by itself each tick. */
    public static final double SELF_FLUX = 10D;
    public static final double HEAT_PER_FLUX = 0.2D;

    public double fluxFast;
    public double fluxSlow;
    /** Flux sent out on each side in the last tick. */
    public double lastFlux;

    public TileEntityRBMKRod(BlockPos pos, BlockState state) {
        this(ModBlocksMachinesRbmk.RBMK_ROD_BE.get(), pos, state);
    }

    public TileEntityRBMKRod(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(1, type, pos, state);
    }

    @Override
    public String getName() {
        return "container.rbmkRod";
    }

    @Override
    public boolean isModerated() {
        return getBlockState().getBlock() instanceof RBMKRodBlock rod && rod.moderated;
    }

    @Override
    public void receiveFlux(RBMKNeutronHandler.RBMKNeutronStream stream) {
        fluxFast += stream.getFlux(NType.FAST);
        fluxSlow += stream.getFlux(NType.SLOW);
    }

    @Override
    protected void onServerTick() {
        double in = fluxSlow + fluxFast * 0.5D;
        fluxFast = 0;
        fluxSlow = 0;
        lastFlux = 0;

        ItemStack fuel = inventory.getStackInSlot(0);
        double yield = getYield(fuel);
        if (yield > 0) {
            double out = Math.min(SELF_FLUX + in, yield);
            WatzPellet.setYield(fuel, yield - out);
            heat += out * HEAT_PER_FLUX;
            lastFlux = out;
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                NeutronHandler.addStream(level, new RBMKNeutronHandler.RBMKNeutronStream(this, dir, out, isModerated() ? 0D : 1D));
            }
        }
        super.onServerTick();
    }

    /** Fuel left in the stack, 0 for anything that is not fuel. */
    private static double getYield(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getDouble(KEY_YIELD);
    }

    @Override
    public RBMKColumn.ColumnType getConsoleType() {
        return RBMKColumn.ColumnType.FUEL;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("fluxFast", fluxFast);
        tag.putDouble("fluxSlow", fluxSlow);
        tag.putDouble("lastFlux", lastFlux);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        fluxFast = tag.getDouble("fluxFast");
        fluxSlow = tag.getDouble("fluxSlow");
        lastFlux = tag.getDouble("lastFlux");
    }
}
