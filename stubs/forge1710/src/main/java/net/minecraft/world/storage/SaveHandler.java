// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public class SaveHandler implements ISaveHandler {
    private final File worldDirectory;

    public SaveHandler(File directory) { worldDirectory = directory; worldDirectory.mkdirs(); new File(directory, "data").mkdirs(); }

    public File func_75765_b() { return worldDirectory; }
    public File func_75758_b(String name) { return new File(new File(worldDirectory, "data"), name + ".dat"); }

    public WorldInfo func_75757_d() {
        File file = new File(worldDirectory, "level.dat");
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            return new WorldInfo(CompressedStreamTools.func_74796_a(in).func_74775_l("Data"));
        } catch (IOException e) {
            // A read failure throws here, unlike the game, which tries level.dat_old and returns
            // null when neither file reads.
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public void func_75755_a(WorldInfo info, NBTTagCompound player) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74782_a("Data", info.func_76082_a(player));
        // This overwrites level.dat directly, unlike the game, which writes a new file first and
        // keeps level.dat_old.
        try (OutputStream out = new FileOutputStream(new File(worldDirectory, "level.dat"))) {
            CompressedStreamTools.func_74799_a(tag, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
