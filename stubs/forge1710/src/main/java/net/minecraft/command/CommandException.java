// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.command;

/** A command failed; the message (a translation key or plain text) and its arguments are shown to the sender. */
public class CommandException extends RuntimeException {

    private final Object[] errorObjects;

    public CommandException(String message, Object... objects) {
        super(message);
        errorObjects = objects;
    }

    public Object[] func_74844_a() {
        return errorObjects;
    }
}
