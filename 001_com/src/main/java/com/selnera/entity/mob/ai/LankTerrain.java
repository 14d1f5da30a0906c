package com.selnera.entity.mob.ai;

import com.selnera.entity.mob.EntityFRIEND;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.ForgeDirection;

/** Player, loaded-area, footing and sight checks for Lank's stalking behavior. */
public final class LankTerrain {

    /**
     * The range is checked separately on X and Z, so the area is a square, not a circle.
     */
    private static final int OBSERVER_RANGE = 144;
    /**
     * A cosine of 0.25 is about 75.5 degrees off the look direction.
     */
    private static final double FRONT_CONE = 0.25D;

    private LankTerrain() {}

    public static boolean isObserver(EntityPlayer player) {
        // Only living server-side players count; fake players are excluded.
        return player instanceof EntityPlayerMP && !(player instanceof FakePlayer) && player.func_70089_S();
    }

    public static boolean isTarget(EntityPlayer player) {
        return isObserver(player) && !player.func_70608_bn();
    }

    /**
     * Checks a rectangle spanning both columns plus the margin on each side.
     */
    public static boolean loadedBetween(World world, int ax, int az, int bx, int bz, int margin) {
        return world.func_72904_c(Math.min(ax, bx) - margin, 0, Math.min(az, bz) - margin,
            Math.max(ax, bx) + margin, 0, Math.max(az, bz) + margin);
    }

    // The area the navigator may search, plus a border, has to be loaded.
    public static boolean canUseNavigator(EntityFRIEND lank) {
        // The navigator range is rounded up, plus 16; for example, 32.0 gives 48.
        int margin = MathHelper.func_76123_f(lank.func_70661_as().func_111269_d()) + 16;
        int x = MathHelper.func_76128_c(lank.field_70165_t);
        int z = MathHelper.func_76128_c(lank.field_70161_v);
        return loadedBetween(lank.field_70170_p, x, z, x, z, margin);
    }

    public static boolean canStand(EntityFRIEND lank, int x, int y, int z) {
        World world = lank.field_70170_p;
        // Rejects y below 1, a body reaching the world height, or an unloaded column.
        if (y < 1 || y + lank.field_70131_O >= world.func_72940_L() || !loadedBetween(world, x, z, x, z, 1)) return false;
        if (!world.isSideSolid(x, y - 1, z, ForgeDirection.UP)) return false;

        double half = lank.field_70130_N * 0.5D;
        AxisAlignedBB body = AxisAlignedBB.func_72330_a(x + 0.5D - half, y, z + 0.5D - half,
            x + 0.5D + half, y + lank.field_70131_O, z + 0.5D + half);
        // The body box, centred on the block, must have no collision boxes and no liquid.
        return world.func_147461_a(body).isEmpty() && !world.func_72953_d(body);
    }

    /** Returns a spot near a column where Lank can stand, searching down and up
     * by {@code tolerance} around {@code preferredY}. With {@code surfaceFallback}
     * the column's top solid or liquid block is tried as a last resort. */
    public static ChunkCoordinates findFooting(EntityFRIEND lank, int x, int preferredY, int z,
                                               int tolerance, boolean surfaceFallback) {
        World world = lank.field_70170_p;
        if (!loadedBetween(world, x, z, x, z, 1)) return null;

        // The preferred level is tried first, then alternately below and above, so lower wins at
        // equal offset. A tolerance of 3 tries 7 heights.
        for (int delta = 0; delta <= tolerance; delta++) {
            if (canStand(lank, x, preferredY - delta, z)) return new ChunkCoordinates(x, preferredY - delta, z);
            if (delta > 0 && canStand(lank, x, preferredY + delta, z)) {
                return new ChunkCoordinates(x, preferredY + delta, z);
            }
        }
        if (!surfaceFallback) return null;

        int y = world.func_72825_h(x, z);
        return canStand(lank, x, y, z) ? new ChunkCoordinates(x, y, z) : null;
    }

