/*
 * Eats terrain around the boss on the server, within per-tick limits on checks, removals and
 * wall-clock time. Each tick recomputes a horizontal reach and a vertical band, then lays square
 * sections inside that reach into a round-robin queue. Each section is scanned column by column
 * from the top down, while queued spherical impacts are carved one cube cell at a time on every
 * fourth work step. Every removal goes through consume, which applies the block and config
 * filters, wraps the world change in the static suppression counter, adds mass to the boss and
 * samples the block into a debris buffer that is sent to nearby clients every 5 ticks. Only
 * pending impacts are saved; sections are rebuilt from the boss position.
 */
package com.selnera.entity.mob.witherstorm;

import com.selnera.config.WitherStormConfig;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.WitherStormDebrisPacket;

import cpw.mods.fml.common.network.NetworkRegistry;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Chunk-section scanner and bounded terrain consumer.
 */
public final class WitherStormTerrain {

    /** Debris payload size; five ints per removed block. */
    private static final int DEBRIS_MAX = 400;
    private final EntityWitherStorm boss;
    private final ArrayDeque<FeedingSection> feeding = new ArrayDeque<>();
    /**
     * Each entry is {x, y, z, radius, next cube index, fire flag}; at most 8 are queued, and
     * processImpact advances the index in place.
     */
    private final ArrayDeque<int[]> impacts = new ArrayDeque<>();
    /**
     * Integer.MIN_VALUE marks the grid as unbuilt so the next updateSections rebuilds it; gridX
     * and gridZ hold the boss block position from the last rebuild.
     */
    private int gridX = Integer.MIN_VALUE, gridZ;
    private int gridRadius, radius, sectionSide;
    private int lowerY, upperY;
    /**
     * Counts filled five-int records in debris since the last flush; the 400-int buffer holds at
     * most 80 records.
     */
    private int debrisCount;
    /**
     * tickDebrisStart is debrisCount when this tick began, so this tick's samples land after
     * earlier ticks'; removedThisTick counts every removal and is checked against the tick's
     * removal limit.
     */
    private int emittedThisTick, tickDebrisStart, removedThisTick;
    private final int[] debris = new int[DEBRIS_MAX];

    private static final class FeedingSection {
        /**
         * tops keeps, per column, the y a previous pass stopped at, or -1 when unknown; column
         * runs over side*side columns, y is the next block to test (-1 between columns) and
         * sliceBottom is the lowest y this visit may reach once something was removed.
         */
        final int x, z, side, tops[];
        int column, y = -1, sliceBottom = -1, refreshTick, readyTick, removed;
        FeedingSection(int x, int z, int side) { this.x = x; this.z = z; this.side = side; tops = new int[side*side]; Arrays.fill(tops, -1); }
        /**
         * & binds before ^, so x fills the high 32 bits and masked z the low 32 without overlap;
         * updateSections builds the same key inline.
         */
        long key() { return (long) x << 32 ^ z & 0xffffffffL; }
    }

    public WitherStormTerrain(EntityWitherStorm boss) { this.boss = boss; }

    /**
     * Shared by every storm instance: beginSuppression overwrites the world even when nested, and
     * the world is cleared only when each begin has had its matching endSuppression.
     */
    private static World suppressionWorld;
    private static int suppressionDepth;

    /**
     * Nested suppression counter, active while the storm itself removes blocks.
     */
    public static void beginSuppression(World world) {
        suppressionWorld = world;
        suppressionDepth++;
    }

    public static void endSuppression() {
        if (--suppressionDepth == 0) suppressionWorld = null;
    }

    public static boolean suppressing(World world) {
        // True only for the world passed last to beginSuppression, only on its server side, and
        // only while a begin is still unmatched.
        return suppressionDepth > 0 && suppressionWorld == world && !world.field_72995_K;
    }

    public void impact(double x, double y, double z, float strength) { impact(x, y, z, strength, false); }

    public void impact(double x, double y, double z, float strength, boolean fire) {
        // Ignores non-positive strength and a full queue of 8; the radius is strength rounded up
        // and clamped to 1..12, so strength 3.2 gives radius 4, a 9x9x9 cube scan.
        if (impacts.size() < 8 && strength > 0.0F)
            impacts.add(new int[] { MathHelper.func_76128_c(x), MathHelper.func_76128_c(y), MathHelper.func_76128_c(z),
                    Math.min(12, Math.max(1, MathHelper.func_76123_f(strength))), 0, fire ? 1 : 0 });
    }

