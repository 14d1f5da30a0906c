// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.tileentity;

public class TileEntityChest extends TileEntitySlots {
    public TileEntityChest() { super(27); }

    public String func_145825_b() { return "container.chest"; }
}
