/*
 * Holds the dimension ids of the landable bodies. loadFromConfig replaces each default with the
 * value read under category 10_dimensions. Each default passed there matches its field's starting
 * value.
 */
package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class SpaceConfig {

	public static int moonDimension = 15;
	public static int dunaDimension = 16;
	public static int laytheDimension = 19;
	public static int siroccoDimension = 27;

	private SpaceConfig() {
	}

	/**
	 * Must run before SolarSystem.getStar first builds the bodies, since those copy these ids when
	 * they are made.
	 */
	public static void loadFromConfig(Configuration config) {
		final String category = "10_dimensions";
		moonDimension = CommonConfig.createConfigInt(config, category, "moonDimension", "Dimension ID of the Moon (Mun).", 15);
		dunaDimension = CommonConfig.createConfigInt(config, category, "dunaDimension", "Dimension ID of Duna.", 16);
		laytheDimension = CommonConfig.createConfigInt(config, category, "laytheDimension", "Dimension ID of Laythe.", 19);
		siroccoDimension = CommonConfig.createConfigInt(config, category, "siroccoDimension", "Dimension ID of Sirocco.", 27);
	}
}
