// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.chunk.storage;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/** A region file: 32x32 chunks in 4096-byte sectors, behind a table of offsets and one of timestamps. */
public class RegionFile {
    private final RandomAccessFile dataFile;
    private final int[] offsets = new int[1024], chunkTimestamps = new int[1024];
    private final List<Boolean> sectorFree = new ArrayList<Boolean>();

    public RegionFile(File file) {
        try {
            dataFile = new RandomAccessFile(file, "rw");
            if (dataFile.length() < 8192L) { dataFile.seek(0); dataFile.write(new byte[8192]); }
            if ((dataFile.length() & 4095L) != 0L) { dataFile.seek(dataFile.length()); dataFile.write(new byte[(int) (4096 - (dataFile.length() & 4095L))]); }
            int sectors = (int) (dataFile.length() / 4096L);
            for (int i = 0; i < sectors; i++) sectorFree.add(i >= 2);
            dataFile.seek(0);
            for (int i = 0; i < 1024; i++) {
                int o = dataFile.readInt();
                offsets[i] = o;
                if (o != 0 && (o >> 8) + (o & 255) <= sectors) for (int s = 0; s < (o & 255); s++) sectorFree.set((o >> 8) + s, false);
            }
            for (int i = 0; i < 1024; i++) chunkTimestamps[i] = dataFile.readInt();
        } catch (IOException e) {
            // Failing to open or read the file throws here. The game's region file instead prints
            // the error and carries on.
            throw new RuntimeException(e);
        }
    }

    public synchronized boolean func_76709_c(int x, int z) { return offsets[x + z * 32] != 0; }

    /** The chunk's data (gzip or zlib, as stored), or null if the chunk is absent or unreadable. */
    public synchronized DataInputStream func_76704_a(int x, int z) {
        // Coordinates outside 0 to 31 are not checked here, so they either throw or land on
        // another chunk's entry. The game returns null for them.
        int o = offsets[x + z * 32];
        if (o == 0) return null;
        try {
            dataFile.seek((long) (o >> 8) * 4096L);
            int length = dataFile.readInt();
            if (length <= 0 || length > (o & 255) * 4096) return null;
            byte type = dataFile.readByte();
            byte[] data = new byte[length - 1];
            dataFile.readFully(data);
            if (type == 1) return new DataInputStream(new BufferedInputStream(new GZIPInputStream(new ByteArrayInputStream(data))));
            if (type == 2) return new DataInputStream(new BufferedInputStream(new InflaterInputStream(new ByteArrayInputStream(data))));
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /** A stream that, when closed, stores what was written as the chunk's zlib data. */
    public DataOutputStream func_76710_b(final int x, final int z) {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream(8096) {
            public void close() throws IOException { RegionFile.this.write(x, z, toByteArray()); }
        };
        return new DataOutputStream(new DeflaterOutputStream(buffer));
    }

    private synchronized void write(int x, int z, byte[] data) throws IOException {
        int o = offsets[x + z * 32], sector = o >> 8, had = o & 255, need = (data.length + 5) / 4096 + 1;
        // A chunk needing 256 or more sectors throws here. The game drops such a write without an
        // error.
        if (need >= 256) throw new IOException("Chunk too large");
        if (sector == 0 || had != need) {
            for (int i = 0; i < had; i++) sectorFree.set(sector + i, true);
            sector = -1;
            for (int i = 2, run = 0; i < sectorFree.size(); i++) {
                run = sectorFree.get(i) ? run + 1 : 0;
                if (run == need) { sector = i - need + 1; break; }
            }
            if (sector < 0) {
                sector = sectorFree.size();
                dataFile.seek(dataFile.length());
                for (int i = 0; i < need; i++) { dataFile.write(new byte[4096]); sectorFree.add(false); }
            }
            for (int i = 0; i < need; i++) sectorFree.set(sector + i, false);
            offsets[x + z * 32] = sector << 8 | need;
            dataFile.seek((x + z * 32) * 4L);
            dataFile.writeInt(offsets[x + z * 32]);
        }
        dataFile.seek((long) sector * 4096L);
        dataFile.writeInt(data.length + 1);
        dataFile.writeByte(2);
        dataFile.write(data);
        chunkTimestamps[x + z * 32] = (int) (System.currentTimeMillis() / 1000L);
        dataFile.seek(4096L + (x + z * 32) * 4L);
        dataFile.writeInt(chunkTimestamps[x + z * 32]);
    }
}
