// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.command;

import cpw.mods.fml.common.FMLLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.util.ChatComponentTranslation;

/** Keeps the registered commands and runs a typed line: permission check, then the command; failures go to the sender. */
public class CommandHandler {

    private final Map<String, ICommand> commands = new TreeMap<>();

    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    public Map<String, ICommand> func_71555_a() {
        return commands;
    }

    /** Returns 1 when the command ran, 0 otherwise. */
    public int func_71556_a(ICommandSender sender, String line) {
        line = line.trim();
        if (line.startsWith("/")) line = line.substring(1);
        String[] words = line.split(" ");
        ICommand command = commands.get(words[0]);
        if (command == null) {
            sender.func_145747_a(new ChatComponentTranslation("commands.generic.notFound"));
        } else if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentTranslation("commands.generic.permission"));
        } else {
            try {
                command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
                return 1;
            } catch (WrongUsageException e) {
                sender.func_145747_a(new ChatComponentTranslation("commands.generic.usage", new ChatComponentTranslation(e.getMessage(), e.func_74844_a())));
            } catch (CommandException e) {
                sender.func_145747_a(new ChatComponentTranslation(e.getMessage(), e.func_74844_a()));
            } catch (RuntimeException e) {
                sender.func_145747_a(new ChatComponentTranslation("commands.generic.exception"));
                FMLLog.warning("Couldn't process command: '%s'", line);
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * What the tab key offers for a typed line: the names of the commands the sender may use while the first word is
     * typed, then what the command offers for its last argument.
     */
    public List func_71558_b(ICommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        if (words.length == 1) {
            List<String> names = new ArrayList<>();
            for (ICommand command : commands.values()) if (command.func_71517_b().startsWith(words[0]) && command.func_71519_b(sender)) names.add(command.func_71517_b());
            return names;
        }
        ICommand command = commands.get(words[0]);
        return command == null || !command.func_71519_b(sender) ? null : command.func_71516_a(sender, Arrays.copyOfRange(words, 1, words.length));
    }
}
