/*
 * Wraps Forge's Configuration.get for each value type. Each helper creates the property with its
 * default and comment if it is missing, then reads it back as that type.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

/** Reads single typed settings for the other config classes; the comment comes before the default. */
public final class CommonConfig {

	private CommonConfig() {
	}

	public static boolean createConfigBool(Configuration config, String category, String name, String comment, boolean def) {
		// getBoolean(def) falls back to def when the stored text is no valid boolean.
		return config.get(category, name, def, comment).getBoolean(def);
	}

	public static int createConfigInt(Configuration config, String category, String name, String comment, int def) {
		return config.get(category, name, def, comment).getInt(def);
	}

	public static double createConfigDouble(Configuration config, String category, String name, String comment, double def) {
		return config.get(category, name, def, comment).getDouble(def);
	}

	public static String[] createConfigStringList(Configuration config, String category, String name, String comment, String[] def) {
		// getStringList takes no fallback and returns whatever list the property holds.
		return config.get(category, name, def, comment).getStringList();
	}
}
