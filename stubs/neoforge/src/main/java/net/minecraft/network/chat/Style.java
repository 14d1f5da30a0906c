// Stand-in for the game's chat Style (colour and formats only).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

/**
 * Only colour and format flags are kept; the game's Style also carries click and hover events,
 * insertion text and font.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    private final Integer color;
    private final Set<ChatFormatting> formats;

    private Style(Integer color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public Style withColor(int rgb) { return new Style(rgb, formats); }

    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.isColor()) return withColor(f.getColor());
        Set<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        s.add(f);
        return new Style(color, s);
    }

    @Override
    public boolean equals(Object o) { return o instanceof Style s && java.util.Objects.equals(s.color, color) && s.formats.equals(formats); }

    @Override
    public int hashCode() { return java.util.Objects.hash(color, formats); }
}
