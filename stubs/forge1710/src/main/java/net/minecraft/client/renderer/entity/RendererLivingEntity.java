// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.entity;

/** Draws a living entity from its model. */
public abstract class RendererLivingEntity extends Render {
}
