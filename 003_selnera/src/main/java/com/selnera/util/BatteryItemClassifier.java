package com.selnera.util;

import com.selnera.api.energy.FeEnergyStorageView;
import com.selnera.items.ModItems;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Shared battery-item classifier for battery slots. Looks up the item's
 * NeoForge {@code IEnergyStorage} capability and treats the creative battery
 * items from {@link ModItems} as infinite sources.
 */
public final class BatteryItemClassifier {

	/** Battery slot indices. */
	public static final int SLOT_DISCHARGE_INPUT = 0;
	public static final int SLOT_DISCHARGE_OUTPUT = 1;
	public static final int SLOT_CHARGE_INPUT = 2;
	public static final int SLOT_CHARGE_OUTPUT = 3;

	private BatteryItemClassifier() {}

	/**
	 * Empty stacks give null, so every check below reports false for them without a capability
	 * lookup.
	 */
	private static IEnergyStorage energy(ItemStack stack) {
		if (stack.isEmpty()) return null;
		return Capabilities.EnergyStorage.ITEM.getCapability(stack, null);
	}

	// Any item exposing the FE item capability counts as a battery.
	public static boolean isBattery(ItemStack stack) {
		return energy(stack) != null;
	}

	public static boolean isDischargeableBattery(ItemStack stack) {
		IEnergyStorage cap = energy(stack);
		// Needs both stored energy and extract permission, so a charged cell that refuses
		// extraction is not dischargeable.
		return cap != null && cap.getEnergyStored() > 0 && cap.canExtract();
	}

	public static boolean isChargeableBattery(ItemStack stack) {
		IEnergyStorage cap = energy(stack);
		return cap != null && cap.getMaxEnergyStored() > cap.getEnergyStored() && cap.canReceive();
	}

	public static boolean isEmptyBattery(ItemStack stack) {
		IEnergyStorage cap = energy(stack);
		// A cell holding energy with canExtract false is neither empty nor dischargeable, so such
		// a stack matches neither slot test.
		return cap != null && cap.getEnergyStored() <= 0;
	}

	public static boolean isFullBattery(ItemStack stack) {
		IEnergyStorage cap = energy(stack);
		return cap != null && cap.getEnergyStored() >= cap.getMaxEnergyStored();
	}

	/**
	 * Creative-battery bypass: battery_creative and the infinite fusion core
	 * are never drained and discharge without limit.
	 */
	public static boolean isCreativeBattery(ItemStack stack) {
		if (stack.isEmpty()) return false;
		return ModItems.battery_creative.get() == stack.getItem() || ModItems.fusion_core_infinite.get() == stack.getItem();
	}

	/**
	 * Drain up to {@code heBudget} HE (converted to FE) from {@code stack} and
	 * return the HE actually extracted. A creative battery returns the budget
	 * unchanged without touching the FE storage.
	 */
	public static long discharge(ItemStack stack, long heBudget) {
		if (stack.isEmpty() || heBudget <= 0) return 0L;
		// Checked before the capability lookup, so creative items pass the full budget back even
		// without any FE storage.
		if (isCreativeBattery(stack)) return heBudget;
		IEnergyStorage cap = energy(stack);
		if (cap == null) return 0L;
		int feReq = FeEnergyStorageView.heToFe(heBudget);
		// A budget too small to convert to at least one FE returns 0 instead of asking the storage
		// for nothing.
		if (feReq <= 0) return 0L;
		// Simulate first, then extract only what the storage reports it can give, so the real call
		// never asks for more than it allows.
		int canExtract = cap.extractEnergy(feReq, true);
		if (canExtract <= 0) return 0L;
		int extracted = cap.extractEnergy(canExtract, false);
		// The converted amount actually removed, which may be less than heBudget.
		return FeEnergyStorageView.feToHe(extracted);
	}

	/**
	 * Push up to {@code heBudget} HE worth of FE into {@code stack}'s storage and
	 * return the HE actually accepted. Inverse of {@link #discharge} for slots
	 * where the stack is the sink.
	 */
	public static long charge(ItemStack stack, long heBudget) {
		// There is no creative bypass here; creative items are charged only through their own FE
		// storage, if any.
		if (stack.isEmpty() || heBudget <= 0) return 0L;
		IEnergyStorage cap = energy(stack);
		if (cap == null) return 0L;
		int feReq = FeEnergyStorageView.heToFe(heBudget);
		if (feReq <= 0) return 0L;
		int canReceive = cap.receiveEnergy(feReq, true);
		if (canReceive <= 0) return 0L;
		int received = cap.receiveEnergy(canReceive, false);
		return FeEnergyStorageView.feToHe(received);
	}
}
