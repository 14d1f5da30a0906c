/*
 * Handles one administrative command whose first argument picks a subcommand. Processing
 * dispatches on that word, checks the argument count and parses numbers or coordinates through the
 * small private helpers. It then calls the invasion, nest, camp, iris, lights and probe managers
 * and echoes their resulting state back through reply. Except for help, every path first resolves
 * a server world with world(), so a client-side or missing Overworld fails before any change.
 * Structure spawning needs a player sender because coordinates are resolved relative to that
 * player, and tab completion follows the same argument layout by position.
 */
package com.selnera.commands;

import com.selnera.config.GeminiConfig;
import com.selnera.world.gemini.GardenerNests;
import com.selnera.world.gemini.GeminiInvasionManager;
import com.selnera.world.gemini.GeminiIris;
import com.selnera.world.gemini.GeminiLights;
import com.selnera.world.gemini.GeminiProbeMissions;
import com.selnera.world.gemini.WretchCamps;

import java.util.List;
import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

/** Administrative controls for the Gemini invasion. */
public final class CommandGemini extends CommandBase {

	/**
	 * Entries shown per page by list; with 17 records there are 3 pages, and page 3 shows only the
	 * 17th.
	 */
	private static final int PAGE_SIZE = 8;

	@Override
	public String func_71517_b() { return "gemini"; }