    public void tick() {
        // Terrain is changed only on the server.
        if (boss.field_70170_p.field_72995_K) return;
        removedThisTick = 0;
        emittedThisTick = 0;
        tickDebrisStart = debrisCount;
        World world = boss.field_70170_p;
        // With terrain off, the mobGriefing rule false or no per-tick block allowance, all pending
        // work is dropped and the grid is marked unbuilt, so it is rebuilt from scratch once
        // re-enabled.
        if (!WitherStormConfig.terrain || !world.func_82736_K().func_82766_b("mobGriefing") || WitherStormConfig.blocksPerTick <= 0) {
            impacts.clear();
            feeding.clear();
            gridX = Integer.MIN_VALUE;
        } else {
            WitherStormStage stage = boss.getStage();
            // Wall-clock budget: terrainMicros converted to nanoseconds.
            long deadline = System.nanoTime() + WitherStormConfig.terrainMicros * 1000L;
            updateReach(stage);
            updateSections(stage);
            // Once every 20 ticks, while fewer than 4 impacts wait, the head checked first rotates
            // with tick/20; only the first active beam with a loaded target queues an impact sized
            // by the stage's section radius.
            if (boss.field_70173_aa % 20 == 0 && impacts.size() < 4) {
                for (int h = 0; h < 3; h++) {
                    int head = (h + boss.field_70173_aa / 20) % 3;
                    if (!boss.beamActive(head)) continue;
                    Entity target = world.func_73045_a(boss.headTarget(head));
                    if (target != null) {
                        impact(target.field_70165_t, target.field_70163_u, target.field_70161_v,
                                stage.sectionRadius());
                        break;
                    }
                }
            }
            int waitingSections = 0;
            // Removals stop at the smaller of the config allowance and the stage budget; the check
            // count, the removal limit and the deadline can each end the loop.
            int removalLimit = Math.min(WitherStormConfig.blocksPerTick, stage.consumptionBudget());
            for (int work = 0; work < WitherStormConfig.terrainChecksPerTick
                    && removedThisTick < removalLimit && System.nanoTime() < deadline; work++) {
                // Steps 0, 4, 8 and so on go to a pending impact; the loop ends as soon as no
                // section is queued.
                if (!impacts.isEmpty() && (work & 3) == 0) { processImpact(); continue; }
                FeedingSection feedingSection = feeding.peek();
                if (feedingSection == null) break;
                // A section that is not yet ready moves to the back so the next one gets the step.
                if (feedingSection.readyTick > boss.field_70173_aa) {
                    feeding.add(feeding.remove());
                    // Every section is waiting and no impact is pending
                    if (++waitingSections >= feeding.size() && impacts.isEmpty()) break;
                    continue;
                }
                // A ready section resets the run of consecutive waiting sections.
                waitingSections = 0;
                // processFeeding advances one block per call and returns true only after the last
                // column, so a section stays at the head of the queue until its full pass ends.
                if (processFeeding(feedingSection)) {
                    feeding.add(feeding.remove());
                    // A pass that removed nothing waits 20 ticks before rescanning
                    feedingSection.readyTick = boss.field_70173_aa + (feedingSection.removed == 0 ? 20 : 1);
                    feedingSection.removed = 0;
                }
            }
        }
        // Every 5 ticks, buffered debris goes to clients within 128 blocks in the boss's
        // dimension, and the buffer restarts at 0.
        if (boss.field_70173_aa % 5 == 0 && debrisCount > 0) {
            PacketDispatcher.wrapper.sendToAllAround(
                    new WitherStormDebrisPacket(boss.func_145782_y(), debris, debrisCount),
                    new NetworkRegistry.TargetPoint(world.field_73011_w.field_76574_g, boss.field_70165_t,
                            boss.field_70163_u, boss.field_70161_v, 128.0));
            debrisCount = 0;
        }
    }

