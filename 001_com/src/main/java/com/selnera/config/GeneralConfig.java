/*
 * Reads the logging switch from 01_general and the two 528 mode switches from their own category,
 * 528, into static fields. Each field's default matches the default it is read with.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class GeneralConfig {

	public static boolean enableExtendedLogging = false;
	public static boolean enable528 = false;
	/** Only applies while enable528 is on. */
	public static boolean enable528BedrockReplacement = true;

	private GeneralConfig() {
	}

	public static void loadFromConfig(Configuration config) {
		final String category = "01_general";
		enableExtendedLogging = CommonConfig.createConfigBool(config, category, "enableExtendedLogging",
				"Log the details of large explosions and other heavy world events.", false);
		// The config key is enable528Mode while the field is named enable528.
		enable528 = CommonConfig.createConfigBool(config, "528", "enable528Mode",
				"The hard mode: scarcer resources and stronger hazards.", false);
		enable528BedrockReplacement = CommonConfig.createConfigBool(config, "528", "enable528BedrockReplacement",
				"In 528 mode, replace some Earth bedrock ores with their 528 variants.", true);
	}
}
