/*
 * Gives the boss a short-lived memory of a building it is standing in, and decides which nearby
 * blocks its hands and feet may break. observe() probes walls, roof and floor with rays and stores
 * a box that expires after 2400 ticks unless refreshed; approach(), findFeature() and gesture()
 * use that box to pick a standing point outside and a window, door, roof or wall to show.
 * obstruction(), movementBlocks() and tryStomp() choose targets, and strike() and stomp() then
 * break blocks that contacts() confirms are touched. The removed, examined and denial state is
 * shared by both breaking paths, and resetStrike() starts each new strike.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.WretchCamps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockSlab;
import net.minecraft.block.BlockStairs;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

/** Boss-owned observed building memory and immediate-structure decisions. */
final class WretchBuilding {
    /**
     * A temporary refusal for one block position: it applies only while the block and metadata
     * stay the same and the boss's tick count is below until.
     */
    private static final class Denial { Block block; int meta; int until; String reason; }
    private final EntityWretch boss;
    /**
     * Horizontal bounds, floor height and roof top of the remembered building; they mean something
     * only while known() is true.
     */
    private double minX, maxX, minZ, maxZ, floor, roof;
    /**
     * expires, nextProbe and nextGesture are tick deadlines; lastSide and previousSide keep the
     * two most recent approach sides (0 -x, 1 +x, 2 -z, 3 +z) so approach() picks a different one.
     */
    private int expires, nextProbe, nextGesture, lastSide = -1, previousSide = -1;
    /**
     * Point just outside the face chosen by findFeature(); featureMode says what kind it is (1
     * window or door, 2 wall cover, 3 roof).
     */
    private Vec3 feature;
    private int featureMode;
    /**
     * Packed positions already tried during the current strike or stomp, so a block is tested at
     * most once until resetStrike().
     */
    private final Set<Long> examined = new HashSet<Long>();
    /**
     * removed counts blocks broken since resetStrike(); changedThisTick is capped per tick and
     * reset by tickBudget() when the tick changes.
     */
    private int removed, changeTick, changedThisTick;
    /**
     * Which arm or foot contacts() currently tests against; -1 means none.
     */
    private int contactArm = -1, contactFoot = -1;
    private boolean stompSound;
    private Vec3 stompBlock;
    /**
     * Each arm's hand position at the end of its previous strike() call, used for the swept-hand
     * test in contacts().
     */
    private final Vec3[] oldHand = {
        Vec3.func_72443_a(0, 0, 0), Vec3.func_72443_a(0, 0, 0)
    };
    private final boolean[] swept = new boolean[2];
    /**
     * Denials keyed by key(); rejected() clears the whole map once it reaches 128 entries.
     */
    private final java.util.Map<Long, Denial> denied = new java.util.HashMap<Long, Denial>();
    private Vec3 breachPoint;
    private AxisAlignedBB[] breachCorridor;
    /**
     * Debug text for the last block considered and the last reason one was refused.
     */
    private String lastBlock = "none", rejection = "none";

    WretchBuilding(EntityWretch boss) { this.boss = boss; }
    /**
     * The memory lapses by itself once the clock passes expires; observe() and read() set it.
     */
    boolean known(int clock) { return expires > clock; }
    /**
     * A block counts as built if it is a door, stairs or slab, has the listed material, or is one
     * of the listed blocks.
     */
    static boolean constructed(Block block) {Material m = block.func_149688_o();
        return block instanceof BlockDoor || m == Material.field_151592_s || block == Blocks.field_150344_f
            || block == Blocks.field_150347_e || block == Blocks.field_150336_V
            || block == Blocks.field_150417_aV || block == Blocks.field_150422_aJ
            || block instanceof BlockStairs || block instanceof BlockSlab;
    }

