package com.selnera.core;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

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
}
