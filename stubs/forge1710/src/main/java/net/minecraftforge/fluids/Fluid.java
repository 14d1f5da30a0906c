// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.fluids;

import net.minecraft.util.IIcon;

/** A kind of fluid: its name, density (negative rises, like a gas), viscosity and icons. */
public class Fluid {

    protected final String fluidName;
    protected int density = 1000;
    protected int viscosity = 1000;
    protected boolean isGaseous;

    public Fluid(String fluidName) {
        this.fluidName = fluidName.toLowerCase(java.util.Locale.ENGLISH);
    }

    public Fluid setDensity(int density) {
        this.density = density;
        return this;
    }

    public Fluid setViscosity(int viscosity) {
        this.viscosity = viscosity;
        return this;
    }

    public Fluid setGaseous(boolean isGaseous) {
        this.isGaseous = isGaseous;
        return this;
    }

    public Fluid setIcons(IIcon icon) {
        return this;
    }

    public String getName() {
        return fluidName;
    }

    public int getDensity() {
        return density;
    }

    public int getViscosity() {
        return viscosity;
    }
}
