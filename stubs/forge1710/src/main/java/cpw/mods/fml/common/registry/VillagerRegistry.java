// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common.registry;

import net.minecraft.util.ResourceLocation;

/** The skins of villager professions; no profession is added here, so each one shows the given default. */
public class VillagerRegistry {

    public static ResourceLocation getVillagerSkin(int profession, ResourceLocation defaultSkin) {
        return defaultSkin;
    }
}
