// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package codechicken.nei.recipe;

import net.minecraft.client.gui.GuiScreen;

/** The recipe viewer's screen. */
public abstract class GuiRecipe extends GuiScreen {
}
