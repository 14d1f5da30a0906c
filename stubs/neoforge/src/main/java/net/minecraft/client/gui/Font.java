// Stand-in for the game's Font: fixed 6-pixel glyphs (no glyph atlas).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * 6; }

    public int width(Component text) { return width(text.getString()); }
}
