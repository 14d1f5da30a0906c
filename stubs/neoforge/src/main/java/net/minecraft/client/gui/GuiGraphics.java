// Stand-in for the game's GuiGraphics: records what a screen draws (text lines and draw counts); nothing is shown.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();
    private int fills;
    private int blits;

    public PoseStack pose() { return pose; }

    public List<String> drawnTexts() { return texts; }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text != null) texts.add(text);
        // The text is only recorded for drawnTexts, not drawn.
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }

    /**
     * Only a count goes up; nothing is drawn, unlike the game.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) { fills++; }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { blits++; }

    /**
     * The tooltip text is only recorded, not drawn at the pointer.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) { texts.add(text.getString()); }

    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, ItemStack stack, int mouseX, int mouseY) {
        for (Component c : lines) texts.add(c.getString());
    }
}
