package com.selnera.core;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.util.Map;

/** The mod's core part: names the class transformers the host applies before the game's classes load. */
public class HbmCorePlugin implements IFMLLoadingPlugin {

	@Override
	public String[] getASMTransformerClass() {
		return new String[] {
				NaturalVillagerSpawnTransformer.class.getName(),
				RestraintTransformer.class.getName(),
				GeminiCaptureTransformer.class.getName(),
				WitherStormFearTransformer.class.getName()
		};
	}

	/** The host's other asks of a loading plugin: this one has no mod container, setup class or access transformer, and takes no data. */
	public String getModContainerClass() {
		return null;
	}

	public String getSetupClass() {
		return null;
	}

	public void injectData(Map<String, Object> data) {
	}

	public String getAccessTransformerClass() {
		return null;
	}
}
