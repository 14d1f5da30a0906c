/*
 * Turns the colossus's contact footprints into block removal spread over ticks, and answers the
 * collision queries its movement uses. contact and contactSurface turn sample boxes into cell
 * prisms in current and priority. tick moves current into the bounded queue and then walks cells,
 * priority first. Each examined cell costs one ColossusEncounters ledger spend, and the tick stops
 * as soon as spend refuses. A cell is removed only if it is breakable, one of the contact's
 * samples touches it, and its BreakEvent is not cancelled; cancelled cells go into vetoed, which
 * ObstacleProbe consults. The shapes list is shared scratch space, refilled by every
 * collisionShapes call.
 */
package com.selnera.entity.mob.colossus;

import com.selnera.config.ColossusConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.world.BlockEvent;

/**
 * Destroys reachable terrain under a global block budget.
 */
public final class ColossusTerrain {
    /**
     * Holds the world only during the removal call in tick, so suppressing(world) is true only
     * while this class is removing a block.
     */
    private static World suppression;
    private final EntityPrismarineColossus boss;
    /**
     * Holds at most 64 contacts with the newest at the front; tick drops the oldest from the back.
     */
    private final ArrayDeque<Contact> queue = new ArrayDeque<>();
    /**
     * Holds contacts added since the last tick; tick moves them into queue.
     */
    private final ArrayDeque<Contact> current = new ArrayDeque<>();
    /**
     * Drained completely before queue is touched; contact seeds it only when it is empty, and
     * contactSurface stops adding at 8 entries.
     */
    private final ArrayDeque<Contact> priority = new ArrayDeque<>();
    private final ArrayList<AxisAlignedBB> shapes = new ArrayList<>();
    /**
     * Each Contact keeps the set it was built with, so replacing this field in beginAttack leaves
     * already queued contacts on their own set.
     */
    private Set<Long> examined = new HashSet<>();
    /**
     * Maps a cell key to the tick until which ObstacleProbe skips that cell; insertion order lets
     * tick evict the earliest entry once 128 are held.
     */
    private final Map<Long, Long> vetoed = new LinkedHashMap<>();

    public ColossusTerrain(final EntityPrismarineColossus boss) { this.boss = boss; }
    public static boolean suppressing(final World world) { return suppression == world; }
    /**
     * Checks the box's horizontal extent over the full 0 to 255 vertical range.
     */
    boolean loaded(final AxisAlignedBB box) { return boss.field_70170_p.func_72904_c(MathHelper.func_76128_c(box.field_72340_a), 0, MathHelper.func_76128_c(box.field_72339_c), MathHelper.func_76128_c(box.field_72336_d), 255, MathHelper.func_76128_c(box.field_72334_f)); }
    /**
     * An area that is not loaded counts as blocked, never as clear.
     */
    boolean clearBlocks(final AxisAlignedBB box) { return loaded(box) && boss.field_70170_p.func_147461_a(box).isEmpty(); }

    double verticalClearance(final AxisAlignedBB box, double amount) {
        final AxisAlignedBB sweep = box.func_72321_a(0, amount, 0);
        if(!loaded(sweep)) return 0;
        // Each box found in the swept volume clips amount through func_72323_b, so the result is
        // the largest move along y that the box can make.
        for(final Object intersection : boss.field_70170_p.func_147461_a(sweep)) amount = ((AxisAlignedBB)intersection).func_72323_b(box, amount);
        return amount;
    }

    /**
     * Returns 0 if the box is already clear, or if raising it by 0.25 is still blocked. Otherwise
     * it lifts by 0.25 and settles back down; if the raised box can drop 0.1, the lift is 0.15.
     */
    double floorLift(final AxisAlignedBB box) {
        if(clearBlocks(box)) return 0;
        final double rise = 0.25;
        final AxisAlignedBB candidate = box.func_72325_c(0, rise, 0);
        if(!clearBlocks(candidate)) return 0;
        return rise + verticalClearance(candidate, -rise);
    }

    double ledgeHeight(final AxisAlignedBB foot, final double boundedX, final double boundedZ, double height) {
        final AxisAlignedBB probe = foot.func_72321_a(boundedX, 0, boundedZ);
        // Returns positive infinity rather than a height when the widened foot is not fully
        // loaded.
        if(!loaded(probe)) return Double.POSITIVE_INFINITY;
        for(final Object intersection : boss.field_70170_p.func_147461_a(probe)) height = Math.max(height, ((AxisAlignedBB)intersection).field_72337_e);
        return height;
    }

