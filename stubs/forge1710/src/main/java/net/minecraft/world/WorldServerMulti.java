// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import java.io.File;
import net.minecraft.server.MinecraftServer;

/** A dimension world beside the overworld (it shares the overworld's saved info and global data). */
public class WorldServerMulti extends WorldServer {
    public WorldServerMulti(MinecraftServer server, WorldProvider provider, File saveDir) { super(server, provider, saveDir); }
}
