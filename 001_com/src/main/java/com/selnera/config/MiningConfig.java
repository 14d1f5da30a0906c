/*
 * Loads excavatorBedrockDrops from category 06_mining as plain strings, empty by default. The
 * "name meta min max" format is only described, not checked here.
 */
package com.selnera.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.config.Configuration;

public final class MiningConfig {

	/** Extra excavator drops from ordinary bedrock, each "name meta min max". */
	public static List<String> excavatorBedrockDrops = new ArrayList<String>();

	private MiningConfig() {
	}

	public static void loadFromConfig(Configuration config) {
		// Copying into a new ArrayList gives a list that can grow, unlike the fixed-size one from
		// Arrays.asList.
		excavatorBedrockDrops = new ArrayList<String>(Arrays.asList(CommonConfig.createConfigStringList(config, "06_mining",
				"excavatorBedrockDrops", "Items the excavator also rolls from ordinary bedrock, one per line as \"name meta min max\".", new String[0])));
	}
}
