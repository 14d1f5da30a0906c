/*
 * Stores a per-stack charge that IBatteryItem callers can read, add to and drain, and uses it to
 * gate hit wear. Charge is clamped to 0..maxPower on every read and write. The durability bar
 * shows charge instead of wear.
 */
package com.selnera.items.tool;

import com.selnera.items.battery.IBatteryItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.component.CustomData;

/*
 * Battery-powered tool that drains charge on hit. The charge is stored in CUSTOM_DATA
 * under the battery's charge tag; a stack without that entry counts as fully charged.
 */
public class HbmPowerToolItem extends HbmAbilityToolItem implements IBatteryItem {
	private final long maxPower;
	private final long chargeRate;
	private final long consumption;

	public HbmPowerToolItem(Tier tier, HbmToolType toolType, Item.Properties properties,
	                        float attackDamage, float attackSpeed, double movementSpeed,
	                        long maxPower, long chargeRate, long consumption) {
		super(tier, toolType, properties, attackDamage, attackSpeed, movementSpeed);
		// maxPower is at least 1, so the bar width never divides by zero. A consumption of 0 lets
		// canOperate always pass.
		this.maxPower = Math.max(1L, maxPower);
		this.chargeRate = Math.max(0L, chargeRate);
		this.consumption = Math.max(0L, consumption);
	}

	@Override
	public long getMaxCharge(ItemStack stack) {
		return maxPower;
	}

	@Override
	public long getChargeRate(ItemStack stack) {
		return chargeRate;
	}

	@Override
	public long getDischargeRate(ItemStack stack) {
		return 0L;
	}

	@Override
	public long getCharge(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		if (data != null && data.contains(getChargeTagName())) {
			return Math.max(0L, Math.min(data.copyTag().getLong(getChargeTagName()), maxPower));
		}
		return maxPower;
	}

	@Override
	public void setCharge(ItemStack stack, long amount) {
		long clamped = Math.max(0L, Math.min(amount, maxPower));
		CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(getChargeTagName(), clamped));
	}

	@Override
	public void chargeBattery(ItemStack stack, long amount) {
		// Zero or negative amounts are ignored rather than moving the charge the other way.
		if (amount <= 0L) {
			return;
		}
		long current = getCharge(stack);
		setCharge(stack, Math.min(current + amount, maxPower));
	}

	@Override
	public void dischargeBattery(ItemStack stack, long amount) {
		if (amount <= 0L) {
			return;
		}
		long current = getCharge(stack);
		setCharge(stack, Math.max(current - amount, 0L));
	}

	@Override
	public boolean canOperate(ItemStack stack) {
		return getCharge(stack) >= consumption;
	}

	@Override
	public boolean hurtEnemy(final ItemStack stack, final LivingEntity target, final LivingEntity attacker) {
		// Charge is drained before super.hurtEnemy, which calls canOperate again on the lowered
		// charge. With consumption 100, a charge of 500 drops to 400, takes 2 wear here and 2 more
		// in the parent. A charge of 150 drops to 50, and the parent takes none.
		if (canOperate(stack)) {
			dischargeBattery(stack, consumption);
			stack.hurtAndBreak(2, attacker, EquipmentSlot.MAINHAND);
		}
		return super.hurtEnemy(stack, target, attacker);
	}

	public boolean isBarVisible(final ItemStack stack) {
		return getCharge(stack) < maxPower;
	}

	public int getBarWidth(final ItemStack stack) {
		// A charge of 250 out of 1000 gives round(3.25) = 3 out of a full width of 13.
		return Math.round((float) getCharge(stack) * 13f / (float) maxPower);
	}
}
