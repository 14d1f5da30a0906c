/*
 * Rechargeable taser battery whose capacity is a whole number of fixed 50 J discharges. The number
 * comes from RestraintConfig.taser.capacity on every call. Charge sits in the stack's NBT through
 * EnergyUnits along with the capacity it was written for, and each write clamps the charge into
 * 0..capacity. It accepts at most one discharge per tick and outputs nothing.
 */
package com.selnera.items.weapon;

import api.hbm.energymk2.EnergyUnits;
import api.hbm.energymk2.IBatteryItem;

import com.selnera.config.RestraintConfig;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public final class ItemTaser extends Item implements IBatteryItem {

	/** One fixed 50 J discharge, in energy quanta. */
	public static final long DISCHARGE_QUANTA = EnergyUnits.joulesToQuanta(50L);

	public ItemTaser() {
		this.func_77625_d(1);
	}

	/**
	 * Unclamped stored charge; a stack without a tag holds 0.
	 */
	private long rawCharge(ItemStack stack) {
		return stack.func_77942_o() ? EnergyUnits.readEnergyQuanta(stack.func_77978_p(), "charge") : 0L;
	}

	@Override public long getEnergyCapacityQuanta(ItemStack stack) {
		return RestraintConfig.taser.capacity * DISCHARGE_QUANTA;
	}

	@Override public long getStoredEnergyQuanta(ItemStack stack) {
		return Math.max(0L, Math.min(rawCharge(stack), getEnergyCapacityQuanta(stack)));
	}

	@Override public void setStoredEnergyQuanta(ItemStack stack, long quanta) {
		if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
		long capacity = getEnergyCapacityQuanta(stack);
		NBTTagCompound tag = stack.func_77978_p();
		EnergyUnits.writeEnergyQuanta(tag, Math.max(0L, Math.min(quanta, capacity)));
		EnergyUnits.writeCapacityQuanta(tag, capacity);
	}

	@Override public void receiveEnergyQuanta(ItemStack stack, long quanta) {
		long charge = getStoredEnergyQuanta(stack);
		// Adds only the room left. With capacity 5 discharges and 4 stored, an offer of 3
		// discharges adds 1. Non-positive offers are ignored.
		if (quanta > 0L) setStoredEnergyQuanta(stack, charge
				+ Math.min(quanta, getEnergyCapacityQuanta(stack) - charge));
	}

	@Override public void extractEnergyQuanta(ItemStack stack, long quanta) {
		// Over-extraction stops at 0 because setStoredEnergyQuanta clamps the result.
		if (quanta > 0L) setStoredEnergyQuanta(stack, getStoredEnergyQuanta(stack) - quanta);
	}

	@Override public long getMaxInputQuantaPerTick() { return DISCHARGE_QUANTA; }

	@Override public long getMaxOutputQuantaPerTick() { return 0L; }

	@Override
	public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean held) {
		// On the server, a stack with no tag, or whose capacity stamp differs from the config, is
		// rewritten. Its old charge is clamped to the new capacity.
		if (!world.field_72995_K && (!stack.func_77942_o()
				|| EnergyUnits.readCapacityQuanta(stack.func_77978_p(), "capacity")
						!= getEnergyCapacityQuanta(stack)))
			setStoredEnergyQuanta(stack, rawCharge(stack));
	}

	@SideOnly(Side.CLIENT)
	@SuppressWarnings("unchecked")
	@Override public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
		long capacity = stack.func_77942_o()
				? EnergyUnits.readCapacityQuanta(stack.func_77978_p(), "capacity") : 0L;
		// A missing or non-positive stamp falls back to the configured capacity.
		if (capacity <= 0L) capacity = getEnergyCapacityQuanta(stack);
		long charge = Math.max(0L, Math.min(rawCharge(stack), capacity));
		lines.add(StatCollector.func_74838_a("item.taser.desc"));
		// Discharge counts use integer division, so any partial discharge rounds down.
		lines.add(StatCollector.func_74837_a("item.taser.charge",
				EnergyUnits.formatJoules(charge),
				EnergyUnits.formatJoules(capacity),
				charge / DISCHARGE_QUANTA, capacity / DISCHARGE_QUANTA));
	}
}