    // Cosine of the view angle: 1=looking directly at target, -1=behind.
    public static double lookDot(EntityPlayer viewer, double x, double y, double z) {
        Vec3 look = viewer.func_70040_Z();
        Vec3 toTarget = Vec3.func_72443_a(x - viewer.field_70165_t, y - eyeY(viewer), z - viewer.field_70161_v);
        // Under 0.01 blocks counts as looked at directly, which also avoids normalising a zero
        // vector.
        if (toTarget.func_72433_c() < 0.01D) return 1.0D;
        return look.func_72430_b(toTarget.func_72432_b());
    }

    /** Checks every observer within range of the spot. With {@code teleportGuard},
     * observers closer than 16 blocks make the spot unusable and observers facing
     * away are ignored. Every other observer must have its sight lines to the
     * body blocked by terrain. */
    public static boolean hiddenFromObservers(World world, double x, double y, double z, float height,
                                              boolean teleportGuard) {
        for (Object rawViewer : world.field_73010_i) {
            EntityPlayer viewer = (EntityPlayer) rawViewer;
            if (!isObserver(viewer)) continue;
            if (Math.abs(viewer.field_70165_t - x) > OBSERVER_RANGE || Math.abs(viewer.field_70161_v - z) > OBSERVER_RANGE) continue;
            // 256 is 16 squared.
            if (teleportGuard && viewer.func_70092_e(x, y, z) < 256.0D) return false;

            // Observers looking away from the whole body cannot see it.
            if (teleportGuard && lookDot(viewer, x, y + height * 0.5D, z) < FRONT_CONE
                && lookDot(viewer, x, y + 0.2D, z) < FRONT_CONE
                && lookDot(viewer, x, y + height, z) < FRONT_CONE) continue;
            // Feet, middle and top must be hidden by terrain, as well as two
            // points offset sideways from the line of sight.
            boolean directEyeBlocked = occluded(viewer, x, y + 0.2D, z);
            boolean mostBodyBlocked = occluded(viewer, x, y + height * 0.5D, z);
            boolean topBlocked = occluded(viewer, x, y + height, z);
            if (directEyeBlocked && mostBodyBlocked && topBlocked) {
                // Unit horizontal vector from the spot toward the viewer. Swapped and negated, it
                // gives two points 0.3 blocks to each side at 70% height.
                double sideX = viewer.field_70165_t - x;
                double sideZ = viewer.field_70161_v - z;
                double length = Math.sqrt(sideX * sideX + sideZ * sideZ);
                if (length > 0.01D) {
                    sideX /= length;
                    sideZ /= length;
                    double lean = 0.3D;
                    double px = sideX * lean;
                    double pz = sideZ * lean;
                    double pY = y + height * 0.7D;
                    if (occluded(viewer, x + pz, pY, z - px) && occluded(viewer, x - pz, pY, z + px)) continue;
                    return false;
                }
                // With the viewer straight above, the sideways check is skipped.
                continue;
            }
            return false;
        }
        return true;
    }

    public static boolean occluded(EntityPlayer viewer, double x, double y, double z) {
        World world = viewer.field_70170_p;
        // An unloaded stretch counts as not occluded, so the spot is treated as visible.
        if (!loadedBetween(world, MathHelper.func_76128_c(viewer.field_70165_t), MathHelper.func_76128_c(viewer.field_70161_v),
            MathHelper.func_76128_c(x), MathHelper.func_76128_c(z), 0)) return false;
        double eyeY = eyeY(viewer);
        // Beyond a summed axis distance of 190, the spot counts as not occluded.
        if (Math.abs(viewer.field_70165_t - x) + Math.abs(eyeY - y) + Math.abs(viewer.field_70161_v - z) > OBSERVER_RANGE + 46) {
            return false;
        }
        MovingObjectPosition hit = world.func_147447_a(
            Vec3.func_72443_a(viewer.field_70165_t, eyeY, viewer.field_70161_v), Vec3.func_72443_a(x, y, z), false, true, false);
        if (hit == null) return false;
        Block block = world.func_147439_a(hit.field_72311_b, hit.field_72312_c, hit.field_72309_d);
        // Only a hit block for which func_149662_c returns true counts as cover.
        return block.func_149662_c();
    }

    private static double eyeY(EntityPlayer viewer) {
        return viewer.field_70163_u + viewer.func_70047_e();
    }
}
