/*
 * Gives an HBM armor piece an internal battery, exposed through IBatteryItem, and stores its
 * charge as a long in the stack's custom data under the key from getChargeTagName. getCharge and
 * setCharge clamp every value to the range zero to maxPower, and charging, discharging on damage
 * and the per-tick drain all go through them. The piece accepts charge at chargeRate but reports a
 * discharge rate of zero.
 */
package com.selnera.items.armor;

import com.selnera.items.battery.IBatteryItem;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Pièce d'armure HBM alimentée par une batterie. */
public class HbmPowerArmorItem extends HbmArmorItem implements IBatteryItem {

    private final long maxPower;

    /** Taux de charge maximal. */
    private final long chargeRate;

    /** Énergie consommée par point de dommage encaissé. */
    private final long consumption;
    /** Énergie consommée par tick lorsque l'ensemble complet est porté ; 0 = aucune. */
    private final long drain;

    public HbmPowerArmorItem(Holder<ArmorMaterial> material,
                             ArmorItem.Type type,
                             int durabilityFactor,
                             Item.Properties props,
                             HbmArmorFlags flags,
                             long maxPower,
                             long chargeRate,
                             long consumption,
                             long drain) {
        super(material, type, durabilityFactor, props, flags);
        // maxPower is kept at 1 or more so getBarWidth never divides by zero, and negative values
        // of the other settings are raised to 0.
        this.maxPower = Math.max(1, maxPower);
        this.chargeRate = Math.max(0, chargeRate);
        this.consumption = Math.max(0, consumption);
        this.drain = Math.max(0, drain);
    }

    // ── IBatteryItem ─────────────────────────────────────────────────────

    @Override public long getMaxCharge(ItemStack stack) { return maxPower; }
    @Override public long getChargeRate(ItemStack stack) { return chargeRate; }
    // L'armure ne se décharge pas vers l'extérieur.
    @Override public long getDischargeRate(ItemStack stack) { return 0L; }

    @Override
    public long getCharge(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Without a stored value the battery reads as full, so a fresh stack is enabled and shows
        // no bar.
        if (data == null || !data.contains(getChargeTagName())) return maxPower;
        return Math.max(0L, Math.min(data.copyTag().getLong(getChargeTagName()), maxPower));
    }

    @Override
    public void setCharge(ItemStack stack, long charge) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack,
                tag -> tag.putLong(getChargeTagName(), Math.max(0L, Math.min(charge, maxPower))));
    }

    @Override
    public void chargeBattery(ItemStack stack, long amount) {
        // Zero or negative amounts are ignored, so neither this method nor dischargeBattery can
        // move charge in the opposite direction.
        if (amount > 0) setCharge(stack, Math.min(getCharge(stack) + amount, maxPower));
    }

    @Override
    public void dischargeBattery(ItemStack stack, long amount) {
        if (amount > 0) setCharge(stack, Math.max(getCharge(stack) - amount, 0L));
    }

    public boolean isArmorEnabled(ItemStack stack) {
        return getCharge(stack) > 0;
    }

    public void consumeOnDamage(ItemStack stack, int damageAmount) {
        // The cast makes the product a long, so 4 damage with consumption 1000 discharges 4000.
        dischargeBattery(stack, (long) damageAmount * consumption);
    }

    public void tickArmor(Player player, ItemStack stack, boolean setEquipped) {
        // No per-tick cost applies to creative players, when drain is 0, or when the set is
        // incomplete.
        if (player.getAbilities().instabuild || drain <= 0 || !setEquipped) return;
        dischargeBattery(stack, drain);
    }

    // ── Barre de charge ─────────────────────────────────────────────────────────────

    @Override
    public boolean isBarVisible(ItemStack stack) { return getCharge(stack) < maxPower; }

    @Override
    public int getBarWidth(ItemStack stack) {
        // A charge of 750 out of 1000 gives 13 * 0.75 = 9.75, drawn as 10 of 13 units.
        return Math.round(13.0f * getCharge(stack) / maxPower);
    }
}
