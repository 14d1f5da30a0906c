// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.chunk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

public class Chunk {
    private ExtendedBlockStorage[] storageArrays = new ExtendedBlockStorage[16];
    private byte[] blockBiomeArray = new byte[256];
    public int[] field_76638_b = new int[256];
    public int[] field_76634_f = new int[256];
    public boolean field_76636_d;
    public World field_76637_e;
    public final int field_76635_g, field_76647_h;
    public Map field_150816_i = new HashMap();
    public final List[] field_76645_j, entityLists;
    public boolean field_76646_k;
    public boolean field_76643_l;
    public long field_111204_q;

    public Chunk(World world, int x, int z) {
        field_76637_e = world;
        field_76635_g = x;
        field_76647_h = z;
        field_76645_j = entityLists = new List[16];
        for (int i = 0; i < 16; i++) field_76645_j[i] = new ArrayList();
        Arrays.fill(field_76638_b, -999);
        Arrays.fill(blockBiomeArray, (byte) -1);
    }

    /** Fills the chunk from column-major arrays: index = x * height * 16 + z * height + y. */
    public Chunk(World world, Block[] blocks, byte[] meta, int x, int z) {
        this(world, x, z);
        int height = blocks.length / 256;
        boolean sky = world == null || !world.field_73011_w.field_76576_e;
        for (int i = 0; i < 16; i++) for (int k = 0; k < 16; k++) for (int y = 0; y < height; y++) {
            int idx = i * height * 16 | k * height | y;
            Block b = blocks[idx];
            if (b == null || b.func_149688_o() == Material.field_151579_a) continue;
            int s = y >> 4;
            if (storageArrays[s] == null) storageArrays[s] = new ExtendedBlockStorage(s << 4, sky);
            storageArrays[s].func_150818_a(i, y & 15, k, b);
            storageArrays[s].func_76654_b(i, y & 15, k, meta[idx]);
        }
    }

    public boolean func_76621_g() { return false; }
    public ExtendedBlockStorage[] func_76587_i() { return storageArrays; }
    public byte[] func_76605_m() { return blockBiomeArray; }
    public boolean func_76600_a(int x, int z) { return x == field_76635_g && z == field_76647_h; }
    public int func_76611_b(int x, int z) { return field_76634_f[z << 4 | x]; }
    public int func_76625_h() {
        for (int i = storageArrays.length - 1; i >= 0; i--) if (storageArrays[i] != null) return storageArrays[i].func_76662_d();
        return 0;
    }
    public void func_76630_e() { field_76643_l = true; }

