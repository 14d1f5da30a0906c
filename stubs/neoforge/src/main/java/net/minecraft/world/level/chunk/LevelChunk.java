// Stand-in for the game's LevelChunk: names a 16x16 column of its level (the level keeps the blocks).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class LevelChunk {
    private final ChunkPos pos;

    public LevelChunk(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() { return pos; }
}
