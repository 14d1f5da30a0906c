/*
 * Adapts an IBatteryItem stack to NeoForge's IEnergyStorage so FE-based callers can read and move
 * its charge. Every call reads the battery state live from the stack, and the adapter caches
 * nothing. Amounts are converted between FE and the battery's own units through
 * FeEnergyStorageView.feToHe and heToFe.
 */
package com.selnera.items.battery;

import com.selnera.api.energy.FeEnergyStorageView;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class BatteryItemEnergyStorage implements IEnergyStorage {

    private final ItemStack stack;
    private final IBatteryItem battery;

    public BatteryItemEnergyStorage(ItemStack stack, IBatteryItem battery) {
        this.stack = stack;
        this.battery = battery;
    }

    @Override
    public int getEnergyStored() {
        return FeEnergyStorageView.heToFe(battery.getCharge(stack));
    }

    @Override
    public int getMaxEnergyStored() {
        return FeEnergyStorageView.heToFe(battery.getMaxCharge(stack));
    }

    @Override
    public boolean canReceive() {
        return battery.getChargeRate(stack) > 0;
    }

    @Override
    public boolean canExtract() {
        return battery.getDischargeRate(stack) > 0;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        if (!canReceive() || maxReceive <= 0) {
            return 0;
        }

        long wantedHe = FeEnergyStorageView.feToHe(maxReceive);
        long room = battery.getMaxCharge(stack) - battery.getCharge(stack);

        // Acceptance is capped three ways: by the request, by free room and by the per-call charge
        // rate. For example, max 1000, charge 900, rate 50 and a converted request of 200 give
        // min(200, 100, 50) = 50.
        long acceptedHe = Math.min(Math.min(wantedHe, room), battery.getChargeRate(stack));
        if (acceptedHe <= 0) {
            return 0;
        }

        if (!simulate) {
            battery.chargeBattery(stack, acceptedHe);
        }

        return FeEnergyStorageView.heToFe(acceptedHe);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        if (!canExtract() || maxExtract <= 0) {
            return 0;
        }

        long wantedHe = FeEnergyStorageView.feToHe(maxExtract);
        long available = battery.getCharge(stack);

        // Uses the same capping as receiveEnergy, but with the stored charge in place of free room
        // and the discharge rate as the per-call limit.
        long extractedHe = Math.min(Math.min(wantedHe, available), battery.getDischargeRate(stack));
        if (extractedHe <= 0) {
            return 0;
        }

        if (!simulate) {
            battery.dischargeBattery(stack, extractedHe);
        }

        return FeEnergyStorageView.heToFe(extractedHe);
    }
}
