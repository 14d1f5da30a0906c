// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.storage;

import java.io.File;

public class SaveHandler implements ISaveHandler {
    private final File worldDirectory;

    public SaveHandler(File directory) { worldDirectory = directory; worldDirectory.mkdirs(); new File(directory, "data").mkdirs(); }

    public File func_75765_b() { return worldDirectory; }
    public File func_75758_b(String name) { return new File(new File(worldDirectory, "data"), name + ".dat"); }
}
