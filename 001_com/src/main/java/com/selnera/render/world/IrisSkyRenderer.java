/*
 * Replaces a world's sky renderer with a wrapper. The wrapper first draws the previous sky, then
 * adds a reddish haze box and a textured iris. That iris is a domed body with a smaller, darker
 * cavity over it. Visibility, haze strength, stage, size, gaze and timing all come from
 * IrisClient. The texture and the two display lists are built lazily on the first visible frame
 * and kept in static fields. They are shared by every instance.
 */
package com.selnera.render.world;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.GLAllocation;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.IRenderHandler;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

/// Wraps the existing sky renderer and draws the iris and its haze on top of it.
@SideOnly(Side.CLIENT)
public final class IrisSkyRenderer extends IRenderHandler {

	private final IRenderHandler parent;
	/**
	 * Reentry guard, so a parent or vanilla sky pass that calls back into this renderer does
	 * nothing.
	 */
	private boolean renderingParent;

	private static ResourceLocation tissue;
	private static int bodyList;
	private static int cavityList;

	private static final int SEGMENTS = 96;
	private static final int RINGS = 28;
	/**
	 * Base iris radius per stage 1 to 4, before the size multiplier.
	 */
	private static final float[] RADII = { 2.2F, 8.0F, 23.0F, 55.0F };

	public IrisSkyRenderer(final IRenderHandler parent) {
		this.parent = parent;
	}

	@Override
	public void render(final float partial, final WorldClient world, final Minecraft mc) {
		if(renderingParent) return;
		renderingParent = true;
		try {
			if(parent != null) parent.render(partial, world, mc);
			else {
				// Temporarily remove this renderer so the vanilla sky is drawn instead of recursing into it.
				world.field_73011_w.setSkyRenderer(null);
				try { mc.field_71438_f.func_72714_a(partial); }
				finally { world.field_73011_w.setSkyRenderer(this); }
			}
		} finally {
			renderingParent = false;
		}
		// Runs after the guard is cleared, so the iris is layered over whatever sky the parent
		// drew.
		renderIris(partial, world, mc);
	}

	private static void renderIris(final float partial, final WorldClient world, final Minecraft mc) {
		if(world.field_73011_w.field_76574_g != 0) return;
		final float alpha = IrisClient.visibility(world, partial);
		final float haze = IrisClient.atmosphere(world, partial);
		if(alpha <= 0.0F && haze <= 0.0F) return;
		GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
		GL11.glPushMatrix();
		try {
			GL11.glDisable(GL11.GL_LIGHTING);
			GL11.glDisable(GL11.GL_FOG);
			GL11.glDisable(GL11.GL_ALPHA_TEST);
			GL11.glDisable(GL11.GL_CULL_FACE);
			GL11.glShadeModel(GL11.GL_SMOOTH);
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			GL11.glDepthMask(false);
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			if(haze > 0.0F) skyHaze(haze);
			// Returning here still runs the finally block, so the pushed state is popped.
			if(alpha <= 0.0F) return;
			initialize(mc);

			// Stage is clamped to 1..4 so it always indexes RADII.
			final int stage = Math.max(1, Math.min(4, IrisClient.state().func_74762_e("stage")));
			final double time = IrisClient.clock(world, partial);
			final float size = IrisClient.state().func_74760_g("size");
			// For example, stage 3 with size 2 gives 46, while stage 4 with size 2 would be 110
			// and is capped at 80.
			final float radius = Math.min(80.0F, RADII[stage - 1] * size);
			// Tilt the iris into position and push it out to sky distance.
			GL11.glRotatef(-45F, 0F, 1F, 0F);
			GL11.glRotatef(45F, 1F, 0F, 0F);
			GL11.glTranslatef(0F, 0F, -100F);
			GL11.glScalef(radius, radius, radius);
			GL11.glRotatef((float)Math.sin(time / 48000D) * 0.6F, 0F, 0F, 1F);

			GL11.glEnable(GL11.GL_TEXTURE_2D);
			mc.func_110434_K().func_110577_a(tissue);
			GL11.glEnable(GL11.GL_BLEND);
			// Constant-alpha blending applies the visibility to the textured mesh without changing
			// the vertex colours that the display lists bake in.
			GL14.glBlendColor(1F, 1F, 1F, alpha);
			GL11.glBlendFunc(GL11.GL_CONSTANT_ALPHA, GL11.GL_ONE_MINUS_CONSTANT_ALPHA);
			GL11.glCallList(bodyList);

			float observing = IrisClient.envelope(world, "observation", "observationLength", partial);
			// The gaze offset is scaled by the observation envelope. The z of 0.31 puts the cavity
			// past the body dome, whose peak is 0.25.
			GL11.glTranslatef(IrisClient.state().func_74760_g("gazeX") * observing, IrisClient.state().func_74760_g("gazeY") * observing, 0.31F);
			// Stage 1 breathes by ±0.025 around 0.96; later stages breathe by ±0.095.
			float dilation = 0.96F + (float)Math.sin(time * IrisClient.state().func_74760_g("speed") / 1_400D) * (stage == 1 ? 0.025F : 0.095F);
			GL11.glScalef(dilation, dilation, 1F);
			GL11.glRotatef((float)Math.sin(time / 9_100D) * 1.2F, 0F, 0F, 1F);
			GL11.glCallList(cavityList);
		} finally {
			GL11.glPopMatrix();
			GL11.glPopAttrib();
		}
	}

