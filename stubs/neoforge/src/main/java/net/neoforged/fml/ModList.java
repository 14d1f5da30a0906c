// Stand-in for FML's ModList: the mods the host loaded.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new LinkedHashSet<>(Set.of("minecraft", "neoforge"));

    public static ModList get() { return INSTANCE; }

    /**
     * FML's ModList has no such method.
     */
    public void add(String modId) { mods.add(modId); }

    public boolean isLoaded(String modId) { return mods.contains(modId); }
}
