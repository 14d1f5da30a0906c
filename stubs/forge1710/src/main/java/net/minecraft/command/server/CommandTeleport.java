// Stand-in for the Minecraft 1.7.10 game class of this name: the game's own command, doing plain work.
package net.minecraft.command.server;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentTranslation;

/** {@code /tp [player] <x y z>} or {@code /tp [player] <to player>}: moves a player, keeping its look. */
public class CommandTeleport extends CommandBase {

    public String func_71517_b() {
        return "tp";
    }

    public int func_82362_a() {
        return 2;
    }

    public String func_71518_a(ICommandSender sender) {
        return "commands.tp.usage";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length < 1 || args.length > 4) throw new WrongUsageException("commands.tp.usage");
        EntityPlayerMP player = args.length == 2 || args.length == 4 ? func_82359_c(sender, args[0]) : func_71521_c(sender);
        double x, y, z;
        if (args.length <= 2) {
            EntityPlayerMP to = func_82359_c(sender, args[args.length - 1]);
            if (to.field_70170_p != player.field_70170_p) throw new CommandException("commands.tp.notSameDimension");
            x = to.field_70165_t;
            y = to.field_70163_u;
            z = to.field_70161_v;
        } else {
            int i = args.length - 3;
            x = func_110666_a(sender, player.field_70165_t, args[i]);
            y = func_110665_a(sender, player.field_70163_u, args[i + 1], 0, 0);
            z = func_110666_a(sender, player.field_70161_v, args[i + 2]);
        }
        if (player.field_70154_o != null) player.func_70078_a(null);
        // Both forms keep the moved player's own yaw and pitch here, whereas in the game a move to
        // another player takes that player's yaw and pitch.
        player.field_71135_a.func_147364_a(x, y, z, player.field_70177_z, player.field_70125_A);
        player.field_70143_R = 0.0F;
        // In the game, a move to a player is reported by both names instead.
        sender.func_145747_a(new ChatComponentTranslation("commands.tp.success.coordinates", player.func_70005_c_(), x, y, z));
    }
}
