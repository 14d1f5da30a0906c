/*
 * Shows an automatic RBMK control rod panel: four borderless edit boxes for level and heat limits,
 * a level gauge, a function icon and a powered lamp, all seeded or drawn from the menu's synced
 * values 0 to 6. Clicking one of three function rows sends its index at once. Typed limits are
 * sent only when the save button is pressed, as four separate value packets parsed from the boxes.
 */
package com.selnera.client.screen;

import com.selnera.menu.ContainerRBMKControlAuto;
import com.selnera.menu.MachineValuePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * RBMK control rod panel with 4 editable parameters + auto-control function chooser: level
 * gauge, function selector icon, text params and save button.
 */
public class ScreenRBMKControlAuto extends ScreenBase<ContainerRBMKControlAuto> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/reactors/gui_rbmk_control_auto.png");
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 186;
    private static final int BAR_X = 124;
    private static final int BAR_Y = 29;
    private static final int BAR_W = 8;
    private static final int BAR_H = 56;

    /**
     * Created in init and read back by saveParameters when the save button is clicked.
     */
    private EditBox fieldLevelUpper;
    private EditBox fieldLevelLower;
    private EditBox fieldHeatUpper;
    private EditBox fieldHeatLower;

    public ScreenRBMKControlAuto(ContainerRBMKControlAuto menu, Inventory inventory, Component title) {
        super(menu, inventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void init() {
        super.init();
        int x = leftPos + 30;
        // Upper limits are seeded from data 1 and 3, lower limits from data 0 and 2. The maximum
        // lengths of 3 and 4 characters bound what can be typed.
        fieldLevelUpper = addField(x, topPos + 27, 3, menu.getData(1));
        fieldLevelLower = addField(x, topPos + 38, 3, menu.getData(0));
        fieldHeatUpper = addField(x, topPos + 49, 4, menu.getData(3));
        fieldHeatLower = addField(x, topPos + 60, 4, menu.getData(2));
    }

    private EditBox addField(int x, int y, int maxLength, int value) {
        // Text box with an empty label and no border, whose text starts as the synced value.
        EditBox field = new EditBox(font, x, y, 26, 6, Component.empty());
        field.setTextColor(0x404040);
        field.setBordered(false);
        field.setMaxLength(maxLength);
        field.setValue(Integer.toString(value));
        addRenderableWidget(field);
        return field;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        int level = menu.getData(5);
        int function = menu.getData(4);
        int powered = menu.getData(6);

        // Level 0..100 maps onto the 56 px bar, so 25 gives 14.
        int fill = Mth.clamp(level * BAR_H / 100, 0, BAR_H);
        blitSection(graphics, leftPos + BAR_X, topPos + BAR_Y + BAR_H - fill, 176, 0, BAR_W, fill);

        // Each function value selects its own 19 px tall icon row in the texture.
        blitSection(graphics, leftPos + 59, topPos + 27, 184, function * 19, 26, 19);

        if (powered != 0) {
            blitSection(graphics, leftPos + 136, topPos + 21, 210, 0, 6, 10);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        int titleX = imageWidth / 2 - font.width(title) / 2;
        graphics.drawString(font, title, titleX, titleLabelY, 0x404040);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // function selector buttons
            for (int k = 0; k < 3; k++) {
                // Rows at y 48, 59 and 70 send value k for id 4.
                if (isHovering(61, 48 + k * 11, 22, 10, mouseX, mouseY)) {
                    Minecraft.getInstance().getConnection()
                            .send(new MachineValuePayload(4, k));
                    return true;
                }
            }
            // save button
            if (isHovering(28, 70, 30, 10, mouseX, mouseY)) {
                saveParameters();
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void saveParameters() {
        ClientPacketListener connection =
                Minecraft.getInstance().getConnection();
        // Payload ids pair the upper level with 0, the lower level with 1, the upper heat with 2
        // and the lower heat with 3.
        connection.send(new MachineValuePayload(0, parse(fieldLevelUpper)));
        connection.send(new MachineValuePayload(1, parse(fieldLevelLower)));
        connection.send(new MachineValuePayload(2, parse(fieldHeatUpper)));
        connection.send(new MachineValuePayload(3, parse(fieldHeatLower)));
    }

    private static int parse(EditBox field) {
        // Converts box text to an int. Blank or non-numeric text gives 0, decimals truncate toward
        // zero ("12.7" gives 12), and exponent forms such as "1e3" give 1000.
        String text = field.getValue().trim();
        if (text.isEmpty() || !NumberUtils.isCreatable(text)) return 0;
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException exception) {
            return 0;
        }
    }
}
