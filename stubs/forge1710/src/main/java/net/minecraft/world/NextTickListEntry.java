// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world;

import net.minecraft.block.Block;

public class NextTickListEntry implements Comparable<NextTickListEntry> {
    private static long nextTickEntryID;
    public final int field_77183_a, field_77181_b, field_77182_c;
    public long field_77180_e;
    public int field_82754_f;
    private final Block block;
    private final long tickEntryID = nextTickEntryID++;

    public NextTickListEntry(int x, int y, int z, Block block) { field_77183_a = x; field_77181_b = y; field_77182_c = z; this.block = block; }

    public Block func_151351_a() { return block; }
    public boolean equals(Object o) {
        if (!(o instanceof NextTickListEntry)) return false;
        NextTickListEntry e = (NextTickListEntry) o;
        // Blocks must be the same object here, whereas the game's entry also counts associated
        // blocks as equal.
        return field_77183_a == e.field_77183_a && field_77181_b == e.field_77181_b && field_77182_c == e.field_77182_c && block == e.block;
    }
    public int hashCode() { return (field_77183_a * 1024 * 1024 + field_77182_c * 1024 + field_77181_b) * 256; }
    public int compareTo(NextTickListEntry o) {
        if (field_77180_e != o.field_77180_e) return field_77180_e < o.field_77180_e ? -1 : 1;
        if (field_82754_f != o.field_82754_f) return field_82754_f - o.field_82754_f;
        return Long.compare(tickEntryID, o.tickEntryID);
    }
}
