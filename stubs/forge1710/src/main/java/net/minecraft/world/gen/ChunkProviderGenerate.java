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

/** The stand-in overworld generator: flat land (bedrock, stone, the biome's filler and top) up to height 64, then its caves. */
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

    public Chunk func_73154_d(int cx, int cz) {
        Block[] blocks = new Block[65536];
        byte[] meta = new byte[65536];
        byte[] biomes = new byte[256];
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            BiomeGenBase b = worldObj.func_72959_q().func_76935_a(cx * 16 + x, cz * 16 + z);
            biomes[z << 4 | x] = (byte) b.field_76756_M;
            int base = (x * 16 + z) * 256;
            blocks[base] = Blocks.field_150357_h;
            for (int y = 1; y < 60; y++) blocks[base + y] = Blocks.field_150348_b;
            for (int y = 60; y < 63; y++) blocks[base + y] = b.field_76753_B;
            blocks[base + 63] = b.field_76752_A;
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
