// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

public class ChatStyle {
    private EnumChatFormatting color;
    private boolean bold, italic;

    public ChatStyle func_150238_a(EnumChatFormatting c) { color = c; return this; }
    public ChatStyle func_150227_a(Boolean b) { bold = b; return this; }
    public ChatStyle func_150217_b(Boolean b) { italic = b; return this; }
    public EnumChatFormatting func_150215_a() { return color; }

    String prefix() { return (color == null ? "" : color.toString()) + (bold ? EnumChatFormatting.BOLD : "") + (italic ? EnumChatFormatting.ITALIC : ""); }
}
