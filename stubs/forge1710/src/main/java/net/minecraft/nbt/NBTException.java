// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the host calls, doing plain work.
package net.minecraft.nbt;

/** A typed data tag could not be read. */
public class NBTException extends Exception {

    public NBTException(String message) {
        super(message);
    }
}
