// Stand-in for the Minecraft 1.7.10 game class of this name: the game's own command, doing plain work.
package net.minecraft.command;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentTranslation;

/**
 * {@code /give <player> <item> [count] [meta] [dataTag]}: the stack is dropped at the player's feet, ready to be picked
 * up on the player's next tick.
 */
public class CommandGive extends CommandBase {

    public String func_71517_b() {
        return "give";
    }

    public int func_82362_a() {
        return 2;
    }

    public String func_71518_a(ICommandSender sender) {
        return "commands.give.usage";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length < 2) throw new WrongUsageException("commands.give.usage");
        EntityPlayerMP player = func_82359_c(sender, args[0]);
        ItemStack stack = new ItemStack(func_147179_f(sender, args[1]), args.length > 2 ? func_71532_a(sender, args[2], 1, 64) : 1, args.length > 3 ? func_71526_a(sender, args[3]) : 0);
        if (args.length > 4) {
            String typed = String.join(" ", java.util.Arrays.copyOfRange(args, 4, args.length));
            try {
                NBTBase tag = JsonToNBT.func_150315_a(typed);
                if (!(tag instanceof NBTTagCompound)) throw new CommandException("commands.give.tagError", "not a compound tag");
                stack.func_77982_d((NBTTagCompound) tag);
            } catch (NBTException e) {
                throw new CommandException("commands.give.tagError", e.getMessage());
            }
        }
        String shown = stack.func_82833_r();
        int count = stack.field_77994_a;
        EntityItem dropped = player.func_71019_a(stack, false);
        dropped.field_145804_b = 0;
        sender.func_145747_a(new ChatComponentTranslation("commands.give.success", shown, count, player.func_70005_c_()));
    }
}
