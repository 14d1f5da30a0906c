// Stand-in for the game's EditBox: a text field that keeps its value and takes typed characters.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        String v = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (!v.equals(value)) {
            value = v;
            if (responder != null) responder.accept(v);
        }
    }

    public void setMaxLength(int n) {
        maxLength = n;
        if (value.length() > n) setValue(value.substring(0, n));
    }

    public void setBordered(boolean b) { bordered = b; }

    public void setTextColor(int c) { textColor = c; }

    public void setResponder(Consumer<String> r) { responder = r; }

    /** A typed character goes at the end of the text while the box has the focus and room. */
    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!visible || !isFocused()) return false;
        // Unlike the game's filter, the section sign § is let in, and there is no cursor to insert
        // at.
        if (value.length() < maxLength && codePoint >= ' ' && codePoint != 127) setValue(value + codePoint);
        return true;
    }

    /** Backspace (259) takes off the last character. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !isFocused()) return false;
        if (keyCode == 259 && !value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        // Only backspace is handled; arrows, delete, selection and copy keys, which the game
        // handles, return false here.
        return keyCode == 259;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, value, getX() + (bordered ? 4 : 0), getY(), textColor);
    }
}
