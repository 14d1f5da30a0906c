// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.gen;

import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.InitMapGenEvent;

/** The stand-in overworld generator: flat land (bedrock, stone, the biome's filler and top) up to height 64, sea floors below water, then its caves. */
public class ChunkProviderGenerate implements IChunkProvider {
    private final World worldObj;
    private final MapGenBase caveGenerator;

    /** Its cave carver (the stand-in's own carves nothing) is offered to the mods on the terrain bus, which may replace it. */
    public ChunkProviderGenerate(World world, long seed, boolean mapFeatures) {
        worldObj = world;
        InitMapGenEvent event = new InitMapGenEvent(new MapGenBase());
        MinecraftForge.TERRAIN_GEN_BUS.post(event);
        caveGenerator = event.newGen;
    }

    /**
     * Each column's ground lies at 63 on land and, under the sea, lower by the depth of the biomes within 8 blocks
     * (an ocean's floor near 45, a deep ocean's near 31), with water up to sea level (62).
     */
    public Chunk func_73154_d(int cx, int cz) {
        Block[] blocks = new Block[65536];
        byte[] meta = new byte[65536];
        byte[] biomes = new byte[256];
        BiomeGenBase[] around = new BiomeGenBase[32 * 32];
        for (int x = 0; x < 32; x++) for (int z = 0; z < 32; z++) around[x * 32 + z] = worldObj.func_72959_q().func_76935_a(cx * 16 - 8 + x, cz * 16 - 8 + z);
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            BiomeGenBase b = around[(x + 8) * 32 + z + 8];
            biomes[z << 4 | x] = (byte) b.field_76756_M;
            float depth = 0.0F;
            for (int dx = 0; dx <= 16; dx += 4) for (int dz = 0; dz <= 16; dz += 4) depth += Math.min(0.0F, around[(x + dx) * 32 + z + dz].field_76748_D) / 25.0F;
            int top = 63 + (int) Math.floor(depth * 18.0F);
            int base = (x * 16 + z) * 256;
            blocks[base] = Blocks.field_150357_h;
            for (int y = 1; y < top - 3; y++) blocks[base + y] = Blocks.field_150348_b;
            for (int y = top - 3; y < top; y++) blocks[base + y] = b.field_76753_B;
            blocks[base + top] = top < 62 ? b.field_76753_B : b.field_76752_A;
            for (int y = top + 1; y < 63; y++) blocks[base + y] = Blocks.field_150355_j;
        }
        caveGenerator.func_151539_a(this, worldObj, cx, cz, blocks);
        Chunk chunk = new Chunk(worldObj, blocks, meta, cx, cz);
        System.arraycopy(biomes, 0, chunk.func_76605_m(), 0, 256);
        chunk.func_76603_b();
        return chunk;
    }
    public Chunk func_73158_c(int x, int z) { return func_73154_d(x, z); }
    public boolean func_73149_a(int x, int z) { return true; }
    /** Flat land has nothing of its own to decorate. */
    public void func_73153_a(IChunkProvider provider, int x, int z) { }
    public boolean func_73151_a(boolean all, IProgressUpdate progress) { return true; }
    public boolean func_73156_b() { return false; }
    public boolean func_73157_c() { return true; }
    public String func_73148_d() { return "RandomLevelSource"; }
    public List func_73155_a(EnumCreatureType type, int x, int y, int z) { return worldObj.func_72807_a(x, z).func_76747_a(type); }
    public ChunkPosition func_147416_a(World world, String name, int x, int y, int z) { return null; }
    public int func_73152_e() { return 0; }
    public void func_82695_e(int x, int z) { }
    public void func_104112_b() { }
}
