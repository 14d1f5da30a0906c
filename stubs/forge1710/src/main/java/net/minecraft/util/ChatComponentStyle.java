// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatComponentStyle implements IChatComponent {
    protected List<IChatComponent> field_150264_a = new ArrayList<IChatComponent>();
    private ChatStyle style;

    protected abstract String text();

    public ChatStyle func_150256_b() { if (style == null) style = new ChatStyle(); return style; }
    public IChatComponent func_150255_a(ChatStyle s) { style = s; return this; }
    public IChatComponent func_150257_a(IChatComponent sibling) { field_150264_a.add(sibling); return this; }
    public IChatComponent func_150258_a(String text) { return func_150257_a(new ChatComponentText(text)); }

    public String func_150260_c() {
        StringBuilder b = new StringBuilder(text());
        for (IChatComponent c : field_150264_a) b.append(c.func_150260_c());
        return b.toString();
    }
    public String func_150254_d() {
        StringBuilder b = new StringBuilder(style == null ? "" : style.prefix()).append(text());
        for (IChatComponent c : field_150264_a) b.append(c.func_150254_d());
        return b.toString();
    }
    public String toString() { return func_150260_c(); }
}
