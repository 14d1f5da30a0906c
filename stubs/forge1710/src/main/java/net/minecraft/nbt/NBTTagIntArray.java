// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagIntArray extends NBTBase {
    private int[] data;

    public NBTTagIntArray(int[] data) { this.data = data; }

    public int[] func_150302_c() { return data; }
    public byte func_74732_a() { return 11; }
    public NBTBase func_74737_b() { return new NBTTagIntArray(data.clone()); }
    void write(DataOutput out) throws IOException { out.writeInt(data.length); for (int i : data) out.writeInt(i); }
    void read(DataInput in, int depth, NBTSizeTracker tracker) throws IOException {
        int n = in.readInt();
        tracker.func_152450_a(32L * n);
        data = new int[n];
        for (int i = 0; i < n; i++) data[i] = in.readInt();
    }
    public String toString() { return Arrays.toString(data); }
}
