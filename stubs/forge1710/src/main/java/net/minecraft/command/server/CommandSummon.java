// Stand-in for the Minecraft 1.7.10 game class of this name: the game's own command, doing plain work.
package net.minecraft.command.server;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;

/**
 * {@code /summon <entity> [x y z] [dataTag]}: the entity by its registered name, read from the data tag when one is
 * given; without one a living entity is set up as one hatched from a spawn egg.
 */
public class CommandSummon extends CommandBase {

    public String func_71517_b() {
        return "summon";
    }

    public int func_82362_a() {
        return 2;
    }

    public String func_71518_a(ICommandSender sender) {
        return "commands.summon.usage";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length != 1 && args.length < 4) throw new WrongUsageException("commands.summon.usage");
        ChunkCoordinates at = sender.func_82114_b();
        double x = at.field_71574_a + 0.5D, y = at.field_71572_b, z = at.field_71573_c + 0.5D;
        if (args.length >= 4) {
            x = func_110666_a(sender, x, args[1]);
            y = func_110665_a(sender, y, args[2], 0, 0);
            z = func_110666_a(sender, z, args[3]);
        }
        World world = sender.func_130014_f_();
        if (!world.func_72899_e((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z))) throw new CommandException("commands.summon.outOfWorld");
        Entity entity = args.length > 4 ? EntityList.func_75615_a(tag(args), world) : EntityList.func_75620_a(args[0], world);
        if (entity == null) throw new CommandException("commands.summon.failed");
        entity.func_70012_b(x, y, z, entity.field_70177_z, entity.field_70125_A);
        if (args.length <= 4 && entity instanceof EntityLiving) ((EntityLiving) entity).func_110161_a(null);
        if (!world.func_72838_d(entity)) throw new CommandException("commands.summon.refused", args[0]);
        sender.func_145747_a(new ChatComponentTranslation("commands.summon.success", args[0], entity.func_145782_y()));
    }

    /** The typed data tag (the words from the fifth on), with the entity's name as its id. */
    private static NBTTagCompound tag(String[] args) {
        String typed = String.join(" ", java.util.Arrays.copyOfRange(args, 4, args.length));
        try {
            NBTBase read = JsonToNBT.func_150315_a(typed);
            if (!(read instanceof NBTTagCompound)) throw new CommandException("commands.summon.tagError", "not a compound tag");
            ((NBTTagCompound) read).func_74778_a("id", args[0]);
            return (NBTTagCompound) read;
        } catch (NBTException e) {
            throw new CommandException("commands.summon.tagError", e.getMessage());
        }
    }
}
