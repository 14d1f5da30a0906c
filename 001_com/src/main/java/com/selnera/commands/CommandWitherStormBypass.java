/*
 * Implements a server command that shows, and optionally sets, the saved Wither Storm progression
 * bypass flag for the sender's world. It checks the arguments first, then loads that world's
 * progression, applies any given value and replies with the resulting state.
 */
package com.selnera.commands;

import com.selnera.world.progression.BossProgression;

import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.ChatComponentText;

public final class CommandWitherStormBypass extends CommandBase
{
    public String func_71517_b()
    {
        return "witherstormbypass";
    }

    public int func_82362_a()
    {
        return 2;
    }

    public String func_71518_a(ICommandSender sender)
    {
        return "/witherstormbypass [true|false]";
    }

    public void func_71515_b(ICommandSender sender, String[] args)
    {
        // Accepts no argument or exactly one lowercase "true" or "false"; "TRUE" is rejected here
        // even though Boolean.parseBoolean would accept it.
        if (args.length > 1 || (args.length == 1 && !args[0].equals("true") && !args[0].equals("false")))
        {
            throw new WrongUsageException(this.func_71518_a(sender));
        }

        BossProgression progression = BossProgression.get(sender.func_130014_f_());

        if (args.length == 1)
        {
            progression.setWitherStormBypass(Boolean.parseBoolean(args[0]));
        }

        // Reads the flag back after any change, so with no arguments this only reports it.
        sender.func_145747_a(new ChatComponentText("Wither Storm progression bypass is "
                + (progression.isWitherStormBypassEnabled() ? "enabled." : "disabled.")));
    }

    public List func_71516_a(ICommandSender sender, String[] args)
    {
        // Completes only the first argument.
        return args.length == 1 ? func_71530_a(args, new String[]{"true", "false"}) : null;
    }
}