	private static void skyHaze(final float strength) {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor4f(0.070F, 0.014F, 0.009F, strength * 0.90F);
		final Tessellator t = Tessellator.field_78398_a;
		t.func_78382_b();
		// Each pair of faces fixes one axis at ±100 and walks the other two around the square.
		// Together the six faces form a 200-wide box around the camera, and culling is off, so
		// winding does not matter.
		for(int face = 0; face < 6; ++face) for(int corner = 0; corner < 4; ++corner) {
			final double a = corner == 0 || corner == 3 ? -100 : 100;
			final double b = corner < 2 ? -100D : 100D;
			if(face < 2) t.func_78377_a(a, b, face == 0 ? -100D : 100D);
			else if(face < 4) t.func_78377_a(a, face == 2 ? -100D : 100D, b);
			else t.func_78377_a(face == 4 ? -100D : 100D, a, b);
		}
		t.func_78381_a();
	}

	private static void initialize(final Minecraft mc) {
		// Building happens once; a non-null texture marks that the lists also exist.
		if(tissue != null) return;
		final int width = 512;
		final DynamicTexture texture = new DynamicTexture(width, width);
		final int[] pixels = texture.func_110565_c();
		for(int y = 0; y < width; ++y) for(int x = 0; x < width; ++x) {
			final double u = (x - width / 2D) / (width / 2D);
			final double v = (y - width / 2D) / (width / 2D);
			final double angle = Math.atan2(v, u);
			final double r = Math.sqrt(u * u + v * v);
			// Three octaves of value noise, weighted 0.55, 0.28 and 0.17, keep n within 0..1.
			final double n = (noise(u * 5D, v * 5D) * 0.55D + noise(u * 19D, v * 19D) * 0.28D + noise(u * 73D, v * 73D) * 0.17D);
			final double folded = Math.abs(Math.sin(angle * 23D + n * 9D + r * 32D));
			final double veins = Math.pow(Math.max(0D, 1D - folded * 6D), 2D) * 0.45D;
			final double ridges = Math.sin(r * 58D + n * 15D + Math.sin(angle * 7D) * 2D) * 0.10D;
			// The colour is clamped to 0.08..1, so red ranges from 63 to 195 and green and blue
			// scale alike.
			final double color = Math.max(0.08D, Math.min(1D, 0.25D + n * 0.75D + ridges - veins));
			final int red = (int)(52 + color * 143D);
			final int green = (int)(21 + color * 71D);
			final int blue = (int)(15 + color * 39D);
			pixels[y * width + x] = 0xff_00_00_00 | (red << 16) | (green << 8) | blue;
		}
		texture.func_110564_a();
		tissue = mc.func_110434_K().func_110578_a("gemini_iris_tissue", texture);
		bodyList = GLAllocation.func_74526_a(2);
		// The two lists are allocated together, so the cavity list is always the id after the body
		// list.
		cavityList = bodyList + 1;
		GL11.glNewList(bodyList, GL11.GL_COMPILE);
		mesh(false);
		GL11.glEndList();
		GL11.glNewList(cavityList, GL11.GL_COMPILE);
		mesh(true);
		GL11.glEndList();
	}

