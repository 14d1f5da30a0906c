/*
 * Holds the latest iris snapshot that the client receives for a world whose provider id is 0, and
 * derives timed values from it. Those values are the visibility, the haze strength and smoothed
 * pulse envelopes. accept stores the snapshot and the time it arrived. The other readers
 * extrapolate from that time, capped at 40 ticks, so values keep moving until the next snapshot.
 * The tick handler installs IrisSkyRenderer on qualifying worlds. The fog and overlay handlers use
 * the shared state to darken fog colours and tint the screen. Unloading the owning world, or
 * having no world, resets the state to an empty compound.
 */
package com.selnera.render.world;

import com.selnera.dim.WorldProviderCelestial;
import com.selnera.world.gemini.GeminiIris;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.client.IRenderHandler;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.world.WorldEvent;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public final class IrisClient {

	/**
	 * World the current snapshot belongs to; readers return 0 for any other world, so a stale
	 * snapshot never leaks into a new world.
	 */
	private static WorldClient owner;
	private static NBTTagCompound state = new NBTTagCompound();
	/**
	 * World time at which the snapshot arrived; it is the base for all the extrapolation below.
	 */
	private static long received;

	public static void accept(final WorldClient world, final NBTTagCompound snapshot) {
		// Snapshots for worlds whose provider id is nonzero are dropped without replacing the
		// current state.
		if(world.field_73011_w.field_76574_g != 0) return;
		owner = world;
		state = snapshot;
		received = world.func_82737_E();
		// The rumble only plays when both the sound and effects flags are set; volume grows with
		// pressure, for example pressure 1 gives 0.38.
		if(state.func_74767_n("sound") && state.func_74767_n("effects") && Minecraft.func_71410_x().field_71439_g != null) {
			final EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
			world.func_72980_b(player.field_70165_t, player.field_70163_u + 12.0D, player.field_70161_v, "hbm:gemini.iris_rumble", 0.22F + state.func_74760_g("pressure") * 0.16F, 0.85F, false);
		}
	}

	private static boolean valid(final WorldClient world) {
		return world != null && world == owner && world.field_73011_w.field_76574_g == 0;
	}

	/**
	 * Elapsed time since receipt is clamped to 0..40 ticks, so 100 ticks of silence still adds
	 * only 40; partial smooths between frames.
	 */
	static double clock(final WorldClient world, final float partial) {
		return state.func_74763_f("clock") + Math.max(0L, Math.min(40L, world.func_82737_E() - received)) + partial;
	}

	/**
	 * Stored keys count down in seconds: value 30, 10 ticks elapsed and partial 0.5 gives 30 - 0.5
	 * - 0.025 = 29.475, never below 0.
	 */
	private static float remaining(final WorldClient world, final String key, final float partial) {
		return Math.max(0.0F, state.func_74762_e(key) - Math.max(0L, Math.min(40L, world.func_82737_E() - received)) / 20.0F - partial / 20.0F);
	}

	/**
	 * Smoothstep fade in and out over the first and last ramp seconds of a window. For length 40,
	 * ramp is min(15, 10) = 10, and left 35 gives t = 5/10 = 0.5, so the result is 0.5.
	 */
	static float envelope(final WorldClient world, final String key, final String lengthKey, final float partial) {
		final float left = remaining(world, key, partial);
		final float length = state.func_74762_e(lengthKey);
		if(length <= 0.0F || left <= 0.0F) return 0.0F;
		final float ramp = Math.min(15.0F, length * 0.25F);
		final float t = Math.min(1.0F, Math.min(left, length - left) / ramp);
		return t * t * (3.0F - 2.0F * t);
	}

	static float visibility(final WorldClient world, final float partial) {
		if(!valid(world)) return 0.0F;
		final int override = state.func_74762_e("visibility");
		// A visibility override of 1 bypasses the render-distance check; otherwise a render
		// distance below minRenderChunks hides the iris.
		if(override != 1 && Minecraft.func_71410_x().field_71474_y.field_151451_c < state.func_74762_e("minRenderChunks")) return 0.0F;
		// The last argument fades in over the final 10 seconds of "reveal"; at 10 or more seconds
		// left it is 1.
		return GeminiIris.visibility(state.func_74762_e("stage"), override, state.func_74767_n("rendering"), state.func_74767_n("active"), state.func_74767_n("progression"), GeminiIris.night(world, partial), world.func_72867_j(partial), Math.min(1.0F, remaining(world, "reveal", partial) / 10.0F));
	}

	static NBTTagCompound state() {
		return state;
	}

	static float atmosphere(final WorldClient world, final float partial) {
		if(!valid(world) || !state.func_74767_n("effects")) return 0.0F;
		final int phase = state.func_74762_e("phase");
		final float pulse = envelope(world, "pulse", "pulseLength", partial);
		// Phases above 2 add a steady 0.06 per step, and pulses add on top. Phase 4 with no pulse
		// gives intensity * 0.12.
		return state.func_74760_g("intensity") * (Math.max(0, phase - 2) * 0.060F + pulse * (0.16F + phase * 0.045F) * (1.0F + state.func_74760_g("pressure") * 0.60F));
	}

	@SubscribeEvent
	public void unload(final WorldEvent.Unload event) {
		if(event.world == owner) {
			owner = null;
			state = new NBTTagCompound();
		}
	}

	@SubscribeEvent
	public void tick(final TickEvent.ClientTickEvent event) {
		if(event.phase != TickEvent.Phase.END) return;
		final WorldClient world = Minecraft.func_71410_x().field_71441_e;
		if(world == null) {
			owner = null;
			state = new NBTTagCompound();
			return;
		}
		if(world.field_73011_w.field_76574_g != 0 || world.field_73011_w instanceof WorldProviderCelestial) return;
		final IRenderHandler parent = world.field_73011_w.getSkyRenderer();
		if(!(parent instanceof IrisSkyRenderer)) world.field_73011_w.setSkyRenderer(new IrisSkyRenderer(parent));
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void fog(final EntityViewRenderEvent.FogColors event) {
		final float strength = atmosphere(Minecraft.func_71410_x().field_71441_e, (float)event.renderPartialTicks);
		if(strength <= 0.0F) return;
		// Strength 0.5 scales red by 0.825, green by 0.5 and blue by 0.55, pushing fog toward red.
		event.red *= 1.0F - strength * 0.35F;
		event.green *= 1.0F - strength;
		event.blue *= 1.0F - strength * 0.9F;
	}

	@SubscribeEvent
	public void ambience(final RenderGameOverlayEvent.Pre event) {
		if(event.type != RenderGameOverlayEvent.ElementType.ALL) return;
		final Minecraft mc = Minecraft.func_71410_x();
		final float amount = atmosphere(mc.field_71441_e, event.partialTicks);
		if(amount <= 0.0F || mc.field_71439_g == null) return;

		GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
		GL11.glPushMatrix();
		try {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			GL11.glDisable(GL11.GL_ALPHA_TEST);
			GL11.glEnable(GL11.GL_BLEND);
			// Multiplicative blend: each screen pixel is multiplied by the quad colour, so the
			// screen only darkens and is tinted, never brightened.
			GL11.glBlendFunc(GL11.GL_ZERO, GL11.GL_SRC_COLOR);
			GL11.glColor4f(1.0F - amount * 0.35F, 1.0F - amount * 0.65F, 1.0F - amount * 0.60F, 1.0F);
			final Tessellator t = Tessellator.field_78398_a;
			t.func_78382_b();
			// The quad spans the whole scaled screen at depth -90, with depth testing off.
			t.func_78377_a(0.0D, event.resolution.func_78328_b(), -90.0D);
			t.func_78377_a(event.resolution.func_78326_a(), event.resolution.func_78328_b(), -90.0D);
			t.func_78377_a(event.resolution.func_78326_a(), 0.0D, -90.0D);
			t.func_78377_a(0.0D, 0.0D, -90.0D);
			t.func_78381_a();
		} finally {
			// Popping in finally restores GL state even if drawing throws.
			GL11.glPopMatrix();
			GL11.glPopAttrib();
		}
	}
}
