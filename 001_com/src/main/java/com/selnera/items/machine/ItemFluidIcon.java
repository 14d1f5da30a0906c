/*
 * Icon item whose damage value selects a fluid and whose NBT holds a fill amount, a pressure and,
 * optionally, an exact physical mass. make builds these stacks for recipe previews. The tooltip
 * and quantityText read the tags back and show a steam water-equivalent, an exact per-batch amount
 * or a plain amount. The display name adds a compressed or uncompressed label depending on the
 * pressure tag and the fluid's phase.
 */
package com.selnera.items.machine;

import com.selnera.inventory.FluidStack;
import com.selnera.inventory.fluid.FluidInfo;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModItems;
import com.selnera.realsim.PhysicalState;
import com.selnera.realsim.SteamLedger;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IIcon;
import net.minecraft.util.StatCollector;

public class ItemFluidIcon extends Item {

	IIcon overlayIcon;
	
	public ItemFluidIcon() {
		// Subtypes are on and max damage is 0, so the damage value acts as a fluid id, not
		// durability.
		this.func_77627_a(true);
		this.func_77656_e(0);
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void func_150895_a(Item p_150895_1_, CreativeTabs p_150895_2_, List list) {
		
		FluidType[] types = Fluids.getInNiceOrder();
		
		// The loop starts at 1, so the first fluid in nice order gets no creative entry.
		for(int i = 1; i < types.length; i++) {
			FluidType type = types[i];
			list.add(new ItemStack(p_150895_1_, 1, type.getID()));
		}
	}
	
	@Override
	public void func_77624_a(ItemStack stack, EntityPlayer player, List list, boolean bool) {
		// Stacks tagged neiPseudoFluid stop here and show only their count.
		if (stack.func_77942_o() && stack.func_77978_p().func_74764_b("neiPseudoFluid")) {
			// Internal cascade streams only show their aliquot count, without fluid info or stored energy.
			list.add(getQuantity(stack) + " internal cascade aliquots");
			list.add("Module-to-module stream; not a transportable registered fluid");
			return;
		}
		FluidType fluid = Fluids.fromID(stack.func_77960_j());
		if(getQuantity(stack) > 0) list.add(quantityText(stack));
		if(getPressure(stack) > 0) list.add("Network pressure class: " + getPressure(stack) + " PU (not physical bar)");
		
		fluid.addInfo(list);
		// Stored energy is shown only when no exact physical mass is recorded.
		if(!stack.func_77942_o() || !stack.func_77978_p().func_74764_b("physicalMass")) {
			FluidInfo.appendStoredEnergy(list, fluid, getQuantity(stack));
		}
	}

	public static String quantityText(ItemStack stack) {
		FluidType fluid = Fluids.fromID(stack.func_77960_j());
		PhysicalState state = fluid.getPhysicalState();
		SteamLedger.State steam = SteamLedger.state(fluid.getName());
		// For steam that is not COLD, the mass is the recorded physicalMass, or else massPerUnit
		// times the fill. It is divided by 1,000,000 to six places, rounded down: a mass of
		// 2,500,000 shows as 2.5 L.
		if(steam != null && steam != SteamLedger.State.COLD) {
			BigDecimal mass = stack.func_77942_o() && stack.func_77978_p().func_74764_b("physicalMass")
					? BigDecimal.valueOf(stack.func_77978_p().func_74763_f("physicalMass"))
					: BigDecimal.valueOf(steam.massPerUnit).multiply(BigDecimal.valueOf(getQuantity(stack)));
			String volume = mass.divide(BigDecimal.valueOf(1000000L), 6, RoundingMode.DOWN)
					.stripTrailingZeros().toPlainString();
			return volume + " L water-equivalent (not vapor volume; fractional inventory retained)";
		}
		// The exact-mass branch needs a resolved state. For example, physicalMass 3000 over
		// massUnits 2000 gives 1.5 per batch.
		if(stack.func_77942_o() && stack.func_77978_p().func_74764_b("physicalMass") && state.isResolved()) {
			BigDecimal value = BigDecimal.valueOf(stack.func_77978_p().func_74763_f("physicalMass"))
					.divide(BigDecimal.valueOf(state.massUnits), 6, RoundingMode.DOWN).stripTrailingZeros();
			return value.toPlainString() + " " + FluidInfo.unit(fluid) + " per batch (fractional output accumulates)";
		}
		// Without physical mass, the plain fill amount is formatted by FluidInfo.
		return FluidInfo.amount(fluid, getQuantity(stack));
	}
	
	public static ItemStack addQuantity(ItemStack stack, int amount) {
		if(!stack.func_77942_o())
			stack.field_77990_d = new NBTTagCompound();
		// Overwrites any earlier fill. The stack is returned for chaining.
		stack.func_77978_p().func_74768_a("fill", amount);
		
		return stack;
	}
	
	public static ItemStack addPressure(ItemStack stack, int pressure) {
		if(!stack.func_77942_o())
			stack.field_77990_d = new NBTTagCompound();
		stack.func_77978_p().func_74768_a("pressure", pressure);
		
		return stack;
	}
	
	/**
	 * Carries over the FluidStack's type, fill and pressure.
	 */
	public static ItemStack make(FluidStack stack) {
		return make(stack.type, stack.fill, stack.pressure);
	}

	/** Icon stack that also records the exact physical mass; null for non-positive mass. */
	public static ItemStack makePhysical(FluidStack content, long massUnits) {
		// Non-positive mass returns null. Otherwise make always creates the NBT, so the tag
		// written next exists.
		if(massUnits <= 0) return null;
		ItemStack stack = make(content);
		stack.func_77978_p().func_74772_a("physicalMass", massUnits);
		return stack;
	}

	public static ItemStack make(FluidType fluid, int fill) {
		return make(fluid, fill, 0);
	}
	
	public static ItemStack make(FluidType fluid, int fill, int pressure) {
		return addPressure(addQuantity(new ItemStack(ModItems.fluid_icon, 1, fluid.ordinal()), fill), pressure);
	}
	
	public static int getQuantity(ItemStack stack) {
		if(!stack.func_77942_o()) return 0;
		// A missing fill key reads as 0.
		return stack.func_77978_p().func_74762_e("fill");
	}
	
	public static int getPressure(ItemStack stack) {
		if(!stack.func_77942_o()) return 0;
		return stack.func_77978_p().func_74762_e("pressure");
	}
	
	@Override
	public String func_77653_i(ItemStack stack) {
		FluidType type = Fluids.fromID(stack.func_77960_j());
		// The translated name is trimmed before it is used alone or inside the pressure label.
		String base = StatCollector.func_74838_a(type.getConditionalName()).trim();
		// Pressure label for compressed fluids, and for gases that are not tracked as steam.
		if(stack.func_77942_o() && stack.func_77978_p().func_74764_b("pressure")
				&& (getPressure(stack) > 0 || type.getPhysicalState().phase == PhysicalState.Phase.GAS && SteamLedger.state(type.getName()) == null))
			
			return getPressure(stack) == 0
			? StatCollector.func_74837_a("item.fluid_icon.uncompressed", new Object[] {base})
			: StatCollector.func_74837_a("item.fluid_icon.compressed", new Object[] {base, getPressure(stack)});
			
		if(base != null)
			return base;
		return "Unknown";
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public int func_82790_a(ItemStack stack, int color) {
		FluidType type = Fluids.fromID(stack.func_77960_j());
		int col = type.getColor();
		// A negative fluid colour is replaced by 0x00ffffff.
		return col < 0 ? 0x00ffffff : col;
	}
}
