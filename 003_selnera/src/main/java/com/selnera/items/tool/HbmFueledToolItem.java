/*
 * Tracks a fuel level per stack through getFill and setFill and uses it to gate the hit wear from
 * HbmAbilityToolItem. A hit first runs the parent handling and then burns consumption from the
 * fill if enough is left. The durability bar shows the fill instead of wear.
 */
package com.selnera.items.tool;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.component.CustomData;

/*
 * Tool that burns fuel on hit. The fill amount is stored under "fuel" in CUSTOM_DATA;
 * a stack without that entry counts as full.
 */
public class HbmFueledToolItem extends HbmAbilityToolItem {
    private final int maxFuel;
    private final int fillRate;
    private final int consumption;
    private final List<String> acceptedFluidIds;

    public HbmFueledToolItem(Tier tier, HbmToolType toolType, Item.Properties properties,
                             float attackDamage, float attackSpeed, double movementSpeed,
                             int maxFuel, int fillRate, int attackConsumption,
                             String... acceptedFluidIds) {
        super(tier, toolType, properties, attackDamage, attackSpeed, movementSpeed);
        // maxFuel is at least 1, so the bar width division never divides by zero. fillRate and
        // consumption are at least 0, and a consumption of 0 makes canOperate always true.
        this.maxFuel = Math.max(1, maxFuel);
        this.fillRate = Math.max(0, fillRate);
        this.consumption = Math.max(0, attackConsumption);
        this.acceptedFluidIds = List.of(acceptedFluidIds);
    }

    public int getFill(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null && data.contains("fuel")) {
            // A stored value outside 0..maxFuel is clamped on read.
            return Math.max(0, Math.min(data.copyTag().getInt("fuel"), maxFuel));
        }
        return maxFuel;
    }

    public void setFill(ItemStack stack, int amount) {
        int clamped = Math.max(0, Math.min(amount, maxFuel));
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("fuel", clamped));
    }

    public List<String> acceptedFluidIds() {
        return acceptedFluidIds;
    }

    public int fillRate() {
        return fillRate;
    }

    @Override
    public boolean canOperate(ItemStack stack) {
        return getFill(stack) >= consumption;
    }

    @Override
    public boolean hurtEnemy(final ItemStack stack, final LivingEntity target, final LivingEntity attacker) {
        // super.hurtEnemy checks canOperate and takes the hit's wear, so it runs on the fill from
        // before this hit's fuel is burned.
        final boolean hit = super.hurtEnemy(stack, target, attacker);
        // With maxFuel 100 and consumption 30, a fill of 40 takes 2 wear and drops to 10. The next
        // hit sees 10 < 30, so it neither wears nor burns fuel.
        if (canOperate(stack)) {
            setFill(stack, Math.max(getFill(stack) - consumption, 0));
        }
        return hit;
    }

    public boolean isBarVisible(final ItemStack stack) {
        // A stack with no fuel entry reads as full, so it shows no bar.
        return getFill(stack) < maxFuel;
    }

    public int getBarWidth(final ItemStack stack) {
        return Math.round(13.0F * (float) getFill(stack) / (float) maxFuel);
    }
}
