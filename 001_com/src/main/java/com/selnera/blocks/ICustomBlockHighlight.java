package com.selnera.blocks;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;
import net.minecraftforge.client.event.DrawBlockHighlightEvent;

import org.lwjgl.opengl.GL11;

/** A block that draws its own selection outline instead of the single cube. */
public interface ICustomBlockHighlight {

	@SideOnly(Side.CLIENT)
	public void drawHighlight(DrawBlockHighlightEvent event, World world, int x, int y, int z);

	/** The outline state: translucent black lines of width 2, untextured, not written to depth. */
	@SideOnly(Side.CLIENT)
	public static void setup() {
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(0.0F, 0.0F, 0.0F, 0.4F);
		GL11.glLineWidth(2.0F);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDepthMask(false);
	}

	@SideOnly(Side.CLIENT)
	public static void cleanup() {
		GL11.glDepthMask(true);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_BLEND);
	}

	/** Hands the outline of a looked-at block to the block when it draws its own; on Forge's bus. */
	@SideOnly(Side.CLIENT)
	public static class Handler {

		@SubscribeEvent
		public void onDrawHighlight(DrawBlockHighlightEvent event) {
			MovingObjectPosition target = event.target;
			if(target == null || target.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) return;
			World world = event.player.field_70170_p;
			Block block = world.func_147439_a(target.field_72311_b, target.field_72312_c, target.field_72309_d);
			if(!(block instanceof ICustomBlockHighlight)) return;
			((ICustomBlockHighlight) block).drawHighlight(event, world, target.field_72311_b, target.field_72312_c, target.field_72309_d);
			event.setCanceled(true);
		}
	}
}