    /** Finds terrain under the sole and returns the fall divided by the scale. */
    double groundOffset(final AxisAlignedBB sole, final double scale) {
        // With scale 2 the drop is 2.5 and the sweep starts at -3.5. A hit that clips it to
        // -1.0625 (ground at the sole) gives 0, and a clip to -2.0625 gives -1 / 2 = -0.5.
        final double top = 1.0625;
        final double maximumDrop = 1.25 * scale;
        final AxisAlignedBB raised = sole.func_72325_c(0, top, 0);
        final AxisAlignedBB sweep = raised.func_72321_a(0, -top - maximumDrop, 0);
        if(!loaded(sweep)) return 0;
        double offset = -top - maximumDrop;
        for(final Object collision : boss.field_70170_p.func_147461_a(sweep)) offset = ((AxisAlignedBB)collision).func_72323_b(raised, offset);
        // Finding no ground within the drop and being unloaded both return 0.
        return offset <= -top - maximumDrop ? 0 : (top + offset) / scale;
    }

    /**
     * Collapses an impact probe to the highest ground below its center.
     */
    Vec3 groundImpact(final ColossusContact contact) {
        final AxisAlignedBB source = contact.bounds;
        // The probe keeps the contact's horizontal extent but spans only from its bottom up to the
        // contact center's height.
        final AxisAlignedBB probe = AxisAlignedBB.func_72330_a(source.field_72340_a, source.field_72338_b, source.field_72339_c, source.field_72336_d, contact.center.field_72448_b, source.field_72334_f);
        // The loaded check is widened by one block on each horizontal side around the probe.
        if(!loaded(probe.func_72314_b(1, 0, 1))) return null;
        AxisAlignedBB ground = null;
        for(final Object candidate : boss.field_70170_p.func_147461_a(probe)) {
            final AxisAlignedBB block = (AxisAlignedBB)candidate;
            // Keeps the highest box whose top is at or below the center and that one of the
            // contact's samples intersects.
            if(block.field_72337_e <= contact.center.field_72448_b && (ground == null || block.field_72337_e > ground.field_72337_e) && contact.intersects(block)) ground = block;
        }
        if(ground == null) return null;
        // Clamps the center's x and z into the chosen box's horizontal extent and places the point
        // on that box's top.
        return Vec3.func_72443_a(Math.max(ground.field_72340_a, Math.min(ground.field_72336_d, contact.center.field_72450_a)), ground.field_72337_e, Math.max(ground.field_72339_c, Math.min(ground.field_72334_f, contact.center.field_72449_c)));
    }

    /**
     * All four must hold: the world's field_72995_K is false, terrain and a positive blocks budget
     * are configured, and the mobGriefing rule is on.
     */
    boolean enabled() { return !boss.field_70170_p.field_72995_K && ColossusConfig.terrain && ColossusConfig.blocks > 0 && boss.field_70170_p.func_82736_K().func_82766_b("mobGriefing"); }
    /**
     * A fresh set is used instead of clearing the old one, so contacts still queued from the
     * previous attack keep their own record.
     */
    void beginAttack() { examined = new HashSet<>(); }

    /** Stores a complete impact footprint and one local obstacle shape. */
    void contact(final ColossusContact[] samples, final Obstruction obstruction) {
        if(!enabled()) return;
        // Expects at least one sample, because samples[0] is read without a check.
        AxisAlignedBB combined = samples[0].bounds;
        for(int x = 1; x < samples.length; x++) combined = ColossusContact.union(combined, samples[x].bounds);
        // The combined box is queued from the next tick, so a contact is not scanned on the tick
        // it arrives.
        current.add(new Contact(combined, samples, examined));
        // Adds the obstruction's single cell at the front of priority only when priority is empty,
        // the cell is not yet examined, and some sample intersects its shape.
        if(obstruction != null && priority.isEmpty() && !examined.contains(key(obstruction.x, obstruction.y, obstruction.z)))
            for(final ColossusContact sample : samples) if(sample.intersects(obstruction.shape)) { priority.addFirst(new Contact(unit(obstruction.x, obstruction.y, obstruction.z), samples, examined)); break; }
    }

