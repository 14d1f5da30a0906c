// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.gen;

import cpw.mods.fml.common.registry.GameRegistry;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.util.LongHashMap;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.EmptyChunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.chunk.storage.IChunkLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;

/** The server's loaded chunks: loaded from the chunk loader, else made by the generator, and unloaded on request. */
public class ChunkProviderServer implements IChunkProvider {
    public Set field_73248_b = new HashSet();
    private Chunk field_73249_c;
    public IChunkProvider field_73246_d;
    public IChunkLoader field_73247_e;
    public boolean field_73250_a = true;
    public LongHashMap field_73244_f = new LongHashMap();
    public List field_73245_g = new ArrayList();
    public WorldServer field_73251_h;

    public ChunkProviderServer(WorldServer world, IChunkLoader loader, IChunkProvider generator) {
        field_73249_c = new EmptyChunk(world, 0, 0);
        field_73251_h = world;
        field_73247_e = loader;
        field_73246_d = generator;
    }

    public boolean func_73149_a(int x, int z) { return field_73244_f.func_76161_b(ChunkCoordIntPair.func_77272_a(x, z)); }
    /**
     * Every chunk is queued for unloading. The game keeps chunks near the spawn of a dimension
     * that keeps its spawn loaded.
     */
    public void func_73241_b(int x, int z) { field_73248_b.add(ChunkCoordIntPair.func_77272_a(x, z)); }
    public Chunk func_73154_d(int x, int z) {
        Chunk c = (Chunk) field_73244_f.func_76164_a(ChunkCoordIntPair.func_77272_a(x, z));
        return c != null ? c : field_73250_a ? func_73158_c(x, z) : field_73249_c;
    }
    public Chunk func_73158_c(int x, int z) {
        long key = ChunkCoordIntPair.func_77272_a(x, z);
        field_73248_b.remove(key);
        Chunk c = (Chunk) field_73244_f.func_76164_a(key);
        if (c != null) return c;
        c = load(x, z);
        if (c == null) c = field_73246_d == null ? field_73249_c : field_73246_d.func_73154_d(x, z);
        field_73244_f.func_76163_a(key, c);
        field_73245_g.add(c);
        c.func_76631_c();
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(c));
        for (int dx = -1; dx <= 0; dx++) for (int dz = -1; dz <= 0; dz++) populateIfReady(x + dx, z + dz);
        return c;
    }
    private Chunk load(int x, int z) {
        if (field_73247_e == null) return null;
        try {
            Chunk c = field_73247_e.func_75815_a(field_73251_h, x, z);
            if (c != null && field_73246_d != null) field_73246_d.func_82695_e(x, z);
            return c;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /** Populates the chunk once it and its +x, +z and +x+z neighbours are all loaded. */
    private void populateIfReady(int x, int z) {
        if (!func_73149_a(x, z) || !func_73149_a(x + 1, z) || !func_73149_a(x, z + 1) || !func_73149_a(x + 1, z + 1)) return;
        Chunk c = func_73154_d(x, z);
        if (!c.field_76646_k) func_73153_a(this, x, z);
    }
    public void func_73153_a(IChunkProvider provider, int x, int z) {
        Chunk c = func_73154_d(x, z);
        if (c.field_76646_k) return;
        c.field_76646_k = true;
        if (field_73246_d != null) {
            field_73246_d.func_73153_a(provider, x, z);
            GameRegistry.generateWorld(x, z, field_73251_h, field_73246_d, provider);
        }
        c.func_76630_e();
    }
    /**
     * Every chunk asked for is saved in one call, and the result is always true. When not saving
     * all, the game stops after 24 chunks and returns false.
     */
    public boolean func_73151_a(boolean all, IProgressUpdate progress) {
        for (Object o : new ArrayList(field_73245_g)) {
            Chunk c = (Chunk) o;
            if (all || c.field_76643_l) { save(c); c.field_76643_l = false; }
        }
        return true;
    }
    private void save(Chunk c) {
        if (field_73247_e == null) return;
        try { field_73247_e.func_75816_a(field_73251_h, c); } catch (IOException e) { e.printStackTrace(); }
    }
    /** Saves and drops up to 100 of the chunks queued for unloading. */
    public boolean func_73156_b() {
        // Runs whether or not the world is saving and ignores forced chunks, unlike the game,
        // which checks both.
        Iterator it = field_73248_b.iterator();
        for (int i = 0; i < 100 && it.hasNext(); i++) {
            Long key = (Long) it.next();
            it.remove();
            Chunk c = (Chunk) field_73244_f.func_76164_a(key);
            if (c == null) continue;
            c.func_76623_d();
            save(c);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(c));
            field_73244_f.func_76159_d(key);
            field_73245_g.remove(c);
        }
        return field_73246_d != null && field_73246_d.func_73156_b();
    }
    public boolean func_73157_c() { return true; }
    public String func_73148_d() { return "ServerChunkCache: " + field_73244_f.func_76162_a() + " Drop: " + field_73248_b.size(); }
    public List func_73155_a(EnumCreatureType type, int x, int y, int z) { return field_73246_d.func_73155_a(type, x, y, z); }
    public ChunkPosition func_147416_a(World world, String name, int x, int y, int z) { return field_73246_d.func_147416_a(world, name, x, y, z); }
    public int func_73152_e() { return field_73244_f.func_76162_a(); }
    public void func_82695_e(int x, int z) { }
    /**
     * Does nothing here, whereas the game passes this on to the chunk loader's extra-data save.
     */
    public void func_104112_b() { }
}
