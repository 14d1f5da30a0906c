/*
 * Keeps a per-dimension record of Wretch camps and carries each camp from placement to population.
 * The schedule picks sites near players, and place() stores a block plan. tick() then builds one
 * camp per tick in budgeted passes, and once construction is verified it spawns a Wretch and the
 * piece residents. The same saved data tracks player-placed columns and worldgen chunks, which
 * contactRejection() and breakContact() consult before a Wretch removes a block. The nested Events
 * handlers feed world ticks, entity joins, block placements and disturbances into these methods,
 * and the NBT read/write pair round-trips camps, unfinished plans and column records.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.entity.mob.gemini.EntityWretch;
import com.selnera.main.MainRegistry;

import cpw.mods.fml.common.IWorldGenerator;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * One instance exists per dimension and is created and registered by get(). The fields below are
 * rebuilt by func_76184_a and written by func_76187_b, and methods that change them call
 * func_76185_a afterwards.
 */
public final class WretchCamps extends WorldSavedData {
    /**
     * Base key for the per-dimension saved data. Dimension 0 uses it unchanged; any other
     * dimension appends "_" and its id, so dimension -1 reads "GeminiWretchCamps_-1".
     */
    private static final String NAME = "GeminiWretchCamps";
    private static final int LIMIT = 256;
    private final GeminiStructureSchedule schedule = new GeminiStructureSchedule(GeminiConfig.wretchCampIntervalSeconds);
    /**
     * Registered camps in insertion order, walked round-robin by tick(). A camp stays here after
     * completion, failure or defeat, so its state keeps counting toward the limits.
     */
    private final java.util.List<Camp> camps = new java.util.ArrayList<Camp>();
    /**
     * Layout-1 reservations loaded from "PendingCamps" without a block plan. They only take part
     * in spacing(), at() and known(), and place() drops any entry that shares a new camp's origin.
     */
    private final java.util.List<Camp> pending = new java.util.ArrayList<Camp>();
    /**
     * Maps a chunk key from column(chunkX, chunkZ) to a 256-bit mask indexed (x & 15) | ((z & 15)
     * << 4). recordColumn() fills it both for player placements and for every column a camp plan
     * edits, with a cap of 8192 chunks.
     */
    private final java.util.Map<Long, java.util.BitSet> placedColumns = new java.util.HashMap<Long, java.util.BitSet>();
    /**
     * Chunk keys reported by Generator, which records dimension 0 only, capped at 32768.
     * contactRejection() treats blocks outside these chunks as having unknown provenance.
     */
    private final java.util.Set<Long> generatedChunks = new java.util.HashSet<Long>();
    /**
     * Cached village piece boxes, rebuilt by generatedBuilding() at most every 600 ticks and not
     * saved.
     */
    private final java.util.List<net.minecraft.util.AxisAlignedBB> villageBuildings = new java.util.ArrayList<net.minecraft.util.AxisAlignedBB>();
    /**
     * Set once recordColumn() needs a new chunk entry past the 8192 cap, or a load finds more
     * saved entries than that. From then on contactRejection() and hasPlayerPlacement() treat
     * every column as player-placed.
     */
    private boolean placementOverflow;
    /**
     * Round-robin position for tick(), wrapped to 0 once it reaches the list size.
     */
    private int nextJob;
    /**
     * Long.MIN_VALUE marks the village cache as never filled, which forces a rebuild on the next
     * generatedBuilding() call.
     */
    private long villageRefresh = Long.MIN_VALUE;
    public static final String TYPE = "wretch";

    public WretchCamps(String name) {
        super(name);
    }

    /**
     * Builds one camp's status line and reports the block below the origin (y - 1) as the
     * position. The construction label is "failed" whenever the failed flag is set. With a job it
     * is "recovering", "queued" (cursor and pass both 0) or "constructing"; without a job it is
     * "completed" only when state is above 0.
     */
    private static GeminiInvasionManager.StructureInfo info(Camp c, int dimension) {
        // Indexed by camp.state. readCamps() clamps that value to 0..4, so the lookup stays in
        // range for loaded camps.
        String[] state = {"residents not admitted", "waiting for Wretch", "Wretch spawned", "defeated", "blocked spawn"};
        return new GeminiInvasionManager.StructureInfo(TYPE, c.x, c.y - 1, c.z, dimension,
                "construction=" + (c.failed ? "failed" : c.job != null ? c.recovering ? "recovering" : c.cursor == 0 && c.pass == 0 ? "queued" : "constructing" : c.state > 0 ? "completed" : "failed")
                        + "; pass=" + c.pass + "; cursor=" + c.cursor + "; reason=" + c.reason
                        + "; " + state[c.state] + "; " + description(c) + "; " + population(c));
    }

    /**
     * Lists registered camps first, then legacy pending reservations. A dimension with no saved
     * entry yields an empty list instead of creating data, unlike get().
     */
    public static java.util.List<GeminiInvasionManager.StructureInfo> known(net.minecraft.world.World world) {
        java.util.List<GeminiInvasionManager.StructureInfo> out = new java.util.ArrayList<GeminiInvasionManager.StructureInfo>();
        if (!(world instanceof WorldServer) || world.field_72995_K) {
            return out;
        }
        String key = NAME + (world.field_73011_w.field_76574_g == 0 ? "" : "_" + world.field_73011_w.field_76574_g);
        WretchCamps data = (WretchCamps) world.field_72988_C.func_75742_a(WretchCamps.class, key);
        if (data != null) {
            for (Camp c : data.camps) {
                out.add(info(c, world.field_73011_w.field_76574_g));
            }
            for (Camp c : data.pending) {
                out.add(new GeminiInvasionManager.StructureInfo(TYPE, c.x, c.y - 1, c.z, world.field_73011_w.field_76574_g,
                        "construction=queued; reason=legacy reservation without a saved block plan; " + description(c)));
            }
        }
        return out;
    }

