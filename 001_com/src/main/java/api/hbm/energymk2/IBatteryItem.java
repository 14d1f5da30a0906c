/*
 * Declares how a stack's stored energy, in half-joule quanta, is read, set, added and taken, and
 * its per-tick charge and discharge limits.
 */
package api.hbm.energymk2;

import net.minecraft.item.ItemStack;

/** An item that stores energy in its stack. */
public interface IBatteryItem {

	public long getEnergyCapacityQuanta(ItemStack stack);
	public long getStoredEnergyQuanta(ItemStack stack);
	public void setStoredEnergyQuanta(ItemStack stack, long quanta);
	public void receiveEnergyQuanta(ItemStack stack, long quanta);
	public void extractEnergyQuanta(ItemStack stack, long quanta);
	public long getMaxInputQuantaPerTick();
	public long getMaxOutputQuantaPerTick();
}
