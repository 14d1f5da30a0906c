// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.block.Block;
import net.minecraft.entity.EntityTracker;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.util.WeightedRandom;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.SaveHandler;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Server world: saves info, data and chunks, keeps scheduled block updates in a hash set and an
 * ordered tree set in step, and each tick spawns mobs and runs updates and tracking.
 */
public class WorldServer extends World {
    private final MinecraftServer mcServer;
    private final EntityTracker theEntityTracker;
    public ChunkProviderServer field_73059_b;
    private final net.minecraft.server.management.PlayerManager playerManager = new net.minecraft.server.management.PlayerManager(this);
    public net.minecraft.server.management.PlayerManager func_73040_p() { return playerManager; }
    private final TreeSet<NextTickListEntry> pendingTickListEntriesTreeSet = new TreeSet<NextTickListEntry>();
    private final Set<NextTickListEntry> pendingTickListEntriesHashSet = new HashSet<NextTickListEntry>();
    private int updateLCG = new Random().nextInt();

    /** The overworld, saved in the server's save folder: the saved world of its level.dat, else a new one. */
    public WorldServer(MinecraftServer server, WorldProvider provider, File saveDir) {
        this(server, provider, new SaveHandler(saveDir), null, null);
    }

    /** A world with the given info and global data, or (when null) those of its own save folder. */
    protected WorldServer(MinecraftServer server, WorldProvider provider, SaveHandler handler, WorldInfo info, MapStorage global) {
        super(handler, info != null ? info : info(handler), provider, global != null ? global : new MapStorage(handler), false);
        mcServer = server;
        theEntityTracker = new EntityTracker(this);
        if (info == null && !new File(handler.func_75765_b(), "level.dat").exists() && !net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.WorldEvent.CreateSpawnPosition(this))) {
            // Keeps the current spawn's x and z; the game instead searches spawn biomes for a
            // point players may spawn on.
            int y = func_72825_h(func_72861_E().field_71574_a, func_72861_E().field_71573_c);
            if (y > 0) field_72986_A.func_76081_a(func_72861_E().field_71574_a, y, func_72861_E().field_71573_c);
        }
    }
    private static WorldInfo info(SaveHandler handler) {
        WorldInfo saved = handler.func_75757_d();
        if (saved != null) return saved;
        // Like the level-type of a server's properties: the world type a new world is made with.
        WorldType type = WorldType.func_77130_a(System.getProperty("forgehost.levelType", "default"));
        return new WorldInfo(handler.func_75765_b().getName(), new Random().nextLong(), type == null ? WorldType.field_77137_b : type);
    }

    /** Saves the world: its info and saved data, then its chunks (all of them, or those changed). */
    public void func_73044_a(boolean all, IProgressUpdate progress) {
        if (!field_73020_y.func_73157_c()) return;
        func_73042_a();
        field_73020_y.func_73151_a(all, progress);
    }
    /** The level.dat with the host player, and the saved data of the world and of the whole save. */
    protected void func_73042_a() {
        field_73019_z.func_75755_a(field_72986_A, mcServer.func_71203_ab().func_72378_q());
        field_72988_C.func_75744_a();
        perWorldStorage.func_75744_a();
    }

    protected IChunkProvider func_72970_h() {
        field_73059_b = new ChunkProviderServer(this, new AnvilChunkLoader(func_72860_G().func_75765_b()), field_73011_w.func_76555_c());
        return field_73059_b;
    }

    public MinecraftServer func_73046_m() { return mcServer; }
    public EntityTracker func_73039_n() { return theEntityTracker; }
    public EntityTracker getEntityTracker() { return func_73039_n(); }

    // ---- scheduled block updates ----
    public void func_147464_a(int x, int y, int z, Block block, int delay) { func_147454_a(x, y, z, block, delay, 0); }
    public void func_147454_a(int x, int y, int z, Block block, int delay, int priority) {
        NextTickListEntry e = new NextTickListEntry(x, y, z, block);
        if (!func_72904_c(x - 8, y - 8, z - 8, x + 8, y + 8, z + 8)) return;
        if (block.func_149688_o() != net.minecraft.block.material.Material.field_151579_a) { e.field_77180_e = delay + func_82737_E(); e.field_82754_f = priority; }
        if (pendingTickListEntriesHashSet.add(e)) pendingTickListEntriesTreeSet.add(e);
    }
    /** Runs the scheduled updates that are due (at most 1000 a tick). */
    public boolean func_72955_a(boolean all) {
        List<NextTickListEntry> due = new ArrayList<NextTickListEntry>();
        Iterator<NextTickListEntry> it = pendingTickListEntriesTreeSet.iterator();
        while (it.hasNext() && due.size() < 1000) {
            NextTickListEntry e = it.next();
            if (!all && e.field_77180_e > func_82737_E()) break;
            it.remove();
            pendingTickListEntriesHashSet.remove(e);
            due.add(e);
        }
        for (NextTickListEntry e : due) {
            if (!func_72904_c(e.field_77183_a, e.field_77181_b, e.field_77182_c, e.field_77183_a, e.field_77181_b, e.field_77182_c)) continue;
            Block b = func_147439_a(e.field_77183_a, e.field_77181_b, e.field_77182_c);
            if (b == e.func_151351_a()) b.func_149674_a(this, e.field_77183_a, e.field_77181_b, e.field_77182_c, field_73012_v);
        }
        return !pendingTickListEntriesTreeSet.isEmpty();
    }

    /** Three random block ticks per section, in the chunks within 7 chunks of a player. */
    protected void func_147456_g() {
        // The game also strikes lightning in thunderstorms and forms ice and snow here; this stub
        // only does the random block ticks.
        Set<Long> done = new HashSet<Long>();
        for (Object o : field_73010_i) {
            EntityPlayer p = (EntityPlayer) o;
            int pcx = (int) Math.floor(p.field_70165_t / 16.0D), pcz = (int) Math.floor(p.field_70161_v / 16.0D);
            for (int cx = pcx - 7; cx <= pcx + 7; cx++) for (int cz = pcz - 7; cz <= pcz + 7; cz++) {
                if (!done.add(net.minecraft.world.ChunkCoordIntPair.func_77272_a(cx, cz)) || !func_72916_c(cx, cz)) continue;
                Chunk chunk = func_72964_e(cx, cz);
                for (ExtendedBlockStorage s : chunk.func_76587_i()) {
                    if (s == null || !s.func_76660_b()) continue;
                    for (int i = 0; i < 3; i++) {
                        updateLCG = updateLCG * 3 + 1013904223;
                        int r = updateLCG >> 2, x = r & 15, z = r >> 8 & 15, y = r >> 16 & 15;
                        Block b = s.func_150819_a(x, y, z);
                        if (b.func_149653_t()) b.func_149674_a(this, x + cx * 16, y + s.func_76662_d(), z + cz * 16, field_73012_v);
                    }
                }
            }
        }
    }

    /** Particles for the watchers: handed to the world accesses, one call per particle. */
    public void func_147487_a(String particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // The game sends each nearby player one particles packet with the count rather than
        // calling the world accesses once per particle.
        for (int i = 0; i < Math.max(1, count); i++)
            func_72869_a(particle, x + field_73012_v.nextGaussian() * dx, y + field_73012_v.nextGaussian() * dy, z + field_73012_v.nextGaussian() * dz, field_73012_v.nextGaussian() * speed, field_73012_v.nextGaussian() * speed, field_73012_v.nextGaussian() * speed);
    }

    public BiomeGenBase.SpawnListEntry func_73057_a(EnumCreatureType type, int x, int y, int z) {
        List list = func_72863_F().func_73155_a(type, x, y, z);
        list = ForgeEventFactory.getPotentialSpawns(this, type, x, y, z, list);
        return list == null || list.isEmpty() ? null : (BiomeGenBase.SpawnListEntry) WeightedRandom.func_76271_a(field_73012_v, list);
    }

    /** One tick: time and weather, mob spawning, unloading, scheduled and random block updates, then entities. */
    public void func_72835_b() {
        // The game's tick also skips the night when all players sleep, ticks villages and sieges,
        // and sends queued block events; none of these happen here.
        if (func_82736_K().func_82766_b("doMobSpawning")) SpawnerAnimals.func_77192_a(this, field_73013_u != EnumDifficulty.PEACEFUL, true, func_82737_E() % 400L == 0L);
        field_73020_y.func_73156_b();
        func_72955_a(false);
        func_147456_g();
        super.func_72835_b();
        playerManager.func_72693_b();
        theEntityTracker.func_72788_a();
    }
}
