// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.storage.ISaveHandler;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public abstract class World implements IBlockAccess {
    /** While set (on the server), each block change first keeps what it replaced in capturedBlockSnapshots. */
    public boolean captureBlockSnapshots;
    public ArrayList<net.minecraftforge.common.util.BlockSnapshot> capturedBlockSnapshots = new ArrayList<>();
    public List field_72996_f = new ArrayList();
    protected List field_72997_g = new ArrayList();
    public List field_147482_g = new ArrayList();
    private List field_147484_a = new ArrayList();
    private List field_147483_b = new ArrayList();
    public List field_73010_i = new ArrayList(), playerEntities = field_73010_i;
    public Random field_73012_v = new Random();
    public final WorldProvider field_73011_w;
    protected IChunkProvider field_73020_y;
    protected final ISaveHandler field_73019_z;
    protected WorldInfo field_72986_A;
    public MapStorage field_72988_C, perWorldStorage;
    protected List<IWorldAccess> field_73021_x = new ArrayList<IWorldAccess>();
    public EnumDifficulty field_73013_u = EnumDifficulty.NORMAL;
    public boolean field_72995_K, isRemote;
    public int field_73008_k;
    private boolean field_147481_N;
    private final GameRules gameRules = new GameRules();

    public World(ISaveHandler saveHandler, WorldInfo info, WorldProvider provider, MapStorage globalStorage, boolean remote) {
        field_73019_z = saveHandler;
        field_72986_A = info;
        field_73011_w = provider;
        field_72995_K = isRemote = remote;
        field_72988_C = globalStorage;
        perWorldStorage = new MapStorage(saveHandler);
        provider.func_76558_a(this);
        field_73020_y = func_72970_h();
    }

    protected abstract IChunkProvider func_72970_h();

    // ---- info ----
    public WorldInfo func_72912_H() { return field_72986_A; }
    public ISaveHandler func_72860_G() { return field_73019_z; }
    public long func_72905_C() { return field_72986_A.func_76063_b(); }
    public long func_82737_E() { return field_72986_A.func_82573_f(); }
    public long getTotalWorldTime() { return func_82737_E(); }
    public long func_72820_D() { return field_72986_A.func_76073_f(); }
    public void func_72877_b(long t) { field_72986_A.func_76068_b(t); }
    public void func_72950_A(int x, int y, int z) { field_72986_A.func_76081_a(x, y, z); }
    public ChunkCoordinates func_72861_E() { return new ChunkCoordinates(field_72986_A.func_76079_c(), field_72986_A.func_76075_d(), field_72986_A.func_76074_e()); }
    public GameRules func_82736_K() { return gameRules; }
    public GameRules getGameRules() { return func_82736_K(); }
    public IChunkProvider func_72863_F() { return field_73020_y; }
    public IChunkProvider getChunkProvider() { return func_72863_F(); }
    public WorldChunkManager func_72959_q() { return field_73011_w.field_76578_c; }
    public int func_72800_K() { return 256; }
    public int func_72940_L() { return field_73011_w.field_76576_e ? 128 : 256; }
    public float func_72826_c(float partial) { return field_73011_w.func_76563_a(func_72820_D(), partial); }
    public boolean func_72935_r() { return field_73008_k < 4; }
    /**
     * This stub returns only 1 or 0 from the raining flag, while Minecraft blends the previous and
     * current rain strength by the partial tick.
     */
    public float func_72867_j(float partial) { return field_72986_A.func_76061_m() ? 1.0F : 0.0F; }
    public void func_72823_a(String name, WorldSavedData data) { field_72988_C.func_75745_a(name, data); }
    public int func_72841_b(String key) { return field_72988_C.func_75743_a(key); }
    public void func_72954_a(IWorldAccess access) { field_73021_x.add(access); }
    public void func_72848_b(IWorldAccess access) { field_73021_x.remove(access); }

    // ---- chunks ----
    public Chunk func_72964_e(int cx, int cz) { return field_73020_y.func_73154_d(cx, cz); }
    public Chunk func_72938_d(int x, int z) { return func_72964_e(x >> 4, z >> 4); }
    protected boolean func_72916_c(int cx, int cz) { return field_73020_y.func_73149_a(cx, cz); }
    public boolean func_72899_e(int x, int y, int z) { return y >= 0 && y < 256 && func_72916_c(x >> 4, z >> 4); }
    public boolean blockExists(int x, int y, int z) { return func_72899_e(x, y, z); }
    public boolean func_72873_a(int x, int y, int z, int radius) { return func_72904_c(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius); }
    public boolean func_72904_c(int x1, int y1, int z1, int x2, int y2, int z2) {
        if (y2 < 0 || y1 >= 256) return false;
        for (int cx = x1 >> 4; cx <= x2 >> 4; cx++) for (int cz = z1 >> 4; cz <= z2 >> 4; cz++) if (!func_72916_c(cx, cz)) return false;
        return true;
    }
    public BiomeGenBase func_72807_a(int x, int z) {
        if (func_72899_e(x, 0, z)) return func_72938_d(x, z).func_76591_a(x & 15, z & 15, field_73011_w.field_76578_c);
        return field_73011_w.field_76578_c.func_76935_a(x, z);
    }

    // ---- blocks ----
    public Block func_147439_a(int x, int y, int z) {
        if (x < -30000000 || z < -30000000 || x >= 30000000 || z >= 30000000 || y < 0 || y >= 256) return Blocks.field_150350_a;
        return func_72964_e(x >> 4, z >> 4).func_150810_a(x & 15, y, z & 15);
    }
    public Block getBlock(int x, int y, int z) { return func_147439_a(x, y, z); }
    public int func_72805_g(int x, int y, int z) {
        if (x < -30000000 || z < -30000000 || x >= 30000000 || z >= 30000000 || y < 0 || y >= 256) return 0;
        return func_72964_e(x >> 4, z >> 4).func_76628_c(x & 15, y, z & 15);
    }
    public int getBlockMetadata(int x, int y, int z) { return func_72805_g(x, y, z); }
    public boolean func_147437_c(int x, int y, int z) { return func_147439_a(x, y, z).isAir(this, x, y, z); }

    /** The rest of a block change after the chunk took it: tells watchers and neighbours per the flags. */
    public void markAndNotifyBlock(int x, int y, int z, Chunk chunk, Block oldBlock, Block newBlock, int flags) {
        // Flag 4, which Minecraft reads on the client to skip the watcher update, is ignored here,
        // and no comparator update is sent for the new block.
        if ((flags & 2) != 0) func_147471_g(x, y, z);
        if (!field_72995_K && (flags & 1) != 0) func_147444_c(x, y, z, oldBlock);
    }
    public boolean isSideSolid(int x, int y, int z, net.minecraftforge.common.util.ForgeDirection side) { return func_72899_e(x, y, z) && func_147439_a(x, y, z).isSideSolid(this, x, y, z, side); }

    /** Flags: 1 tells the neighbours, 2 tells the watchers (clients) of the change. */
    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
        if (x < -30000000 || z < -30000000 || x >= 30000000 || z >= 30000000 || y < 0 || y >= 256) return false;
        Chunk chunk = func_72964_e(x >> 4, z >> 4);
        Block old = chunk.func_150810_a(x & 15, y, z & 15);
        net.minecraftforge.common.util.BlockSnapshot snapshot = captureBlockSnapshots && !field_72995_K ? net.minecraftforge.common.util.BlockSnapshot.getBlockSnapshot(this, x, y, z) : null;
        if (!chunk.func_150807_a(x & 15, y, z & 15, block, meta)) return false;
        if (snapshot != null) capturedBlockSnapshots.add(snapshot);
        // Forge's Minecraft skips this notification while a snapshot is being captured; this stub
        // always notifies.
        markAndNotifyBlock(x, y, z, chunk, old, block, flags);
        return true;
    }
    public boolean func_147449_b(int x, int y, int z, Block block) { return func_147465_d(x, y, z, block, 0, 3); }
    public boolean func_72921_c(int x, int y, int z, int meta, int flags) {
        if (y < 0 || y >= 256) return false;
        Chunk chunk = func_72964_e(x >> 4, z >> 4);
        Block b = chunk.func_150810_a(x & 15, y, z & 15);
        if (!chunk.func_76589_b(x & 15, y, z & 15, meta)) return false;
        if ((flags & 2) != 0) func_147471_g(x, y, z);
        if (!field_72995_K && (flags & 1) != 0) func_147444_c(x, y, z, b);
        return true;
    }
    public boolean func_147468_f(int x, int y, int z) { return func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3); }
    /** Breaks the block, dropping its items if asked. */
    public boolean func_147480_a(int x, int y, int z, boolean drop) {
        Block b = func_147439_a(x, y, z);
        if (b.func_149688_o() == Material.field_151579_a) return false;
        int meta = func_72805_g(x, y, z);
        func_72926_e(2001, x, y, z, Block.func_149682_b(b) + (meta << 12));
        if (drop) b.func_149697_b(this, x, y, z, meta, 0);
        return func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3);
    }
    public void func_147471_g(int x, int y, int z) { for (IWorldAccess a : field_73021_x) a.func_147586_a(x, y, z); }
    public void func_147444_c(int x, int y, int z, Block changed) { func_147459_d(x, y, z, changed); }
    public void func_147459_d(int x, int y, int z, Block changed) {
        func_147460_e(x - 1, y, z, changed);
        func_147460_e(x + 1, y, z, changed);
        func_147460_e(x, y - 1, z, changed);
        func_147460_e(x, y + 1, z, changed);
        func_147460_e(x, y, z - 1, changed);
        func_147460_e(x, y, z + 1, changed);
    }
    public void func_147460_e(int x, int y, int z, Block changed) { if (!field_72995_K) func_147439_a(x, y, z).func_149695_a(this, x, y, z, changed); }
    public void func_147464_a(int x, int y, int z, Block block, int delay) { }
    /**
     * Light is worked out on demand in this stub, so this method and func_147463_c do no work and
     * report success, where Minecraft recomputes the light stored in the chunk.
     */
    public boolean func_147451_t(int x, int y, int z) { return true; }
    public boolean func_147463_c(EnumSkyBlock type, int x, int y, int z) { return true; }
    // ---- redstone: strong power from a block into its side, weak power through non-cube blocks, input from all six sides ----
    public int func_72879_k(int x, int y, int z, int side) { return func_147439_a(x, y, z).func_149748_c(this, x, y, z, side); }
    public int func_94577_B(int x, int y, int z) {
        int p = 0;
        for (int s = 0; s < 6 && p < 15; s++) p = Math.max(p, func_72879_k(x + OFF[s][0], y + OFF[s][1], z + OFF[s][2], s));
        return p;
    }
    public int func_72878_l(int x, int y, int z, int side) {
        Block b = func_147439_a(x, y, z);
        return b.shouldCheckWeakPower(this, x, y, z, side) ? func_94577_B(x, y, z) : b.func_149709_b(this, x, y, z, side);
    }
    public boolean func_72864_z(int x, int y, int z) {
        for (int s = 0; s < 6; s++) if (func_72878_l(x + OFF[s][0], y + OFF[s][1], z + OFF[s][2], s) > 0) return true;
        return false;
    }
    private static final int[][] OFF = { { 0, -1, 0 }, { 0, 1, 0 }, { 0, 0, -1 }, { 0, 0, 1 }, { -1, 0, 0 }, { 1, 0, 0 } };
    /** The chunks mods keep loaded in this world, with the tickets that force each. */
    public net.minecraftforge.common.ForgeChunkManager.PersistentChunks getPersistentChunks() { return net.minecraftforge.common.ForgeChunkManager.getPersistentChunksFor(this); }
    public boolean func_72962_a(EntityPlayer player, int x, int y, int z) { return true; }
    public boolean canMineBlock(EntityPlayer player, int x, int y, int z) { return func_72962_a(player, x, y, z); }
    /**
     * Forge's Minecraft asks the block whether its top side is solid (isSideSolid with UP); this
     * stub instead needs a material for which func_76218_k is true and a block for which
     * func_149686_d is true, so slabs and stairs can give other answers.
     */
    public static boolean func_147466_a(IBlockAccess world, int x, int y, int z) {
        Block b = world.func_147439_a(x, y, z);
        return b.func_149688_o().func_76218_k() && b.func_149686_d();
    }
    /** The height above the topmost block of the column that stops movement or is liquid: where rain and snow land. */
    public int func_72874_g(int x, int z) {
        Chunk chunk = func_72938_d(x, z);
        for (int y = chunk.func_76625_h() + 15; y >= 0; y--) {
            Material m = chunk.func_150810_a(x & 15, y, z & 15).func_149688_o();
            if (m.func_76230_c() || m.func_76224_d()) return y + 1;
        }
        return -1;
    }
    public int func_72976_f(int x, int z) {
        if (x < -30000000 || z < -30000000 || x >= 30000000 || z >= 30000000 || !func_72916_c(x >> 4, z >> 4)) return 0;
        return func_72964_e(x >> 4, z >> 4).func_76611_b(x & 15, z & 15);
    }
    /** The height of the first block (going down) that blocks movement and is not leaves. */
    public int func_72825_h(int x, int z) {
        Chunk chunk = func_72938_d(x, z);
        for (int y = chunk.func_76625_h() + 15; y > 0; y--) {
            Block b = chunk.func_150810_a(x & 15, y, z & 15);
            if (b.func_149688_o().func_76230_c() && b.func_149688_o() != Material.field_151584_j && !b.isFoliage(this, x, y, z)) return y + 1;
        }
        return -1;
    }
    public boolean func_72937_j(int x, int y, int z) { return func_72964_e(x >> 4, z >> 4).func_76611_b(x & 15, z & 15) <= y; }

    // ---- light (worked out on demand: sky light where the sky is seen, block light from the block itself) ----
    public int func_72972_b(EnumSkyBlock type, int x, int y, int z) {
        if (y < 0 || y >= 256) return type.field_77198_c;
        // Minecraft stores light in the chunks and spreads it between blocks; here sky light is 15
        // at or above the height map and 0 below it, and block light is only what the block itself
        // gives off, with nothing from its neighbours.
        if (type == EnumSkyBlock.Sky) return field_73011_w.field_76576_e ? 0 : func_72937_j(x, y, z) ? 15 : 0;
        return func_147439_a(x, y, z).getLightValue(this, x, y, z);
    }
    public int func_72957_l(int x, int y, int z) { return Math.max(func_72972_b(EnumSkyBlock.Sky, x, y, z) - field_73008_k, func_72972_b(EnumSkyBlock.Block, x, y, z)); }
    public float func_72801_o(int x, int y, int z) { return field_73011_w.field_76573_f[func_72957_l(x, y, z)]; }
    public int func_72802_i(int x, int y, int z, int min) {
        return func_72972_b(EnumSkyBlock.Sky, x, y, z) << 20 | Math.max(func_72972_b(EnumSkyBlock.Block, x, y, z), min) << 4;
    }

    // ---- tile entities ----
    public TileEntity func_147438_o(int x, int y, int z) {
        if (y < 0 || y >= 256) return null;
        if (field_147481_N) {
            for (Object o : field_147484_a) {
                TileEntity te = (TileEntity) o;
                if (!te.func_145837_r() && te.field_145851_c == x && te.field_145848_d == y && te.field_145849_e == z) return te;
            }
        }
        return func_72964_e(x >> 4, z >> 4).func_150806_e(x & 15, y, z & 15);
    }
    public TileEntity getTileEntity(int x, int y, int z) { return func_147438_o(x, y, z); }
    public void func_147455_a(int x, int y, int z, TileEntity te) {
        if (te == null || te.func_145837_r()) return;
        if (field_147481_N) {
            te.field_145851_c = x; te.field_145848_d = y; te.field_145849_e = z;
            field_147484_a.add(te);
            return;
        }
        field_147482_g.add(te);
        func_72964_e(x >> 4, z >> 4).func_150812_a(x & 15, y, z & 15, te);
    }
    public void func_147475_p(int x, int y, int z) {
        TileEntity te = func_147438_o(x, y, z);
        if (te != null && field_147481_N) { te.func_145843_s(); field_147484_a.remove(te); }
        else {
            if (te != null) { field_147484_a.remove(te); field_147482_g.remove(te); }
            func_72964_e(x >> 4, z >> 4).func_150805_f(x & 15, y, z & 15);
        }
    }
    public void func_147476_b(int x, int y, int z, TileEntity te) { if (func_72899_e(x, y, z)) func_72938_d(x, z).func_76630_e(); }
    public void func_147457_a(TileEntity te) { field_147483_b.add(te); }
    public void func_147448_a(Collection tiles) { if (field_147481_N) field_147484_a.addAll(tiles); else field_147482_g.addAll(tiles); }

    // ---- entities ----
    /** Adds the entity unless a listener of the join event cancels it. */
    public boolean func_72838_d(Entity e) {
        int cx = MathHelper.func_76128_c(e.field_70165_t / 16.0D), cz = MathHelper.func_76128_c(e.field_70161_v / 16.0D);
        if (e instanceof EntityPlayer) {
            field_73010_i.add(e);
        } else if (!func_72916_c(cx, cz)) return false;
        // Forge's Minecraft ignores a cancelled join event for players and for entities with
        // forceSpawn set; this stub lets the event refuse any entity, players included.
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(e, this))) {
            if (e instanceof EntityPlayer) field_73010_i.remove(e);
            return false;
        }
        func_72964_e(cx, cz).func_76612_a(e);
        field_72996_f.add(e);
        e.syncToNames();
        for (IWorldAccess a : field_73021_x) a.func_72703_a(e);
        return true;
    }
    public void func_72900_e(Entity e) {
        if (e.field_70153_n != null) e.field_70153_n.func_70078_a(null);
        if (e.field_70154_o != null) e.func_70078_a(null);
        e.func_70106_y();
        if (e instanceof EntityPlayer) field_73010_i.remove(e);
    }
    public void func_72868_a(List list) {
        for (Object o : list) {
            Entity e = (Entity) o;
            if (!MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(e, this))) {
                field_72996_f.add(e);
                for (IWorldAccess a : field_73021_x) a.func_72703_a(e);
            }
        }
    }
    public void func_72828_b(List list) { field_72997_g.addAll(list); }
    /** How many loaded entities are of the kind, as natural spawning counts them against its cap. */
    public int countEntities(net.minecraft.entity.EnumCreatureType type, boolean forSpawnCount) {
        int count = 0;
        for (Object o : field_72996_f) if (((Entity) o).isCreatureType(type, forSpawnCount)) ++count;
        return count;
    }
    /** The loaded entity of the id, or a part of one (what a player strikes of a many-part entity is the part). */
    public Entity func_73045_a(int id) {
        for (Object o : field_72996_f) {
            if (((Entity) o).func_145782_y() == id) return (Entity) o;
            Entity[] parts = ((Entity) o).func_70021_al();
            if (parts != null) for (Entity part : parts) if (part.func_145782_y() == id) return part;
        }
        return null;
    }
    public Entity getEntityByID(int id) { return func_73045_a(id); }
    public EntityPlayer func_152378_a(java.util.UUID id) {
        for (Object o : field_73010_i) if (((EntityPlayer) o).func_110124_au().equals(id)) return (EntityPlayer) o;
        return null;
    }
    /** Sends an entity status to the clients; the stand-in has none. */
    public void func_72960_a(Entity e, byte state) { }

    /** Ticks every loaded entity and tile entity, and drops the dead ones. */
    public void func_72939_s() {
        // Minecraft also ticks weather effects such as lightning at this point; this stub has
        // none.
        for (Object o : field_72997_g) removeLoaded((Entity) o);
        field_72997_g.clear();
        for (int i = 0; i < field_72996_f.size(); i++) {
            Entity e = (Entity) field_72996_f.get(i);
            if (e.field_70154_o != null) {
                if (!e.field_70154_o.field_70128_L && e.field_70154_o.field_70153_n == e) continue;
                e.field_70154_o.field_70153_n = null;
                e.field_70154_o = null;
            }
            if (!e.field_70128_L) func_72870_g(e);
            if (e.field_70128_L) { removeLoaded(e); i--; }
        }
        field_147481_N = true;
        Iterator it = field_147482_g.iterator();
        while (it.hasNext()) {
            TileEntity te = (TileEntity) it.next();
            if (!te.func_145837_r() && te.func_145830_o() && func_72899_e(te.field_145851_c, te.field_145848_d, te.field_145849_e) && te.canUpdate()) te.func_145845_h();
            if (te.func_145837_r()) {
                it.remove();
                if (func_72916_c(te.field_145851_c >> 4, te.field_145849_e >> 4)) func_72964_e(te.field_145851_c >> 4, te.field_145849_e >> 4).func_150805_f(te.field_145851_c & 15, te.field_145848_d, te.field_145849_e & 15);
            }
        }
        if (!field_147483_b.isEmpty()) {
            for (Object o : field_147483_b) ((TileEntity) o).onChunkUnload();
            field_147482_g.removeAll(field_147483_b);
            field_147483_b.clear();
        }
        field_147481_N = false;
        for (Object o : field_147484_a) {
            TileEntity te = (TileEntity) o;
            if (te.func_145837_r()) continue;
            if (!field_147482_g.contains(te)) field_147482_g.add(te);
            if (func_72916_c(te.field_145851_c >> 4, te.field_145849_e >> 4)) func_72964_e(te.field_145851_c >> 4, te.field_145849_e >> 4).func_150812_a(te.field_145851_c & 15, te.field_145848_d, te.field_145849_e & 15, te);
        }
        field_147484_a.clear();
    }
    public void func_72973_f(Entity e) { removeLoaded(e); }
    private void removeLoaded(Entity e) {
        if (e.field_70175_ag && func_72916_c(e.field_70176_ah, e.field_70164_aj)) func_72964_e(e.field_70176_ah, e.field_70164_aj).func_76622_b(e);
        field_72996_f.remove(e);
        if (e instanceof EntityPlayer) field_73010_i.remove(e);
        for (IWorldAccess a : field_73021_x) a.func_72709_b(e);
    }
    public void func_72870_g(Entity e) { func_72866_a(e, true); }
    /** One tick of one entity: remember the last position, update it, and move it to its new chunk. */
    public void func_72866_a(Entity e, boolean force) {
        int x = MathHelper.func_76128_c(e.field_70165_t), z = MathHelper.func_76128_c(e.field_70161_v);
        // Minecraft runs the update when force is false or when the chunks within 32 blocks exist;
        // here the update is skipped only when force is false and those chunks are missing.
        if (!force && !func_72904_c(x - 32, 0, z - 32, x + 32, 0, z + 32)) return;
        e.syncFromNames();
        e.field_70142_S = e.field_70165_t; e.field_70137_T = e.field_70163_u; e.field_70136_U = e.field_70161_v;
        e.field_70126_B = e.field_70177_z; e.field_70127_C = e.field_70125_A;
        if (force && e.field_70175_ag) {
            ++e.field_70173_aa;
            if (e.field_70154_o != null) e.func_70098_U(); else e.func_70071_h_();
        }
        int cx = MathHelper.func_76128_c(e.field_70165_t / 16.0D), cy = MathHelper.func_76128_c(e.field_70163_u / 16.0D), cz = MathHelper.func_76128_c(e.field_70161_v / 16.0D);
        if (!e.field_70175_ag || e.field_70176_ah != cx || e.field_70162_ai != cy || e.field_70164_aj != cz) {
            if (e.field_70175_ag && func_72916_c(e.field_70176_ah, e.field_70164_aj)) func_72964_e(e.field_70176_ah, e.field_70164_aj).func_76608_a(e, e.field_70162_ai);
            if (func_72916_c(cx, cz)) func_72964_e(cx, cz).func_76612_a(e);
            else e.field_70175_ag = false;
        }
        if (e.field_70153_n != null) {
            if (!e.field_70153_n.field_70128_L && e.field_70153_n.field_70154_o == e) func_72870_g(e.field_70153_n);
            else { e.field_70153_n.field_70154_o = null; e.field_70153_n = null; }
        }
        e.syncToNames();
    }

    // ---- entity queries ----
    public List func_72839_b(Entity except, AxisAlignedBB box) {
        List out = new ArrayList();
        for (int cx = MathHelper.func_76128_c((box.field_72340_a - 2.0D) / 16.0D); cx <= MathHelper.func_76128_c((box.field_72336_d + 2.0D) / 16.0D); cx++)
            for (int cz = MathHelper.func_76128_c((box.field_72339_c - 2.0D) / 16.0D); cz <= MathHelper.func_76128_c((box.field_72334_f + 2.0D) / 16.0D); cz++)
                if (func_72916_c(cx, cz)) func_72964_e(cx, cz).func_76588_a(except, box, out);
        return out;
    }
    public List func_72872_a(Class cls, AxisAlignedBB box) {
        List out = new ArrayList();
        for (int cx = MathHelper.func_76128_c((box.field_72340_a - 2.0D) / 16.0D); cx <= MathHelper.func_76128_c((box.field_72336_d + 2.0D) / 16.0D); cx++)
            for (int cz = MathHelper.func_76128_c((box.field_72339_c - 2.0D) / 16.0D); cz <= MathHelper.func_76128_c((box.field_72334_f + 2.0D) / 16.0D); cz++)
                if (func_72916_c(cx, cz)) func_72964_e(cx, cz).func_76618_a(cls, box, out);
        return out;
    }
    public List getEntitiesWithinAABB(Class cls, AxisAlignedBB box) { return func_72872_a(cls, box); }
    /** The entities in the box, but the excepted one, that the selector picks. */
    public List func_94576_a(Entity except, AxisAlignedBB box, net.minecraft.command.IEntitySelector selector) {
        List out = new ArrayList();
        for (Object e : func_72839_b(except, box)) if (selector == null || selector.func_82704_a((Entity) e)) out.add(e);
        return out;
    }
    /** The entities of the class in the box that the selector picks. */
    public List func_82733_a(Class cls, AxisAlignedBB box, net.minecraft.command.IEntitySelector selector) {
        List out = new ArrayList();
        for (Object e : func_72872_a(cls, box)) if (selector == null || selector.func_82704_a((Entity) e)) out.add(e);
        return out;
    }
    public EntityPlayer func_72890_a(Entity e, double range) { return func_72977_a(e.field_70165_t, e.field_70163_u, e.field_70161_v, range); }
    public EntityPlayer func_72977_a(double x, double y, double z, double range) {
        EntityPlayer best = null;
        double bestD = -1.0D;
        for (Object o : field_73010_i) {
            EntityPlayer p = (EntityPlayer) o;
            double d = p.func_70092_e(x, y, z);
            if ((range < 0.0D || d < range * range) && (bestD == -1.0D || d < bestD)) { bestD = d; best = p; }
        }
        return best;
    }
    public EntityPlayer func_72856_b(Entity e, double range) {
        EntityPlayer best = null;
        double bestD = -1.0D;
        for (Object o : field_73010_i) {
            EntityPlayer p = (EntityPlayer) o;
            // Minecraft shortens the range for a sneaking player (times 0.8) and for an invisible
            // one (by armour visibility); this stub uses the range as given.
            if (p.field_71075_bZ.field_75102_a || !p.func_70089_S()) continue;
            double d = p.func_70068_e(e);
            if ((range < 0.0D || d < range * range) && (bestD == -1.0D || d < bestD)) { bestD = d; best = p; }
        }
        return best;
    }

    public net.minecraft.pathfinding.PathEntity func_72844_a(Entity e, int x, int y, int z, float range, boolean doors, boolean blocks, boolean water, boolean drown) {
        int ex = MathHelper.func_76128_c(e.field_70165_t), ey = MathHelper.func_76128_c(e.field_70163_u), ez = MathHelper.func_76128_c(e.field_70161_v), r = (int) (range + 8.0F);
        ChunkCache cache = new ChunkCache(this, ex - r, ey - r, ez - r, ex + r, ey + r, ez + r, 0);
        return new net.minecraft.pathfinding.PathFinder(cache, doors, blocks, water, drown).func_75859_a(e, x, y, z, range);
    }

    // ---- collisions ----
    /** The collision boxes of blocks, and of collidable entities, that meet the box. */
    public List func_72945_a(Entity e, AxisAlignedBB box) {
        List out = func_147461_a(box, e);
        for (Object o : func_72839_b(e, box.func_72314_b(0.25D, 0.25D, 0.25D))) {
            Entity other = (Entity) o;
            AxisAlignedBB b = other.func_70046_E();
            if (b != null && b.func_72326_a(box)) out.add(b);
            b = e.func_70114_g(other);
            if (b != null && b.func_72326_a(box)) out.add(b);
        }
        return out;
    }
    public List getCollidingBoundingBoxes(Entity e, AxisAlignedBB box) { return func_72945_a(e, box); }
    public List func_147461_a(AxisAlignedBB box) { return func_147461_a(box, null); }
    private List func_147461_a(AxisAlignedBB box, Entity e) {
        List out = new ArrayList();
        int x1 = MathHelper.func_76128_c(box.field_72340_a), x2 = MathHelper.func_76128_c(box.field_72336_d + 1.0D);
        int y1 = MathHelper.func_76128_c(box.field_72338_b), y2 = MathHelper.func_76128_c(box.field_72337_e + 1.0D);
        int z1 = MathHelper.func_76128_c(box.field_72339_c), z2 = MathHelper.func_76128_c(box.field_72334_f + 1.0D);
        for (int x = x1; x < x2; x++) for (int z = z1; z < z2; z++) {
            if (!func_72899_e(x, 64, z)) continue;
            // Outside x or z of ±30,000,000, func_147439_a gives air here, while Minecraft's
            // collision scan uses stone there.
            for (int y = y1 - 1; y < y2; y++) func_147439_a(x, y, z).func_149743_a(this, x, y, z, box, out, e);
        }
        return out;
    }
    public boolean func_72855_b(AxisAlignedBB box) { return func_72917_a(box, null); }
    public boolean func_72917_a(AxisAlignedBB box, Entity except) {
        for (Object o : func_72839_b(null, box)) {
            Entity e = (Entity) o;
            if (!e.field_70128_L && e.field_70156_m && e != except) return false;
        }
        return true;
    }
    public boolean func_72953_d(AxisAlignedBB box) {
        int x1 = MathHelper.func_76128_c(box.field_72340_a), x2 = MathHelper.func_76128_c(box.field_72336_d + 1.0D);
        int y1 = MathHelper.func_76128_c(box.field_72338_b), y2 = MathHelper.func_76128_c(box.field_72337_e + 1.0D);
        int z1 = MathHelper.func_76128_c(box.field_72339_c), z2 = MathHelper.func_76128_c(box.field_72334_f + 1.0D);
        for (int x = x1; x < x2; x++) for (int y = y1; y < y2; y++) for (int z = z1; z < z2; z++) if (func_147439_a(x, y, z).func_149688_o().func_76224_d()) return true;
        return false;
    }
    public boolean isAnyLiquid(AxisAlignedBB box) { return func_72953_d(box); }
    public boolean func_72875_a(AxisAlignedBB box, Material m) {
        int x1 = MathHelper.func_76128_c(box.field_72340_a), x2 = MathHelper.func_76128_c(box.field_72336_d + 1.0D);
        int y1 = MathHelper.func_76128_c(box.field_72338_b), y2 = MathHelper.func_76128_c(box.field_72337_e + 1.0D);
        int z1 = MathHelper.func_76128_c(box.field_72339_c), z2 = MathHelper.func_76128_c(box.field_72334_f + 1.0D);
        for (int x = x1; x < x2; x++) for (int y = y1; y < y2; y++) for (int z = z1; z < z2; z++) if (func_147439_a(x, y, z).func_149688_o() == m) return true;
        return false;
    }

    // ---- ray tracing ----
    public MovingObjectPosition func_72933_a(Vec3 from, Vec3 to) { return func_147447_a(from, to, false, false, false); }
    public MovingObjectPosition rayTraceBlocks(Vec3 from, Vec3 to) { return func_72933_a(from, to); }
    /** Steps block by block along the segment and returns the first block it hits. */
    public MovingObjectPosition func_147447_a(Vec3 from, Vec3 to, boolean stopOnLiquid, boolean ignoreNoBox, boolean returnLast) {
        if (Double.isNaN(from.field_72450_a) || Double.isNaN(from.field_72448_b) || Double.isNaN(from.field_72449_c) || Double.isNaN(to.field_72450_a) || Double.isNaN(to.field_72448_b) || Double.isNaN(to.field_72449_c)) return null;
        double dx = to.field_72450_a - from.field_72450_a, dy = to.field_72448_b - from.field_72448_b, dz = to.field_72449_c - from.field_72449_c;
        int x = MathHelper.func_76128_c(from.field_72450_a), y = MathHelper.func_76128_c(from.field_72448_b), z = MathHelper.func_76128_c(from.field_72449_c);
        int ex = MathHelper.func_76128_c(to.field_72450_a), ey = MathHelper.func_76128_c(to.field_72448_b), ez = MathHelper.func_76128_c(to.field_72449_c);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dx), tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dy), tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dz);
        double tx = dx == 0 ? Double.MAX_VALUE : ((sx > 0 ? x + 1 - from.field_72450_a : from.field_72450_a - x) * tdx);
        double ty = dy == 0 ? Double.MAX_VALUE : ((sy > 0 ? y + 1 - from.field_72448_b : from.field_72448_b - y) * tdy);
        double tz = dz == 0 ? Double.MAX_VALUE : ((sz > 0 ? z + 1 - from.field_72449_c : from.field_72449_c - z) * tdz);
        MovingObjectPosition last = null;
        for (int steps = 0; steps < 200; steps++) {
            Block b = func_147439_a(x, y, z);
            int meta = func_72805_g(x, y, z);
            if ((!ignoreNoBox || b.func_149668_a(this, x, y, z) != null) && b.func_149678_a(meta, stopOnLiquid)) {
                MovingObjectPosition hit = b.func_149731_a(this, x, y, z, from, to);
                if (hit != null) return hit;
            } else if (returnLast) last = new MovingObjectPosition(x, y, z, 0, from, false);
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) { if (tx > 1.0D) break; x += sx; tx += tdx; }
            else if (ty <= tz) { if (ty > 1.0D) break; y += sy; ty += tdy; }
            else { if (tz > 1.0D) break; z += sz; tz += tdz; }
        }
        return last;
    }

    // ---- effects ----
    public void func_72956_a(Entity e, String sound, float volume, float pitch) { for (IWorldAccess a : field_73021_x) a.func_72704_a(sound, e.field_70165_t, e.field_70163_u - e.field_70129_M, e.field_70161_v, volume, pitch); }
    public void func_72908_a(double x, double y, double z, String sound, float volume, float pitch) { for (IWorldAccess a : field_73021_x) a.func_72704_a(sound, x, y, z, volume, pitch); }
    public void func_72869_a(String particle, double x, double y, double z, double vx, double vy, double vz) { for (IWorldAccess a : field_73021_x) a.func_72708_a(particle, x, y, z, vx, vy, vz); }
    public void spawnParticle(String particle, double x, double y, double z, double vx, double vy, double vz) { func_72869_a(particle, x, y, z, vx, vy, vz); }
    public void func_72926_e(int id, int x, int y, int z, int data) { for (IWorldAccess a : field_73021_x) a.func_72706_a(null, id, x, y, z, data); }
    public void playAuxSFX(int id, int x, int y, int z, int data) { func_72926_e(id, x, y, z, data); }
    public void func_147443_d(int id, int x, int y, int z, int progress) { for (IWorldAccess a : field_73021_x) a.func_147587_b(id, x, y, z, progress); }

    // ---- explosions ----
    public Explosion func_72876_a(Entity e, double x, double y, double z, float strength, boolean smoke) { return func_72885_a(e, x, y, z, strength, false, smoke); }
    public Explosion func_72885_a(Entity e, double x, double y, double z, float strength, boolean fire, boolean smoke) {
        Explosion ex = new Explosion(this, e, x, y, z, strength);
        ex.field_77286_a = fire;
        ex.field_82755_b = smoke;
        if (net.minecraftforge.event.ForgeEventFactory.onExplosionStart(this, ex)) return ex;
        ex.func_77278_a();
        ex.func_77279_a(true);
        return ex;
    }

    /** Counts the rain and thunder timers down and flips each when it runs out. */
    public void updateWeatherBody() {
        if (field_73011_w.field_76576_e) return;
        int rain = field_72986_A.func_76083_p() - 1;
        if (rain <= 0) {
            boolean raining = !field_72986_A.func_76061_m();
            field_72986_A.func_76084_b(raining);
            rain = raining ? field_73012_v.nextInt(12000) + 12000 : field_73012_v.nextInt(168000) + 12000;
        }
        field_72986_A.func_76080_g(rain);
        int thunder = field_72986_A.func_76071_n() - 1;
        if (thunder <= 0) {
            boolean thundering = !field_72986_A.func_76059_n();
            field_72986_A.func_76069_a(thundering);
            thunder = thundering ? field_73012_v.nextInt(12000) + 3600 : field_73012_v.nextInt(168000) + 12000;
        }
        field_72986_A.func_76090_f(thunder);
    }

    // ---- ticking ----
    /** One world tick: time, light and weather (the server then updates the entities and tile entities). */
    public void func_72835_b() {
        field_72986_A.func_82572_b(field_72986_A.func_82573_f() + 1L);
        float light = 1.0F - (MathHelper.func_76134_b(func_72826_c(1.0F) * (float) Math.PI * 2.0F) * 2.0F + 0.5F);
        // Minecraft also darkens the sky by the rain and thunder strength, each up to 5/16, before
        // scaling to 0..11; this stub uses the sun angle alone.
        field_73008_k = (int) (MathHelper.func_76131_a(light, 0.0F, 1.0F) * 11.0F);
        if (func_82736_K().func_82766_b("doDaylightCycle")) field_72986_A.func_76068_b(field_72986_A.func_76073_f() + 1L);
        field_73011_w.updateWeather();
    }
}
