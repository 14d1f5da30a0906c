package api.hbm.fluid;

import com.selnera.inventory.fluid.FluidType;

import net.minecraft.item.ItemStack;

/** An item that holds fluid, filled and emptied by machines and containers. */
public interface IFillableItem {

	public boolean acceptsFluid(FluidType type, ItemStack stack);
	/** Returns what was not accepted. */
	public int tryFill(FluidType type, int amount, ItemStack stack);
	public boolean providesFluid(FluidType type, ItemStack stack);
	/** Returns what was taken out. */
	public int tryEmpty(FluidType type, int amount, ItemStack stack);
	public FluidType getFirstFluidType(ItemStack stack);
	public int getFill(ItemStack stack);
}
