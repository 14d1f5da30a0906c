// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;

/** A screen that shows a container. */
public abstract class GuiContainer extends GuiScreen {
}
