// Stand-in for the Forge 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;

/** Draws a part of a dimension's view in place of the vanilla one (the sky, for a provider's sky renderer). */
public abstract class IRenderHandler {

    public abstract void render(float partialTicks, WorldClient world, Minecraft mc);
}