    void observe(double x, double y, double z, int clock) {
        // Uses the previous bounds, so staying inside a known building keeps it alive even between
        // probes.
        boolean inside = known(clock) && x > minX && x < maxX && z > minZ && z < maxZ && y < roof + 1;
        if (inside) expires = clock + 2400;
        // Probes run at most once every 60 ticks.
        if (clock < nextProbe) return;
        nextProbe = clock + 60;
        Vec3 c = Vec3.func_72443_a(x, y + 1.4D, z);
        double[] w = new double[4]; int h = 0;
        // Four level rays from head height (y + 1.4), 12 blocks toward -x, +x, -z, +z; a ray
        // hitting a built block gives that wall's coordinate, a miss assumes a wall 6 blocks away.
        // Example: at x = 10, a west hit at 5.0 and an east miss give minX 5, maxX 16.
        for (int i = 0; i < 4; i++) { double dx = i == 0 ? -12 : i == 1 ? 12 : 0;
            double dz = i == 2 ? -12 : i == 3 ? 12 : 0;
            MovingObjectPosition ray = ray(c, c.func_72441_c(dx, 0, dz));
            if (ray != null && constructed(boss.field_70170_p.func_147439_a(ray.field_72311_b,
                ray.field_72312_c, ray.field_72309_d))) { h++; w[i] = i < 2 ? ray.field_72307_f.field_72450_a
                : ray.field_72307_f.field_72449_c; } else w[i] = i < 2 ? x + dx * .5D : z + dz * .5D;
        }
        MovingObjectPosition roof = ray(c, c.func_72441_c(0, 10, 0));
        MovingObjectPosition floor = ray(c, c.func_72441_c(0, -4, 0));
        // Needs at least three walls, a built block within 10 above, and any block within 4 below;
        // a failed probe forgets the building only if the boss was inside it, otherwise the old
        // memory runs out by itself.
        if (h < 3 || roof == null || floor == null || !constructed(boss.field_70170_p.func_147439_a(roof.field_72311_b,
            roof.field_72312_c, roof.field_72309_d))) {
            if (inside) { expires = clock; feature = null; } return;
        }
        // Spans under 2 blocks are ignored without touching the stored box.
        if (w[1] - w[0] < 2 || w[3] - w[2] < 2) return;
        minX = w[0]; maxX = w[1]; minZ = w[2]; maxZ = w[3];
        this.floor = floor.field_72307_f.field_72448_b; this.roof = roof.field_72312_c + 1;
        expires = clock + 2400;
        // Entering a new building clears the shown feature and the side history.
        if (!inside) { feature = null; previousSide = lastSide = -1; }
    }

