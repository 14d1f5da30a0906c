/*
 * Queues and builds settlements, either from natural chunk generation or from a player request,
 * and spreads the work over server ticks. generate() only records natural candidates. On each
 * end-of-tick, tick() either advances the placement of an already accepted site in phases or
 * surveys the terrain under one draft within a per-tick work budget, loading, populating and
 * holding chunks as it goes. A per-world Session holds the candidate queue, the current draft, the
 * placement cursor and the held and release chunk sets that every method shares. Per-chunk
 * Checkpoints are written to and read from chunk NBT so that a placement resumes after the chunk
 * is unloaded. Block break and place events mark chunks as touched and protect columns of natural
 * sites, so natural work avoids or gives up on edited terrain.
 */
package com.selnera.world.gen.structure;

import com.selnera.blocks.BlockCrop;
import com.selnera.blocks.BlockDummyable;
import com.selnera.config.SettlementConfig;
import com.selnera.config.StructureConfig;
import com.selnera.lib.HbmWorld;
import com.selnera.main.MainRegistry;
import com.selnera.tileentity.network.TileEntityPylonBase;
import com.selnera.util.fauxpointtwelve.Rotation;
import com.selnera.world.squirrelstapler.StaplerWorldType;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.IWorldGenerator;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBed;
import net.minecraft.block.BlockBush;
import net.minecraft.block.BlockButton;
import net.minecraft.block.BlockCarpet;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockFence;
import net.minecraft.block.BlockLadder;
import net.minecraft.block.BlockPressurePlate;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.EmptyChunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

/**
 * One shared instance serves world generation, the tick handler and the chunk and block events;
 * all mutable state is kept per world in sessions.
 */
public final class SettlementGenerator implements IWorldGenerator {
	private static final SettlementGenerator INSTANCE = new SettlementGenerator();
	/**
	 * The final entry of KINDS is never rolled by natural generation, because generate() only
	 * walks the first length - 1 kinds.
	 */
	private static final SettlementKind[] KINDS = SettlementKind.values();
	/**
	 * Work units charged per surveyed column and per placement step against config.workPerTick;
	 * with a budget of 256, a tick surveys 4 columns or runs up to 64 placement steps.
	 */
	private static final int SURVEY_COST = 64;
	private static final int PLACEMENT_COST = 4;
	/**
	 * Ticks of world time allowed without progress while waiting for chunks before a survey or
	 * slice is given up.
	 */
	private static final int CHUNK_TIMEOUT = 200;
	private static final SettlementData.Phase[] PHASES = SettlementData.Phase.values();
	/**
	 * NBT key under which each chunk stores its list of per-site checkpoints.
	 */
	private static final String PROGRESS = "RNTMSettlementProgress";
	/**
	 * Weak keys let a world be collected; unload() also removes its entry explicitly.
	 */
	private final Map<World, Session> sessions = new WeakHashMap<>();

	private SettlementGenerator() {
	}

	/**
	 * Registers on both buses: the tick event arrives on the FML bus and the block and chunk
	 * events on the Forge bus, so dropping either registration would stall or blind the generator.
	 */
	public static void register() {
		HbmWorld.registerWorldGen(INSTANCE, 500);
		FMLCommonHandler.instance().bus().register(INSTANCE);
		MinecraftForge.EVENT_BUS.register(INSTANCE);
	}

