/*
 * Spawns the giant enderman boss only where a safe ground point is found. Explicit coordinates are
 * checked once with the boss's safePosition; otherwise up to twelve points on two rings around the
 * sender are tried with findGround. The boss is then positioned and added to the world, and its
 * encounter is activated only after the world accepts it.
 */
package com.selnera.commands;

import com.selnera.entity.mob.giantenderman.EntityGiantEnderman;

import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/** Spawns the giant enderman at the given position or at a safe spot around the sender. */
public final class CommandGiantEnderman extends CommandBase {

	@Override
	public String func_71517_b() { return "rntgiantenderman"; }

	@Override
	public int func_82362_a() { return 2; }

	@Override
	public String func_71518_a(ICommandSender sender) { return "/rntgiantenderman spawn [x y z]"; }

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		if ((args.length != 1 && args.length != 4) || !"spawn".equals(args[0])) throw new WrongUsageException(func_71518_a(sender));
		final World world = sender.func_130014_f_();
		final EntityGiantEnderman boss = new EntityGiantEnderman(world);
		Vec3 point = null;

		if (args.length == 4) {
			final double x = func_82363_b(sender, args[1]);
			final double y = func_82363_b(sender, args[2]);
			final double z = func_82363_b(sender, args[3]);
			// An unsafe explicit point leaves point null and is reported as unsafe; no ring search
			// follows.
			if (boss.safePosition(x, y, z)) point = Vec3.func_72443_a(x, y, z);
		} else {
			final ChunkCoordinates at = sender instanceof MinecraftServer ? world.func_72861_E() : sender.func_82114_b();
			// eight directions on an inner ring, then further tries on an outer ring
			for (int i = 0; i < 12 && point == null; i++) {
				// Angles step by 45 degrees, so tries 8 to 11 wrap past a full turn and repeat the
				// first four directions at radius 22.
				final double angle = i * Math.PI / 4.0D;
				final double radius = i < 8 ? 13.0D : 22.0D;
				// Each search starts five blocks above the sender's Y, at the block centre shifted
				// by the ring vector.
				point = boss.findGround(at.field_71574_a + 0.5D + Math.cos(angle) * radius,
						at.field_71573_c + 0.5D + Math.sin(angle) * radius, at.field_71572_b + 5, 12);
			}
		}

		if (point == null) throw new CommandException("giant_enderman.spawn.unsafe");
		boss.func_70012_b(point.field_72450_a, point.field_72448_b, point.field_72449_c, 0.0F, 0.0F);
		// Activation follows a successful add, so a refused spawn never starts the encounter.
		if (!world.func_72838_d(boss)) throw new CommandException("giant_enderman.spawn.canceled");
		boss.activateEncounter();
		sender.func_145747_a(new ChatComponentTranslation("giant_enderman.spawn.success"));
	}

	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		return args.length == 1 ? func_71530_a(args, new String[] {"spawn"}) : null;
	}
}
