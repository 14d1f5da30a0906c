/*
 * Reports whether any block inside a bounding box has the given material, reading chunk sections
 * directly rather than going through the world for each block. The box becomes block bounds whose
 * upper ends are exclusive, and it is rejected when requireLoaded is set and the area isn't
 * loaded. The bounds are clamped to plus or minus 30000000 horizontally and 0 to 256 vertically,
 * then walked chunk by chunk and section by section.
 */
package com.selnera.entity.mob.witherstorm;

import net.minecraft.block.material.Material;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

final class WitherStormFluidCheck {
    private WitherStormFluidCheck() {
    }

    // Scans the box for a block of the given material, skipping empty chunk sections and
    // stopping at the first hit.
    static boolean contains(final World world, final AxisAlignedBB box, final Material material, final boolean requireLoaded) {
        int x0 = MathHelper.func_76128_c(box.field_72340_a);
        // Adding 1 before flooring makes an exclusive bound: a max of 3.2 gives 4, so block 3 is
        // scanned, and so does an exact 3.0.
        int x1 = MathHelper.func_76128_c(box.field_72336_d + 1.0);
        int y0 = MathHelper.func_76128_c(box.field_72338_b);
        int y1 = MathHelper.func_76128_c(box.field_72337_e + 1.0);
        int z0 = MathHelper.func_76128_c(box.field_72339_c);
        int z1 = MathHelper.func_76128_c(box.field_72334_f + 1.0);

        // With requireLoaded set, an unloaded region gives false rather than a hit.
        if (requireLoaded && !world.func_72904_c(x0, y0, z0, x1, y1, z1)) {
            return false;
        }
        x0 = Math.max(-30000000, x0);
        x1 = Math.min(30000000, x1);
        z0 = Math.max(-30000000, z0);
        z1 = Math.min(30000000, z1);
        y0 = Math.max(0, y0);
        y1 = Math.min(256, y1);
        // A box that is empty after clamping, such as one lying wholly above 256, contains no
        // blocks.
        if (x0 >= x1 || y0 >= y1 || z0 >= z1) {
            return false;
        }

        // x1 - 1 >> 4 parses as (x1 - 1) >> 4, the chunk holding the last block; x0 = -3 and x1 =
        // 20 cover chunks -1, 0 and 1.
        for (int cx = x0 >> 4; cx <= x1 - 1 >> 4; ++cx) {
            for (int cz = z0 >> 4; cz <= z1 - 1 >> 4; ++cz) {
                final Chunk chunk = world.func_72964_e(cx, cz);
                final ExtendedBlockStorage[] sections = chunk.func_76587_i();
                final int minX = Math.max(x0, cx << 4);
                final int maxX = Math.min(x1, cx + 1 << 4);
                final int minZ = Math.max(z0, cz << 4);
                final int maxZ = Math.min(z1, cz + 1 << 4);
                for (int sy = y0 >> 4; sy <= y1 - 1 >> 4; ++sy) {
                    final ExtendedBlockStorage section = sections[sy];
                    // Missing sections, and sections for which func_76663_a holds, are skipped
                    // without reading any blocks.
                    if (section == null || section.func_76663_a()) {
                        continue;
                    }
                    final int minY = Math.max(y0, sy << 4);
                    final int maxY = Math.min(y1, sy + 1 << 4);
                    for (int x = minX; x < maxX; ++x) {
                        for (int y = minY; y < maxY; ++y) {
                            for (int z = minZ; z < maxZ; ++z) {
                                // Masking with 15 gives chunk-local coordinates even for negative
                                // values: -3 & 15 is 13.
                                if (chunk.func_150810_a(x & 15, y, z & 15).func_149688_o() == material) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
