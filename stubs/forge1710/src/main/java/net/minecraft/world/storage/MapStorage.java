// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

public class MapStorage {
    private final ISaveHandler saveHandler;
    private final Map<String, WorldSavedData> loadedDataMap = new HashMap<String, WorldSavedData>();
    private final List<WorldSavedData> loadedDataList = new ArrayList<WorldSavedData>();
    private final Map<String, Short> idCounts = new HashMap<String, Short>();

    public MapStorage(ISaveHandler handler) { saveHandler = handler; }

    /** The data of that name: loaded already, or read from its file, or null. */
    public WorldSavedData func_75742_a(Class cls, String name) {
        WorldSavedData data = loadedDataMap.get(name);
        if (data != null) return data;
        if (saveHandler != null) {
            try {
                File file = saveHandler.func_75758_b(name);
                if (file != null && file.exists()) {
                    data = (WorldSavedData) cls.getConstructor(String.class).newInstance(name);
                    try (FileInputStream in = new FileInputStream(file)) { data.func_76184_a(CompressedStreamTools.func_74796_a(in).func_74775_l("data")); }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (data != null) { loadedDataMap.put(name, data); loadedDataList.add(data); }
        return data;
    }
    public void func_75745_a(String name, WorldSavedData data) {
        if (data == null) throw new RuntimeException("Can't set null data");
        WorldSavedData old = loadedDataMap.remove(name);
        if (old != null) loadedDataList.remove(old);
        loadedDataMap.put(name, data);
        loadedDataList.add(data);
    }
    /** Writes each data that changed since it was last saved to its file. */
    public void func_75744_a() {
        // With no save handler, the dirty flags stay set here, unlike the game, which still clears
        // them.
        if (saveHandler == null) return;
        for (WorldSavedData data : loadedDataList) {
            if (!data.func_76188_b()) continue;
            NBTTagCompound tag = new NBTTagCompound(), written = new NBTTagCompound();
            data.func_76187_b(written);
            tag.func_74782_a("data", written);
            try (FileOutputStream out = new FileOutputStream(saveHandler.func_75758_b(data.field_76190_i))) {
                CompressedStreamTools.func_74799_a(tag, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            data.func_76186_a(false);
        }
    }
    /**
     * The counts live only in memory here and start from 0 on each run, unlike the game, which
     * loads them from idcounts.dat and writes that file on each call.
     */
    public int func_75743_a(String key) {
        Short s = idCounts.get(key);
        s = s == null ? 0 : (short) (s + 1);
        idCounts.put(key, s);
        return s;
    }
}
