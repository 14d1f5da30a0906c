/*
 * Client-side presentation driven by an NBT snapshot of campaign state handed to accept. accept
 * ignores worlds that are not the forest type, keeps the snapshot only when it has a Day key, and
 * arms the ending screen when a world that was mid-campaign reports COMPLETE. The client tick
 * clears everything when the client's world changes, eases a gloom value toward a per-stage target
 * and opens the ending screen once the player is alive. The overlay, fog, fog colour, sound and
 * world-render handlers read the snapshot and gloom to draw HUD text, tighten and darken fog, mute
 * music and animal or ambient sounds, and draw trophy tiles at a fixed spot by the cabin.
 */
package com.selnera.world.squirrelstapler;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundCategory;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent17;

import org.lwjgl.opengl.GL11;

/** Client presentation only: HUD, fog, sound filtering, rack rendering and the ending screen. */
public final class StaplerClient {

	/**
	 * Shared by all handlers; world records which world the snapshot came from, so a snapshot is
	 * only used while that same world is loaded.
	 */
	private static World world;
	private static NBTTagCompound state;
	private static float gloom;
	private static boolean endingPending;

	public static void accept(World current, NBTTagCompound update) {
		if (current == null || !StaplerWorldType.isForest(current)) return;
		// True only when the previous snapshot came from this same world and was not complete, so
		// entering a world whose campaign is already complete does not open the ending screen.
		boolean wasPlaying = world == current && state != null
				&& state.func_74762_e("Stage") != StaplerCampaign.COMPLETE;
		world = current;
		// An update without a Day key clears the snapshot and disarms the ending screen.
		state = update.func_74764_b("Day") ? update : null;
		if (state == null) {
			endingPending = false;
		} else if (wasPlaying && stage() == StaplerCampaign.COMPLETE) {
			endingPending = true;
		}
	}

	private static int stage() {
		return state.func_74762_e("Stage");
	}

	private static boolean active(World current) {
		return state != null && world == current;
	}

	private static boolean atmospheric(World current) {
		return active(current) && stage() != StaplerCampaign.COMPLETE;
	}

	@SubscribeEvent
	public void tick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		Minecraft client = Minecraft.func_71410_x();
		// Leaving or switching worlds drops the snapshot, gloom and any pending ending screen.
		if (world != client.field_71441_e) {
			world = null;
			state = null;
			gloom = 0.0F;
			endingPending = false;
		}
		if (state == null) return;

		int effects = state.func_74762_e("Effects");
		// COMPLETE aims at 0, ARRIVAL 1, COUNTDOWN 0.82; during HUNT it is 0.12 per day after the
		// first, plus 0.40 when Effects bit 1 is set, capped at 0.90, so day 4 with the bit gives
		// 0.76 and day 6 gives 0.90.
		float target = stage() == StaplerCampaign.COMPLETE ? 0.0F
				: stage() == StaplerCampaign.ARRIVAL ? 1.0F
				: stage() == StaplerCampaign.COUNTDOWN ? 0.82F
				: Math.min(0.90F, (state.func_74762_e("Day") - 1) * 0.12F
						+ ((effects & 1) != 0 ? 0.40F : 0.0F));
		// Moves 7.5% of the remaining gap each tick, so from 0 toward 1 gloom is 0.075 after one
		// tick and approaches the target gradually.
		gloom += (target - gloom) * 0.075F;