    Vec3 approach(int clock) {
        if (!known(clock)) return null;
        // At most six random draws; a side used in either of the last two approaches is skipped,
        // so a draw can be wasted.
        for (int n = 0; n < 6; n++) { int side = boss.func_70681_au().nextInt(4); if (side == lastSide
            || side == previousSide) continue;
            double x = (minX + maxX) * .5D, z = (minZ + maxZ) * .5D;
            double off = (boss.func_70681_au().nextDouble() - .5D) * .6D;
            // The point sits 3.8 blocks beyond the chosen wall and is moved along it by up to 30%
            // of the span. Example: minZ 0, maxZ 10, off 0.2 gives z = 5 + 2 = 7.
            if (side < 2) { x = side == 0 ? minX - 3.8D : maxX + 3.8D; z += off * (maxZ - minZ); }
            else { z = side == 2 ? minZ - 3.8D : maxZ + 3.8D; x += off * (maxX - minX); }
            double sy = boss.navigation.surface(x, boss.field_70163_u, z);
            // The point must have a finite ground height, lie inside the territory and be
            // standable before the side history changes.
            if (Double.isFinite(sy) && boss.inTerritory(x, z, boss.territoryRadius())
                && boss.navigation.canStand(x, sy, z)) { previousSide = lastSide;
                lastSide = side; feature = findFeature(side, x, z);
                return Vec3.func_72443_a(x, sy, z);
            }
        }
        return null;
    }
    private Vec3 findFeature(int side, double x, double z) {
        double cx = (minX + maxX) * .5D, cz = (minZ + maxZ) * .5D;
        Vec3 cover = null;
        // Nine rays, three heights 1.6 apart starting 1.3 above the floor times three sideways
        // offsets, aimed from the approach point at the building's centre line.
        for (int y = 0; y < 3; y++) {
            for (int o = -1; o <= 1; o++) {
                double h = floor + 1.3D + y * 1.6D;
                Vec3 from = Vec3.func_72443_a(x + (side >= 2 ? o : 0), h, z + (side < 2 ? o : 0));
                MovingObjectPosition ray = ray(from, Vec3.func_72443_a(cx, h, cz));
                if (ray == null) continue;
                Block block = boss.field_70170_p.func_147439_a(ray.field_72311_b, ray.field_72312_c, ray.field_72309_d);
                // The first window material or door hit wins at once; otherwise the first built
                // block hit is kept as fallback cover.
                if (block.func_149688_o() == Material.field_151592_s || block instanceof BlockDoor) {
                    featureMode = 1; return outside(ray); }
                if (constructed(block) && cover == null) cover = outside(ray);
            }
        }
        // One time in three, a downward ray just inside the chosen wall looks for the top face
        // (side 1) of a built roof block.
        if (boss.func_70681_au().nextInt(3) == 0) {
            double rx = side == 0 ? minX + .3D : side == 1 ? maxX - .3D : x;
            double rz = side == 2 ? minZ + .3D : side == 3 ? maxZ - .3D : z;
            MovingObjectPosition top = ray(Vec3.func_72443_a(rx, roof + 2, rz), Vec3.func_72443_a(rx, floor + 1, rz));
            if (top != null && top.field_72310_e == 1 && constructed(boss.field_70170_p.func_147439_a(top.field_72311_b,
                top.field_72312_c, top.field_72309_d))) { featureMode = 3; return outside(top); }
        }
        // Mode 2 is set even when cover is null, in which case gesture() does nothing.
        featureMode = 2;
        return cover;
    }

    private Vec3 outside(MovingObjectPosition ray) {
        int f = ray.field_72310_e; Vec3 v = ray.field_72307_f;
        // Moves the hit point 0.2 off the struck face using the standard side codes (1 up, 2 -z, 3
        // +z, 4 -x, 5 +x), so the point lies outside the block; a bottom hit (0) is not moved.
        return v.func_72441_c(f == 4 ? -.2D : f == 5 ? .2D : 0, f == 1 ? .2D : 0, f == 2 ? -.2D : f == 3 ? .2D : 0); }

    boolean gesture(int clock) {
        if (!known(clock) || feature == null || clock < nextGesture || !boss.canReach(feature.field_72450_a,
            feature.field_72448_b, feature.field_72449_c)) return false;
        boss.present(featureMode, feature);
        // The next gesture waits a random 140 to 399 ticks.
        nextGesture = clock + 140 + boss.func_70681_au().nextInt(260); return true;
    }

    Vec3 obstruction(double x, double y, double z) {
        // Priority order is a jump obstruction from navigation, then a block the reaching pose
        // hits, then the scan rays below.
        Vec3 jump = boss.navigation.obstruction();
        if (jump != null) return jump;
        MovingObjectPosition reaction = boss.pose(1).reachObstruction(x, y + .9D, z);
        if (reaction != null && useful(reaction.field_72311_b, reaction.field_72312_c, reaction.field_72309_d))
            return blockCenter(reaction);

        for (int n = 0; n < 4; n++) {
            // Four rays from the boss's position at heights offset from the target height in
            // 1.5-block steps, clamped to 1.1 to 12 above the feet, each reaching at most 9 blocks
            // toward the target.
            double h = MathHelper.func_151237_a(y - boss.field_70163_u + n * 1.5D, 1.1D, 12.0D);
            Vec3 f = Vec3.func_72443_a(boss.field_70165_t, boss.field_70163_u + h, boss.field_70161_v);
            double dx = x - boss.field_70165_t, dz = z - boss.field_70161_v;
            // The floor of 1 avoids dividing by zero; a closer target just gets a ray of its own
            // length.
            double len = Math.max(1, Math.sqrt(dx * dx + dz * dz));
            MovingObjectPosition ray = ray(f, f.func_72441_c(dx / len * Math.min(9, len), 0, dz / len * Math.min(9, len)));
            if (ray != null && useful(ray.field_72311_b, ray.field_72312_c, ray.field_72309_d)
                && boss.canReach(ray.field_72311_b + .5D, ray.field_72312_c + .5D, ray.field_72309_d + .5D))
                return blockCenter(ray);
        }
        return null;
    }

