/*
 * Implements a battery item whose charge is kept in the stack's custom data as a long under
 * getChargeTagName(). Capacity and rates come from the constructor and pass through overridable
 * per-stack hooks. The public getters then clamp them at zero. Reads and writes both clamp the
 * charge into [0, max], and charge and discharge calls go through setCharge, so the stored value
 * stays in that range.
 */
package com.selnera.items.battery;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class HbmBatteryItem extends Item implements IBatteryItem {

    private final long maxCharge;
    private final long chargeRate;
    private final long dischargeRate;

    public HbmBatteryItem(Properties properties, long maxCharge, long chargeRate, long dischargeRate) {
        super(properties);

        // Negative constructor arguments become zero. A zero rate makes BatteryItemEnergyStorage
        // report canReceive or canExtract as false.
        this.maxCharge = Math.max(0L, maxCharge);
        this.chargeRate = Math.max(0L, chargeRate);
        this.dischargeRate = Math.max(0L, dischargeRate);
    }

    /**
     * Override point for subclasses; by default uses the constructor value.
     */
    protected long maxChargeFor(ItemStack stack) {
        return maxCharge;
    }

    /**
     * Override point for subclasses.
     */
    protected long chargeRateFor(ItemStack stack) {
        return chargeRate;
    }

    /**
     * Override point for subclasses.
     */
    protected long dischargeRateFor(ItemStack stack) {
        return dischargeRate;
    }

    @Override
    public long getMaxCharge(ItemStack stack) {
        return Math.max(0L, maxChargeFor(stack));
    }

    @Override
    public long getChargeRate(ItemStack stack) {
        return Math.max(0L, chargeRateFor(stack));
    }

    @Override
    public long getDischargeRate(ItemStack stack) {
        return Math.max(0L, dischargeRateFor(stack));
    }

    @Override
    public long getCharge(ItemStack stack) {
        long max = getMaxCharge(stack);

        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A stack with no stored value reads as fully charged, so a newly made battery counts as
        // full until a charge is written.
        if (data == null || !data.contains(getChargeTagName())) {
            return max;
        }

        long value = data.copyTag().getLong(getChargeTagName());
        return Math.max(0L, Math.min(value, max));
    }

    @Override
    public void setCharge(ItemStack stack, long amount) {
        long max = getMaxCharge(stack);
        long clamped = Math.max(0L, Math.min(amount, max));

        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(getChargeTagName(), clamped));
    }

    @Override
    public void chargeBattery(ItemStack stack, long amount) {
        if (amount <= 0L) {
            return;
        }

        // The result is capped at the maximum. For example, max 1000, charge 950 and an added 100
        // give 1000, not 1050.
        long next = Math.min(getCharge(stack) + amount, getMaxCharge(stack));
        setCharge(stack, next);
    }

    @Override
    public void dischargeBattery(ItemStack stack, long amount) {
        if (amount <= 0L) {
            return;
        }

        long next = Math.max(getCharge(stack) - amount, 0L);
        setCharge(stack, next);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return true;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        long max = getMaxCharge(stack);

        if (max <= 0L) {
            return 0;
        }

        // Scales the charge to a width of 0 to 13. For example, 500 of 1000 gives 6.5, which
        // Math.round turns into 7.
        double fraction = (double) getCharge(stack) / (double) max;
        return Math.round(13.0F * (float) fraction);
    }

    /**
     * Gives subclasses the custom data tag from copyTag, or a new empty tag when the stack has
     * none, so the result is never null.
     */
    protected final CompoundTag copyCustomData(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null ? data.copyTag() : new CompoundTag();
    }
}
