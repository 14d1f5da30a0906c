/*
 * Adds a fluid fuel gauge to an HBM armor piece and stores it as an integer under the fuel key of
 * the stack's custom data. getFill and setFill clamp every read and write to the range zero to
 * maxFuel, and both the damage path and the per-tick drain path subtract through them. A stack
 * with no fuel entry reads as full.
 */
package com.selnera.items.armor;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Pièce d'armure HBM alimentée par un fluide. */
public class HbmFueledArmorItem extends HbmArmorItem {

    private final String fuelTypeId;
    private final int maxFuel;
    private final int fillRate;

    /** Carburant consommé par point de dommage encaissé */
    private final int consumption;

    /** Consommation passive par tick lorsque l'ensemble complet est porté (0 = nulle) */
    private final int drain;

    public HbmFueledArmorItem(Holder<ArmorMaterial> material,
                              ArmorItem.Type type,
                              int durabilityFactor,
                              Item.Properties props,
                              HbmArmorFlags flags,
                              String fuelTypeId,
                              int maxFuel,
                              int fillRate,
                              int consumption,
                              int drain) {
        super(material, type, durabilityFactor, props, flags);
        this.fuelTypeId = fuelTypeId;
        // maxFuel is kept at 1 or more so the division in getBarWidth never divides by zero, and
        // negative rates are raised to 0.
        this.maxFuel = Math.max(1, maxFuel);
        this.fillRate = Math.max(0, fillRate);
        this.consumption = Math.max(0, consumption);
        this.drain = Math.max(0, drain);
    }

    public int getFill(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A missing entry reports maxFuel, so a new stack counts as fully fueled and its bar stays
        // hidden while no value is stored.
        if (data == null || !data.contains("fuel")) return maxFuel;
        return Math.max(0, Math.min(data.copyTag().getInt("fuel"), maxFuel));
    }

    public void setFill(ItemStack stack, int amount) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack,
                tag -> tag.putInt("fuel", Math.max(0, Math.min(amount, maxFuel))));
    }

    public String fuelTypeId() { return fuelTypeId; }

    public int fillRate() { return fillRate; }

    public boolean isArmorEnabled(ItemStack stack) {
        return getFill(stack) > 0;
    }

    public void consumeOnDamage(ItemStack stack, int damageAmount) {
        // With consumption 5, taking 3 damage at a fill of 100 leaves 85, while a fill of 10 drops
        // to 0 rather than going below it.
        setFill(stack, Math.max(getFill(stack) - damageAmount * consumption, 0));
    }

    public void tickArmor(Player player, ItemStack stack, boolean setEquipped) {
        // Nothing is drained in creative mode, when drain is 0, or unless the caller reports the
        // full set as equipped.
        if (player.getAbilities().instabuild || drain <= 0 || !setEquipped) return;
        setFill(stack, Math.max(getFill(stack) - drain, 0));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) { return getFill(stack) < maxFuel; }

    /**
     * The bar is 13 units wide: a fill of 50 out of 200 gives 13 * 0.25 = 3.25, which rounds to 3.
     */
    @Override
    public int getBarWidth(ItemStack stack) { return Math.round(13.0f * getFill(stack) / maxFuel); }

    /** Id(s) de fluides acceptés par cette pièce. */
    public List<String> acceptedFluidIds() {
        // A null fuel type accepts no fluid.
        return fuelTypeId == null ? List.of() : List.of(fuelTypeId);
    }
}
