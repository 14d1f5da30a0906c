/*
 * Holds the limits for stapled template bundles. Each value is read from category 07_tools through
 * getInt with a minimum and a maximum, for instance 1 to 64 templates per bundle.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class ToolConfig {

	public static int stapledTemplateLimit = 16;
	public static int staplesPerTemplate = 1;
	public static int stapledTemplateDurability = 64;

	private ToolConfig() {
	}

	/**
	 * Until this runs the fields keep the same defaults that the config entries declare.
	 */
	public static void loadFromConfig(Configuration config) {
		final String category = "07_tools";
		stapledTemplateLimit = config.getInt("stapledTemplateLimit", category, 16, 1, 64,
				"Templates a stapled bundle can hold.");
		staplesPerTemplate = config.getInt("staplesPerTemplate", category, 1, 1, 64,
				"Staples spent on each template stapled to a bundle.");
		stapledTemplateDurability = config.getInt("stapledTemplateDurability", category, 64, 1, 100000,
				"Uses of a new stapled bundle before it falls apart.");
	}
}