	@Override
	public int func_82362_a() { return 2; }

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/gemini help|status|phase|time|nest|camp|iris|lights|harvest|probe|debug";
	}

	/**
	 * Every message gets this prefix so the sender can tell command output apart from other chat.
	 */
	private static void reply(ICommandSender sender, String message) {
		sender.func_145747_a(new ChatComponentText("[Gemini] " + message));
	}

	/**
	 * Uses the sender's world, or dimension 0 when the sender has none. It accepts the world only
	 * if it is a server-side WorldServer and the Overworld is loaded, because several subcommands
	 * read dimension 0 directly.
	 */
	private static WorldServer world(ICommandSender sender) {
		World world = sender.func_130014_f_();
		if (world == null) world = DimensionManager.getWorld(0);
		if (world instanceof WorldServer && !world.field_72995_K && DimensionManager.getWorld(0) != null) return (WorldServer) world;
		throw new CommandException("The server world/Overworld is not available.");
	}

	private static EntityPlayerMP player(ICommandSender sender) {
		if (sender instanceof EntityPlayerMP) return (EntityPlayerMP) sender;
		throw new CommandException("Structure spawning requires a player sender.");
	}

	/**
	 * Accepts 0..Long.MAX_VALUE. Text that is not a number or overflows a long raises
	 * NumberFormatException and reaches the single error below, as does a value such as -5 that
	 * parses but fails the sign check.
	 */
	private static long ticks(String value) {
		try {
			long result = Long.parseLong(value);
			if (result >= 0L) return result;
		} catch (NumberFormatException ignored) {
		}
		throw new CommandException("Ticks must be a nonnegative integer no larger than 9223372036854775807.");
	}

	/**
	 * Reads three coordinate words starting at offset, resolving ~ offsets against the player's X,
	 * bounding-box bottom and Z; it returns null only when no words remain at offset.
	 */
	private static ChunkCoordinates origin(ICommandSender sender, EntityPlayerMP player, String[] args, int offset) {
		if (args.length == offset) return null;
		final double x, y, z;
		try {
			x = func_110666_a(sender, player.field_70165_t, args[offset]);
			y = func_110666_a(sender, player.field_70121_D.field_72338_b, args[offset + 1]);
			z = func_110666_a(sender, player.field_70161_v, args[offset + 2]);
		} catch (CommandException invalid) {
			throw new CommandException("Invalid coordinates: use numbers or ~relative offsets within the world boundaries.");
		}
		// Rejects NaN or infinite values, X or Z outside the horizontal limits, and Y below 0 or
		// at or above the world height; an origin in the top block row passes, one row higher
		// fails.
		if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || x < -2.9999984E7D || x >= 2.9999984E7D
				|| z < -2.9999984E7D || z >= 2.9999984E7D || y < 0.0D || y >= player.field_70170_p.func_72940_L()) {
			throw new CommandException("Invalid coordinates: origin must be inside world X/Z boundaries and Y=0.." + (player.field_70170_p.func_72940_L() - 1) + ".");
		}
		// Flooring moves negative fractions away from zero, e.g. x = -0.5 becomes block -1 while
		// 10.9 becomes 10.
		return new ChunkCoordinates(MathHelper.func_76128_c(x), MathHelper.func_76128_c(y), MathHelper.func_76128_c(z));
	}

	/**
	 * exact is true when the caller parsed an origin, which adds a note on how that origin is read
	 * for the structure kind.
	 */
	private static void generated(ICommandSender sender, GeminiInvasionManager.StructureInfo result, boolean exact, boolean camp) {
		reply(sender, (camp ? "Camp job: " : "Nest job: ") + result + ".");
		if (exact) reply(sender, "Exact origin retained (coordinates rounded down to blocks); " +
				(camp ? "origin is the camp foundation elevation." : "origin is the nest floor's air level, with organic floor at Y-1."));
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		// With no arguments or exactly "help", this lists usage and returns before any world
		// lookup, so help works even where world() would throw.
		if (args.length == 0 || args.length == 1 && "help".equals(args[0])) {
			reply(sender, "/gemini help | status | debug <true|false>");
			reply(sender, "/gemini phase set <1|2|3|4> | phase next | phase reset");
			reply(sender, "/gemini time <add|set> <ticks>");
			reply(sender, "/gemini iris status|show|hide|stage <1..4>|observe|reset");
			reply(sender, "/gemini <lights|harvest> <start|stop|status>");
			reply(sender, "/gemini probe <status|launch|advance|discover|signallost> [id]");
			reply(sender, "/gemini nest spawn [x y z] [force] | nest locate | nest list [page]");
			reply(sender, "/gemini camp spawn [wretch] [x y z] [force] | camp locate | camp list [page]");
			return;
		}

		// Resolved once here so each later subcommand fails early, before changing any state, when
		// no server Overworld is available.
		final WorldServer world = world(sender);

		if ("probe".equals(args[0])) {
			probe(sender, world, args);
			return;
		}

		if ("lights".equals(args[0]) || "harvest".equals(args[0])) {
			// Both subcommands share one code path and differ only in the kind passed to
			// GeminiLights.
			final GeminiLights.Kind kind = "harvest".equals(args[0]) ? GeminiLights.Kind.HARVEST : GeminiLights.Kind.LIGHTS;
			if (args.length != 2) throw new WrongUsageException("/gemini " + args[0] + " <start|stop|status>");
			if ("start".equals(args[1])) {
				// The server console has no position, so it starts at the world spawn point; other
				// senders use their own block position, and the +0.5 targets the block centre.
				ChunkCoordinates at = sender instanceof MinecraftServer ? world.func_72861_E() : sender.func_82114_b();
				GeminiLights.forceStart(world, kind, at.field_71574_a + 0.5D, at.field_71573_c + 0.5D);
			}
			else if ("stop".equals(args[1])) GeminiLights.forceStop(world, kind);
			else if (!"status".equals(args[1])) throw new WrongUsageException("/gemini " + args[0] + " <start|stop|status>");
			// Status is reported after start and stop too, so the sender sees the resulting state.
			reply(sender, GeminiLights.status(world, kind));
			return;
		}

		if ("iris".equals(args[0])) {
			// The iris always works on dimension 0, whatever world the sender is in; world() has
			// already checked that it is loaded.
			final WorldServer overworld = DimensionManager.getWorld(0);
			final GeminiIris iris = GeminiIris.get(overworld);
			if (args.length == 2 && "status".equals(args[1])) {
				reply(sender, iris.status(overworld));
				reply(sender, "Visibility is celestial/weather transmission; roofs, terrain, clouds and viewing direction can obscure it locally.");
				return;
			}
			// The bounded parse limits stage to 1..4; show, hide and reset carry no value and pass
			// 0.
			if (args.length == 3 && "stage".equals(args[1])) iris.control(overworld, "stage", func_71532_a(sender, args[2], 1, 4));
			else if (args.length == 2 && ("show".equals(args[1]) || "hide".equals(args[1]) || "reset".equals(args[1]))) {
				iris.control(overworld, args[1], 0);
			}
			else if (args.length == 2 && "observe".equals(args[1])) {
				// Passing true forces the debug observation; a false result means no eligible
				// player and is reported as an error rather than as status.
				if (!iris.observe(overworld, true)) throw new CommandException(
						"No living survival/adventure player in the Overworld. Debug observation ignores sky, weather and progression restrictions.");
			}
			else throw new WrongUsageException("/gemini iris status|show|hide|stage <1..4>|observe|reset");
			reply(sender, iris.status(overworld));
			return;
		}

		// status with extra words is not matched here and ends in the generic usage error.
		if ("status".equals(args[0]) && args.length == 1) {
			status(sender, world);
			return;
		}

		if ("phase".equals(args[0])) {
			// set accepts 1..4 through the bounded parse; next reads the current control phase and
			// refuses to go past 4.
			if (args.length == 3 && "set".equals(args[1])) {
				final int phase = func_71532_a(sender, args[2], 1, 4);
				GeminiInvasionManager.setPhase(world, phase);
			} else if (args.length == 2 && "next".equals(args[1])) {
				final int current = GeminiInvasionManager.getControlPhase(world);
				if (current >= 4) throw new CommandException("Already in the final invasion phase (4).");
				GeminiInvasionManager.setPhase(world, current + 1);
			} else if (args.length == 2 && "reset".equals(args[1])) {
				GeminiInvasionManager.reset(world);
				reply(sender, "Progression reset. Mars milestone, gamerules, entities and structures retained.");
			} else throw new WrongUsageException("/gemini phase set <1|2|3|4> | /gemini phase next | /gemini phase reset");
			// All three branches fall through to this summary, so reset prints its retention note
			// and then the new phase, elapsed ticks and progression state.
			reply(sender, "Phase=" + GeminiInvasionManager.getControlPhase(world)
					+ "; elapsed ticks=" + GeminiInvasionManager.getElapsedTicks(world)
					+ "; progression active=" + GeminiInvasionManager.progressionActive(world) + ".");
			return;
		}

		if ("time".equals(args[0])) {
			// Only add or set followed by exactly one number is accepted; ticks() then checks that
			// number.
			if (args.length != 3 || (!"add".equals(args[1]) && !"set".equals(args[1]))) {
				throw new WrongUsageException("/gemini time <add|set> <nonnegative ticks>");
			}
			final long delta = ticks(args[2]);
			// Only the invasion's elapsed counter changes, e.g. add 24000 advances it by one
			// Minecraft day; the phase is read back afterwards, not computed here.
			if ("add".equals(args[1])) GeminiInvasionManager.addElapsedTicks(world, delta);
			else GeminiInvasionManager.setElapsedTicks(world, delta);
			final long now = GeminiInvasionManager.getElapsedTicks(world);
			reply(sender, "Elapsed ticks=" + now + "; phase=" + GeminiInvasionManager.getControlPhase(world) + ". World clock unchanged.");
			reply(sender, "Structure schedules follow phase changes on live server ticks. Skipped encounters, construction, mob AI, infections and cooldowns were not replayed.");
			return;
		}

		if ("nest".equals(args[0])) {
			if (args.length >= 2 && "spawn".equals(args[1])) {
				// A trailing "force" is stripped before counting. So "nest spawn 10 64 -5 force"
				// has length 6, end 5 and force on, while "nest spawn ~ ~ force" leaves end 4 and
				// is rejected.
				final int suffix = "force".equals(args[args.length - 1]) ? 1 : 0;
				final int end = args.length - suffix;
				if (end != 2 && end != 5) throw new WrongUsageException("/gemini nest spawn [x y z] [force]");
				EntityPlayerMP player = player(sender);
				ChunkCoordinates requested = end == 2 ? null : origin(sender, player, args, 2);
				// end != args.length is the force flag, and requested != null tells generated()
				// that an origin was given.
				generated(sender, GardenerNests.debugSpawn(player, requested, end != args.length), requested != null, false);
			} else if (args.length == 2 && "locate".equals(args[1])) {
				locate(sender, GardenerNests.known(world), "nest");
			} else if ((args.length == 2 || args.length == 3) && "list".equals(args[1])) {
				list(sender, world, GardenerNests.known(world), "nest", args);
			} else throw new WrongUsageException("/gemini nest spawn [x y z] [force] | /gemini nest locate | /gemini nest list [page]");
			return;
		}

		if ("camp".equals(args[0])) {
			if (args.length >= 2 && "spawn".equals(args[1])) {
				// As with nests, force is stripped first. A typed form (end 3 or 6) carries the
				// camp type in args[2] and shifts the coordinates one word to the right.
				final int suffix = "force".equals(args[args.length - 1]) ? 1 : 0;
				final int end = args.length - suffix;
				final boolean typed = end == 3 || end == 6;
				if (end != 2 && end != 3 && end != 5 && end != 6) throw new WrongUsageException("/gemini camp spawn [wretch] [x y z] [force]");
				// Only "wretch" is a known type and any other word in that slot is an error; "camp
				// spawn 1 2 3" has end 5, so it is read as untyped coordinates.
				if (typed && !"wretch".equals(args[2])) throw new CommandException("Unknown camp type '" + args[2]
						+ "'. Available: " + "wretch" + ".");
				EntityPlayerMP player = player(sender);
				// end 2 or 3 means no coordinates; end 5 reads them from index 2 and end 6 from
				// index 3.
				ChunkCoordinates requested = end <= 3 ? null : origin(sender, player, args, typed ? 3 : 2);
				generated(sender, WretchCamps.debugSpawn(player, requested), requested != null, true);
			} else if (args.length == 2 && "locate".equals(args[1])) {
				locate(sender, WretchCamps.known(world), "camp");
			} else if ((args.length == 2 || args.length == 3) && "list".equals(args[1])) {
				list(sender, world, WretchCamps.known(world), "camp", args);
			} else throw new WrongUsageException("/gemini camp spawn [wretch] [x y z] [force] | /gemini camp locate | /gemini camp list [page]");
			return;
		}

		if ("debug".equals(args[0])) {
			// Only the literal words true and false pass, so parseBoolean below never sees other
			// text.
			if (args.length != 2 || (!"true".equals(args[1]) && !"false".equals(args[1]))) {
				throw new WrongUsageException("/gemini debug <true|false>");
			}
			GeminiInvasionManager.setDebug(world, Boolean.parseBoolean(args[1]));
			reply(sender, "Invasion debug output=" + args[1] + "; saved server-side, sent to level-2 administrators and the server log.");
			return;
		}

		// Reached by any first word not handled above, or by a word such as status given with
		// extra arguments.
		throw new WrongUsageException(func_71518_a(sender));
	}

	/**
	 * Takes an optional positive mission id, 0 when omitted, and passes it to debugControl or
	 * straight to the telemetry listing.
	 */
	private static void probe(ICommandSender sender, WorldServer world, String[] args) {
		final String usage = "/gemini probe <status|launch|advance|discover|signallost> [id]";
		if (args.length < 2 || args.length > 3) throw new WrongUsageException(usage);
		int id = args.length == 3 ? func_71532_a(sender, args[2], 1, Integer.MAX_VALUE) : 0;
		// The four control actions fall through into status, so the id returned by debugControl,
		// not the typed one, selects the telemetry printed below.
		switch (args[1]) {
		case "launch":
		case "advance":
		case "discover":
		case "signallost":
			id = GeminiProbeMissions.debugControl(world, args[1], id);
		case "status":
			break;
		default:
			throw new WrongUsageException(usage);
		}
		for (String line : GeminiProbeMissions.telemetry(world, id, false)) reply(sender, line);
	}

	private static void status(ICommandSender sender, WorldServer world) {
		// Read from saved state; phase 0 means the invasion has not started and drives the wording
		// and unlock flags below.
		final int phase = GeminiInvasionManager.getSavedPhase(world);
		final String progressionBlocker = GeminiInvasionManager.progressionBlocker(world);
		final long elapsed = GeminiInvasionManager.getElapsedTicks(world);
		final long remaining = GeminiInvasionManager.getRemainingTicks(world);
		reply(sender, "geminiActivationMode=" + GeminiConfig.geminiActivationMode
				+ ", activation condition satisfied=" + GeminiInvasionManager.activationConditionSatisfied(world)
				+ ", visitedMars=" + GeminiInvasionManager.hasMarsVisited(world) + ", enabled=" + GeminiConfig.enabled + ".");
		reply(sender, "Activation requirement: " + GeminiInvasionManager.activationRequirement() + ".");
		reply(sender, GeminiProbeMissions.summary(world));
		// Phase 0 reads as not started. Otherwise a null blocker means progressing and any blocker
		// means paused, and the blocker text is appended whenever it is non-null.
		reply(sender, "Invasion " + (phase == 0 ? "has not started"
				: progressionBlocker == null ? "is progressing" : "is paused")
				+ (progressionBlocker == null ? "." : " (" + progressionBlocker + ")."));
		reply(sender, "geminionly=" + world.func_82736_K().func_82766_b("geminionly")
				+ "; saved phase=" + phase + "; debug=" + GeminiInvasionManager.isDebug(world) + ".");
		// One Minecraft day is 24000 ticks, so 36000 elapsed prints 1.500. A negative remaining
		// count prints final phase at phase 4 and not started otherwise.
		reply(sender, "Elapsed=" + elapsed + " ticks ("
				+ String.format(Locale.ROOT, "%.3f", elapsed / 24000.0D)
				+ " Minecraft days); next phase=" + (remaining < 0L ? (phase == 4 ? "final phase" : "not started") : remaining + " ticks")
				+ "; encounter countdown=" + GeminiInvasionManager.getEventSecondsRemaining(world) + " seconds.");
		// Nests unlock from phase 3 and camps from phase 4.
		reply(sender, "Nests unlocked=" + (phase >= 3) + "; generation: " + GardenerNests.eligibility(world) + ".");
		reply(sender, "Camps unlocked=" + (phase >= 4) + "; generation: " + WretchCamps.eligibility(world) + ".");
		reply(sender, GeminiInvasionManager.structurePlayers(world));
		reply(sender, GardenerNests.diagnostics(world));
		reply(sender, WretchCamps.diagnostics(world));
		// Pending counts are total known records minus completed ones, e.g. 5 known nests with 3
		// completed report 2 pending.
		reply(sender, "Successfully registered nests=" + GardenerNests.completedCount(world)
				+ "; pending/unfinished nests=" + (GardenerNests.known(world).size() - GardenerNests.completedCount(world))
				+ "; total nest records=" + GardenerNests.known(world).size()
				+ "; successfully registered camps=" + WretchCamps.completedCount(world)
				+ "; pending/unfinished camps=" + (WretchCamps.known(world).size() - WretchCamps.completedCount(world))
				+ "; total camp records=" + WretchCamps.known(world).size()
				+ " in sender dimension " + world.field_73011_w.field_76574_g
				+ ". Invasion world=Overworld (0), shared saved progression.");
	}

	private static void list(ICommandSender sender, WorldServer world, List<GeminiInvasionManager.StructureInfo> structures, String kind, String[] args) {
		// Ceiling division with at least one page: 0 records give 1 page, 8 give 1, and 9 give 2.
		final int pages = Math.max(1, (structures.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		// The page is bounded to 1..pages, so an out-of-range page is an error rather than an
		// empty listing.
		final int page = args.length == 3 ? func_71532_a(sender, args[2], 1, pages) : 1;
		reply(sender, "Known " + kind + "s in dimension " + world.field_73011_w.field_76574_g
				+ ": " + structures.size() + "; page " + page + "/" + pages + ".");
		// Shows indices from (page-1)*8 up to, but not including, the smaller of page*8 and the
		// list size.
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(structures.size(), page * PAGE_SIZE); i++) reply(sender, structures.get(i).toString());
		if (page < pages) reply(sender, "Next: /gemini " + kind + " list " + (page + 1));
	}

	private static void locate(ICommandSender sender, List<GeminiInvasionManager.StructureInfo> structures, String kind) {
		// Starts from the sender's block position, then swaps in a player's exact coordinates so
		// distances are measured from the player rather than a block corner.
		ChunkCoordinates position = sender.func_82114_b();
		double px = position.field_71574_a, py = position.field_71572_b, pz = position.field_71573_c;
		if (sender instanceof EntityPlayerMP) {
			EntityPlayerMP player = (EntityPlayerMP) sender;
			px = player.field_70165_t;
			py = player.field_70163_u;
			pz = player.field_70161_v;
		}
		// A linear scan by squared distance; an empty list leaves best null, and the square root
		// is taken only once, for the winner.
		GeminiInvasionManager.StructureInfo best = null;
		double bestDistance = Double.MAX_VALUE;
		for (GeminiInvasionManager.StructureInfo structure : structures) {
			double distance = structure.distanceSq(px, py, pz);
			if (distance < bestDistance) { best = structure; bestDistance = distance; }
		}
		if (best == null) reply(sender, "No known " + kind + " in the current dimension.");
		else reply(sender, "Nearest known " + best + "; distance="
				+ String.format(Locale.ROOT, "%.1f", Math.sqrt(bestDistance)) + " blocks.");
	}

	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		// Suggestions follow the argument positions that processing accepts: subcommand, then
		// action, then values.
		if (args.length == 1) return func_71530_a(args, new String[] {"help", "status", "phase", "time", "nest", "camp", "iris", "lights", "harvest", "probe", "debug"});
		if (args.length == 2) {
			if ("probe".equals(args[0])) return func_71530_a(args, new String[] {"status", "launch", "advance", "discover", "signallost"});
			if ("lights".equals(args[0]) || "harvest".equals(args[0])) return func_71530_a(args, new String[] {"start", "stop", "status"});
			if ("iris".equals(args[0])) return func_71530_a(args, new String[] {"status", "show", "hide", "stage", "observe", "reset"});
			if ("phase".equals(args[0])) return func_71530_a(args, new String[] {"set", "next", "reset"});
			if ("time".equals(args[0])) return func_71530_a(args, new String[] {"add", "set"});
			if ("nest".equals(args[0])) return func_71530_a(args, new String[] {"spawn", "locate", "list"});
			if ("camp".equals(args[0])) return func_71530_a(args, new String[] {"spawn", "locate", "list"});
			if ("debug".equals(args[0])) return func_71530_a(args, new String[] {"true", "false"});
		}
		if (args.length == 3) {
			if ("iris".equals(args[0]) && "stage".equals(args[1])) return func_71530_a(args, new String[] {"1", "2", "3", "4"});
			if ("phase".equals(args[0]) && "set".equals(args[1])) return func_71530_a(args, new String[] {"1", "2", "3", "4"});
			if ("camp".equals(args[0]) && "spawn".equals(args[1])) return func_71530_a(args, new String[] {"wretch", "~", "force"});
		}
		// Coordinate slots begin at index 2, or 3 after "wretch". The slot right after the action
		// and the one after a full x y z also offer force, matching where processing strips it.
		if (args.length >= 3 && "spawn".equals(args[1]) && ("camp".equals(args[0]) || "nest".equals(args[0]))) {
			final int start = "camp".equals(args[0]) && "wretch".equals(args[2]) ? 3 : 2;
			if (args.length == start + 1 || args.length == start + 4) return func_71530_a(args, new String[] {"~", "force"});
			if (args.length <= start + 3) return func_71530_a(args, new String[] {"~"});
		}
		// null means no suggestions for any other position.
		return null;
	}
}