    private Vec3 blockCenter(MovingObjectPosition p) {
        return Vec3.func_72443_a(p.field_72311_b + .5D, p.field_72312_c + .5D, p.field_72309_d + .5D);
    }

    /**
     * Packs x and z into 26 bits each and y into 12 bits; e.g. key(1, 2, 3) is (1 << 38) | (3 <<
     * 12) | 2.
     */
    private static long key(int x, int y, int z) { return ((long) (x & 0x3ffffff) << 38)
        | ((long) (z & 0x3ffffff) << 12) | (y & 0xfff); }

    private boolean useful(int x, int y, int z) {
        // Refuses positions outside y 1..254, unloaded positions and air.
        if (y < 1 || y > 254 || !boss.field_70170_p.func_72899_e(x, y, z)) return false;
        Block b = boss.field_70170_p.func_147439_a(x, y, z);
        if (b == Blocks.field_150350_a) return false;
        // lastBlock is recorded before the denial checks, so it names refused blocks too.
        lastBlock = Block.field_149771_c.func_148750_c(b) + " at " + x + "," + y + "," + z;
        Denial denial = denied.get(key(x, y, z));
        // A denial applies only while unexpired and only to the same block and metadata, so a
        // changed block is tried again.
        if (denial != null && denial.until > boss.field_70173_aa && denial.block == b
            && denial.meta == boss.field_70170_p.func_72805_g(x, y, z)) {
            rejection = denial.reason; return false; }
        // A refusal from the camp rules is stored as a denial so the same block is skipped for the
        // next 200 ticks.
        String adapterDenial = WretchCamps.contactRejection(boss, x, y, z);
        if (adapterDenial != null) {
            rejected(x, y, z, adapterDenial);
            return false;
        }
        return true;
    }
    private boolean vegetation(int x, int y, int z) {
        if (y < 1 || y > 254 || !boss.field_70170_p.func_72899_e(x, y, z)) return false;
        Block b = boss.field_70170_p.func_147439_a(x, y, z);
        // Vegetation means wood, leaves, or either of two further materials.
        return b.isWood(boss.field_70170_p, x, y, z) || b.isLeaves(boss.field_70170_p, x, y, z)
            || b.func_149688_o() == Material.field_151585_k || b.func_149688_o() == Material.field_151582_l;
    }
    boolean stompable(int x, int y, int z) { return boss.brain.vegetationIntent()
        && y + 1 <= boss.field_70163_u + 10 && vegetation(x, y, z) && useful(x, y, z); }
    boolean tryStomp(AxisAlignedBB[] path) {
        // Only in state 0, on the ground, not vaulting, and while the brain wants vegetation
        // cleared.
        if (boss.state() != 0 || !boss.field_70122_E || boss.navigation.vaulting()
            || !boss.brain.vegetationIntent()) return false;
        int attempts = 0; Set<Long> tried = new HashSet<Long>();
        for (int[] c : movementBlocks(path)) {
            // Candidates come nearest first and must be within 3.8 blocks horizontally; each
            // column is tried once because key() gets y 0.
            int x = c[0], top = c[1], z = c[2]; if (!stompable(x, top, z)
                || Math.hypot(x + .5D - boss.field_70165_t, z + .5D - boss.field_70161_v) > 3.8D
                || !tried.add(key(x, 0, z))) continue;
            // At most eight columns are examined per call.
            if (++attempts > 8) break;
            // Climbs to the top of a stacked vegetation column, still within the 10-block limit.
            int y = top; while (y + 1 < boss.field_70163_u + 10 && vegetation(x, y + 1, z)) y++;
            if (!stompable(x, y, z)) continue;
            Vec3 p = Vec3.func_72443_a(x + .5D, y + 1.3D, z + .5D);
            // Uses whichever foot point is closer to the target; a tie picks foot 0.
            int foot = WretchPose.point(boss, 2, 2, 1).func_72436_e(p)
                <= WretchPose.point(boss, 3, 2, 1).func_72436_e(p) ? 0 : 1; 
            Vec3 from = WretchPose.point(boss, foot + 2, 2, 1);
            // The foot rises to 1.6 above the target, then moves across to above it; the two
            // segments become boxes of radius 0.38 and 0.65.
            Vec3 arc = Vec3.func_72443_a(from.field_72450_a, p.field_72448_b + 1.6D, from.field_72449_c);
            Vec3 pass = Vec3.func_72443_a(p.field_72450_a, p.field_72448_b + 1.6D, p.field_72449_c);
            AxisAlignedBB ascent = GardenerPose.bounds(from.func_72441_c(0, .45D, 0), arc, .38D);
            AxisAlignedBB descent = GardenerPose.bounds(arc, pass, .65D);
            // Both travel boxes must lie in loaded terrain before a limb moves.
            if (!GardenerNests.loaded(boss.field_70170_p, ascent)
                || !GardenerNests.loaded(boss.field_70170_p, descent)) continue;
            // Every block the foot sweeps through must be removable leaves.
            if (!leafSwing(ascent) || !leafSwing(descent)) continue;
            // Starts the stomp; stompSound is cleared so the first broken block plays the impact
            // once.
            boss.stomp(p, foot); stompSound = false;
            stompBlock = Vec3.func_72443_a(x, y, z);
            return true;
        }
        return false;
    }

