/*
 * Searches the saved End region files for the structure of an exit portal left by an earlier
 * dragon fight. findExitPortal lists the region files and hands each one to scanRegion. scanRegion
 * reads the chunk location table, decodes each saved chunk with readChunk and tests its Level
 * compound with hasExitPortal, which reads block ids through blockAt. The first FOUND stops the
 * whole search. A failure to read any region or chunk turns a NOT_FOUND answer into INCOMPLETE but
 * can never override a FOUND.
 */
package com.selnera.world.progression;

import com.selnera.main.MainRegistry;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTSizeTracker;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** Decodes enough Anvil chunk data to prove an exit portal from a prior dragon fight. */
final class EnderDragonHistory {

    /** Three distinct outcomes: unknown must not be treated as absence. */
    enum Result { FOUND, NOT_FOUND, INCOMPLETE }

    private static final int SECTOR_BYTES = 4096;
    private static final int PORTAL_Y = 64;

    /**
     * Scan every saved End region file chunk by chunk. The first exit portal found
     * ends the search; any unreadable region or chunk makes a negative answer incomplete.
     */
    static Result findExitPortal(File end) {
        File directory = new File(end, "region");
        // If the region directory is missing, nothing was ever saved there, so the answer is a
        // definite NOT_FOUND rather than INCOMPLETE.
        if (!directory.exists()) return Result.NOT_FOUND;
        // The pattern accepts names such as r.0.-1.mca. listFiles returns null when the directory
        // cannot be read, and that case is reported as INCOMPLETE.
        File[] files = directory.listFiles((dir, name) -> name.matches("r\\.-?\\d+\\.-?\\d+\\.mca"));
        if (files == null) {
            MainRegistry.logger.warn("Could not list End region files for boss progression in {}", directory);
            return Result.INCOMPLETE;
        }

        int bedrock = Block.func_149682_b(Blocks.field_150357_h);
        int portal = Block.func_149682_b(Blocks.field_150384_bq);
        // The result starts as NOT_FOUND and can only move to INCOMPLETE. Files after an
        // incomplete one are still scanned, because a later file can still prove FOUND.
        Result result = Result.NOT_FOUND;
        for (File file : files) {
            Result region = scanRegion(file, bedrock, portal);
            if (region == Result.FOUND) return region;
            if (region == Result.INCOMPLETE) result = region;
        }
        return result;
    }

    private static Result scanRegion(File file, int bedrock, int portal) {
        try (RandomAccessFile region = new RandomAccessFile(file, "r")) {
            // The header is two 4096-byte sectors, the location table followed by the timestamps.
            // A shorter file cannot hold the table.
            if (region.length() < SECTOR_BYTES * 2L) throw new IOException("Truncated Anvil region header");
            int[] locations = new int[1024];
            // There are 1024 entries, one for each chunk in a 32 by 32 region. Each entry is a
            // big-endian int.
            for (int i = 0; i < locations.length; i++) locations[i] = region.readInt();
            Result chunkResult = Result.NOT_FOUND;

            for (int location : locations) {
                // A zero entry marks a chunk that was never saved, so it is skipped.
                if (location == 0) continue;
                try {
                    if (hasExitPortal(readChunk(region, location), bedrock, portal)) return Result.FOUND;
                } catch (IOException | RuntimeException chunkError) {
                    // Only the first failing chunk in each region is logged.
                    if (chunkResult != Result.INCOMPLETE)
                        MainRegistry.logger.warn("Could not read a saved End chunk in " + file, chunkError);
                    chunkResult = Result.INCOMPLETE;
                }
            }
            return chunkResult;
        } catch (IOException e) {
            MainRegistry.logger.warn("Could not read End region " + file, e);
            return Result.INCOMPLETE;
        }
    }