    /**
     * Queues the cells immediately under a foot contact's standing surface.
     */
    void contactSurface(final ColossusContact sample, final double standingSurface) {
        if(!enabled() || priority.size() >= 8) return;
        final AxisAlignedBB bounds = sample.bounds;
        // The small epsilon makes a surface exactly at 64.0 reach down into cell 63; a bounds
        // bottom at 63.5 raises minY to 63.5. No contact is added when minY is not below the
        // surface.
        final double minY = Math.max(bounds.field_72338_b, Math.floor(standingSurface - 1.0e-6));
        if(minY < standingSurface) priority.add(new Contact(AxisAlignedBB.func_72330_a(bounds.field_72340_a, minY, bounds.field_72339_c, bounds.field_72336_d, standingSurface, bounds.field_72334_f), new ColossusContact[] { sample }, examined));
    }

    /**
     * The examined set and vetoed entries are kept.
     */
    public void clear() {
        queue.clear();
        current.clear();
        priority.clear();
    }

    /**
     * Packs x into the top 26 bits, z into the next 26, and y into the low 12. For example key(1,
     * 64, 2) = 1 << 38 | 2 << 12 | 64.
     */
    private static long key(final int x, final int y, final int z) {
        return (long)(x & 0x3FFFFFF) << 38 | (long)(z & 0x3FFFFFF) << 12 | y;
    }
    private static AxisAlignedBB unit(final int x, final int y, final int z) { return AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1); }
    /**
     * Limits cells to y from 1 to 254 and to positions where EntityPrismarineColossus.loaded
     * passes with a margin of 1.
     */
    private boolean available(final int x, final int y, final int z) { return y >= 1 && y <= 254 && EntityPrismarineColossus.loaded(boss.field_70170_p, x, z, 1); }

    /**
     * Rejects six listed Blocks constants and materials for which func_76224_d is true. It also
     * rejects blocks that have a tile entity by metadata or in the world, a negative
     * func_149712_f, a name listed in ColossusConfig.protectedBlocks, or canEntityDestroy refusing
     * the boss.
     */
    private boolean breakable(final Block block, final int x, final int y, final int z, final int metadata) {
        final World world = boss.field_70170_p;
        return block != Blocks.field_150350_a && block != Blocks.field_150357_h && block != Blocks.field_150483_bI && block != Blocks.field_150427_aO && block != Blocks.field_150384_bq && block != Blocks.field_150378_br
                && !block.func_149688_o().func_76224_d() && !block.hasTileEntity(metadata) && world.func_147438_o(x, y, z) == null
                && block.func_149712_f(world, x, y, z) >= 0
                && !ColossusConfig.protectedBlocks.contains(Block.field_149771_c.func_148750_c(block)) && block.canEntityDestroy(world, x, y, z, boss);
    }

    /**
     * Overwrites the shared shapes list, so callers must read it before the next call.
     */
    private void collisionShapes(final Block block, final int x, final int y, final int z, final AxisAlignedBB intersection) {
        shapes.clear();
        block.func_149743_a(boss.field_70170_p, x, y, z, intersection, shapes, boss);
    }

    /** Examines queued contact cells, priority contacts first, and breaks the blocks they touch within the budget. */
    public void tick() {
        // Disabling the feature drops every pending contact.
        if(!enabled()) { clear(); return; }
        final World world = boss.field_70170_p;
        final long stamp = world.func_82737_E();
        final ColossusEncounters ledger = ColossusEncounters.get(world);
        // Removing from the back and adding to the front keeps this tick's contacts in arrival
        // order, ahead of older ones.
        while(!current.isEmpty()) {
            if(queue.size() >= 64) queue.removeLast();
            queue.addFirst(current.removeLast());
        }
        // The step limit of blocks * 8 counts skipped cells too, while the ledger limits only
        // cells that are actually examined.
        for(int step = 0; step < ColossusConfig.blocks * 8 && (!priority.isEmpty() || !queue.isEmpty()); step++) {
            final ArrayDeque<Contact> lane = priority.isEmpty() ? queue : priority;
            final Contact contact = lane.peek();
            // A contact is dropped when its cursor reaches size, or 100 ticks after it was
            // created; a size of 0 is dropped before x() could divide by sx.
            if(contact.cursor >= contact.size || stamp - contact.tick > 100) { lane.remove(); continue; }
            final int x = contact.x(), y = contact.y(), z = contact.z();
            final long key = key(x, y, z);
            // Cells that are already examined, or that no sample touches, are skipped without
            // spending budget.
            if(contact.examined.contains(key) || !contact.touches(unit(x, y, z))) { contact.cursor++; continue; }
            // The cursor is not advanced when the ledger refuses, so the same cell is retried next
            // tick.
            if(!ledger.spend(stamp)) return;
            contact.cursor++;
            // A cell that is not available uses budget but is not marked examined.
            if(!available(x, y, z)) continue;
            final Block block = world.func_147439_a(x, y, z);
            final int metadata = world.func_72805_g(x, y, z);
            // Marking an unbreakable cell examined lets other contacts of the same attack skip it
            // for free.
            if(!breakable(block, x, y, z, metadata)) { contact.examined.add(key); continue; }
            collisionShapes(block, x, y, z, contact.bounds);
            boolean collides = false;
            for(final AxisAlignedBB shape : shapes) if(contact.touches(shape)) { collides = true; break; }
            if(!collides) {
                // Only a cell with no shapes in the bounds, false func_76230_c and a null
                // func_149668_a falls through to the func_149719_a bounds test.
                if(!shapes.isEmpty() || block.func_149688_o().func_76230_c() || block.func_149668_a(world, x, y, z) != null) continue;
                block.func_149719_a(world, x, y, z);
                if(!contact.touches(AxisAlignedBB.func_72330_a(x + block.func_149704_x(), y + block.func_149665_z(), z + block.func_149706_B(), x + block.func_149753_y(), y + block.func_149669_A(), z + block.func_149693_C()))) continue;
            }
            // Marked examined before the event is posted, so neither a vetoed cell nor a removed
            // one is retried during this attack.
            contact.examined.add(key);
            final BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(x, y, z, world, block, metadata, FakePlayerFactory.getMinecraft((WorldServer)world));
            if(MinecraftForge.EVENT_BUS.post(event)) {
                // The veto lasts 200 ticks; putting a key that is already present does not change
                // its eviction order.
                if(vetoed.size() >= 128) vetoed.remove(vetoed.keySet().iterator().next());
                vetoed.put(key, stamp + 200);
                continue;
            }
            // Everything is checked again after the event, because listeners may have changed the
            // block, the boss or the configuration.
            if(!enabled() || !boss.func_70089_S() || world.func_147439_a(x, y, z) != block || world.func_72805_g(x, y, z) != metadata || world.func_147438_o(x, y, z) != null) continue;
            suppression = world;
            // The finally block resets suppression even if the removal throws.
            try { world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2); } finally { suppression = null; }
        }
    }

    /**
     * Scans its prism with x varying fastest, then z, then y upward, and stamps its creation tick
     * for the age limit in tick.
     */
    private final class Contact {
        final AxisAlignedBB bounds;
        final ColossusContact[] samples;
        final Set<Long> examined;
        final long tick;
        final int x, y, z, sx, sz, size;
        int cursor;

        Contact(final AxisAlignedBB bounds, final ColossusContact[] samples, final Set<Long> examined) {
            this.bounds = bounds;
            this.samples = samples;
            this.examined = examined;
            this.tick = ColossusTerrain.this.boss.field_70170_p.func_82737_E();
            x = MathHelper.func_76128_c(bounds.field_72340_a);
            // The bottom layer is clamped to 1 and the top to 255, so a prism whose top is not
            // above y has size 0.
            y = Math.max(1, MathHelper.func_76128_c(bounds.field_72338_b));
            z = MathHelper.func_76128_c(bounds.field_72339_c);
            sx = MathHelper.func_76143_f(bounds.field_72336_d) - x;
            sz = MathHelper.func_76143_f(bounds.field_72334_f) - z;
            size = sx * sz * Math.max(0, Math.min(255, MathHelper.func_76143_f(bounds.field_72337_e)) - y);
        }

        /**
         * With integer bounds x 0 to 3, z 0 to 1 and y 64 to 66, sx = 3, sz = 1 and size = 6.
         * Cursor 4 then maps to x 1, z 0, y 65.
         */
        int x() { return x + cursor % sx; }
        int z() { return z + cursor / sx % sz; }
        int y() { return y + cursor / (sx * sz); }

        boolean touches(final AxisAlignedBB box) {
            for(final ColossusContact sample : samples) if(sample.intersects(box)) return true;
            return false;
        }
    }

    /** Amortizes an arbitrarily large sweep prism across ticks. */
    final class ObstacleProbe {
        private final ArrayDeque<Cursor> strips = new ArrayDeque<>();

        /**
         * For each body box, one strip covers the leading x face swept by x, widened in z by the z
         * motion so that a diagonal move covers the corner. Another strip covers the leading z
         * face swept by z. For a box spanning x 0 to 2 and x = 3, the x strip spans 2 to 5.
         */
        ObstacleProbe(final AxisAlignedBB[] body, final double x, final double z) {
            for(final AxisAlignedBB box : body) {
                if(Math.abs(x) > 1.0e-6) {
                    final double edge = x > 0 ? box.field_72336_d : box.field_72340_a;
                    strips.add(new Cursor(AxisAlignedBB.func_72330_a(Math.min(edge, edge + x), box.field_72338_b, box.field_72339_c + Math.min(0, z), Math.max(edge, edge + x), box.field_72337_e, box.field_72334_f + Math.max(0, z))));
                }
                if(Math.abs(z) > 1.0e-6) {
                    final double edge = z > 0 ? box.field_72334_f : box.field_72339_c;
                    strips.add(new Cursor(AxisAlignedBB.func_72330_a(box.field_72340_a, box.field_72338_b, Math.min(edge, edge + z), box.field_72336_d, box.field_72337_e, Math.max(edge, edge + z))));
                }
            }
        }

        boolean done() { return strips.isEmpty(); }

        /**
         * Returns the first cell that has shapes, is breakable and is not vetoed. A null result
         * with done() false means the ledger refused, and the scan resumes at the same cell later.
         */
        Obstruction next() {
            final World world = boss.field_70170_p;
            final ColossusEncounters ledger = ColossusEncounters.get(world);
            final long stamp = world.func_82737_E();
            while(!strips.isEmpty()) {
                final Cursor strip = strips.peek();
                if(strip.cursor >= strip.size) { strips.remove(); continue; }
                if(!ledger.spend(stamp)) return null;
                final int x = strip.x(), y = strip.y(), z = strip.z();
                strip.cursor++;
                if(!available(x, y, z)) continue;
                final Long veto = vetoed.get(key(x, y, z));
                // A veto applies only while its stored tick is later than the current one.
                if(veto != null && veto > stamp) continue;
                final Block block = world.func_147439_a(x, y, z);
                if(!breakable(block, x, y, z, world.func_72805_g(x, y, z))) continue;
                collisionShapes(block, x, y, z, strip.bounds);
                // Returns only the first shape found within the strip's bounds.
                if(!shapes.isEmpty()) return new Obstruction(x, y, z, shapes.get(0).func_72329_c());
            }
            return null;
        }
    }
    /**
     * Carries one cell and a shape that contact() checks against the samples before seeding a
     * priority contact.
     */
    static final class Obstruction {
        final int x, y, z; final AxisAlignedBB shape;
        Obstruction(final int x, final int y, final int z, final AxisAlignedBB shape) { this.x = x; this.y = y; this.z = z; this.shape = shape; }
    }
    /**
     * Uses the same cell indexing as Contact but has no samples or age limit.
     */
    private static class Cursor {
        final AxisAlignedBB bounds; final int x, y, z, sx, sz, size; int cursor;
        Cursor(final AxisAlignedBB bounds) {
            this.bounds = bounds; x = MathHelper.func_76128_c(bounds.field_72340_a); y = Math.max(1, MathHelper.func_76128_c(bounds.field_72338_b));
            z = MathHelper.func_76128_c(bounds.field_72339_c); sx = MathHelper.func_76143_f(bounds.field_72336_d) - x;
            sz = MathHelper.func_76143_f(bounds.field_72334_f) - z; size = sx * sz * Math.max(0, Math.min(255, MathHelper.func_76143_f(bounds.field_72337_e)) - y);
        }
        int x() { return x + cursor % sx; } int z() { return z + cursor / sx % sz; } int y() { return y + cursor / (sx * sz); }
    }
}
