package com.selnera.items.machine;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.items.ModItems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** An ICF fuel pellet pressed from two different fuels, optionally muon-charged; both live in the stack's NBT. */
public class ItemICFPellet extends Item {

	/** The fuel each fluid is pressed as (1,000 L per pellet). */
	public static final Map<FluidType, EnumICFFuel> fluidMap = new HashMap<FluidType, EnumICFFuel>();
	/** The fuel each material is pressed as (one ingot per pellet). */
	public static final Map<NTMMaterial, EnumICFFuel> materialMap = new HashMap<NTMMaterial, EnumICFFuel>();

	public ItemICFPellet() {
		this.func_77625_d(1);
	}

	/** Fills the fuel maps once; later calls change nothing. */
	public static void init() {
		if(!fluidMap.isEmpty()) return;
		fluidMap.put(Fluids.HYDROGEN, EnumICFFuel.HYDROGEN);
		fluidMap.put(Fluids.DEUTERIUM, EnumICFFuel.DEUTERIUM);
		fluidMap.put(Fluids.TRITIUM, EnumICFFuel.TRITIUM);
		fluidMap.put(Fluids.HELIUM3, EnumICFFuel.HELIUM3);
		fluidMap.put(Fluids.HELIUM4, EnumICFFuel.HELIUM4);
		materialMap.put(Mats.MAT_LITHIUM, EnumICFFuel.LITHIUM);
		materialMap.put(Mats.MAT_BERYLLIUM, EnumICFFuel.BERYLLIUM);
		materialMap.put(Mats.MAT_BORON, EnumICFFuel.BORON);
	}

	public static ItemStack setup(EnumICFFuel first, EnumICFFuel second, boolean muon) {
		ItemStack pellet = new ItemStack(ModItems.icf_pellet);
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74774_a("fuel1", (byte) first.ordinal());
		tag.func_74774_a("fuel2", (byte) second.ordinal());
		tag.func_74757_a("muon", muon);
		pellet.func_77982_d(tag);
		return pellet;
	}

	private static EnumICFFuel fuel(ItemStack pellet, String key) {
		return EnumICFFuel.values()[pellet.func_77978_p().func_74771_c(key)];
	}

	/** The laser power needed to ignite the pellet: the sum of both fuels', a quarter of it with a muon charge. */
	public static long getFusingDifficulty(ItemStack pellet) {
		long difficulty = fuel(pellet, "fuel1").fusingDifficulty + fuel(pellet, "fuel2").fusingDifficulty;
		return pellet.func_77978_p().func_74767_n("muon") ? difficulty / 4 : difficulty;
	}

	/** The burnup at which the pellet is spent: the sum of both fuels'. */
	public static long getMaxDepletion(ItemStack pellet) {
		return fuel(pellet, "fuel1").depletion + fuel(pellet, "fuel2").depletion;
	}

	public enum EnumICFFuel {
		HYDROGEN(10_000L, 50_000_000L),
		DEUTERIUM(5_000L, 100_000_000L),
		TRITIUM(5_000L, 80_000_000L),
		HELIUM3(7_500L, 120_000_000L),
		HELIUM4(15_000L, 60_000_000L),
		LITHIUM(12_500L, 70_000_000L),
		BERYLLIUM(20_000L, 90_000_000L),
		BORON(25_000L, 110_000_000L);

		public final long fusingDifficulty;
		public final long depletion;

		EnumICFFuel(long fusingDifficulty, long depletion) {
			this.fusingDifficulty = fusingDifficulty;
			this.depletion = depletion;
		}
	}
}
