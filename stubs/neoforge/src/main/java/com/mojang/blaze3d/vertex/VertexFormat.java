// Stand-in for Mojang's VertexFormat.
package com.mojang.blaze3d.vertex;

/**
 * Carries only a name, unlike Minecraft's VertexFormat, which is built from vertex elements with
 * offsets and a vertex size.
 */
public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }

    public enum Mode {
        LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS
    }
}
