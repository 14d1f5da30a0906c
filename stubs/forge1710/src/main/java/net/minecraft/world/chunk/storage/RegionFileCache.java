// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.chunk.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RegionFileCache {
    private static final Map<File, RegionFile> regionsByFilename = new HashMap<File, RegionFile>();

    /** The region file of the chunk, in the world folder's "region" folder. */
    public static synchronized RegionFile func_76550_a(File worldDir, int x, int z) {
        File dir = new File(worldDir, "region"), file = new File(dir, "r." + (x >> 5) + "." + (z >> 5) + ".mca");
        RegionFile r = regionsByFilename.get(file);
        if (r != null) return r;
        dir.mkdirs();
        r = new RegionFile(file);
        regionsByFilename.put(file, r);
        return r;
    }
    public static DataInputStream func_76549_c(File worldDir, int x, int z) { return func_76550_a(worldDir, x, z).func_76704_a(x & 31, z & 31); }
    public static DataOutputStream func_76552_d(File worldDir, int x, int z) { return func_76550_a(worldDir, x, z).func_76710_b(x & 31, z & 31); }
}
