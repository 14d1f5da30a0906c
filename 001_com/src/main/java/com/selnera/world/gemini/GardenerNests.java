/*
 * Keeps the saved state of underground Gardener nests for one dimension and runs their whole life
 * cycle: picking a site near players or at a command's request, building it by a resumable job,
 * spawning and replacing residents, and answering the Gardener and Woodcrawler AI about pit leases
 * and delivery slots. The world tick handler in Events calls tick. Every 20 ticks it updates
 * residents, and on each tick it runs at most one build job. That job walks a cursor through the
 * chamber chunks and then the access volume in five passes. checkpoint writes the journal to disk
 * before terrain edits, and func_76184_a and func_76187_b restore and persist the nests,
 * residences, census flags and schedule. Gardener block edits go through mutate, which posts
 * fake-player break and place events and checks the cell again before writing.
 */
package com.selnera.world.gemini;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.generic.BlockOre;
import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityGardener;
import com.selnera.entity.mob.gemini.EntityOceanGardener;
import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.main.MainRegistry;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFalling;
import net.minecraft.command.CommandException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.storage.RegionFile;
import net.minecraft.world.chunk.storage.RegionFileCache;
import net.minecraft.world.gen.structure.MapGenStructure;
import net.minecraft.world.gen.structure.MapGenStructureData;
import net.minecraft.world.gen.structure.StructureBoundingBox;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.terraingen.InitMapGenEvent;
import net.minecraftforge.event.world.BlockEvent;

public final class GardenerNests extends WorldSavedData {
    /**
     * saveName adds "_" and the dimension id for any dimension other than 0. Dimension 0 uses this
     * bare name, and dimension -1 uses "GeminiGardenerNests_-1".
     */
    private static final String NAME = "GeminiGardenerNests";
    /**
     * Current layout number. Nests with layout 3 or more get the large cavern with three resident
     * homes; lower values get the 29x29 chamber with every home at the nest origin. The same
     * number is passed to the invasion manager's structure gates.
     */
    private static final int LAYOUT = 3;
    /**
     * The accessVersion written on completion for nests built with a recessed terrain entrance.
     * Legacy open pits get 1, and 0 means the access is not finished. Access.recessed tests for 2
     * or more.
     */
    private static final int TERRAIN_ACCESS = 2;
    /**
     * Half-width of the cavern scan. With layout 3, bounds span x-55..x+64 and z-55..z+56 around
     * the nest origin.
     */
    private static final int HALF = 55;
    /**
     * Chamber scan height. build walks HEIGHT + 3 = 27 rows per column, starting one row below the
     * nest air level y.
     */
    private static final int HEIGHT = 24;
    /**
     * Height of the entrance opening and of the side doorway into the shaft. The cavern ceiling is
     * 9 + 13 = 22 rows above the floor, plus or minus 2.
     */
    private static final int ACCESS_DOOR_HEIGHT = 9;
    /**
     * Resident home centres in nest-local x,z. Resident i uses HOMES[i % 3], and each centre also
     * adds a lobe of radius 28 to the cavern footprint in inside.
     */
    private static final int[][] HOMES = {{-24, -16}, {24, -16}, {0, 26}};
    /**
     * Per call, build examines at most this many cursor cells, and it stops earlier once
     * EDITS_PER_TICK writes have been made.
     */
    private static final int SCANS_PER_TICK = 1024;
    private static final int EDITS_PER_TICK = 128;
    /**
     * Round-robin index into nests, used by tick. When it wraps negative it is reset to 0, so the
     * modulo lookup never sees a negative value.
     */
    private int nextJob;

    // map-gen structure names checked by overlapsStructure; the set never shrinks and is capped at 128 names
    private static final Set<String> STRUCTURES = new LinkedHashSet(Arrays.asList("Mineshaft", "Stronghold", "Village", "Temple", "NTMFeatures", "RTMLegacyStructures"));
    /**
     * Set by Events.mapgen when a 129th new structure name arrives. From then on overlapsStructure
     * reports every area as overlapping.
     */
    private static boolean structureLimitExceeded;
    /**
     * Nesting counter that is above zero while build runs or while mutate posts its place event,
     * so placingNest can tell nest edits apart. beginPlacement and endPlacement must be called in
     * pairs, or the counter stays raised.
     */
    private static int placementDepth;
    public static boolean placingNest() { return placementDepth > 0; }
    static void beginPlacement() { placementDepth++; }
    static void endPlacement() { placementDepth--; }

