package com.selnera.handler.nei;

import codechicken.nei.api.API;
import codechicken.nei.recipe.TemplateRecipeHandler;

/** Hands the mod's recipe handlers to the recipe viewer, each for the recipes that make a stack and those that use one. */
public final class NEIConfig {
	private NEIConfig() { }

	public static void loadConfig() {
		for(TemplateRecipeHandler handler : new TemplateRecipeHandler[] { new BoilingHandler(), new WoodchipperHandler(), new SolderingStationHandler(),
				new CryoHandler(), new FuelPoolHandler(), new NativeSmeltingHandler(), new FusionRecipeHandler(), new RotaryFurnaceHandler(),
				new ExtractionHandler(), new FuelUseHandler(), new NuclearProcessHandler(), new ResourceProcessHandler(), new SteamCycleHandler(),
				new UtilityProcessHandler() }) {
			API.registerRecipeHandler(handler);
			API.registerUsageHandler(handler);
		}
	}
}
