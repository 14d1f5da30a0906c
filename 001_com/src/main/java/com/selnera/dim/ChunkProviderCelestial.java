/*
 * Generates whole chunks for a body's surface from one Perlin noise field. Each column is filled
 * with the body's rock up to a height read from the noise, and water is added above that up to 63
 * when hasSea is set. replaceBlocksForBiome then lays each column's biome blocks and its base
 * layer. The finished arrays become a Chunk, and the biome ids from the chunk manager are copied
 * into it. A later pass over each chunk freezes water in cold biomes.
 */
package com.selnera.dim;

import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.NoiseGeneratorPerlin;

/**
 * Terrain of a celestial body: rolling rock around height 64, or around 56 under a sea up to
 * height 63 when the body has one, then each column finished by replaceBlocksForBiome. Block arrays are indexed
 * (x * 16 + z) * 256 + y.
 */
public class ChunkProviderCelestial implements IChunkProvider {

	protected final World worldObj;
	protected final Random rand;
	protected Block stoneBlock;
	private final boolean hasSea;
	private final NoiseGeneratorPerlin height;

	public ChunkProviderCelestial(World world, long seed, boolean hasSea) {
		this.worldObj = world;
		this.rand = new Random(seed);
		this.hasSea = hasSea;
		// The noise gets its own Random on the same seed, so the heights depend only on the world
		// seed and the coordinates, not on how rand has been used.
		this.height = new NoiseGeneratorPerlin(new Random(seed), 4);
		// Worlds whose provider is not celestial get the same block that
		// WorldProviderCelestial.getStone returns by default.
		this.stoneBlock = world.field_73011_w instanceof WorldProviderCelestial ? ((WorldProviderCelestial) world.field_73011_w).getStone() : Blocks.field_150348_b;
	}

	@Override
	public Chunk func_73154_d(int chunkX, int chunkZ) {
		// rand is reseeded from the chunk coordinates alone, so from here on the constructor's
		// seed no longer shows in it.
		rand.setSeed(chunkX * 341873128712L + chunkZ * 132897987541L);
		// 16 * 16 * 256 entries. For example, x 1, z 2, y 3 lands at index (18) * 256 + 3 = 4611.
		Block[] blocks = new Block[65536];
		byte[] metadata = new byte[65536];
		BiomeGenBase[] biomes = new BiomeGenBase[256];
		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				int worldX = chunkX * 16 + x;
				int worldZ = chunkZ * 16 + z;
				biomes[x * 16 + z] = worldObj.func_72959_q().func_76935_a(worldX, worldZ);
				int column = (x * 16 + z) * 256;
				// A body with a sea lies mostly under it, with islands where the ground rises.
				int top = (hasSea ? 56 : 64) + (int) (height.func_151601_a(worldX / 128D, worldZ / 128D) * 12D);
				// Rock fills y 0 through top inclusive. For example, noise 0.5 on a dry body gives
				// 64 + 6 = 70. Noise -0.3 with a sea gives 56 + (int) -3.6 = 53.
				for (int y = 0; y <= top; y++) blocks[column + y] = stoneBlock;
				// In that sea example water fills y 54 to 63. A column whose top is 63 or higher
				// gets none.
				if (hasSea) for (int y = top + 1; y < 64; y++) blocks[column + y] = Blocks.field_150355_j;
			}
		}
		// Edits the arrays in place, so it must run before the Chunk is built from them.
		replaceBlocksForBiome(chunkX, chunkZ, blocks, metadata, biomes);
		Chunk chunk = new Chunk(worldObj, blocks, metadata, chunkX, chunkZ);
		byte[] ids = chunk.func_76605_m();
		// The chunk's biome array is indexed z * 16 + x, the transpose of the local array, so the
		// indices are swapped here.
		for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) ids[z << 4 | x] = (byte) biomes[x * 16 + z].field_76756_M;
		chunk.func_76603_b();
		return chunk;
	}

	/** Covers each column's rock with its biome's top and filler blocks and lays bedrock at the bottom. */
	protected void replaceBlocksForBiome(int chunkX, int chunkZ, Block[] blocks, byte[] metadata, BiomeGenBase[] biomes) {
		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				BiomeGenBase biome = biomes[x * 16 + z];
				int column = (x * 16 + z) * 256;
				// The scan finds the highest block that is still the rock. A column with no rock
				// ends at 0, and the layering loop below then does nothing.
				int top = 255;
				while (top > 0 && blocks[column + top] != stoneBlock) top--;
				// Under the sea the surface is all filler.
				boolean submerged = top < 255 && blocks[column + top + 1] != null;
				// Up to four layers are laid, never at y 0. For example, top 70 on land gets the
				// top block at 70 and filler at 69 to 67. Top 53 under water gets filler at all
				// four.
				for (int y = top; y > top - 4 && y > 0; y--) blocks[column + y] = y == top && !submerged ? biome.field_76752_A : biome.field_76753_B;
				// Laid after the layering, so it holds even in a column with no rock.
				blocks[column] = Blocks.field_150357_h;
			}
		}
	}

	@Override
	public Chunk func_73158_c(int x, int z) {
		// Builds the chunk afresh, exactly as the other chunk method does.
		return func_73154_d(x, z);
	}

	@Override
	public boolean func_73149_a(int x, int z) {
		// Every coordinate is reported as present.
		return true;
	}

	/** Freezes the top of open water in cold biomes. */
	@Override
	public void func_73153_a(IChunkProvider provider, int chunkX, int chunkZ) {
		// Covers the 16 by 16 columns offset 8 blocks into the +x and +z neighbours. For chunk 0
		// that is x and z 8 to 23.
		for (int x = chunkX * 16 + 8; x < chunkX * 16 + 24; x++) {
			for (int z = chunkZ * 16 + 8; z < chunkZ * 16 + 24; z++) {
				int y = worldObj.func_72874_g(x, z) - 1;
				// Laythe's ocean at 0 passes the 0.15 test; Duna's plains at 0.2 do not.
				if (y > 0 && worldObj.func_147439_a(x, y, z) == Blocks.field_150355_j && worldObj.func_72807_a(x, z).field_76750_F < 0.15F) {
					// Flag 2 sends the change to clients without a neighbour update.
					worldObj.func_147465_d(x, y, z, Blocks.field_150403_cj, 0, 2);
				}
			}
		}
	}

	@Override
	public boolean func_73151_a(boolean all, IProgressUpdate progress) {
		return true;
	}

	@Override
	public boolean func_73156_b() {
		return false;
	}

	@Override
	public boolean func_73157_c() {
		return true;
	}

	@Override
	public String func_73148_d() {
		return "CelestialLevelSource";
	}

	@Override
	public List func_73155_a(EnumCreatureType type, int x, int y, int z) {
		// Spawns come from the biome at that column.
		return worldObj.func_72807_a(x, z).func_76747_a(type);
	}

	@Override
	public ChunkPosition func_147416_a(World world, String name, int x, int y, int z) {
		// No structures are located here.
		return null;
	}

	@Override
	public int func_73152_e() {
		return 0;
	}

	@Override
	public void func_82695_e(int x, int z) {
	}

	@Override
	public void func_104112_b() {
	}
}
