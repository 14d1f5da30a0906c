/*
 * Checks a 4 by 4 window of chunks, chunkX-2..chunkX+1 by chunkZ-2..chunkZ+1, skipping the current
 * chunk. It returns false as soon as one chunk is loaded with field_76646_k set, or is unloaded
 * but already exists on disk.
 */
package com.selnera.world.gen.structure;

import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.gen.ChunkProviderServer;

final class StructurePopulation {
    private StructurePopulation() {
    }

    /**
     * True if every nearby chunk other than the current one is either loaded and not
     * yet populated, or not yet saved to disk.
     */
    static boolean untouched(World world, int chunkX, int chunkZ, int currentX, int currentZ) {
        IChunkProvider provider = world.func_72863_F();
        // Any other provider or chunk loader gives false, since the on-disk check needs an
        // AnvilChunkLoader.
        if (!(provider instanceof ChunkProviderServer)) {
            return false;
        }
        ChunkProviderServer server = (ChunkProviderServer) provider;
        if (!(server.field_73247_e instanceof AnvilChunkLoader)) {
            return false;
        }
        AnvilChunkLoader loader = (AnvilChunkLoader) server.field_73247_e;
        for (int x = chunkX - 2; x <= chunkX + 1; x++) {
            for (int z = chunkZ - 2; z <= chunkZ + 1; z++) {
                if (x == currentX && z == currentZ) {
                    continue;
                }
                if (server.func_73149_a(x, z)) {
                    if (server.func_73154_d(x, z).field_76646_k) {
                        return false;
                    }
                } else if (loader.chunkExists(world, x, z)) {
                    return false;
                }
            }
        }
        return true;
    }
}
