// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import java.io.File;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.DerivedWorldInfo;
import net.minecraft.world.storage.SaveHandler;

/**
 * A dimension world beside the overworld, saved in its provider's folder below the server's save folder: it reads the
 * overworld's info (changing none of it) and shares its global saved data.
 */
public class WorldServerMulti extends WorldServer {
    public WorldServerMulti(MinecraftServer server, WorldProvider provider, File saveDir, WorldServer overworld) {
        super(server, provider, new SaveHandler(provider.getSaveFolder() == null ? saveDir : new File(saveDir, provider.getSaveFolder())), new DerivedWorldInfo(overworld.func_72912_H()), overworld.field_72988_C);
    }

    /** Only this dimension's own saved data: the overworld keeps the info and the global data. */
    protected void func_73042_a() {
        perWorldStorage.func_75744_a();
    }
}
