/*
 * Contract for items that keep a long charge on each ItemStack, with a per-stack maximum and
 * per-call charge and discharge rates that BatteryItemEnergyStorage uses as limits.
 */
package com.selnera.items.battery;

import net.minecraft.world.item.ItemStack;

public interface IBatteryItem {

    void chargeBattery(ItemStack stack, long amount);

    void setCharge(ItemStack stack, long amount);

    void dischargeBattery(ItemStack stack, long amount);

    long getCharge(ItemStack stack);

    long getMaxCharge(ItemStack stack);

    long getChargeRate(ItemStack stack);

    long getDischargeRate(ItemStack stack);

    /**
     * Custom-data key. Keep stable, because it becomes saved item data.
     */
    default String getChargeTagName() {
        return "charge";
    }
}