    /** Recomputes the height map: the height above the top block that stops light, per column. */
    public void func_76603_b() {
        // Only the height map is rebuilt here; the game's version also fills the sky light values
        // and the lowest height, which this stub does not keep.
        int top = func_76625_h();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) relight(x, z, top + 16);
        field_76643_l = true;
    }
    private void relight(int x, int z, int from) {
        int y = Math.min(255, from);
        while (y > 0 && func_150810_a(x, y - 1, z).func_149717_k() == 0) --y;
        field_76634_f[z << 4 | x] = y;
    }

    public Block func_150810_a(int x, int y, int z) {
        if (y < 0 || y >> 4 >= storageArrays.length) return Blocks.field_150350_a;
        ExtendedBlockStorage s = storageArrays[y >> 4];
        return s == null ? Blocks.field_150350_a : s.func_150819_a(x, y & 15, z);
    }
    public int func_76628_c(int x, int y, int z) {
        if (y < 0 || y >> 4 >= storageArrays.length) return 0;
        ExtendedBlockStorage s = storageArrays[y >> 4];
        return s == null ? 0 : s.func_76665_b(x, y & 15, z);
    }

    /** Sets block and metadata at local x,z; the old block is told it was broken and the new one that it was added. */
    public boolean func_150807_a(int x, int y, int z, Block block, int meta) {
        if (y < 0 || y >= 256) return false;
        Block old = func_150810_a(x, y, z);
        int oldMeta = func_76628_c(x, y, z);
        if (old == block && oldMeta == meta) return false;
        ExtendedBlockStorage s = storageArrays[y >> 4];
        if (s == null) {
            if (block == Blocks.field_150350_a) return false;
            s = storageArrays[y >> 4] = new ExtendedBlockStorage(y >> 4 << 4, !field_76637_e.field_73011_w.field_76576_e);
        }
        int wx = field_76635_g * 16 + x, wz = field_76647_h * 16 + z;
        s.func_150818_a(x, y & 15, z, block);
        if (!field_76637_e.field_72995_K) old.func_149749_a(field_76637_e, wx, y, wz, old, oldMeta);
        else if (old.hasTileEntity(oldMeta)) field_76637_e.func_147475_p(wx, y, wz);
        if (s.func_150819_a(x, y & 15, z) != block) return false;
        s.func_76654_b(x, y & 15, z, meta);
        // Only the column's height is updated; the game also relights sky and block light around
        // the changed block.
        relight(x, z, Math.max(y + 1, func_76611_b(x, z)));
        if (!field_76637_e.field_72995_K) block.func_149726_b(field_76637_e, wx, y, wz);
        if (block.hasTileEntity(meta)) {
            TileEntity te = func_150806_e(x, y, z);
            if (te == null) {
                te = block.createTileEntity(field_76637_e, meta);
                field_76637_e.func_147455_a(wx, y, wz, te);
            }
            if (te != null) te.func_145836_u();
        }
        field_76643_l = true;
        return true;
    }
    public boolean func_76589_b(int x, int y, int z, int meta) {
        ExtendedBlockStorage s = y >= 0 && y < 256 ? storageArrays[y >> 4] : null;
        if (s == null || s.func_76665_b(x, y & 15, z) == meta) return false;
        field_76643_l = true;
        s.func_76654_b(x, y & 15, z, meta);
        Block b = s.func_150819_a(x, y & 15, z);
        if (b.hasTileEntity(meta)) {
            TileEntity te = func_150806_e(x, y, z);
            if (te != null) { te.func_145836_u(); te.field_145847_g = meta; }
        }
        return true;
    }

    // ---- tile entities ----
    public TileEntity func_150806_e(int x, int y, int z) {
        ChunkPosition pos = new ChunkPosition(x, y, z);
        TileEntity te = (TileEntity) field_150816_i.get(pos);
        if (te != null && te.func_145837_r()) { field_150816_i.remove(pos); te = null; }
        if (te == null) {
            Block b = func_150810_a(x, y, z);
            int meta = func_76628_c(x, y, z);
            if (!b.hasTileEntity(meta)) return null;
            te = b.createTileEntity(field_76637_e, meta);
            if (te == null) return null;
            field_76637_e.func_147455_a(field_76635_g * 16 + x, y, field_76647_h * 16 + z, te);
        }
        return te;
    }
    public void func_150813_a(TileEntity te) {
        int x = te.field_145851_c - field_76635_g * 16, y = te.field_145848_d, z = te.field_145849_e - field_76647_h * 16;
        func_150812_a(x, y, z, te);
        if (field_76636_d) field_76637_e.field_147482_g.add(te);
    }
    public void func_150812_a(int x, int y, int z, TileEntity te) {
        ChunkPosition pos = new ChunkPosition(x, y, z);
        te.func_145834_a(field_76637_e);
        te.field_145851_c = field_76635_g * 16 + x;
        te.field_145848_d = y;
        te.field_145849_e = field_76647_h * 16 + z;
        if (func_150810_a(x, y, z).hasTileEntity(func_76628_c(x, y, z))) {
            TileEntity old = (TileEntity) field_150816_i.get(pos);
            if (old != null && old != te) old.func_145843_s();
            te.func_145829_t();
            field_150816_i.put(pos, te);
        }
    }
    public void func_150805_f(int x, int y, int z) {
        TileEntity te = (TileEntity) field_150816_i.remove(new ChunkPosition(x, y, z));
        if (te != null) te.func_145843_s();
    }

    // ---- entities ----
    public void func_76612_a(Entity e) {
        int cx = MathHelper.func_76128_c(e.field_70165_t / 16.0D), cz = MathHelper.func_76128_c(e.field_70161_v / 16.0D);
        int cy = Math.max(0, Math.min(15, MathHelper.func_76128_c(e.field_70163_u / 16.0D)));
        e.field_70175_ag = true;
        e.field_70176_ah = field_76635_g;
        e.field_70162_ai = cy;
        e.field_70164_aj = field_76647_h;
        // Forge also posts an EntityEvent.EnteringChunk here, which this stub does not.
        field_76645_j[cy].add(e);
    }
    public void func_76622_b(Entity e) { func_76608_a(e, e.field_70162_ai); }
    public void func_76608_a(Entity e, int cy) { field_76645_j[Math.max(0, Math.min(15, cy))].remove(e); }

    /** Entities other than the excluded one (and their parts) whose boxes meet the box. */
    public void func_76588_a(Entity except, AxisAlignedBB box, List out) {
        // The 2-block margin is fixed here; Forge widens the search by the world's adjustable
        // largest entity radius.
        int y1 = Math.max(0, Math.min(15, MathHelper.func_76128_c((box.field_72338_b - 2.0D) / 16.0D))), y2 = Math.max(0, Math.min(15, MathHelper.func_76128_c((box.field_72337_e + 2.0D) / 16.0D)));
        for (int i = y1; i <= y2; i++) {
            for (Object o : field_76645_j[i]) {
                Entity e = (Entity) o;
                if (e == except || !e.field_70121_D.func_72326_a(box)) continue;
                out.add(e);
                Entity[] parts = e.func_70021_al();
                if (parts != null) for (Entity p : parts) if (p != except && p.field_70121_D.func_72326_a(box)) out.add(p);
            }
        }
    }
    public void func_76618_a(Class cls, AxisAlignedBB box, List out) {
        int y1 = Math.max(0, Math.min(15, MathHelper.func_76128_c((box.field_72338_b - 2.0D) / 16.0D))), y2 = Math.max(0, Math.min(15, MathHelper.func_76128_c((box.field_72337_e + 2.0D) / 16.0D)));
        for (int i = y1; i <= y2; i++) for (Object o : field_76645_j[i]) {
            Entity e = (Entity) o;
            if (cls.isAssignableFrom(e.getClass()) && e.field_70121_D.func_72326_a(box)) out.add(e);
        }
    }

    // ---- loading ----
    public void func_76631_c() {
        // No ChunkEvent.Load is posted here, unlike Forge's chunk, which posts it at the end of
        // loading.
        field_76636_d = true;
        field_76637_e.func_147448_a(field_150816_i.values());
        for (List l : field_76645_j) field_76637_e.func_72868_a(l);
    }
    public void func_76623_d() {
        // Likewise no ChunkEvent.Unload is posted here, which Forge's chunk does.
        field_76636_d = false;
        for (Object te : field_150816_i.values()) field_76637_e.func_147457_a((TileEntity) te);
        for (List l : field_76645_j) field_76637_e.func_72828_b(l);
    }

    public BiomeGenBase func_76591_a(int x, int z, net.minecraft.world.biome.WorldChunkManager manager) {
        int id = blockBiomeArray[z << 4 | x] & 255;
        if (id == 255) { id = manager.func_76935_a(field_76635_g * 16 + x, field_76647_h * 16 + z).field_76756_M; blockBiomeArray[z << 4 | x] = (byte) id; }
        BiomeGenBase b = BiomeGenBase.func_150568_d(id);
        return b == null ? BiomeGenBase.field_76772_c : b;
    }
}