    void finishStomp() {
        // A stomp that broke nothing refuses its column's top block for 200 ticks.
        if (removed == 0 && stompBlock != null) rejected((int) stompBlock.field_72450_a,
            (int) stompBlock.field_72448_b, (int) stompBlock.field_72449_c, "stomp made no removable foot contact");
        stompBlock = null;
    }

    private boolean leafSwing(AxisAlignedBB box) {
        int n = 0;
        AxisAlignedBB[] swing = { box };
        for (int x = MathHelper.func_76128_c(box.field_72340_a);x <= MathHelper.func_76128_c(box.field_72336_d); x++)
        for (int y = MathHelper.func_76128_c(box.field_72338_b);y <= MathHelper.func_76128_c(box.field_72337_e); y++)
        for (int z = MathHelper.func_76128_c(box.field_72339_c);z <= MathHelper.func_76128_c(box.field_72334_f); z++) {
            // More than 256 cells or any unloaded cell fails the whole swing.
            if (++n > 256 || !boss.field_70170_p.func_72899_e(x, y, z)) return false;
            // Cells whose collision boxes miss the swing box, including empty ones, are ignored.
            if (!intersects(x, y, z, swing)) continue;
            Block b = boss.field_70170_p.func_147439_a(x, y, z);
            if (!b.isLeaves(boss.field_70170_p, x, y, z) || !stompable(x, y, z)) return false;
        }
        return true;
    }
    /**
     * Called during a stomp; contactFoot switches contacts() to the foot test, and finally clears
     * it even if the scan throws.
     */
    boolean stomp(int foot, boolean descending) { tickBudget();
        contactFoot = foot; AxisAlignedBB box = boss.pose(1).bounds(46 + foot); int n=0;
        try {
            for (int x = MathHelper.func_76128_c(box.field_72340_a);x <= MathHelper.func_76128_c(box.field_72336_d); x++)
            for (int y = MathHelper.func_76128_c(box.field_72338_b);y <= MathHelper.func_76128_c(box.field_72337_e); y++)
            for (int z = MathHelper.func_76128_c(box.field_72339_c);z <= MathHelper.func_76128_c(box.field_72334_f)
                && ++n <= 48 && changedThisTick < GeminiConfig.wretchBlocksPerTick
                && removed < GeminiConfig.wretchBlocksPerStrike; z++) {
                // On the way up only leaves are broken; when descending any vegetation is. Each
                // block still needs foot contact, an unrefused position, a first visit and a
                // successful break.
                if ((descending || boss.field_70170_p.func_147439_a(x, y, z).isLeaves(boss.field_70170_p, x, y, z))
                    && vegetation(x, y, z) && contacts(x, y, z) && useful(x, y, z)
                    && examined.add(key(x, y, z)) && WretchCamps.breakContact(boss, x, y, z)) {
                    removed++; changedThisTick++;
                    if (!stompSound) { stompSound = true; boss.field_70170_p.func_72908_a(
                        (box.field_72340_a + box.field_72336_d) * .5D, box.field_72338_b,
                        (box.field_72339_c + box.field_72334_f) * .5D, "hbm:entity.wretch.impact", 3, .9F); }
                }
            }
            box = box.func_72331_e(.001D, .001D, .001D);
            // The bottom of the foot box is raised to just above the boss's own bottom so the
            // ground it stands on is not counted.
            box.field_72338_b = Math.max(box.field_72338_b, boss.field_70121_D.field_72338_b + .001D);
            // True when the foot's box, after that trim, has no height or meets no collision
            // boxes, i.e. the foot's path is clear.
            return box.field_72338_b >= box.field_72337_e
                || boss.field_70170_p.func_147461_a(box).isEmpty();
        } finally { contactFoot = -1; }
    }

