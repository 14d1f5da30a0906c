// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldServerMulti;
import net.minecraftforge.event.world.WorldEvent;

/** The dimensions: each one's provider type, and the loaded world of each. */
public class DimensionManager {

    private static final Map<Integer, Class<? extends WorldProvider>> PROVIDERS = new HashMap<>();
    private static final Map<Integer, Integer> DIMENSIONS = new HashMap<>();
    /**
     * Worlds are sorted by id here, so getWorlds and getIDs list them in ascending order, unlike
     * the game's table, which keeps no order.
     */
    private static final Map<Integer, WorldServer> WORLDS = new TreeMap<>();

    static {
        // Only the overworld is set up here, unlike the game, which also registers the Nether (-1)
        // and the End (1).
        registerProviderType(0, WorldProviderSurface.class, true);
        registerDimension(0, 0);
    }

    /** False when the provider type id is taken. */
    public static boolean registerProviderType(int id, Class<? extends WorldProvider> provider, boolean keepLoaded) {
        if (PROVIDERS.containsKey(id)) return false;
        // keepLoaded is dropped here, unlike the game, which records it to decide whether an empty
        // dimension's world unloads.
        PROVIDERS.put(id, provider);
        return true;
    }

    public static void registerDimension(int id, int providerType) {
        if (!PROVIDERS.containsKey(providerType)) throw new IllegalArgumentException("Failed to register dimension " + id + ": provider type " + providerType + " does not exist");
        if (DIMENSIONS.containsKey(id)) throw new IllegalArgumentException("Failed to register dimension " + id + ": it is already registered");
        DIMENSIONS.put(id, providerType);
    }

    public static boolean isDimensionRegistered(int dim) {
        return DIMENSIONS.containsKey(dim);
    }

    public static WorldServer[] getWorlds() {
        return WORLDS.values().toArray(new WorldServer[0]);
    }

    public static WorldServer getWorld(int id) {
        return WORLDS.get(id);
    }

    public static Integer[] getIDs() {
        return WORLDS.keySet().toArray(new Integer[0]);
    }

    public static void setWorld(int id, WorldServer world) {
        if (world == null) WORLDS.remove(id);
        else WORLDS.put(id, world);
    }

    public static WorldProvider createProviderFor(int dim) {
        Integer type = DIMENSIONS.get(dim);
        if (type == null) throw new IllegalArgumentException("No provider type for dimension " + dim);
        try {
            WorldProvider provider = PROVIDERS.get(type).getDeclaredConstructor().newInstance();
            provider.field_76574_g = dim;
            return provider;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the provider of dimension " + dim, e);
        }
    }

    /** Loads the world of a registered dimension: the overworld, or one saved beside it that reads its info. */
    public static void initDimension(int dim) {
        if (!DIMENSIONS.containsKey(dim)) throw new IllegalArgumentException("Cannot load unregistered dimension " + dim);
        MinecraftServer server = MinecraftServer.func_71276_C();
        WorldProvider provider = createProviderFor(dim);
        WorldServer world = dim == 0 ? new WorldServer(server, provider, server.field_71308_o) : new WorldServerMulti(server, provider, server.field_71308_o, server.func_71218_a(0));
        setWorld(dim, world);
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
    }
}
