/*
 * Handles an operator command that either removes every Giant Ghast encounter tracked for the
 * sender's dimension or summons a new boss near the sender or at given coordinates. A spawn
 * request goes through the argument checks, a difficulty check, the coordinate bounds, an optional
 * upward search for room, a clearance test and finally the world's own spawn call. Any failure
 * ends the command with an error message. The kill form skips the difficulty check and reports how
 * many encounters GiantGhastEncounters removed.
 */
package com.selnera.commands;

import com.selnera.entity.mob.giantghast.EntityGiantGhast;
import com.selnera.entity.mob.giantghast.GiantGhastEncounters;

import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

/**
 * Operator controls for the Giant Ghast encounter.
 */
public final class CommandGiantGhast extends CommandBase {

	@Override
	public String func_71517_b() {
		return "rntgiantghast";
	}

	@Override
	public int func_82362_a() {
		return 2;
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/rntgiantghast spawn [x y z] | kill";
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		World world = sender.func_130014_f_();

		// Kill is matched first so it works on any difficulty, and the count shown is whatever
		// removeAll returns for this world.
		if (args.length == 1 && "kill".equals(args[0])) {
			int count = GiantGhastEncounters.get(world).removeAll(world);
			sender.func_145747_a(new ChatComponentText("Removed " + count + " Giant Ghast encounters in this dimension."));
			return;
		}

		// && binds before ||, so an empty argument list fails the length test before args[0] is
		// read; only spawn alone or spawn with three coordinates passes.
		if (args.length != 1 && args.length != 4 || !"spawn".equals(args[0])) {
			throw new WrongUsageException(func_71518_a(sender));
		}
		if (world.field_73013_u == EnumDifficulty.PEACEFUL) {
			throw new CommandException("Giant Ghasts require a hostile difficulty.");
		}

		EntityGiantGhast boss = new EntityGiantGhast(world);
		ChunkCoordinates at = sender.func_82114_b();
		double x = args.length == 4 ? func_82363_b(sender, args[1]) : at.field_71574_a + 0.5;
		// The default height is eight blocks above the sender, capped at the world height minus
		// ROOF minus two; for example, a sender at y 64 asks for 72 unless that cap is lower.
		double y = args.length == 4 ? func_82363_b(sender, args[2]) : Math.min(at.field_71572_b + 8, world.func_72940_L() - EntityGiantGhast.ROOF - 2.0F);
		double z = args.length == 4 ? func_82363_b(sender, args[3]) : at.field_71573_c + 0.5;
		if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)
				|| Math.abs(x) >= 29999980 || Math.abs(z) >= 29999980
				|| y < 1 || y >= world.func_72940_L()) {
			throw new CommandException("Choose coordinates inside the world.");
		}

		boss.func_70012_b(x, y, z, 0, 0);
		if (args.length == 1) {
			// Without explicit coordinates, step upward until there is room
			for (int i = 0; i < 6 && !boss.hasSpawnClearance(); i++) {
				// Up to six steps of four blocks, so the boss rises at most 24 blocks above the
				// first try; explicit coordinates are never moved.
				y += 4;
				boss.func_70012_b(x, y, z, 0, 0);
			}
		}
		if (!boss.hasSpawnClearance()) {
			throw new CommandException("The Giant Ghast needs clear, loaded space about "
					+ (int) Math.ceil(EntityGiantGhast.WIDTH) + " blocks wide and " + (int) EntityGiantGhast.ROOF + " blocks tall.");
		}
		if (!world.func_72838_d(boss)) {
			throw new CommandException("Giant Ghast spawn was canceled.");
		}
		sender.func_145747_a(new ChatComponentText("Summoned " + boss.func_70005_c_() + "."));
	}

	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		return args.length == 1 ? func_71530_a(args, "spawn", "kill") : null;
	}
}
