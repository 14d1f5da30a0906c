// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

/** A model: its texture size and the pose of the entity it is drawn for. */
public abstract class ModelBase {

    public float field_78095_p;
    public boolean field_78093_q;
    public boolean field_78091_s = true;
    public int field_78090_t = 64;
    public int field_78089_u = 32;

    /** Draws the model; the stand-in draws nothing. */
    public void func_78088_a(Entity entity, float swing, float swingAmount, float age, float yaw, float pitch, float scale) {
    }

    /** Sets the part angles for this frame. */
    public void func_78087_a(float swing, float swingAmount, float age, float yaw, float pitch, float scale, Entity entity) {
    }

    /** Sets the part angles that follow the living entity's movement. */
    public void func_78086_a(EntityLivingBase entity, float swing, float swingAmount, float partialTicks) {
    }

    /** A box of this model (for the stand-in's own models): texture offset, pivot, corner, size and growth. */
    ModelRenderer part(int u, int v, float px, float py, float x, float y, float z, int w, int h, int d, float grow) {
        ModelRenderer part = new ModelRenderer(this, u, v);
        part.func_78790_a(x, y, z, w, h, d, grow);
        part.func_78793_a(px, py, 0);
        return part;
    }
}