    /**
     * Reach is the larger of a stage-based body extent and, for each live part slot (heads 0-2,
     * intact tentacles 3-12), its horizontal distance from the boss plus the stage's section
     * radius; stage B with width 20 and armScale 1 gives a body extent of max(15, 12) = 15.
     */
    private void updateReach(WitherStormStage stage) {
        double scale = boss.getStormScale(), extent;
        switch (stage) {
            case A -> extent = 3.0 * scale;
            case A_TRANSFORMED -> extent = 6.0 * scale;
            case B -> extent = Math.max(boss.field_70130_N * 0.75, 12.0 * boss.armScale());
            case C_SMALL -> extent = Math.max(boss.field_70130_N * 0.75, 20.0 * boss.armScale());
            case C_BIG -> extent = Math.max(boss.field_70130_N * 0.75, 30.0 * boss.armScale());
            case D -> extent = Math.max(boss.field_70130_N * 0.75, 42.0 * boss.armScale());
            default -> extent = Math.max(boss.field_70130_N * 0.75, 20.0 * scale);
        }
        for (int slot = 0; slot < 13; slot++) {
            if (!boss.isPartActive(slot)) continue;
            EntityWitherStormPart part = slot < 3 ? boss.headPart(slot) : boss.tentaclePart(slot);
            if (part == null || part.field_70128_L) continue;
            if (slot >= 3 && !part.tentacle.intact()) continue;
            Vec3 point = boss.partPosition(slot);
            double dx = point.field_72450_a - boss.field_70165_t;
            double dz = point.field_72449_c - boss.field_70161_v;
            extent = Math.max(extent, Math.sqrt(dx * dx + dz * dz) + stage.sectionRadius());
        }
        radius = Math.min(WitherStormConfig.maxRadius, MathHelper.func_76143_f(extent));
        // The band reaches terrainClearance plus 2*radius below the boss and radius above its top,
        // clamped to y 1..254; at y 100 with no clearance and radius 10, lowerY is 80.
        lowerY = Math.max(1, MathHelper.func_76128_c(boss.field_70163_u - boss.terrainClearance() - radius * 2.0));
        upperY = Math.min(254, MathHelper.func_76143_f(boss.field_70163_u + boss.field_70131_O + radius));
    }

    private void updateSections(WitherStormStage stage) {
        int side = stage.sectionRadius() * 2 + 1;
        int bx = MathHelper.func_76128_c(boss.field_70165_t), bz = MathHelper.func_76128_c(boss.field_70161_v);
        // Nothing is rebuilt unless the block position, section side or radius changed.
        if (sectionSide == side && gridX == bx && gridZ == bz && gridRadius == radius) return;
        // Sections of another side have wrongly sized tops arrays, so a side change drops them
        // all.
        if (sectionSide != side) feeding.clear();
        sectionSide = side;
        gridX = bx;
        gridZ = bz;
        gridRadius = radius;
        Set<Long> present = new HashSet<>();
        // Out-of-range sections are dropped; the rest keep their scan progress and their keys are
        // recorded so they are not added twice.
        for (Iterator<FeedingSection> it = feeding.iterator(); it.hasNext();) {
            FeedingSection section = it.next();
            if (!sectionInRange(section.x, section.z, side)) it.remove();
            else present.add(section.key());
        }
        // Sections align to multiples of side, and floorDiv keeps negative coordinates in the
        // right cell: x -1 with side 5 lies in cell -1, starting at -5.
        int cx = Math.floorDiv(bx, side), cz = Math.floorDiv(bz, side);
        // New sections are appended ring by ring outward from the boss's cell, so nearer ones are
        // queued first; radius 20 with side 5 walks rings 0..6.
        int rings = radius / side + 2;
        for (int ring = 0; ring <= rings; ring++) {
            for (int dz = -ring; dz <= ring; dz++) {
                for (int dx = -ring; dx <= ring; dx++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    int x = (cx + dx) * side, z = (cz + dz) * side;
                    long key = (long) x << 32 ^ z & 0xffffffffL;
                    if (sectionInRange(x, z, side) && present.add(key)) feeding.add(new FeedingSection(x, z, side));
                }
            }
        }
    }

    private boolean sectionInRange(int x, int z, int side) {
        // Per-axis distance from the boss to the nearest edge of the square x..x+side, 0 when
        // inside, compared squared with radius.
        double dx = Math.max(0.0, Math.max(x - boss.field_70165_t, boss.field_70165_t - (x + side)));
        double dz = Math.max(0.0, Math.max(z - boss.field_70161_v, boss.field_70161_v - (z + side)));
        return dx * dx + dz * dz <= radius * radius;
    }

