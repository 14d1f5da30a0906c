// Stand-in for Mojang's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

/**
 * Only two formats, each a bare name, unlike Minecraft's many formats built from vertex elements.
 */
public class DefaultVertexFormat {
    public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity");
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("position_tex_color");
}
