/*
 * Answers anyone's request for guidance toward the next milestone and lets operators inspect and
 * edit the world's boss progression record. The dispatcher loads the BossProgression for the
 * sender's world, routes the first argument to one action, and reports each result as chat text.
 * The one-argument "next" action is handled before the operator check, so it is the only action a
 * non-operator can run. The list and status actions share describe, and every boss-name argument
 * goes through parseBoss. Tab completion offers the same boss names that parseBoss accepts.
 */
package com.selnera.commands;

import com.selnera.config.BossProgressionConfig;
import com.selnera.world.progression.BossDiscovery;
import com.selnera.world.progression.BossProgression;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;

/** Operator and player command for the durable progression ladder. */
public final class CommandBossProgression extends CommandBase {
	/**
	 * Only operator tab completion uses this table; the dispatcher matches action strings itself.
	 */
	private static final String[] ACTIONS = { "next", "status", "list", "unlock", "complete",
			"reset", "bypass", "locate" };

	@Override public String func_71517_b() { return "bossprogression"; }
	@Override public int func_82362_a() { return 0; }
	@Override public String func_71518_a(ICommandSender sender) {
		return "/bossprogression next | status | list | unlock <boss> | complete <boss> | reset <boss> | bypass <true|false> | locate <boss>";
	}

	/**
	 * One or two arguments are accepted here, and the action word is lower-cased with Locale.ROOT,
	 * so "NEXT" dispatches like "next".
	 */
	@Override public void func_71515_b(ICommandSender sender, String[] args) {
		if(args.length < 1 || args.length > 2) throw new WrongUsageException(func_71518_a(sender));
		String action = args[0].toLowerCase(Locale.ROOT);
		World world = sender.func_130014_f_();
		ChunkCoordinates origin = sender.func_82114_b();
		BossProgression data = BossProgression.get(world);

		// "next" must stand alone; "next x" falls through to the operator check, so a non-operator
		// gets a permission error rather than guidance.
		if(action.equals("next") && args.length == 1) {
			if(!BossProgressionConfig.settings.enabled) {
				send(sender, "Story Mode progression is disabled.");
				return;
			}
			// A null result means no milestone remains, which gets its own message instead of
			// guidance.
			BossProgression.Boss next = BossDiscovery.next(data);
			send(sender, next == null ? "All enabled Story Mode milestones are complete."
					: BossDiscovery.guidance(world, next, origin.field_71574_a, origin.field_71573_c));
			return;
		}
		if(!isOperator(sender)) throw new CommandException("commands.generic.permission");

		// Both list and status walk the bosses in declaration order; only status adds arena
		// counts.
		if((action.equals("list") || action.equals("status")) && args.length == 1) {
			send(sender, "Story Mode progression " + (BossProgressionConfig.settings.enabled ? "enabled" : "disabled") + ". World bypass " + (data.isBypassEnabled() ? "enabled." : "disabled."));
			for(BossProgression.Boss boss : BossProgression.Boss.values()) {
				// This is a break, not a skip, so SANDWORM and every constant declared after it
				// are left out of the listing.
				if(boss == BossProgression.Boss.SANDWORM) break;
				send(sender, describe(data, boss, action.equals("status")));
			}
			return;
		}
		// All remaining actions take exactly one parameter.
		if(args.length != 2) throw new WrongUsageException(func_71518_a(sender));
		if(action.equals("bypass")) {
			// The reply reads the flag back from the record rather than echoing the parsed
			// argument.
			data.setBypass(func_110662_c(sender, args[1]));
			send(sender, "Story Mode prerequisite bypass is " + (data.isBypassEnabled() ? "enabled." : "disabled."));
			return;
		}
		// The boss is parsed before the action is matched, so "/bossprogression foo nobody"
		// reports an unknown boss rather than the usage text.
		BossProgression.Boss boss = parseBoss(args[1]);
		switch(action) {
			case "unlock":
				data.unlock(boss);
				send(sender, "Prerequisite waived for " + boss.displayName + ".");
				break;
			case "complete": {
				// "complete" refuses while a prerequisite is still missing; "unlock" is the way
				// around that.
				BossProgression.Boss missing = data.missingPrerequisite(boss);
				if(missing != null) throw new CommandException("Complete " + missing.displayName + " first, or run unlock for " + boss.displayName + ".");
				data.recordDefeat(boss);
				send(sender, boss.displayName + " marked complete.");
				break;
			}
			case "reset":
				data.reset(boss);
				send(sender, "Reset " + boss.displayName + " and its downstream milestones, unlocks, and giant arena activations.");
				break;
			case "locate": {
				String result = BossDiscovery.locateRecorded(world, boss, origin.field_71574_a, origin.field_71573_c);
				send(sender, result != null ? result : "No structure has been recorded for " + boss.displayName + ".");
				break;
			}
			default: throw new WrongUsageException(func_71518_a(sender));
		}
	}

