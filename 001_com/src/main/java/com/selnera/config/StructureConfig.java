package com.selnera.config;

import net.minecraftforge.common.config.Configuration;

public final class StructureConfig {

	/** 0 never generates structures, 1 always does, 2 follows the world's "generate structures" setting. */
	public static int enableStructures = 2;

	private StructureConfig() {
	}

	public static void loadFromConfig(Configuration config) {
		enableStructures = config.getInt("enableStructures", "05_structures", 2, 0, 2,
				"0 = no structures, 1 = always, 2 = follow the world's generate-structures setting.");
	}
}