	private static void mesh(final boolean cavity) {
		final Tessellator t = Tessellator.field_78398_a;
		// The cavity uses half as many rings, 14, over its smaller radius.
		final int rings = cavity ? RINGS / 2 : RINGS;
		t.func_78382_b();
		for(int ring = 0; ring < rings; ++ring) for(int segment = 0; segment < SEGMENTS; ++segment) {
			vertex(t, cavity, (ring + 0D) / rings, segment);
			vertex(t, cavity, (ring + 1D) / rings, segment);
			vertex(t, cavity, (ring + 1D) / rings, segment + 1);
			vertex(t, cavity, (ring + 0D) / rings, segment + 1);
		}
		t.func_78381_a();
	}

	private static void vertex(final Tessellator t, final boolean cavity, final double fraction, final int segment) {
		final double a = segment * Math.PI * 2D / SEGMENTS;
		final double spiral = 1D + Math.sin(a * 7D) * 0.035D + Math.cos(a * 13D) * 0.018D;
		// The body is a unit disc. The cavity reaches 0.37 of it, with a 7- and 13-lobed wobble.
		final double r = cavity ? fraction * 0.37D * spiral : fraction;
		final double x = Math.cos(a) * r;
		final double y = Math.sin(a) * r;
		// The body bulges as a low dome of height 0.25 at the centre. The cavity rises gently
		// toward its rim, up to 0.045.
		final double z = cavity ? fraction * fraction * 0.045D : Math.sqrt(Math.max(0D, 1D - r * r)) * 0.25D;
		// The inner 72% of the cavity is nearly black; beyond that, shading matches the body but
		// is striated.
		if(cavity && fraction < 0.72D) t.func_78386_a((float)(0.018D + fraction * 0.045D), (float)(0.003D + fraction * 0.006D), (float)(0.004D + fraction * 0.005D));
		else {
			float light = (float)(0.16D + Math.sqrt(Math.max(0D, 1D - r * r)) * 0.64D + (-x + y) * 0.12D);
			if(cavity) light = (float)(light * (0.55D + 0.45D * Math.cos(a * 19D + fraction * 13D)));
			t.func_78386_a(light, light * 0.94F, light * 0.88F);
		}
		// Texture coordinates map x and y from -1..1 to 0..1, so the texture's disc lines up with
		// the mesh.
		t.func_78374_a(x, y, z, x * 0.5D + 0.5D, y * 0.5D + 0.5D);
	}

	private static double noise(double x, double y) {
		final int ix = (int)Math.floor(x), iy = (int)Math.floor(y);
		// Smoothstep on the fractional parts removes the creases of plain bilinear interpolation
		// between lattice values.
		x -= ix; y -= iy; x = x * x * (3D - 2D * x); y = y * y * (3D - 2D * y);
		final double top = hash(ix, iy) * (1D - x) + hash(ix + 1, iy) * x;
		final double bottom = hash(ix, iy + 1) * (1D - x) + hash(ix + 1, iy + 1) * x;
		return top * (1D - y) + bottom * y;
	}

	private static double hash(final int x, final int y) {
		int h = x * 374761393 + y * 668265263 + 1979;
		h = (h ^ (h >>> 13)) * 1274126177;
		// Only the low 16 bits are kept, so the result lies in 0..1.
		return ((h ^ (h >>> 16)) & 0xffff) / 65535D;
	}
}
