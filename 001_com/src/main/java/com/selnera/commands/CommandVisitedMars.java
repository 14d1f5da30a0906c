/*
 * Shows or sets the Mars-visited state kept by GeminiInvasionManager, along with the Gemini
 * activation mode and invasion phase. With no argument it only reports; with true or false it
 * writes first and then reports the state read back.
 */
package com.selnera.commands;

import com.selnera.config.GeminiConfig;
import com.selnera.world.gemini.GeminiInvasionManager;

import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

/**
 * Operator access to the visited Mars flag.
 */
public final class CommandVisitedMars extends CommandBase {

	@Override
	public String func_71517_b() {
		return "visitedmars";
	}

	@Override
	public int func_82362_a() {
		return 2;
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/visitedmars [true|false]";
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		// Accepts no arguments, or one that is true or false in any case; parseBoolean below also
		// ignores case, so TRUE sets true.
		if (args.length > 1 || args.length == 1
				&& !"true".equalsIgnoreCase(args[0]) && !"false".equalsIgnoreCase(args[0])) {
			throw new WrongUsageException(func_71518_a(sender));
		}

		World world = sender.func_130014_f_();
		if (args.length == 1 && !GeminiInvasionManager.setMarsVisited(world, Boolean.parseBoolean(args[0]))) {
			throw new CommandException("The server Overworld is not available.");
		}

		boolean visited = GeminiInvasionManager.hasMarsVisited(world);
		GeminiConfig.ActivationMode mode = GeminiConfig.geminiActivationMode;
		String result = "visitedmars=" + visited + ", activation mode=" + mode
				+ ", Gemini invasion phase=" + GeminiInvasionManager.getPhase(world) + ".";
		// The lock or unlock note is added only when a value was just set and the activation mode
		// is MARS.
		if (args.length == 1 && mode == GeminiConfig.ActivationMode.MARS) {
			result += visited
					? " Mars activation condition and GHE spawn eggs unlocked."
					: " Mars activation condition and GHE spawn eggs locked. Saved progress retained.";
		}
		sender.func_145747_a(new ChatComponentText(result));
	}

	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		return args.length == 1 ? func_71530_a(args, "true", "false") : null;
	}
}
