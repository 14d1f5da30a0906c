/*
 * Reloads runtime configuration on operator request through MainRegistry.reloadRuntimeConfig and
 * reports the outcome to the sender. Only the single argument reload, in any letter case, is
 * accepted.
 */
package com.selnera.commands;

import com.selnera.main.MainRegistry;

import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ChatComponentText;

/** Operator-only reload of runtime configuration values. */
public final class CommandRNTConfig extends CommandBase {

	@Override
	public String func_71517_b() {
		return "rntconfig";
	}

	@Override
	public int func_82362_a() {
		return 2;
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/rntconfig reload";
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		if (args.length != 1 || !"reload".equalsIgnoreCase(args[0])) {
			throw new WrongUsageException(func_71518_a(sender));
		}
		try {
			MainRegistry.reloadRuntimeConfig();
		} catch (Exception ex) {
			// Any exception is logged with its stack trace and turned into a command error, so the
			// success lines are skipped; a null exception message shows up as the text null.
			MainRegistry.logger.error("[RNT] Configuration reload failed; previous runtime settings retained.", ex);
			throw new CommandException("[RNT] Configuration reload failed: " + ex.getMessage()
					+ ". Previous runtime settings retained.");
		}
		sender.func_145747_a(new ChatComponentText("[RNT] Configuration reloaded successfully."));
		// These lines are fixed text sent after every successful reload, not built from what
		// actually changed.
		sender.func_145747_a(new ChatComponentText("[RNT] Updated Gemini, UAP, Europa Lank and Sandworm encounters, natural villager spawning, squirrels, Squirrel Stapler, tasers, mace and bear mace, woodchippers, execution device effects, and server logging/diagnostics/login settings."));
		sender.func_145747_a(new ChatComponentText("[RNT] Restart-required settings were not applied (including Woodcrawler biome spawn weight). Existing world gamerules retained. See docs/configuration.md for the supported settings."));
	}

	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		return args.length == 1 ? func_71530_a(args, "reload") : null;
	}
}
