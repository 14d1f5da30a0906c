// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTSizeTracker;
import net.minecraft.nbt.NBTTagCompound;

public class ByteBufUtils {

    private static void writeVarInt(ByteBuf to, int value) {
        while ((value & ~0x7F) != 0) {
            to.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        to.writeByte(value);
    }

    private static int readVarInt(ByteBuf from) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = from.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalArgumentException("VarInt too long");
        }
    }

    /**
     * Forge refuses a string whose byte length needs more than two VarInt bytes; this stub writes
     * any length.
     */
    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        writeVarInt(to, bytes.length);
        to.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf from) {
        int length = readVarInt(from);
        String s = from.toString(from.readerIndex(), length, StandardCharsets.UTF_8);
        from.readerIndex(from.readerIndex() + length);
        return s;
    }

    /** Writes the tag as NBT, or a single -1 byte for null. */
    public static void writeTag(ByteBuf to, NBTTagCompound tag) {
        if (tag == null) {
            to.writeByte(-1);
            return;
        }
        // Forge writes a short length and then the gzip-compressed tag, with a short -1 for null;
        // this stub writes the tag uncompressed, with no length.
        try {
            CompressedStreamTools.func_74800_a(tag, new ByteBufOutputStream(to));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static NBTTagCompound readTag(ByteBuf from) {
        if (from.getByte(from.readerIndex()) == -1) {
            from.readByte();
            return null;
        }
        try {
            return CompressedStreamTools.func_152456_a(new ByteBufInputStream(from), new NBTSizeTracker(2097152L));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
