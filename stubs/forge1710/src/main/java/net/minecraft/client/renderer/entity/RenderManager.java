// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.EntityLivingBase;

/** The entity renderers' shared view: where the camera is and how it looks, set each frame by the client. */
public class RenderManager {

    public static final RenderManager field_78727_a = new RenderManager();
    public static double field_78725_b;
    public static double field_78726_c;
    public static double field_78723_d;
    public EntityLivingBase field_78734_h;
    public float field_78735_i;
    public float field_78732_j;
}