		// Waits until a player exists and is alive before opening the ending screen, then disarms
		// it so it opens once.
		if (endingPending && client.field_71439_g != null && client.field_71439_g.func_70089_S()) {
			endingPending = false;
			client.func_147108_a(new EndingScreen());
		}
	}

	@SubscribeEvent
	public void hud(RenderGameOverlayEvent.Post event) {
		Minecraft client = Minecraft.func_71410_x();
		if (event.type != RenderGameOverlayEvent.ElementType.ALL || !active(client.field_71441_e)) return;
		client.field_71466_p.func_78261_a("Day " + state.func_74762_e("Day") + " / "
				+ state.func_74762_e("Days"), 9, 9, 0xf1e7cd);
		String status;
		if (stage() == StaplerCampaign.COMPLETE) {
			status = "Campaign complete";
		} else if (stage() == StaplerCampaign.COUNTDOWN) {
			int seconds = state.func_74762_e("Seconds");
			// Splits seconds into minutes and zero-padded seconds, so 125 shows as 2:05.
			status = String.format(Locale.ROOT, "GOD IS COMING  %d:%02d", seconds / 60, seconds % 60);
		} else if (stage() == StaplerCampaign.ARRIVAL) {
			status = "THE ARRIVAL";
		} else {
			int normal = state.func_74762_e("Normal");
			int large = state.func_74762_e("Large");
			// When both numbers are zero the sleep prompt replaces the count of what the rack
			// needs.
			status = normal == 0 && large == 0
					? "Rack complete. Sleep at the cabin."
					: "Rack needs " + normal + " normal  /  " + large + " large";
		}
		client.field_71466_p.func_78261_a(status, 9, 22, 0xded5c5);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void fog(EntityViewRenderEvent.RenderFogEvent event) {
		// Leaves fog untouched outside an active, unfinished campaign, when fogMode is negative,
		// with no block, or when that block's material is liquid.
		if (!atmospheric(event.entity.field_70170_p) || event.fogMode < 0 || event.block == null
				|| event.block.func_149688_o().func_76224_d()) return;
		int blocks = state.func_74762_e("Fog");
		if (blocks == 0) return;
		// Fog shrinks by up to 73% at full gloom, never below 14 blocks nor past the far plane:
		// Fog 48 at gloom 0.5 gives 30.48, and at gloom 1 gives 12.96, raised to 14.
		float distance = Math.min(event.farPlaneDistance, Math.max(14.0F, blocks * (1.0F - gloom * 0.73F)));
		GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_LINEAR);
		// Fog begins at 62% of the distance at no gloom and at 27% at full gloom, so heavier gloom
		// starts it closer.
		GL11.glFogf(GL11.GL_FOG_START, distance * (0.62F - gloom * 0.35F));
		GL11.glFogf(GL11.GL_FOG_END, distance);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void fogColor(EntityViewRenderEvent.FogColors event) {
		if (!atmospheric(event.entity.field_70170_p) || event.block == null
				|| event.block.func_149688_o().func_76224_d()) return;
		// At full gloom green keeps 10% and blue 16%, while red keeps 17% plus a 0.075 floor,
		// tinting the fog dark red.
		event.red = event.red * (1.0F - gloom * 0.83F) + gloom * 0.075F;
		event.green *= 1.0F - gloom * 0.90F;
		event.blue *= 1.0F - gloom * 0.84F;
	}

	@SubscribeEvent
	public void sound(PlaySoundEvent17 event) {
		if (!atmospheric(Minecraft.func_71410_x().field_71441_e)) return;
		// Music is muted for the whole campaign; animal sounds are muted outside HUNT or when
		// Effects bit 2 is set, and ambient sounds only with bit 2.
		if (event.category == SoundCategory.MUSIC) event.result = null;
		boolean silent = (state.func_74762_e("Effects") & 2) != 0;
		if ((silent || stage() != StaplerCampaign.HUNT)
				&& (event.category == SoundCategory.ANIMALS
						|| (silent && event.category == SoundCategory.AMBIENT))) event.result = null;
	}

	@SubscribeEvent
	public void rack(RenderWorldLastEvent event) {
		Minecraft client = Minecraft.func_71410_x();
		if (!active(client.field_71441_e) || client.field_71451_h == null) return;
		int y = state.func_74762_e("CabinY");
		// Caps match the layout: normal tiles in rows of four, at most two rows, and large tiles
		// in one row of four.
		int normal = Math.min(8, state.func_74762_e("NormalMounted"));
		int large = Math.min(4, state.func_74762_e("LargeMounted"));
		EntityLivingBase viewer = client.field_71451_h;
		if (y <= 0 || normal + large == 0
				|| viewer.func_70092_e(42.0D, y, 3.0D) > 256.0D) return;
		IIcon icon = StaplerMode.trophy.func_77617_a(0);
		if (icon == null) return;
		// Interpolates the viewer's position by partialTicks so the tiles, placed relative to the
		// camera, stay steady between ticks.
		double x = viewer.field_70142_S + (viewer.field_70165_t - viewer.field_70142_S) * event.partialTicks;
		double ey = viewer.field_70137_T + (viewer.field_70163_u - viewer.field_70137_T) * event.partialTicks;
		double z = viewer.field_70136_U + (viewer.field_70161_v - viewer.field_70136_U) * event.partialTicks;
		GL11.glPushMatrix();
		// The finally block restores GL state and the matrix even if drawing throws.
		GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_CURRENT_BIT);
		try {
			GL11.glTranslated(42.5D - x, y + 1.65D - ey, 4.0120000000000005D - z);
			GL11.glDisable(GL11.GL_LIGHTING);
			GL11.glEnable(GL11.GL_ALPHA_TEST);
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
			client.func_110434_K().func_110577_a(TextureMap.field_110576_c);
			Tessellator tessellator = Tessellator.field_78398_a;
			tessellator.func_78382_b();
			for (int i = 0; i < normal; i++) {
				// Columns sit at (i % 4 - 1.5) * 0.55 and each row drops 0.45, so i = 5 lands at x
				// -0.275, y -0.63.
				tile(tessellator, icon, (i % 4 - 1.5D) * 0.55D, -0.18D - (i / 4) * 0.45D, 0.42D);
			}
			for (int i = 0; i < large; i++) {
				tile(tessellator, icon, (i - 1.5D) * 0.65D, 0.45D, 0.61D);
			}
			tessellator.func_78381_a();
		} finally {
			GL11.glPopAttrib();
			GL11.glPopMatrix();
		}
	}

	/**
	 * Builds one square of side size on the z = 0 plane centred at x, y, with the icon's maximum V
	 * at the bottom edge so the texture stays upright.
	 */
	private static void tile(Tessellator tessellator, IIcon icon, double x, double y, double size) {
		double half = size / 2.0D;
		tessellator.func_78374_a(x - half, y - half, 0.0D, icon.func_94209_e(), icon.func_94210_h());
		tessellator.func_78374_a(x + half, y - half, 0.0D, icon.func_94212_f(), icon.func_94210_h());
		tessellator.func_78374_a(x + half, y + half, 0.0D, icon.func_94212_f(), icon.func_94206_g());
		tessellator.func_78374_a(x - half, y + half, 0.0D, icon.func_94209_e(), icon.func_94206_g());
	}

	/**
	 * The screen's only button, id 0, closes it; returning false from func_73868_f keeps the game
	 * running underneath.
	 */
	private static final class EndingScreen extends GuiScreen {
		@Override public void func_73866_w_() {
			field_146292_n.add(new GuiButton(0, field_146294_l / 2 - 80, field_146295_m / 2 + 36,
					160, 20, "Return to the forest"));
		}
		@Override protected void func_146284_a(GuiButton button) {
			if (button.field_146127_k == 0) field_146297_k.func_147108_a(null);
		}
		@Override public boolean func_73868_f() { return false; }
		@Override public void func_73863_a(int mouseX, int mouseY, float partialTick) {
			// The gradient background is drawn first and super last, so the button draws on top of
			// the text.
			func_73733_a(0, 0, field_146294_l, field_146295_m, 0xfa151012, 0xff090809);
			func_73732_a(field_146289_q, "THE FOREST HAS CLOSED ITS LEDGER",
					field_146294_l / 2, field_146295_m / 2 - 40, 0xeee2c9);
			func_73732_a(field_146289_q, "Your hunt is complete.", field_146294_l / 2,
					field_146295_m / 2 - 12, 0xc8b7a6);
			super.func_73863_a(mouseX, mouseY, partialTick);
		}
	}
}
