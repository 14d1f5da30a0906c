// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.chunk;

import java.util.List;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;

public interface IChunkProvider {
    boolean func_73149_a(int x, int z);
    Chunk func_73154_d(int x, int z);
    Chunk func_73158_c(int x, int z);
    void func_73153_a(IChunkProvider provider, int x, int z);
    boolean func_73151_a(boolean all, IProgressUpdate progress);
    boolean func_73156_b();
    boolean func_73157_c();
    String func_73148_d();
    List func_73155_a(EnumCreatureType type, int x, int y, int z);
    ChunkPosition func_147416_a(World world, String name, int x, int y, int z);
    int func_73152_e();
    void func_82695_e(int x, int z);
    void func_104112_b();

    /**
     * Not in the game's interface, which declares only the func_ names; here each forwards to its
     * func_ twin.
     */
    default boolean chunkExists(int x, int z) { return func_73149_a(x, z); }
    default Chunk provideChunk(int x, int z) { return func_73154_d(x, z); }
}
