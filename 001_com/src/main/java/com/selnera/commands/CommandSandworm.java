/*
 * Operator tool for Sandworm encounters kept in the per-world WormEncounters data. The list form
 * shows each entry not yet cleaned, inspect and remove look one up by UUID, and spawn places a
 * worm, brain, heart, tick or coloured spark. Only the worm form checks the dimension against
 * SandwormConfig.dimension and the encounter limit through room. If the world refuses a spawned
 * worm, its encounter is cancelled and marked exterior-retired. Every spawn needs loaded chunks
 * around the target and a height from 4 to 230.
 */
package com.selnera.commands;

import com.selnera.config.SandwormConfig;
import com.selnera.entity.mob.sandworm.EntityBrain;
import com.selnera.entity.mob.sandworm.EntityHeart;
import com.selnera.entity.mob.sandworm.EntitySandworm;
import com.selnera.entity.mob.sandworm.EntitySpark;
import com.selnera.entity.mob.sandworm.EntityTick;
import com.selnera.world.sandworm.WormEncounter;
import com.selnera.world.sandworm.WormEncounters;

import java.util.List;
import java.util.UUID;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;

/** Operator command for spawning and managing Sandworm encounters. */
public final class CommandSandworm extends CommandBase {

	@Override
	public String func_71517_b() {
		return "rntsandworm";
	}

	@Override
	public int func_82362_a() {
		return 2;
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/rntsandworm spawn [worm|brain|heart|tick|orange|blue|green|purple] [x y z] | list | inspect <UUID> | remove <UUID>";
	}

	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		if (args.length == 0) {
			throw new WrongUsageException(func_71518_a(sender));
		}
		World w = sender.func_130014_f_();
		WormEncounters data = WormEncounters.get(w);
		// A list with extra arguments is not matched here and ends in the usage error below.
		if (args[0].equals("list") && args.length == 1) {
			for (WormEncounter e : data.entries()) {
				if (!e.cleaned) {
					describe(sender, e);
				}
			}
			return;
		}
		if ((args[0].equals("inspect") || args[0].equals("remove")) && args.length == 2) {
			UUID id;
			try {
				id = UUID.fromString(args[1]);
			} catch (IllegalArgumentException e) {
				throw new CommandException("Expected an encounter UUID from /rntsandworm list");
			}
			WormEncounter e = data.find(id);
			if (e == null) {
				throw new CommandException("Unknown Sandworm encounter");
			}
			// Remove cancels through the data and then reports the entry object that was looked up
			// before the cancel.
			if (args[0].equals("remove")) {
				data.cancel(id);
			}
			describe(sender, e);
			return;
		}
		if (!args[0].equals("spawn")) {
			throw new WrongUsageException(func_71518_a(sender));
		}

		String kind = args.length > 1 ? args[1] : "worm";
		// Coordinates follow the kind, so they need an explicit kind: spawn brain 10 70 10 has
		// length 5 and passes with coordinate 2, while spawn 10 70 10 reads 10 as the kind, fails
		// the length test and reports usage.
		int coordinate = args.length > 1 ? 2 : 1;
		if (args.length != coordinate && args.length != coordinate + 3) {
			throw new WrongUsageException(func_71518_a(sender));
		}
		ChunkCoordinates pos = sender.func_82114_b();
		double x = args.length > coordinate ? func_82363_b(sender, args[coordinate]) : pos.field_71574_a + 0.5D;
		// Only the worm defaults to 12 blocks above the sender, capped at 220 so it stays under
		// the 230 limit below.
		double y = args.length > coordinate ? func_82363_b(sender, args[coordinate + 1])
				: Math.min(220, pos.field_71572_b + (kind.equals("worm") ? 12 : 0));
		double z = args.length > coordinate ? func_82363_b(sender, args[coordinate + 2]) : pos.field_71573_c + 0.5D;
		// The (int) casts truncate toward zero, and the box passed to the world's check spans 10
		// blocks on either side and the full height from 0 to 255.
		if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)
				|| Math.abs(x) > 29999000.0D || Math.abs(z) > 29999000.0D
				|| y < 4.0D || y > 230.0D
				|| !w.func_72904_c((int)x - 10, 0, (int)z - 10, (int)x + 10, 255, (int)z + 10)) {
			throw new CommandException("Choose loaded coordinates within world bounds and y=4..230");
		}

		Entity entity;
		if (kind.equals("worm")) {
			if (w.field_73011_w.field_76574_g == SandwormConfig.dimension
					|| !data.room()) {
				throw new CommandException("Cannot summon here, or active Sandworm encounter limit reached");
			}
			entity = new EntitySandworm(w);
		} else if (kind.equals("brain")) {
			entity = new EntityBrain(w);
		} else if (kind.equals("heart")) {
			entity = new EntityHeart(w);
		} else if (kind.equals("tick")) {
			entity = new EntityTick(w);
		} else {
			// Colour names map to variants 1 to 4, and anything else maps to 0, which is rejected
			// as bad usage.
			int v = kind.equals("orange") ? 1 : kind.equals("blue") ? 2
					: kind.equals("green") ? 3 : kind.equals("purple") ? 4 : 0;
			if (v == 0) {
				throw new WrongUsageException(func_71518_a(sender));
			}
			EntitySpark spark = new EntitySpark(w);
			spark.setVariant(v);
			entity = spark;
		}
		entity.func_70012_b(x, y, z, 0, 0);
		if (!w.func_72838_d(entity)) {
			if (entity instanceof EntitySandworm) {
				// Retire the encounter registered for the worm that never entered the world
				data.cancel(entity.func_110124_au());
				// The entry is fetched again after cancel so the retired flag is set on the stored
				// entry, and then func_76185_a is called on the data.
				WormEncounter e = data.find(entity.func_110124_au());
				if (e != null) {
					e.exteriorRetired = true;
					data.func_76185_a();
				}
			}
			throw new CommandException("Sandworm entity spawn was canceled");
		}
		sender.func_145747_a(new ChatComponentText(
				"Spawned " + kind + " ID=" + entity.func_145782_y() + " UUID=" + entity.func_110124_au()));
	}

	private void describe(ICommandSender sender, WormEncounter e) {
		// The interior position is printed with a fixed y of 64, and build progress is shown as
		// buildCursor over volume.
		sender.func_145747_a(new ChatComponentText(e.id + " source=" + e.sourceDimension
				+ " interior=" + e.x() + ",64," + e.z() + " build=" + e.buildCursor + "/" + e.volume()
				+ " brain=" + e.brainDead + " heart=" + e.heartDead
				+ " complete=" + e.complete() + " canceled=" + e.canceled + " cleaned=" + e.cleaned));
	}

	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		if (args.length == 1) {
			return func_71530_a(args, "spawn", "list", "inspect", "remove");
		}
		if (args.length == 2 && args[0].equals("spawn")) {
			return func_71530_a(args, "worm", "brain", "heart", "tick", "orange", "blue", "green", "purple");
		}
		return null;
	}
}
