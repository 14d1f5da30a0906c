/*
 * Renders the boss with a model chosen by its stage. Each call culls by distance and frustum,
 * marks the boss for the boss bar, applies yaw and scale, and draws the stage's model; once the
 * matrix is popped it adds the vortex for stage D, destroyer debris for stage B when near, and
 * smoke particles. The one Frustrum is positioned by visible and then reused by the thunderstorm
 * model and the vortex within the same call. lastParticles limits smoke to once per world tick
 * however many frames are drawn.
 */
package com.selnera.render.entity.mob;

import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.WitherStormStage;
import com.selnera.entity.mob.witherstorm.WitherStormThunderstormPose;
import com.selnera.particle.WitherStormDebris;
import com.selnera.render.model.ModelCommandBlockWither;
import com.selnera.render.model.ModelStoryModeWither;
import com.selnera.render.model.ModelWitherStorm;
import com.selnera.render.model.ModelWitherStormBigDevourer;
import com.selnera.render.model.ModelWitherStormDestroyer;
import com.selnera.render.model.ModelWitherStormDevourer;
import com.selnera.render.model.ModelWitherStormThunderstorm;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.culling.ClippingHelperImpl;
import net.minecraft.client.renderer.culling.Frustrum;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.BossStatus;
import net.minecraft.init.Blocks;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

@SideOnly(Side.CLIENT)
public final class RenderWitherStorm extends Render {

	public static final ResourceLocation SKIN =
		new ResourceLocation("hbm", "textures/entity/wither_storm.png");

	public static final ResourceLocation WITHER =
		new ResourceLocation("textures/entity/wither/wither.png");

	private final ModelWitherStorm model = new ModelWitherStorm();
	private final ModelWitherStormDestroyer destroyer = new ModelWitherStormDestroyer();
	private final ModelWitherStormDevourer devourer = new ModelWitherStormDevourer();
	private final ModelWitherStormBigDevourer bigDevourer = new ModelWitherStormBigDevourer();
	private final ModelWitherStormThunderstorm thunderstorm = new ModelWitherStormThunderstorm();
	private final WitherStormVortex vortex = new WitherStormVortex();
	private final Frustrum stormCamera = new Frustrum();
	private final ModelStoryModeWither initialModel = new ModelStoryModeWither();
	private final ModelCommandBlockWither commandModel = new ModelCommandBlockWither();
	private final RenderBlocks blocks = new RenderBlocks();
	/**
	 * The minimum value means the first rendered tick always spawns smoke.
	 */
	private long lastParticles = Long.MIN_VALUE;

	@Override
	protected ResourceLocation func_110775_a(Entity entity) {

		return SKIN;
	}

	@Override
	public void func_76986_a(Entity entity, double x, double y, double z,
		float yaw, float partialTicks) {

		EntityWitherStorm boss = (EntityWitherStorm) entity;
		Minecraft client = Minecraft.func_71410_x();
		// This is a squared distance, so the 3072 * 3 = 9216 limit used below means about 96
		// blocks; with no view entity the storm counts as close.
		double distance = client.field_71451_h == null ? 0.0D :
			client.field_71451_h.func_70068_e(boss);
		WitherStormStage stage = boss.getStage();
		// The frustum test needs world coordinates, so the camera position is added back to the
		// camera-relative x, y, z.
		if(!boss.func_70112_a(distance) || !visible(stormCamera, boss,
			partialTicks, x + RenderManager.field_78725_b,
			y + RenderManager.field_78726_c, z + RenderManager.field_78723_d))
			return;

		// The boss bar is only set when the storm passes both cull checks.
		BossStatus.func_82824_a(boss, true);
		GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT);
		GL11.glPushMatrix();
		GL11.glTranslated(x, y, z);
		GL11.glRotatef(-boss.bodyYaw(partialTicks), 0.0F, 1.0F, 0.0F);
		float scale = boss.renderScale(partialTicks);
		GL11.glScalef(scale, scale, scale);
		// Normals must be renormalized because the scale above would distort lighting.
		GL11.glEnable(GL11.GL_NORMALIZE);

		if(stage.hasPosedTentacles()) {
			func_110776_a(SKIN);
			// The texture bit is pushed so the combiner set by brightenStormSkin is undone at the
			// matching pop.
			GL11.glPushAttrib(GL11.GL_TEXTURE_BIT);
			brightenStormSkin();
			double time = (double) boss.field_70170_p.func_82737_E() + partialTicks;
			if(stage == WitherStormStage.B)
				destroyer.render(boss, time, partialTicks, distance < 3072.0D * 3.0D);
			else if(stage == WitherStormStage.C_BIG)
				bigDevourer.render(boss, time, partialTicks);
			else if(stage == WitherStormStage.D)
				thunderstorm.render(boss, time, partialTicks, distance, stormCamera,
					x + RenderManager.field_78725_b, y + RenderManager.field_78726_c,
					z + RenderManager.field_78723_d);
			else
				devourer.render(boss, time, partialTicks);
			GL11.glPopAttrib();
		} else if(stage == WitherStormStage.A) {
			func_110776_a(WITHER);
			initialModel.renderWithCore(boss, partialTicks);
		} else if(!stage.hasTentacles()) {
			if(stage == WitherStormStage.A_TRANSFORMED) {
				func_110776_a(SKIN);
				model.renderEarlyGrowth(boss.development());
			}
			renderCommandWither(boss.hasCore());
		} else {
			renderStorm(boss, stage);
		}

