// Stand-in for NeoForge's FluidStack: a fluid and an amount in mB.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack((Void) null);
    private final Fluid fluid;
    private int amount;

    private FluidStack(Void unused) {
        this.fluid = null;
    }

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public boolean isEmpty() { return this == EMPTY || fluid == null || fluid == Fluids.EMPTY || amount <= 0; }

    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }

    public FluidType getFluidType() { return getFluid().getFluidType(); }

    public int getAmount() { return isEmpty() ? 0 : amount; }

    /**
     * Does nothing on EMPTY; NeoForge throws IllegalStateException there.
     */
    public void setAmount(int a) {
        if (this != EMPTY) amount = a;
    }

    public void grow(int n) { setAmount(amount + n); }

    public void shrink(int n) { setAmount(amount - n); }

    public boolean is(Fluid f) { return getFluid() == f; }

    public FluidStack copy() { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }

    public FluidStack copyWithAmount(int a) { return isEmpty() ? EMPTY : new FluidStack(fluid, a); }

    public static boolean isSameFluid(FluidStack a, FluidStack b) { return a.getFluid() == b.getFluid(); }

    /**
     * Compares only the fluid; NeoForge also requires equal data components.
     */
    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) { return isSameFluid(a, b); }

    @Override
    public String toString() { return getAmount() + " " + net.minecraft.core.registries.BuiltInRegistries.FLUID.getKey(getFluid()); }
}
