/*
 * Lets operators inspect, clear, create and restage disease infections on one living target. The
 * dispatcher validates the whole argument shape, parses any requested stage and resolves the
 * target. It then takes one of three paths: deep_root infect or stage, deep_root inspect or clear,
 * or rabies when the disease word is absent or is rabies. Infections are read from DiseaseHost's
 * per-entity map keyed by "rabies" or "deep_root", while pathogen lookup and removal go through
 * DiseaseManager. Inspecting rabies also changes state, because it advances progression or
 * refreshes the fatal commitment before reporting.
 */
package com.selnera.commands;

import com.selnera.handler.disease.DeepRootDisease;
import com.selnera.handler.disease.DiseaseHost;
import com.selnera.handler.disease.DiseaseManager;
import com.selnera.handler.disease.Infection;
import com.selnera.handler.disease.Pathogen;
import com.selnera.handler.disease.Rabies;
import com.selnera.world.gemini.GeminiInfections;

import java.util.List;
import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/** Operator harness for inspecting and progressing configured diseases. */
public final class CommandDisease extends CommandBase {

	@Override
	public String func_71517_b() {
		return "ntmdisease";
	}

	@Override
	public int func_82362_a() {
		return 2;
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/ntmdisease <inspect|clear> <player|entityId> [rabies|deep_root] | "
				+ "/ntmdisease infect <player|entityId> deep_root | /ntmdisease stage "
				+ "<player|entityId> deep_root <EXPOSURE|ROOTS|CONTRACTION|BULBS|SPROUTS|TERMINAL>";
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		// Every form needs at least a subcommand and a target.
		if(args.length < 2) throw new WrongUsageException(func_71518_a(sender));
		boolean infect = "infect".equals(args[0]);
		boolean deepRootCommand = infect || "stage".equals(args[0]);
		boolean hasStage = "stage".equals(args[0]);
		// "infect" needs exactly 3 arguments and "stage" exactly 4, each with "deep_root" third.
		// "inspect" and "clear" take 2 or 3 arguments, and a third must be rabies or deep_root.
		// Any other first word is a usage error.
		if((deepRootCommand && (args.length != (hasStage ? 4 : 3) || !"deep_root".equals(args[2])))
				|| (!deepRootCommand && ((args.length != 2 && args.length != 3)
					|| (!"inspect".equals(args[0]) && !"clear".equals(args[0])) || (args.length == 3
					&& !"rabies".equals(args[2]) && !"deep_root".equals(args[2])))))
			throw new WrongUsageException(func_71518_a(sender));
		// For infect, this default is what the reply prints as the stage; the new infection itself
		// is not read back. Stage names parse case-insensitively, so "bulbs" selects BULBS.
		DeepRootDisease.Stage requestedStage = DeepRootDisease.Stage.EXPOSURE;
		if(hasStage) {
			try {
				requestedStage = DeepRootDisease.Stage.valueOf(args[3].toUpperCase(Locale.ROOT));
			} catch(IllegalArgumentException ex) {
				throw new WrongUsageException("Unknown Deep Root stage. Use EXPOSURE, ROOTS, CONTRACTION, BULBS, SPROUTS or TERMINAL.");
			}
		}

		Entity resolved;
		// An all-digit argument is always treated as an entity ID in the sender's world, so a
		// player whose name is only digits cannot be targeted by name.
		if(args[1].matches("[0-9]+"))
			resolved = sender.func_130014_f_().func_73045_a(func_71528_a(sender, args[1], 0));
		else resolved = func_82359_c(sender, args[1]);
		// A missing entity or a non-living one fails the same way.
		if(!(resolved instanceof EntityLivingBase))
			throw new WrongUsageException("Target must be a loaded living entity in the sender's dimension, or an online player.");
		EntityLivingBase target = (EntityLivingBase) resolved;
		if(deepRootCommand) {
			Pathogen deepRoot = DiseaseManager.pathogen("deep_root");
			// The disabled check comes before host support, so a disabled pathogen is reported
			// even for an unsupported target.
			if(!deepRoot.enabled()) throw new CommandException("Deep Root Disease is disabled. Both Gemini and Deep Root Disease settings must be enabled.");
			if(!target.func_70089_S() || !deepRoot.supports(target))
				throw new CommandException("Target must be a living supported Deep Root host; creative/invulnerable players, undead and Gemini creatures are excluded.");
			Infection existing = DiseaseHost.get(target).infections.get("deep_root");
			// infect refuses an existing infection, but stage on an uninfected target creates one
			// first.
			if(infect && existing != null) throw new CommandException("Target already has Deep Root Disease. Use /ntmdisease stage to select its stage.");
			boolean created = existing == null;
			if(created && !DeepRootDisease.infectForDebug(target, sender.func_70005_c_()))
				throw new CommandException("Could not infect the target with Deep Root Disease.");
			// For example, "stage Steve deep_root bulbs" on an uninfected player infects, then
			// selects BULBS, and the reply says "created; stage=BULBS".
			if(hasStage) DeepRootDisease.selectStage(target, requestedStage);
			sender.func_145747_a(new ChatComponentText(target.func_70005_c_() + " (ID="
					+ target.func_145782_y() + "): " + (created ? "Deep Root Disease infection created; "
					: "existing Deep Root Disease infection updated; ") + "stage="
					+ requestedStage.name() + ", stageTicks=0."
					+ (DeepRootDisease.active(target) ? "" : " Progression is currently paused by the "
					+ "existing infection's activity rules.")));
			return;
		}
		// Deep Root inspect only reads the record, unlike the rabies inspect below.
		if(args.length == 3 && "deep_root".equals(args[2])) {
			if("clear".equals(args[0])) {
				sender.func_145747_a(new ChatComponentText(DiseaseManager.remove(target, "deep_root")
						? "Deep Root Disease removed; movement restored and growths cleared. Nausea expires shortly."
						: "No Deep Root Disease record."));
			} else {
				Infection infection = DiseaseHost.get(target).infections.get("deep_root");
				if(infection == null) sender.func_145747_a(new ChatComponentText("No established Deep Root Disease infection recorded."));
				else sender.func_145747_a(new ChatComponentText("deep_root: " + infection.stage + ", active="
						+ DeepRootDisease.active(target) + ", stageTicks=" + DeepRootDisease.stageTicks(infection)
						+ ", durationTicks=" + DeepRootDisease.durationTicks(infection)
						+ ", conversionEligible=" + GeminiInfections.isConversionEligible(target)
						+ ", conversionImplemented=true"
						+ ", source=" + infection.source + " (" + infection.sourceHost + ")"));
			}
			return;
		}
		// A two-argument form or an explicit "rabies" ends up here.
		if("clear".equals(args[0])) {
			sender.func_145747_a(new ChatComponentText(DiseaseManager.remove(target, "rabies")
				? "Rabies record and fatal commitment removed; disease AI restored. Symptoms expire shortly." : "No rabies record."));
			return;
		}
		Infection infection = DiseaseHost.get(target).infections.get("rabies");
		if(infection == null) {
			sender.func_145747_a(new ChatComponentText("No established rabies infection recorded."));
			return;
		}
		Pathogen pathogen = DiseaseManager.pathogen("rabies");
		// When the pathogen is enabled, progression is run up to now; otherwise only the fatal
		// commitment is refreshed. Either way the report reflects the current time.
		long now = DiseaseManager.now(target);
		boolean active = pathogen.enabled();
		if(active) pathogen.progress(target, infection, now); else Rabies.refreshFatalCommitment(target, infection, now);
		// A disabled pathogen always reports infectious=false.
		boolean infectious = active && pathogen.infectious(infection);
		// Elapsed ticks are clamped at 0 if now precedes infectedAt, and are "unknown" without an
		// infection time. Treatment eligibility is reported true only for players.
		sender.func_145747_a(new ChatComponentText("rabies: " + infection.stage + ", presentation="
			+ infection.presentation + ", active=" + active + ", infectious=" + infectious
			+ ", infectedAt=" + (infection.hasInfectionTime() ? Long.toString(infection.infectedAt) : "unknown")
			+ ", elapsedTicks=" + (infection.hasInfectionTime() ? Long.toString(Math.max(0L, now - infection.infectedAt)) : "unknown")
			+ ", treatmentEligible=" + (target instanceof EntityPlayer && Rabies.treatmentEligible(infection, now))
			+ ", remainingTreatmentTicks=" + Rabies.treatmentTicksRemaining(infection, now)
			+ ", fatalCommitted=" + Rabies.fatalCommitted(infection)
			+ ", source=" + infection.source + " (" + infection.sourceHost + "), timeline=" + infection.details));
		sender.func_145747_a(new ChatComponentText("behavior: "
			+ Rabies.behaviorStatus(target, infection)));
	}

	/**
	 * The second argument completes from the server's online player names, and stages complete as
	 * upper-case enum names.
	 */
	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		if(args.length == 1) return func_71530_a(args, "inspect", "clear", "infect", "stage");
		boolean deepRootCommand = args.length > 0 && ("infect".equals(args[0]) || "stage".equals(args[0]));
		boolean disease = args.length > 0 && ("inspect".equals(args[0]) || "clear".equals(args[0]));
		if(args.length == 2 && (deepRootCommand || disease))
			return func_71530_a(args, MinecraftServer.func_71276_C().func_71213_z());
		if(args.length == 3) {
			if(deepRootCommand) return func_71530_a(args, "deep_root");
			if(disease) return func_71530_a(args, "rabies", "deep_root");
		}
		// Stage names are offered only for "stage" with "deep_root" as the third argument.
		if(args.length == 4 && "stage".equals(args[0]) && "deep_root".equals(args[2])) {
			DeepRootDisease.Stage[] stages = DeepRootDisease.Stage.values();
			String[] names = new String[stages.length];
			for(int i = 0; i < stages.length; i++) names[i] = stages[i].name();
			return func_71530_a(args, names);
		}
		return null;
	}
}