    /**
     * Handles one step of the current column: choosing the starting y, skipping a whole empty
     * 16-block storage section, or testing and lowering one block.
     */
    private boolean processFeeding(FeedingSection section) {
        // At the start of a pass, and at most once every 100 ticks, remembered tops are forgotten
        // so columns rescan from the chunk top.
        if (section.column == 0 && section.y < 0 && boss.field_70173_aa >= section.refreshTick) {
            Arrays.fill(section.tops, -1);
            section.refreshTick = boss.field_70173_aa + 100;
        }
        // Columns run along x first: column 7 with side 5 is x+2, z+1.
        int x = section.x + section.column % section.side, z = section.z + section.column / section.side;
        double dx = x + 0.5 - boss.field_70165_t, dz = z + 0.5 - boss.field_70161_v;
        // Columns outside the circle or in unloaded areas are skipped, and their top is reset to
        // unknown.
        if (dx * dx + dz * dz > radius * radius || !WitherStormMath.areaLoaded(boss.field_70170_p, x, z, 1.0))
            return nextColumn(section, -1);

        Chunk chunk = boss.field_70170_p.func_72863_F().func_73154_d(x >> 4, z >> 4);
        // The floor is lowerY, but at least side blocks below the column's height-map value, and
        // never below 1.
        int bottom = Math.max(1, Math.min(lowerY, chunk.func_76611_b(x & 15, z & 15) - section.side));
        if (section.y < 0) {
            // An unknown top starts at the top of the highest filled storage section, capped by
            // upperY.
            int top = section.tops[section.column] < 0 ? chunk.func_76625_h() + 15 : section.tops[section.column];
            section.y = Math.min(upperY, top);
            section.sliceBottom = -1;
        }
        if (section.y < bottom) return nextColumn(section, section.y);

        ExtendedBlockStorage storage = chunk.func_76587_i()[section.y >> 4];
        // A missing or empty section is skipped whole by jumping to the block below its base, so y
        // 70 goes to 63.
        if (storage == null || storage.func_76663_a()) { section.y = (section.y & ~15) - 1; }
        else {
            int y = section.y--;
            if (consume(x, y, z, false)) {
                section.removed++;
                // The first removal in a visit fixes a slice side blocks tall: with side 5 and a
                // hit at y 70, the visit stops below 66, and nextColumn stores 65 as the place the
                // next pass resumes.
                if (section.sliceBottom < 0) section.sliceBottom = Math.max(bottom, y - section.side + 1);
            }
        }

        if (section.y < bottom || section.sliceBottom >= 0 && section.y < section.sliceBottom)
            return nextColumn(section, section.y);
        return false;
    }

    private boolean nextColumn(FeedingSection section, int top) {
        // Stores where the column's next pass starts, or -1 to start from the chunk top.
        section.tops[section.column] = top;
        section.sliceBottom = -1;
        section.y = -1;
        // Advancing past the last column wraps to 0 and reports a finished pass.
        if (++section.column < section.tops.length) return false;
        section.column = 0;
        return true;
    }

    /**
     * Carves one cell per call: the index walks the (2r+1)^3 cube with x fastest, then y, then z,
     * and only cells inside the sphere of radius r are consumed; r 1 gives 27 cells, 7 of them
     * inside.
     */
    private void processImpact() {
        int[] impact = impacts.peek();
        int r = impact[3], side = 2 * r + 1;
        int index = impact[4]++;
        int x = index % side - r, y = index / side % side - r, z = index / (side * side) - r;
        if (x * x + y * y + z * z <= r * r)
            consume(impact[0] + x, impact[1] + y, impact[2] + z, impact.length > 5 && impact[5] != 0);
        if (impact[4] >= side * side * side) impacts.remove();
    }

