// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.chunk.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkDataEvent;

/** Saves chunks to the world's region files and reads them back. */
public class AnvilChunkLoader implements IChunkLoader {
    public final File field_75825_d;

    public AnvilChunkLoader(File worldDir) { field_75825_d = worldDir; }

    public boolean chunkExists(World world, int x, int z) { return RegionFileCache.func_76550_a(field_75825_d, x, z).func_76709_c(x & 31, z & 31); }

    /**
     * Reads straight from the region file; the game first checks chunks still waiting in its save
     * queue, so a just-saved chunk is found there.
     */
    public Chunk func_75815_a(World world, int x, int z) throws IOException {
        DataInputStream in = RegionFileCache.func_76549_c(field_75825_d, x, z);
        if (in == null) return null;
        NBTTagCompound tag;
        try { tag = CompressedStreamTools.func_74794_a(in); } finally { in.close(); }
        if (!tag.func_150297_b("Level", 10) || !tag.func_74775_l("Level").func_150297_b("Sections", 9)) return null;
        Chunk chunk = func_75823_a(world, tag.func_74775_l("Level"));
        // A chunk stored under the wrong coordinates gives null here; the game instead logs it,
        // rewrites its position and reads it again at the asked spot.
        if (!chunk.func_76600_a(x, z)) return null;
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(chunk, tag));
        return chunk;
    }
    public void func_75816_a(World world, Chunk chunk) throws IOException {
        NBTTagCompound root = new NBTTagCompound(), level = new NBTTagCompound();
        root.func_74782_a("Level", level);
        func_75820_a(chunk, world, level);
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Save(chunk, root));
        // Written at once on the calling thread; the game queues the write for its file-saving
        // thread.
        try (DataOutputStream out = RegionFileCache.func_76552_d(field_75825_d, chunk.field_76635_g, chunk.field_76647_h)) { CompressedStreamTools.func_74800_a(root, out); }
    }

    private void func_75820_a(Chunk chunk, World world, NBTTagCompound tag) {
        tag.func_74768_a("xPos", chunk.field_76635_g);
        tag.func_74768_a("zPos", chunk.field_76647_h);
        tag.func_74772_a("LastUpdate", world.func_82737_E());
        tag.func_74783_a("HeightMap", chunk.field_76634_f);
        tag.func_74757_a("TerrainPopulated", chunk.field_76646_k);
        tag.func_74772_a("InhabitedTime", chunk.field_111204_q);
        NBTTagList sections = new NBTTagList();
        ExtendedBlockStorage[] storage = chunk.func_76587_i();
        for (int s = 0; s < storage.length; s++) {
            if (storage[s] == null || storage[s].func_76663_a()) continue;
            // Sections keep no block or sky light, and no tile ticks are saved; the game writes
            // BlockLight, SkyLight (with sky) and TileTicks too.
            byte[] blocks = new byte[4096], add = new byte[2048], data = new byte[2048];
            boolean hasAdd = false;
            for (int i = 0; i < 4096; i++) {
                int x = i & 15, z = i >> 4 & 15, y = i >> 8;
                int id = Block.func_149682_b(storage[s].func_150819_a(x, y, z));
                blocks[i] = (byte) id;
                if (id > 255) { hasAdd = true; add[i >> 1] |= (id >> 8 & 15) << ((i & 1) * 4); }
                data[i >> 1] |= (storage[s].func_76665_b(x, y, z) & 15) << ((i & 1) * 4);
            }
            NBTTagCompound c = new NBTTagCompound();
            c.func_74774_a("Y", (byte) s);
            c.func_74773_a("Blocks", blocks);
            if (hasAdd) c.func_74773_a("Add", add);
            c.func_74773_a("Data", data);
            sections.func_74742_a(c);
        }
        tag.func_74782_a("Sections", sections);
        tag.func_74773_a("Biomes", chunk.func_76605_m());
        NBTTagList entities = new NBTTagList();
        for (List l : chunk.field_76645_j) for (Object o : l) {
            NBTTagCompound c = new NBTTagCompound();
            if (((Entity) o).func_70039_c(c)) entities.func_74742_a(c);
        }
        tag.func_74782_a("Entities", entities);
        NBTTagList tiles = new NBTTagList();
        for (Object o : chunk.field_150816_i.values()) {
            NBTTagCompound c = new NBTTagCompound();
            ((TileEntity) o).func_145841_b(c);
            tiles.func_74742_a(c);
        }
        tag.func_74782_a("TileEntities", tiles);
    }

    private Chunk func_75823_a(World world, NBTTagCompound tag) {
        Chunk chunk = new Chunk(world, tag.func_74762_e("xPos"), tag.func_74762_e("zPos"));
        chunk.field_76646_k = tag.func_74767_n("TerrainPopulated");
        chunk.field_111204_q = tag.func_74763_f("InhabitedTime");
        NBTTagList sections = tag.func_150295_c("Sections", 10);
        ExtendedBlockStorage[] storage = chunk.func_76587_i();
        for (int k = 0; k < sections.func_74745_c(); k++) {
            NBTTagCompound c = sections.func_150305_b(k);
            int s = c.func_74771_c("Y");
            ExtendedBlockStorage st = storage[s] = new ExtendedBlockStorage(s << 4, !world.field_73011_w.field_76576_e);
            byte[] blocks = c.func_74770_j("Blocks"), add = c.func_150297_b("Add", 7) ? c.func_74770_j("Add") : null, data = c.func_74770_j("Data");
            for (int i = 0; i < 4096; i++) {
                int id = blocks[i] & 255 | (add == null ? 0 : (add[i >> 1] >> ((i & 1) * 4) & 15) << 8);
                Block b = Block.func_149729_e(id);
                int x = i & 15, z = i >> 4 & 15, y = i >> 8;
                if (b != null) st.func_150818_a(x, y, z, b);
                st.func_76654_b(x, y, z, data[i >> 1] >> ((i & 1) * 4) & 15);
            }
        }
        if (tag.func_150297_b("Biomes", 7)) System.arraycopy(tag.func_74770_j("Biomes"), 0, chunk.func_76605_m(), 0, 256);
        chunk.func_76603_b();
        NBTTagList entities = tag.func_150295_c("Entities", 10);
        for (int i = 0; i < entities.func_74745_c(); i++) {
            Entity e = EntityList.func_75615_a(entities.func_150305_b(i), world);
            if (e != null) chunk.func_76612_a(e);
        }
        NBTTagList tiles = tag.func_150295_c("TileEntities", 10);
        for (int i = 0; i < tiles.func_74745_c(); i++) {
            TileEntity te = TileEntity.func_145827_c(tiles.func_150305_b(i));
            if (te != null) chunk.func_150813_a(te);
        }
        return chunk;
    }
}