    String lastObstruction() { return lastBlock; }
    String lastRejection() { return rejection; }

    void rejected(int x, int y, int z, String reason) {
        // The reason is always recorded, but unloaded positions get no denial.
        rejection = reason; if (!boss.field_70170_p.func_72899_e(x, y, z)) return;
        Denial d = new Denial(); d.block = boss.field_70170_p.func_147439_a(x, y, z);
        lastBlock = Block.field_149771_c.func_148750_c(d.block) + " at " + x + "," + y + "," + z;
        d.reason = reason; d.meta = boss.field_70170_p.func_72805_g(x, y, z);
        d.until = boss.field_70173_aa + 200;
        if (denied.size() >= 128) denied.clear(); denied.put(key(x, y, z), d);
    }

    void beginBreach(Vec3 target) {
        breachPoint = target;
        // A corridor is built only when the brain is escalating; while it exists, contacts()
        // limits arm hits to it.
        breachCorridor = boss.brain.escalating() ? boss.navigation.corridor(
            target.field_72450_a - boss.field_70165_t, target.field_72449_c - boss.field_70161_v) : null;
    }

    void finishBreach() {
        if (removed == 0 && breachPoint != null) {
            int x = MathHelper.func_76128_c(breachPoint.field_72450_a), y =
                MathHelper.func_76128_c(breachPoint.field_72448_b),
                z = MathHelper.func_76128_c(breachPoint.field_72449_c);
            Denial d = denied.get(key(x, y, z));
            // An active denial is left alone so its earlier reason is kept.
            if (d == null || d.until <= boss.field_70173_aa)
                rejected(x, y, z, "strike made no removable limb contact");
        }
        breachPoint = null; breachCorridor = null;
    }

    private boolean intersects(int x, int y, int z, AxisAlignedBB[] union) {
        if (!boss.field_70170_p.func_72899_e(x, y, z)) return false;
        Block b = boss.field_70170_p.func_147439_a(x, y, z);
        ArrayList<AxisAlignedBB> boxes = new ArrayList<AxisAlignedBB>(4);
        for (AxisAlignedBB p : union) {
            // Asks the block for its collision boxes against each box in turn; any result means
            // the block blocks that box.
            b.func_149743_a(boss.field_70170_p, x, y, z, p, boxes, boss);
            if (!boxes.isEmpty()) return true;
        }
        return false;
    }

