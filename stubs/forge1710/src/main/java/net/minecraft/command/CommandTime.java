// Stand-in for the Minecraft 1.7.10 game class of this name: the game's own command, doing plain work.
package net.minecraft.command;

import net.minecraft.util.ChatComponentTranslation;
import net.minecraftforge.common.DimensionManager;

/** {@code /time set <ticks|day|night>}: the time of day of the worlds. */
public class CommandTime extends CommandBase {

    public String func_71517_b() {
        return "time";
    }

    public int func_82362_a() {
        return 2;
    }

    public String func_71518_a(ICommandSender sender) {
        return "commands.time.usage";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length != 2 || !args[0].equals("set")) throw new WrongUsageException("commands.time.usage");
        int time = args[1].equals("day") ? 1000 : args[1].equals("night") ? 13000 : func_71528_a(sender, args[1], 0);
        for (Integer id : DimensionManager.getIDs()) DimensionManager.getWorld(id).func_72877_b(time);
        sender.func_145747_a(new ChatComponentTranslation("commands.time.set", time));
    }
}