		GL11.glPopMatrix();
		GL11.glPopAttrib();
		// The vortex is drawn after the pop, so it gets camera-relative coordinates without the
		// body yaw or scale.
		if(stage == WitherStormStage.D)
			vortex.render(boss, x, y, z, partialTicks, distance, stormCamera);

		if(stage == WitherStormStage.B && distance < 3072.0D * 3.0D)
			WitherStormDebris.fillDestroyer(boss);
		long tick = boss.field_70170_p.func_82737_E();
		// Particle setting 2 gets no smoke; setting 0 gives 1 + development * 8 puffs, e.g.
		// development 0.5 gives 5, and any other setting gives 1 + development * 2, here 2.
		if(tick != lastParticles && distance < 3072.0D * 3.0D &&
			client.field_71474_y.field_74362_aa != 2) {
			lastParticles = tick;
			int count = client.field_71474_y.field_74362_aa == 0 ?
				1 + (int) (boss.development() * 8.0F) :
				1 + (int) (boss.development() * 2.0F);
			// Each puff starts at a random point inside the storm's box and drifts up at 0.04.
			for(int i = 0; i < count; i++)
				boss.field_70170_p.func_72869_a("largesmoke",
					boss.field_70165_t + (boss.field_70170_p.field_73012_v.nextDouble() - 0.5D) *
					boss.field_70130_N,
					boss.field_70163_u + boss.field_70170_p.field_73012_v.nextDouble() * boss.field_70131_O,
					boss.field_70161_v + (boss.field_70170_p.field_73012_v.nextDouble() - 0.5D) *
					boss.field_70130_N, 0.0D, 0.04D, 0.0D);
		}
	}

	// Frustum test against a cube whose radius depends on the storm's stage and size.
	static boolean visible(Frustrum camera, EntityWitherStorm boss, float partialTicks,
		double cx, double cy, double cz) {

		// The shared clipping planes are refreshed from the current GL matrices before the frustum
		// is tested.
		ClippingHelperImpl.func_78558_a();
		camera.func_78547_a(
			RenderManager.field_78725_b, RenderManager.field_78726_c, RenderManager.field_78723_d);
		WitherStormStage stage = boss.getStage();
		double scale = Math.max(boss.renderScale(partialTicks), boss.getStormScale());
		// Tentacled stages never cull under a 128 radius, e.g. scale 1 gives 128 and scale 2 gives
		// 160; earlier stages use 8 per unit of scale.
		double radius = stage == WitherStormStage.D ? 180.0D * scale *
			WitherStormThunderstormPose.size(boss.development()) :
			stage.hasTentacles() ? Math.max(128.0D, 80.0D * scale) : 8.0D * scale;
		return camera.func_78548_b(cx - radius, cy - radius, cz - radius,
			cx + radius, cy + radius, cz + radius);
	}

	// Texture combiner: texture colour modulated by the vertex colour at double brightness.
	static void brightenStormSkin() {

		// RGB_SCALE 2 doubles the product and clamps at 1, e.g. texel 0.4 times vertex 0.8 gives
		// 0.64; alpha keeps its default combine, and callers push GL_TEXTURE_BIT first to undo
		// this.
		GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL13.GL_COMBINE);
		GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL13.GL_COMBINE_RGB, GL11.GL_MODULATE);
		GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL13.GL_SOURCE0_RGB, GL11.GL_TEXTURE);
		GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL13.GL_SOURCE1_RGB, GL13.GL_PRIMARY_COLOR);
		GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL13.GL_OPERAND0_RGB, GL11.GL_SRC_COLOR);
		GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL13.GL_OPERAND1_RGB, GL11.GL_SRC_COLOR);
		GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL13.GL_RGB_SCALE, 2);
	}

	private void renderCommandWither(boolean hasCore) {

		// The skeleton is drawn untextured in dark grey; popping the enable bit turns texturing
		// back on for the core block.
		GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor4f(0.17F, 0.17F, 0.18F, 1.0F);
		commandModel.renderSkeleton();
		GL11.glPopAttrib();

		if(hasCore) {
			GL11.glPushMatrix();
			// These offsets place the core block inside the skeleton in model units; the -90
			// degree turn sets which side faces forward.
			GL11.glTranslatef(0.0F, 1.09375F, -0.53125F);
			float size = 0.9375F;
			GL11.glScalef(size, size, size);
			GL11.glRotatef(-90.0F, 0.0F, 1.0F, 0.0F);
			// The block atlas must be bound because the storm or wither skin is still bound here.
			func_110776_a(TextureMap.field_110575_b);
			blocks.func_147800_a(Blocks.field_150483_bI, 0, 1.0F);
			GL11.glPopMatrix();
		}
	}

	private void renderStorm(EntityWitherStorm boss, WitherStormStage stage) {

		// The mantle is always drawn; a damaged storm that still has its core also shows the frame
		// and core block, placed and sized by development.
		func_110776_a(SKIN);
		float development = boss.development();
		model.renderMantle(development, stage);

		if(stage == WitherStormStage.C_DAMAGED && boss.hasCore()) {
			GL11.glPushMatrix();
			GL11.glTranslatef(0.0F, ModelWitherStorm.coreY(development),
				ModelWitherStorm.coreZ(development));
			float core = ModelWitherStorm.coreSize(development);
			GL11.glScalef(core, core, core);
			model.renderCoreFrame();
			GL11.glRotatef(-90.0F, 0.0F, 1.0F, 0.0F);
			func_110776_a(TextureMap.field_110575_b);
			blocks.func_147800_a(Blocks.field_150483_bI, 0, 1.0F);
			GL11.glPopMatrix();
		}
	}
}