    private ArrayList<int[]> movementBlocks(AxisAlignedBB[] union) {
        ArrayList<int[]> result = new ArrayList<int[]>();
        Set<Long> seen = new HashSet<Long>(); int n = 0;
        for (AxisAlignedBB p : union) {
            // An unloaded box, widened by one block sideways, ends the scan with whatever was
            // already collected.
            if (!GardenerNests.loaded(boss.field_70170_p, p.func_72314_b(1, 0, 1))) return result;
            for (int x = MathHelper.func_76128_c(p.field_72340_a);x <= MathHelper.func_76128_c(p.field_72336_d); x++)
            for (int z = MathHelper.func_76128_c(p.field_72339_c);z <= MathHelper.func_76128_c(p.field_72334_f); z++)
            for (int y = Math.max(1, MathHelper.func_76128_c(p.field_72338_b) - 1); y <= Math.min(254,
                MathHelper.func_76128_c(p.field_72337_e)); y++) {
                // Stops after 1024 cells, returning a partial list.
                if (++n > 1024) return result;
                if (seen.add(key(x, y, z)) && intersects(x, y, z, union)) {
                    Block b = boss.field_70170_p.func_147439_a(x, y, z);
                    // Blocks whose top is at or below the boss's feet are kept only if they are
                    // leaves, so the floor underfoot is not chosen.
                    if ((!(y + 1 <= boss.field_70163_u + .001D) || b.isLeaves(boss.field_70170_p, x, y, z))
                        && useful(x, y, z)) result.add(new int[] { x, y, z });
                }
            }
        }
        Collections.sort(result, new Comparator<int[]>() {
            public int compare(int[] a, int[] b) { return Double.compare(priority(a), priority(b)); }
            // Order is horizontal distance squared plus 0.02 per block above the feet. Example: dx
            // 2, dz 0, 3 blocks up gives 4.06.
            private double priority(int[] c) { double dx = c[0] + .5D - boss.field_70165_t,
                dz = c[2] + .5D - boss.field_70161_v; return dx * dx + dz * dz
                + Math.max(0, c[1] - boss.field_70163_u) * .02D; }
        });
        return result;
    }

    Vec3 movementObstruction(AxisAlignedBB[] union) {
        // Returns the first block in sort order the boss can reach, as a block centre.
        for (int[] c : movementBlocks(union)) { Vec3 p = Vec3.func_72443_a(c[0] + .5D, c[1] + .5D, c[2] + .5D);
            if (boss.canReach(p.field_72450_a, p.field_72448_b, p.field_72449_c)) {
                lastBlock = Block.field_149771_c.func_148750_c(boss.field_70170_p.func_147439_a(c[0], c[1], c[2]))
                    + " at " + c[0] + "," + c[1] + "," + c[2]; return p; } }
        return null;
    }

    private void tickBudget() { if (changeTick != boss.field_70173_aa) { changeTick = boss.field_70173_aa;
        changedThisTick = 0; } }
    /**
     * Traces only when the whole line is loaded; the trace starts from a new vector copied from a,
     * ignores liquids and skips blocks without bounding boxes.
     */
    private MovingObjectPosition ray(Vec3 a, Vec3 b) { return WretchBrain.lineLoaded(boss.field_70170_p, a, b)
        ? boss.field_70170_p.func_147447_a(Vec3.func_72443_a(a.field_72450_a, a.field_72448_b,
        a.field_72449_c), b, false, true, false) : null; }

