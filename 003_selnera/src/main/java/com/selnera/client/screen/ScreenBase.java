/*
 * Gives the menu screens a shared base that draws one texture sheet. The constructor stores the
 * sheet and the panel size. renderBg copies the sheet's top-left imageWidth by imageHeight region
 * to the panel origin. blitSection copies any other region of the same sheet, so overlays drawn
 * after super.renderBg land on top of the panel. renderLinesTooltip draws plain text tooltips, and
 * registerMenu passes a menu type and a screen constructor to the registration event.
 */
package com.selnera.client.screen;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Shared helpers for textured menu screens.
 */
public abstract class ScreenBase<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {

    protected final ResourceLocation texture;

    /**
     * Width and height must be set here, before init, because init centres the panel from
     * imageWidth and imageHeight to get leftPos and topPos. With a 166-pixel panel the inventory
     * label lands at y 72, and with 204 at y 110.
     */
    protected ScreenBase(T menu, Inventory inventory, Component title, ResourceLocation texture, int imageWidth, int imageHeight) {
        super(menu, inventory, title);
        this.texture = texture;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // The host placed the inventory label for the default height; follow the real one.
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(this.texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);
    }

    /**
     * x and y are screen coordinates, so callers add leftPos and topPos themselves. u and v select
     * the source rectangle within the same sheet.
     */
    protected void blitSection(GuiGraphics graphics, int x, int y, int u, int v, int width, int height) {
        graphics.blit(this.texture, x, y, u, v, width, height);
    }

    protected void renderLinesTooltip(GuiGraphics graphics, List<Component> lines, int mouseX, int mouseY) {
        // The empty Optional means no tooltip image is attached, so only the text lines are shown.
        graphics.renderTooltip(this.font, lines, Optional.empty(), ItemStack.EMPTY, mouseX, mouseY);
    }

    /**
     * The generics tie the screen constructor's menu type to the registered MenuType, so a
     * mismatched pair fails to compile.
     */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>>
    void registerMenu(RegisterMenuScreensEvent event, MenuType<? extends M> type, MenuScreens.ScreenConstructor<M, U> construct) {
        event.register(type, construct);
    }
}
