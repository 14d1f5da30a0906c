/*
 * Summons a Giant Magma Golem for an operator, either at the executor's position or at three given
 * coordinates. When the sender is an entity, the start point is its exact x and z and the bottom
 * of its bounding box; otherwise it is the block the sender reports, centred on x and z. The
 * request is refused on peaceful difficulty, in dimensions rejected by the provider check, outside
 * world bounds, without spawn clearance, or when the world's spawn call returns false.
 */
package com.selnera.commands;

import com.selnera.entity.mob.magmagolem.EntityGiantMagmaGolem;

import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

/**
 * Operator command for summoning the Giant Magma Golem.
 */
public final class CommandMagmaGolem extends CommandBase {

	@Override
	public String func_71517_b() {
		return "rntmagmagolem";
	}

	@Override
	public int func_82362_a() {
		return 2;
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/rntmagmagolem spawn [x y z]";
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		if (args.length != 1 && args.length != 4 || !"spawn".equals(args[0])) {
			throw new WrongUsageException(func_71518_a(sender));
		}

		World world = sender.func_130014_f_();
		if (world.field_73013_u == EnumDifficulty.PEACEFUL) {
			throw new CommandException("The Giant Magma Golem requires a hostile difficulty.");
		}
		if (world.field_73011_w.field_76575_d) {
			throw new CommandException("Choose a dimension where water can be placed.");
		}

		ChunkCoordinates at = sender.func_82114_b();
		// Senders that are not entities, such as a console, get a block-centred position and zero
		// rotation instead.
		Entity executor = sender instanceof Entity ? (Entity) sender : null;
		double x = executor == null ? at.field_71574_a + 0.5 : executor.field_70165_t;
		double y = executor == null ? at.field_71572_b : executor.field_70121_D.field_72338_b;
		double z = executor == null ? at.field_71573_c + 0.5 : executor.field_70161_v;
		if (args.length == 4) {
			// Each coordinate argument is parsed with the current position as its base, so
			// relative forms resolve from the executor.
			x = func_110666_a(sender, x, args[1]);
			y = func_110666_a(sender, y, args[2]);
			z = func_110666_a(sender, z, args[3]);
		}

		// The top test keeps 12 blocks of height above the feet, the height named in the clearance
		// message; at world height 256 the highest accepted y is 244.
		if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)
				|| Math.abs(x) >= 29999980 || Math.abs(z) >= 29999980
				|| y < 1 || y + 12.0 > world.func_72940_L()) {
			throw new CommandException("Choose coordinates inside the world.");
		}

		EntityGiantMagmaGolem boss = new EntityGiantMagmaGolem(world);
		boss.func_70012_b(x, y, z, executor == null ? 0 : executor.field_70177_z, 0);
		if (!boss.hasSpawnClearance()) {
			throw new CommandException("The Giant Magma Golem needs a clear, loaded area about 10 blocks wide and 12 blocks tall.");
		}
		if (!world.func_72838_d(boss)) {
			throw new CommandException("Giant Magma Golem spawn was canceled.");
		}
		sender.func_145747_a(new ChatComponentText("Summoned " + boss.func_70005_c_() + "."));
	}

	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		return args.length == 1 ? func_71530_a(args, "spawn") : null;
	}
}