    /**
     * Removes one block only if every filter allows it, and reports whether it did; callers count
     * true results toward section and tick progress.
     */
    private boolean consume(int x, int y, int z, boolean fire) {
        World world = boss.field_70170_p;
        if (y < 1 || y > 254 || !WitherStormMath.areaLoaded(world, x, z, 1.0)) return false;
        Block block = world.func_147439_a(x, y, z);
        // Skips a fixed set of blocks, liquids and blocks with negative hardness, whatever the
        // config says.
        if (block == Blocks.field_150350_a || block == Blocks.field_150480_ab
                || block == Blocks.field_150357_h || block == Blocks.field_150483_bI
                || block == Blocks.field_150384_bq || block == Blocks.field_150378_br || block == Blocks.field_150427_aO
                || block.func_149688_o().func_76224_d() || block.func_149712_f(world, x, y, z) < 0.0F) return false;
        // Unless protectedBlocks is set, blacklisted registry names and blocks that refuse this
        // entity are kept.
        if (!WitherStormConfig.protectedBlocks && (WitherStormConfig.blacklist
                .contains(Block.field_149771_c.func_148750_c(block)) || !block.canEntityDestroy(world, x, y, z, boss)))
            return false;
        int meta = world.func_72805_g(x, y, z);
        if (!WitherStormConfig.tileEntities
                && (block.hasTileEntity(meta) || world.func_147438_o(x, y, z) != null)) return false;
        // Inventories are emptied first so their contents do not drop
        beginSuppression(world);
        boolean removed;
        // The finally block keeps the suppression depth balanced even if removal throws.
        try {
            if (world.func_147438_o(x, y, z) instanceof IInventory inv) {
                for (int i = 0; i < inv.func_70302_i_(); i++) inv.func_70299_a(i, null);
            }
            removed = world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2);
        } finally {
            endSuppression();
        }
        if (!removed) return false;
        removedThisTick++;
        // Each removed block adds 3 mass to the boss.
        boss.addMass(3);
        // With fire, a removed block becomes fire 1 time in 8, only where fire can stand and a
        // neighbor is both flammable and consumable.
        if (fire && world.field_73012_v.nextInt(8) == 0 && Blocks.field_150480_ab.func_149742_c(world, x, y, z)
                && flammableNeighbor(x, y, z))
            world.func_147465_d(x, y, z, Blocks.field_150480_ab, 0, 2);
        // The cap also keeps records inside the 80-record buffer: with 70 records already
        // buffered, at most 10 more fit.
        int cap = Math.min(WitherStormConfig.debrisPerTick, DEBRIS_MAX / 5 - tickDebrisStart);
        if (cap > 0) {
            emittedThisTick++;
            // Once the per-tick cap is full, later blocks randomly replace earlier samples
            int sample = emittedThisTick <= cap ? debrisCount++ - tickDebrisStart : world.field_73012_v.nextInt(emittedThisTick);
            // Each removal this tick gets an equal chance to be kept: with cap 10, the 11th
            // removal draws 0..10 and overwrites slot k only when it draws k below 10.
            if (sample < cap) {
                // Each record is x, y, z, block id and metadata.
                int i = (tickDebrisStart + sample) * 5;
                debris[i] = x;
                debris[i + 1] = y;
                debris[i + 2] = z;
                debris[i + 3] = Block.func_149682_b(block);
                debris[i + 4] = meta;
            }
        }
        return true;
    }

    /**
     * Applies the same protection and tile-entity filters as consume to each of the six neighbors
     * before asking whether the facing side can burn.
     */
    private boolean flammableNeighbor(int x, int y, int z) {
        for (ForgeDirection face : ForgeDirection.VALID_DIRECTIONS) {
            int nx = x + face.offsetX, ny = y + face.offsetY, nz = z + face.offsetZ;
            Block b = boss.field_70170_p.func_147439_a(nx, ny, nz);
            if (!(WitherStormConfig.protectedBlocks || !WitherStormConfig.blacklist
                    .contains(Block.field_149771_c.func_148750_c(b))
                    && b.canEntityDestroy(boss.field_70170_p, nx, ny, nz, boss))) continue;
            if (!WitherStormConfig.tileEntities && boss.field_70170_p.func_147438_o(nx, ny, nz) != null) continue;
            if (b.isFlammable(boss.field_70170_p, nx, ny, nz, face.getOpposite())) return true;
        }
        return false;
    }

    /**
     * Only impacts are saved, each as its raw int array, including scan progress.
     */
    public void write(NBTTagCompound nbt) {
        NBTTagList list = new NBTTagList();
        for (int[] impact : impacts) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74783_a("Impact", impact);
            list.func_74742_a(tag);
        }
        nbt.func_74782_a("Impacts", list);
    }

    public void read(NBTTagCompound nbt) {
        // Feeding sections are rebuilt from the current position on the next tick
        feeding.clear();
        gridX = Integer.MIN_VALUE;
        impacts.clear();
        NBTTagList list = nbt.func_150295_c("Impacts", 10);
        // At most 8 impacts are read back, matching the live queue limit.
        for (int i = 0; i < Math.min(8, list.func_74745_c()); i++) {
            int[] impact = list.func_150305_b(i).func_74759_k("Impact");
            if (validSection(impact) != null) impacts.add(impact);
        }
    }

    /**
     * Returns null for arrays that are not 5 or 6 long, or whose radius lies outside 1..12 or
     * whose index lies outside the cube; otherwise returns the array itself.
     */
    private static int[] validSection(int[] impact) {
        if ((impact.length != 5 && impact.length != 6) || impact[3] < 1 || impact[3] > 12
                || impact[4] < 0 || impact[4] >= Math.pow(impact[3] * 2 + 1, 3)) return null;
        return impact;
    }
}
