package com.selnera.lib;

import com.selnera.items.battery.IBatteryItem;
import com.selnera.util.BatteryItemClassifier;

import net.minecraft.world.item.ItemStack;

public final class Library {

    private Library() {}

    // ── Battery utilities ─────────────────────────────────────────────────────

    /**
     * Returns {@code true} if the stack holds any kind of battery, either an
     * {@link IBatteryItem} or one recognised by {@link BatteryItemClassifier}.
     */
    public static boolean isBattery(ItemStack stack) {
        // An empty stack is never a battery, whatever its item; this check comes before getItem()
        // so neither branch sees one.
        if (stack.isEmpty()) return false;
        // IBatteryItem takes precedence; the classifier is consulted only for items that do not
        // implement it.
        if (stack.getItem() instanceof IBatteryItem) return true;
        return BatteryItemClassifier.isBattery(stack);
    }

    /**
     * Returns {@code true} if the stack is a battery that can be discharged
     * (has charge to give and a non-zero discharge rate).
     */
    public static boolean isDischargeableBattery(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.getItem() instanceof IBatteryItem battery) {
            return battery.getCharge(stack) > 0 && battery.getDischargeRate(stack) > 0;
        }
        return BatteryItemClassifier.isDischargeableBattery(stack);
    }

    /**
     * Returns {@code true} if the stack is a battery that can accept charge
     * (below max capacity and has a non-zero charge rate).
     */
    public static boolean isChargeableBattery(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.getItem() instanceof IBatteryItem battery) {
            // Strict comparison, so a battery at exactly max charge is not chargeable; both
            // conditions must hold.
            return battery.getMaxCharge(stack) > battery.getCharge(stack)
                && battery.getChargeRate(stack) > 0;
        }
        return BatteryItemClassifier.isChargeableBattery(stack);
    }

    /**
     * Returns {@code true} if the stack is a battery with zero charge.
     */
    public static boolean isEmptyBattery(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.getItem() instanceof IBatteryItem battery) {
            // Uses <= so a negative charge also counts as empty.
            return battery.getCharge(stack) <= 0;
        }
        return BatteryItemClassifier.isEmptyBattery(stack);
    }

    /**
     * Returns {@code true} if the stack is a battery at or above max capacity.
     */
    public static boolean isFullBattery(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.getItem() instanceof IBatteryItem battery) {
            // Uses >= so a charge above max still counts as full.
            return battery.getCharge(stack) >= battery.getMaxCharge(stack);
        }
        return BatteryItemClassifier.isFullBattery(stack);
    }
}
