// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.gen.structure;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.gen.MapGenBase;

public abstract class MapGenStructure extends MapGenBase {
    private MapGenStructureData field_143029_e;
    protected Map field_75053_d = new HashMap();

    public abstract String func_143025_a();
    protected abstract boolean func_75047_a(int x, int z);
    protected abstract StructureStart func_75049_b(int x, int z);

    protected final void func_151538_a(World world, int cx, int cz, int x, int z, Block[] blocks) {
        func_143027_a(world);
        long key = ChunkCoordIntPair.func_77272_a(cx, cz);
        if (field_75053_d.containsKey(key)) return;
        field_75038_b.nextInt();
        // Unlike Minecraft, which wraps a failure while choosing or making the start in a crash
        // report, this stub lets the exception pass unwrapped.
        if (!func_75047_a(cx, cz)) return;
        StructureStart start = func_75049_b(cx, cz);
        field_75053_d.put(key, start);
        func_143026_a(start.func_143021_a(cx, cz), cx, cz);
    }

    /** Builds the parts of every start that reach into the chunk; true if any did. */
    public boolean func_75051_a(World world, Random rand, int cx, int cz) {
        func_143027_a(world);
        int x = (cx << 4) + 8, z = (cz << 4) + 8;
        boolean built = false;
        for (Object o : field_75053_d.values()) {
            StructureStart start = (StructureStart) o;
            if (start.func_75069_d() && start.func_75071_a().func_78885_a(x, z, x + 15, z + 15)) {
                start.func_75068_a(world, rand, new StructureBoundingBox(x, 1, z, x + 15, 512, z + 15));
                built = true;
                func_143026_a(start.func_143021_a(start.func_143019_e(), start.func_143018_f()), start.func_143019_e(), start.func_143018_f());
            }
        }
        return built;
    }

    private void func_143027_a(World world) {
        if (field_143029_e != null) return;
        field_143029_e = (MapGenStructureData) world.perWorldStorage.func_75742_a(MapGenStructureData.class, func_143025_a());
        if (field_143029_e == null) {
            field_143029_e = new MapGenStructureData(func_143025_a());
            world.perWorldStorage.func_75745_a(func_143025_a(), field_143029_e);
            return;
        }
        NBTTagCompound features = field_143029_e.func_143041_a();
        for (Object k : features.func_150296_c()) {
            // Minecraft loads only compound entries that hold both ChunkX and ChunkZ; this stub
            // checks neither the entry's type nor those keys.
            NBTTagCompound tag = features.func_74775_l((String) k);
            StructureStart start = MapGenStructureIO.func_143035_a(tag, world);
            if (start != null) field_75053_d.put(ChunkCoordIntPair.func_77272_a(tag.func_74762_e("ChunkX"), tag.func_74762_e("ChunkZ")), start);
        }
    }
    private void func_143026_a(NBTTagCompound tag, int x, int z) {
        field_143029_e.func_143043_a(tag, x, z);
        field_143029_e.func_76185_a();
    }
}
