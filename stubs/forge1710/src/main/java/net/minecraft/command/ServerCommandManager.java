// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the host calls, doing plain work.
package net.minecraft.command;

import net.minecraft.command.server.CommandSummon;
import net.minecraft.command.server.CommandTeleport;

/** The server's commands: the game's own, to which the mods add theirs. */
public class ServerCommandManager extends CommandHandler {

    public ServerCommandManager() {
        func_71560_a(new CommandTime());
        func_71560_a(new CommandGameMode());
        func_71560_a(new CommandGive());
        func_71560_a(new CommandTeleport());
        func_71560_a(new CommandSummon());
    }
}
