/*
 * Supplies chunks for the sandworm-interior world that contain no blocks, only a single fixed
 * biome, and have their sky light computed. The other members report success, zero or nothing, so
 * there is no decoration, structure lookup or creature spawning.
 */
package com.selnera.world.sandworm;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public final class WormChunkProvider implements IChunkProvider {

	private final World world;

	public WormChunkProvider(World world) {
		this.world = world;
	}

	@Override
	public Chunk func_73154_d(int x, int z) {
		// 65536 entries cover 16 by 16 columns of 256 blocks, all left null, so the chunk is
		// empty.
		Chunk chunk = new Chunk(world, new Block[65536], new byte[65536], x, z);
		Arrays.fill(chunk.func_76605_m(), (byte) BiomeGenBase.field_76772_c.field_76756_M);
		chunk.func_76603_b();
		return chunk;
	}

	@Override public Chunk func_73158_c(int x, int z) { return func_73154_d(x, z); }
	/**
	 * Every chunk is reported as existing, since any chunk can be generated on demand.
	 */
	@Override public boolean func_73149_a(int x, int z) { return true; }
	@Override public void func_73153_a(IChunkProvider provider, int x, int z) { }
	@Override public boolean func_73151_a(boolean all, IProgressUpdate progress) { return true; }
	@Override public boolean func_73156_b() { return false; }
	@Override public boolean func_73157_c() { return true; }
	@Override public String func_73148_d() { return "RNT Sandworm interiors"; }
	@Override public List func_73155_a(EnumCreatureType type, int x, int y, int z) { return Collections.emptyList(); }
	@Override public ChunkPosition func_147416_a(World w, String name, int x, int y, int z) { return null; }
	@Override public int func_73152_e() { return 0; }
	@Override public void func_82695_e(int x, int z) { }
	@Override public void func_104112_b() { }
}
