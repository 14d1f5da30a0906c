package com.selnera.multiblock;

import com.selnera.Tags;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;

/**
 * Parser for the binary multiblock interaction-bounds format.
 *
 * <h2>Format</h2>
 *
 * Little-endian throughout:
 * <pre>
 *   int      header
 *   int      offsetX
 *   int      offsetY
 *   int      offsetZ
 *   int      numBoxes
 *   numBoxes * {
 *     float minX, minY, minZ, maxX, maxY, maxZ
 *   }
 *   int      numBlocks
 *   numBlocks * {
 *     float    x, y, z        // block lookup keys (get floored to ints — note negative rounding)
 *     int      numBoxes
 *     numBoxes * (minX, minY, minZ, maxX, maxY, maxZ)
 *   }
 * </pre>
 */
public final class MultiblockBoundsParser {

    private static final Logger LOGGER = Tags.LOGGER;

    private MultiblockBoundsParser() {}

    /**
     * Loads multiblock interaction bounds by asset name, reading
     * {@code /assets/hbm/multiblock_bounds/<name>} from the mod classpath.
     *
     * @param name the asset name.
     * @return the parsed {@link MultiblockBounds}, or {@code null} if the resource is missing, unreadable or
     *         malformed.
     */
    public static MultiblockBounds load(String name) {
        String path = "/assets/hbm/multiblock_bounds/" + name;
        // The stream is closed on every path, including the early return.
        try (InputStream stream = MultiblockBoundsParser.class.getResourceAsStream(path)) {
            if (stream == null) {
                LOGGER.warn("multiblock bounds resource not found: {}", path);
                return null;
            }
            // The whole file is read into memory before parsing.
            return parse(ByteBuffer.wrap(stream.readAllBytes()));
        } catch (IOException e) {
            LOGGER.warn("failed to read multiblock bounds {}: {}", path, e.toString());
            return null;
        }
    }

    /**
     * Parses the interaction-bounds byte format from a {@link ByteBuffer}.
     *
     * @param buf the buffer to parse; may be {@code null}, and its byte order is set to little-endian.
     * @return the parsed {@link MultiblockBounds}, or {@code null} if {@code buf} is {@code null} or malformed.
     */
    public static MultiblockBounds parse(ByteBuffer buf) {
        if (buf == null) return null;
        // This changes the byte order of the caller's buffer as well.
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // A truncated file throws BufferUnderflowException, and a negative count throws
        // IllegalArgumentException from ArrayList. Both are caught below, so the result is null.
        try {
            buf.getInt(); // header (unused)
            int offsetX = buf.getInt();
            int offsetY = buf.getInt();
            int offsetZ = buf.getInt();

            int boxCount = buf.getInt();
            List<AABB> boxes = new ArrayList<>(boxCount);
            for (int i = 0; i < boxCount; i++) boxes.add(readAabb(buf));

            int numBlocks = buf.getInt();
            Map<BlockPos, List<AABB>> blocks = new HashMap<>();
            for (int i = 0; i < numBlocks; i++) {
                // Floor, not a cast: -0.5 becomes -1, where casting would give 0.
                BlockPos pos = new BlockPos(
                        (int) Math.floor(buf.getFloat()),
                        (int) Math.floor(buf.getFloat()),
                        (int) Math.floor(buf.getFloat()));
                int perBlockBoxes = buf.getInt();
                List<AABB> blockBoxes = new ArrayList<>(perBlockBoxes);
                for (int j = 0; j < perBlockBoxes; j++) blockBoxes.add(readAabb(buf));
                // If two entries floor to the same position, the later one replaces the earlier.
                blocks.put(pos, blockBoxes);
            }

            return new MultiblockBounds(new Vec3i(offsetX, offsetY, offsetZ), boxes, blocks);
        } catch (RuntimeException e) {
            LOGGER.warn("malformed multiblock bounds: {}", e.toString());
            return null;
        }
    }

    /** Reads one AABB as six floats: the min corner followed by the max corner. */
    private static AABB readAabb(ByteBuffer buf) {
        return new AABB(
                buf.getFloat(), buf.getFloat(), buf.getFloat(),
                buf.getFloat(), buf.getFloat(), buf.getFloat());
    }
}
