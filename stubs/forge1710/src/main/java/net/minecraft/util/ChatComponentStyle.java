// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

public abstract class ChatComponentStyle implements IChatComponent {
    protected abstract String text();

    public String func_150260_c() { return text(); }
    public String toString() { return func_150260_c(); }
}
