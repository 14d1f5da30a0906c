// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByte extends NBTBase.NBTPrimitive {
    private byte data;

    public NBTTagByte(byte data) { this.data = data; }

    public byte func_74732_a() { return 1; }
    public NBTBase func_74737_b() { return new NBTTagByte(data); }
    Number value() { return data; }
    void write(DataOutput out) throws IOException { out.writeByte(data); }
    void read(DataInput in, int depth, NBTSizeTracker tracker) throws IOException { tracker.func_152450_a(8L); data = in.readByte(); }
}
