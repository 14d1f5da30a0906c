/*
 * Adapts one fluid-container item stack to NeoForge's item fluid-handler interface and exposes it
 * as a single tank. Every query and transfer goes straight to the stack's
 * HbmFluidContainerBaseItem along with the stack. Contents, capacity and allowed fluids therefore
 * come from that item, and the handler keeps no state of its own.
 */
package com.selnera.items.fluid;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public class HbmFluidContainerHandler implements IFluidHandlerItem {
    private final ItemStack stack;
    private final HbmFluidContainerBaseItem item;

    public HbmFluidContainerHandler(ItemStack stack, HbmFluidContainerBaseItem item) {
        this.stack = stack;
        this.item = item;
    }

    @Override
    public ItemStack getContainer() {
        return stack;
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return item.getContained(stack);
    }

    @Override
    public int getTankCapacity(int tank) {
        return item.capacity(stack);
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack fluidStack) {
        return item.allows(stack, fluidStack);
    }

    @Override
    public int fill(FluidStack fluidStack, IFluidHandler.FluidAction action) {
        return item.fill(stack, fluidStack, action);
    }

    @Override
    public FluidStack drain(FluidStack fluidStack, IFluidHandler.FluidAction action) {
        return item.drain(stack, fluidStack, action);
    }

    @Override
    public FluidStack drain(int maxDrain, IFluidHandler.FluidAction action) {
        return item.drain(stack, maxDrain, action);
    }
}
