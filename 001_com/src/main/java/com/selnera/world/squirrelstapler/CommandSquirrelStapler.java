/*
 * Handles /squirrelstapler at permission level 2. With no arguments it prints usage plus the event
 * and entity names. Otherwise it requires StaplerWorldType.active, loads the StaplerCampaign,
 * checks the argument count for the action and dispatches. Every action that finishes without an
 * exception then calls StaplerMode.sync, and a thrown CommandException or WrongUsageException
 * skips it. Tab completion offers actions, then event names, entity names or days 1 to 5.
 */
package com.selnera.world.squirrelstapler;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

/** Operator command for inspecting and staging the Squirrel Stapler campaign. */
public final class CommandSquirrelStapler extends CommandBase {

	private static final String[] ACTIONS = {
		"status", "day", "completeobjective", "event", "spawn", "finale", "reset"
	};
	private static final String[] ENTITIES = {"squirrel", "large", "ghost", "bear", "silhouette", "arrival"};
	/**
	 * Names are the lowercase Cue constants, so cue() maps them back with toUpperCase.
	 */
	private static final String[] EVENTS = Arrays.stream(StaplerEncounters.Cue.values())
		.map(c -> c.name().toLowerCase(Locale.ROOT)).toArray(String[]::new);

	@Override public String func_71517_b() { return "squirrelstapler"; }
	@Override public int func_82362_a() { return 2; }

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/squirrelstapler <status|day <1-5>|completeobjective|event <event>|spawn <entity>|finale|reset>";
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		if (args.length == 0) {
			reply(sender, func_71518_a(sender));
			reply(sender, "Events: " + String.join(", ", EVENTS) + ". Entities: " + String.join(", ", ENTITIES) + '.');
			return;
		}
		World world = sender.func_130014_f_();
		if (!StaplerWorldType.active(world)) throw new CommandException("This command requires an enabled Squirrel Stapler Overworld.");
		StaplerCampaign data = StaplerCampaign.get(world);
		String action = args[0].toLowerCase(Locale.ROOT);
		// day, event and spawn need exactly one extra argument and the rest need none. An unknown
		// single-word action passes this check and reaches the default case.
		int width = "day".equals(action) || "event".equals(action) || "spawn".equals(action) ? 2 : 1;
		if (args.length != width) throw new WrongUsageException(func_71518_a(sender));

		switch (action) {
			case "status":
				// Stage 3 reads as complete, 2 as arrival, 1 as a countdown, and 0 as
				// ready-to-sleep or hunting depending on ready().
				reply(sender, "Day " + data.day + '/' + data.days + ". Rack: " + data.normal + '/' + data.normalRequired
					+ " normal and " + data.large + '/' + data.largeRequired + " large. "
					+ (data.stage == 3 ? "Complete." : data.stage == 2 ? "Arrival in progress."
					: data.stage == 1 ? "Countdown: " + data.secondsLeft() + "s."
					: (data.ready() ? "Sleep at the cabin to continue." : "Hunting.")));
				break;
			case "day":
				// The parsed day is limited to 1 through data.days.
				StaplerMode.setDay(world, data, func_71532_a(sender, args[1], 1, data.days));
				break;
			case "completeobjective":
				if (data.stage != 0) throw new CommandException("No hunting objective is active.");
				data.completeObjective();
				StaplerForest.updateDisplay(world, data);
				// Completing the objective on the last day starts the finale at once.
				if (data.day == data.days) StaplerMode.beginFinale(world, data);
				reply(sender, "Today's attachment objective is complete.");
				break;
			case "event":
				// A false result from begin becomes a CommandException.
				if (!data.encounters.begin(world, data, witness(sender, world), cue(args[1]), true))
					throw new CommandException("The event is unavailable, already in progress, or has no loaded placement.");
				reply(sender, "Event triggered.");
				break;
			case "spawn":
				spawn(sender, world, data, args[1].toLowerCase(Locale.ROOT));
				reply(sender, "Encounter requested.");
				break;
			case "finale":
				if (!StaplerMode.beginFinale(world, data)) throw new CommandException("The finale has already started or completed.");
				break;
			case "reset":
				data.reset();
				StaplerMode.refreshDay(world, data);
				reply(sender, "Campaign reset.");
				break;
			default:
				throw new WrongUsageException(func_71518_a(sender));
		}
		// Also reached after status, so sync runs even when nothing changed.
		StaplerMode.sync(world, data);
	}

	private static void spawn(ICommandSender sender, World world, StaplerCampaign data, String type) {
		if ("arrival".equals(type)) {
			// The call is made only for its exception when no live player exists.
			witness(sender, world);
			// A stage 0 campaign is moved into the finale first, so stage 1 is required
			// afterwards. Setting remainingTicks to 0 then ends the countdown.
			if (data.stage == 0) StaplerMode.beginFinale(world, data);
			if (data.stage != 1) throw new CommandException("The arrival is already active or completed.");
			data.remainingTicks = 0;
			data.func_76185_a();
			return;
		}
		if ("squirrel".equals(type) || "large".equals(type)) {
			// Prey only spawns in stage 0, and the boolean is true for large.
			if (data.stage != 0 || !StaplerEncounters.spawnPrey(world, witness(sender, world), "large".equals(type), true))
				throw new CommandException("No suitable loaded hunting site.");
			return;
		}
		if (!"ghost".equals(type) && !"bear".equals(type) && !"silhouette".equals(type))
			throw new CommandException("Unknown squirrel encounter: " + type);
		// These names must match Cue constants, since cue() resolves them with valueOf.
		if (!data.encounters.begin(world, data, witness(sender, world), cue(type), true))
			throw new CommandException("The creature is disabled, an event is active, or there is no loaded placement.");
	}

	private static EntityPlayer witness(ICommandSender sender, World world) {
		// A player sender acts as their own witness. Other senders fall back to
		// StaplerEncounters.player, and a null or func_70089_S false result is rejected.
		EntityPlayer p = sender instanceof EntityPlayer ? (EntityPlayer) sender : StaplerEncounters.player(world);
		if (p == null || !p.func_70089_S()) throw new CommandException("An active player is required.");
		return p;
	}

	private static StaplerEncounters.Cue cue(String name) {
		try {
			// Locale.ROOT keeps case conversion the same whatever the server locale is.
			return StaplerEncounters.Cue.valueOf(name.toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			throw new CommandException("Unknown paranormal event: " + name);
		}
	}

	private static void reply(ICommandSender sender, String text) { sender.func_145747_a(new ChatComponentText(text)); }
	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		if (args.length == 1) return func_71530_a(args, ACTIONS);
		if (args.length == 2 && "event".equalsIgnoreCase(args[0])) return func_71530_a(args, EVENTS);
		if (args.length == 2 && "spawn".equalsIgnoreCase(args[0])) return func_71530_a(args, ENTITIES);
		if (args.length == 2 && "day".equalsIgnoreCase(args[0])) return func_71530_a(args, new String[] {"1", "2", "3", "4", "5"});
		// null gives no suggestions for later arguments.
		return null;
	}
}
