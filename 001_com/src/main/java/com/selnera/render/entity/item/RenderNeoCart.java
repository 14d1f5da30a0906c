package com.selnera.render.entity.item;

import com.selnera.entity.cart.EntityMinecartNTM;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Locale;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelMinecart;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Draws the mod's minecarts: the cart body in the finish of its base, turned to the cart's yaw,
 * then whatever the cart carries, drawn by the cart itself in the same frame.
 */
@SideOnly(Side.CLIENT)
public class RenderNeoCart extends Render {

	private final ModelBase body = new ModelMinecart();

	@Override
	public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
		EntityMinecartNTM cart = (EntityMinecartNTM) entity;
		GL11.glPushMatrix();
		GL11.glTranslated(x, y + 0.375D, z);
		GL11.glRotatef(180F - yaw, 0F, 1F, 0F);
		func_110777_b(cart);
		// The model is built upside down and mirrored; the content is drawn the right way up.
		GL11.glPushMatrix();
		GL11.glScalef(-1F, -1F, 1F);
		body.func_78088_a(cart, 0F, 0F, -0.1F, 0F, 0F, 0.0625F);
		GL11.glPopMatrix();
		cart.renderSpecialContent(this);
		GL11.glPopMatrix();
	}

	@Override
	protected ResourceLocation func_110775_a(Entity entity) {
		return new ResourceLocation("hbm:textures/entity/minecart_" + ((EntityMinecartNTM) entity).getBase().name().toLowerCase(Locale.ROOT) + ".png");
	}
}
