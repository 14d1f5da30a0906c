/*
 * Builds a Wither Storm body out of one 16-unit cube, which the mass helper translates and scales
 * for every lump, so each shape is just a list of position and size calls. Static core helpers
 * give the core's height, depth and size as linear functions of growth. renderMantle uses these
 * helpers in the damaged stage to fill the space between the core and the mantle.
 * renderEarlyGrowth, renderMantle and renderCoreFrame each issue their own masses and draw at
 * once, sharing only the cube.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.witherstorm.WitherStormStage;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

import org.lwjgl.opengl.GL11;

/**
 * Procedural Wither Storm body assembled from scaled cube masses.
 */
public final class ModelWitherStorm extends ModelBase {

	private final ModelRenderer cube;

	public ModelWitherStorm() {
		this.field_78090_t = 64;
		this.field_78089_u = 64;
		this.cube = new ModelRenderer(this, 0, 0);
		// The box spans -8 to 8 on each axis and is centred on the origin, so a mass translation
		// sets the lump's centre and its scale grows the lump evenly about that centre.
		this.cube.func_78789_a(-8.0F, -8.0F, -8.0F, 16, 16, 16);
	}

	/**
	 * At growth 0 the core sits at y 1.35 and z -0.18 with size 0.65. At growth 1 these become
	 * 4.15, -8.68 and 2.25.
	 */
	public static float coreY(float growth) {
		return 1.35F + growth * 2.8F;
	}

	public static float coreZ(float growth) {
		return -0.18F - growth * 8.5F;
	}

	public static float coreSize(float growth) {
		return 0.65F + growth * 1.6F;
	}

	public void renderEarlyGrowth(float growth) {
		// rise stays 0 until growth passes 0.22, then adds 3 units per unit of growth to the
		// second, fourth and fifth lumps only; e.g. growth 0.5 gives 0.28 × 3 = 0.84.
		float rise = Math.max(0.0F, growth - 0.22F) * 3.0F;

		mass(0.0F, 1.72F, 0.64F, 2.24F, 2.03F, 1.48F);
		mass(-0.47F, 2.53F + rise, 0.72F, 1.68F, 1.45F, 1.40F);
		mass(0.53F, 1.47F, 0.79F, 1.55F, 1.30F, 1.35F);
		mass(-0.41F, 3.18F + rise, 0.84F, 1.09F, 0.79F, 0.96F);
		mass(-0.26F, 3.60F + rise, 0.92F, 0.57F, 0.58F, 0.54F);
	}

