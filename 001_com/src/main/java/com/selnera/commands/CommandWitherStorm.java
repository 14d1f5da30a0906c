/*
 * Operator command for Wither Storm encounters held in WitherStormEncounters. Challenge sets or
 * reports a setting stored against the Overworld, list prints every recorded encounter UUID with
 * its dimension, spawn summons a new boss, and inspect, growth and remove act on one encounter. A
 * target may be given as a UUID or as a loaded entity ID. Only remove works on a bare UUID without
 * a loaded entity; inspect and growth refuse encounters that are not loaded in the sender's
 * dimension rather than loading chunks.
 */
package com.selnera.commands;

import com.selnera.config.WitherStormConfig;
import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.WitherStormEncounters;
import com.selnera.entity.mob.witherstorm.WitherStormMath;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;

/** Operator control for persistent Wither Storm encounters; never loads chunks. */
public class CommandWitherStorm extends CommandBase {
	@Override public String func_71517_b() { return "rntwitherstorm"; }
	@Override public int func_82362_a() { return 2; }
	@Override public String func_71518_a(ICommandSender sender) {
		return "/rntwitherstorm spawn [command|storm] [x y z] | list | inspect <entityID|UUID> | growth <entityID|UUID> <mass> | remove <entityID|UUID> | challenge <true|false|status>";
	}

	@Override public void func_71515_b(ICommandSender sender, String[] args) {
		if (args.length == 0) throw new WrongUsageException(func_71518_a(sender));
		World world = sender.func_130014_f_();
		WitherStormEncounters data = WitherStormEncounters.get(world);

		// Challenge always acts on dimension 0 through DimensionManager, whatever dimension the
		// sender is in, and status changes nothing.
		if (args[0].equals("challenge")) {
			if (args.length != 2) throw new WrongUsageException(func_71518_a(sender));
			World overworld = DimensionManager.getWorld(0);
			if (overworld == null) throw new CommandException("The Overworld is unavailable.");
			if (!args[1].equals("true") && !args[1].equals("false")) {
				if (!args[1].equals("status")) throw new WrongUsageException(func_71518_a(sender));
			} else data.setChallenge(overworld, Boolean.parseBoolean(args[1]));
			sender.func_145747_a(new ChatComponentText(data.challengeStatus(overworld)));
			return;
		}

		if (args[0].equals("list") && args.length == 1) {
			sender.func_145747_a(new ChatComponentText("Wither Storm encounters (including unloaded): " + data.entries().size()));
			for (Map.Entry<UUID, Integer> entry : data.entries().entrySet()) {
				sender.func_145747_a(new ChatComponentText(entry.getKey() + " dimension=" + entry.getValue()));
			}
			return;
		}

		// The form word is optional before coordinates: spawn 10 70 10 leaves coordinate at 1 and
		// matches length 4, while spawn storm 10 70 10 needs length 5.
		boolean explicitForm = args.length > 1 && (args[1].equals("command") || args[1].equals("storm"));
		int coordinate = explicitForm ? 2 : 1;
		if (args[0].equals("spawn") && (args.length == coordinate || args.length == coordinate + 3)) {
			// The limit is checked before coordinates are parsed; a spawn with the wrong argument
			// count is not caught here and falls through to the target lookup and usage checks
			// below.
			if (!data.room()) throw new CommandException("Wither Storm encounter limit reached. Use list/remove for unloaded encounters.");
			ChunkCoordinates p = sender.func_82114_b();
			double x = args.length > coordinate ? func_82363_b(sender, args[coordinate]) : p.field_71574_a + 0.5D;
			double y = args.length > coordinate ? func_82363_b(sender, args[coordinate + 1]) : Math.min(200D, p.field_71572_b + 8D);
			double z = args.length > coordinate ? func_82363_b(sender, args[coordinate + 2]) : p.field_71573_c + 0.5D;
			if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)
					|| Math.abs(x) > 29999900D || Math.abs(z) > 29999900D
					|| y < 1D || y > 220D || !WitherStormMath.loaded(world, x, z)) {
				throw new CommandException("Choose loaded coordinates inside world bounds (y=1..220).");
			}
			EntityWitherStorm boss = new EntityWitherStorm(world);
			boss.func_70012_b(x, y, z, 0, 0);
			// The storm form starts the boss at the configured transform growth.
			if (explicitForm && args[1].equals("storm"))
				boss.setGrowth(WitherStormConfig.transform);
			if (!world.func_72838_d(boss)) {
				boss.func_70106_y();
				throw new CommandException("Wither Storm spawn was canceled.");
			}
			sender.func_145747_a(new ChatComponentText("Summoned " + boss.func_70005_c_() + " ID=" + boss.func_145782_y() + " UUID=" + boss.func_110124_au()));
			return;
		}
		if (args.length < 2) throw new WrongUsageException(func_71518_a(sender));

		EntityWitherStorm boss = null;
		UUID id;
		try {
			// A valid UUID is used as is and may name an unloaded encounter; anything else is
			// parsed as an entity ID that must be a loaded Wither Storm here, and that entity's
			// UUID is then used.
			id = UUID.fromString(args[1]);
		} catch (IllegalArgumentException badUuid) {
			// Not a UUID: treat the argument as a loaded entity ID
			Entity e = world.func_73045_a(func_71526_a(sender, args[1]));
			if (!(e instanceof EntityWitherStorm)) throw new CommandException("No loaded Wither Storm with that entity ID in this dimension.");
			boss = (EntityWitherStorm) e;
			id = boss.func_110124_au();
		}

		if (args[0].equals("remove") && args.length == 2) {
			// Removal needs only the UUID, so it also works for encounters whose chunks are
			// unloaded.
			if (!data.remove(id)) throw new CommandException("Unknown encounter UUID.");
			sender.func_145747_a(new ChatComponentText("Removed encounter " + id + "; unloaded parts will retire when loaded."));
			return;
		}
		if (boss == null) {
			Entity e = data.find(id, world);
			if (e instanceof EntityWitherStorm) boss = (EntityWitherStorm) e;
		}
		if (boss == null) throw new CommandException("Encounter is unloaded or in another dimension. This command does not load chunks.");

		// Growth is parsed as an integer from 0 to 1,000,000,000 and applied before the status
		// line, so growth and inspect both end by printing the same report.
		if (args[0].equals("growth") && args.length == 3) boss.setGrowth(func_71532_a(sender, args[2], 0, 1_000_000_000));
		else if (!args[0].equals("inspect") || args.length != 2) throw new WrongUsageException(func_71518_a(sender));
		// Heads are printed as center, left and right, which are indices 1, 0 and 2.
		sender.func_145747_a(new ChatComponentText("ID=" + boss.func_145782_y() + " phase=" + boss.getPhase()
				+ " growth=" + boss.getGrowth() + " heads(center/left/right)=" + boss.headTransformed(1) + "/"
				+ boss.headTransformed(0) + "/" + boss.headTransformed(2) + " health=" + boss.func_110143_aJ()
				+ "/" + boss.func_110138_aP() + " core=" + boss.hasCore() + " encounter=" + id));
	}

	@Override public List func_71516_a(ICommandSender sender, String[] args) {
		if (args.length == 1) return func_71530_a(args, "spawn", "list", "inspect", "growth", "remove", "challenge");
		if (args.length == 2 && args[0].equals("challenge")) return func_71530_a(args, "true", "false", "status");
		if (args.length == 2 && args[0].equals("spawn")) return func_71530_a(args, "command", "storm");
		return null;
	}
}
