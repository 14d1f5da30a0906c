// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBase;

/** Draws a living entity of the world from its model. */
public abstract class RenderLiving extends RendererLivingEntity {

    public RenderLiving(ModelBase model, float shadowSize) {
        super(model, shadowSize);
    }
}
