// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.storage;

import java.io.File;
import net.minecraft.nbt.NBTTagCompound;

public interface ISaveHandler {
    File func_75765_b();
    File func_75758_b(String name);
    /** The world's saved info (level.dat), or null for a new world. */
    WorldInfo func_75757_d();
    /** Saves the world's info (level.dat) with the host player's data. */
    void func_75755_a(WorldInfo info, NBTTagCompound player);
}
