/*
 * Spray weapon that keeps a count of fluid charges in its NBT under sprayFluid, next to the
 * capacity it was stamped with under sprayCapacity. The bearMace flag picks which MaceConfig spray
 * block supplies capacity and spray settings, and that block is read afresh on every call. Filling
 * goes through IFillableItem and takes only the fluid given at construction. Each successful
 * server-side spray costs one charge.
 */
package com.selnera.items.weapon;

import api.hbm.fluid.IFillableItem;

import com.selnera.config.MaceConfig;
import com.selnera.handler.MaceSpray;
import com.selnera.inventory.fluid.FluidType;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public final class ItemMace extends Item implements IFillableItem {

	private final FluidType fluid;
	private final boolean bearMace;

	public ItemMace(FluidType fluid, boolean bearMace) {
		this.fluid = fluid;
		this.bearMace = bearMace;
		this.func_77625_d(1);
	}

	/**
	 * Clamps the amount down to capacity, e.g. 500 with capacity 20 stores 20; negative amounts
	 * are not raised.
	 */
	public ItemStack filledStack(int amount) {
		ItemStack stack = new ItemStack(this);
		int capacity = settings().capacity;
		setFill(stack, Math.min(capacity, amount), capacity);
		return stack;
	}

	private MaceConfig.Spray settings() {
		MaceConfig.Values config = MaceConfig.settings;
		return bearMace ? config.bearMace : config.mace;
	}

	@Override
	public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
		// Only the stack actually in hand sprays. A charge is spent only when the config is
		// enabled and MaceSpray.activate reports success.
		if(!world.field_72995_K && player.func_70694_bm() == stack && getFill(stack) > 0) {
			MaceConfig.Spray config = settings();
			if(config.enabled && MaceSpray.activate(player, config))
				setFill(stack, getFill(stack) - 1, config.capacity);
		}
		return stack;
	}

	@Override
	public boolean acceptsFluid(FluidType fluid, ItemStack stack) {
		return fluid == this.fluid;
	}

	@Override
	public int tryFill(FluidType fluid, int amount, ItemStack stack) {
		if(!acceptsFluid(fluid, stack) || amount <= 0)
			return amount;
		int capacity = settings().capacity;
		int fill = getFill(stack);
		// Returns the part not taken. With capacity 10 and fill 7, an offer of 5 accepts 3 and
		// returns 2. max(0, …) stops a fill above capacity from giving a negative acceptance.
		int accepted = Math.min(amount, Math.max(0, capacity - fill));
		if(accepted > 0)
			setFill(stack, fill + accepted, capacity);
		return amount - accepted;
	}

	@Override
	public boolean providesFluid(FluidType fluid, ItemStack stack) {
		return false;
	}

	@Override
	public int tryEmpty(FluidType fluid, int amount, ItemStack stack) {
		return 0;
	}

	@Override
	public FluidType getFirstFluidType(ItemStack stack) {
		return getFill(stack) > 0 ? fluid : null;
	}

	@Override
	public int getFill(ItemStack stack) {
		// A missing tag or key reads as 0, and negative stored values are clamped to 0.
		return stack.func_77942_o()
				? Math.max(0, stack.func_77978_p().func_74762_e("sprayFluid"))
				: 0;
	}

	/**
	 * Writes the fill as given without clamping and re-stamps the capacity next to it.
	 */
	private void setFill(ItemStack stack, int fill, int capacity) {
		if(!stack.func_77942_o())
			stack.func_77982_d(new NBTTagCompound());
		stack.func_77978_p().func_74768_a("sprayFluid", fill);
		stack.func_77978_p().func_74768_a("sprayCapacity", capacity);
	}

	@Override
	public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean isSelected) {
		if(world.field_72995_K)
			return;
		int capacity = settings().capacity;
		// On the server, re-stamps the capacity when the stack has no tag or the configured
		// capacity changed. The current fill is kept even if it now exceeds capacity.
		if(!stack.func_77942_o()
				|| stack.func_77978_p().func_74762_e("sprayCapacity") != capacity)
			setFill(stack, getFill(stack), capacity);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void func_150895_a(Item item, CreativeTabs tabs, List list) {
		list.add(filledStack(settings().capacity));
	}

	@Override
	@SideOnly(Side.CLIENT)
	@SuppressWarnings("unchecked")
	public void func_77624_a(ItemStack stack, EntityPlayer player, List list, boolean extra) {
		// Uses the stamped capacity, falling back to the config value when the tag or key is
		// missing or zero.
		int capacity = stack.func_77942_o()
				? stack.func_77978_p().func_74762_e("sprayCapacity")
				: 0;
		list.add(StatCollector.func_74837_a("item.mace.capacity",
				getFill(stack),
				capacity > 0 ? capacity : settings().capacity));
		list.add(StatCollector.func_74837_a("item.mace.refill",
				fluid.getLocalizedName()));
	}
}