	public void renderMantle(float growth, WitherStormStage stage) {
		// Every mantle dimension scales linearly with growth. From growth 0 to 1, width goes from
		// 2 to 19, height to 10.9 and depth to 12.3, while the centre climbs from y 1.6 to 6.8 and
		// moves from z 0.45 to -1.85.
		float width = 2.0F + growth * 17.0F;
		float height = 1.9F + growth * 9.0F;
		float depth = 1.9F + growth * 10.4F;
		float y = 1.6F + growth * 5.2F;
		float z = 0.45F - growth * 2.3F;

		mass(0.0F, y, z, width * 0.80F, height * 0.84F, depth * 0.85F);
		mass(-width * 0.26F, y + height * 0.06F, z - depth * 0.22F, width * 0.58F, height * 0.66F, depth * 0.71F);
		mass(width * 0.26F, y + height * 0.02F, z - depth * 0.20F, width * 0.58F, height * 0.64F, depth * 0.72F);
		mass(-width * 0.24F, y + height * 0.27F, z + depth * 0.12F, width * 0.46F, height * 0.58F, depth * 0.75F);
		mass(width * 0.21F, y + height * 0.32F, z + depth * 0.16F, width * 0.49F, height * 0.62F, depth * 0.69F);
		mass(0.0F, y - height * 0.14F, z + depth * 0.31F, width * 0.68F, height * 0.50F, depth * 0.57F);
		mass(-width * 0.18F, y - height * 0.26F, z + depth * 0.12F, width * 0.56F, height * 0.61F, depth * 0.72F);
		mass(width * 0.22F, y - height * 0.29F, z + depth * 0.19F, width * 0.47F, height * 0.50F, depth * 0.70F);

		if(stage == WitherStormStage.C_DAMAGED) {
			mass(-width * 0.26F, y + height * 0.49F, z + depth * 0.18F, width * 0.30F, height * 0.43F, depth * 0.74F);
			mass(width * 0.31F, y + height * 0.46F, z + depth * 0.32F, width * 0.28F, height * 0.47F, depth * 0.53F);
			// front lies ahead of the core by 35% of the core's size. The lump is centred midway
			// between front and the mantle centre and is z - front deep, so it bridges the two. At
			// growth 0.5, front is -4.94 and z is -0.7, giving depth 4.24 centred at -2.82.
			float front = coreZ(growth) - coreSize(growth) * 0.35F;
			mass(0.0F, coreY(growth), (front + z) * 0.5F, coreSize(growth) * 1.5F, coreSize(growth) * 1.35F, z - front);
			fissures(width, height, depth, y, z, true);
		} else {
			// The four crown lumps shrink as they rise, at multiples of crown up to 1.70, so the
			// stage's crownScale alone sets how tall the crown stands.
			float crown = height * stage.crownScale();
			mass(0.0F, y + crown * 0.56F, z + depth * 0.13F, width * 0.74F, crown * 0.86F, depth * 0.90F);
			mass(-width * 0.08F, y + crown * 1.03F, z + depth * 0.17F, width * 0.76F, crown * 0.68F, depth * 0.78F);
			mass(-width * 0.16F, y + crown * 1.40F, z + depth * 0.13F, width * 0.62F, crown * 0.56F, depth * 0.63F);
			mass(-width * 0.25F, y + crown * 1.70F, z + depth * 0.10F, width * 0.45F, crown * 0.39F, depth * 0.49F);
		}
	}

	private void fissures(float width, float height, float depth, float y, float z, boolean damaged) {
		// Saving the enable and current bits lets the pop restore texturing and the draw colour,
		// so the flat purple fissures do not tint later draws.
		GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glColor4f(0.19F, 0.055F, 0.29F, 1.0F);
		mass(-width * 0.17F, y + height * 0.15F, z - depth * 0.56F, width * 0.09F, height * 0.17F, depth * 0.09F);
		mass(-width * 0.12F, y + height * 0.25F, z - depth * 0.56F, width * 0.07F, height * 0.13F, depth * 0.07F);
		mass(width * 0.21F, y + height * 0.21F, z - depth * 0.55F, width * 0.07F, height * 0.16F, depth * 0.09F);
		if(damaged) {
			mass(0.0F, y + height * 0.48F, z + depth * 0.12F, width * 0.21F, height * 0.10F, depth * 0.44F);
		} else {
			mass(-width * 0.13F, y + height * 0.56F, z - depth * 0.32F, width * 0.08F, height * 0.23F, depth * 0.07F);
		}
		GL11.glPopAttrib();
	}

	public void renderCoreFrame() {
		// side takes the values -1 and 1, mirroring each pair of frame lumps across x = 0.
		for(int side = -1; side <= 1; side += 2) {
			mass(side * 0.57F, 0.0F, -0.10F, 0.28F, 1.10F, 0.70F);
			mass(side * 0.42F, -0.48F, -0.16F, 0.45F, 0.20F, 0.62F);
		}
	}

	/**
	 * The push and pop isolate each lump's translate and scale, so consecutive masses never
	 * compound.
	 */
	private void mass(float x, float y, float z, float width, float height, float depth) {
		GL11.glPushMatrix();
		GL11.glTranslatef(x, y, z);
		GL11.glScalef(width, height, depth);
		this.cube.func_78785_a(0.0625F);
		GL11.glPopMatrix();
	}
}
