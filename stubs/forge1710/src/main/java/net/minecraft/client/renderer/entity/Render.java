// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.entity;

/** Draws one kind of entity. */
public abstract class Render {
}
