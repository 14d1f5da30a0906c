package com.selnera.world.feature;

import com.selnera.dim.SolarSystem;
import com.selnera.inventory.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.util.WeightedRandomGeneric;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

/** The bedrock ore deposits of each body, weighted for the pick made when a deposit generates. */
public final class BedrockOre {

	public static final List<WeightedRandomGeneric<BedrockOreDefinition>> weightedOres = new ArrayList<WeightedRandomGeneric<BedrockOreDefinition>>();
	public static final List<WeightedRandomGeneric<BedrockOreDefinition>> weightedOresNether = new ArrayList<WeightedRandomGeneric<BedrockOreDefinition>>();
	public static final Map<SolarSystem.Body, List<WeightedRandomGeneric<BedrockOreDefinition>>> weightedPlanetOres = new EnumMap<SolarSystem.Body, List<WeightedRandomGeneric<BedrockOreDefinition>>>(SolarSystem.Body.class);
	/** In 528 mode, the deposit that stands for the Earth deposit of the same id. */
	public static final Map<String, BedrockOreDefinition> replacements = new HashMap<String, BedrockOreDefinition>();

	static {
		// Each drilling cycle of an acid deposit uses this much acid.
		FluidStack acid = new FluidStack(Fluids.fromName("SULFURIC_ACID"), 500);
		add(weightedOres, new BedrockOreDefinition("iron", new ItemStack(Blocks.field_150366_p, 4), 1, null), 100);
		add(weightedOres, new BedrockOreDefinition("coal", new ItemStack(Items.field_151044_h, 8), 1, null), 100);
		add(weightedOres, new BedrockOreDefinition("gold", new ItemStack(Blocks.field_150352_o, 2), 2, null), 50);
		add(weightedOres, new BedrockOreDefinition("diamond", new ItemStack(Items.field_151045_i, 1), 3, acid), 10);
		add(weightedOresNether, new BedrockOreDefinition("quartz", new ItemStack(Items.field_151128_bU, 8), 1, null), 100);
		add(planet(SolarSystem.Body.MUN), new BedrockOreDefinition("mun_iron", new ItemStack(Blocks.field_150366_p, 6), 2, null), 100);
		add(planet(SolarSystem.Body.DUNA), new BedrockOreDefinition("duna_iron", new ItemStack(Blocks.field_150366_p, 8), 2, null), 100);
		add(planet(SolarSystem.Body.DUNA), new BedrockOreDefinition("duna_gold", new ItemStack(Blocks.field_150352_o, 4), 3, acid), 25);
		add(planet(SolarSystem.Body.LAYTHE), new BedrockOreDefinition("laythe_emerald", new ItemStack(Items.field_151166_bC, 2), 3, acid), 30);
		// In 528 mode the richer Earth deposits need acid and a better drill.
		replacements.put("gold", new BedrockOreDefinition("gold", new ItemStack(Blocks.field_150352_o, 2), 3, acid));
		replacements.put("diamond", new BedrockOreDefinition("diamond", new ItemStack(Items.field_151045_i, 1), 4, acid));
	}

	private BedrockOre() {
	}

	private static List<WeightedRandomGeneric<BedrockOreDefinition>> planet(SolarSystem.Body body) {
		List<WeightedRandomGeneric<BedrockOreDefinition>> list = weightedPlanetOres.get(body);
		if (list == null) weightedPlanetOres.put(body, list = new ArrayList<WeightedRandomGeneric<BedrockOreDefinition>>());
		return list;
	}

	private static void add(List<WeightedRandomGeneric<BedrockOreDefinition>> list, BedrockOreDefinition ore, int weight) {
		list.add(new WeightedRandomGeneric<BedrockOreDefinition>(ore, weight));
	}

	/** A deposit: what each drilling cycle yields, the drill tier it needs and the acid each cycle uses, if any. */
	public static class BedrockOreDefinition {
		public final String id;
		public final ItemStack stack;
		public final int tier;
		public final FluidStack acid;

		public BedrockOreDefinition(String id, ItemStack stack, int tier, FluidStack acid) {
			this.id = id;
			this.stack = stack;
			this.tier = tier;
			this.acid = acid;
		}
	}
}
