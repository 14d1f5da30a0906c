// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.nbt;

public class NBTSizeTracker {
    public static final NBTSizeTracker field_152451_a = new NBTSizeTracker(0L) {
        public void func_152450_a(long bits) {}
    };
    private final long limit;
    private long read;

    public NBTSizeTracker(long limit) { this.limit = limit; }

    public void func_152450_a(long bits) {
        read += bits / 8L;
        if (read > limit) throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + read + "bytes where max allowed: " + limit);
    }
}