    /**
     * Counts camps whose construction finished: state above 0, no remaining job and not failed, so
     * defeated (3) and blocked-spawn (4) camps are included. Unlike known(), this goes through
     * get() and creates the dimension's data when it is absent.
     */
    public static int completedCount(net.minecraft.world.World world) {
        if (!(world instanceof WorldServer) || world.field_72995_K) {
            return 0;
        }
        int n = 0;
        for (Camp c : get(world).camps) {
            if (c.state > 0 && c.job == null && !c.failed) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns 0.5 as soon as any completed camp lies within 256 blocks horizontally of the player
     * (65536 is 256 squared), otherwise 0. Height is ignored and no saved data is created.
     */
    static float irisPressure(net.minecraft.entity.player.EntityPlayer player) {
        String key = NAME + (player.field_71093_bK == 0 ? "" : "_" + player.field_71093_bK);
        WretchCamps data = (WretchCamps) player.field_70170_p.field_72988_C.func_75742_a(WretchCamps.class, key);
        if (data != null) {
            for (Camp c : data.camps) {
                double dx = player.field_70165_t - c.x;
                double dz = player.field_70161_v - c.z;
                if (c.state > 0 && c.job == null && !c.failed && dx * dx + dz * dz < 65536.0D) {
                    return 0.5F;
                }
            }
        }
        return 0.0F;
    }

    /**
     * Returns the first reason that blocks automatic generation, or null when a camp may be
     * attempted. The shared structure gate comes first, then config, difficulty and the two game
     * rules, then camp bookkeeping and finally player presence.
     */
    private static String generationGate(net.minecraft.world.World world) {
        String common = GeminiInvasionManager.structureGate(world, 4);
        if (common != null) {
            return common;
        }
        if (!GeminiConfig.wretchEnabled) {
            return "wretch.enabled is false";
        } else if (world.field_73013_u == EnumDifficulty.PEACEFUL) {
            return "difficulty is Peaceful";
        } else if (!world.func_82736_K().func_82766_b("doMobSpawning")) {
            return "doMobSpawning is false";
        } else if (!world.func_82736_K().func_82766_b("mobGriefing")) {
            return "mobGriefing is false";
        } else if (GeminiConfig.wretchCampChance == 0) {
            return "camp chance disabled";
        }
        // Every camp with state above 0 counts toward wretchCampLimit, including defeated and
        // blocked-spawn camps. With a limit of 3, three defeated camps stop any further
        // generation.
        int active = 0;
        for (Camp c : get(world).camps) {
            // No new automatic camp starts while any unfailed job exists; a job marked failed no
            // longer reserves the slot.
            if (c.job != null && !c.failed) {
                return "camp construction already reserved";
            }
            if (c.state > 0) {
                active++;
            }
        }
        if (active >= GeminiConfig.wretchCampLimit) {
            return "camp limit reached";
        }
        // This check comes last, and it also guarantees generateNearPlayers() a non-empty player
        // list for its nextInt call.
        if (GeminiStructureSchedule.players(world).isEmpty()) {
            return "no living players in this world";
        }
        return null;
    }

    public static String eligibility(net.minecraft.world.World world) {
        String reason = generationGate(world);
        return reason == null ? "eligible around living players of any game mode" : reason;
    }

    /**
     * One-line status for commands. "Automatic camps enabled" reflects config only, while "gate"
     * reflects the current world state. The pending/failed figure is known() minus
     * completedCount(), so it covers legacy reservations, failed camps and camps still building.
     */
    public static String diagnostics(net.minecraft.world.World world) {
        if (!(world instanceof WorldServer) || world.field_72995_K) {
            return "server only";
        }
        return "Automatic camps enabled=" + (GeminiConfig.enabled && GeminiConfig.wretchEnabled && GeminiConfig.wretchCampChance > 0 && GeminiConfig.wretchCampLimit > 0)
                + "; gate=" + eligibility(world)
                + "; " + get(world).schedule.status(world)
                + "; registered=" + completedCount(world) + "; pending/failed=" + (known(world).size() - completedCount(world));
    }

    /**
     * Delegates to the schedule of this dimension's data, creating the data when it is absent.
     */
    static void reschedule(WorldServer world) {
        WretchCamps data = get(world);
        data.schedule.reschedule(data);
    }

    /**
     * Per-tick entry point for automatic generation. The schedule is ticked before the gate so its
     * timer advances even while generation is blocked. A failure string from generateNearPlayers()
     * and any RuntimeException are both recorded through schedule.failed, and the exception is
     * also logged rather than passed to the caller.
     */
    static void schedule(WorldServer world) {
        WretchCamps data = get(world);
        data.schedule.tick(world);
        try {
            if (generationGate(world) != null) {
                return;
            }
            if (!data.schedule.due(data, GeminiConfig.wretchCampIntervalSeconds)) {
                return;
            }
            String failure = data.generateNearPlayers(world);
            if (failure != null) {
                data.schedule.failed(data, world, "camp", failure);
            }
        } catch (RuntimeException e) {
            MainRegistry.logger.error("Automatic Gemini camp generation failed", e);
            data.schedule.failed(data, world, "camp", "engine/block callback exception (see server log)");
        }
    }

    public static GeminiInvasionManager.StructureInfo debugSpawn(net.minecraft.entity.player.EntityPlayer player) {
        return debugSpawn(player, null);
    }

    /**
     * Places a camp for a command. Without exact, up to 8 columns spiral out from the player; with
     * exact, only that column is tried. The first column whose plan has no rejection reason is
     * placed in FORCED_DEBUG mode, and if none qualifies the exception from
     * GardenerNests.searchFailure is thrown with the rejection counts.
     */
    public static GeminiInvasionManager.StructureInfo debugSpawn(net.minecraft.entity.player.EntityPlayer player, net.minecraft.util.ChunkCoordinates exact) {
        if (!(player.field_70170_p instanceof WorldServer) || player.field_70170_p.field_72995_K) {
            throw new net.minecraft.command.CommandException("Camp placement requires a server world.");
        }
        WorldServer world = (WorldServer) player.field_70170_p;
        WretchCamps data = get(world);
        GardenerNests.PlacementPlan best = null;
        Camp created = null;
        java.util.Map<String, Integer> rejected = new java.util.LinkedHashMap<String, Integer>();
        for (int attempt = 0; attempt < (exact == null ? 8 : 1); attempt++) {
            // The angle grows by a fixed step per attempt while the radius grows. Attempt 0 is the
            // player's own column at radius 0, attempt 1 uses radius 12 + 7 = 19 at about 2.4
            // radians, and attempt 7 uses 12 + 49 = 61.
            double angle = attempt * 2.399963229728653D;
            int radius = attempt == 0 ? 0 : 12 + (attempt * 7) % 53;
            int x = exact == null ? net.minecraft.util.MathHelper.func_76128_c(player.field_70165_t + Math.cos(angle) * radius) : exact.field_71574_a;
            int z = exact == null ? net.minecraft.util.MathHelper.func_76128_c(player.field_70161_v + Math.sin(angle) * radius) : exact.field_71573_c;
            if (x < -29999984 || x >= 29999984 || z < -29999984 || z >= 29999984) {
                GardenerNests.countRejection(rejected, "unsafe world boundaries");
                continue;
            }
            // The chunk holding x,z (x >> 4, z >> 4) must pass the provider's func_73149_a check.
            // Otherwise the attempt counts as "unloaded origin chunk" and the search moves on
            // without loading the chunk.
            if (!world.func_72863_F().func_73149_a(x >> 4, z >> 4)) {
                GardenerNests.countRejection(rejected, "unloaded origin chunk");
                continue;
            }
            // Automatic placement clamps the ground height to 1..height-20 to leave room above.
            // Exact placement puts the origin one above the given block, matching the y - 1 that
            // info() reports.
            int y = exact == null ? net.minecraft.util.MathHelper.func_76125_a(ground(world, x, z), 1, world.func_72940_L() - 20) : exact.field_71572_b + 1;
            Camp existing = data.at(x, y, z);
            // An origin that already has an unfinished job is resumed rather than replanned. Its
            // flags are reset for recovery, and the saved plan keeps its cursor and pass.
            if (existing != null && existing.job != null) {
                existing.recovering = true;
                existing.debug = true;
                existing.failed = false;
                existing.idle = 0;
                data.func_76185_a();
                // If this checkpoint fails, the camp is left failed with a journal reason. build()
                // retries the checkpoint before touching terrain, so no blocks change until it
                // succeeds.
                existing.journalReady = GardenerNests.checkpoint(world, data);
                if (!existing.journalReady) {
                    existing.failed = true;
                    existing.reason = "could not save construction journal; terrain work paused";
                }
                return info(existing, world.field_73011_w.field_76574_g);
            }
            // A layout-1 camp at this origin is replanned in place. Anything else gets a new
            // settlement that inherits the old Wretch id, state, retries and protected columns, so
            // resident tracking and player protections carry over.
            Camp candidate = existing != null && existing.layout == 1 ? existing : WretchCampSettlement.create(world, x, y, z);
            if (existing != null && existing != candidate) {
                candidate.boss = existing.boss;
                candidate.state = existing.state;
                candidate.retries = existing.retries;
                candidate.protectedColumns.addAll(existing.protectedColumns);
            }
            GardenerNests.PlacementPlan planned = WretchCampSettlement.plan(world, candidate);
            if (planned.reason != null) {
                GardenerNests.countRejection(rejected, planned.reason);
                continue;
            }
            best = planned;
            created = candidate;
            break;
        }
        if (best == null) {
            throw GardenerNests.searchFailure(world, "camp", exact != null, rejected);
        }
        // The debug flag lets tick() build this camp and spawn() admit its Wretch even while
        // active() is false. It also stops build() from reporting the success to the schedule.
        created.debug = true;
        String failure = data.place(world, created, StructurePlacementMode.FORCED_DEBUG, best);
        if (failure != null) {
            throw GeminiInvasionManager.rejected(world, "camp", "Camp placement failed: " + failure);
        }
        return info(created, world.field_73011_w.field_76574_g);
    }

    private Camp at(int x, int y, int z) {
        for (Camp c : camps) {
            if (c.x == x && c.y == y && c.z == z) {
                return c;
            }
        }
        for (Camp c : pending) {
            if (c.x == x && c.y == y && c.z == z) {
                return c;
            }
        }
        return null;
    }

    /**
     * Reports size by height by size, with height = top - bottom: size 112, bottom 63 and top 90
     * give "112x27x112". The structure count is major + minor.
     */
    private static String description(Camp camp) {
        return "dimensions=" + camp.size + "x" + (camp.top - camp.bottom)
                + "x" + camp.size + "; structures=" + (camp.major + camp.minor)
                + " (main=" + camp.major + ", smaller=" + camp.minor + ")";
    }

    /**
     * Tallies pieces that take a resident (role other than 0) by their resident code: 1 admitted,
     * 2 blocked after retries, anything else still pending.
     */
    private static String population(Camp camp) {
        int waiting = 0;
        int blocked = 0;
        int resident = 0;
        for (WretchCampSettlement.Piece piece : camp.pieces) {
            if (piece.role == 0) {
                continue;
            }
            if (piece.resident == 1) {
                resident++;
            } else if (piece.resident == 2) {
                blocked++;
            } else {
                waiting++;
            }
        }
        return "initial residents=" + resident + "; pending=" + waiting + "; blocked=" + blocked
                + "; Wretch state=" + camp.state;
    }

    /**
     * Natural activity gate for camps: the config switch, the shared activity check for this
     * structure kind, and a difficulty other than Peaceful. place(), tick(), spawn(), populate(),
     * spawnPerson() and the join handler consult it.
     */
    public static boolean active(net.minecraft.world.World world) {
        return GeminiConfig.wretchEnabled && GeminiInvasionManager.canActivityOccur(world, 4) && world.field_73013_u != EnumDifficulty.PEACEFUL;
    }

    /**
     * Looks up the dimension's saved data, and if none exists creates one and registers it under
     * the same key, so callers never receive null.
     */
    private static WretchCamps get(net.minecraft.world.World world) {
        String key = NAME + (world.field_73011_w.field_76574_g == 0 ? "" : "_" + world.field_73011_w.field_76574_g);
        WretchCamps data = (WretchCamps) world.field_72988_C.func_75742_a(WretchCamps.class, key);
        if (data == null) {
            data = new WretchCamps(key);
            world.field_72988_C.func_75745_a(key, data);
        }
        return data;
    }

    /**
     * Matches by Wretch id over registered camps only; pending reservations are not searched.
     */
    private Camp find(java.util.UUID boss) {
        for (Camp camp : camps) {
            if (camp.boss.equals(boss)) {
                return camp;
            }
        }
        return null;
    }

    /**
     * True only for a Wretch bound to a camp in state 1 or 2 whose origin equals the camp
     * coordinates stored on the Wretch. A defeated camp (3) no longer owns its Wretch.
     */
    public static boolean owns(EntityWretch wretch) {
        if (!(wretch.field_70170_p instanceof WorldServer) || !wretch.hasCamp()) {
            return false;
        }
        Camp camp = get(wretch.field_70170_p).find(wretch.func_110124_au());
        return camp != null && camp.state < 3 && camp.state > 0 && wretch.campX() == camp.x && wretch.campY() == camp.y && wretch.campZ() == camp.z;
    }

    /**
     * Marks the Wretch's camp as defeated (state 3), on the server only. The state is saved, so
     * the camp keeps counting in generationGate() and naturalBudget().
     */
    public static void defeated(EntityWretch wretch) {
        if (wretch.field_70170_p.field_72995_K) {
            return;
        }
        WretchCamps data = get(wretch.field_70170_p);
        Camp camp = data.find(wretch.func_110124_au());
        if (camp != null) {
            camp.state = 3;
            data.func_76185_a();
        }
    }

    /**
     * Membership test against a fixed list of Blocks constants. breakNatural() only breaks these
     * blocks, and contactRejection() uses the same test both for the target block and for its 5 by
     * 5 neighbourhood.
     */
    private static boolean natural(Block block) {
        return block == Blocks.field_150350_a || block == Blocks.field_150349_c || block == Blocks.field_150346_d || block == Blocks.field_150348_b
                || block == Blocks.field_150351_n || block == Blocks.field_150364_r || block == Blocks.field_150363_s || block == Blocks.field_150362_t
                || block == Blocks.field_150361_u || block == Blocks.field_150329_H || block == Blocks.field_150328_O
                || block == Blocks.field_150327_N || block == Blocks.field_150338_P || block == Blocks.field_150337_Q
                || block == Blocks.field_150395_bd;
    }
    private static int ground(net.minecraft.world.World world, int x, int z) { return GardenerNests.surface(world, x, z); }

    /**
     * Rejects a site closer than wretchCampSpacing to any registered or pending camp. Squared
     * distances are compared in double so large coordinates cannot overflow: a spacing of 300
     * rejects any site with dx² + dz² below 90000.
     */
    private boolean spaced(int x, int z) {
        for (Camp c : camps) {
            double dx = x - c.x;
            double dz = z - c.z;
            if (dx * dx + dz * dz < (double) GeminiConfig.wretchCampSpacing * GeminiConfig.wretchCampSpacing) {
                return false;
            }
        }
        for (Camp c : pending) {
            double dx = x - c.x;
            double dz = z - c.z;
            if (dx * dx + dz * dz < (double) GeminiConfig.wretchCampSpacing * GeminiConfig.wretchCampSpacing) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tries sites around players in rotating order, starting from a random player, for up to 24
     * turns and at most 2 real placements. Candidate searches are cached per player block
     * position, so a position visited again continues the same search. A position with no
     * candidates left is marked exhausted. Returns null on success or while a fallback load is
     * pending, otherwise the schedule's summary of the rejection counts.
     */
    private String generateNearPlayers(WorldServer world) {
        java.util.List<net.minecraft.entity.player.EntityPlayer> players = GeminiStructureSchedule.players(world);
        java.util.Map<String, Integer> rejected = new java.util.LinkedHashMap<String, Integer>();
        java.util.Map<Long, GeminiStructureSchedule.Candidates> searches = new java.util.HashMap<Long, GeminiStructureSchedule.Candidates>();
        java.util.Set<Long> exhausted = new java.util.HashSet<Long>();
        int start = world.field_73012_v.nextInt(players.size());
        int attemptsForPlayer = 0;
        for (int offset = 0; offset < 24 && attemptsForPlayer < 2; offset++) {
            net.minecraft.entity.player.EntityPlayer player = players.get((start + offset) % players.size());
            int playerX = net.minecraft.util.MathHelper.func_76128_c(player.field_70165_t);
            int playerZ = net.minecraft.util.MathHelper.func_76128_c(player.field_70161_v);
            // Packs the block X into the high 32 bits and Z into the low 32 bits, so players
            // standing on the same block share one search and one exhaustion entry.
            long key = ((long) playerX << 32) | (playerZ & 0xffffffffL);
            if (exhausted.contains(key)) {
                continue;
            }
            GeminiStructureSchedule.Candidates candidates = searches.get(key);
            if (candidates == null) {
                // Searches between the configured min and max distances. The 42 matches the
                // footprint half-width checked further down.
                candidates = new GeminiStructureSchedule.Candidates(world, playerX, playerZ, GeminiConfig.wretchCampMinDistance, GeminiConfig.wretchCampMaxDistance, 42);
                searches.put(key, candidates);
            }
            // The fallback is used only when the normal candidate stream runs dry; a null fallback
            // marks this position exhausted.
            net.minecraft.util.ChunkCoordinates source = schedule.candidate(candidates);
            boolean fallback = source == null;
            if (source == null) {
                source = schedule.fallback(world, candidates);
                if (source == null) {
                    exhausted.add(key);
                    GardenerNests.countRejection(rejected, "no unused loaded camp footprint (bounded fallback unavailable)");
                    continue;
                }
            }
            schedule.examined();
            int x = source.field_71574_a;
            int z = source.field_71573_c;
            // Spacing is checked before any chunk loading. A rejected fallback is discarded so it
            // is not offered again.
            if (!spaced(x, z)) {
                if (fallback) {
                    schedule.discardFallback();
                }
                schedule.spacing();
                GardenerNests.countRejection(rejected, "camp spacing");
                continue;
            }
            // When the fallback's chunks are not loaded yet, loading is requested and the call
            // returns null, so the schedule retries later without counting a failure. Once they
            // are loaded, the cached search is rebuilt so it sees the new terrain.
            if (fallback) {
                if (!schedule.loadFallback(world, source, candidates.half)) {
                    schedule.loading(this);
                    return null;
                }
                candidates = new GeminiStructureSchedule.Candidates(world, playerX, playerZ, candidates.min, candidates.max, candidates.half);
                searches.put(key, candidates);
            }
            // The 42 half-width covers the smallest settlement, size 80: 80 / 2 + 2 = 42.
            if (!GeminiStructureSchedule.footprint(world, x, z, 42)) {
                schedule.unloaded();
                GardenerNests.countRejection(rejected, "complete minimum settlement footprint not loaded or outside world bounds");
                continue;
            }
            int y = ground(world, x, z);
            if (y < 1) {
                GardenerNests.countRejection(rejected, "no surface terrain");
                continue;
            }
            // If the footprint for the chosen size plus a 2-block margin is not loaded, the camp
            // falls back to size 80, whose half-width of 42 was already confirmed. For size 144
            // the margin check covers a half-width of 74.
            Camp camp = WretchCampSettlement.create(world, x, net.minecraft.util.MathHelper.func_76125_a(y, 1, world.func_72940_L() - 20), z);
            if (!GeminiStructureSchedule.footprint(world, x, z, camp.size / 2 + 2)) {
                camp.size = 80;
            }
            // Only sites that reach planning count toward the two-placement limit; spacing,
            // loading and ground rejections do not.
            attemptsForPlayer++;
            schedule.plan();
            String failure = place(world, camp, StructurePlacementMode.NATURAL, WretchCampSettlement.plan(world, camp));
            if (failure == null) {
                return null;
            }
            if (failure.startsWith("unloaded")) {
                schedule.unloaded();
            }
            GardenerNests.countRejection(rejected, failure);
        }
        return schedule.failure(rejected);
    }

    /**
     * Registers a planned camp and queues its job without changing terrain. The plan is checked
     * for a reason, then world bounds, then in natural mode the activity gate. After that the
     * construction state is reset, other records at the same origin are replaced, edited columns
     * are recorded, and the journal checkpoint decides success.
     */
    private String place(WorldServer world, Camp camp, StructurePlacementMode mode, GardenerNests.PlacementPlan plan) {
        if (plan.reason != null) {
            return plan.reason;
        }
        String unsafe = plan.checkBounds(world);
        if (unsafe != null) {
            return unsafe;
        }
        // Conditions may have changed since the schedule's gate ran; FORCED_DEBUG skips this
        // check.
        if (mode == StructurePlacementMode.NATURAL && !active(world)) {
            return "natural generation gate changed";
        }
        // Resetting cursor and pass to 0 starts from the first placement. Clearing unreadJob stops
        // writeCamp() from saving an old unreadable plan in place of the new one.
        camp.job = plan.cells();
        camp.idle = 0;
        camp.pass = 0;
        camp.cursor = 0;
        camp.unreadJob = null;
        camp.recovering = false;
        camp.failed = false;
        camp.reason = "queued";
        // Older records at the same origin are removed. The camp itself is kept when it was
        // already registered, as with a replanned layout-1 camp, so it is never listed twice.
        java.util.Iterator<Camp> iterator = camps.iterator();
        while (iterator.hasNext()) {
            Camp old = iterator.next();
            if (old != camp && old.x == camp.x && old.y == camp.y && old.z == camp.z) {
                iterator.remove();
            }
        }
        java.util.Iterator<Camp> pendingIterator = pending.iterator();
        while (pendingIterator.hasNext()) {
            Camp old = pendingIterator.next();
            if (old.x == camp.x && old.y == camp.y && old.z == camp.z) {
                pendingIterator.remove();
            }
        }
        if (!camps.contains(camp)) {
            camps.add(camp);
        }
        // Columns are deduplicated so recordColumn() runs once per x,z however many cells are
        // stacked there. bottom and top widen to cover every edit, with top exclusive.
        java.util.Set<Long> columns = new java.util.HashSet<Long>();
        for (GardenerNests.Placement placement : plan.edits.values()) {
            columns.add(column(placement.x, placement.z));
            camp.bottom = Math.min(camp.bottom, placement.y);
            camp.top = Math.max(camp.top, placement.y + 1);
        }
        // Camp edits go into placedColumns just like player placements. As a result,
        // contactRejection() refuses to let a Wretch break them while player structure damage is
        // off.
        for (long column : columns) {
            recordColumn((int) (column >> 32), (int) column);
        }
        func_76185_a();
        // The camp stays registered even when the checkpoint fails. It is marked failed, and
        // build() retries the checkpoint before doing anything else.
        camp.journalReady = GardenerNests.checkpoint(world, this);
        if (!camp.journalReady) {
            camp.failed = true;
            camp.reason = "could not save construction journal; terrain work paused";
            return camp.reason;
        }
        return null;
    }
    /**
     * True when the bounds of any camp still under construction (WretchCampSettlement.bounds with
     * argument 1) overlap the given box.
     */
    static boolean constructionIntersects(net.minecraft.world.World world, net.minecraft.util.AxisAlignedBB box) {
        for (Camp camp : get(world).camps) {
            if (camp.job != null && WretchCampSettlement.bounds(camp, 1, world.func_72940_L()).func_72326_a(box)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Advances one camp's job by at most 1024 scanned cells and 128 changes per call, across three
     * passes over the whole job. Pass 0 sets cells that differ; pass 1 calls func_147459_d on each
     * cell; pass 2 sets any remaining differences, calls func_147459_d and verifies the cell
     * stayed as planned. Reaching the end of a pass returns, so at most one pass boundary occurs
     * per call.
     */
    private void build(WorldServer world, Camp camp) {
        // Without a saved journal no terrain is changed; the checkpoint is retried each time
        // build() runs.
        if (!camp.journalReady) {
            camp.journalReady = GardenerNests.checkpoint(world, this);
            if (!camp.journalReady) {
                camp.failed = true;
                camp.reason = "could not save construction journal; terrain work paused";
                return;
            }
        }
        // Snapshot used by the finally block to tell whether this call moved the job.
        int previousCursor = camp.cursor;
        int previousPass = camp.pass;
        // Paired with endPlacement() in the finally block, so placement mode is closed even on an
        // early return or an exception.
        GardenerNests.beginPlacement();
        try {
            int changed = 0;
            for (int scanned = 0; scanned < 1024 && changed < 128; scanned++) {
                // Reaching the end of the list closes a pass. After pass 0 or 1 the call returns
                // with a status reason; passing the end of pass 2 makes pass 3, and the camp
                // completes.
                if (camp.cursor >= camp.job.size()) {
                    camp.cursor = 0;
                    camp.pass++;
                    if (camp.pass < 3) {
                        camp.reason = "construction pass " + camp.pass + "/2";
                        return;
                    }
                    // Completion clears the job, and a camp in state 0 or 4 moves to state 1 so
                    // tick() will try to spawn its Wretch. The prior values are kept for rollback.
                    java.util.List<GardenerNests.Placement> completed = camp.job;
                    int priorState = camp.state;
                    int priorRetries = camp.retries;
                    camp.job = null;
                    camp.recovering = false;
                    camp.failed = false;
                    camp.reason = "none";
                    if (camp.state == 0 || camp.state == 4) {
                        camp.state = 1;
                        camp.retries = 0;
                    }
                    // If the completion record cannot be saved, the job is restored with pass 2
                    // and the cursor at its end. The next build() then reaches the end at once,
                    // makes pass 3 and retries completion without rewriting any blocks.
                    if (!GardenerNests.checkpoint(world, this)) {
                        camp.job = completed;
                        camp.pass = 2;
                        camp.cursor = completed.size();
                        camp.state = priorState;
                        camp.retries = priorRetries;
                        camp.recovering = true;
                        camp.failed = true;
                        camp.reason = "could not save completion record; retrying";
                        return;
                    }
                    func_76185_a();
                    GeminiIris.invasionPulse(world);
                    // Only automatic camps report success to the schedule.
                    if (!camp.debug) {
                        schedule.success(this, world, "camp", camp.x, camp.y - 1, camp.z, GeminiConfig.wretchCampIntervalSeconds);
                    }
                    GeminiInvasionManager.debug(world, "camp-register", "Verified and registered " + description(camp) + " at " + camp.x + ", " + (camp.y - 1) + ", " + camp.z + ".");
                    return;
                }
                GardenerNests.Placement placement = camp.job.get(camp.cursor);
                // The cell's chunk must be ready; otherwise the call stops with the cursor
                // unchanged. If nothing else moved during this call, the finally block counts it
                // as idle.
                if (!GardenerNests.prepareChunk(world, placement.x, placement.z)) {
                    camp.reason = "loading construction chunk";
                    return;
                }
                // Pass 1 only calls func_147459_d, but each call counts toward the 128-change
                // limit. A 1000-cell job therefore spends 8 calls in this pass.
                if (camp.pass == 1) {
                    world.func_147459_d(placement.x, placement.y, placement.z, placement.block);
                    changed++;
                } else if (world.func_147439_a(placement.x, placement.y, placement.z) != placement.block
                        || world.func_72805_g(placement.x, placement.y, placement.z) != placement.meta) {
                    // For a placement whose material passes func_76230_c(), clearConstructionCell
                    // may first clear the cell within the camp bounds. A non-null reason pauses
                    // the job at this cell.
                    if (placement.block.func_149688_o().func_76230_c()) {
                        String cleared = GardenerNests.clearConstructionCell(world, placement.x, placement.y, placement.z, WretchCampSettlement.bounds(camp, 0, world.func_72940_L()));
                        if (cleared != null) {
                            camp.reason = cleared;
                            return;
                        }
                    }
                    // A tile already present at the cell is removed with func_147475_p before the
                    // block is set.
                    if (world.func_147438_o(placement.x, placement.y, placement.z) != null) {
                        world.func_147475_p(placement.x, placement.y, placement.z);
                    }
                    // func_147465_d is called with flag 2. A false return pauses the job at this
                    // cell and puts its coordinates in the reason.
                    if (!world.func_147465_d(placement.x, placement.y, placement.z, placement.block, placement.meta, 2)) {
                        camp.reason = "block insertion rejected at " + placement.x + "," + placement.y + "," + placement.z;
                        return;
                    }
                    changed++;
                    // In pass 2 the cell also gets func_147459_d. The job stops if that call
                    // changed the block or meta, with the cursor left on this cell for the next
                    // attempt.
                    if (camp.pass == 2) {
                        world.func_147459_d(placement.x, placement.y, placement.z, placement.block);
                        if (world.func_147439_a(placement.x, placement.y, placement.z) != placement.block || world.func_72805_g(placement.x, placement.y, placement.z) != placement.meta) {
                            camp.reason = "block callback changed " + placement.x + "," + placement.y + "," + placement.z;
                            return;
                        }
                    }
                }
                camp.cursor++;
            }
        } catch (RuntimeException e) {
            // The exception is logged only when the previous reason was not already this text, so
            // an exception that repeats on the same cell logs once until the reason changes.
            if (!camp.reason.startsWith("block/chunk callback exception")) {
                MainRegistry.logger.error("Wretch camp construction paused; saved plan retained", e);
            }
            camp.reason = "block/chunk callback exception (see server log)";
        } finally {
            GardenerNests.endPlacement();
            // Idle tracking for unfinished jobs. After 1200 consecutive calls with no cursor or
            // pass movement, the job is marked failed and recovering, and tick() then retries it
            // only every 200 ticks. Any movement resets idle and clears failed.
            if (camp.job != null) {
                if (previousCursor == camp.cursor && previousPass == camp.pass) {
                    if (++camp.idle >= 1200) {
                        camp.failed = true;
                        camp.recovering = true;
                    }
                } else {
                    camp.idle = 0;
                    camp.failed = false;
                }
                if (camp.idle > 0) {
                    GeminiInvasionManager.debug(world, "camp-build-" + camp.x + ":" + camp.z, "Camp construction " + (camp.failed ? "stalled; retrying with backoff" : "waiting") + " at " + camp.x + "," + camp.y + "," + camp.z + "; pass=" + camp.pass + "; cursor=" + camp.cursor + "; reason=" + camp.reason);
                }
            }
            func_76185_a();
        }
    }

    /**
     * Runs after each server world tick that has players. The first loop takes the next runnable
     * camp with a job in round-robin order, builds it and stops, so at most one camp advances per
     * tick. Every 20 ticks the second loop spawns Wretches and residents for completed camps near
     * players, sharing a budget of 4.
     */
    private void tick(WorldServer world) {
        for (int attempt = 0; attempt < camps.size(); attempt++) {
            if (nextJob >= camps.size()) {
                nextJob = 0;
            }
            Camp camp = camps.get(nextJob++);
            // Debug camps build regardless of the gates, while natural camps need active() and
            // both game rules. Failed camps are retried only when func_82737_E() is a multiple of
            // 200.
            if (camp.job != null && (camp.debug || (active(world) && world.func_82736_K().func_82766_b("mobGriefing") && world.func_82736_K().func_82766_b("doMobSpawning"))) && (!camp.failed || world.func_82737_E() % 200L == 0L)) {
                build(world, camp);
                break;
            }
        }
        if (world.func_82737_E() % 20L != 0L) {
            return;
        }
        int budget = 0;
        for (Camp camp : camps) {
            // Skipped camps are those still building, in state 0, under disabled mob spawning,
            // inactive and not debug, or with no player found by func_72977_a within half the camp
            // size plus 64 (size 112 gives 120).
            if (camp.job != null || camp.state == 0 || !world.func_82736_K().func_82766_b("doMobSpawning") || (!active(world) && !camp.debug) || world.func_72977_a(camp.x, camp.y, camp.z, camp.size / 2.0D + 64.0D) == null) {
                continue;
            }
            // The Wretch is tried only in state 1, and only when the 21 by 21 column around the
            // origin is loaded at full height. Any attempt, successful or not, uses one unit of
            // budget.
            if (camp.state == 1 && GardenerNests.loadedVolume(world, net.minecraft.util.AxisAlignedBB.func_72330_a(camp.x - 10, 0.0D, camp.z - 10, camp.x + 11, world.func_72940_L(), camp.z + 11)) && spawn(world, camp)) {
                budget++;
            }
            // Remaining budget goes to the same camp's piece residents. For example, a Wretch
            // attempt leaves 3, so populate() may try up to 3 residents.
            if (budget < 4) {
                budget += populate(world, camp, 4 - budget);
            }
            if (budget >= 4) {
                break;
            }
        }
    }

    /**
     * Tries to admit one resident per waiting piece, up to the budget, and returns the number of
     * attempts, not successes. Resident ids derive from the Wretch id and the piece position, so a
     * resident already in the world is found again after a reload and marks its piece admitted.
     */
    private int populate(WorldServer world, Camp camp, int budget) {
        if (!active(world) || !world.func_82736_K().func_82766_b("doMobSpawning")) {
            return 0;
        }
        int spawned = 0;
        for (WretchCampSettlement.Piece piece : camp.pieces) {
            if (spawned >= budget) {
                break;
            }
            if (piece.role == 0 || piece.resident != 0) {
                continue;
            }
            int x = camp.x + piece.tx(0, piece.halfZ() - 1);
            int z = camp.z + piece.tz(0, piece.halfZ() - 1);
            int y = piece.y;
            // Kind 5 pieces use offset (0, -5) and a lowered height. With piece y 64, depth is
            // min(7, 63) = 7 and y drops by 12 * 7 / 14 = 6 to 58; with piece y 4, depth is 3 and
            // y drops by 2.
            if (piece.kind == 5) {
                int depth = Math.min(7, piece.y - 1);
                x = camp.x + piece.tx(0, -5);
                z = camp.z + piece.tz(0, -5);
                y -= 12 * depth / 14;
            }
            // The 7 by 7 column around the spawn point must be loaded at full height. Otherwise
            // the piece is skipped without spending budget or retries.
            if (!GardenerNests.loadedVolume(world, net.minecraft.util.AxisAlignedBB.func_72330_a(x - 3, 0.0D, z - 3, x + 4, world.func_72940_L(), z + 4))) {
                continue;
            }
            // nameUUIDFromBytes yields the same id for the same Wretch id and piece x,z, so
            // repeated attempts target a single identity.
            java.util.UUID residentId = java.util.UUID.nameUUIDFromBytes((camp.boss.toString() + ":" + piece.x + ":" + piece.z).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            if (GeminiPopulation.find(world, residentId) != null) {
                piece.resident = 1;
                func_76185_a();
                continue;
            }
            // The per-type spawn rules are checked without an entity first. A refusal skips the
            // piece without spending budget or retries.
            boolean allowedForType = piece.role == 1 ? WoodcrawlerSpawning.canSpawn(world, null) : FakePersonSpawning.canSpawn(world, null);
            if (!allowedForType) {
                continue;
            }
            boolean admitted = false;
            try {
                // The fixed id is applied by passing the new entity through an NBTTagCompound with
                // func_70109_d and func_70020_e, with UUIDMost and UUIDLeast replaced in between.
                net.minecraft.entity.EntityLiving resident = piece.role == 1 ? new EntityWoodcrawler(world) : new com.selnera.entity.mob.gemini.EntityFakePerson(world);
                resident.func_70012_b(x + 0.5D, y, z + 0.5D, piece.rotation * 90, 0.0F);
                net.minecraft.nbt.NBTTagCompound identity = new net.minecraft.nbt.NBTTagCompound();
                resident.func_70109_d(identity);
                identity.func_74772_a("UUIDMost", residentId.getMostSignificantBits());
                identity.func_74772_a("UUIDLeast", residentId.getLeastSignificantBits());
                resident.func_70020_e(identity);
                if (resident instanceof EntityWoodcrawler) {
                    admitted = WoodcrawlerSpawning.spawnCampResident(world, (EntityWoodcrawler) resident);
                } else {
                    admitted = spawnPerson(world, (com.selnera.entity.mob.gemini.EntityFakePerson) resident);
                }
            } catch (RuntimeException e) {
                MainRegistry.logger.error("Camp resident admission failed at " + x + ", " + y + ", " + z, e);
            }
            // A failed admission, including one that threw, counts as a retry, and at 20 retries
            // the piece is marked blocked (2). Each attempt uses one unit of budget either way.
            if (admitted) {
                piece.resident = 1;
            } else if (++piece.retries >= 20) {
                piece.resident = 2;
            }
            spawned++;
            func_76185_a();
        }
        return spawned;
    }

    /**
     * Admits a fake person only after the activity gate, the type's spawn rules, the clearance
     * check and Forge's spawn check, where a DENY result refuses it.
     */
    private static boolean spawnPerson(WorldServer world, com.selnera.entity.mob.gemini.EntityFakePerson resident) {
        if (!active(world) || !FakePersonSpawning.canSpawn(world, resident) || !clearResident(world, resident)) {
            return false;
        }
        if (net.minecraftforge.event.ForgeEventFactory.canEntitySpawn(resident, world, (float) resident.field_70165_t, (float) resident.field_70163_u, (float) resident.field_70161_v)
                == cpw.mods.fml.common.eventhandler.Event.Result.DENY) {
            return false;
        }
        // func_110161_a(null) runs only when doSpecialSpawn returns false.
        GeminiSpawning.markNatural(resident);
        if (!net.minecraftforge.event.ForgeEventFactory.doSpecialSpawn(resident, world, (float) resident.field_70165_t, (float) resident.field_70163_u, (float) resident.field_70161_v)) {
            resident.func_110161_a(null);
        }
        // Gates and clearance are checked again just before func_72838_d, because Forge handlers
        // and entity setup ran in between. The result of func_72838_d decides admission.
        return active(world)
                && world.func_82736_K().func_82766_b("doMobSpawning")
                && FakePersonSpawning.canSpawn(world, resident)
                && clearResident(world, resident)
                && world.func_72838_d(resident);
    }

    /**
     * Requires the floored feet cell at height 1 or above and the top of the box below world
     * height. The area 2 blocks wider horizontally must be loaded, the block below must pass
     * func_147466_a, and the three remaining world checks on the bounding box must pass.
     */
    private static boolean clearResident(WorldServer world, net.minecraft.entity.EntityLiving resident) {
        int x = net.minecraft.util.MathHelper.func_76128_c(resident.field_70165_t);
        int y = net.minecraft.util.MathHelper.func_76128_c(resident.field_70163_u);
        int z = net.minecraft.util.MathHelper.func_76128_c(resident.field_70161_v);
        return y >= 1 && resident.field_70121_D.field_72337_e < world.func_72940_L()
                && GardenerNests.loadedVolume(world, resident.field_70121_D.func_72314_b(2.0D, 0.0D, 2.0D))
                && net.minecraft.world.World.func_147466_a(world, x, y - 1, z)
                && world.func_72855_b(resident.field_70121_D)
                && world.func_72945_a(resident, resident.field_70121_D).isEmpty()
                && !world.func_72953_d(resident.field_70121_D);
    }

    /**
     * Tries to spawn the camp's Wretch. It returns true whenever an attempt was made, failed or
     * not, and false when skipped. A Wretch already present with the camp's id moves the camp to
     * state 2 without spawning a new one.
     */
    private boolean spawn(WorldServer world, Camp camp) {
        if (camp.state != 1) {
            return false;
        }
        if (GeminiPopulation.find(world, camp.boss) != null) {
            camp.state = 2;
            func_76185_a();
            return false;
        }
        // A debug camp may spawn while active() is false, but it still needs the master and Wretch
        // config switches and a difficulty other than Peaceful.
        if (!active(world) && !(camp.debug && GeminiConfig.enabled && GeminiConfig.wretchEnabled && world.field_73013_u != EnumDifficulty.PEACEFUL)) {
            return false;
        }
        if (!naturalBudget(camp.boss)) {
            GeminiInvasionManager.debug(world, "camp-resident", "Wretch waiting: natural resident reservation limit.");
            return false;
        }
        if (!GeminiPopulation.canAdmit(world, EntityWretch.class, null, GeminiConfig.wretchMaxLoaded)) {
            GeminiInvasionManager.debug(world, "camp-resident", "Wretch waiting: loaded population limit.");
            return false;
        }
        // bindCamp gives the Wretch the camp's stored id, which owns() and find() later match
        // against.
        EntityWretch wretch = new EntityWretch(world);
        if (camp.debug) {
            GeminiSpawning.markStructureDebugSpawn(wretch);
        }
        wretch.bindCamp(camp.boss, camp.x, camp.y, camp.z);
        wretch.func_70012_b(camp.x + 0.5D, camp.y, camp.z + 0.5D, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        wretch.func_70107_b(camp.x + 0.5D, camp.y, camp.z - 0.5D);
        // All four conditions must hold, the last being func_72838_d itself. The join handler runs
        // during that call and can still refuse the Wretch.
        if (wretch.hasSpawnClearance() && !world.func_72953_d(wretch.field_70121_D) && world.func_72839_b(wretch, wretch.field_70121_D).isEmpty() && world.func_72838_d(wretch)) {
            camp.state = 2;
            GeminiInvasionManager.debug(world, "camp-resident", "Wretch spawned for camp at " + camp.x + ", " + camp.y + ", " + camp.z + ".");
        } else {
            // 20 failed attempts move the camp to state 4. build() resets state 4 to 1 when a
            // later construction completes.
            if (++camp.retries >= 20) {
                camp.state = 4;
            }
            GeminiInvasionManager.debug(world, "camp-resident", "Wretch spawn rejected: clearance, liquid, entity obstruction or Forge veto; retry=" + camp.retries + ".");
        }
        func_76185_a();
        return true;
    }

    /**
     * False once the other camps holding a spawned or defeated Wretch (state 2 or 3) reach the
     * natural limit; the camp with the given id is excluded. With wretchMultipleNatural off the
     * limit is 1, so any other such camp blocks; with a limit of 3, two others still leave room.
     */
    private boolean naturalBudget(java.util.UUID exempted) {
        int naturalResidents = 0;
        int naturalLimit = GeminiConfig.wretchMultipleNatural ? GeminiConfig.wretchNaturalLimit : 1;
        for (Camp camp : camps) {
            if (camp.state == 2 || camp.state == 3) {
                if (!camp.boss.equals(exempted) && ++naturalResidents >= naturalLimit) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Restricts breakContact() to loaded cells that hold one of the natural() blocks.
     */
    public static boolean breakNatural(EntityWretch wretch, int x, int y, int z) {
        if (!wretch.field_70170_p.func_72899_e(x, y, z) || !natural(wretch.field_70170_p.func_147439_a(x, y, z))) {
            return false;
        }
        return breakContact(wretch, x, y, z);
    }

    /**
     * Returns null when the Wretch may remove the block, otherwise the first reason it may not.
     * Checks run from Wretch and rule state, through territory and bounds, to block properties.
     * When player structure damage is off, they continue with provenance and protection records.
     */
    public static String contactRejection(EntityWretch wretch, int x, int y, int z) {
        net.minecraft.world.World world = wretch.field_70170_p;
        if (!(world instanceof WorldServer) || !wretch.isOperational()
                || !GeminiConfig.wretchTerrainDestruction
                || GeminiConfig.wretchBlocksPerStrike == 0) {
            return "terrain destruction disabled/inactive";
        }
        if (!world.func_82736_K().func_82766_b("mobGriefing")) {
            return "mobGriefing=false";
        }
        if (!wretch.inTerritory(x, z, wretch.territoryRadius())) {
            return "outside territory";
        }
        if (y < 1 || y > 254 || !world.func_72899_e(x, y, z)) {
            return "unloaded/world boundary";
        }
        WretchCamps data = get(world);
        Block block = world.func_147439_a(x, y, z);
        int meta = world.func_72805_g(x, y, z);
        float hardness = block.func_149712_f(world, x, y, z);
        // Refused targets are field_150350_a, field_150335_W, materials passing func_76224_d,
        // hardness outside 0..5, blocks or cells with tiles, and blocks that deny
        // canEntityDestroy.
        if (block == Blocks.field_150350_a || block == Blocks.field_150335_W || block.func_149688_o().func_76224_d()
                || hardness < 0.0F || hardness > 5.0F
                || block.hasTileEntity(meta) || world.func_147438_o(x, y, z) != null
                || !block.canEntityDestroy(world, x, y, z, wretch)) {
            return "unsafe/unbreakable block or tile";
        }
        // With player structure damage off, only chunks recorded by Generator qualify. Generator
        // records dimension 0 only, so every target in other dimensions is refused here.
        if (!GeminiConfig.wretchPlayerStructureDamage) {
            if (data.placementOverflow || data.placed(x, z)
                    || !data.generatedChunks.contains(column(x >> 4, z >> 4))) {
                return "player placement/unknown chunk provenance";
            }
            // Columns that player placements protected for this Wretch's own camp are refused,
            // even for natural blocks.
            Camp camp = data.find(wretch.func_110124_au());
            if (camp != null && camp.protectedColumns.contains(column(x, z))) {
                return "protected camp column";
            }
            // Village pieces count as breakable only when this config allows it and
            // generatedBuilding() finds the cell inside a cached village box.
            boolean generatedDamage = GeminiConfig.wretchGeneratedStructureDamage
                    && data.generatedBuilding(world, x, y, z);
            if (!natural(block) && !generatedDamage) {
                return "protected construction";
            }
            if (!generatedDamage) {
                // Reject natural blocks within two cells of a solid non-natural block.
                for (int ox = -2; ox <= 2; ox++) {
                    for (int oz = -2; oz <= 2; oz++) {
                        if (!world.func_72899_e(x + ox, y, z + oz)) {
                            return "unloaded protection boundary";
                        }
                        Block adjacent = world.func_147439_a(x + ox, y, z + oz);
                        if (!natural(adjacent) && adjacent.func_149688_o().func_76230_c()) {
                            return "adjacent protected construction";
                        }
                    }
                }
            }
        }
        return null;
    }
    /**
     * Reports the refused cell and reason to the Wretch and returns false, so callers can return
     * its result directly.
     */
    private static boolean rejectContact(EntityWretch wretch, int x, int y, int z, String reason) {
        wretch.contactRejected(x, y, z, reason);
        return false;
    }

    /**
     * Removes a contacted block for the Wretch. After contactRejection() and the Wretch's own
     * intent check, a Forge fake player must pass func_72962_a and the BreakEvent. Because event
     * handlers can change the world, the conditions are evaluated again before the block becomes
     * field_150350_a with flag 3.
     */
    public static boolean breakContact(EntityWretch wretch, int x, int y, int z) {
        net.minecraft.world.World world = wretch.field_70170_p;
        String rejection = contactRejection(wretch, x, y, z);
        if (rejection != null) {
            return rejectContact(wretch, x, y, z, rejection);
        }
        if (!wretch.mayBreakContact(x, y, z)) {
            return rejectContact(wretch, x, y, z, "no animated contact/destructive intent");
        }
        Block block = world.func_147439_a(x, y, z);
        int meta = world.func_72805_g(x, y, z);
        net.minecraft.entity.player.EntityPlayer breaker = net.minecraftforge.common.util.FakePlayerFactory.getMinecraft((WorldServer) world);
        if (!world.func_72962_a(breaker, x, y, z)) return rejectContact(wretch, x, y, z, "mining permission");
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.BlockEvent.BreakEvent(x, y, z, world, block, meta, breaker))) {
            return rejectContact(wretch, x, y, z, "Forge break veto");
        }
        // The block and meta must still match what the event was sent with, no tile may have
        // appeared, and contactRejection() must still pass.
        if (!wretch.isOperational() || !GeminiConfig.wretchTerrainDestruction || !world.func_82736_K().func_82766_b("mobGriefing") || !wretch.mayBreakContact(x, y, z) || world.func_147439_a(x, y, z) != block || world.func_72805_g(x, y, z) != meta || world.func_147438_o(x, y, z) != null || contactRejection(wretch, x, y, z) != null) {
            return rejectContact(wretch, x, y, z, "state changed during break event");
        }
        if (world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3)) {
            // Block id and meta are combined as id | (meta << 12) for func_72926_e.
            world.func_72926_e(2001, x, y, z, Block.func_149682_b(block) | (meta << 12));
            wretch.contactBroken();
            return true;
        }
        return rejectContact(wretch, x, y, z, "world rejected removal");
    }

    /**
     * Tests one column in its chunk's mask. A column in a chunk with no entry is reported as not
     * placed.
     */
    private boolean placed(int x, int z) {
        java.util.BitSet column = placedColumns.get(column(x >> 4, z >> 4));
        return column != null && column.get((x & 15) | ((z & 15) << 4));
    }

    /**
     * Scans every integer x,z between the floored box corners, inclusive, so a box from 0.2 to 3.9
     * checks x 0..3. Overflow answers true without scanning.
     */
    public static boolean hasPlayerPlacement(net.minecraft.world.World world, net.minecraft.util.AxisAlignedBB box) {
        WretchCamps data = get(world);
        if (data.placementOverflow) {
            return true;
        }
        for (int x = net.minecraft.util.MathHelper.func_76128_c(box.field_72340_a); x <= net.minecraft.util.MathHelper.func_76128_c(box.field_72336_d); x++) {
            for (int z = net.minecraft.util.MathHelper.func_76128_c(box.field_72339_c); z <= net.minecraft.util.MathHelper.func_76128_c(box.field_72334_f); z++) {
                if (data.placed(x, z)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only in dimension 0, inside a recorded worldgen chunk, and within a cached village
     * piece box. The cache is rebuilt from the saved "Village" structure data when it is empty,
     * 600 or more ticks old, or when func_82737_E() falls below the cached stamp.
     */
    private boolean generatedBuilding(net.minecraft.world.World world, int x, int y, int z) {
        if (world.field_73011_w.field_76574_g != 0 || !generatedChunks.contains(column(x >> 4, z >> 4))) {
            return false;
        }
        long now = world.func_82737_E();
        if (villageRefresh == Long.MIN_VALUE || now < villageRefresh || now - villageRefresh >= 600L) {
            villageRefresh = now;
            villageBuildings.clear();
            net.minecraft.world.gen.structure.MapGenStructureData villages = (net.minecraft.world.gen.structure.MapGenStructureData) world.field_72988_C.func_75742_a(net.minecraft.world.gen.structure.MapGenStructureData.class, "Village");
            if (villages != null) {
                net.minecraft.nbt.NBTTagCompound entries = villages.func_143041_a();
                int inspectedEntries = 0;
                for (Object keyObject : entries.func_150296_c()) {
                    // Scanning stops after 512 structure entries or 1024 boxes, and each entry
                    // contributes at most 128 children.
                    if (++inspectedEntries > 512 || villageBuildings.size() >= 1024) {
                        break;
                    }
                    String key = (String) keyObject;
                    net.minecraft.nbt.NBTTagList children = entries.func_74775_l(key).func_150295_c("Children", 10);
                    for (int i = 0; i < Math.min(128, children.func_74745_c()) && villageBuildings.size() < 1024; i++) {
                        net.minecraft.nbt.NBTTagCompound child = children.func_150305_b(i);
                        String id = child.func_74779_i("id");
                        int[] bb = child.func_74759_k("BB");
                        // Keep only small village pieces, skipping the excluded piece ids
                        // and any piece with an oversized bounding box.
                        if (id.startsWith("Vi") && !id.equals("ViF") && !id.equals("ViDF")
                                && !id.equals("ViSR") && !id.equals("ViW")
                                && bb.length == 6 && bb[3] - bb[0] <= 32 && bb[5] - bb[2] <= 32 && bb[4] - bb[1] <= 24) {
                            // The saved box holds inclusive min and max corners, so 1 is added to
                            // each max to give half-open bounds for the test below. BB
                            // {0,64,0,6,70,8} gives x 0..7, so x 6 is inside and x 7 is not.
                            villageBuildings.add(net.minecraft.util.AxisAlignedBB.func_72330_a(
                                    bb[0], bb[1], bb[2], bb[3] + 1, bb[4] + 1, bb[5] + 1));
                        }
                    }
                }
            }
        }
        for (net.minecraft.util.AxisAlignedBB building : villageBuildings) {
            if (x >= building.field_72340_a && x < building.field_72336_d && y >= building.field_72338_b && y < building.field_72337_e
                    && z >= building.field_72339_c && z < building.field_72334_f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts X in the high 32 bits and Z in the low 32. Masking Z makes the XOR act as OR, and
     * (int)(key >> 32) and (int) key recover the two values: column(1, -1) is 0x00000001FFFFFFFF.
     */
    private static long column(int x, int z) { return (((long) x) << 32) ^ (z & 0xffffffffL); }

    /**
     * Marks the column and its 8 neighbours in the chunk's mask, but only neighbours inside the
     * same chunk; at local x 15 the x + 1 neighbours fall in the next chunk and stay unmarked. A
     * missing entry is created only while fewer than 8192 chunks are tracked.
     */
    private void recordColumn(int x, int z) {
        long key = column(x >> 4, z >> 4);
        java.util.BitSet column = placedColumns.get(key);
        if (column == null && placedColumns.size() < 8192) {
            column = new java.util.BitSet(256);
            placedColumns.put(key, column);
        }
        if (column == null) {
            placementOverflow = true;
            return;
        }
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (((x + dx) >> 4) == (x >> 4) && ((z + dz) >> 4) == (z >> 4)) {
                    column.set(((x + dx) & 15) | (((z + dz) & 15) << 4));
                }
            }
        }
    }

    /**
     * Records a player placement. For each camp whose origin lies within max(34, size / 2 + 2) on
     * both axes (74 for size 144), it also adds the 5 by 5 columns around the placement to that
     * camp's protected set.
     */
    private void protect(int x, int z) {
        recordColumn(x, z);
        func_76185_a();
        for (Camp camp : camps) {
            if (Math.abs(x - camp.x) <= Math.max(34, camp.size / 2 + 2) && Math.abs(z - camp.z) <= Math.max(34, camp.size / 2 + 2)) {
                for (int dx = -2; dx <= 2; dx++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        camp.protectedColumns.add(column(x + dx, z + dz));
                    }
                }
                func_76185_a();
            }
        }
    }

    /**
     * Records each chunk generated in dimension 0; contactRejection() treats this saved set as
     * known worldgen terrain.
     */
    public static final class Generator implements IWorldGenerator {
        @Override
        public void generate(Random random, int chunkX, int chunkZ, net.minecraft.world.World world, IChunkProvider generator, IChunkProvider provider) {
            if (world.field_72995_K || world.field_73011_w.field_76574_g != 0) {
                return;
            }
            WretchCamps data = get(world);
            // The data is flagged only when the chunk is newly added. Once 32768 chunks are
            // recorded, new ones are ignored.
            if (data.generatedChunks.size() < 32768 && data.generatedChunks.add(column(chunkX, chunkZ))) {
                data.func_76185_a();
            }
        }
    }

    public static final class Events {
        /**
         * Runs at lowest priority and skips canceled deaths, so only deaths that go ahead reach
         * EntityWretch.victimDied.
         */
        @SubscribeEvent(priority = cpw.mods.fml.common.eventhandler.EventPriority.LOWEST)
        public void victimDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
            if (!event.isCanceled() ) {
                EntityWretch.victimDied(event);
            }
        }

        /**
         * Logout, login and dimension changes each release the player as a victim with false.
         */
        @SubscribeEvent
        public void logout(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerLoggedOutEvent event) {
            EntityWretch.releaseVictim(event.player, false);
        }

        @SubscribeEvent
        public void login(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent event) {
            EntityWretch.releaseVictim(event.player, false);
        }

        @SubscribeEvent
        public void dimension(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent event) {
            EntityWretch.releaseVictim(event.player, false);
        }

        /**
         * One-shot fall protection: a fall is canceled while the stored WretchSafeFallUntil time
         * has not passed, and the key is removed on the first fall either way. The presence check
         * keeps a missing key from counting.
         */
        @SubscribeEvent
        public void safeFall(net.minecraftforge.event.entity.living.LivingFallEvent event) {
            if (event.entityLiving.field_70170_p.field_72995_K) {
                return;
            }
            net.minecraft.nbt.NBTTagCompound data = event.entityLiving.getEntityData();
            if (data.func_74763_f("WretchSafeFallUntil") >= event.entityLiving.field_70170_p.func_82737_E()
                    && data.func_74764_b("WretchSafeFallUntil")) {
                event.setCanceled(true);
            }
            data.func_82580_o("WretchSafeFallUntil");
        }

        /**
         * Ticks the camp data at the end of each server world tick, but only while field_73010_i
         * is non-empty.
         */
        @SubscribeEvent
        public void tick(cpw.mods.fml.common.gameevent.TickEvent.WorldTickEvent event) {
            if (event.phase == cpw.mods.fml.common.gameevent.TickEvent.Phase.END && event.world instanceof WorldServer && !event.world.field_72995_K && !event.world.field_73010_i.isEmpty()) {
                get(event.world).tick((WorldServer) event.world);
            }
        }

        /**
         * Runs last and refuses new Wretches that were not manually admitted and are not owned by
         * a camp allowed to spawn now. A Wretch for which field_70175_ag or wasLoaded() is true is
         * left alone.
         */
        @SubscribeEvent(priority = cpw.mods.fml.common.eventhandler.EventPriority.LOWEST)
        public void join(net.minecraftforge.event.entity.EntityJoinWorldEvent event) {
            if (event.world.field_72995_K) {
                return;
            }
            if (event.entity instanceof EntityWretch) {
                EntityWretch wretch = (EntityWretch) event.entity;
                if (!wretch.field_70175_ag && !wretch.wasLoaded()
                        && !GeminiSpawning.manualAdmission(wretch)
                        && (!WretchCamps.owns(wretch)
                        || (!WretchCamps.active(event.world) && !GeminiSpawning.structureDebugAdmission(wretch))
                        || !WretchCamps.get(event.world).naturalBudget(wretch.func_110124_au())
                        || !GeminiPopulation.canAdmit(event.world, EntityWretch.class, wretch, GeminiConfig.wretchMaxLoaded))) {
                    event.setCanceled(true);
                }
            }
        }

        /**
         * Runs last and skips canceled events. For a multi-place, every replaced position is
         * protected; otherwise the single position is. The placement is then recorded as a
         * disturbance.
         */
        @SubscribeEvent(priority = cpw.mods.fml.common.eventhandler.EventPriority.LOWEST)
        public void place(net.minecraftforge.event.world.BlockEvent.PlaceEvent event) {
            if (event.world.field_72995_K || event.isCanceled()) return;
            // Placements by a fake player while a nest is being placed are not treated as player
            // placements.
            if (GardenerNests.placingNest() && event.player instanceof net.minecraftforge.common.util.FakePlayer) return;
            WretchCamps data = get(event.world);
            if (event instanceof net.minecraftforge.event.world.BlockEvent.MultiPlaceEvent) {
                for (net.minecraftforge.common.util.BlockSnapshot snapshot : ((net.minecraftforge.event.world.BlockEvent.MultiPlaceEvent) event).getReplacedBlockSnapshots()) data.protect(snapshot.x, snapshot.z);
            } else data.protect(event.x, event.z);
            WretchDisturbances.record(event.world, event.x + 0.5D, event.y, event.z + 0.5D, 3.0F, 1, event.player);
        }

        @SubscribeEvent(priority = cpw.mods.fml.common.eventhandler.EventPriority.LOWEST)
        public void broken(net.minecraftforge.event.world.BlockEvent.BreakEvent event) {
            if (!event.isCanceled()) WretchDisturbances.record(event.world, event.x + 0.5D, event.y, event.z + 0.5D, 5.0F, 1, event.getPlayer());
        }

        @SubscribeEvent
        public void movement(net.minecraftforge.event.entity.living.LivingEvent.LivingUpdateEvent event) {
            if (event.entityLiving instanceof net.minecraft.entity.player.EntityPlayer && !event.entityLiving.field_70170_p.field_72995_K && event.entityLiving.field_70173_aa % 10 == 0) WretchDisturbances.movement((net.minecraft.entity.player.EntityPlayer) event.entityLiving);
        }

        /**
         * Records damage involving a player as a disturbance, ignoring zero damage, hits on
         * Wretches and hits by Wretches. The player attacker, or else the player victim, is passed
         * as the source.
         */
        @SubscribeEvent(priority = cpw.mods.fml.common.eventhandler.EventPriority.LOWEST)
        public void combat(net.minecraftforge.event.entity.living.LivingHurtEvent event) {
            if (event.isCanceled() || event.ammount <= 0.0F || event.entityLiving instanceof EntityWretch) return;
            net.minecraft.entity.Entity attacker = event.source.func_76346_g();
            if (attacker instanceof EntityWretch || !(attacker instanceof net.minecraft.entity.player.EntityPlayer || event.entityLiving instanceof net.minecraft.entity.player.EntityPlayer)) return;
            WretchDisturbances.record(event.entityLiving.field_70170_p, event.entityLiving.field_70165_t, event.entityLiving.field_70163_u, event.entityLiving.field_70161_v, 9.0F, 2, attacker instanceof net.minecraft.entity.player.EntityPlayer ? attacker : event.entityLiving);
        }

        /**
         * The strength grows with field_77280_f as 12 + 2 × field_77280_f, capped at 35: 4 gives
         * 20, and 11.5 or more hits the cap.
         */
        @SubscribeEvent
        public void explosion(net.minecraftforge.event.world.ExplosionEvent.Detonate event) {
            WretchDisturbances.record(event.world, event.explosion.field_77284_b, event.explosion.field_77285_c, event.explosion.field_77282_d, Math.min(35.0F, 12.0F + event.explosion.field_77280_f * 2.0F), 3, event.explosion.field_77283_e);
        }

        /**
         * Clears disturbance state for the world, then, on the server, suspends each loaded Wretch
         * of that world.
         */
        @SubscribeEvent
        public void unload(net.minecraftforge.event.world.WorldEvent.Unload event) {
            WretchDisturbances.unload(event.world);
            if (!event.world.field_72995_K) {
                // Suspend every loaded Wretch of the unloading world.
                for (Object object : event.world.field_72996_f) {
                    if (object instanceof EntityWretch) ((EntityWretch) object).suspendWretch();
                }
            }
        }

        @SubscribeEvent
        public void unloadChunk(net.minecraftforge.event.world.ChunkEvent.Unload event) {
            if (event.world.field_72995_K) return;
            for (java.util.List<?> list : event.getChunk().field_76645_j) for (Object object : list) {
                // Wretches in the unloading chunk are suspended; other living entities are released as victims.
                if (object instanceof EntityWretch) ((EntityWretch) object).suspendWretch();
                else if (object instanceof net.minecraft.entity.EntityLivingBase)
                    EntityWretch.releaseVictim((net.minecraft.entity.EntityLivingBase) object, false);
            }
        }
    }

    /**
     * One camp record. state follows info(): 0 residents not admitted, 1 waiting for Wretch, 2
     * spawned, 3 defeated, 4 blocked spawn. layout 0 has no settlement data and layout 1 carries
     * pieces and roads; readCamps() drops any other value.
     */
    static final class Camp {
        final int x;
        final int y;
        final int z;
        /**
         * New records get a fresh random id. readCamps() replaces it with the saved id and drops
         * any camp whose saved id does not parse.
         */
        java.util.UUID boss = java.util.UUID.randomUUID();
        int state;
        int retries;
        boolean debug;
        java.util.List<GardenerNests.Placement> job;
        /**
         * Raw saved plan that readJob() could not use; writeCamp() writes it back unchanged.
         */
        net.minecraft.nbt.NBTTagCompound unreadJob;
        int cursor;
        int pass;
        /**
         * Consecutive build() calls without progress, clamped to 0..1200 on load.
         */
        int idle;
        boolean failed;
        boolean recovering;
        boolean journalReady;
        /**
         * Default for records that never got a plan; readCamps() sets "none" when state is above
         * 0.
         */
        String reason = "legacy construction without a saved block plan";
        int layout;
        /**
         * 13 for layout 0; settlements use 80, 112 or 144.
         */
        int size = 13;
        int major = 1;
        int minor;
        /**
         * Vertical extent, with bottom inclusive and top exclusive. It starts at y - 1 .. y + 20
         * and place() widens it to fit the plan.
         */
        int bottom;
        int top;
        long seed;
        boolean graded;
        final java.util.List<WretchCampSettlement.Piece> pieces = new java.util.ArrayList<WretchCampSettlement.Piece>();
        final java.util.List<WretchCampSettlement.Road> roads = new java.util.ArrayList<WretchCampSettlement.Road>();
        final java.util.List<WretchCampSettlement.Road> boundary = new java.util.ArrayList<WretchCampSettlement.Road>();
        /**
         * Column keys that contactRejection() refuses to this camp's Wretch; they are saved as
         * offsets from the origin.
         */
        final java.util.Set<Long> protectedColumns = new java.util.HashSet<Long>();

        Camp(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            bottom = y - 1;
            top = y + 20;
        }
    }

    /**
     * Rebuilds the data from NBT, replacing the in-memory camps, column masks and chunk records
     * and clearing the village cache. Camps load before pending entries, so at() can drop
     * reservations that duplicate a camp or an earlier pending entry.
     */
    @Override
    public void func_76184_a(net.minecraft.nbt.NBTTagCompound nbt) {
        schedule.read(nbt);
        camps.clear();
        placedColumns.clear();
        generatedChunks.clear();
        villageBuildings.clear();
        villageRefresh = Long.MIN_VALUE;
        placementOverflow = nbt.func_74767_n("PlacementOverflow");
        net.minecraft.nbt.NBTTagList columns = nbt.func_150295_c("PlayerColumns", 10);
        // At most 8192 chunk masks are read, each limited to 32 bytes (256 bits). More saved
        // entries than that turn on placementOverflow.
        for (int i = 0; i < Math.min(8192, columns.func_74745_c()); i++) {
            net.minecraft.nbt.NBTTagCompound column = columns.func_150305_b(i);
            byte[] mask = column.func_74770_j("Mask");
            if (mask.length <= 32) {
                placedColumns.put(column(column.func_74762_e("X"), column.func_74762_e("Z")), java.util.BitSet.valueOf(mask));
            }
        }
        if (columns.func_74745_c() > 8192) {
            placementOverflow = true;
        }
        int[] trustedChunks = nbt.func_74759_k("GeneratedChunks");
        // Chunk coordinates are stored as X,Z pairs. The 65536-int limit matches Generator's
        // 32768-chunk cap, and an odd trailing value is ignored.
        for (int i = 0; i + 1 < Math.min(trustedChunks.length, 65536); i += 2) {
            generatedChunks.add(column(trustedChunks[i], trustedChunks[i + 1]));
        }
        for (Camp old : readCamps(nbt.func_150295_c("Camps", 10))) camps.add(old);
        pending.clear();
        for (Camp old : readCamps(nbt.func_150295_c("PendingCamps", 10))) {
            if (old.layout == 1 && pending.size() < 256 && at(old.x, old.y, old.z) == null) pending.add(old);
        }
    }

    /**
     * Reads saved camps, skipping any record with an out-of-range origin, an unparsable id, an
     * unknown layout or invalid settlement data. Values that are kept are clamped to their ranges.
     */
    private static java.util.List<Camp> readCamps(net.minecraft.nbt.NBTTagList list) {
        java.util.List<Camp> out = new java.util.ArrayList<Camp>();
        for (int i = 0; i < list.func_74745_c(); i++) {
            net.minecraft.nbt.NBTTagCompound nbt = list.func_150305_b(i);
            Camp camp = new Camp(nbt.func_74762_e("X"), nbt.func_74762_e("Y"), nbt.func_74762_e("Z"));
            camp.debug = nbt.func_74767_n("Debug");
            // Origins outside y 1..236 or beyond 29999984 horizontally are dropped.
            if (camp.y < 1 || camp.y > 236 || Math.abs((long) camp.x) > 29999984L || Math.abs((long) camp.z) > 29999984L) {
                continue;
            }
            try {
                camp.boss = java.util.UUID.fromString(nbt.func_74779_i("Boss"));
            } catch (IllegalArgumentException ignored) {
                continue;
            }
            camp.state = net.minecraft.util.MathHelper.func_76125_a(nbt.func_74762_e("State"), 0, 4);
            if (camp.state > 0) {
                camp.reason = "none";
            }
            camp.retries = net.minecraft.util.MathHelper.func_76125_a(nbt.func_74762_e("Retries"), 0, 20);
            int protectionVersion = nbt.func_74762_e("ProtectionVersion");
            for (int encoded : nbt.func_74759_k("Protected")) {
                // Version 2 stores each protected offset as 8 bits plus 128 per axis; older saves
                // used 7 bits plus 38. In version 2, (5 + 128) | ((-3 + 128) << 8) decodes to
                // offsets 5 and -3. Offsets beyond 78 are discarded.
                int ox = protectionVersion >= 2 ? (encoded & 255) - 128 : (encoded & 127) - 38;
                int oz = protectionVersion >= 2 ? ((encoded >> 8) & 255) - 128 : ((encoded >> 7) & 127) - 38;
                if (Math.abs(ox) <= 78 && Math.abs(oz) <= 78) {
                    camp.protectedColumns.add(column(camp.x + ox, camp.z + oz));
                }
            }
            camp.layout = nbt.func_74762_e("LayoutVersion");
            if (nbt.func_74764_b("Bottom")) {
                camp.bottom = net.minecraft.util.MathHelper.func_76125_a(nbt.func_74762_e("Bottom"), 0, 255);
                camp.top = net.minecraft.util.MathHelper.func_76125_a(nbt.func_74762_e("Top"), camp.bottom + 1, 256);
            }
            if (camp.layout == 1) {
                camp.size = nbt.func_74762_e("Size");
                // Settlement sizes other than 80, 112 and 144 drop the whole camp.
                if (camp.size != 80 && camp.size != 112 && camp.size != 144) continue;
                camp.seed = nbt.func_74763_f("LayoutSeed");
                camp.graded = nbt.func_74767_n("Graded");
                int major = nbt.func_74762_e("Major");
                int minor = nbt.func_74762_e("Minor");
                camp.major = net.minecraft.util.MathHelper.func_76125_a(major, 6, 12);
                camp.minor = net.minecraft.util.MathHelper.func_76125_a(minor, 8, 16);
                net.minecraft.nbt.NBTTagList saved = nbt.func_150295_c("Pieces", 10);
                // 28 is the largest major + minor after clamping (12 + 16); a longer piece list
                // invalidates the camp.
                final int possiblePieces = 12 + 16;
                boolean valid = saved.func_74745_c() <= possiblePieces;
                for (int j = 0; j < saved.func_74745_c() && valid; j++) {
                    net.minecraft.nbt.NBTTagCompound tag = saved.func_150305_b(j);
                    WretchCampSettlement.Piece piece = new WretchCampSettlement.Piece(tag.func_74762_e("Kind"), tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z"), tag.func_74762_e("Rotation"));
                    // A camp with any saved piece outside its footprint is dropped as a whole.
                    if (piece.kind < 0 || piece.kind > 7 || piece.rotation < 0 || piece.rotation > 3
                            || piece.y < 1 || piece.y > 236
                            || piece.x - piece.radiusX() < -camp.size / 2 || piece.x + piece.radiusX() >= camp.size / 2
                            || piece.z - piece.radiusZ() < -camp.size / 2 || piece.z + piece.radiusZ() >= camp.size / 2) {
                        valid = false;
                        break;
                    }
                    piece.role = net.minecraft.util.MathHelper.func_76125_a(tag.func_74762_e("Role"), 0, 2);
                    piece.resident = net.minecraft.util.MathHelper.func_76125_a(tag.func_74762_e("Resident"), 0, 2);
                    piece.retries = net.minecraft.util.MathHelper.func_76125_a(tag.func_74762_e("Retries"), 0, 20);
                    camp.pieces.add(piece);
                }
                readRoads(camp, nbt.func_74759_k("Roads"), camp.roads);
                readRoads(camp, nbt.func_74759_k("Boundary"), camp.boundary);
                // A graded settlement must have exactly major + minor pieces and at least one
                // road.
                if (!valid || (camp.graded && (camp.pieces.size() != camp.major + camp.minor || camp.roads.isEmpty()))) continue;
            } else if (camp.layout != 0) continue;
            // Saved construction state is applied last, so readJob() can still override failed and
            // reason for an unreadable plan.
            camp.failed = nbt.func_74767_n("ConstructionFailed");
            camp.idle = net.minecraft.util.MathHelper.func_76125_a(nbt.func_74762_e("ConstructionIdle"), 0, 1200);
            if (nbt.func_74764_b("ConstructionReason")) camp.reason = nbt.func_74779_i("ConstructionReason");
            if (nbt.func_74764_b("Construction")) readJob(camp, nbt.func_74775_l("Construction"));
            out.add(camp);
        }
        return out;
    }

    /**
     * Decodes packed roads: bits 0-7 hold x + 128, bits 8-15 z + 128, bits 16-23 the ground height
     * and bits 24-31 the width. Entries outside the footprint, with height outside 1..236 or with
     * width outside 1..4 are skipped, and at most size × size entries are read.
     */
    private static void readRoads(Camp camp, int[] saved, java.util.List<WretchCampSettlement.Road> output) {
        for (int i = 0; i < Math.min(saved.length, camp.size * camp.size); i++) {
            int value = saved[i];
            int ox = (value & 255) - 128;
            int oz = ((value >> 8) & 255) - 128;
            int ground = (value >> 16) & 255;
            int width = value >>> 24;
            if (ox < -camp.size / 2 || ox >= camp.size / 2 || oz < -camp.size / 2 || oz >= camp.size / 2 || ground < 1 || ground > 236 || width < 1 || width > 4) continue;
            output.add(new WretchCampSettlement.Road(ox, ground, oz, width));
        }
    }

    /**
     * Packs each road in the layout readRoads() expects. For example, x -4, z 10, height 70 and
     * width 2 give 124 | 138 << 8 | 70 << 16 | 2 << 24.
     */
    private static int[] writeRoads(java.util.List<WretchCampSettlement.Road> roads) {
        int[] saved = new int[roads.size()];
        for (int i = 0; i < saved.length; i++) {
            WretchCampSettlement.Road road = roads.get(i);
            saved[i] = road.x + 128 | (road.z + 128) << 8 | road.y << 16 | road.width << 24;
        }
        return saved;
    }

    /**
     * Writes one camp. A live job is encoded by writeJob(); otherwise an unreadable saved plan is
     * written back exactly as it was read.
     */
    private static net.minecraft.nbt.NBTTagCompound writeCamp(Camp camp) {
        net.minecraft.nbt.NBTTagCompound nbt = new net.minecraft.nbt.NBTTagCompound();
        nbt.func_74768_a("X", camp.x);
        nbt.func_74768_a("Y", camp.y);
        nbt.func_74768_a("Z", camp.z);
        nbt.func_74778_a("Boss", camp.boss.toString());
        nbt.func_74768_a("State", camp.state);
        nbt.func_74768_a("Retries", camp.retries);
        nbt.func_74757_a("Debug", camp.debug);
        nbt.func_74757_a("ConstructionFailed", camp.failed);
        nbt.func_74768_a("ConstructionIdle", camp.idle);
        nbt.func_74778_a("ConstructionReason", camp.reason);
        if (camp.job != null) {
            nbt.func_74782_a("Construction", writeJob(camp));
        } else if (camp.unreadJob != null) {
            nbt.func_74782_a("Construction", camp.unreadJob);
        }
        nbt.func_74768_a("Bottom", camp.bottom);
        nbt.func_74768_a("Top", camp.top);
        nbt.func_74768_a("ProtectionVersion", 2);
        int[] protectedColumns = new int[camp.protectedColumns.size()];
        int index = 0;
        for (long column : camp.protectedColumns) {
            // Protected columns are stored as origin offsets in the version-2 layout that
            // readCamps() decodes.
            protectedColumns[index++] = (((int) (column >> 32)) - camp.x + 128) | ((((int) column) - camp.z + 128) << 8);
        }
        nbt.func_74783_a("Protected", protectedColumns);
        if (camp.layout == 1) {
            nbt.func_74768_a("LayoutVersion", camp.layout);
            nbt.func_74768_a("Size", camp.size);
            nbt.func_74772_a("LayoutSeed", camp.seed);
            nbt.func_74768_a("Major", camp.major);
            nbt.func_74768_a("Minor", camp.minor);
            nbt.func_74757_a("Graded", camp.graded);
            net.minecraft.nbt.NBTTagList pieces = new net.minecraft.nbt.NBTTagList();
            for (WretchCampSettlement.Piece piece : camp.pieces) {
                net.minecraft.nbt.NBTTagCompound tag = new net.minecraft.nbt.NBTTagCompound();
                tag.func_74768_a("Kind", piece.kind);
                tag.func_74768_a("X", piece.x);
                tag.func_74768_a("Y", piece.y);
                tag.func_74768_a("Z", piece.z);
                tag.func_74768_a("Rotation", piece.rotation);
                tag.func_74768_a("Role", piece.role);
                tag.func_74768_a("Resident", piece.resident);
                tag.func_74768_a("Retries", piece.retries);
                pieces.func_74742_a(tag);
            }
            nbt.func_74782_a("Pieces", pieces);
            nbt.func_74783_a("Roads", writeRoads(camp.roads));
            nbt.func_74783_a("Boundary", writeRoads(camp.boundary));
        }
        return nbt;
    }

    /**
     * Encodes the job as a palette of distinct block/meta pairs plus parallel arrays of packed
     * positions and palette indices. A position packs (dx + 128) << 16 | (dz + 128) << 8 | y, so a
     * cell at origin x + 3, y 70, origin z - 2 becomes 131 << 16 | 126 << 8 | 70.
     */
    private static net.minecraft.nbt.NBTTagCompound writeJob(Camp camp) {
        net.minecraft.nbt.NBTTagCompound tag = new net.minecraft.nbt.NBTTagCompound();
        net.minecraft.nbt.NBTTagList palette = new net.minecraft.nbt.NBTTagList();
        java.util.Map<String, Integer> states = new java.util.HashMap<String, Integer>();
        int[] positions = new int[camp.job.size()];
        int[] state = new int[positions.length];
        for (int i = 0; i < positions.length; i++) {
            GardenerNests.Placement placement = camp.job.get(i);
            String blockId = Block.field_149771_c.func_148750_c(placement.block);
            String variant = blockId + ":" + placement.meta;
            Integer stateIndex = states.get(variant);
            if (stateIndex == null) {
                stateIndex = states.size();
                states.put(variant, stateIndex);
                net.minecraft.nbt.NBTTagCompound palleteState = new net.minecraft.nbt.NBTTagCompound();
                palleteState.func_74778_a("Block", blockId);
                palleteState.func_74768_a("Meta", placement.meta);
                palette.func_74742_a(palleteState);
            }
            positions[i] = (placement.x - camp.x + 128) << 16 | (placement.z - camp.z + 128) << 8 | placement.y;
            state[i] = stateIndex;
        }
        tag.func_74782_a("Palette", palette);
        tag.func_74783_a("Positions", positions);
        tag.func_74783_a("States", state);
        tag.func_74768_a("Cursor", camp.cursor);
        tag.func_74768_a("Pass", camp.pass);
        return tag;
    }

    /**
     * Rebuilds a job from writeJob() output. A bad palette index, an offset outside the footprint
     * or an unknown block name rejects the whole plan. In that case the raw tag is kept and the
     * camp is marked failed, rather than building from part of the plan.
     */
    private static void readJob(Camp camp, net.minecraft.nbt.NBTTagCompound tag) {
        net.minecraft.nbt.NBTTagList palette = tag.func_150295_c("Palette", 10);
        int[] positions = tag.func_74759_k("Positions");
        int[] state = tag.func_74759_k("States");
        java.util.List<GardenerNests.Placement> job = new java.util.ArrayList<GardenerNests.Placement>();
        // An empty plan, mismatched array lengths, or more cells than size × size × 256 are
        // rejected.
        boolean valid = positions.length > 0 && positions.length == state.length
                && positions.length <= camp.size * camp.size * 256;
        for (int i = 0; i < positions.length && valid; i++) {
            int ox = ((positions[i] >>> 16) & 255) - 128;
            int oz = ((positions[i] >>> 8) & 255) - 128;
            int y = positions[i] & 255;
            if (state[i] < 0 || state[i] >= palette.func_74745_c() || ox < -camp.size / 2 || ox >= camp.size / 2
                    || oz < -camp.size / 2 || oz >= camp.size / 2) { valid = false; break; }
            net.minecraft.nbt.NBTTagCompound component = palette.func_150305_b(state[i]);
            Block block = Block.func_149684_b(component.func_74779_i("Block"));
            if (block == null) { valid = false; break; }
            job.add(new GardenerNests.Placement(camp.x + ox, y, camp.z + oz, block, component.func_74762_e("Meta") & 15));
        }
        if (!valid) {
            // Keep the unreadable plan so it is saved back unchanged; no terrain is changed.
            camp.unreadJob = (net.minecraft.nbt.NBTTagCompound) tag.func_74737_b();
            camp.failed = true;
            camp.reason = "saved block plan invalid or contains an unavailable block; retained without terrain changes";
            return;
        }
        camp.job = job;
        // A saved pass 2 restarts verification from cursor 0, so every cell is checked again after
        // a reload. Earlier passes resume at the saved cursor, clamped to the job length.
        camp.pass = net.minecraft.util.MathHelper.func_76125_a(tag.func_74762_e("Pass"), 0, 2);
        camp.journalReady = true;
        camp.cursor = camp.pass == 2 ? 0 : net.minecraft.util.MathHelper.func_76125_a(tag.func_74762_e("Cursor"), 0, job.size());
        camp.recovering = true;
    }

    /**
     * Writes the schedule, registered and pending camps, the overflow flag, each chunk mask with
     * its chunk X and Z, and the worldgen chunks as flat X,Z pairs, matching what func_76184_a
     * reads back.
     */
    @Override
    public void func_76187_b(net.minecraft.nbt.NBTTagCompound nbt) {
        schedule.write(nbt);
        net.minecraft.nbt.NBTTagList list = new net.minecraft.nbt.NBTTagList();
        for (Camp camp : camps) list.func_74742_a(writeCamp(camp));
        nbt.func_74782_a("Camps", list);
        net.minecraft.nbt.NBTTagList pendingList = new net.minecraft.nbt.NBTTagList();
        for (Camp camp : pending) pendingList.func_74742_a(writeCamp(camp));
        nbt.func_74782_a("PendingCamps", pendingList);
        nbt.func_74757_a("PlacementOverflow", placementOverflow);
        net.minecraft.nbt.NBTTagList columns = new net.minecraft.nbt.NBTTagList();
        for (java.util.Map.Entry<Long, java.util.BitSet> entry : placedColumns.entrySet()) {
            net.minecraft.nbt.NBTTagCompound column = new net.minecraft.nbt.NBTTagCompound();
            long key = entry.getKey();
            column.func_74768_a("X", (int) (key >> 32));
            column.func_74768_a("Z", (int) key);
            // BitSet.toByteArray drops trailing zero bytes, so a 256-bit mask is at most 32 bytes,
            // within the reader's limit.
            column.func_74773_a("Mask", entry.getValue().toByteArray());
            columns.func_74742_a(column);
        }
        nbt.func_74782_a("PlayerColumns", columns);
        int[] chunks = new int[generatedChunks.size() * 2];
        int index = 0;
        for (long key : generatedChunks) {
            chunks[index++] = (int) (key >> 32);
            chunks[index++] = (int) key;
        }
        nbt.func_74783_a("GeneratedChunks", chunks);
    }
}