    void resetStrike() { examined.clear(); removed = 0; swept[0] = swept[1] = false;
        contactArm = contactFoot = -1;
        // The breach target and corridor survive only while the boss is in state 8.
        if (boss.state() != 8) { breachPoint = null; breachCorridor = null; } }
    /**
     * Needs destructive intent and an unspent per-strike budget.
     */
    void strike(int arm) { if (removed >= GeminiConfig.wretchBlocksPerStrike
        || !boss.brain.destructiveIntent()) return; tickBudget();
        Vec3 hand = WretchPose.point(boss, arm, 2, 1); Vec3 tip = boss.pose(1).fingerTip(arm);
        // Tests blocks around the segment from the hand to the fingertip, with a 0.65 margin and
        // the same 48-cell and per-tick limits plus 256 examined blocks.
        AxisAlignedBB box = GardenerPose.bounds(hand, tip, .65D); int n = 0; contactArm = arm;
        for (int x = MathHelper.func_76128_c(box.field_72340_a);x <= MathHelper.func_76128_c(box.field_72336_d); x++)
        for (int y = MathHelper.func_76128_c(box.field_72338_b);y <= MathHelper.func_76128_c(box.field_72337_e); y++)
        for (int z = MathHelper.func_76128_c(box.field_72339_c);z <= MathHelper.func_76128_c(box.field_72334_f)
            && ++n <= 48 && examined.size() < 256 && changedThisTick < GeminiConfig.wretchBlocksPerTick
            && removed < GeminiConfig.wretchBlocksPerStrike; z++) {
            long key = key(x, y, z);
            if (contacts(x, y, z) && examined.add(key) && useful(x, y, z)
                && WretchCamps.breakContact(boss, x, y, z)) { changedThisTick++; removed++; }
        }
        // The hand position is saved after the scan, so the swept test in this call still uses the
        // previous position.
        oldHand[arm].field_72450_a = hand.field_72450_a;
        oldHand[arm].field_72448_b = hand.field_72448_b;
        oldHand[arm].field_72449_c = hand.field_72449_c;
        swept[arm] = true; contactArm = -1; }

    boolean contacts(int x, int y, int z) {
        // Foot mode only accepts vegetation touched by the foot's bounds.
        if (contactFoot >= 0) return vegetation(x, y, z) && boss.pose(1).touches(46 + contactFoot,
            AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1));
        if (contactArm < 0) return false;
        // With a corridor, a block other than the breach point itself must intersect the corridor.
        if (breachCorridor != null && breachPoint != null && (x != MathHelper.func_76128_c(breachPoint.field_72450_a)
            || y != MathHelper.func_76128_c(breachPoint.field_72448_b)
            || z != MathHelper.func_76128_c(breachPoint.field_72449_c))
            && !intersects(x, y, z, breachCorridor)) return false;
        Vec3 hand = WretchPose.point(boss, contactArm, 2, 1) ; Vec3 tip = boss.pose(1).fingerTip(contactArm);
        AxisAlignedBB b = AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1);
        // Contact is a touch by the finger segment (0.35), the hand (0.65) or, after an earlier
        // strike by this arm, the path from its last saved hand position to the current one (0.5).
        return GardenerPose.touches(hand, tip, b, .35D) || GardenerPose.touches(hand, hand, b, .65D)
            || swept[contactArm] && GardenerPose.touches(oldHand[contactArm], hand, b, .5D);
    }

    /**
     * Nothing is saved once the memory has lapsed; the lifetime is stored as ticks remaining.
     */
    void write(net.minecraft.nbt.NBTTagCompound nbt, int clock) { if (!known(clock)) return;
        net.minecraft.nbt.NBTTagCompound c = new net.minecraft.nbt.NBTTagCompound();
        c.func_74780_a("MinX", minX); c.func_74780_a("MaxX", maxX); c.func_74780_a("MinZ", minZ);
        c.func_74780_a("MaxZ", maxZ); c.func_74780_a("Floor", floor); c.func_74780_a("Roof", roof);
        c.func_74768_a("Remaining", expires - clock); nbt.func_74782_a("Building", c); }
    void read(net.minecraft.nbt.NBTTagCompound nbt) { net.minecraft.nbt.NBTTagCompound c = nbt.func_74775_l("Building");
        minX = c.func_74769_h("MinX"); maxX = c.func_74769_h("MaxX"); minZ = c.func_74769_h("MinZ");
        maxZ = c.func_74769_h("MaxZ"); floor = c.func_74769_h("Floor"); roof = c.func_74769_h("Roof");
        // Only a plausible saved building restores its remaining lifetime.
        if (!Double.isFinite(minX + maxX + minZ + maxZ + floor + roof) || maxX - minX < 2 || maxX - minX > 24
            || maxZ - minZ < 2 || maxZ - minZ > 24 || floor < 0 || roof <= floor || roof >= 256) return;
        // The saved remaining time is clamped to 0..2400.
        expires = net.minecraft.util.MathHelper.func_76125_a(c.func_74762_e("Remaining"), 0, 2400); }
}
