// Stand-in for the game's GameRenderer (only the shader accessors code names).
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color");

    public static ShaderInstance getPositionTexColorShader() { return POSITION_TEX_COLOR; }
}
