// Stand-in for the game's chat Component.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    /** This component's own text, without siblings. */
    String getContentsString();

    default String getString() {
        StringBuilder sb = new StringBuilder(getContentsString());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    /**
     * Copies each sibling deeply through appendAll; the game's copy puts the same sibling objects
     * into a new list.
     */
    default MutableComponent copy() { return plainCopy().setStyle(getStyle()).appendAll(getSiblings()); }

    MutableComponent plainCopy();

    static MutableComponent literal(String text) { return new MutableComponent(new MutableComponent.Literal(text)); }

    static MutableComponent translatable(String key) { return new MutableComponent(new MutableComponent.Translatable(key, null, new Object[0])); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(new MutableComponent.Translatable(key, null, args)); }

    static MutableComponent empty() { return literal(""); }
}
