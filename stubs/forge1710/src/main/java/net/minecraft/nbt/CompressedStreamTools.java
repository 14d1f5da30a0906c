// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedStreamTools {
    public static NBTTagCompound func_74796_a(InputStream in) throws IOException {
        try (DataInputStream d = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) { return func_152456_a(d, NBTSizeTracker.field_152451_a); }
    }
    public static void func_74799_a(NBTTagCompound tag, OutputStream out) throws IOException {
        try (DataOutputStream d = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) { func_74800_a(tag, d); }
    }
    public static NBTTagCompound func_152457_a(byte[] data, NBTSizeTracker tracker) throws IOException {
        try (DataInputStream d = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new ByteArrayInputStream(data))))) { return func_152456_a(d, tracker); }
    }
    public static byte[] func_74798_a(NBTTagCompound tag) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (DataOutputStream d = new DataOutputStream(new GZIPOutputStream(b))) { func_74800_a(tag, d); }
        return b.toByteArray();
    }
    public static NBTTagCompound func_74794_a(DataInputStream in) throws IOException { return func_152456_a(in, NBTSizeTracker.field_152451_a); }

    /** Reads one named root tag, which must be a compound. */
    public static NBTTagCompound func_152456_a(DataInput in, NBTSizeTracker tracker) throws IOException {
        byte id = in.readByte();
        if (id != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        NBTTagCompound tag = new NBTTagCompound();
        // Read errors pass up as IOException here; the game wraps them in a crash report thrown as
        // a ReportedException.
        tag.read(in, 0, tracker);
        return tag;
    }
    public static void func_74800_a(NBTTagCompound tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        tag.write(out);
    }
}
