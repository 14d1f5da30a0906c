/*
 * Spawns, activates and removes Prismarine Colossus entities for operators. The dispatcher first
 * handles activate and remove by entity ID. Otherwise it reads spawn's optional variant word and
 * optional x y z, and checks the config switch and the dimension's saved encounter room. It then
 * picks a position, bounds-checks it and checks that the footprint is safe. The entity joins the
 * world only after every check passes, and it is killed if the world refuses it.
 */
package com.selnera.commands;

import com.selnera.config.ColossusConfig;
import com.selnera.entity.mob.colossus.ColossusEncounters;
import com.selnera.entity.mob.colossus.EntityPrismarineColossus;

import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;

/** Operator controls for Prismarine Colossus boss instances. */
public final class CommandColossus extends CommandBase {
	@Override public String func_71517_b() { return "rntcolossus"; }
	@Override public int func_82362_a() { return 2; }
	@Override public String func_71518_a(ICommandSender sender) {
		return "/rntcolossus spawn [active|dormant|admin|glitched] [x y z] | activate <entityID> | remove <entityID>";}

	@Override public void func_71515_b(ICommandSender sender, String[] args) {
		if(args.length == 0) throw new WrongUsageException(func_71518_a(sender));
		World world = sender.func_130014_f_();
		// The entity ID path needs exactly two arguments, and the lookup only sees the sender's
		// dimension.
		if(args.length == 2 && (args[0].equals("activate") || args[0].equals("remove"))) {
			Entity target = world.func_73045_a(func_71526_a(sender, args[1]));
			if(!(target instanceof EntityPrismarineColossus)) throw new CommandException("No loaded Prismarine Colossus with that entity ID in this dimension.");
			if(args[0].equals("activate")) ((EntityPrismarineColossus)target).activate();
			else target.func_70106_y();
			return;
		}
		if(!args[0].equals("spawn")) throw new WrongUsageException(func_71518_a(sender));
		// The variants are active 0, dormant 1, admin 2 and glitched 3, and coordinate is the
		// index where x would begin. An unrecognised second word leaves coordinate at 1 so it is
		// read as x. For example, "spawn 100 64 200" has 4 = 1 + 3 arguments and passes.
		int variant = 0;
		int coordinate = 1;
		if(args.length > 1) {
			String choice = args[1];
			if(choice.equals("dormant")) { variant = 1; coordinate = 2; }
			else if(choice.equals("active")) coordinate = 2;
			else if(choice.equals("admin")) { variant = 2; coordinate = 2; }
			else if(choice.equals("glitched")) { variant = 3; coordinate = 2; }
		}
		// Only no coordinates or all three are allowed; "spawn dormant 5 6" has length 4, which is
		// neither 2 nor 5.
		if(args.length != coordinate && args.length != coordinate + 3) throw new WrongUsageException(func_71518_a(sender));
		if(!ColossusConfig.enabled || !ColossusEncounters.get(world).room()) throw new CommandException("Colossus disabled or this dimension's saved encounter limit has been reached.");
		// The default position needs a player's facing, so other senders must give coordinates.
		if(!(sender instanceof EntityPlayer) && args.length == coordinate) throw new CommandException("Console spawning requires explicit x y z coordinates.");
		ChunkCoordinates origin = sender.func_82114_b();
		double x;
		double y;
		double z;
		if(args.length > coordinate) {
			x = func_82363_b(sender, args[coordinate]);
			y = func_82363_b(sender, args[coordinate + 1]);
			z = func_82363_b(sender, args[coordinate + 2]);
		} else {
			// The default position is 18 blocks ahead along the player's facing angle, taken in
			// degrees. At angle 0 this gives x = origin + 0.5 and z = origin + 18.5. The terrain
			// within 16 of that point must be loaded before its height is read for y.
			double angle = Math.toRadians(((EntityPlayer)sender).field_70177_z);
			x = origin.field_71574_a + .5D - Math.sin(angle) * 18.0D;
			z = origin.field_71573_c + .5D + Math.cos(angle) * 18.0D;
			if(!EntityPrismarineColossus.loaded(world, x, z, 16)) throw new CommandException("Nearby spawn terrain is not loaded. Supply loaded x y z coordinates.");
			y = world.func_72976_f((int)Math.floor(x), (int)Math.floor(z));
		}
		// Double.isFinite rejects NaN and infinite parsed values. The horizontal limit is
		// 29,999,800, and y is kept in 1..245 to leave room below 256.
		if(!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || Math.abs(x) > 29_999_800D || Math.abs(z) > 29_999_800D || y < 1D || y > 245D) throw new CommandException("Choose finite coordinates inside world bounds, with room below height 256.");
		EntityPrismarineColossus boss = new EntityPrismarineColossus(world);
		boss.setVariant(variant);
		// A console sender gets yaw 0.
		boss.func_70012_b(x, y, z, sender instanceof EntityPlayer ? ((EntityPlayer)sender).field_70177_z : 0.0F, 0.0F);
		if(!boss.safeSpawn()) throw new CommandException("Unsafe location: the entire Colossus needs loaded, clear terrain and a broad supporting floor.");
		// If the world refuses the entity, it is marked dead so the half-built instance is not
		// left around.
		if(!world.func_72838_d(boss)) { boss.func_70106_y(); throw new CommandException("Colossus spawning was canceled."); }
		sender.func_145747_a(new ChatComponentText("Summoned " + boss.func_70005_c_() + " ID=" + boss.func_145782_y() + " UUID=" + boss.func_110124_au()));
	}

	/**
	 * Coordinates and entity IDs get no completion.
	 */
	@Override public List func_71516_a(ICommandSender sender, String[] args) {
		if(args.length == 1) return func_71530_a(args, "spawn", "activate", "remove");
		if(args.length == 2 && args[0].equals("spawn")) return func_71530_a(args, "active", "dormant", "admin", "glitched");
		return null;
	}
}