	/**
	 * The state is the first case that matches, in this order: encounter disabled; arena boss
	 * while progression is disabled; defeated; locked by a prerequisite; arena at its active
	 * limit; operator-unlocked; available. A defeated arena boss shows replay only with
	 * repeatEncounters on, no missing prerequisite and room below maximumActive. For example, with
	 * a maximum of 2, an active count of 1 gives "completed, arena replay available" and 2 gives
	 * plain "completed".
	 */
	private static String describe(BossProgression data, BossProgression.Boss boss, boolean detailed) {
		BossProgression.Boss prerequisite = boss.prerequisite();
		BossProgression.Boss missing = data.missingPrerequisite(boss);
		BossProgressionConfig.Values config = BossProgressionConfig.settings;
		String state = !boss.isEnabled() ? data.isDefeated(boss) ? "completed, encounter disabled" : "disabled" : boss.hasArena() && !config.enabled ? data.isDefeated(boss) ? "completed, arena activation disabled" : "arena activation disabled" : data.isDefeated(boss) ? boss.hasArena() && config.repeatEncounters && missing == null && data.activeCount(boss) < config.maximumActive ? "completed, arena replay available" : "completed" : missing != null ? "locked by " + missing.displayName : boss.hasArena() && data.activeCount(boss) >= config.maximumActive ? "active limit reached" : data.isUnlocked(boss) ? "operator-unlocked" : "available";
		String active = detailed && boss.hasArena() ? ". " + data.activeCount(boss) + "/" + config.maximumActive + " arena fights active" : "";
		return id(boss) + " — " + state + ". Preceding enabled boss " + (prerequisite == null ? "none" : prerequisite.displayName) + active + ".";
	}
	/**
	 * Matching ignores case against the lower-cased enum name. Only SANDWORM is rejected, so
	 * constants declared after it can still be named here even though list omits them.
	 */
	private static BossProgression.Boss parseBoss(String name) {
		for(BossProgression.Boss boss : BossProgression.Boss.values()) if(boss != BossProgression.Boss.SANDWORM && id(boss).equalsIgnoreCase(name)) return boss;
		throw new CommandException("Unknown Story Mode boss " + name + ".");
	}
	private static String id(BossProgression.Boss boss) { return boss.name().toLowerCase(Locale.ROOT); }
	private boolean isOperator(ICommandSender sender) { return sender.func_70003_b(2, func_71517_b()); }
	private static void send(ICommandSender sender, String message) { sender.func_145747_a(new ChatComponentText(message)); }

	/**
	 * Non-operators are only offered "next", and only for the first word.
	 */
	@Override public List func_71516_a(ICommandSender sender, String[] args) {
		if(!isOperator(sender)) return args.length == 1 ? func_71530_a(args, "next") : null;
		if(args.length == 1) return func_71530_a(args, ACTIONS);
		if(args.length != 2) return null;
		if(args[0].equals("bypass")) return func_71530_a(args, "true", "false");
		// Boss names are offered only after the four actions that call parseBoss.
		if(!args[0].equals("unlock") && !args[0].equals("complete") && !args[0].equals("reset") && !args[0].equals("locate")) return null;
		List<String> names = new ArrayList<String>();
		for(BossProgression.Boss boss : BossProgression.Boss.values()) if(boss != BossProgression.Boss.SANDWORM) names.add(id(boss));
		return func_71530_a(args, names.toArray(new String[names.size()]));
	}
}
