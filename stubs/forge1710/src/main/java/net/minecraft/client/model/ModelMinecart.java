// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

/** The minecart's body; the stand-in draws nothing. */
public class ModelMinecart extends ModelBase {
}
