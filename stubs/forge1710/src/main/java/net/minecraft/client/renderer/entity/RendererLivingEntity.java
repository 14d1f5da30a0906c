// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBase;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/** Draws a living entity from its model: poses the model for the frame, between the Pre and Post render events. */
public abstract class RendererLivingEntity extends Render {

    protected ModelBase field_77045_g;

    public RendererLivingEntity(ModelBase model, float shadowSize) {
        field_77045_g = model;
        field_76989_e = shadowSize;
    }

    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partialTicks) {
        EntityLivingBase living = (EntityLivingBase) entity;
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre(living, this, x, y, z))) return;
        field_77045_g.field_78093_q = living.field_70154_o != null;
        field_77045_g.field_78091_s = living.func_70631_g_();
        float body = living.field_70760_ar + (living.field_70761_aq - living.field_70760_ar) * partialTicks;
        float head = living.field_70758_at + (living.field_70759_as - living.field_70758_at) * partialTicks;
        float pitch = living.field_70127_C + (living.field_70125_A - living.field_70127_C) * partialTicks;
        float age = living.field_70173_aa + partialTicks;
        func_77043_a(living, age, body, partialTicks);
        func_77041_b(living, partialTicks);
        float amount = Math.min(1.0F, living.field_70722_aY + (living.field_70721_aZ - living.field_70722_aY) * partialTicks);
        float swing = living.field_70754_ba - living.field_70721_aZ * (1.0F - partialTicks);
        field_77045_g.func_78086_a(living, swing, amount, partialTicks);
        func_77036_a(living, swing, amount, age, head - body, pitch, 0.0625F);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post(living, this, x, y, z));
    }

    /** Turns the drawing to the body's yaw; the stand-in has no matrix. */
    protected void func_77043_a(EntityLivingBase entity, float age, float bodyYaw, float partialTicks) {
    }

    /** Scales the drawing before the model is drawn; the stand-in has no matrix. */
    protected void func_77041_b(EntityLivingBase entity, float partialTicks) {
    }

    protected void func_77036_a(EntityLivingBase entity, float swing, float swingAmount, float age, float yaw, float pitch, float scale) {
        func_110777_b(entity);
        field_77045_g.func_78088_a(entity, swing, swingAmount, age, yaw, pitch, scale);
    }
}
