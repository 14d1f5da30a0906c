// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.chunk.storage;

import java.io.IOException;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public interface IChunkLoader {
    Chunk func_75815_a(World world, int x, int z) throws IOException;
    void func_75816_a(World world, Chunk chunk) throws IOException;
}
