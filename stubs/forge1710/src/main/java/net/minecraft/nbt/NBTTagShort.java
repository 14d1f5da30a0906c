// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagShort extends NBTBase.NBTPrimitive {
    private short data;

    public NBTTagShort(short data) { this.data = data; }

    public byte func_74732_a() { return 2; }
    public NBTBase func_74737_b() { return new NBTTagShort(data); }
    Number value() { return data; }
    void write(DataOutput out) throws IOException { out.writeShort(data); }
    void read(DataInput in, int depth, NBTSizeTracker tracker) throws IOException { tracker.func_152450_a(16L); data = in.readShort(); }
}
