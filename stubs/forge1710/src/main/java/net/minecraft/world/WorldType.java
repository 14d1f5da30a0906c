// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.ChunkProviderGenerate;

public class WorldType {
    public static final WorldType[] field_77139_a = new WorldType[16];
    /**
     * Only the default type is registered here; the game also registers flat, large-biome,
     * amplified and old-default types, so func_77130_a finds only "default" and types the mod
     * adds.
     */
    public static final WorldType field_77137_b = new WorldType(0, "default");
    private final String worldType;

    private WorldType(int id, String name) { worldType = name; field_77139_a[id] = this; }
    public WorldType(String name) { this(nextId(), name); }

    private static int nextId() {
        for (int i = 0; i < field_77139_a.length; i++) if (field_77139_a[i] == null) return i;
        throw new IllegalStateException("No more world type ids");
    }

    public String func_77127_a() { return worldType; }

    /** The registered type of the name, or null. */
    public static WorldType func_77130_a(String name) {
        for (WorldType type : field_77139_a) if (type != null && type.worldType.equalsIgnoreCase(name)) return type;
        return null;
    }

    public WorldChunkManager getChunkManager(net.minecraft.world.World world) { return new WorldChunkManager(world); }
    public IChunkProvider getChunkGenerator(net.minecraft.world.World world, String options) { return new ChunkProviderGenerate(world, world.func_72905_C(), world.func_72912_H().func_76089_r()); }
}
