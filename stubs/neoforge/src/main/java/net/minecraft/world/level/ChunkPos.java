// Stand-in for the game's ChunkPos.
package net.minecraft.world.level;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getMinBlockX() { return x << 4; }

    public int getMinBlockZ() { return z << 4; }

    public int getMaxBlockX() { return (x << 4) + 15; }

    public int getMaxBlockZ() { return (z << 4) + 15; }

    @Override
    public boolean equals(Object o) { return o instanceof ChunkPos c && c.x == x && c.z == z; }

    /**
     * Not the game's hash formula, though equal positions still hash alike.
     */
    @Override
    public int hashCode() { return 31 * x + z; }

    @Override
    public String toString() { return "[" + x + ", " + z + "]"; }
}
