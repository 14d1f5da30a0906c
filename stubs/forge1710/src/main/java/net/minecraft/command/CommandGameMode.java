// Stand-in for the Minecraft 1.7.10 game class of this name: the game's own command, doing plain work.
package net.minecraft.command;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.world.WorldSettings;

/** {@code /gamemode <survival|creative|adventure> [player]} (also s, c, a or 0, 1, 2): the player's game mode. */
public class CommandGameMode extends CommandBase {

    public String func_71517_b() {
        return "gamemode";
    }

    public int func_82362_a() {
        return 2;
    }

    public String func_71518_a(ICommandSender sender) {
        return "commands.gamemode.usage";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length < 1) throw new WrongUsageException("commands.gamemode.usage");
        WorldSettings.GameType type = mode(sender, args[0]);
        EntityPlayerMP player = args.length > 1 ? func_82359_c(sender, args[1]) : func_71521_c(sender);
        player.func_71033_a(type);
        player.field_70143_R = 0.0F;
        // In this stub the success message goes only to the sender and carries the mode's plain
        // name, while Minecraft notifies operators too and shows the mode's translated name.
        sender.func_145747_a(new ChatComponentTranslation("commands.gamemode.success", player.func_70005_c_(), type.func_77149_b()));
    }

    private static WorldSettings.GameType mode(ICommandSender sender, String text) {
        for (WorldSettings.GameType type : WorldSettings.GameType.values())
            if (text.equalsIgnoreCase(type.func_77149_b()) || text.equalsIgnoreCase(type.func_77149_b().substring(0, 1))) return type;
        return WorldSettings.GameType.func_77146_a(func_71532_a(sender, text, 0, WorldSettings.GameType.values().length - 1));
    }
}