    /** Read one compressed chunk using the Anvil offset/sector/length header contract. */
    private static NBTTagCompound readChunk(RandomAccessFile region, int location) throws IOException {
        // The high 24 bits hold the offset in sectors and the low 8 bits hold the sector count.
        // For example, 0x00000302 gives sector 3 and 2 sectors, so the chunk starts at byte 12288
        // and must end by byte 20480.
        int sector = location >>> 8;
        int sectors = location & 255;
        long start = sector * (long) SECTOR_BYTES;
        // A sector below 2 would point into the header.
        if (sector < 2 || sectors == 0 || start + sectors * (long) SECTOR_BYTES > region.length())
            throw new IOException("Invalid Anvil chunk location");
        region.seek(start);
        int size = region.readInt();
        // The length counts the compression byte plus the payload. It must fit inside the
        // allocated sectors minus the 4-byte length field, and it must leave at least one payload
        // byte.
        if (size < 2 || size > sectors * SECTOR_BYTES - 4) throw new IOException("Invalid Anvil chunk length");
        int compression = region.readUnsignedByte();
        // The array is one byte shorter than the length because the compression byte has already
        // been read.
        byte[] bytes = new byte[size - 1];
        region.readFully(bytes);
        ByteArrayInputStream source = new ByteArrayInputStream(bytes);
        InputStream decoded;
        // Anvil uses type 1 for GZip and type 2 for zlib.
        if (compression == 1) decoded = new GZIPInputStream(source);
        else if (compression == 2) decoded = new InflaterInputStream(source);
        else throw new IOException("Unknown Anvil chunk compression " + compression);
        try (DataInputStream input = new DataInputStream(decoded)) {
            // The size tracker limits the decoded NBT to 16 * 4096 * 256 = 16,777,216 bytes.
            return CompressedStreamTools.func_152456_a(input, new NBTSizeTracker(16 * SECTOR_BYTES * 256L))
                    .func_74775_l("Level");
        }
    }

    /** Require a four-high bedrock pillar on bedrock and a neighboring end-portal cell above bedrock. */
    private static boolean hasExitPortal(NBTTagCompound chunk, int bedrock, int portal) {
        // Tag type 10 selects the compound entries of the list.
        NBTTagList sections = chunk.func_150295_c("Sections", 10);
        NBTTagCompound base = null;
        NBTTagCompound fountain = null;
        for (int i = 0; i < sections.func_74745_c(); i++) {
            NBTTagCompound section = sections.func_150305_b(i);
            int y = section.func_74771_c("Y");
            // For PORTAL_Y 64, the base is section 3, which holds y 48 to 63, and the fountain is
            // section 4, which holds y 64 to 79.
            if (y == (PORTAL_Y - 1) >> 4) base = section;
            if (y == PORTAL_Y >> 4) fountain = section;
        }
        if (base == null || fountain == null) return false;

        // blockAt ignores an Add array unless it is exactly 2048 bytes long.
        byte[] lower = base.func_74770_j("Blocks");
        byte[] lowerHigh = base.func_74770_j("Add");
        byte[] upper = fountain.func_74770_j("Blocks");
        byte[] upperHigh = fountain.func_74770_j("Add");
        // A full section holds 16 * 16 * 16 = 4096 block bytes.
        if (lower.length != SECTOR_BYTES || upper.length != SECTOR_BYTES) return false;

        // Section indices follow y<<8 | z<<4 | x. Offsets 0, 256, 512 and 768 from center are y 64
        // to 67 in the upper section, and center+3840 is local y 15 of the lower section, which is
        // y 63.
        for (int center = 0; center < 256; center++) {
            if (blockAt(upper, upperHigh, center) != bedrock
                    || blockAt(upper, upperHigh, center + 256) != bedrock
                    || blockAt(upper, upperHigh, center + 512) != bedrock
                    || blockAt(upper, upperHigh, center + 768) != bedrock
                    || blockAt(lower, lowerHigh, center + 3840) != bedrock) continue;
            int x = center & 15;
            int z = center >> 4;
            // The neighbour cells are those within dx²+dz² <= 6. This keeps offsets such as (2,1),
            // which gives 5, and drops the corners (±2,±2), which give 8. Cells outside the chunk
            // are skipped, so a pillar near the chunk edge is only checked against cells inside
            // the chunk.
            for (int dz = -2; dz <= 2; dz++)
                for (int dx = -2; dx <= 2; dx++) {
                    if (dx * dx + dz * dz > 6 || x + dx < 0 || x + dx > 15 || z + dz < 0 || z + dz > 15) continue;
                    int tile = (z + dz) * 16 + x + dx;
                    // A neighbour matches when it holds a portal block at y 64 and has bedrock
                    // beneath it at y 63.
                    if (blockAt(upper, upperHigh, tile) == portal
                            && blockAt(lower, lowerHigh, tile + 3840) == bedrock) return true;
                }
        }
        return false;
    }

    private static int blockAt(byte[] blocks, byte[] high, int index) {
        int id = blocks[index] & 255;
        // The Add array stores a nibble for each block, the low nibble for an even index and the
        // high nibble for an odd one. The nibble becomes bits 8 to 11 of the id; for example,
        // index 5 uses high[2]>>4.
        if (high.length == 2048) id |= ((high[index >> 1] >> ((index & 1) * 4)) & 15) << 8;
        return id;
    }
}
