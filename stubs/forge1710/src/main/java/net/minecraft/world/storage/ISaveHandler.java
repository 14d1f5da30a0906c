// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.storage;

import java.io.File;

public interface ISaveHandler {
    File func_75765_b();
    File func_75758_b(String name);
}
