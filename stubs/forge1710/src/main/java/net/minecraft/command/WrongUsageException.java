// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.command;

/** The command was typed wrongly; the message is its usage. */
public class WrongUsageException extends CommandException {

    public WrongUsageException(String message, Object... objects) {
        super(message, objects);
    }
}
