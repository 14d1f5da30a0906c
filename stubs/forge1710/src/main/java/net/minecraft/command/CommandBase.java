// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;

public abstract class CommandBase implements ICommand {

    public int func_82362_a() {
        return 4;
    }

    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    public List func_71516_a(ICommandSender sender, String[] args) {
        return null;
    }

    public static int func_71526_a(ICommandSender sender, String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new CommandException("commands.generic.num.invalid", text);
        }
    }

    public static int func_71528_a(ICommandSender sender, String text, int min) {
        return func_71532_a(sender, text, min, Integer.MAX_VALUE);
    }

    public static int func_71532_a(ICommandSender sender, String text, int min, int max) {
        int value = func_71526_a(sender, text);
        if (value < min) throw new CommandException("commands.generic.num.tooSmall", value, min);
        if (value > max) throw new CommandException("commands.generic.num.tooBig", value, max);
        return value;
    }

    public static double func_82363_b(ICommandSender sender, String text) {
        try {
            double value = Double.parseDouble(text);
            if (!Double.isInfinite(value) && !Double.isNaN(value)) return value;
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new CommandException("commands.generic.num.invalid", text);
    }

    /** A coordinate: a number, or {@code ~} / {@code ~offset} relative to the base (whole numbers go to the block centre). */
    public static double func_110666_a(ICommandSender sender, double base, String text) {
        boolean relative = text.startsWith("~");
        if (relative && Double.isNaN(base)) throw new CommandException("commands.generic.num.invalid", base);
        double value = relative ? base : 0;
        String rest = relative ? text.substring(1) : text;
        if (!rest.isEmpty()) {
            value += func_82363_b(sender, rest);
            if (!relative && !rest.contains(".")) value += 0.5D;
        }
        return value;
    }

    /** A coordinate that stays as typed (no centring), within the bounds unless both are 0: a number, or {@code ~} / {@code ~offset}. */
    public static double func_110665_a(ICommandSender sender, double base, String text, int min, int max) {
        boolean relative = text.startsWith("~");
        if (relative && Double.isNaN(base)) throw new CommandException("commands.generic.num.invalid", base);
        double value = relative ? base : 0;
        if (!relative || text.length() > 1) value += func_82363_b(sender, relative ? text.substring(1) : text);
        if ((min != 0 || max != 0) && value < min) throw new CommandException("commands.generic.double.tooSmall", value, min);
        if ((min != 0 || max != 0) && value > max) throw new CommandException("commands.generic.double.tooBig", value, max);
        return value;
    }

    public static boolean func_110662_c(ICommandSender sender, String text) {
        if (text.equals("true") || text.equals("1")) return true;
        if (text.equals("false") || text.equals("0")) return false;
        throw new CommandException("commands.generic.boolean.invalid", text);
    }

    public static EntityPlayerMP func_82359_c(ICommandSender sender, String name) {
        EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(name);
        if (player == null) throw new CommandException("commands.generic.player.notFound");
        return player;
    }

    /** The sender as a player, for commands that act on the player who typed them. */
    public static EntityPlayerMP func_71521_c(ICommandSender sender) {
        if (sender instanceof EntityPlayerMP) return (EntityPlayerMP) sender;
        throw new CommandException("commands.generic.player.unspecified");
    }

    /** The item of a registry name ({@code minecraft:} when none is given) or of a number. */
    public static Item func_147179_f(ICommandSender sender, String name) {
        Item item = (Item) Item.field_150901_e.func_82594_a(name);
        if (item == null && name.matches("\\d+")) item = (Item) Item.field_150901_e.func_148754_a(Integer.parseInt(name));
        if (item == null) throw new CommandException("commands.give.notFound", name);
        return item;
    }

    /** The options that start with the last typed word, for tab completion. */
    public static List func_71530_a(String[] args, String... options) {
        String last = args[args.length - 1];
        List<String> matches = new ArrayList<>();
        for (String option : options) if (option.regionMatches(true, 0, last, 0, last.length())) matches.add(option);
        return matches;
    }
}
