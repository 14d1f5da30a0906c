package com.selnera.world;

import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.gen.ChunkProviderServer;

public final class WorldUtil {

	private WorldUtil() {
	}

	/** The chunk if it is loaded or saved on disk, loading it in the latter case; null for a chunk never generated. */
	public static Chunk loadExistingChunk(WorldServer world, int x, int z) {
		ChunkProviderServer provider = world.field_73059_b;
		if (provider.func_73149_a(x, z)) return provider.func_73154_d(x, z);
		if (!(provider.field_73247_e instanceof AnvilChunkLoader) || !((AnvilChunkLoader) provider.field_73247_e).chunkExists(world, x, z)) return null;
		return provider.func_73158_c(x, z);
	}

	/** The chunk, loaded (or generated) if it is not yet, whatever the provider's load-on-request setting. */
	public static Chunk provideChunk(WorldServer world, int x, int z) {
		ChunkProviderServer provider = world.field_73059_b;
		return provider.func_73149_a(x, z) ? provider.func_73154_d(x, z) : provider.func_73158_c(x, z);
	}
}
