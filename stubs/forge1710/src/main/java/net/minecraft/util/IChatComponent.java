// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

public interface IChatComponent {
    String func_150260_c();
    String func_150254_d();
    ChatStyle func_150256_b();
    IChatComponent func_150255_a(ChatStyle style);
    IChatComponent func_150257_a(IChatComponent sibling);
    IChatComponent func_150258_a(String text);
}