    // writes the saved data to a temporary file and moves it over the saved-data file, atomically where supported
    static boolean checkpoint(WorldServer world, WorldSavedData data) {
        try {
            // Resolves the saved-data file for the data's name (field_76190_i). A null file is
            // turned into an IOException, so it takes the same failure path as a write error.
            File file = world.func_72860_G().func_75758_b(data.field_76190_i);
            if (file == null) throw new IOException("World has no saved-data file");
            // The snapshot goes to a sibling ".gemini.tmp" file first. If writing fails part way,
            // the existing saved file is left as it was.
            File temporary = new File(file.getPath() + ".gemini.tmp");
            NBTTagCompound snapshot = new NBTTagCompound(), nbt = new NBTTagCompound();
            data.func_76187_b(snapshot);
            // The data is wrapped under a "data" tag, the layout in which the whole compound is
            // then written compressed.
            nbt.func_74782_a("data", snapshot);
            try (FileOutputStream output = new FileOutputStream(temporary)) {
                CompressedStreamTools.func_74799_a(nbt, output);
            }
            try {
                // An atomic replace is tried first. File systems that reject ATOMIC_MOVE fall back
                // to a plain replacing move.
                Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException unsupported) {
                Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // After a successful move the data is flagged clean, so the regular save has nothing
            // pending until the next change marks it dirty again.
            data.func_76186_a(false);
            return true;
        } catch (IOException | RuntimeException failure) {
            data.func_76185_a(); // stays dirty
            MainRegistry.logger.error("Gemini construction journal could not be saved; terrain work paused", failure);
            GeminiInvasionManager.debug(world, "structure-journal", data.field_76190_i + ": construction save failed; terrain work paused (see server log)");
            return false;
        }
    }

    /**
     * Immutable record of one planned cell write: position, block and metadata.
     */
    static final class Placement {
        final int x, y, z, meta;
        final Block block;

        Placement(int x, int y, int z, Block block, int meta) {
            this.x = x; this.y = y; this.z = z; this.block = block; this.meta = meta;
        }
    }

    // the last write to a cell wins
    static final class PlacementPlan {
        final List<AxisAlignedBB> regions = new ArrayList<>();
        final Map<Long, Placement> edits = new LinkedHashMap<>();
        /**
         * An optional extra area for resident clearance. checkBounds checks it only against the
         * horizontal world limits and for loaded chunks, not for height.
         */
        AxisAlignedBB readBounds;
        String reason;

        void put(int x, int y, int z, Block block, int meta) {
            // Packs a cell into one long: x in the top 26 bits (shift 34), z in 26 bits (shift 8),
            // y in the low 8 bits. Each 26-bit field spans ±2^25 = 33,554,432, which covers the
            // ±29,999,984 world limit, so distinct cells with y 0..255 never collide. Example:
            // x=-1 masks to 67108863 before shifting.
            long key = (long) (x & 67108863) << 34 | (long) (z & 67108863) << 8 | (y & 255);
            // Putting an existing key replaces the Placement but keeps the first insertion
            // position in the LinkedHashMap. A rewritten cell still comes out in its original
            // order.
            edits.put(key, new Placement(x, y, z, block, meta));
        }

        /**
         * Returns the edits in three groups, each in map order: first everything except
         * field_150350_a, field_150468_ap and mockery_growth, then field_150350_a cells, then
         * field_150468_ap and mockery_growth cells.
         */
        List<Placement> cells() {
            List<Placement> result = new ArrayList<>();
            for (Placement placement : edits.values()) {
                if (placement.block != Blocks.field_150350_a && placement.block != Blocks.field_150468_ap && placement.block != ModBlocks.mockery_growth) result.add(placement);
            }
            for (Placement placement : edits.values()) if (placement.block == Blocks.field_150350_a) result.add(placement);
            for (Placement placement : edits.values()) if (placement.block == Blocks.field_150468_ap || placement.block == ModBlocks.mockery_growth) result.add(placement);
            return result;
        }

        /**
         * Returns the first problem as a message, or null when every region and readBounds pass.
         * Regions must lie within ±29,999,984 horizontally and between 0 and func_72940_L
         * vertically.
         */
        String checkBounds(WorldServer world) {
            for (AxisAlignedBB region : regions) {
                if (region.field_72340_a < -2.9999984E7D || region.field_72336_d > 2.9999984E7D
                        || region.field_72339_c < -2.9999984E7D || region.field_72334_f > 2.9999984E7D
                        || region.field_72338_b < 0.0D || region.field_72337_e > (double) world.func_72940_L()) {
                    return "unsafe world boundaries for the complete placement volume";
                }
                // The loaded-chunk check widens each region by one block in x and z, so the cells
                // next to the edge are loaded when neighbours get updated.
                if (!loadedVolume(world, region.func_72314_b(1.0D, 0.0D, 1.0D))) {
                    return "unloaded chunks intersect the preparation area; move closer/load them before retrying";
                }
            }
            if (readBounds != null) {
                if (readBounds.field_72340_a < -2.9999984E7D || readBounds.field_72336_d > 2.9999984E7D
                        || readBounds.field_72339_c < -2.9999984E7D || readBounds.field_72334_f > 2.9999984E7D) {
                    return "unsafe world boundaries for the resident clearance area";
                }
                if (!loadedVolume(world, readBounds)) return "unloaded chunks intersect the resident clearance area";
            }
            return null;
        }
    }

    /**
     * Snapshot of a nest's access geometry for one resident Gardener. It keeps the Nest reference
     * so claim, renew and release act on the shared pit lease, which lives only in memory and is
     * not saved.
     */
    public static final class Access {
        public final int x;
        public final int y;
        public final int z;
        public final int top;
        public final boolean ready;
        public final boolean recessed;
        public final double laneZ;
        public final double openingX;
        public final double shaftX;
        public final double passageX;
        public final double passageZ;
        private final Nest nest;

        private Access(Nest nest) {
            this.nest = nest;
            this.x = nest.x;
            this.y = nest.y;
            this.z = nest.z;
            this.top = nest.top;
            // ready means the access was finished (accessVersion at least 1). recessed means the
            // terrain entrance, TERRAIN_ACCESS or higher.
            this.ready = nest.accessVersion > 0;
            this.recessed = nest.accessVersion >= 2;
            // A recessed nest walks along its chosen entrance lane; a legacy pit uses a fixed lane
            // at z-4. Example: nest z=100 with lane -3 gives laneZ 97.5.
            this.laneZ = z + (recessed ? nest.lane : -4) + 0.5D;
            this.openingX = x + 43.5D;
            this.shaftX = x + 51.5D;
            this.passageX = x + 39.5D;
            this.passageZ = recessed ? laneZ : z + 0.5D;
        }

        /**
         * Grants the pit if nobody holds it, the caller already holds it, or the other holder's
         * lease has run out (now >= pitLease), then leases it for 40 ticks. Example: A claims at
         * tick 1000, so the lease ends at 1040; B fails at 1039 and succeeds at 1040.
         */
        public boolean claim(EntityGardener gardener) {
            long now = gardener.field_70170_p.func_82737_E();
            if (nest.pitOwner != null && !nest.pitOwner.equals(gardener.func_110124_au()) && now < nest.pitLease) return false;
            nest.pitOwner = gardener.func_110124_au();
            nest.pitLease = now + 40L;
            return true;
        }

        /**
         * Only the current owner may extend the lease, again to 40 ticks from now. It succeeds
         * even if the lease already ran out, as long as nobody else has claimed the pit since.
         */
        public boolean renew(EntityGardener gardener) {
            if (!gardener.func_110124_au().equals(nest.pitOwner)) return false;
            nest.pitLease = gardener.field_70170_p.func_82737_E() + 40L;
            return true;
        }

        /**
         * Only the owner clears the lease. A non-owner call does nothing, and the holder keeps it
         * until it expires.
         */
        public void release(EntityGardener gardener) {
            if (gardener.func_110124_au().equals(nest.pitOwner)) nest.pitOwner = null;
        }
    }

    /**
     * Finds the nest that lists this Gardener's UUID as a resident by scanning every nest. It
     * returns null on the client, for ocean Gardeners and for non-residents, and builds a new
     * Access on each call.
     */
    public static Access access(EntityGardener gardener) {
        if (gardener.isOcean() || gardener.field_70170_p.field_72995_K) return null;
        for (Nest nest : get(gardener.field_70170_p).nests) {
            for (Resident resident : nest.residents) {
                if (resident.id.equals(gardener.func_110124_au())) return new Access(nest);
            }
        }
        return null;
    }

    /**
     * One of three drop slots in a nest chamber. The target x is nestX+30.5 when the nest has a
     * rim (top >= 0), otherwise nestX+4.5. The target z is nestZ + (slot-1)*4 + 0.5, so slots 0, 1
     * and 2 sit at nestZ-3.5, nestZ+0.5 and nestZ+4.5.
     */
    public static final class Delivery {
        public final int nestX, y, nestZ, top, slot;
        private final int lane;
        public final double x, z;

        private Delivery(int nestX, int y, int nestZ, int top, int slot, int lane) {
            this.nestX = nestX; this.y = y; this.nestZ = nestZ; this.top = top;
            this.slot = slot; this.lane = lane;
            x = nestX + (top < 0 ? 4.5D : 30.5D); z = nestZ + (slot - 1) * 4 + 0.5D;
        }

        /**
         * Claim key built from the nest origin, y and slot. The lane is not part of it, so one
         * slot has one claim whatever lane the record carries.
         */
        private String key() { return nestX + ":" + y + ":" + nestZ + ":" + slot; }
        /**
         * True when the entity's feet are within 2 blocks of the floor level, west of nestX+35,
         * and within 10 blocks (squared distance under 100) of the slot point.
         */
        public boolean inChamber(Entity entity) { return Math.abs(entity.field_70121_D.field_72338_b - y) < 2.0D && entity.field_70165_t < nestX + 35 && entity.func_70092_e(x, y, z) < 100.0D; }
        /**
         * True only for nests with a rim, and only inside the shaft column: within 1.25 blocks of
         * x nestX+48.5, within 0.6 of the lane centre, and between the floor and top+1.1.
         */
        public boolean atAccess(Entity entity) { return top >= 0 && entity.field_70163_u >= y && entity.field_70163_u <= top + 1.1D && Math.abs(entity.field_70165_t - (nestX + 48.5D)) <= 1.25D && Math.abs(entity.field_70161_v - (nestZ + lane + 0.5D)) < 0.60D; }
        /**
         * Without a rim, or once the crawler is at most 2 blocks above the floor, the target is
         * the slot itself. At the shaft column it sinks toward max(floor, current y - 5).
         * Otherwise it heads for the rim point at nestX+47.5 on the lane at height top.
         */
        public Vec3 waypoint(EntityWoodcrawler woodcrawler) { return top < 0 || woodcrawler.field_70163_u <= y + 2 ? Vec3.func_72443_a(x, y, z) : Vec3.func_72443_a(nestX + (atAccess(woodcrawler) ? 48.5D : 47.5D), atAccess(woodcrawler) ? Math.max(y, woodcrawler.field_70163_u - 5.0D) : top, nestZ + lane + 0.5D); }

        public NBTTagCompound write() {
            NBTTagCompound nbt = new NBTTagCompound();
            nbt.func_74768_a("X", nestX); nbt.func_74768_a("Y", y); nbt.func_74768_a("Z", nestZ);
            nbt.func_74768_a("Top", top); nbt.func_74768_a("Slot", slot); nbt.func_74768_a("Lane", lane);
            return nbt;
        }

        /**
         * Slot is clamped to 0..2 and lane to -3..3. Coordinates, y and top are taken as stored.
         */
        public static Delivery read(NBTTagCompound nbt) {
            return new Delivery(nbt.func_74762_e("X"), nbt.func_74762_e("Y"), nbt.func_74762_e("Z"), nbt.func_74762_e("Top"), MathHelper.func_76125_a(nbt.func_74762_e("Slot"), 0, 2), MathHelper.func_76125_a(nbt.func_74762_e("Lane"), -3, 3));
        }
    }

    private static final class DeliveryClaim {
        final UUID owner;
        /**
         * World time (func_82737_E) at which the claim lapses. A claim counts as expired once
         * until is below the current time.
         */
        final long until;
        DeliveryClaim(UUID owner, long until) { this.owner = owner; this.until = until; }
    }

    /**
     * Checks that a delivery can still be used. The record must match a completed nest exactly
     * (origin, y, top and lane), so it fails after a nest is rebuilt with a different rim or lane.
     * Then the slot, and for rimmed nests the shaft and corridor, must be loaded, free of blocking
     * boxes and liquid. No other collidable entity may stand near the slot, and the slot's claim
     * must be free, expired or the crawler's own.
     */
    private static boolean deliverySpace(EntityWoodcrawler woodcrawler, EntityLivingBase mob, Delivery delivery) {
        World world = woodcrawler.field_70170_p;
        boolean completed = false;
        for (Nest nest : get(world).nests) {
            if (nest.built && nest.accessVersion > 0 && nest.x == delivery.nestX && nest.y == delivery.y && nest.z == delivery.nestZ && nest.top == delivery.top && nest.lane == delivery.lane) { completed = true; break; }
        }
        if (!completed) return false;
        // Half-width of the carried mob, at least 0.3, plus 0.001. Example: width 1.4 gives 0.701.
        // laneZ is the centre of the nest's entrance lane.
        double radius = Math.max(0.6D, mob.field_70130_N) * 0.5D + 0.001D, laneZ = delivery.nestZ + delivery.lane + 0.5D;
        // The shaft box is the vertical column at nestX+48.5 from the floor to top+3. The corridor
        // runs from the slot x to the shaft at floor level, at least 1.8 high or the mob's height.
        AxisAlignedBB shaft = AxisAlignedBB.func_72330_a(delivery.nestX + 48.5D - radius, delivery.y, laneZ - radius, delivery.nestX + 48.5D + radius, delivery.top + 3, laneZ + radius);
        AxisAlignedBB corridor = AxisAlignedBB.func_72330_a(delivery.x - radius, delivery.y + 0.01D, laneZ - radius, delivery.nestX + 48.5D + radius, delivery.y + Math.max(1.8D, mob.field_70131_O), laneZ + radius);
        AxisAlignedBB slot = AxisAlignedBB.func_72330_a(delivery.x - 0.6D, delivery.y + 0.01D, delivery.z - 0.6D, delivery.x + 0.6D, delivery.y + Math.max(1.8D, mob.field_70131_O), delivery.z + 0.6D);
        if (!loaded(world, slot) || !world.func_147461_a(slot).isEmpty() || world.func_72953_d(slot)) return false;
        if (delivery.top >= 0 && (!loaded(world, shaft) || !loaded(world, corridor) || !world.func_147461_a(shaft).isEmpty() || !world.func_147461_a(corridor).isEmpty() || world.func_72953_d(shaft))) return false;
        // The search box is the slot widened by one block in x and z. Only the carried mob itself
        // is ignored; any other entity for which func_70067_L is true blocks the slot.
        for (Object obstruction : world.func_72839_b(woodcrawler, slot.func_72314_b(1.0D, 0.0D, 1.0D))) {
            Entity entity = (Entity) obstruction;
            if (entity != mob && entity.func_70067_L()) return false;
        }
        DeliveryClaim claim = get(world).deliveries.get(delivery.key());
        return claim == null || claim.until < world.func_82737_E() || claim.owner.equals(woodcrawler.func_110124_au());
    }

    /**
     * Offers every free slot of each completed nest whose shaft point lies within 96 blocks (9216
     * = 96²) of the crawler. Slots are sorted by squared distance to each slot's waypoint, nearest
     * first, and at most the first six are kept.
     */
    public static List<Delivery> deliveries(EntityWoodcrawler woodcrawler, EntityLivingBase mob) {
        List<Delivery> result = new ArrayList<>();
        for (Nest nest : get(woodcrawler.field_70170_p).nests) {
            if (!nest.built || nest.accessVersion <= 0 || woodcrawler.func_70092_e(nest.x + 55.5D, Math.max(nest.y, woodcrawler.field_70163_u), nest.z + 0.5D) > 9216.0D) continue;
            for (int slot = 0; slot < 3; slot++) {
                Delivery candidate = new Delivery(nest.x, nest.y, nest.z, nest.top, slot, nest.lane);
                if (deliverySpace(woodcrawler, mob, candidate)) result.add(candidate);
            }
        }
        Collections.sort(result, new Comparator<Delivery>() {
            @Override public int compare(Delivery a, Delivery b) {
                // Waypoints are recomputed on every comparison because they depend on the
                // crawler's current height.
                Vec3 av = a.waypoint(woodcrawler), bv = b.waypoint(woodcrawler);
                return Double.compare(woodcrawler.func_70092_e(av.field_72450_a, av.field_72448_b, av.field_72449_c), woodcrawler.func_70092_e(bv.field_72450_a, bv.field_72448_b, bv.field_72449_c));
            }
        });
        return result.size() > 6 ? new ArrayList<>(result.subList(0, 6)) : result;
    }

    /**
     * Checks the slot again, then records a 120-tick claim for the crawler. This overwrites any
     * claim that deliverySpace allowed, meaning an expired one or the crawler's own.
     */
    public static boolean claimDelivery(EntityWoodcrawler woodcrawler, EntityLivingBase mob, Delivery delivery) {
        if (!deliverySpace(woodcrawler, mob, delivery)) return false;
        get(woodcrawler.field_70170_p).deliveries.put(delivery.key(), new DeliveryClaim(woodcrawler.func_110124_au(), woodcrawler.field_70170_p.func_82737_E() + 120L));
        return true;
    }

    /**
     * Removes the claim only when this crawler owns it. Claims by others stay in the map until
     * they are overwritten. Like pit leases, claims are not written to disk.
     */
    public static void releaseDelivery(EntityWoodcrawler woodcrawler, Delivery delivery) {
        DeliveryClaim claim = get(woodcrawler.field_70170_p).deliveries.get(delivery.key());
        if (claim != null && claim.owner.equals(woodcrawler.func_110124_au())) get(woodcrawler.field_70170_p).deliveries.remove(delivery.key());
    }

    public GardenerNests(String name) {
        super(name);
    }

    /**
     * Dimension 0 maps to NAME; any other dimension appends its id, so each dimension keeps its
     * own record.
     */
    private static String saveName(World world) {
        return NAME + (world.field_73011_w.field_76574_g == 0 ? "" : "_" + world.field_73011_w.field_76574_g);
    }

    /**
     * A resident slot. state is 0 for pending, 1 for spawned and 2 for defeated, the mapping
     * describe reports. id starts random and is replaced by the saved UUID on load.
     */
    private static final class Resident {
        UUID id = UUID.randomUUID();
        int state;
        String reason = "none";
    }

    private static final class Nest {
        final int x, z;
        /**
         * top is -1 until surveyEntrance picks a rim. lane is the entrance z offset (-3, 0 or 3).
         * shaftCeiling is the upper limit of the access scan. idle counts ticks without progress.
         * spawnSeconds counts down active seconds until replenishment.
         */
        int y, layout = LAYOUT, phase, cursor, top = -1, lane, shaftCeiling, idle, accessVersion, spawnSeconds = GeminiConfig.gardenerReplenishSeconds, homeX, homeZ;
        /**
         * Surface heights along local x 47 for z offsets -8..8, filled in by surveyEntrance.
         * accessBlock reads wall[z + 8] to decide how high the flesh wall under the entrance may
         * reach.
         */
        int[] wall = new int[17];
        boolean hasHome, built, debug, upgrading, failed, recovering, siteRejected, terrainAccess = true, journalReady;
        UUID pitOwner;
        long pitLease;
        String reason = "queued";
        final List<Resident> residents = new ArrayList<>();

        Nest(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

        /**
         * Only ever grows the list. Lowering the configured resident count keeps the extra slots.
         */
        void ensureCapacity() { while (residents.size() < GeminiConfig.gardenerResidents) residents.add(new Resident()); }
        /**
         * A rejected site that was never built and is not being upgraded blocks only its own exact
         * origin. Any other nest blocks origins closer than 128 in x and 112 in z. Example: a nest
         * at 0,0 blocks 127,111 but not 128,0.
         */
        boolean overlapsFootprint(int otherX, int otherZ) {
            if (siteRejected && !built && !upgrading) return x == otherX && z == otherZ;
            return Math.abs(x - otherX) < 128 && Math.abs(z - otherZ) < 112;
        }
        AxisAlignedBB bounds() {
            // The access roof is shaftCeiling for terrain entrances and top+12 for legacy pits.
            int roof = terrainAccess ? shaftCeiling : top + 12;
            // Layout 3 spans x-55..x+64, y-1..max(y+26, roof), z-55..z+56. Legacy layouts span
            // x-14..x+64, y-1..max(y+13, roof), z-14..z+15.
            return layout >= 3
                    ? AxisAlignedBB.func_72330_a(x - HALF, y - 1, z - HALF, x + HALF + 9, Math.max(y + HEIGHT + 2, roof), z + HALF + 1)
                    : AxisAlignedBB.func_72330_a(x - 14, y - 1, z - 14, x + 64, Math.max(y + 13, roof), z + 15);
        }
    }

    /**
     * Order matters: tick's round-robin, spawning and every lookup walk this list front to back.
     */
    private final List<Nest> nests = new ArrayList<>();
    // player home areas, observed once per minute and capped at 128 entries
    private final List<Residence> residences = new ArrayList<>();
    /**
     * Tracks when automatic nest generation is next due and why attempts failed. Its state is read
     * and written with the rest of this record.
     */
    private final GeminiStructureSchedule schedule = new GeminiStructureSchedule(GeminiConfig.gardenerNestIntervalSeconds);
    /**
     * Delivery claims keyed by Delivery.key, kept in memory only.
     */
    private final Map<String, DeliveryClaim> deliveries = new LinkedHashMap<>();
    // living underground Gardeners, including those in unloaded chunks found by the census
    private final Set<UUID> living = new LinkedHashSet<>();
    // Gardeners removed while the census is still running
    private final Set<UUID> censusRemoved = new LinkedHashSet<>();
    /**
     * Only censusDone is saved. The region list, region index and chunk index start over whenever
     * the data is loaded again.
     */
    private boolean censusDone;
    private File[] censusRegions;
    /**
     * censusChunk is the 0..1023 slot index within the current region file; censusRegion indexes
     * censusRegions.
     */
    private int censusRegion, censusChunk;
    /**
     * World time before which another census error is not logged.
     */
    private long censusLog;

    /**
     * Returns the live set itself, so callers' changes show up in this record.
     */
    static Set<UUID> living(World world) { return get(world).living; }

    // true outside the Overworld or once the census has finished
    static boolean censusReady(World world) { return world.field_73011_w.field_76574_g != 0 || get(world).censusDone; }

    // resumable census of saved Overworld chunks: per call at most 128 empty chunk slots and one parsed chunk
    static void census(WorldServer world) {
        GardenerNests data = get(world);
        if (world.field_73011_w.field_76574_g != 0 || data.censusDone) return;
        try {
            File folder = new File(world.func_72860_G().func_75765_b(), "region");
            if (data.censusRegions == null) {
                // Only files named r.<int>.<int>.mca are listed. A null result means the folder is
                // missing or cannot be read: missing gives an empty list, so the census completes
                // on the next loop, while an unreadable folder throws and the census is retried
                // later.
                data.censusRegions = folder.listFiles((directory, name) -> name.matches("r\\.-?\\d+\\.-?\\d+\\.mca"));
                if (data.censusRegions == null) {
                    if (folder.exists()) throw new IOException("Cannot list Overworld region directory");
                    data.censusRegions = new File[0];
                }
                // Sorting keeps the visiting order the same from one call to the next.
                Arrays.sort(data.censusRegions);
            }
            // Each pass looks at one chunk slot. Empty slots move on within the budget of 128,
            // while a parsed chunk returns at once.
            for (int budget = 0; budget < 128; budget++) {
                if (data.censusRegion >= data.censusRegions.length) {
                    data.censusDone = true;
                    // When every region is done the removal list is no longer needed. The data is
                    // marked dirty so censusDone reaches disk.
                    data.censusRemoved.clear();
                    data.censusRegions = null;
                    data.func_76185_a();
                    return;
                }
                File file = data.censusRegions[data.censusRegion];
                String[] parts = file.getName().split("\\.");
                // The region file's name gives its region x and z. The slot index runs x fastest,
                // 32 per row. Example: r.-1.2.mca with censusChunk 33 gives chunkX -32+1 = -31 and
                // chunkZ 64+1 = 65.
                int chunkX = Integer.parseInt(parts[1]) * 32 + data.censusChunk % 32, chunkZ = Integer.parseInt(parts[2]) * 32 + data.censusChunk / 32;
                RegionFile region = RegionFileCache.func_76550_a(world.func_72860_G().func_75765_b(), chunkX, chunkZ);
                try (DataInputStream input = region.func_76704_a(chunkX & 31, chunkZ & 31)) {
                    // A slot that is allocated (func_76709_c) but yields no stream counts as
                    // unreadable. The throw leaves the cursor where it is, so the same chunk is
                    // tried again on the next call.
                    if (input == null && region.func_76709_c(chunkX & 31, chunkZ & 31)) throw new IOException("Unreadable saved chunk at " + chunkX + "," + chunkZ);
                    if (input != null) {
                        NBTTagList entities = CompressedStreamTools.func_74794_a(input).func_74775_l("Level").func_150295_c("Entities", 10);
                        for (int entity = 0; entity < entities.func_74745_c(); entity++) {
                            NBTTagCompound tag = entities.func_150305_b(entity);
                            Class<?> type = (Class<?>) EntityList.field_75625_b.get(tag.func_74779_i("id"));
                            // Class equality counts plain Gardeners only, so subclasses such as
                            // the ocean Gardener are left out. Entries with neither HealF nor
                            // Health above zero are skipped.
                            if (type != EntityGardener.class || tag.func_74760_g("HealF") <= 0.0F && tag.func_74765_d("Health") <= 0) continue;
                            // The UUID is rebuilt from the entity's UUIDMost and UUIDLeast longs.
                            UUID id = new UUID(tag.func_74763_f("UUIDMost"), tag.func_74763_f("UUIDLeast"));
                            // skip Gardeners that were removed after the census began
                            if (data.censusRemoved.contains(id)) continue;
                            // The data is marked dirty only for an id not seen before.
                            if (data.living.add(id)) data.func_76185_a();
                        }
                    }
                    // Advances the slot and rolls over to the next region after 1024 slots.
                    if (++data.censusChunk >= 1024) { data.censusChunk = 0; data.censusRegion++; }
                    // a parsed chunk ends this call
                    if (input != null) return;
                }
            }
        } catch (IOException | RuntimeException failure) {
            // logged at most once per minute; admissions keep waiting
            if (world.func_82737_E() >= data.censusLog) {
                MainRegistry.logger.error("Underground Gardener census paused; new admissions wait", failure);
                // Errors are logged at most once per 1200 ticks. The census state is left in
                // place, so the next call retries.
                data.censusLog = world.func_82737_E() + 1200L;
            }
        }
    }

    /**
     * Adds a living, non-ocean Gardener on the server to the living set, marking the data dirty
     * only when the id is new.
     */
    public static void remember(EntityGardener gardener) {
        if (gardener.field_70170_p.field_72995_K || gardener.isOcean() || !gardener.func_70089_S()) return;
        if (get(gardener.field_70170_p).living.add(gardener.func_110124_au())) get(gardener.field_70170_p).func_76185_a();
    }

    /**
     * Looks up the per-dimension record in world.field_72988_C and creates and registers it when
     * absent, so every later call in the same world gets the same instance.
     */
    private static GardenerNests get(World world) {
        String name = saveName(world);
        GardenerNests data = (GardenerNests) world.field_72988_C.func_75742_a(GardenerNests.class, name);
        if (data == null) {
            data = new GardenerNests(name);
            world.field_72988_C.func_75745_a(name, data);
        }
        return data;
    }

    /**
     * Unlike get, this never creates a record. A world without one reports an empty list.
     */
    public static List<GeminiInvasionManager.StructureInfo> known(World world) {
        List<GeminiInvasionManager.StructureInfo> result = new ArrayList<>();
        if (!(world instanceof WorldServer) || world.field_72995_K) return result;
        GardenerNests data = (GardenerNests) world.field_72988_C.func_75742_a(GardenerNests.class, saveName(world));
        if (data != null) {
            for (Nest nest : data.nests) result.add(info(world, nest, describe(world, nest)));
        }
        return result;
    }

    /**
     * Counts nests that are built and have a finished access.
     */
    public static int completedCount(World world) {
        if (!(world instanceof WorldServer) || world.field_72995_K) return 0;
        int count = 0;
        for (Nest nest : get(world).nests) if (nest.built && nest.accessVersion > 0) count++;
        return count;
    }

    /**
     * Returns 0.40 while the player is within 192 horizontal blocks (36864 = 192²) of any built
     * nest's origin, otherwise 0. It does not create a record.
     */
    static float irisPressure(EntityPlayer player) {
        GardenerNests data = (GardenerNests) player.field_70170_p.field_72988_C.func_75742_a(GardenerNests.class, saveName(player.field_70170_p));
        if (data != null) {
            for (Nest nest : data.nests) {
                double dx = player.field_70165_t - nest.x, dz = player.field_70161_v - nest.z;
                if (nest.built && dx * dx + dz * dz < 36864.0D) return 0.40F;
            }
        }
        return 0.0F;
    }

    private static GeminiInvasionManager.StructureInfo info(World world, Nest nest, String status) {
        return new GeminiInvasionManager.StructureInfo("underground_gardener", nest.x, nest.y, nest.z, world.field_73011_w.field_76574_g, status);
    }

    /**
     * Returns the first reason automatic generation is blocked, or null. The checks run in this
     * order: global gate, config flag, difficulty, mobGriefing, job count, nest limit, per-area
     * setting, players.
     */
    private static String generationGate(World world) {
        String global = GeminiInvasionManager.structureGate(world, LAYOUT);
        if (global != null) return global;
        if (!GeminiConfig.gardenerEnabled) return "gardener.enabled is false";
        if (world.field_73013_u == EnumDifficulty.PEACEFUL) return "difficulty is Peaceful";
        if (!world.func_82736_K().func_82766_b("mobGriefing")) return "mobGriefing is false";
        int active = 0, completed = 0;
        // Failed nests count toward the limit only when built. Every non-failed nest counts toward
        // the limit, and an unfinished one also counts as an active job. Example: two unfinished,
        // non-failed nests give active 2, which blocks new jobs.
        for (Nest nest : get(world).nests) {
            if (nest.failed) {
                if (nest.built) completed++;
            } else {
                completed++;
                if (!nest.built || nest.accessVersion == 0) active++;
            }
        }
        if (active >= 2) return "two staged nest construction jobs already reserved";
        if (completed >= GeminiConfig.gardenerNestLimit) return "nest limit reached";
        if (GeminiConfig.gardenerNestsPerArea == 0) return "nests per survival area is zero";
        if (GeminiStructureSchedule.players(world).isEmpty()) return "no living players in this world";
        return null;
    }

    public static String eligibility(World world) {
        String reason = generationGate(world);
        return reason == null ? "eligible around living players of any game mode" : reason;
    }

    /**
     * Calls get, so it creates the record if the world has none yet.
     */
    public static String diagnostics(World world) {
        if (!(world instanceof WorldServer) || world.field_72995_K) return "server only";
        return "Automatic nests enabled=" + (GeminiConfig.enabled && GeminiConfig.gardenerEnabled && GeminiConfig.gardenerNestLimit > 0 && GeminiConfig.gardenerNestsPerArea > 0) + "; gate=" + eligibility(world) + "; " + get(world).schedule.status(world)
                + "; resident target=" + GeminiConfig.gardenerResidents + "; living Gardener cap=" + GeminiConfig.gardenerMaxLoaded
                + "; living (including unloaded)=" + GeminiPopulation.gardenerCount(world, null) + "; jobs=" + get(world).jobStatus(world) + "; nests=" + get(world).nestStatus(world);
    }

    static void reschedule(WorldServer world) { GardenerNests data = get(world); data.schedule.reschedule(data); }

    /**
     * The schedule is ticked before the gate check, so its timers keep running while generation is
     * blocked.
     */
    static void schedule(WorldServer world) {
        GardenerNests data = get(world);
        data.schedule.tick(world);
        try {
            if (generationGate(world) != null) return;
            if (!data.schedule.due(data, GeminiConfig.gardenerNestIntervalSeconds)) return;
            String failure = data.generateNearPlayers(world);
            if (failure != null) data.schedule.failed(data, world, "nest", failure);
        } catch (RuntimeException failure) {
            MainRegistry.logger.error("Automatic Gemini nest generation failed", failure);
            data.schedule.failed(data, world, "nest", "engine/block callback exception (see server log)");
        }
    }

    public static GeminiInvasionManager.StructureInfo debugSpawn(EntityPlayer player) { return debugSpawn(player, null); }

    public static GeminiInvasionManager.StructureInfo debugSpawn(EntityPlayer player, ChunkCoordinates coordinates) { return debugSpawn(player, coordinates, false); }

    /**
     * Without coordinates the nest is placed at the player's column with air level y 9..12 chosen
     * at random. With coordinates, an existing record must match y as well as x and z.
     */
    public static GeminiInvasionManager.StructureInfo debugSpawn(EntityPlayer player, ChunkCoordinates coordinates, boolean force) {
        if (!(player.field_70170_p instanceof WorldServer) || player.field_70170_p.field_72995_K) throw new CommandException("Nest placement requires a server world.");
        WorldServer world = (WorldServer) player.field_70170_p;
        GardenerNests data = get(world);
        int x = coordinates == null ? MathHelper.func_76128_c(player.field_70165_t) : coordinates.field_71574_a, z = coordinates == null ? MathHelper.func_76128_c(player.field_70161_v) : coordinates.field_71573_c;
        int y = coordinates == null ? 9 + world.field_73012_v.nextInt(4) : coordinates.field_71572_b;
        for (Nest existing : data.nests) {
            if (existing.x != x || existing.z != z || (coordinates != null && existing.y != y)) continue;
            if (!force) throw new CommandException("Existing nest: repeat with force to regenerate/upgrade this record.");
            // An unfinished current-layout job that was not rejected keeps its pass and cursor; it
            // is only flagged as debug and recovering, and its journal is saved again.
            if (!existing.built && existing.layout == LAYOUT && !existing.siteRejected) {
                existing.recovering = true;
                existing.debug = true;
                existing.failed = false;
                existing.idle = 0;
                existing.journalReady = checkpoint(world, data);
                if (!existing.journalReady) { existing.failed = true; existing.reason = "could not save construction journal; terrain work paused"; }
                return info(world, existing, "construction already queued; " + describe(world, existing));
            }
            // Rejected sites keep their stored level. Others are clamped to 9..12, so a stored 15
            // becomes 12.
            y = existing.siteRejected ? existing.y : MathHelper.func_76125_a(existing.y, 9, 12);
            String error = placementBounds(world, x, y, z);
            if (error != null) throw new CommandException(error);
            // A rejected site that was never built and is not being upgraded counts as a new
            // placement, so it must not overlap any other nest. Every other case rebuilds in
            // place.
            boolean heal = !existing.siteRejected || existing.built || existing.upgrading;
            if (!heal) {
                for (Nest blocker : data.nests) if (blocker != existing && blocker.overlapsFootprint(x, z)) throw new CommandException("Placement overlaps a newer nest reservation.");
            }
            existing.y = y;
            existing.layout = LAYOUT;
            existing.built = false;
            // Pass, cursor and rim are reset, so construction starts again with a fresh entrance
            // survey.
            existing.phase = 0;
            existing.cursor = 0;
            existing.top = -1;
            existing.debug = true;
            existing.upgrading = heal;
            existing.siteRejected = false;
            existing.failed = false;
            existing.recovering = true;
            existing.idle = 0;
            existing.reason = "queued explicit upgrade";
            existing.terrainAccess = true;
            existing.accessVersion = 0; // residents and their states are kept
            existing.ensureCapacity();
            data.func_76185_a();
            // The queued job is marked dirty and then checkpointed, so it is on disk before any
            // terrain is touched. On failure, build retries the checkpoint because journalReady
            // stays false.
            existing.journalReady = checkpoint(world, data);
            if (!existing.journalReady) { existing.failed = true; existing.reason = "could not save construction journal; terrain work paused"; }
            return info(world, existing, "explicit upgrade queued; resident identities and defeat states retained");
        }
        String error = placementBounds(world, x, y, z);
        if (error != null) throw new CommandException(error);
        // New placements are refused when they fall inside any saved nest's footprint.
        for (Nest existing : data.nests) if (existing.overlapsFootprint(x, z)) throw new CommandException("Placement overlaps a saved nest; select its exact origin and use force to upgrade it.");
        Nest nest = new Nest(x, y, z);
        nest.debug = true;
        nest.ensureCapacity();
        // The nest's home is the player's position; assignHome passes it to each resident as its
        // hunting ground.
        nest.hasHome = true;
        nest.homeX = MathHelper.func_76128_c(player.field_70165_t);
        nest.homeZ = MathHelper.func_76128_c(player.field_70161_v);
        data.nests.add(nest);
        data.func_76185_a();
        nest.journalReady = checkpoint(world, data);
        if (!nest.journalReady) { nest.failed = true; nest.reason = "could not save construction journal; terrain work paused"; }
        return info(world, nest, "construction queued (bounded server ticks); floor Y=" + (y - 1) + "; " + describe(world, nest));
    }

    /**
     * The air level must lie between 6 and func_72940_L - HEIGHT - 3; with a height of 256 the
     * maximum is 229. The horizontal margin keeps x-71..x+80 and z-71..z+71 inside ±29,999,984,
     * computed in long to avoid int overflow.
     */
    private static String placementBounds(World world, int x, int y, int z) {
        if (y < 6 || y + HEIGHT + 2 >= world.func_72940_L()) return "Nest air level must be 6.." + (world.func_72940_L() - HEIGHT - 3);
        if (x - 55L - 16L < -29999984L || x + 64L + 16L > 29999984L || z - 55L - 16L < -29999984L || z + 55L + 16L > 29999984L) return "Unsafe world boundaries for chamber, shaft and neighboring block updates";
        return null;
    }

    /**
     * Nest-local footprint test: a wavy circle of radius 40 ± 0.8 at the origin, joined with a
     * circle of radius 28 ± 0.8 around each home. Example (0,40): the wave is about -0.76, so 40
     * falls outside 39.24, but (0,40) is 14 from home (0,26) and therefore inside.
     */
    private static boolean inside(int x, int z) {
        double wave = Math.sin(x * 0.19D + z * 0.11D) * 0.8D;
        if (x * x + z * z <= (40.0D + wave) * (40.0D + wave)) return true;
        for (int[] home : HOMES) {
            int dx = x - home[0], dz = z - home[1];
            if (dx * dx + dz * dz <= (28.0D + wave) * (28.0D + wave)) return true;
        }
        return false;
    }

    /**
     * x and z are nest-local, as inside expects. The point passes only if every sample lies
     * inside; a margin of 0 just tests the centre.
     */
    public static boolean inHabitat(double x, double z, int margin) {
        // samples 24 points on a circle of radius margin
        for (int sample = 0; sample < 24; sample++) {
            double angle = sample * Math.PI / 12.0D;
            if (!inside((int) Math.round(x + Math.cos(angle) * margin), (int) Math.round(z + Math.sin(angle) * margin))) return false;
        }
        return true;
    }

    /**
     * Ceiling height above the floor: 22 plus a rounded wave of at most ±2, giving the 20..24
     * interior heights describe reports.
     */
    private static int ceiling(int x, int z) { return ACCESS_DOOR_HEIGHT + 13 + (int) Math.round(2.0D * Math.sin(x * 0.055D) * Math.cos(z * 0.065D)); }

    /**
     * Cavern design for one nest-local cell; null means leave the cell alone. Row -1 and the two
     * rows at ceiling and ceiling+1 are gardener_flesh. Columns with a neighbour outside the
     * footprint become flesh walls. Row 0 away from the homes may get mockery_growth, and every
     * other interior cell is field_150350_a.
     */
    private static Block cavernCell(int x, int y, int z) {
        if (!inside(x, z)) return null;
        int ceiling = ceiling(x, z);
        if (y == -1 || y == ceiling || y == ceiling + 1) return ModBlocks.gardener_flesh;
        if (y < 0 || y >= ceiling) return null;
        if (!inside(x - 1, z) || !inside(x + 1, z) || !inside(x, z - 1) || !inside(x, z + 1)) return ModBlocks.gardener_flesh;
        boolean protectedHome = false;
        // Columns within 17 blocks of a home get no growth. Example (23,0): the pattern hits (69 %
        // 23 == 0), but the distance to home (24,-16) is 257 < 289, so the cell stays
        // field_150350_a.
        for (int[] home : HOMES) if ((x - home[0]) * (x - home[0]) + (z - home[1]) * (z - home[1]) < 17 * 17) protectedHome = true;
        // Java's % keeps negative multiples of 23 at 0, so the stripe pattern works on both sides
        // of the origin.
        if (y == 0 && !protectedHome && ((x * 3 + z * 5) % 23 == 0 || Math.abs(Math.sin(Math.atan2(z, x) * 3.0D)) < 0.12D)) return ModBlocks.mockery_growth;
        return Blocks.field_150350_a;
    }

    // access shaft footprint in nest-local coordinates
    private static boolean shaft(int x, int z) { return x >= 48 && x <= 62 && Math.abs(z) <= 7 && (Math.abs(z) <= 6 || x >= 50 && x <= 60); }

    /**
     * Access design for a nest-local cell, or null when the access leaves it alone. topY is the
     * rim's height above the air level.
     */
    private static Block accessBlock(Nest nest, int x, int y, int z) {
        int topY = nest.top - nest.y;
        if (nest.terrainAccess) {
            // Terrain entrance: the shaft is open with a flesh floor. A doorway at x 47 joins it
            // to the passage for the first 9 rows, and a 9-row opening crosses x 40..47 over the
            // lane ±3 at rim height.
            if (shaft(x, z)) return y == -1 ? ModBlocks.gardener_flesh : Blocks.field_150350_a;
            if (x == 47 && Math.abs(z) <= 6 && y >= 0 && y < ACCESS_DOOR_HEIGHT) return Blocks.field_150350_a;
            if (x >= 40 && x <= 47 && Math.abs(z - nest.lane) <= 3 && y >= topY && y < topY + ACCESS_DOOR_HEIGHT) return Blocks.field_150350_a;
            // Below the rim, x 47 gets flesh up to the surveyed surface line. lane and z each stay
            // within ±3 here, so z + 8 always falls inside the 17-entry wall array.
            if (x == 47 && Math.abs(z - nest.lane) <= 3 && y >= ACCESS_DOOR_HEIGHT && y < topY && nest.y + y < nest.wall[z + 8]) return ModBlocks.gardener_flesh;
        } else {
            // Legacy pit: an open column 15 wide ringed by flesh below the rim, with open space
            // above it up to topY+12 and a 12-row doorway at x 47.
            if (x >= 47 && x <= 63 && Math.abs(z) <= 8 && y < topY + 12) {
                if (y == -1) return ModBlocks.gardener_flesh;
                if (x >= 48 && x <= 62 && Math.abs(z) <= 7) return Blocks.field_150350_a;
                if (x == 47 && Math.abs(z) <= 6 && y < 12) return Blocks.field_150350_a;
                return y < topY ? ModBlocks.gardener_flesh : Blocks.field_150350_a;
            }
            // Legacy landing west of the pit: a flesh floor at topY-1 and open space above it.
            if (x >= 40 && x < 47 && Math.abs(z) <= 7 && y >= topY - 1 && y < topY + 12) {
                return y == topY - 1 ? ModBlocks.gardener_flesh : Blocks.field_150350_a;
            }
        }
        // passage between the chamber and the access
        int start = nest.layout >= LAYOUT ? 30 : 0;
        if (x >= start && x < 47 && Math.abs(z) <= 7 && y >= -1 && y <= 12) {
            Block room = nest.layout >= LAYOUT ? cavernCell(x, y, z) : null;
            if (room != Blocks.field_150350_a && room != ModBlocks.mockery_growth) {
                return y != -1 && y != 12 && Math.abs(z) != 7 ? Blocks.field_150350_a : ModBlocks.gardener_flesh;
            }
            return room;
        }
        return null;
    }

    /**
     * Access cells take priority over the cavern. Once a nest is built only access cells are
     * rebuilt, which is how an access upgrade leaves the chamber untouched.
     */
    private static Block jobBlock(Nest nest, int x, int y, int z) {
        Block access = accessBlock(nest, x, y, z);
        return access != null ? access : (nest.built ? null : cavernCell(x, y, z));
    }

    // marks the site as rejected and reports why
    private static void rejectSite(WorldServer world, Nest nest, String reason) {
        // siteRejected stops tick from picking the job again, and overlapsFootprint then frees the
        // area except for the exact origin.
        nest.reason = reason;
        nest.failed = true;
        nest.siteRejected = true;
        GeminiInvasionManager.debug(world, "nest-entrance-" + nest.x + ":" + nest.z, "Nest entrance at " + nest.x + "," + nest.z + "; entranceY=" + nest.top + "; reachableSurface=false; " + reason);
    }

    /**
     * Samples surface heights for local x 36..63 and z -8..8 into a 28 by 17 grid, and records the
     * highest func_72976_f value over the shaft columns. Lanes 0, -3 and 3 are tried in turn, and
     * the accepted lane with the smallest entrance cut wins; ties keep the earlier lane, so lane 0
     * is preferred.
     */
    private static void surveyEntrance(WorldServer world, Nest nest) {
        int[][] heights = new int[28][17];
        int worst = 0;
        for (int x = 36; x <= 63; x++) {
            for (int z = -8; z <= 8; z++) {
                heights[x - 36][z + 8] = surface(world, nest.x + x, nest.z + z);
                if (shaft(x, z)) worst = Math.max(worst, world.func_72976_f(nest.x + x, nest.z + z));
            }
        }
        int bestScore = Integer.MAX_VALUE;
        for (int lane : new int[]{0, -3, 3}) {
            // Column index 11 is local x 47, where the entrance wall stands.
            int top = heights[11][lane + 8];
            // The rim must be at least HEIGHT+3 rows above the air level (air level 10 needs a rim
            // of 37 or more). It must leave room for the 9-row opening and pass
            // World.func_147466_a directly below at x 47.
            if (top < nest.y + HEIGHT + 3 || top + ACCESS_DOOR_HEIGHT > world.func_72940_L() || !World.func_147466_a(world, nest.x + 47, top - 1, nest.z + lane)) continue;
            boolean support = false;
            int entranceCut = 0;
            for (int x = 40; x < 47; x++) {
                for (int z = lane - 3; z <= lane + 3; z++) {
                    // entranceCut adds up the terrain rising above the rim across the 7 by 7
                    // opening; more than 96 blocks rejects the lane. support needs at least one
                    // supported column there.
                    entranceCut += Math.max(0, heights[x - 36][z + 8] - top);
                    support |= World.func_147466_a(world, nest.x + x, top - 1, nest.z + z);
                }
            }
            if (!support || entranceCut > 96) continue;
            // the wall under the entrance may not have six open rows in a row and must be solid where the scan stops
            int gap = 0;
            // Scans down the x 47 wall from under the rim, stopping at the air level plus 9 or
            // after 6 open rows in a row. A non-zero gap at the end means the last row examined
            // was open, so the lane is rejected.
            for (int y = top - 1; y >= nest.y + ACCESS_DOOR_HEIGHT && gap < 6; y--) {
                boolean wall = false;
                for (int z = lane - 3; z <= lane + 3 && !wall; z++) wall = world.func_147439_a(nest.x + 47, y, nest.z + z).func_149688_o().func_76230_c();
                gap = wall ? 0 : gap + 1;
            }
            if (gap > 0) continue;
            // the approach outside the entrance must change by at most one block per step
            int expectedY = top;
            boolean approach = true;
            // Walks four steps outward from x 42 to x 39. At each step the approach height is the
            // highest supported surface in a 7 by 7 window, with opening columns (x >= 40) capped
            // at the rim, and it may differ from the previous step by at most 1.
            for (int x = 42; x >= 39; x--) {
                int approachY = -1;
                for (int z = lane - 3; z <= lane + 3; z++) {
                    for (int column = x - 3; column <= x + 3; column++) {
                        int height = heights[column - 36][z + 8];
                        if (column >= 40) height = Math.min(top, height);
                        // surface returns -1 when it finds nothing, so height > 0 also filters out
                        // empty columns.
                        if (height > 0 && World.func_147466_a(world, nest.x + column, height - 1, nest.z + z)) approachY = Math.max(approachY, height);
                    }
                }
                if (approachY < 1 || Math.abs(approachY - expectedY) > 1 || !clearExitStep(world, nest, lane, top, x, Math.max(approachY, expectedY))) {
                    approach = false;
                    break;
                }
                expectedY = approachY;
            }
            if (!approach) continue;
            if (entranceCut < bestScore) {
                bestScore = entranceCut;
                nest.top = top;
                nest.lane = lane;
                // The shaft scan must reach at least the top of the opening and the highest shaft
                // column.
                nest.shaftCeiling = Math.max(top + ACCESS_DOOR_HEIGHT, worst);
                // Keeps a reference to the freshly allocated x 47 height row; each survey
                // allocates its own grid, so later surveys never change it.
                nest.wall = heights[11];
            }
        }
        // If no lane passed, top is still -1 and the site is rejected.
        if (nest.top < 0) rejectSite(world, nest, "no dry, supported rim with a walkable approach");
    }

    // checks that a Gardener-sized body fits through one step of the approach
    private static boolean clearExitStep(World world, Nest nest, int lane, int top, int x, int feetY) {
        // Half-width of the test body; the box also reaches one extra block east and is 8 blocks
        // tall, shrunk by 0.002 at both ends. Example: step x 42 covers block columns 39..46
        // around a centre at nest x + 42.5.
        double half = 2.898000095367432D;
        double centerX = nest.x + x + 0.5D, centerZ = nest.z + lane + 0.5D;
        AxisAlignedBB body = AxisAlignedBB.func_72330_a(centerX - half, feetY + 0.002D, centerZ - half, centerX + half + 1.0D, feetY + 8.0F - 0.002D, centerZ + half);
        List<AxisAlignedBB> obstacles = new ArrayList<>();
        for (int bx = MathHelper.func_76128_c(body.field_72340_a); bx <= MathHelper.func_76128_c(body.field_72336_d); bx++) {
            for (int bz = MathHelper.func_76128_c(body.field_72339_c); bz <= MathHelper.func_76128_c(body.field_72334_f); bz++) {
                for (int by = feetY - 1; by <= MathHelper.func_76128_c(body.field_72337_e); by++) {
                    // Cells of the entrance opening itself are skipped, because the step will lead
                    // into them.
                    if (bx >= nest.x + 40 && by >= top && by < top + ACCESS_DOOR_HEIGHT) continue; // the entrance opening
                    Block block = world.func_147439_a(bx, by, bz);
                    // liquid or fire at body height blocks the step
                    if ((block.func_149688_o().func_76224_d() || block == Blocks.field_150480_ab) && by >= feetY) return false;
                    // Adds any collision boxes of the block that intersect the body; func_149743_a
                    // puts them in obstacles, and a single box blocks the step.
                    block.func_149743_a(world, bx, by, bz, body, obstacles, null);
                    if (!obstacles.isEmpty()) return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses ceil(max) - 1 for the upper chunk, so a box ending exactly on a chunk edge does not
     * need the next chunk. Example: max x 32.0 gives 31 >> 4 = 1, so chunks 0..1 are checked;
     * loaded would also check chunk 2.
     */
    static boolean loadedVolume(World world, AxisAlignedBB box) {
        for (int x = MathHelper.func_76128_c(box.field_72340_a) >> 4; x <= MathHelper.func_76143_f(box.field_72336_d) - 1 >> 4; x++) {
            for (int z = MathHelper.func_76128_c(box.field_72339_c) >> 4; z <= MathHelper.func_76143_f(box.field_72334_f) - 1 >> 4; z++) {
                if (!world.func_72863_F().func_73149_a(x, z)) return false;
            }
        }
        return true;
    }

    /**
     * Scans down from func_72976_f (capped below func_72940_L) past wood and leaves, and returns
     * one above the first solid or liquid block. That gives the ground under trees, or -1 when
     * nothing is found above y 1.
     */
    static int surface(World world, int x, int z) {
        for (int y = Math.min(world.func_72940_L() - 1, world.func_72976_f(x, z)); y >= 1; y--) {
            Block block = world.func_147439_a(x, y, z);
            if (block.isWood(world, x, y, z) || block.isLeaves(world, x, y, z)) continue;
            if (block.func_149688_o().func_76230_c() || block.func_149688_o().func_76224_d()) return y + 1;
        }
        return -1;
    }

    static void countRejection(Map<String, Integer> rejections, String reason) { Integer count = rejections.get(reason); rejections.put(reason, count == null ? 1 : count + 1); }

    /**
     * Reports the most frequent reason, preferring any that does not start with "unloaded"; on
     * equal counts the earlier entry wins. Example: {unloaded chunk=5, water=2, steep=2} picks
     * water, and steep is then skipped because 2 <= 2.
     */
    static CommandException searchFailure(World world, String label, boolean exact, Map<String, Integer> rejections) {
        GeminiInvasionManager.debug(world, label + "-candidates", "Forced " + label + " candidate rejections: " + rejections);
        String reason = null;
        int priority = -1;
        // report the most frequent reason, preferring any that is not about unloaded chunks
        for (Map.Entry<String, Integer> rejection : rejections.entrySet()) {
            if (reason != null && (rejection.getKey().startsWith("unloaded") || !reason.startsWith("unloaded") && rejection.getValue() <= priority)) continue;
            reason = rejection.getKey();
            priority = rejection.getValue();
        }
        return GeminiInvasionManager.rejected(world, label, (exact ? "Requested " : "No safe nearby ") + label + " placement: " + reason + (exact ? ". Origin was not moved." : ". Use explicit x y z or /gemini debug true for candidate details."));
    }

    /**
     * The layout-specific activity gate, combined with the gardener config flag and a non-Peaceful
     * difficulty.
     */
    public static boolean active(World world) { return GeminiConfig.gardenerEnabled && GeminiInvasionManager.canActivityOccur(world, LAYOUT) && world.field_73013_u != EnumDifficulty.PEACEFUL; }

    /**
     * Uses floor(max), so a box touching a chunk edge also needs that next chunk.
     */
    public static boolean loaded(World world, AxisAlignedBB region) {
        for (int x = MathHelper.func_76128_c(region.field_72340_a) >> 4; x <= MathHelper.func_76128_c(region.field_72336_d) >> 4; x++) {
            for (int z = MathHelper.func_76128_c(region.field_72339_c) >> 4; z <= MathHelper.func_76128_c(region.field_72334_f) >> 4; z++) if (!world.func_72863_F().func_73149_a(x, z)) return false;
        }
        return true;
    }

    /**
     * Fixed vanilla blocks, plus any block whose class is exactly BlockOre, minus the listed oil,
     * gas and fire ores; subclasses of BlockOre do not match.
     */
    private static boolean natural(Block block) {
        if (block == Blocks.field_150350_a || block == Blocks.field_150348_b || block == Blocks.field_150346_d
                || block == Blocks.field_150351_n || block == Blocks.field_150365_q || block == Blocks.field_150366_p
                || block == Blocks.field_150352_o || block == Blocks.field_150450_ax || block == Blocks.field_150439_ay
                || block == Blocks.field_150369_x || block == Blocks.field_150482_ag || block == Blocks.field_150412_bA) {
            return true;
        }
        return block.getClass() == BlockOre.class && block != ModBlocks.ore_oil
                && block != ModBlocks.ore_oil_empty && block != ModBlocks.ore_gas
                && block != ModBlocks.ore_gas_empty && block != ModBlocks.ore_fire;
    }

    /**
     * Allows changes only for y 6..54 in a loaded chunk, to natural blocks, or to the nest's own
     * flesh and growth when own is set. The block must have no tile entity and hardness must not
     * be negative.
     */
    private static boolean safe(World world, int x, int y, int z, boolean own) {
        if (y < 6 || y > 54 || !world.func_72899_e(x, y, z)) return false;
        Block block = world.func_147439_a(x, y, z);
        int meta = world.func_72805_g(x, y, z);
        return (natural(block) || own && (block == ModBlocks.gardener_flesh || block == ModBlocks.mockery_growth))
                && !block.hasTileEntity(meta) && world.func_147438_o(x, y, z) == null && block.func_149712_f(world, x, y, z) >= 0.0F;
    }

    /**
     * Gardener digging rule: the natural set plus a few extra vanilla blocks and nest blocks. The
     * cell must be below func_72800_K - 1, mobGriefing must be on, and the block's
     * canEntityDestroy must allow the Gardener.
     */
    public static boolean canExcavate(World world, EntityGardener gardener, int x, int y, int z) {
        if (y < 6 || y >= world.func_72800_K() - 1 || !world.func_72899_e(x, y, z) || !world.func_82736_K().func_82766_b("mobGriefing")) return false;
        Block block = world.func_147439_a(x, y, z);
        int meta = world.func_72805_g(x, y, z);
        return (natural(block) || block == Blocks.field_150349_c || block == Blocks.field_150354_m || block == Blocks.field_150322_A
                || block == Blocks.field_150435_aG || block == Blocks.field_150391_bh || block == ModBlocks.gardener_flesh || block == ModBlocks.mockery_growth)
                && !block.hasTileEntity(meta) && world.func_147438_o(x, y, z) == null
                && block.func_149712_f(world, x, y, z) >= 0.0F && block.canEntityDestroy(world, x, y, z, gardener);
    }

    public static boolean excavate(World world, EntityGardener gardener, int x, int y, int z) {
        AxisAlignedBB cell = AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1);
        // Besides canExcavate, it refuses cells that WretchCamps reports as player-placed and
        // cells inside a recorded map structure. Then it writes field_150350_a through mutate in
        // excavation mode.
        return !world.field_72995_K && canExcavate(world, gardener, x, y, z) && !WretchCamps.hasPlayerPlacement(world, cell) && !overlapsStructure(world, cell) && mutate(world, gardener, x, y, z, Blocks.field_150350_a, true);
    }

    // replaces a safe block, nest flesh and growth included, through the guarded mutation path
    public static boolean change(World world, EntityGardener gardener, int x, int y, int z, Block replacement) {
        return mutate(world, gardener, x, y, z, replacement, false);
    }

    /**
     * material chooses the rule used at both checks: canExcavate for digging, safe with own=true
     * for changes.
     */
    private static boolean mutate(World world, EntityGardener gardener, int x, int y, int z, Block replacement, boolean material) {
        if (world.field_72995_K || !(world instanceof WorldServer) || (!active(world) && !GeminiSpawning.structureDebugAdmission(gardener)) || !world.func_82736_K().func_82766_b("mobGriefing") || !loaded(world, AxisAlignedBB.func_72330_a(x - 1, y, z - 1, x + 2, y + 1, z + 2)) || (material ? !canExcavate(world, gardener, x, y, z) : !safe(world, x, y, z, true)))
            return false;
        Block old = world.func_147439_a(x, y, z);
        int oldMeta = world.func_72805_g(x, y, z);
        // Writing the same block is refused, so callers can tell that nothing changed.
        if (old == replacement || gardener != null && !old.canEntityDestroy(world, x, y, z, gardener)) return false;
        // protection handlers see the change as a fake-player break and place
        AxisAlignedBB cell = AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1);
        // Only writing field_150350_a is allowed while an entity's box overlaps the cell.
        if (replacement != Blocks.field_150350_a && !world.func_72839_b(null, cell).isEmpty()) return false;
        EntityPlayer guardian = FakePlayerFactory.getMinecraft((WorldServer) world);
        // A fake player must pass the func_72962_a check, and the posted break event must not be
        // cancelled.
        if (!world.func_72962_a(guardian, x, y, z) || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(x, y, z, world, old, oldMeta, guardian)))
            return false;
        // Besides the existing comment's reason: the block and meta must still be exactly what was
        // read before the event.
        if ((!active(world) && !GeminiSpawning.structureDebugAdmission(gardener)) || (material ? !canExcavate(world, gardener, x, y, z) : !safe(world, x, y, z, true))
                || WretchCamps.hasPlayerPlacement(world, cell) || world.func_147439_a(x, y, z) != old || world.func_72805_g(x, y, z) != oldMeta)
            return false; // event handlers may have changed the world, validate again before writing
        // The snapshot is taken before writing, so a cancelled place event can restore the old
        // block.
        BlockSnapshot replacedState = BlockSnapshot.getBlockSnapshot(world, x, y, z);
        // Flag 0 writes without notifying, and meta is always 0. Neighbours are only told after
        // the place event has had a chance to undo the write.
        if (!world.func_147465_d(x, y, z, replacement, 0, 0)) return false;
        if (replacement != Blocks.field_150350_a) {
            // placementDepth is raised during the place event so handlers can see through
            // placingNest that a nest edit is under way.
            placementDepth++;
            try {
                if (ForgeEventFactory.onPlayerBlockPlace(guardian, replacedState, ForgeDirection.UP).isCanceled()) {
                    replacedState.restore(true, false);
                    return false;
                }
            } finally {
                placementDepth--;
            }
        }
        // Runs block updates with flag 3 only after the write has survived both events.
        world.markAndNotifyBlock(x, y, z, world.func_72938_d(x, z), old, replacement, 3);
        return true;
    }

    /**
     * Forge and FML event handlers; each method carries its own subscription priority.
     */
    public static final class Events {
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void mapgen(InitMapGenEvent event) {
            if (event.newGen instanceof MapGenStructure) {
                String identifier = ((MapGenStructure) event.newGen).func_143025_a();
                if (identifier != null && !STRUCTURES.contains(identifier)) {
                    if (STRUCTURES.size() >= 128) structureLimitExceeded = true;
                    else STRUCTURES.add(identifier);
                }
            }
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void join(EntityJoinWorldEvent event) {
            // Only non-ocean Gardeners joining a server world are checked.
            if (!event.world.field_72995_K && event.entity instanceof EntityGardener && !(event.entity instanceof EntityOceanGardener)) {
                EntityGardener gardener = (EntityGardener) event.entity;
                // already added to a chunk: nothing to check
                if (gardener.field_70175_ag) return;
                // manual spawns are admitted; others need an active or debug structure spawn and population room; all need spawn space
                boolean admitted = GeminiSpawning.manualAdmission(gardener)
                        || (GardenerNests.active(event.world) || GeminiSpawning.structureDebugAdmission(gardener))
                        && GeminiPopulation.canAdmit(event.world, EntityGardener.class, gardener, GeminiConfig.gardenerMaxLoaded);
                // Spawn space is required even for manual spawns.
                if (!admitted || !gardener.hasSpawnSpace()) event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public void tick(TickEvent.WorldTickEvent event) {
            // Runs once per tick at the END phase, on servers only, and only in worlds with
            // players.
            if (event.phase != TickEvent.Phase.END || event.world.field_72995_K || !(event.world instanceof WorldServer) || event.world.field_73010_i.isEmpty()) return;
            World world = event.world;
            GardenerNests data = get(world);
            // Residences are sampled every 1200 ticks, in dimension 0 only.
            if (GeminiConfig.enabled && world.field_73011_w.field_76574_g == 0 && world.func_82737_E() % 1200L == 0L) data.observeResidences(world);
            data.tick((WorldServer) world);
        }
    }

    /**
     * Every 20 ticks, built nests with resident activity retry pending residents and count down
     * one replenish second. At zero they refill one defeated slot and restart the timer. Then at
     * most one construction job is advanced.
     */
    private void tick(WorldServer world) {
        if (nests.isEmpty()) return;
        if (world.func_82737_E() % 20L == 0L) {
            for (Nest nest : nests) {
                if (!nest.built || !residentActivity(world, nest)) continue;
                spawn(world, nest, false);
                if (nest.spawnSeconds > 0) nest.spawnSeconds--;
                if (nest.spawnSeconds == 0) {
                    spawn(world, nest, true);
                    nest.spawnSeconds = GeminiConfig.gardenerReplenishSeconds;
                }
                func_76185_a();
            }
        }
        // round-robin over the nest list; at most one construction job runs per tick
        for (int checked = 0; checked < nests.size(); checked++) {
            // Advancing nextJob across ticks means a stalled job does not keep other nests from
            // their turn.
            Nest nest = nests.get(nextJob++ % nests.size());
            if (nextJob < 0) nextJob = 0;
            // A job qualifies when it is a debug nest or the world is active with mobGriefing, its
            // site is not rejected, and it is unfinished or lacks its access. Failed jobs are only
            // retried on ticks that are multiples of 200.
            if ((nest.debug || active(world) && world.func_82736_K().func_82766_b("mobGriefing")) && !nest.siteRejected
                    && (!nest.failed || world.func_82737_E() % 200L == 0L) && (!nest.built || nest.accessVersion == 0)) {
                int before = nest.cursor, beforePhase = nest.phase;
                build(world, nest);
                // A rejection during build is reported to the schedule for automatic nests only;
                // debug nests keep the reason on their record.
                if (nest.siteRejected) {
                    if (!nest.debug) schedule.failed(this, world, "nest", nest.reason);
                    func_76185_a();
                    break;
                }
                // Movement of the cursor or pass, or completion, resets idle and clears the
                // failure. After 1200 calls without progress the job is marked failed and
                // recovering, which limits retries to every 200 ticks.
                if (before != nest.cursor || beforePhase != nest.phase || (nest.built && nest.accessVersion > 0)) { nest.idle = 0; nest.failed = false; }
                else if (++nest.idle >= 1200) { nest.failed = true; nest.recovering = true; }
                if (nest.idle > 0) GeminiInvasionManager.debug(world, "nest-build-" + nest.x + ":" + nest.z, "Nest construction " + (nest.failed ? "stalled; retrying with backoff" : "waiting") + " at " + nest.x + "," + nest.y + "," + nest.z + "; pass=" + nest.phase + "; cursor=" + nest.cursor + "; reason=" + nest.reason);
                func_76185_a();
                break;
            }
        }
    }

    /**
     * Debug nests keep their residents going even when the world gate is closed, provided the
     * config flags are on and difficulty is not Peaceful.
     */
    private static boolean residentActivity(World world, Nest nest) {
        return active(world) || nest.debug && GeminiConfig.enabled && GeminiConfig.gardenerEnabled && world.field_73013_u != EnumDifficulty.PEACEFUL;
    }

    /**
     * Needs the 3 by 3 chunk area around the cell. It loads the first missing chunk (func_72964_e)
     * and returns false, so callers stop and try again next tick, loading at most one chunk per
     * call.
     */
    static boolean prepareChunk(WorldServer world, int x, int z) {
        for (int cx = (x >> 4) - 1; cx <= (x >> 4) + 1; cx++) {
            for (int cz = (z >> 4) - 1; cz <= (z >> 4) + 1; cz++) {
                if (!world.func_72863_F().func_73149_a(cx, cz)) { world.func_72964_e(cx, cz); return false; }
            }
        }
        return true;
    }

    /**
     * Overlaps count for any unfinished, non-rejected nest's bounds and for camp construction
     * areas.
     */
    private static boolean constructionIntersects(World world, AxisAlignedBB area) {
        for (Nest nest : get(world).nests) if (!nest.siteRejected && (!nest.built || nest.accessVersion == 0) && nest.bounds().func_72326_a(area)) return true;
        return WretchCamps.constructionIntersects(world, area);
    }

    /**
     * Relocates only the first live entity found in the cell and always returns a reason when one
     * exists. The caller pauses even after a successful move, and the cell is checked again on a
     * later tick.
     */
    static String clearConstructionCell(WorldServer world, int x, int y, int z, AxisAlignedBB reserved) {
        AxisAlignedBB cell = AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1);
        for (Object found : world.func_72839_b(null, cell)) {
            Entity obstruction = (Entity) found;
            if (obstruction.field_70128_L) continue;
            String identity = obstruction.getClass().getSimpleName() + " UUID=" + obstruction.func_110124_au() + (obstruction instanceof EntityPlayer ? " player=" + obstruction.func_70005_c_() : "");
            boolean moved = relocate(world, obstruction, reserved);
            String reason = "solid placement at " + x + "," + y + "," + z + ": " + identity + (moved ? " relocated outside construction volume; retrying" : " has no safe loaded relocation; retrying");
            GeminiInvasionManager.debug(world, "structure-obstruction-" + obstruction.func_110124_au(), reason);
            return reason;
        }
        return null;
    }

    /**
     * Moves an entity's whole riding stack to the nearest valid spot outside the reserved box. It
     * first walks down through what each entity rides (field_70154_o) to the base, then up through
     * riders (field_70153_n), stopping at 16 or on a repeat, and merges their boxes.
     */
    private static boolean relocate(WorldServer world, Entity root, AxisAlignedBB reserved) {
        Entity base = root; Set<Entity> seen = new LinkedHashSet<>();
        while (base.field_70154_o != null && seen.add(base) && seen.size() < 16) base = base.field_70154_o;
        // Stopping on a repeat or at 16 still leaves a mount, and such a stack is not moved.
        if (base.field_70154_o != null) return false;
        List<Entity> chain = new ArrayList<>(); AxisAlignedBB bounds = base.field_70121_D.func_72329_c();
        for (Entity entity = base; entity != null; entity = entity.field_70153_n) {
            if (chain.contains(entity) || chain.size() >= 16) return false;
            chain.add(entity);
            bounds = AxisAlignedBB.func_72330_a(Math.min(bounds.field_72340_a, entity.field_70121_D.field_72340_a), Math.min(bounds.field_72338_b, entity.field_70121_D.field_72338_b), Math.min(bounds.field_72339_c, entity.field_70121_D.field_72339_c), Math.max(bounds.field_72336_d, entity.field_70121_D.field_72336_d), Math.max(bounds.field_72337_e, entity.field_70121_D.field_72337_e), Math.max(bounds.field_72334_f, entity.field_70121_D.field_72334_f));
        }
        double centerX = (bounds.field_72340_a + bounds.field_72336_d) / 2.0D, centerZ = (bounds.field_72339_c + bounds.field_72334_f) / 2.0D;
        // Extents are the stack's half-size plus 2 blocks of clearance. Example: a 0.6-wide entity
        // at x 10 beside a box starting at x 0 gets the west anchor x -2.3.
        double extentX = (bounds.field_72336_d - bounds.field_72340_a) / 2.0D + 2.0D, extentZ = (bounds.field_72334_f - bounds.field_72339_c) / 2.0D + 2.0D;
        List<double[]> anchors = new ArrayList<>();
        // Four sides times five offsets (0, ±16, ±32) give 20 anchors, sorted by squared distance
        // to the stack centre so the nearest is tried first.
        for (int offset : new int[]{0, -16, 16, -32, 32}) {
            anchors.add(new double[]{reserved.field_72340_a - extentX, MathHelper.func_151237_a(centerZ, reserved.field_72339_c, reserved.field_72334_f) + offset});
            anchors.add(new double[]{reserved.field_72336_d + extentX, MathHelper.func_151237_a(centerZ, reserved.field_72339_c, reserved.field_72334_f) + offset});
            anchors.add(new double[]{MathHelper.func_151237_a(centerX, reserved.field_72340_a, reserved.field_72336_d) + offset, reserved.field_72339_c - extentZ});
            anchors.add(new double[]{MathHelper.func_151237_a(centerX, reserved.field_72340_a, reserved.field_72336_d) + offset, reserved.field_72334_f + extentZ});
        }
        final double originX = centerX, originZ = centerZ; Collections.sort(anchors, new Comparator<double[]>() { @Override public int compare(double[] a, double[] b) { return Double.compare((a[0] - originX) * (a[0] - originX) + (a[1] - originZ) * (a[1] - originZ), (b[0] - originX) * (b[0] - originX) + (b[1] - originZ) * (b[1] - originZ)); } });
        for (double[] anchor : anchors) {
            double vectorX = anchor[0] - centerX, vectorZ = anchor[1] - centerZ;
            AxisAlignedBB horizontal = bounds.func_72325_c(vectorX, 0.0D, vectorZ);
            // The horizontal shift must stay inside the world limits and land on loaded chunks,
            // checked with a one-block margin.
            if (horizontal.field_72340_a < -2.9999984E7D || horizontal.field_72336_d >= 2.9999984E7D || horizontal.field_72339_c < -2.9999984E7D || horizontal.field_72334_f >= 2.9999984E7D || !loadedVolume(world, horizontal.func_72314_b(1.0D, 0.0D, 1.0D))) continue;
            int columnX = MathHelper.func_76128_c(anchor[0]), columnZ = MathHelper.func_76128_c(anchor[1]);
            int surface = Math.min(world.func_72940_L() - 1, world.func_72976_f(columnX, columnZ));
            // Scans down from func_72976_f for a column passing World.func_147466_a, then lifts
            // the stack so its bottom sits on top of it.
            for (int floor = surface; floor >= 1; floor--) {
                if (!World.func_147466_a(world, columnX, floor, columnZ)) continue;
                double vectorY = floor + 1.0D - bounds.field_72338_b;
                AxisAlignedBB destination = bounds.func_72325_c(vectorX, vectorY, vectorZ);
                // The destination must stay below the build height and outside the reserved box
                // and other construction areas. It must have no colliding boxes and no liquid, and
                // pass func_72917_a.
                if (destination.field_72337_e >= world.func_72940_L() || destination.func_72326_a(reserved) || constructionIntersects(world, destination) || !world.func_72945_a(base, destination).isEmpty() || world.func_72953_d(destination) || !world.func_72917_a(destination, base)) continue;
                boolean supported = true;
                // Samples the four bottom corners; the 0.001 pull-back keeps the max corners
                // inside the box. Every corner must be supported and not field_150434_aF or a
                // falling block.
                for (double footX : new double[]{destination.field_72340_a, destination.field_72336_d - 0.001D}) for (double footZ : new double[]{destination.field_72339_c, destination.field_72334_f - 0.001D}) {
                    int blockX = MathHelper.func_76128_c(footX), blockZ = MathHelper.func_76128_c(footZ);
                    Block below = world.func_147439_a(blockX, floor, blockZ);
                    if (!World.func_147466_a(world, blockX, floor, blockZ) || below == Blocks.field_150434_aF || below instanceof BlockFalling) supported = false;
                }
                if (!supported) continue;
                boolean hazard = false;
                // The destination must hold no field_150480_ab or field_150434_aF.
                for (int blockX = MathHelper.func_76128_c(destination.field_72340_a); blockX < MathHelper.func_76143_f(destination.field_72336_d); blockX++) for (int blockY = floor + 1; blockY < MathHelper.func_76143_f(destination.field_72337_e); blockY++) for (int blockZ = MathHelper.func_76128_c(destination.field_72339_c); blockZ < MathHelper.func_76143_f(destination.field_72334_f); blockZ++) {
                    Block block = world.func_147439_a(blockX, blockY, blockZ);
                    if (block == Blocks.field_150480_ab || block == Blocks.field_150434_aF) hazard = true;
                }
                if (hazard) continue;
                for (Entity entity : chain) {
                    // Every entity in the stack shifts by the same vector, with velocity and fall
                    // distance cleared. Living entities use func_70634_a, others func_70107_b.
                    if (entity instanceof EntityLivingBase) ((EntityLivingBase) entity).func_70634_a(entity.field_70165_t + vectorX, entity.field_70163_u + vectorY, entity.field_70161_v + vectorZ);
                    else entity.func_70107_b(entity.field_70165_t + vectorX, entity.field_70163_u + vectorY, entity.field_70161_v + vectorZ);
                    entity.field_70179_y = 0.0D; entity.field_70181_x = 0.0D; entity.field_70159_w = 0.0D; entity.field_70143_R = 0.0F;
                }
                return true;
            }
        }
        return false;
    }

    private void build(WorldServer world, Nest nest) {
        // The journal must be on disk before terrain changes. A failed save pauses the job, and
        // the tick loop retries it later.
        if (!nest.journalReady) {
            nest.journalReady = checkpoint(world, this);
            if (!nest.journalReady) { nest.failed = true; nest.reason = "could not save construction journal; terrain work paused"; return; }
        }
        String boundsError = placementBounds(world, nest.x, nest.y, nest.z);
        if (boundsError != null) { nest.reason = boundsError; return; }
        // Before a rim exists, all chunks around the survey grid are loaded one per call, then the
        // entrance is surveyed. journalReady is cleared so the chosen rim is checkpointed before
        // the next edit.
        if (nest.top < 0) {
            for (int x = nest.x + 36; x <= nest.x + 63; x++) {
                for (int z = nest.z - 8; z <= nest.z + 8; z++) if (!prepareChunk(world, x, z)) { nest.reason = "loading access pit survey chunk"; return; }
            }
            surveyEntrance(world, nest);
            nest.journalReady = false;
            return;
        }
        // The chamber grid is chunk-aligned from the chunk of x-55 to the chunk of x+63, and from
        // z-55 to z+55. Example: nest x 100 gives chunks 2..10, so chunksX is 9.
        int minX = nest.x - HALF >> 4, minZ = nest.z - HALF >> 4, chunksX = (nest.x + HALF + 8 >> 4) - minX + 1, chunksZ = (nest.z + HALF >> 4) - minZ + 1;
        // Each chamber chunk holds 16 by 16 columns of 27 rows. Built nests skip the chamber, so
        // upgrades only walk the access.
        int chamberCells = nest.built ? 0 : chunksX * chunksZ * 256 * (HEIGHT + 3);
        int entranceStart = nest.layout >= LAYOUT ? 30 : 0, accessWidth = 64 - entranceStart;
        int exteriorTop = nest.terrainAccess ? nest.shaftCeiling : nest.top + 12;
        // The access volume is accessWidth by 17 by (exteriorTop - y + 1) rows. Example: width 34,
        // air level 10 and exteriorTop 40 give 34 * 17 * 31 = 17918 cells after the chamber cells.
        int total = chamberCells + accessWidth * 17 * (exteriorTop - (nest.y - 1));
        int changes = 0;
        placementDepth++;
        try {
            // Stops after 1024 cells or 128 writes, whichever comes first.
            for (int scan = 0; scan < SCANS_PER_TICK && changes < EDITS_PER_TICK; scan++) {
                // Passes: 0 only verifies, 1 places solids, 2 clears cells (growth cells to
                // field_150350_a), 3 places growth, 4 writes every cell. Advancing from pass 4 to
                // 5 completes the nest.
                if (nest.cursor >= total) {
                    // before the last pass ends, load the chunks around the resident homes
                    if (nest.phase == 4 && !nest.built && !prepareResidents(world, nest)) return;
                    nest.cursor = 0;
                    nest.phase++;
                    // Returning after each pass gives every pass a fresh tick budget.
                    if (nest.phase < 5) { nest.reason = "construction pass " + nest.phase + "/4"; return; }
                    boolean firstConstruction = !nest.built;
                    nest.built = true;
                    nest.accessVersion = nest.terrainAccess ? TERRAIN_ACCESS : 1;
                    nest.phase = 2;
                    nest.reason = "none";
                    nest.failed = false;
                    nest.recovering = false;
                    // The completion record must be saved. If it is not, the nest goes back to the
                    // end of pass 4, so the next call repeats completion.
                    if (!checkpoint(world, this)) {
                        // completion could not be saved: roll back to the end of the last pass and retry
                        nest.built = !firstConstruction;
                        nest.accessVersion = 0;
                        nest.phase = 4;
                        nest.cursor = total;
                        nest.recovering = true;
                        nest.failed = true;
                        nest.reason = "could not save completion record; retrying";
                        return;
                    }
                    // Upgraded nests may have moved homes, so residents already loaded get their
                    // home assigned again.
                    if (nest.upgrading) {
                        nest.upgrading = false;
                        updateLoadedHomes(world, nest);
                    }
                    if (nest.terrainAccess) GeminiInvasionManager.debug(world, "nest-entrance-" + nest.x + ":" + nest.z, "Nest entrance at " + (nest.x + 47) + "," + nest.top + "," + (nest.z + nest.lane) + "; entranceY=" + nest.top + "; reachableSurface=true; verified recessed entrance");
                    // Only the first completion triggers the pulse, the schedule success
                    // (automatic nests only), the first spawns and a fresh replenish timer.
                    if (firstConstruction) {
                        GeminiIris.invasionPulse(world);
                        if (!nest.debug) schedule.success(this, world, "nest", nest.x, nest.y, nest.z, GeminiConfig.gardenerNestIntervalSeconds);
                        spawn(world, nest, false);
                        nest.spawnSeconds = GeminiConfig.gardenerReplenishSeconds;
                    }
                    return;
                }
                int offset = nest.cursor, x, y, z;
                // Chamber cursor order: chunk, then z, then x, then y fastest. Example: offset
                // 7000 with chunksX 9 is chunk 1 (cx = minX+1) at cell 88, so y = air level - 1 +
                // 7, x = chunk start + 3, z = chunk start + 0.
                if (offset < chamberCells) {
                    int chunk = offset / (256 * (HEIGHT + 3)), cell = offset % (256 * (HEIGHT + 3));
                    x = (minX + chunk % chunksX << 4) + cell / (HEIGHT + 3) % 16;
                    z = (minZ + chunk / chunksX << 4) + cell / (16 * (HEIGHT + 3));
                    y = nest.y - 1 + cell % (HEIGHT + 3);
                } else {
                    // Access cursor order: x fastest across the access width, then z across 17
                    // rows, then y.
                    int cell = offset - chamberCells;
                    x = nest.x + entranceStart + cell % accessWidth;
                    z = nest.z - 8 + cell / accessWidth % 17;
                    y = nest.y - 1 + cell / (accessWidth * 17);
                }
                int localX = x - nest.x, localY = y - nest.y, localZ = z - nest.z;
                Block block = jobBlock(nest, localX, localY, localZ);
                // Cells outside the design move on without loading chunks.
                if (block == null) { nest.cursor++; continue; }
                if (!prepareChunk(world, x, z)) { nest.reason = "loading construction chunk at " + (x >> 4) + "," + (z >> 4); return; }
                Block old = world.func_147439_a(x, y, z);
                // A flesh wall cell above the doorway at x 47 is written only where the existing
                // block's material passes func_76230_c. Cells that fail it are skipped, so open
                // gaps in the wall stay open.
                if (nest.terrainAccess && localX == 47 && localY >= ACCESS_DOOR_HEIGHT && block == ModBlocks.gardener_flesh
                        && accessBlock(nest, localX, localY, localZ) == block && !old.func_149688_o().func_76230_c()) {
                    nest.cursor++;
                    continue;
                }
                // Pass 0 only inspects. Floor cells in the vault need natural cover up to
                // ceiling+3 above the air level, and tunnel cells outside the cavern need 14. Open
                // access cells in the shaft or at rows 12 and up must neither be liquid nor touch
                // liquid.
                if (nest.terrainAccess && nest.phase == 0) {
                    boolean entranceVault = offset < chamberCells && inside(localX, localZ) && !shaft(localX, localZ);
                    boolean entrancePassage = offset >= chamberCells && localX < 47 && Math.abs(localZ) <= 7 && !inside(localX, localZ);
                    int requiredCover = entranceVault ? ceiling(localX, localZ) + 3 : entrancePassage ? 14 : 0;
                    if (localY == -1 && requiredCover > 0 && surface(world, x, z) < nest.y + requiredCover) { rejectSite(world, nest, "insufficient natural cover at " + x + "," + z); return; }
                    if (localY >= 0 && (shaft(localX, localZ) || localY >= 12) && accessBlock(nest, localX, localY, localZ) == Blocks.field_150350_a) {
                        if (old.func_149688_o().func_76224_d()) { rejectSite(world, nest, "entrance intersects liquid at " + x + "," + y + "," + z); return; }
                        for (ForgeDirection direction : ForgeDirection.VALID_DIRECTIONS) if (world.func_147439_a(x + direction.offsetX, y + direction.offsetY, z + direction.offsetZ).func_149688_o().func_76224_d()) { rejectSite(world, nest, "entrance intersects liquid at " + x + "," + y + "," + z); return; }
                    }
                }
                // bedrock is never replaced
                if (old == Blocks.field_150357_h) { nest.reason = "bedrock at " + x + "," + y + "," + z + "; construction paused"; return; }
                if (nest.phase == 0) { nest.cursor++; continue; }
                boolean growth = block == ModBlocks.mockery_growth;
                // Pass 1 wants non-field_150350_a, non-growth cells; pass 2 wants field_150350_a
                // and growth cells; pass 3 wants growth only; pass 4 wants all.
                boolean wanted = nest.phase == 1 ? block != Blocks.field_150350_a && !growth
                        : nest.phase == 2 ? block == Blocks.field_150350_a || growth
                        : nest.phase == 3 ? growth : true;
                // Growth cells are first written as field_150350_a in pass 2, then filled with
                // growth in pass 3.
                Block targetBlock = nest.phase == 2 && growth ? Blocks.field_150350_a : block;
                int targetMeta = 0;
                // Only differing block or metadata is written, so a repeated pass changes nothing
                // and a resumed job picks up where it stopped.
                if (wanted && (old != targetBlock || world.func_72805_g(x, y, z) != targetMeta)) {
                    // A solid target needs an empty cell. Moving an entity ends the call and flags
                    // recovery.
                    if (targetBlock.func_149688_o().func_76230_c()) {
                        String obstruction = clearConstructionCell(world, x, y, z, nest.bounds());
                        if (obstruction != null) { nest.reason = obstruction; nest.recovering = true; return; }
                    }
                    // A tile entity is removed before the block is overwritten.
                    if (world.func_147438_o(x, y, z) != null) world.func_147475_p(x, y, z);
                    if (!world.func_147465_d(x, y, z, targetBlock, targetMeta, 2)) { nest.reason = "block insertion rejected at " + x + "," + y + "," + z; return; }
                    changes++;
                    // Neighbours are notified only for non-field_150350_a blocks; flag 2
                    // suppressed the write-time notification.
                    if (targetBlock != Blocks.field_150350_a) world.func_147459_d(x, y, z, targetBlock);
                    // Callbacks that altered the cell pause the job at this cursor.
                    if (world.func_147439_a(x, y, z) != targetBlock || world.func_72805_g(x, y, z) != targetMeta) { nest.reason = "block callback changed " + x + "," + y + "," + z; return; }
                }
                nest.cursor++;
            }
        } catch (RuntimeException failure) {
            // Only the first exception in a streak is logged; the reason prefix marks later ones.
            if (!nest.reason.startsWith("block/chunk callback exception")) MainRegistry.logger.error("Gardener nest construction paused", failure);
            nest.reason = "block/chunk callback exception; job retained (see server log)";
        } finally {
            placementDepth--;
        }
    }

    /**
     * For every configured resident, the ±21-block area around its home must be loaded. Example:
     * home (24,-16) at nest x 0 spans x 3..45, chunks 0..2. The first missing chunk is loaded and
     * false is returned.
     */
    private static boolean prepareResidents(WorldServer world, Nest nest) {
        for (int resident = 0; resident < GeminiConfig.gardenerResidents; resident++) {
            int[] home = nest.layout >= LAYOUT ? HOMES[resident % HOMES.length] : new int[]{0, 0};
            int minX = nest.x + home[0] - 21 >> 4, maxX = nest.x + home[0] + 21 >> 4, minZ = nest.z + home[1] - 21 >> 4, maxZ = nest.z + home[1] + 21 >> 4;
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) if (!world.func_72863_F().func_73149_a(x, z)) { world.func_72964_e(x, z); nest.reason = "loading resident clearance chunk"; return false; }
            }
        }
        return true;
    }

    /**
     * Starts at a random player and cycles through players for 24 attempts. Each attempt anchors
     * at the player's established residence if the player is within 32 blocks of it (1024 = 32²),
     * else at the player, and reserves the first candidate that passes. The player list must be
     * non-empty, and the maximum distance must not be below the minimum, or nextInt throws.
     */
    private String generateNearPlayers(WorldServer world) {
        List<EntityPlayer> players = GeminiStructureSchedule.players(world);
        Map<String, Integer> counts = new LinkedHashMap<>();
        int first = world.field_73012_v.nextInt(players.size());
        // the first 16 attempts sample the configured distance ring, the rest sample closer to the home
        for (int attempt = 0; attempt < 24; attempt++) {
            EntityPlayer player = players.get((first + attempt) % players.size());
            int x = MathHelper.func_76128_c(player.field_70165_t), z = MathHelper.func_76128_c(player.field_70161_v);
            for (Residence residence : residences) if (residence.owner.equals(player.func_110124_au()) && residence.established && residence.distance(player.field_70165_t, player.field_70161_v) <= 1024.0D) { x = residence.x; z = residence.z; break; }
            if (areaNests(x, z) >= GeminiConfig.gardenerNestsPerArea) { countRejection(counts, "survival area nest limit"); continue; }
            double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
            // Example: min 128 and max 256 give radii 128..256 for the first 16 attempts, then
            // 0..64.
            int radius = attempt < 16 ? GeminiConfig.gardenerNestMinDistance + world.field_73012_v.nextInt(GeminiConfig.gardenerNestMaxDistance - GeminiConfig.gardenerNestMinDistance + 1) : world.field_73012_v.nextInt(Math.min(64, GeminiConfig.gardenerNestMaxDistance) + 1);
            int candidateX = x + (int) (Math.cos(angle) * radius), candidateZ = z + (int) (Math.sin(angle) * radius), y = 9 + world.field_73012_v.nextInt(4);
            schedule.examined();
            String bounds = placementBounds(world, candidateX, y, candidateZ);
            if (bounds != null) { countRejection(counts, "world boundaries"); continue; }
            if (tooClose(candidateX, candidateZ)) { schedule.spacing(); countRejection(counts, "nest footprints overlap"); continue; }
            // Only the origin chunk must be loaded here; build loads the rest as it goes.
            if (!world.func_72863_F().func_73149_a(candidateX >> 4, candidateZ >> 4)) { schedule.unloaded(); countRejection(counts, "origin chunk unloaded"); continue; }
            Nest nest = new Nest(candidateX, y, candidateZ);
            nest.ensureCapacity();
            nest.homeX = x;
            nest.homeZ = z;
            nest.hasHome = true;
            nests.add(nest);
            schedule.plan();
            func_76185_a();
            // The new nest is marked dirty and checkpointed before it is reported as created.
            nest.journalReady = checkpoint(world, this);
            if (!nest.journalReady) { nest.failed = true; nest.reason = "could not save construction journal; terrain work paused"; return nest.reason; }
            return null;
        }
        return schedule.failure(counts);
    }

    private boolean tooClose(int x, int z) {
        for (Nest nest : nests) if (nest.overlapsFootprint(x, z)) return true;
        return false;
    }

    /**
     * Counts nests whose origin lies within max distance + 32 of the anchor. Failed nests that
     * were never built are not counted.
     */
    private int areaNests(int x, int z) {
        int count = 0;
        double range = GeminiConfig.gardenerNestMaxDistance + 32.0D;
        for (Nest nest : nests) {
            if (nest.failed && !nest.built) continue;
            double dx = (double) nest.x - x, dz = (double) nest.z - z;
            if (dx * dx + dz * dz <= range * range) count++;
        }
        return count;
    }

    /**
     * Looks at no more than the first 128 players, skipping dead ones and those with field_75098_d
     * set. A new residence starts at the player's position while fewer than 128 are stored.
     */
    private void observeResidences(World world) {
        int checked = 0;
        for (Object playerObject : world.field_73010_i) {
            if (++checked > 128) break;
            EntityPlayer player = (EntityPlayer) playerObject;
            if (!player.func_70089_S() || player.field_71075_bZ.field_75098_d) continue;
            Residence residence = null;
            for (Residence entry : residences) if (entry.owner.equals(player.func_110124_au())) { residence = entry; break; }
            if (residence == null) {
                if (residences.size() >= 128) continue;
                residence = new Residence(player.func_110124_au(), MathHelper.func_76128_c(player.field_70165_t), MathHelper.func_76128_c(player.field_70161_v));
                residences.add(residence);
            }
            ChunkCoordinates bed = player.getBedLocation(world.field_73011_w.field_76574_g);
            // A valid bed fixes an unestablished residence at the bed once; established residences
            // do not follow later beds.
            if (bed != null && world.func_72899_e(bed.field_71574_a, bed.field_71572_b, bed.field_71573_c) && world.func_147439_a(bed.field_71574_a, bed.field_71572_b, bed.field_71573_c) == Blocks.field_150324_C) { if (!residence.established) { residence.x = bed.field_71574_a; residence.z = bed.field_71573_c; residence.established = true; } }
            else if (!residence.established) {
                // an unestablished area follows the player once they are more than 48 blocks away, and its dwell time restarts
                if (residence.distance(player.field_70165_t, player.field_70161_v) > 48.0D * 48.0D) { residence.x = MathHelper.func_76128_c(player.field_70165_t); residence.z = MathHelper.func_76128_c(player.field_70161_v); residence.dwell = 0; }
                ChunkCoordinates spawn = world.func_72861_E();
                AxisAlignedBB base = AxisAlignedBB.func_72330_a(residence.x - 24, 1, residence.z - 24, residence.x + 24, world.func_72800_K() - 1, residence.z + 24);
                // Dwell grows by 1200 per observation while player-placed blocks lie within 24
                // blocks. 24000 (20 such observations) establishes it, snapping to world spawn
                // when spawn is within 32 blocks.
                if (WretchCamps.hasPlayerPlacement(world, base)) residence.dwell += 1200;
                if (residence.dwell >= 24000) { residence.established = true; if (residence.distance(spawn.field_71574_a, spawn.field_71573_c) <= 1024.0D) { residence.x = spawn.field_71574_a; residence.z = spawn.field_71573_c; } }
            }
            if (residence.established) {
                // merge onto another established area within 96 blocks
                for (Residence other : residences) {
                    // Established residences within 96 blocks take over the first such neighbour's
                    // centre, so nearby players share one area.
                    if (other != residence && other.established && residence.distance(other.x, other.z) < 96.0D * 96.0D) { residence.x = other.x; residence.z = other.z; break; }
                }
            }
        }
        func_76185_a();
    }

    private static final class Residence {
        final UUID owner;
        int x, z, dwell;
        boolean established;

        Residence(UUID owner, int x, int z) { this.owner = owner; this.x = x; this.z = z; }

        /**
         * Returns the squared distance; callers compare it with squared limits (48², 96², 1024 =
         * 32²).
         */
        double distance(double worldX, double worldZ) { double dx = worldX - x, dz = worldZ - z; return dx * dx + dz * dz; }
    }

    /**
     * Checks the area against bounding boxes saved in each known type's MapGenStructureData.
     * Inspecting more than 4096 features, or an exceeded name limit, counts as an overlap.
     */
    public static boolean overlapsStructure(World world, AxisAlignedBB area) {
        if (structureLimitExceeded) return true;
        StructureBoundingBox bounds = new StructureBoundingBox(MathHelper.func_76128_c(area.field_72340_a), MathHelper.func_76128_c(area.field_72338_b), MathHelper.func_76128_c(area.field_72339_c), MathHelper.func_76128_c(area.field_72336_d), MathHelper.func_76143_f(area.field_72337_e), MathHelper.func_76128_c(area.field_72334_f));
        int inspected = 0;
        for (String type : STRUCTURES) {
            MapGenStructureData data = (MapGenStructureData) world.perWorldStorage.func_75742_a(MapGenStructureData.class, type);
            if (data == null) continue;
            NBTTagCompound root = data.func_143041_a();
            for (Object keyObject : root.func_150296_c()) {
                if (++inspected > 4096) return true;
                NBTTagCompound feature = root.func_74775_l((String) keyObject);
                int[] coordinates = feature.func_74759_k("BB");
                // Only 6-value BB arrays are compared; malformed entries are skipped.
                if (coordinates.length == 6 && new StructureBoundingBox(coordinates).func_78884_a(bounds)) return true;
            }
        }
        return false;
    }

    /**
     * With replacement false it fills pending slots; with true it refills defeated slots and stops
     * after the first success. Loaded residents are checked first: alive ones are marked spawned
     * and get their home assigned again, and dead ones with health at or below 0 are marked
     * defeated.
     */
    private void spawn(WorldServer world, Nest nest, boolean replacement) {
        if (!nest.built || nest.accessVersion == 0) return;
        nest.ensureCapacity();
        if (!residentActivity(world, nest)) { nest.reason = "resident activity/configuration gate closed"; return; }
        String lastFailure = null;
        boolean eligible = false;
        for (int slot = 0; slot < nest.residents.size(); slot++) {
            Resident resident = nest.residents.get(slot);
            EntityLiving existing = GeminiPopulation.find(world, resident.id);
            if (existing instanceof EntityGardener) {
                if (existing.func_70089_S()) {
                    resident.state = 1;
                    assignHome((EntityGardener) existing, nest, slot, false);
                } else if (existing.func_110143_aJ() <= 0.0F) {
                    resident.state = 2;
                    resident.reason = "defeated";
                }
                continue;
            }
            // first spawns fill pending slots; replenishment refills defeated slots
            if (resident.state == 1 || (resident.state == 2) != replacement) continue;
            eligible = true;
            String failure = GeminiPopulation.gardenerAdmissionReason(world);
            if (failure != null) { resident.reason = failure; lastFailure = failure; continue; }
            // A replacement gets a new UUID. The slot only takes it after the spawn succeeds, so a
            // failed attempt keeps the defeated record.
            Resident source = replacement ? new Resident() : resident;
            EntityGardener gardener = new EntityGardener(world);
            if (nest.debug) GeminiSpawning.markStructureDebugSpawn(gardener);
            gardener.setNestIdentity(source.id);
            assignHome(gardener, nest, slot, true);
            String rejection = gardener.spawnRejection();
            // Insertion counts only when func_72838_d succeeds, the Gardener is in a chunk
            // (field_70175_ag), and the id lookup returns the same entity.
            if (rejection == null && (!world.func_72838_d(gardener) || !gardener.field_70175_ag || world.func_73045_a(gardener.func_145782_y()) != gardener)) rejection = "Forge/world entity insertion rejected";
            if (rejection == null) {
                source.state = 1;
                source.reason = "none";
                nest.residents.set(slot, source);
                remember(gardener);
                nest.reason = "none";
                GeminiInvasionManager.debug(world, "gardener-spawn", "Resident " + (slot + 1) + " entered nest at " + gardener.field_70165_t + "," + gardener.field_70163_u + "," + gardener.field_70161_v);
                if (replacement) return;
            } else {
                GeminiPopulation.forgetFailedSpawn(gardener);
                resident.reason = rejection;
                lastFailure = "resident " + (slot + 1) + ": " + rejection;
            }
        }
        // The nest reason changes only when at least one slot was actually attempted.
        if (eligible) nest.reason = lastFailure == null ? "none" : lastFailure;
    }

    private static void assignHome(EntityGardener gardener, Nest nest, int index, boolean spawn) {
        // Resident index picks a home in rotation; legacy layouts use the nest origin.
        int[] home = nest.layout >= LAYOUT ? HOMES[index % HOMES.length] : new int[]{0, 0};
        gardener.assignNest(nest.x + 0.5D, nest.y, nest.z + 0.5D, nest.x + home[0] + 0.5D, nest.z + home[1] + 0.5D, nest.layout >= LAYOUT, spawn);
        if (nest.hasHome) gardener.setHuntingGround(nest.homeX + 0.5D, nest.homeZ + 0.5D);
    }

    /**
     * Assigns homes again for residents currently loaded; unloaded ones get theirs through
     * bindResident.
     */
    private static void updateLoadedHomes(World world, Nest nest) {
        for (int index = 0; index < nest.residents.size(); index++) {
            EntityLiving loaded = GeminiPopulation.find(world, nest.residents.get(index).id);
            if (loaded instanceof EntityGardener) assignHome((EntityGardener) loaded, nest, index, false);
        }
    }

    /**
     * Binds a Gardener to the first built nest listing its UUID.
     */
    public static void bindResident(EntityGardener gardener) {
        if (gardener.field_70170_p.field_72995_K || gardener.isOcean()) return;
        GardenerNests data = get(gardener.field_70170_p);
        for (Nest nest : data.nests) {
            if (!nest.built) continue;
            for (int index = 0; index < nest.residents.size(); index++) {
                if (nest.residents.get(index).id.equals(gardener.func_110124_au())) { assignHome(gardener, nest, index, false); return; }
            }
        }
    }

    public static void defeated(EntityGardener gardener) {
        if (gardener.field_70170_p.field_72995_K || gardener.isOcean()) return;
        GardenerNests data = get(gardener.field_70170_p);
        // While the census runs, the UUID is remembered so a later chunk scan cannot add it back
        // to living.
        if (!data.censusDone && data.censusRemoved.add(gardener.func_110124_au())) data.func_76185_a();
        if (data.living.remove(gardener.func_110124_au())) data.func_76185_a();
        for (Nest nest : data.nests) {
            for (Resident resident : nest.residents) {
                if (!resident.id.equals(gardener.func_110124_au())) continue;
                // Marking defeat happens once, and it restarts the nest's replenish countdown.
                if (resident.state != 2) { resident.state = 2; resident.reason = "defeated"; nest.spawnSeconds = GeminiConfig.gardenerReplenishSeconds; data.func_76185_a(); }
                return;
            }
        }
    }

    private String nestStatus(World world) {
        StringBuilder builder = new StringBuilder();
        for (Nest nest : nests) {
            if (!nest.built) continue;
            builder.append(" [").append(nest.x).append(',').append(nest.y).append(',').append(nest.z).append(' ').append(describe(world, nest)).append(']');
        }
        return builder.length() == 0 ? "none" : builder.toString();
    }

    private String jobStatus(World world) {
        StringBuilder builder = new StringBuilder();
        for (Nest nest : nests) if (!nest.built || nest.accessVersion == 0) builder.append(" [").append(nest.x).append(',').append(nest.y).append(',').append(nest.z).append(" layout=").append(nest.layout).append(" pass=").append(nest.phase).append(" cursor=").append(nest.cursor).append(" reason=").append(nest.reason).append(']');
        return builder.length() == 0 ? "none" : builder.toString();
    }

    /**
     * Status precedence: failed, then completed, then recovering (or built but lacking access),
     * then queued at pass 0 with cursor 0, else constructing.
     */
    private static String describe(World world, Nest nest) {
        int spawned = 0, pending = 0, defeated = 0;
        for (Resident resident : nest.residents) {
            if (resident.state == 0) pending++;
            else if (resident.state == 1) spawned++;
            else defeated++;
        }
        return "construction=" + (nest.failed ? "failed" : nest.built && nest.accessVersion > 0 ? "completed" : nest.recovering || nest.built ? "recovering" : nest.phase == 0 && nest.cursor == 0 ? "queued" : "constructing")
                + "; pass=" + nest.phase + "; cursor=" + nest.cursor + "; reason=" + nest.reason + "; floor Y=" + (nest.y - 1) + "; chamber=" + (nest.layout >= LAYOUT ? "~105x99, interior height 20-24" : "legacy 29x29x15")
                + "; access=" + (nest.accessVersion >= TERRAIN_ACCESS ? "recessed opening, rim Y=" + nest.top : nest.accessVersion > 0 ? "legacy open pit" : "entrance pending")
                + "; replenish in=" + nest.spawnSeconds + " active seconds; layout=" + nest.layout + "; capacity=" + nest.residents.size() + " (configured=" + GeminiConfig.gardenerResidents + "); spawned=" + spawned + "; pending=" + pending + "; defeated slots=" + defeated
                + "; chunks available=" + loadedVolume(world, nest.bounds()) + "; last rejection=" + nest.reason;
    }

    /**
     * Rebuilds all state from NBT. Unparseable UUID strings are skipped, residences are capped at
     * 128 within ±29,999,900, and nests outside y 1..243 or beyond ±29,999,984 are dropped.
     * Counters are clamped to their ranges.
     */
    public void func_76184_a(NBTTagCompound nbt) {
        living.clear();
        censusDone = nbt.func_74767_n("GardenerCensusDone");
        censusRemoved.clear();
        NBTTagList removed = nbt.func_150295_c("CensusRemoved", 10);
        for (int i = 0; i < removed.func_74745_c(); i++) {
            try { censusRemoved.add(UUID.fromString(removed.func_150305_b(i).func_74779_i("Id"))); } catch (IllegalArgumentException ignored) { }
        }
        NBTTagList gardeners = nbt.func_150295_c("LivingGardeners", 10);
        for (int i = 0; i < gardeners.func_74745_c(); i++) { try { living.add(UUID.fromString(gardeners.func_150305_b(i).func_74779_i("Id"))); } catch (IllegalArgumentException ignored) { } }
        residences.clear();
        NBTTagList saved = nbt.func_150295_c("Residences", 10);
        for (int i = 0; i < Math.min(128, saved.func_74745_c()); i++) {
            NBTTagCompound stored = saved.func_150305_b(i);
            try {
                Residence residence = new Residence(UUID.fromString(stored.func_74779_i("Owner")), stored.func_74762_e("X"), stored.func_74762_e("Z"));
                if (Math.abs((long) residence.x) <= 29999900L && Math.abs((long) residence.z) <= 29999900L) { residence.established = stored.func_74767_n("Established"); residence.dwell = MathHelper.func_76125_a(stored.func_74762_e("Dwell"), 0, 24000); residences.add(residence); }
            } catch (IllegalArgumentException ignored) { }
        }
        nests.clear();
        schedule.read(nbt);
        NBTTagList savedNests = nbt.func_150295_c("Nests", 10);
        for (int index = 0; index < savedNests.func_74745_c(); index++) {
            NBTTagCompound stored = savedNests.func_150305_b(index);
            Nest nest = new Nest(stored.func_74762_e("X"), stored.func_74762_e("Y"), stored.func_74762_e("Z"));
            if (nest.y < 1 || nest.y > 243 || Math.abs((long) nest.x) > 29999984L || Math.abs((long) nest.z) > 29999984L) continue;
            nest.layout = stored.func_74762_e("Layout");
            nest.phase = MathHelper.func_76125_a(stored.func_74762_e("Phase"), 0, 4);
            // records of older layouts at pass 2 or 3 count as built
            nest.built = stored.func_74767_n("Built") || (nest.layout < LAYOUT && (nest.phase == 2 || nest.phase == 3));
            nest.debug = stored.func_74767_n("Debug");
            nest.upgrading = stored.func_74767_n("Upgrading");
            nest.cursor = MathHelper.func_76125_a(stored.func_74762_e("Cursor"), 0, 1000000);
            nest.top = stored.func_74764_b("Top") ? MathHelper.func_76125_a(stored.func_74762_e("Top"), -1, 254) : -1;
            nest.hasHome = stored.func_74767_n("HasHome"); nest.homeX = stored.func_74762_e("HomeX"); nest.homeZ = stored.func_74762_e("HomeZ");
            nest.reason = stored.func_74764_b("Reason") ? stored.func_74779_i("Reason") : "legacy record retained";
            nest.idle = MathHelper.func_76125_a(stored.func_74762_e("ConstructionIdle"), 0, 1200);
            nest.failed = stored.func_74767_n("ConstructionFailed");
            // A record just read from disk already counts as journaled.
            nest.journalReady = true;
            NBTTagList savedResidents = stored.func_150295_c("Residents", 10);
            // Records without a Residents list get one resident from their Boss UUID (random if
            // unparseable), marked spawned only at pass 3.
            if (stored.func_74764_b("Residents")) {
                for (int resident = 0; resident < savedResidents.func_74745_c(); resident++) {
                    NBTTagCompound savedResident = savedResidents.func_150305_b(resident);
                    Resident identity = new Resident();
                    try { identity.id = UUID.fromString(savedResident.func_74779_i("Id")); } catch (IllegalArgumentException ignored) { continue; }
                    identity.state = MathHelper.func_76125_a(savedResident.func_74762_e("State"), 0, 2);
                    identity.reason = savedResident.func_74779_i("Reason");
                    nest.residents.add(identity);
                }
            } else {
                Resident identity = new Resident();
                try { identity.id = UUID.fromString(stored.func_74779_i("Boss")); } catch (IllegalArgumentException ignored) { }
                identity.state = nest.phase == 3 ? 1 : 0;
                nest.residents.add(identity);
            }
            nest.accessVersion = stored.func_74762_e("AccessVersion");
            nest.siteRejected = stored.func_74767_n("SiteRejected");
            // When TerrainAccess is missing it is inferred: true for accessVersion 2 or more, or
            // for an unfinished access without PitJob, at pass 0, or at the very start of pass 1.
            nest.terrainAccess = stored.func_74764_b("TerrainAccess") ? stored.func_74767_n("TerrainAccess") : nest.accessVersion >= TERRAIN_ACCESS || (nest.accessVersion == 0 && (!stored.func_74767_n("PitJob") || nest.phase == 0 || nest.phase == 1 && nest.cursor == 0));
            nest.lane = MathHelper.func_76125_a(stored.func_74762_e("EntranceLane"), -3, 3);
            nest.shaftCeiling = MathHelper.func_76125_a(stored.func_74762_e("ShaftCeiling"), 0, 256);
            int[] wall = stored.func_74759_k("EntranceWall");
            if (wall.length == 17) nest.wall = wall;
            // Every unfinished job, or one lacking its access, resumes flagged as recovering.
            nest.recovering = !nest.built || nest.accessVersion == 0;
            if (nest.phase == 4) nest.cursor = 0; // restart the final pass from its beginning
            nest.spawnSeconds = stored.func_74764_b("SpawnSeconds") ? MathHelper.func_76125_a(stored.func_74762_e("SpawnSeconds"), 0, 86400) : GeminiConfig.gardenerReplenishSeconds;
            // func_76187_b always writes PitJob, so records without it restart from a fresh
            // survey, and unbuilt ones adopt the current layout.
            if (nest.accessVersion == 0 && !stored.func_74767_n("PitJob")) { nest.cursor = 0; nest.phase = 0; nest.top = -1; if (!nest.built) nest.layout = LAYOUT; }
            // A terrain job whose rim is not below its shaft ceiling restarts from a new survey.
            if (nest.terrainAccess && nest.accessVersion == 0 && nest.top >= 0 && nest.shaftCeiling <= nest.top) { nest.cursor = 0; nest.phase = 0; nest.top = -1; }
            // Residents saved as spawned rejoin the living set.
            for (Resident resident : nest.residents) if (resident.state == 1) living.add(resident.id);
            nests.add(nest);
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound nbt) {
        nbt.func_74757_a("GardenerCensusDone", censusDone);
        NBTTagList removed = new NBTTagList();
        for (UUID id : censusRemoved) { NBTTagCompound entry = new NBTTagCompound(); entry.func_74778_a("Id", id.toString()); removed.func_74742_a(entry); }
        nbt.func_74782_a("CensusRemoved", removed);
        NBTTagList gardeners = new NBTTagList();
        for (UUID id : living) { NBTTagCompound entry = new NBTTagCompound(); entry.func_74778_a("Id", id.toString()); gardeners.func_74742_a(entry); }
        nbt.func_74782_a("LivingGardeners", gardeners);
        NBTTagList saved = new NBTTagList();
        for (Residence residence : residences) { NBTTagCompound stored = new NBTTagCompound(); stored.func_74778_a("Owner", residence.owner.toString()); stored.func_74768_a("X", residence.x); stored.func_74768_a("Z", residence.z); stored.func_74768_a("Dwell", residence.dwell); stored.func_74757_a("Established", residence.established); saved.func_74742_a(stored); }
        nbt.func_74782_a("Residences", saved);
        schedule.write(nbt);
        NBTTagList list = new NBTTagList();
        for (Nest nest : nests) {
            NBTTagCompound stored = new NBTTagCompound();
            stored.func_74768_a("X", nest.x); stored.func_74768_a("Y", nest.y); stored.func_74768_a("Z", nest.z); stored.func_74768_a("AccessVersion", nest.accessVersion);
            // PitJob is always true, so func_76184_a treats every record written here as a
            // current-format job.
            stored.func_74757_a("PitJob", true); stored.func_74768_a("SpawnSeconds", nest.spawnSeconds);
            stored.func_74768_a("Phase", nest.phase); stored.func_74768_a("Cursor", nest.cursor); stored.func_74768_a("Top", nest.top); stored.func_74757_a("TerrainAccess", nest.terrainAccess); stored.func_74757_a("SiteRejected", nest.siteRejected); stored.func_74768_a("EntranceLane", nest.lane); stored.func_74768_a("ShaftCeiling", nest.shaftCeiling); stored.func_74783_a("EntranceWall", nest.wall);
            stored.func_74757_a("Built", nest.built); stored.func_74757_a("Debug", nest.debug); stored.func_74757_a("Upgrading", nest.upgrading); stored.func_74768_a("Layout", nest.layout); stored.func_74778_a("Reason", nest.reason);
            stored.func_74768_a("ConstructionIdle", nest.idle); stored.func_74757_a("ConstructionFailed", nest.failed);
            stored.func_74757_a("HasHome", nest.hasHome); stored.func_74768_a("HomeX", nest.homeX); stored.func_74768_a("HomeZ", nest.homeZ);
            NBTTagList residents = new NBTTagList();
            for (Resident resident : nest.residents) { NBTTagCompound savedResident = new NBTTagCompound(); savedResident.func_74778_a("Id", resident.id.toString()); savedResident.func_74768_a("State", resident.state); savedResident.func_74778_a("Reason", resident.reason); residents.func_74742_a(savedResident); }
            stored.func_74782_a("Residents", residents);
            list.func_74742_a(stored);
        }
        nbt.func_74782_a("Nests", list);
    }
}
