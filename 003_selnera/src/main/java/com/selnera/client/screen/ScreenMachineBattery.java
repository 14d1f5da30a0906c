/*
 * Draws the battery panel from the menu's synced int data. renderBg layers the charge bar, two
 * mode icons and a priority swatch over the base sheet. renderLabels adds the stored charge,
 * converted to HE, to a centred title, and render adds hover tooltips for the bar and the swatch.
 * Left clicks on three hit areas send a MachineButtonPayload carrying 0, 1 or 2. The screen
 * changes no state of its own and shows new values only when the menu data changes.
 */
package com.selnera.client.screen;

import com.selnera.api.energy.FeEnergyStorageView;
import com.selnera.menu.ContainerMachineBattery;
import com.selnera.menu.MachineButtonPayload;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for {@link ContainerMachineBattery}.
 *
 * - filled energy bar (34x52 region, bottom at 71,69, sized by `power * 52 / capacity`)
 * - reduction A/B icon frames at (7,34) and (151,34) keyed off the low/high redstone modes
 * - priority swatch at (152,17) keyed off the priority (1 low, 2 normal, 3 high)
 *
 * Three buttons: priority cycle (button id 2), reduction A cycle (id 0), reduction B (id 1).
 */
public class ScreenMachineBattery extends ScreenBase<ContainerMachineBattery> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/gui/storage/gui_battery.png");

    /**
     * Indices into menu.getData. They must line up with the slot order in which the menu's data is
     * filled.
     */
    private static final int DATA_POWER_FE = 0;
    private static final int DATA_CAP_FE = 1;
    private static final int DATA_RED_LOW = 2;
    private static final int DATA_RED_HIGH = 3;
    private static final int DATA_PRIORITY = 4;
    private static final int DATA_DELTA = 6;

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;

    public ScreenMachineBattery(ContainerMachineBattery menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, TEXTURE, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        super.renderBg(g, partialTick, mouseX, mouseY);

        // Energy fill bar (FE)
        int power = menu.getData(DATA_POWER_FE);
        int cap = menu.getData(DATA_CAP_FE);
        // The product is taken in long so large charge values cannot overflow int. For example,
        // power 30000 and cap 60000 give 26 pixels. The clamp keeps power above cap, or negative,
        // inside 0..52, and a zero cap gives an empty bar instead of a division by zero.
        int fill = cap > 0 ? (int) Mth.clamp((long) power * 52 / cap, 0L, 52L) : 0;
        // The bar grows upward. Both the screen y and the source v move up by fill, so the bottom
        // rows of the 52-tall sprite are shown first. A full bar spans y 17 to 69.
        blitSection(g, leftPos + 71, topPos + 69 - fill, 176, 52 - fill, 34, fill);

        // Reduction A icon — frame sheet at 176x52 in 18x18 frames, frame index = mode
        int redA = menu.getData(DATA_RED_LOW);
        // The mode value picks an 18-pixel frame: mode 0 reads v 52, mode 1 v 70, and mode 2 v 88.
        blitSection(g, leftPos + 7, topPos + 34, 176, 52 + redA * 18, 18, 18);

        int redB = menu.getData(DATA_RED_HIGH);
        blitSection(g, leftPos + 151, topPos + 34, 176, 52 + redB * 18, 18, 18);

        // Priority swatch — 16x16 frames along sheet at x=194, y=52+(idx-1)*16
        int idx = menu.getData(DATA_PRIORITY);
        // Priority 1 reads v 52, priority 2 v 68, and priority 3 v 84. The subtraction assumes the
        // value starts at 1.
        blitSection(g, leftPos + 152, topPos + 17, 194, 52 + (idx - 1) * 16, 16, 16);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        long powerHe = FeEnergyStorageView.feToHe(menu.getData(DATA_POWER_FE));
        Component full = this.title.copy().append(" (" + powerHe + " HE)");
        int w = this.font.width(full);
        // Centres the title on the panel. A 60-pixel-wide title on the 176-wide panel starts at x
        // 58.
        int x = imageWidth / 2 - w / 2;
        g.drawString(this.font, full, x, this.titleLabelY, 0x404040);
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0x404040);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The custom tooltips come after super.render so they sit above the slots and labels. The
        // slot item tooltip is drawn last.
        super.render(g, mouseX, mouseY, partialTick);
        renderBatteryTooltip(g, mouseX, mouseY);
        renderTooltip(g, mouseX, mouseY);
    }

    private void renderBatteryTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // isHovering takes panel-relative coordinates. This region is the same 34 by 52 area that
        // the bar fills.
        if (isHovering(71, 17, 34, 52, mouseX, mouseY)) {
            renderLinesTooltip(g, powerLines(), mouseX, mouseY);
        } else if (isHovering(151, 16, 16, 16, mouseX, mouseY)) {
            renderLinesTooltip(g, priorityLines(), mouseX, mouseY);
        }
    }

    private List<Component> powerLines() {
        long power = FeEnergyStorageView.feToHe(menu.getData(DATA_POWER_FE));
        long cap = FeEnergyStorageView.feToHe(menu.getData(DATA_CAP_FE));
        long delta = menu.getData(DATA_DELTA);
        Component deltaLine;
        // Zero is shown in yellow. A negative rate is printed as a minus sign plus its absolute
        // value, so -40 shows as "-40 HE/s" in red. Unlike power and cap above, the rate is shown
        // as read, without FE-to-HE conversion.
        if (delta == 0) {
            deltaLine = Component.literal("0HE/s").withStyle(ChatFormatting.YELLOW);
        } else if (delta > 0) {
            deltaLine = Component.literal("+" + delta + " HE/s").withStyle(ChatFormatting.GREEN);
        } else {
            deltaLine = Component.literal("-" + (-delta) + " HE/s").withStyle(ChatFormatting.RED);
        }
        return List.of(
                Component.literal(power + "HE/" + cap + "HE"),
                deltaLine);
    }

    private List<Component> priorityLines() {
        // Only 2 and 3 have their own case. Any other value, including 1 or an unexpected 0, falls
        // back to "low".
        return switch (menu.getData(DATA_PRIORITY)) {
            case 2 -> priorityLines("normal");
            case 3 -> priorityLines("high");
            default -> priorityLines("low");
        };
    }

    /**
     * Builds translation keys from the name. "high" yields "battery.priority.high" and
     * "battery.priority.high.desc", with a shared "recommended" line in between.
     */
    private List<Component> priorityLines(String priority) {
        return List.of(
                Component.translatable("battery.priority." + priority),
                Component.translatable("battery.priority.recommended"),
                Component.translatable("battery.priority." + priority + ".desc"));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled. Returning true consumes the click so the inherited
        // handler does not also treat it as a slot click.
        if (button == 0) {
            // These hit boxes sit one pixel up and left of the icons drawn at (7,34) and (151,34).
            if (isHovering(6, 33, 18, 18, mouseX, mouseY)) {
                sendButton(0);
                return true;
            }
            if (isHovering(150, 33, 18, 18, mouseX, mouseY)) {
                sendButton(1);
                return true;
            }
            if (isHovering(151, 16, 16, 16, mouseX, mouseY)) {
                sendButton(2);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void sendButton(int id) {
        // The payload carries only the button id. Any resulting change reaches this screen through
        // the menu data.
        Minecraft.getInstance().getConnection().send(new MachineButtonPayload(id));
    }
}
