// Stand-in for the game's MutableComponent: text (literal or translated) plus style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Objects;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final Contents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(Contents contents) {
        this.contents = contents;
    }

    interface Contents {
        String text();
    }

    record Literal(String value) implements Contents {
        @Override
        public String text() { return value; }
    }

    record Translatable(String key, String fallback, Object[] args) implements Contents {
        @Override
        public String text() {
            Language lang = Language.getInstance();
            String pattern = lang.has(key) ? lang.getOrDefault(key) : fallback != null ? fallback : key;
            if (!lang.has(key) && fallback == null) return key;
            Object[] plain = new Object[args.length];
            // Component arguments are flattened to plain strings here, so their styles are lost;
            // the game keeps them as components.
            for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
            try {
                // Uses String.format, so %d with an Integer is formatted here; the game's
                // translations take only %s-style and %% specifiers and show the raw pattern for
                // others.
                return String.format(pattern, plain);
            } catch (IllegalFormatException e) {
                return pattern;
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Translatable t && t.key.equals(key) && Objects.equals(t.fallback, fallback) && java.util.Arrays.equals(t.args, args);
        }

        @Override
        public int hashCode() { return key.hashCode(); }
    }

    @Override
    public Style getStyle() { return style; }

    public MutableComponent setStyle(Style s) {
        style = s;
        return this;
    }

    @Override
    public List<Component> getSiblings() { return siblings; }

    @Override
    public String getContentsString() { return contents.text(); }

    @Override
    public MutableComponent plainCopy() { return new MutableComponent(contents); }

    MutableComponent appendAll(List<Component> cs) {
        for (Component c : cs) siblings.add(c.copy());
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting f) {
        style = style.applyFormat(f);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.contents.equals(contents) && m.style.equals(style) && m.siblings.equals(siblings);
    }

    @Override
    public int hashCode() { return Objects.hash(contents, style, siblings); }

    @Override
    public String toString() { return getString(); }
}
