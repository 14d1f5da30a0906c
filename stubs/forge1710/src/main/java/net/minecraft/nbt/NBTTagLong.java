// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagLong extends NBTBase.NBTPrimitive {
    private long data;

    public NBTTagLong(long data) { this.data = data; }

    public byte func_74732_a() { return 4; }
    public NBTBase func_74737_b() { return new NBTTagLong(data); }
    Number value() { return data; }
    void write(DataOutput out) throws IOException { out.writeLong(data); }
    void read(DataInput in, int depth, NBTSizeTracker tracker) throws IOException { tracker.func_152450_a(64L); data = in.readLong(); }
}