	/**
	 * Only queues at most one candidate per chunk; nothing is built during generation, and the
	 * survey and build run later from tick().
	 */
	@Override
	public void generate(Random ignored, int cx, int cz, World world, IChunkProvider generator, IChunkProvider provider) {
		if (!naturalAllowed(world)) return;
		ChunkProviderServer server = provider(world);
		if (server == null) return;
		Session session = session(world);
		// loadingChunk is true while prepare() or populateOne() is loading or populating a chunk,
		// so chunks this class pulls in itself never seed candidates.
		if (session.loadingChunk) return;
		Chunk chunk = loaded(server, cx, cz);
		// A chunk is rolled at most once, and only while no saved data or edit has marked it; the
		// field_111204_q test also skips it when that value is nonzero.
		if (chunk == null || session.progress(chunk).seeded || !session.fresh(chunk)
				|| chunk.field_111204_q != 0) return;
		// Marked before any roll, so a second generate() call for the same chunk returns at the
		// previous line even if no kind was chosen.
		session.progress(chunk).seeded = true;
		SettlementConfig.Values config = SettlementConfig.settings;
		// The Random depends only on a world value and the chunk coordinates, so the same chunk
		// always rolls the same kinds and layouts.
		Random random = new Random(world.func_72905_C() ^ (long) cx * 341873128712L ^
				(long) cz * 132897987541L ^ 0x73B604C1326F20E7L);
		// A random starting offset rotates which kind is tried first, so no single kind always
		// wins when several would pass their roll.
		int start = random.nextInt(KINDS.length - 1);
		for (int i = 0; i < KINDS.length - 1; i++) {
			SettlementKind kind = KINDS[(start + i) % (KINDS.length - 1)];
			int frequency = kind.frequency(config);
			// A frequency of N gives a one-in-N chance for that kind; 0 switches the kind off.
			if (frequency == 0 || random.nextInt(frequency) != 0) continue;
			// Block coordinates of the chunk centre; chunk cx = 3 gives x = 56.
			int x = (cx << 4) + 8;
			int z = (cz << 4) + 8;
			// Candidates this close to the coordinate limit are abandoned for the whole chunk
			// rather than trying another kind.
			if (Math.abs(x) >= 29_999_600 || Math.abs(z) >= 29_999_600) return;
			BiomeGenBase biome = world.func_72959_q().func_76935_a(x, z);
			// surfaceY is the height-map value at the centre minus one and is only used in
			// descriptions; the expiry is fixed from the current world time.
			Candidate candidate = new Candidate(SettlementDistrict.alternatives(kind, x, z, random.nextLong(), config),
					chunk.func_76611_b(x & 15, z & 15) - 1, world.func_82737_E());
			// A biome outside plains, savanna and sparse rejects only this kind, and the loop
			// moves on to the next one.
			if (!BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.PLAINS) &&
					!BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.SAVANNA) &&
					!BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.SPARSE)) {
				diagnostic(world, "rejected", candidate.description(), "biome " + biome.field_76791_y);
				continue;
			}
			// The queue is capped at 16; when full, the chunk gives up without trying the other
			// kinds.
			if (session.candidates.size() >= 16) {
				diagnostic(world, "rejected", candidate.description(), "natural candidate queue is full");
				return;
			}
			session.candidates.addLast(candidate);
			diagnostic(world, "queued", candidate.description(), "awaiting naturally populated chunks");
			// The first accepted kind ends the loop, so a chunk adds at most one candidate.
			return;
		}
	}

	/**
	 * Validates a creative-mode request and adds it to the world queue; the plan built here is
	 * only used for checks and is rebuilt from the stored placement when tick() turns the request
	 * into a draft.
	 */
	public static void request(World world, EntityPlayer player, SettlementKind kind, int variant, Rotation rotation,
			SettlementRoads.Profile profile, int x, int y, int z) {
		if (world.field_72995_K) return;
		// A player without this capability flag gets the "creative" message and nothing is queued.
		if (!player.field_71075_bZ.field_75098_d) {
			chat(player, "creative");
			return;
		}
		// Worlds whose chunk storage is not an AnvilChunkLoader cannot hold settlement progress,
		// so requests are refused there.
		if (provider(world) == null) {
			chat(player, "storage");
			return;
		}
		SettlementData data = INSTANCE.session(world).data(world);
		SettlementData.Placement placement = new SettlementData.Placement(kind, variant, rotation,
				kind == SettlementKind.ROAD ? profile : null, x, y, z, player.func_110124_au(), 1);
		// The duplicate check runs before the busy check, so a repeated request reports
		// "duplicate" even while the queue is busy.
		if (data.queued(placement)) {
			chat(player, "duplicate");
			return;
		}
		if (data.busy()) {
			chat(player, "busy");
			return;
		}
		SettlementPlan plan;
		try {
			plan = placement.build(world.func_72905_C());
		} catch (RuntimeException failure) {
			diagnostic(world, "failed", placement.description(), reason(failure));
			chat(player, "failed", 0, reason(failure));
			return;
		}
		// Every column of the plan must be inside world limits and editable by the requesting
		// player; the first failing column aborts the whole request.
		for (SettlementPlan.Column column : plan.columns.values()) {
			if (!SettlementTerrain.inBounds(world, column)) {
				diagnostic(world, "rejected", placement.description(), "world limits at " + position(column));
				chat(player, "height");
				return;
			}
			if (!world.func_72962_a(player, column.x, column.y, column.z)) {
				diagnostic(world, "rejected", placement.description(), "permission denied at " + position(column));
				chat(player, "protected", column.x, column.y, column.z);
				return;
			}
		}
		data.enqueue(placement);
		diagnostic(world, "queued", placement.description(), "forced request added to the world queue");
		chat(player, "forced", new ChatComponentTranslation(kind.variantKey(variant)), x, y, z);
	}

	/**
	 * START only reclaims held chunks; END does the work in this order: expire candidates,
	 * continue a placement, let a wand request pre-empt a natural draft, start a new draft, then
	 * survey.
	 */
	@SubscribeEvent
	public void tick(TickEvent.WorldTickEvent event) {
		if (!(event.world instanceof WorldServer)) return;
		WorldServer world = (WorldServer) event.world;
		ChunkProviderServer provider = provider(world);
		if (provider == null) return;
		if (event.phase == TickEvent.Phase.START) {
			Session existing = sessions.get(world);
			// Held chunks are pulled back out of the provider's set at the start as well as at the
			// end of the tick.
			if (existing != null) existing.keepChunks(provider);
			return;
		}
		Session session = session(world);
		SettlementConfig.Values config = SettlementConfig.settings;
		long now = world.func_82737_E();
		boolean natural = naturalAllowed(world);
		// requestedChunk limits prepare() and populateOne() to a single chunk load or populate per
		// tick; it is reset here every tick.
		session.requestedChunk = false;
		session.keepChunks(provider);
		// Candidates are dropped once world time passes their expiry, 2400 ticks after queueing,
		// or all at once when natural generation is no longer allowed.
		session.candidates.removeIf(candidate -> {
			if (natural && now <= candidate.expiry) return false;
			diagnostic(world, "rejected", candidate.description(),
					natural ? "candidate timed out waiting for available terrain" : "natural generation disabled");
			return true;
		});
		// While a site is waiting for placement, it takes the whole tick and no survey runs.
		SettlementData.Site site = session.data(world).nextPlacement();
		if (site != null) {
			place(world, provider, session, site, config.workPerTick);
			return;
		}
		SettlementData.Placement request = session.data.request();
		// A pending wand request pre-empts a natural survey: the interrupted layout is put back at
		// the front of its candidate, the candidate goes to the back of the queue and held chunks
		// are released.
		if (request != null && session.draft != null && session.draft.site.natural) {
			Draft deferred = session.draft;
			deferred.candidate.layouts.add(0, deferred.district);
			session.candidates.addLast(deferred.candidate);
			session.draft = null;
			session.release(world, provider);
			diagnostic(world, "queued", description(deferred.site), "survey deferred for a wand request");
		}
		if (session.draft == null) {
			if (request != null) {
				try {
					// Forced drafts carry no candidate or district and use a terrain depth of 0.
					session.draft = new Draft(request.build(world.func_72905_C()), request, null, null,
							0, now);
					diagnostic(world, "generating", request.description(), "preparing forced terrain");
					tell(request.owner, "preparing");
				} catch (RuntimeException failure) {
					// When the plan cannot be built the request is finished at once, so a failing
					// request does not block the queue on every tick.
					session.data.finishRequest();
					diagnostic(world, "failed", request.description(), reason(failure));
					tell(request.owner, "failed", 0, reason(failure));
				}
			} else if (natural) startNatural(world, provider, session, config);
		}
		// A draft created in this tick starts surveying in the same tick.
		if (session.draft != null) survey(world, provider, session, config.workPerTick);
	}

	/**
	 * Tries up to six candidates from the front of the queue and starts a survey for the first
	 * layout that is enabled, far enough from other sites, on fresh and populated chunks, and
	 * buildable; candidates with layouts left go to the back of the queue.
	 */
	private static void startNatural(WorldServer world, ChunkProviderServer provider, Session session,
			SettlementConfig.Values config) {
		int count = Math.min(6, session.candidates.size());
		while (count-- > 0) {
			Candidate candidate = session.candidates.removeFirst();
			Iterator<SettlementDistrict> layouts = candidate.layouts.iterator();
			while (layouts.hasNext()) {
				SettlementDistrict district = layouts.next();
				String rejection = null;
				if (!district.enabled(config)) rejection = "structure types or connected roads disabled by configuration";
				else if (session.data.tooClose(district.bounds, config.separation)) rejection = "site separation or overlap";
				if (rejection == null) {
					Availability state = session.availability(provider, district);
					if (state == Availability.WAITING) {
						// A layout still waiting for population holds up the rest of its candidate
						// only during its first 100 ticks; after that, waiting layouts are skipped
						// but kept. Queued at tick 1000, expiry is 3400, so before tick 1100 the
						// loop breaks and from then on it continues.
						if (world.func_82737_E() < candidate.expiry - 2_300L) break;
						continue;
					}
					if (state == Availability.USED) rejection = "footprint crosses previously saved or edited terrain";
				}
				// Reaching here means the layout was either rejected or is about to be built, so
				// it is removed and counted as an attempt either way.
				layouts.remove();
				int attempt = ++candidate.attempts;
				if (rejection == null) {
					try {
						// The surface is sampled only from chunks already loaded; this runs only
						// after availability() reported READY.
						SettlementPlan plan = district.build((x, z) -> SettlementTerrain.surface(world,
								loaded(provider, x >> 4, z >> 4), x, z));
						// The placement's y is the y of the first column the plan's map yields.
						int y = plan.columns.values().iterator().next().y;
						SettlementData.Placement placement = new SettlementData.Placement(district.kind, district.variant(),
								district.rotation, district.road, district.x, y, district.z, null, attempt);
						Draft draft = new Draft(plan, placement, candidate, district, config.terrainDepth,
								world.func_82737_E());
						// The footprint's loaded chunks and their neighbours are held so they stay
						// loaded during the survey.
						session.holdFootprint(provider, draft.site);
						session.draft = draft;
						diagnostic(world, "generating", placement.description(), "surveying " + district.description());
						return;
					} catch (RuntimeException failure) {
						rejection = reason(failure);
					}
				}
				diagnostic(world, "rejected", candidate.description(district, attempt), rejection);
			}
			// A candidate whose layouts were all removed is dropped here for good.
			if (!candidate.layouts.isEmpty()) session.candidates.addLast(candidate);
		}
	}

	/**
	 * Checks draft columns in chunk order, SURVEY_COST units each, until the budget runs out or
	 * the draft has no columns left; only then is the site accepted into the world queue.
	 */
	private static void survey(WorldServer world, ChunkProviderServer provider, Session session, int budget) {
		Draft draft = session.draft;
		boolean natural = draft.site.natural;
		// A natural draft is abandoned as soon as its footprint is edited or natural generation or
		// its district is switched off mid-survey.
		if (natural && (draft.changed || !naturalAllowed(world) || !draft.district.enabled(SettlementConfig.settings))) {
			rejectSurvey(world, provider, session, draft, "site edited or natural generation disabled during survey", false);
			return;
		}
		Chunk chunk = null;
		// With workPerTick = 200, columns start at work 0, 64 and 128, and 192 + 64 exceeds 200,
		// so three columns are surveyed per tick.
		for (int work = 0; work + SURVEY_COST <= budget && draft.next != null; work += SURVEY_COST) {
			SettlementPlan.Column column = draft.next;
			int cx = column.x >> 4;
			int cz = column.z >> 4;
			try {
				// Columns are sorted by chunk key, so the chunk lookup and checks run only when
				// the column crosses into another chunk.
				if (chunk == null || chunk.field_76635_g != cx || chunk.field_76647_h != cz) {
					// Forced drafts load and populate surrounding chunks one per tick and return
					// until they are ready; natural drafts never load chunks and instead require
					// them to be present and fresh.
					if (!natural && !session.prepare(world, provider, cx, cz, false)) {
						// The timeout counts from the last surveyed column, so slow but steady
						// progress never times out.
						if (world.func_82737_E() - draft.lastWork > CHUNK_TIMEOUT) {
							rejectSurvey(world, provider, session, draft,
									"could not load or populate chunks around " + cx + "," + cz, true);
							return;
						}
						surveyProgress(world, draft);
						return;
					}
					chunk = loaded(provider, cx, cz);
					if (chunk == null || (natural && !session.fresh(chunk))) {
						rejectSurvey(world, provider, session, draft,
								"footprint unloaded or changed at " + position(column), false);
						return;
					}
					session.hold(provider, cx, cz);
				}
				SettlementData.Slice slice = draft.site.slices.get(key(cx, cz));
				String failure = SettlementTerrain.survey(world, chunk, slice, column, draft.depth,
						draft.clearanceTop, draft.earthwork);
				if (failure != null) {
					// A terrain failure counts as "failed" for forced drafts and only "rejected"
					// for natural ones, whose candidate may still try other layouts.
					rejectSurvey(world, provider, session, draft, failure + " at " + position(column), !natural);
					return;
				}
			} catch (RuntimeException failure) {
				rejectSurvey(world, provider, session, draft, reason(failure) + " at " + position(column), !natural);
				return;
			}
			draft.next = draft.columns.hasNext() ? draft.columns.next() : null;
			draft.surveyed++;
			// Updating lastWork after every column gives the chunk timeout a fresh window.
			draft.lastWork = world.func_82737_E();
		}
		if (draft.next != null) {
			surveyProgress(world, draft);
			return;
		}
		// Before acceptance a natural site is checked once more, because its chunks may have been
		// saved, edited or reserved by another site since the survey began.
		if (natural && (session.availability(provider, draft.district) != Availability.READY
				|| session.data.overlaps(draft.site))) {
			rejectSurvey(world, provider, session, draft,
					"site unloaded, changed or reserved before construction", false);
			return;
		}
		session.draft = null;
		session.data.accept(draft.site);
		// Only forced drafts come from the request slot, so only they free it for the next
		// request.
		if (!natural) session.data.finishRequest();
		diagnostic(world, "queued", description(draft.site), "terrain prepared " + draft.earthwork +
				", footprint chunks=" + draft.site.slices.size() + ", operations=" + draft.site.totalWork);
	}

	/**
	 * Drops the current draft and releases the chunks it loaded; natural candidates with layouts
	 * left are requeued, while forced requests are finished and their owner is told why.
	 */
	private static void rejectSurvey(WorldServer world, ChunkProviderServer provider, Session session,
			Draft draft, String reason, boolean failed) {
		session.draft = null;
		session.release(world, provider);
		diagnostic(world, failed ? "failed" : "rejected", description(draft.site), reason +
				" after " + draft.surveyed + " columns, " + draft.earthwork);
		if (draft.candidate != null) {
			if (!draft.candidate.layouts.isEmpty()) session.candidates.addLast(draft.candidate);
		} else {
			session.data.finishRequest();
			tell(draft.site.placement.owner, "failed", 0, reason);
		}
	}

	/**
	 * Progress messages go only to wand owners, at most once every 100 ticks.
	 */
	private static void surveyProgress(World world, Draft draft) {
		if (draft.site.natural || world.func_82737_E() - draft.lastMessage < 100L) return;
		draft.lastMessage = world.func_82737_E();
		tell(draft.site.placement.owner, "surveyProgress", draft.surveyed, draft.totalColumns);
	}

	/**
	 * Resumable placement: phase -1 is a pass that prepares chunks and restores saved counts, then
	 * each phase in PHASES order walks every slice and runs its operations from the chunk
	 * checkpoint cursor up to slice.limit(phase). Each operation and each finished slice costs
	 * PLACEMENT_COST.
	 */
	private static void place(WorldServer world, ChunkProviderServer provider, Session session,
			SettlementData.Site site, int budget) {
		long now = world.func_82737_E();
		// Compared by identity; a different site resets every counter from the site's saved
		// totals, so progress recorded at earlier saves is not lost.
		if (session.placing != site) {
			session.placing = site;
			session.phase = -1;
			session.placementSlices = site.slices.values().iterator();
			session.current = null;
			session.completed = site.savedCompleted;
			session.unchanged = site.savedUnchanged;
			session.unavailable = 0;
			session.failed = 0;
			session.lastFailure = null;
			session.lastMessage = session.lastProgress = now;
			diagnostic(world, "generating", description(site), "preparing all footprint chunks, " + session.counts(site));
			tell(owner(site), "building");
		}
		// phase is null during the preparation pass.
		SettlementData.Phase phase = session.phase < 0 ? null : PHASES[session.phase];
		while (budget >= PLACEMENT_COST) {
			if (session.current == null) {
				if (!session.placementSlices.hasNext()) {
					// After the last slice of a phase the next phase starts on the following tick;
					// moving past the last phase calls finish().
					if (++session.phase == PHASES.length) finish(world, provider, session, site);
					else session.placementSlices = site.slices.values().iterator();
					return;
				}
				session.current = session.placementSlices.next();
				session.lastProgress = now;
				session.chunkErrors = 0;
			}
			SettlementData.Slice slice = session.current;
			// A slice already marked unavailable is counted as failed once, during the preparation
			// pass only.
			if (slice.unavailable != null) {
				if (phase == null) session.unavailable(slice);
			} else {
				Chunk chunk = loaded(provider, slice.x, slice.z);
				// The preparation pass loads every slice (for natural sites only slices with
				// footprint columns); later phases reload a chunk only if it was unloaded while
				// work remains in it.
				if ((phase == null && (!site.natural || !slice.footprint.isEmpty())) ||
						(chunk == null && slice.pending())) {
					try {
						if (!session.prepare(world, provider, slice.x, slice.z, site.natural)) {
							// lastProgress is set when a slice becomes current, so one slice may
							// wait up to CHUNK_TIMEOUT ticks for its chunks.
							if (now - session.lastProgress > CHUNK_TIMEOUT) throw new IllegalStateException("timed out preparing chunks");
							break;
						}
						chunk = loaded(provider, slice.x, slice.z);
					} catch (RuntimeException failure) {
						// Up to two errors within the timeout are retried on later ticks; the
						// third, or any error after the timeout, marks the slice unavailable and
						// moves on.
						if (++session.chunkErrors < 3 && now - session.lastProgress <= CHUNK_TIMEOUT) break;
						slice.unavailable = "chunk " + slice.x + "," + slice.z + ": " + reason(failure);
						session.unavailable(slice);
						session.data.func_76185_a();
						diagnostic(world, "unresolved", description(site), slice.unavailable);
						session.current = null;
						budget -= PLACEMENT_COST;
						continue;
					}
				}
				// Each chunk keeps one checkpoint per site id; in the preparation pass its
				// restored counts are added to the session totals so a resumed build reports the
				// correct numbers.
				if (slice.pending()) {
					Checkpoint checkpoint = session.progress(chunk).checkpoints
							.computeIfAbsent(site.id, id -> new Checkpoint());
					if (phase == null) {
						session.completed += checkpoint.completed;
						session.failed += checkpoint.failed;
						session.unchanged += checkpoint.unchanged;
						if (checkpoint.lastFailure != null) session.lastFailure = checkpoint.lastFailure;
					} else {
						// The cursor is never reset between phases, so each phase runs from where
						// the previous one stopped up to that phase's limit, and the chunk is
						// flagged after each step.
						while (budget >= PLACEMENT_COST && checkpoint.cursor < slice.limit(phase)) {
							runOperation(world, chunk, session, slice, checkpoint, phase);
							checkpoint.cursor++;
							chunk.func_76630_e();
							budget -= PLACEMENT_COST;
						}
						// An unfinished slice stays current, and breaking here ends the tick so
						// the same slice continues next tick.
						if (checkpoint.cursor < slice.limit(phase)) break;
					}
				}
			}
			session.current = null;
			budget -= PLACEMENT_COST;
		}
		// Status is reported at most once every 100 ticks, whichever branch ended the loop.
		if (now - session.lastMessage >= 100L) {
			session.lastMessage = now;
			tell(owner(site), "buildProgress", session.completed, site.totalWork, session.remaining(site), session.failed);
			diagnostic(world, "generating", description(site), (phase == null ? "chunks" : phase.name()) + ", " + session.counts(site));
		}
	}

	/**
	 * Runs one planned operation and records its outcome in the checkpoint and the session totals.
	 */
	private static void runOperation(WorldServer world, Chunk chunk, Session session, SettlementData.Slice slice,
			Checkpoint checkpoint, SettlementData.Phase phase) {
		SettlementData.Operation op = slice.at(checkpoint.cursor, phase);
		// The low 8 bits are the column index z*16+x and the rest is y; position 0x4A37 gives
		// column 55, lx 7, lz 3 and y 74.
		int column = op.position & 255;
		int lx = column & 15;
		int lz = column >> 4;
		int x = (slice.x << 4) + lx;
		int z = (slice.z << 4) + lz;
		int y = op.position >> 8;
		SettlementPlan.State expected = slice.state(op.after);
		// BASE and ATTACHMENTS always install, do not count toward totals, and treat failures as
		// recoverable because later phases revisit the same blocks.
		boolean initial = phase == SettlementData.Phase.BASE || phase == SettlementData.Phase.ATTACHMENTS;
		try {
			if (y < 0 || y >= Math.min(256, world.func_72940_L())) throw new IllegalStateException("operation outside world height");
			if (expected.block == null) throw new IllegalStateException("saved target block is missing");
			// A natural site stops at any column a player edited after it was queued.
			if (slice.site.natural && checkpoint.protectedColumns.get(column)) throw new IllegalStateException("natural site was edited");
			if (phase == SettlementData.Phase.ANIMALS) {
				// Animal steps with a non-negative legacyStep below the chunk's legacyCursor are
				// skipped; all others try to spawn.
				if (op.legacyStep < 0 || op.legacyStep >= checkpoint.legacyCursor) spawn(world, chunk, op.animal, x, y, z);
			} else if (initial || !matches(chunk, lx, y, lz, expected, true) ||
					!hasDetails(world, expected, op, x, y, z)) {
				// written marks positions whose block actually differed, so VERIFY can count the
				// others as unchanged.
				if (!matches(chunk, lx, y, lz, expected, !initial)) checkpoint.written.set(op.position);
				install(world, chunk, slice, op, x, y, z, initial);
			}
			if (!initial) {
				// Support is checked only in VERIFY, after every block has been written, so paired
				// blocks such as doors and beds can find their other half.
				if (phase == SettlementData.Phase.VERIFY && !supported(world, expected, x, y, z))
					throw new IllegalStateException("missing block support or matching half");
				if (phase == SettlementData.Phase.VERIFY && !checkpoint.written.get(op.position)) {
					checkpoint.unchanged++;
					session.unchanged++;
				}
				checkpoint.completed++;
				session.completed++;
			}
		} catch (RuntimeException failure) {
			String details = x + "," + y + "," + z + " expected " + blockState(expected.block, expected.meta) +
					", actual " + blockState(chunk.func_150810_a(lx, y, lz), chunk.func_76628_c(lx, y, lz)) +
					" (" + reason(failure) + ")";
			// Initial-phase failures are logged at most three times per checkpoint and are not
			// counted; later failures are counted and logged for the first 12 of the session.
			if (initial) {
				if (checkpoint.recoverable++ < 3) diagnostic(world, "recoverable", description(slice.site), details);
			} else {
				checkpoint.failed++;
				session.failed++;
				session.lastFailure = details;
				checkpoint.lastFailure = details;
				if (session.failed <= 12) diagnostic(world, "unresolved", description(slice.site), details);
			}
		}
	}

	/**
	 * Spawns the named entity centred on the block, slightly above y, and only if that position in
	 * the chunk is air.
	 */
	private static void spawn(World world, Chunk chunk, String name, int x, int y, int z) {
		if (chunk.func_150810_a(x & 15, y, z & 15) != Blocks.field_150350_a)
			throw new IllegalStateException("livestock space is blocked");
		Entity animal = EntityList.func_75620_a(name, world);
		if (animal == null) throw new IllegalStateException("unknown livestock " + name);
		animal.func_70012_b(x + 0.5D, y + 0.05D, z + 0.5D, 0.0F, 0.0F);
		if (!world.func_72838_d(animal)) throw new IllegalStateException("server rejected spawning " + name);
	}

	/**
	 * Strict mode requires equal block and metadata except that air always matches. Mature mode
	 * also accepts the metadata changes listed below, such as growth stages that may only rise,
	 * bed bit 4, and for doors a mask of 11 on the lower half or 9 on the upper half; an expected
	 * lower door meta of 1 matches an actual 5 because 5 & 11 = 1.
	 */
	private static boolean matches(Chunk chunk, int x, int y, int z, SettlementPlan.State expected, boolean mature) {
		Block block = chunk.func_150810_a(x, y, z);
		if (block != expected.block) return false;
		int meta = chunk.func_76628_c(x, y, z);
		if (meta == expected.meta || block == Blocks.field_150350_a) return true;
		if (!mature) return false;
		if (block == Blocks.field_150458_ak || block instanceof BlockPressurePlate) return true;
		if (block == Blocks.field_150464_aj || block == Blocks.field_150459_bM ||
				block == Blocks.field_150469_bN || block instanceof BlockCrop) return meta >= expected.meta;
		if (block instanceof BlockBed) return (meta & ~4) == (expected.meta & ~4);
		if (block instanceof BlockButton) return (meta & 7) == (expected.meta & 7);
		if (block instanceof BlockDoor) {
			int mask = (expected.meta & 8) == 0 ? 11 : 9;
			return (meta & mask) == (expected.meta & mask);
		}
		return false;
	}

	/**
	 * Checks that a placed block still has what it needs around it: the block below for plants,
	 * carpet and pressure plates, the matching half for doors and beds, and the attached side for
	 * buttons and ladder-type blocks.
	 */
	private static boolean supported(World world, SettlementPlan.State state, int x, int y, int z) {
		Block block = state.block;
		int meta = state.meta;
		if (block instanceof BlockBush && block instanceof IPlantable)
			return world.func_147439_a(x, y - 1, z).canSustainPlant(world, x, y - 1, z, ForgeDirection.UP, (IPlantable) block);
		if (block instanceof BlockDoor) {
			// Bit 8 marks the upper half; the other half must be the same block with the opposite
			// bit, and the base check runs below the lower half.
			boolean upper = (meta & 8) != 0;
			int otherY = y + (upper ? -1 : 1);
			return world.func_147439_a(x, otherY, z) == block &&
					((world.func_72805_g(x, otherY, z) & 8) != 0) != upper &&
					World.func_147466_a(world, x, upper ? y - 2 : y - 1, z);
		}
		if (block instanceof BlockBed) {
			// The other half is found through the bed's offset table indexed by meta & 3, stepping
			// backward from the head; its meta masked with 11 must equal this meta with bit 8
			// flipped.
			boolean head = BlockBed.func_149975_b(meta);
			int[] offset = BlockBed.field_149981_a[meta & 3];
			int otherX = x + (head ? -offset[0] : offset[0]);
			int otherZ = z + (head ? -offset[1] : offset[1]);
			return world.func_147439_a(otherX, y, otherZ) == block &&
					(world.func_72805_g(otherX, y, otherZ) & 11) == (meta ^ 8) &&
					World.func_147466_a(world, x, y - 1, z);
		}
		if (block instanceof BlockButton) {
			// Button facings 1 to 4 map to side values through this table; facing 0 or any value
			// above 4 fails.
			int[] sides = {0, 5, 4, 3, 2};
			int facing = meta & 7;
			return facing > 0 && facing < sides.length && block.func_149707_d(world, x, y, z, sides[facing]);
		}
		if (block instanceof BlockLadder || block == Blocks.field_150444_as) {
			// The support block sits opposite the facing direction and the orientation must be
			// horizontal.
			ForgeDirection side = ForgeDirection.getOrientation(meta);
			int supportX = x - side.offsetX;
			int supportZ = z - side.offsetZ;
			return side.offsetY == 0 && side != ForgeDirection.UNKNOWN && (block == Blocks.field_150444_as ?
					world.func_147439_a(supportX, y, supportZ).func_149688_o().func_76220_a() :
					world.isSideSolid(supportX, y, supportZ, side));
		}
		if (block instanceof BlockPressurePlate) {
			return World.func_147466_a(world, x, y - 1, z) ||
					BlockFence.func_149825_a(world.func_147439_a(x, y - 1, z));
		}
		// Any other block passes; carpet fails when func_147437_c is true for the block below.
		return !(block instanceof BlockCarpet) || !world.func_147437_c(x, y - 1, z);
	}

	/**
	 * True when no tile entity is expected, when the expected tile entity exists for non-sign
	 * operations, or when the sign's lines equal the planned lines with missing ones compared as
	 * empty strings.
	 */
	private static boolean hasDetails(World world, SettlementPlan.State state, SettlementData.Operation op,
			int x, int y, int z) {
		if (!state.block.hasTileEntity(state.meta)) return true;
		TileEntity tile = world.func_147438_o(x, y, z);
		if (op.sign == null) return tile != null;
		if (!(tile instanceof TileEntitySign)) return false;
		String[] lines = ((TileEntitySign) tile).field_145915_a;
		for (int i = 0; i < lines.length; i++) {
			if (!(i < op.sign.length ? op.sign[i] : "").equals(lines[i])) return false;
		}
		return true;
	}

	/**
	 * Writes one planned state and checks that it settled. Natural sites refuse to overwrite
	 * blocks that changed since planning unless the change counts as natural; forced sites clear
	 * existing tile-entity blocks first.
	 */
	private static void install(World world, Chunk chunk, SettlementData.Slice slice, SettlementData.Operation op,
			int x, int y, int z, boolean initial) {
		int lx = x & 15;
		int lz = z & 15;
		SettlementPlan.State after = slice.state(op.after);
		Block block = chunk.func_150810_a(lx, y, lz);
		int meta = chunk.func_76628_c(lx, y, lz);
		boolean forced = !slice.site.natural;
		// Only natural sites check against the recorded before-state.
		if (!forced && block != after.block) {
			SettlementPlan.State before = slice.state(op.before);
			if ((block != before.block || meta != before.meta) &&
					!SettlementTerrain.naturallyChanged(world, before.block, block, x, y, z))
				throw new IllegalStateException("natural block changed");
		}
		if (forced && block.hasTileEntity(meta)) {
			// On initial phases or when the block differs, a pylon has its connections dropped and
			// the chunk call at that position runs; replacing one tile-entity block with another
			// goes through air first so the old tile entity does not stay.
			if (initial || block != after.block) {
				TileEntity tile = world.func_147438_o(x, y, z);
				if (tile instanceof TileEntityPylonBase) ((TileEntityPylonBase) tile).disconnectAll();
				chunk.func_150805_f(lx, y, lz);
				if (block != after.block && after.block.hasTileEntity(after.meta)) {
					writeBlock(world, x, y, z, block, SettlementPlan.AIR, true);
					block = chunk.func_150810_a(lx, y, lz);
				}
			}
		}
		if (block != after.block) writeBlock(world, x, y, z, block, after, forced);
		// A correct block with the wrong metadata gets only a metadata update with flag 2.
		if (chunk.func_150810_a(lx, y, lz) == after.block && !matches(chunk, lx, y, lz, after, !initial))
			world.func_72921_c(x, y, z, after.meta, 2);
		if (!matches(chunk, lx, y, lz, after, !initial)) throw new IllegalStateException("block state did not settle");
		if (op.sign != null) {
			TileEntity tile = world.func_147438_o(x, y, z);
			if (!(tile instanceof TileEntitySign)) throw new IllegalStateException("missing sign tile entity");
			String[] lines = ((TileEntitySign) tile).field_145915_a;
			// Planned lines beyond what the sign holds are ignored, and missing ones become empty
			// strings.
			for (int i = 0; i < lines.length; i++) lines[i] = i < op.sign.length ? op.sign[i] : "";
			tile.func_70296_d();
			world.func_147471_g(x, y, z);
		} else if (forced && after.block.hasTileEntity(after.meta)) world.func_147471_g(x, y, z);
		if (!hasDetails(world, after, op, x, y, z)) throw new IllegalStateException("missing tile entity or sign text");
	}

	/**
	 * Registry name and metadata, used only in failure details.
	 */
	private static String blockState(Block block, int meta) {
		return (block == null ? "<missing block>" : Block.field_149771_c.func_148750_c(block)) +
				" (metadata " + meta + ")";
	}

	/**
	 * Forced writes over a BlockDummyable set its safeRem flag during the write and always restore
	 * the previous value, even when the write throws.
	 */
	private static void writeBlock(World world, int x, int y, int z, Block before, SettlementPlan.State after,
			boolean forced) {
		if (!forced || !(before instanceof BlockDummyable)) {
			world.func_147465_d(x, y, z, after.block, after.meta, 2);
			return;
		}
		boolean previous = BlockDummyable.safeRem;
		BlockDummyable.safeRem = true;
		try {
			world.func_147465_d(x, y, z, after.block, after.meta, 2);
		} finally {
			BlockDummyable.safeRem = previous;
		}
	}

	/**
	 * Lowest priority, so the edit is recorded after all other handlers have seen the event.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void onBreak(BlockEvent.BreakEvent event) {
		edited(event.world, event.x, event.z);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void onPlace(BlockEvent.PlaceEvent event) {
		// A multi-block place marks every replaced position, not only the event's own coordinates.
		if (event instanceof BlockEvent.MultiPlaceEvent) {
			for (BlockSnapshot block : ((BlockEvent.MultiPlaceEvent) event).getReplacedBlockSnapshots()) {
				edited(event.world, block.x, block.z);
			}
		} else edited(event.world, event.x, event.z);
	}

	/**
	 * Records a player edit in dimension 0: the chunk is no longer fresh, a natural draft covering
	 * the column is marked changed, and the column is protected in the checkpoints of natural
	 * sites still waiting to be placed.
	 */
	private void edited(World world, int x, int z) {
		if (!(world instanceof WorldServer) || world.field_73011_w.field_76574_g != 0) return;
		Session session = session(world);
		ChunkProviderServer provider = provider(world);
		if (provider == null) return;
		Chunk chunk = loaded(provider, x >> 4, z >> 4);
		if (chunk == null) return;
		ChunkProgress progress = session.progress(chunk);
		progress.touched = true;
		long key = key(chunk.field_76635_g, chunk.field_76647_h);
		int column = SettlementData.columnIndex(x, z);
		if (session.draft != null && session.draft.site.natural) {
			SettlementData.Slice part = session.draft.site.slices.get(key);
			if (part != null && part.footprint.get(column)) session.draft.changed = true;
		}
		// data is loaded lazily by Session.data(), so before the first request or placement there
		// are no sites to protect.
		if (session.data == null) return;
		for (SettlementData.Slice slice : session.data.at(key)) {
			if (!slice.site.natural || !slice.pending() || slice.site.placed ||
					!slice.footprint.get(column)) continue;
			progress.checkpoints.computeIfAbsent(slice.site.id, id -> new Checkpoint())
					.protectedColumns.set(column);
			chunk.func_76630_e();
		}
	}

	/**
	 * Restores checkpoints from chunk NBT; the chunk is also marked fromDisk, which makes it
	 * unusable for natural sites. In dimensions other than 0 this runs only when progress is
	 * present.
	 */
	@SubscribeEvent
	public void readChunk(ChunkDataEvent.Load event) {
		if (!(event.world instanceof WorldServer)) return;
		if (event.world.field_73011_w.field_76574_g != 0 && !event.getData().func_74764_b(PROGRESS)) return;
		ChunkProgress progress = session(event.world).progress(event.getChunk());
		progress.fromDisk = true;
		NBTTagList list = event.getData().func_150295_c(PROGRESS, 10);
		for (int i = 0; i < list.func_74745_c(); i++) {
			NBTTagCompound tag = list.func_150305_b(i);
			Checkpoint checkpoint = new Checkpoint();
			// Entries written with Phased hold the current cursor, which also becomes the saved
			// cursor; entries without it are read as a legacy cursor.
			if (tag.func_74767_n("Phased")) checkpoint.cursor = checkpoint.savedCursor = tag.func_74762_e("Cursor");
			else checkpoint.legacyCursor = tag.func_74762_e("Cursor");
			if (tag.func_74764_b("LegacyCursor")) checkpoint.legacyCursor = tag.func_74762_e("LegacyCursor");
			checkpoint.completed = tag.func_74762_e("Completed");
			checkpoint.failed = tag.func_74762_e("Failed");
			checkpoint.unchanged = tag.func_74762_e("Unchanged");
			checkpoint.written = BitSet.valueOf(tag.func_74770_j("Written"));
			checkpoint.lastFailure = tag.func_74764_b("LastFailure") ? tag.func_74779_i("LastFailure") : null;
			progress.checkpoints.put(tag.func_74763_f("Site"), checkpoint);
			checkpoint.protectedColumns = BitSet.valueOf(tag.func_74770_j("Protected"));
		}
	}

	/**
	 * Writes the chunk's checkpoints. While site data is loaded, checkpoints for unknown sites are
	 * dropped; for placed sites whose slice has reached the animal limit, the completed totals are
	 * recorded in the site data.
	 */
	@SubscribeEvent
	public void saveChunk(ChunkDataEvent.Save event) {
		if (!(event.world instanceof WorldServer)) return;
		Session session = sessions.get(event.world);
		if (session == null) return;
		Chunk chunk = event.getChunk();
		ChunkProgress progress = session.chunks.get(chunk);
		if (progress == null || progress.checkpoints.isEmpty()) return;
		NBTTagList list = new NBTTagList();
		Iterator<Map.Entry<Long, Checkpoint>> entries = progress.checkpoints.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<Long, Checkpoint> entry = entries.next();
			SettlementData.Site site = session.data == null ? null : session.data.site(entry.getKey());
			if (session.data != null && site == null) {
				entries.remove();
				continue;
			}
			Checkpoint checkpoint = entry.getValue();
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74772_a("Site", entry.getKey());
			tag.func_74757_a("Phased", true);
			tag.func_74768_a("Cursor", checkpoint.cursor);
			tag.func_74768_a("Completed", checkpoint.completed);
			tag.func_74768_a("Failed", checkpoint.failed);
			tag.func_74768_a("Unchanged", checkpoint.unchanged);
			if (checkpoint.legacyCursor != 0) tag.func_74768_a("LegacyCursor", checkpoint.legacyCursor);
			if (!checkpoint.written.isEmpty()) tag.func_74773_a("Written", checkpoint.written.toByteArray());
			if (checkpoint.lastFailure != null) tag.func_74778_a("LastFailure", checkpoint.lastFailure);
			if (!checkpoint.protectedColumns.isEmpty())
				tag.func_74773_a("Protected", checkpoint.protectedColumns.toByteArray());
			list.func_74742_a(tag);
			// savedCursor records what is now on disk; finish() relies on it to decide whether a
			// slice's totals can already be recorded.
			checkpoint.savedCursor = checkpoint.cursor;
			if (site == null || !site.placed) continue;
			SettlementData.Slice slice = site.slices.get(key(chunk.field_76635_g, chunk.field_76647_h));
			if (slice != null && slice.pending() &&
					checkpoint.cursor >= slice.limit(SettlementData.Phase.ANIMALS))
				session.data.saved(slice, checkpoint.completed, checkpoint.unchanged);
		}
		event.getData().func_74782_a(PROGRESS, list);
	}

	/**
	 * A chunk that unloads counts as no longer fresh if the same Chunk object is seen again.
	 */
	@SubscribeEvent
	public void unloadChunk(ChunkEvent.Unload event) {
		if (!(event.world instanceof WorldServer) || event.world.field_73011_w.field_76574_g != 0) return;
		Session session = sessions.get(event.world);
		if (session != null) session.progress(event.getChunk()).fromDisk = true;
	}

	@SubscribeEvent
	public void unload(WorldEvent.Unload event) {
		if (event.world instanceof WorldServer) sessions.remove(event.world);
	}

	/**
	 * Natural sites appear only in dimension 0 when the stapler world type allows them; a setting
	 * of 1 always allows them, 2 defers to the world-info flag and other values forbid them.
	 */
	private static boolean naturalAllowed(World world) {
		return world instanceof WorldServer && world.field_73011_w.field_76574_g == 0 &&
				!StaplerWorldType.suppressStructures(world) && (StructureConfig.enableStructures == 1 ||
				(StructureConfig.enableStructures == 2 && world.func_72912_H().func_76089_r()));
	}

	/**
	 * Returns null unless the world uses a server chunk provider backed by an AnvilChunkLoader;
	 * every entry point treats null as unsupported.
	 */
	private static ChunkProviderServer provider(World world) {
		if (!(world.func_72863_F() instanceof ChunkProviderServer)) return null;
		ChunkProviderServer provider = (ChunkProviderServer) world.func_72863_F();
		return provider.field_73247_e instanceof AnvilChunkLoader ? provider : null;
	}

	/**
	 * x goes in the low 32 bits and z in the high bits, which is how availability() and release()
	 * unpack it.
	 */
	private static long key(int x, int z) {
		return ChunkCoordIntPair.func_77272_a(x, z);
	}

	/**
	 * Looks the chunk up in the provider's loaded map and never loads or generates it.
	 */
	private static Chunk loaded(ChunkProviderServer provider, int x, int z) {
		return (Chunk) provider.field_73244_f.func_76164_a(key(x, z));
	}

	private Session session(World world) {
		return sessions.computeIfAbsent(world, key -> new Session());
	}

	private static void diagnostic(World world, String stage, String description, String details) {
		if (SettlementConfig.settings.diagnostics)
			MainRegistry.logger.info("[RNTM settlements] {} dim={} {} - {}",
					stage, world.field_73011_w.field_76574_g, description, details);
	}

	private static String description(SettlementData.Site site) {
		return (site.placement == null ? "legacy " + (site.natural ? "natural" : "wand") + " site" : site.placement.description()) +
				(site.id == 0L ? "" : " site=" + site.id) + " bounds=[" + site.bounds.field_78897_a + "," +
				site.bounds.field_78895_b + "," + site.bounds.field_78896_c + " to " + site.bounds.field_78893_d +
				"," + site.bounds.field_78894_e + "," + site.bounds.field_78892_f + "] chunks=" + site.slices.size();
	}

	private static String position(SettlementPlan.Column column) {
		return column.x + "," + column.y + "," + column.z;
	}

	/**
	 * Falls back to the exception's class name when it has no message.
	 */
	private static String reason(RuntimeException failure) {
		return failure.getMessage() == null ? failure.getClass().getSimpleName() : failure.getMessage();
	}

	private static UUID owner(SettlementData.Site site) {
		return site.placement == null ? null : site.placement.owner;
	}

	/**
	 * A site counts as placed only with no failures, no unavailable chunks and no remaining work;
	 * otherwise it is marked failed. Chunks are released and placing is cleared either way.
	 */
	private static void finish(WorldServer world, ChunkProviderServer provider, Session session, SettlementData.Site site) {
		if (session.failed == 0 && session.unavailable == 0 && session.remaining(site) == 0) {
			site.placed = true;
			for (SettlementData.Slice slice : site.slices.values()) {
				Chunk chunk = loaded(provider, slice.x, slice.z);
				if (chunk != null && slice.pending()) {
					Checkpoint checkpoint = session.progress(chunk).checkpoints.get(site.id);
					// Only slices whose checkpoint was already saved past the animal limit are
					// recorded now; the others are recorded by saveChunk() on their next save.
					if (checkpoint != null && checkpoint.savedCursor >= slice.limit(SettlementData.Phase.ANIMALS))
						session.data.saved(slice, checkpoint.completed, checkpoint.unchanged);
				}
			}
			diagnostic(world, "completed", description(site), session.counts(site));
			tell(owner(site), "complete", session.completed, session.unchanged);
		} else {
			session.data.fail(site);
			diagnostic(world, "incomplete", description(site), session.counts(site) +
					", last failure=" + session.lastFailure);
			tell(owner(site), "incomplete", session.completed, site.totalWork, session.failed, session.lastFailure);
		}
		session.release(world, provider);
		session.placing = null;
	}

	private static void chat(EntityPlayer player, String key, Object... values) {
		player.func_145747_a(new ChatComponentTranslation("settlement.wand." + key, values));
	}

	/**
	 * Does nothing for a null owner or an owner who is offline.
	 */
	private static void tell(UUID owner, String key, Object... values) {
		if (owner == null) return;
		for (Object online : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
			EntityPlayer player = (EntityPlayer) online;
			if (owner.equals(player.func_110124_au())) {
				chat(player, key, values);
				return;
			}
		}
	}

	/**
	 * WAITING means some chunk is not populated yet, READY means all chunks are populated and
	 * fresh, and USED means some loaded chunk was saved or edited.
	 */
	private enum Availability {
		WAITING,
		READY,
		USED
	}

	/**
	 * Progress of one site inside one chunk.
	 */
	private static final class Checkpoint {
		/**
		 * Shared across phases and compared with slice.limit(phase).
		 */
		int cursor;
		int savedCursor;
		int legacyCursor;
		int completed;
		int unchanged;
		int failed;
		int recoverable;
		String lastFailure;
		BitSet protectedColumns = new BitSet(256);
		/**
		 * Indexed by the operation position y<<8 | column, while protectedColumns uses only the
		 * 256 column indexes.
		 */
		BitSet written = new BitSet();
	}

	/**
	 * Per-chunk state keyed by the Chunk object: fromDisk and touched make the chunk not fresh,
	 * and seeded stops generate() from rolling it twice.
	 */
	private static final class ChunkProgress {
		boolean fromDisk;
		boolean seeded;
		boolean touched;
		final Map<Long, Checkpoint> checkpoints = new HashMap<>();
	}

	/**
	 * A natural candidate with its ordered layout alternatives; layouts shrink as they are tried,
	 * and preferred keeps the first one for descriptions.
	 */
	private static final class Candidate {
		final List<SettlementDistrict> layouts;
		final SettlementDistrict preferred;
		final int surfaceY;
		final long expiry;
		int attempts;

		Candidate(List<SettlementDistrict> layouts, int surfaceY, long now) {
			this.layouts = layouts;
			preferred = layouts.get(0);
			this.surfaceY = surfaceY;
			this.expiry = now + 2_400L;
		}

		String description() {
			return description(preferred, attempts + 1);
		}

		String description(SettlementDistrict district, int attempt) {
			return "natural " + district.kind.variantName(district.variant()) + " at " + district.x +
					"," + surfaceY + "," + district.z + " attempt=" + attempt + " " + district.description();
		}
	}

	/**
	 * One site being surveyed. Columns are sorted by chunk key so consecutive columns mostly share
	 * a chunk, and the terrain checks may not reach above the top of the site bounds.
	 */
	private static final class Draft {
		final SettlementData.Site site;
		final Iterator<SettlementPlan.Column> columns;
		final Candidate candidate;
		final SettlementDistrict district;
		final int depth;
		final int clearanceTop;
		final int totalColumns;
		final SettlementTerrain.Earthwork earthwork = new SettlementTerrain.Earthwork();
		SettlementPlan.Column next;
		int surveyed;
		long lastWork;
		long lastMessage;
		boolean changed;

		Draft(SettlementPlan plan, SettlementData.Placement placement, Candidate candidate,
				SettlementDistrict district, int depth, long now) {
			site = new SettlementData.Site(plan, placement);
			clearanceTop = site.bounds.field_78894_e;
			List<SettlementPlan.Column> traversal = new ArrayList<>(plan.columns.values());
			traversal.sort(Comparator.comparingLong(column -> key(column.x >> 4, column.z >> 4)));
			columns = traversal.iterator();
			next = columns.hasNext() ? columns.next() : null;
			totalColumns = plan.columns.size();
			this.candidate = candidate;
			this.district = district;
			this.depth = depth;
			lastMessage = lastWork = now;
		}
	}

	/**
	 * Per-world state shared by generation, ticking and events.
	 */
	private static final class Session {
		final Map<Chunk, ChunkProgress> chunks = new WeakHashMap<>();
		final ArrayDeque<Candidate> candidates = new ArrayDeque<>();
		/**
		 * releaseChunks lists chunks this class loaded or kept from unloading, to be handed back
		 * by release(); heldChunks are reclaimed from the provider on every tick.
		 */
		final Set<Long> releaseChunks = new HashSet<>();
		final Set<Long> heldChunks = new HashSet<>();
		SettlementData data;
		Draft draft;
		SettlementData.Site placing;
		Iterator<SettlementData.Slice> placementSlices;
		SettlementData.Slice current;
		int phase;
		int completed;
		int unchanged;
		int failed;
		int unavailable;
		int chunkErrors;
		String lastFailure;
		long lastProgress;
		long lastMessage;
		boolean loadingChunk;
		boolean requestedChunk;

		/**
		 * Work neither completed nor failed; this reaches 0 only when every planned operation was
		 * accounted for.
		 */
		int remaining(SettlementData.Site site) {
			return site.totalWork - completed - failed;
		}

		String counts(SettlementData.Site site) {
			return "planned=" + site.totalWork + " completed=" + completed + " remaining=" + remaining(site) +
					" failed=" + failed + " unchanged=" + unchanged + " unavailable chunks=" + unavailable;
		}

		/**
		 * A whole unavailable slice counts as failed for all of its operations.
		 */
		void unavailable(SettlementData.Slice slice) {
			unavailable++;
			failed += slice.size();
			lastFailure = slice.unavailable;
		}

		SettlementData data(World world) {
			if (data == null) data = SettlementData.get(world);
			return data;
		}

		ChunkProgress progress(Chunk chunk) {
			return chunks.computeIfAbsent(chunk, key -> new ChunkProgress());
		}

		/**
		 * Chunks never seen in this session count as fresh.
		 */
		boolean fresh(Chunk chunk) {
			ChunkProgress progress = chunks.get(chunk);
			return progress == null || (!progress.fromDisk && !progress.touched);
		}

		/**
		 * USED returns at the first loaded chunk that is not fresh; otherwise a single unpopulated
		 * chunk makes the result WAITING.
		 */
		Availability availability(ChunkProviderServer provider, SettlementDistrict district) {
			Availability result = Availability.READY;
			for (long key : district.chunks) {
				int x = (int) key;
				int z = (int) (key >>> 32);
				Chunk chunk = loaded(provider, x, z);
				if (chunk != null && !fresh(chunk)) return Availability.USED;
				if (!populated(provider, x, z)) result = Availability.WAITING;
			}
			return result;
		}

		/**
		 * Checks the chunk at x,z together with its -x, -z and diagonal neighbours, all of which
		 * must be loaded and have the flag this method reads set.
		 */
		private static boolean populated(ChunkProviderServer provider, int x, int z) {
			for (int dx = -1; dx <= 0; dx++) {
				for (int dz = -1; dz <= 0; dz++) {
					Chunk chunk = loaded(provider, x + dx, z + dz);
					if (chunk == null || !chunk.field_76646_k) return false;
				}
			}
			return true;
		}

		/**
		 * Holds the 3x3 chunks around x,z and loads at most one missing chunk per tick; with three
		 * missing, the first call loads one and returns false. Natural work never creates chunks
		 * that are not on disk, and only forced work may populate one neighbour per tick.
		 */
		boolean prepare(WorldServer world, ChunkProviderServer provider, int x, int z, boolean natural) {
			boolean allPresent = true;
			for (int dx = -1; dx <= 1; dx++) {
				for (int dz = -1; dz <= 1; dz++) {
					int cx = x + dx;
					int cz = z + dz;
					long key = key(cx, cz);
					hold(provider, cx, cz);
					if (loaded(provider, cx, cz) != null) continue;
					if (requestedChunk) allPresent = false;
					else {
						if (natural && !((AnvilChunkLoader) provider.field_73247_e).chunkExists(world, cx, cz))
							return false;
						loadingChunk = requestedChunk = true;
						// A chunk this method loads is listed for release so it can be unloaded
						// after the site is done.
						releaseChunks.add(key);
						try {
							Chunk chunk = provider.func_73158_c(cx, cz);
							if (chunk == null || chunk instanceof EmptyChunk)
								throw new IllegalStateException("chunk provider did not supply " + cx + "," + cz);
						} finally {
							loadingChunk = false;
						}
					}
				}
			}
			if (!allPresent) return false;
			if (!populated(provider, x, z)) {
				// populateOne() finds the 3x3 already loaded, because allPresent was true.
				if (!natural && !requestedChunk) populateOne(provider, x, z);
				if (!populated(provider, x, z)) return false;
			}
			return true;
		}

		/**
		 * Removing the key from the provider's set keeps the chunk loaded; it is listed for
		 * release only if it was actually there.
		 */
		void hold(ChunkProviderServer provider, int x, int z) {
			long key = key(x, z);
			heldChunks.add(key);
			if (provider.field_73248_b.remove(key)) releaseChunks.add(key);
		}

		/**
		 * Holds only chunks already loaded around footprint slices; missing neighbours are not
		 * loaded here.
		 */
		void holdFootprint(ChunkProviderServer provider, SettlementData.Site site) {
			for (SettlementData.Slice slice : site.slices.values()) {
				if (slice.footprint.isEmpty()) continue;
				for (int dx = -1; dx <= 1; dx++) {
					for (int dz = -1; dz <= 1; dz++) {
						if (loaded(provider, slice.x + dx, slice.z + dz) != null)
							hold(provider, slice.x + dx, slice.z + dz);
					}
				}
			}
		}

		void keepChunks(ChunkProviderServer provider) {
			for (long key : heldChunks) if (provider.field_73248_b.remove(key)) releaseChunks.add(key);
		}

		/**
		 * Populates only the first unpopulated chunk of the four that populated() checks, so a
		 * slice may need several ticks.
		 */
		private void populateOne(ChunkProviderServer provider, int x, int z) {
			for (int dx = -1; dx <= 0; dx++) {
				for (int dz = -1; dz <= 0; dz++) {
					if (loaded(provider, x + dx, z + dz).field_76646_k) continue;
					loadingChunk = requestedChunk = true;
					try {
						provider.func_73153_a(provider, x + dx, z + dz);
					} finally {
						loadingChunk = false;
					}
					return;
				}
			}
		}

		/**
		 * Unloads every chunk listed for release unless the world's player-chunk check at that
		 * position is true, then clears both sets.
		 */
		void release(WorldServer world, ChunkProviderServer provider) {
			for (long key : releaseChunks) {
				int cx = (int) key;
				int cz = (int) (key >>> 32);
				if (loaded(provider, cx, cz) != null && !world.func_73040_p().func_152621_a(cx, cz))
					provider.func_73241_b(cx, cz);
			}
			releaseChunks.clear();
			heldChunks.clear();
		}
	}
}
