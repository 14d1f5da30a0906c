/*
 * Draws a large creature from ModelRenderer parts built once in the constructor and posed each
 * frame from the WretchPose the entity returns for the partial tick. renderBody is the only public
 * draw call, and it draws in a fixed order: the breathing torso, pores with roots, the head and
 * jaw, four jointed limbs drawn as stretched bones between pose joints, the grafted people, and in
 * two states the strands reaching toward a hand. A pore is drawn under a GL transform built from
 * its own rotation values, which are cleared first so they are not applied twice. Three scratch
 * Vec3 fields are shared by the helpers and overwritten on each use, and every glColor call goes
 * through color() so a hurt entity turns redder.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.gemini.EntityWretch;
import com.selnera.entity.mob.gemini.WretchPose;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;

import org.lwjgl.opengl.GL11;

/**
 * Cuboid model of the Wretch: a lobed flesh mass with hide, ribs, tendons and
 * pores, a long skull with jaw and teeth, two arms with hands, two legs with
 * feet, and people grafted into the skin. Every part is built once from
 * axis-aligned boxes and transformed from WretchPose.
 */
public final class ModelWretch extends ModelBase {
	/**
	 * Render scale passed to every ModelRenderer call, so box sizes are in pixels and 16 pixels
	 * make one block.
	 */
	private static final float U = 1F / 16F;
	/**
	 * Bound just after the flesh is drawn, so the hide and every later part use it, while the
	 * flesh uses whatever texture was bound before.
	 */
	private static final ResourceLocation DETAIL_TEXTURE =
		new ResourceLocation("hbm:textures/blocks/concrete_white.png");

	/**
	 * Each of these parts is a single renderer or a group parent whose children are drawn when the
	 * parent is drawn.
	 */
	private final ModelRenderer flesh, hide, ribs, tendons, skull, jaw, sockets,
		teeth, bone, joint, palm, foot;
	/**
	 * Indexed as [hand side][finger][segment]; segments 1 and 2 are children of the one before, so
	 * drawing segment 0 draws the whole finger.
	 */
	private final ModelRenderer[][][] fingers = new ModelRenderer[2][5][3];
	private final ModelRenderer[] pores = new ModelRenderer[27],
		rims = new ModelRenderer[27];
	/**
	 * Only the first 17 pores get a three-segment root chain, indexed [pore][segment].
	 */
	private final ModelRenderer[][] roots = new ModelRenderer[17][3];
	/**
	 * The first BASE_PEOPLE people are always drawn; later indices come from entries in the
	 * entity's anatomy list.
	 */
	private static final int BASE_PEOPLE = 7, PEOPLE = 19;
	private final ModelRenderer[] people = new ModelRenderer[PEOPLE],
		faces = new ModelRenderer[PEOPLE], mouths = new ModelRenderer[PEOPLE],
		embeddedArms = new ModelRenderer[PEOPLE],
		graftFingers = new ModelRenderer[PEOPLE];
	/**
	 * Scratch vectors for world offsets. attach, end and middle are rewritten by people, the limb
	 * loop and amputations, so no value survives from one call to the next.
	 */
	private final Vec3 attach = Vec3.func_72443_a(0, 0, 0);
	private final Vec3 end = Vec3.func_72443_a(0, 0, 0);
	private final Vec3 middle = Vec3.func_72443_a(0, 0, 0);

	public ModelWretch() {
		// Sets the texture width and height to 16, matching the 16-pixel scale.
		field_78089_u = field_78090_t = 16;
	flesh = empty();
	// Lobed body: tilted blocks of different sizes overlapping into one mass.
	add(flesh, -17, -53, -12, 33, 62, 26, -.055f, .09f);
	add(flesh, -21, 0, -16, 39, 43, 31, .12f, -.08f);
	add(flesh, -19, 36, -12, 34, 28, 25, -.07f, .13f);
	add(flesh, -13, -61, -11, 26, 23, 23, 0, .08f);
	add(flesh, -5, 57, 8, 10, 42, 12, 0, -.04f);
	add(flesh, -29, 61, -7, 13, 17, 20, .08f, -.12f);
	add(flesh, 19, 51, -7, 15, 18, 19, -.09f, .16f);
	// Fourteen extra lumps alternate left and right and step down 7 pixels each, from y -44 to 47,
	// giving the mass its uneven outline.
	for (int i = 0; i < 14; i++) {
		ModelRenderer b = box(-7, -10, -6, 12 + i % 4, 18 + i % 5, 12);
		b.func_78793_a((i % 2 == 0 ? -1 : 1) * (12 + i % 6), -44 + i * 7, (i % 3 - 1) * 9);
		b.field_78808_h = (i % 3 - 1) * .21f;
		b.field_78795_f = i * .071f;
		flesh.func_78792_a(b);
	}
	hide = empty();
	add(hide, -24, 42, -17, 23, 22, 22, .1f, -.2f);
	add(hide, 2, 36, -18, 20, 18, 16, -.1f, .17f);
		ribs = empty();
		tendons = empty();
	// Each pass adds one rib and one tendon. A left rib starts at x -19 and runs 18 to 21 pixels
	// toward the middle, and the sign of its roll follows its side. Tendons alternate between the
	// front and back faces at z 16 and -16.
	for (int i = 0; i < 9; i++) {
		int side = i % 2 == 0 ? -1 : 1;
		ModelRenderer r = box(-1, -1, -1, 21 - i % 4, 2, 3);
		r.func_78793_a(side < 0 ? -19 : 0, -22 + i * 8, 13 + i % 3);
		r.field_78808_h = side * (.1f + i * .024f);
		ribs.func_78792_a(r);
		ModelRenderer tendon = box(-1, -35, -1, 2, 70 + i % 4 * 3, 2);
		tendon.func_78793_a(-16 + i * 4, 2 + i % 3 * 7, i % 2 == 0 ? 16 : -16);
		tendon.field_78808_h = (i % 3 - 1) * .08f;
		tendons.func_78792_a(tendon);
	}
	skull = empty();
	add(skull, -7, -5, -4, 14, 12, 18, 0, -.04f);
	add(skull, -5, -4, 9, 9, 8, 25, -.035f, 0);
		add(skull, -3, -3, 29, 6, 6, 13, 0, .025f);
	add(skull, -6, 3, 2, 3, 7, 11, 0, .22f);
		ModelRenderer ear = box(-2, 0, -1, 3, 5, 2);
		ear.func_78793_a(-7, 7, -1);
		ear.field_78808_h = .5f;
		skull.func_78792_a(ear);
		// The jaw is 39 pixels deep, about as long as the stacked skull boxes above it.
		jaw = box(-4, -3, 0, 8, 3, 39);
		jaw.func_78793_a(0, -4, 0);
		// One renderer holds two eye sockets and a small dark patch at the tip of the snout.
		sockets = box(-7.1f, 0, 5, 2, 4, 7);
		sockets.func_78789_a(5.3f, .8f, 6, 2, 3, 6);
		sockets.func_78789_a(-2, -1, 40, 4, 3, 2);
		teeth = empty();
	// Teeth alternate sides at x -3 and 3 and step 3 pixels along the jaw. Their heights cycle
	// through 4, 5 and 6.
	for (int i = 0; i < 9; i++) {
		ModelRenderer t = box(-.5f, -4 - i % 3, -.5f, 1, 4 + i % 3, 2);
		t.func_78793_a(i % 2 == 0 ? -3 : 3, -3, 10 + i * 3);
		t.field_78808_h = (i % 3 - 1) * .16f;
		teeth.func_78792_a(t);
	}
	// Unit bone: a 1x16x1-pixel column along +y that seg stretches to any length and width.
	bone = box(-.5f, 0, -.5f, 1, 16, 1);
	// A 10-pixel cube centred on its origin, reused as joint knob, stump, eye socket and eye.
	joint = box(-5, -5, -5, 10, 10, 10);
	palm = box(-8, -3, -5, 16, 6, 15);
	foot = box(-6, -4, -9, 12, 7, 26);
		for (int side = 0; side < 2; side++)
			for (int f = 0; f < 5; f++) {
				// The thumb (f 0) is 8 long. For the others, side 0 finger 1 gives 15 + 7 % 17 =
				// 22.
				float length = f == 0 ? 8 : 15 + (f * 7 + side * 11) % 17;
				for (int p = 0; p < 3; p++) {
					// A finger is split 43/34/23 percent. For length 22 the segments are 9.46,
					// 7.48 and 5.06 long, drawn as boxes 11, 9 and 7 pixels deep because of the +2
					// overlap.
					float segment = length * (p == 0 ? .43f : p == 1 ? .34f : .23f);
					ModelRenderer s = box(-1.4f, -1.4f, -1, 3, 3, (int) segment + 2);
					if (p == 0) {
						s.func_78793_a(-7 + f * 3.4f, 0, f == 0 ? -1 : 8);
					} else {
						// A child starts where its parent's nominal length ends: 43 percent along
						// for segment 1 and 34 percent for segment 2, measured from the parent's
						// origin.
						s.func_78793_a(0, 0, length * (p == 1 ? .43f : .34f));
					}
					fingers[side][f][p] = s;
					if (p > 0) fingers[side][f][p - 1].func_78792_a(s);
				}
			}
	// Pores spiral around the body. Each one turns by a fixed step of about 137.5 degrees and
	// rises 4.1 pixels, from y -49 to about 57.6, at a radius of 17 to 19 on x and 15 to 17 on z.
	for (int i = 0; i < pores.length; i++) {
		int s = 5 + i % 5;
		pores[i] = box(-s / 2f, -s / 2f, -.4f, s, s, 1);
		float angle = i * 2.399963f;
		pores[i].func_78793_a(
			(float) Math.sin(angle) * (17 + i % 3),
			-49 + i * 4.1f,
			(float) Math.cos(angle) * (15 + i % 3));
		pores[i].field_78796_g = angle;
		pores[i].field_78808_h = (i % 3 - 1) * .16f;
		// The rim is four bars framing the s-by-s pore: top, bottom, left and right, each 2 thick
		// and standing out further in depth.
		rims[i] = empty();
		rims[i].func_78789_a(-s / 2f - 1, -s / 2f - 1, -.8f, s + 2, 2, 3);
		rims[i].func_78789_a(-s / 2f - 1, s / 2f - 1, -.8f, s + 2, 2, 3);
		rims[i].func_78789_a(-s / 2f - 1, -s / 2f, -.8f, 2, s, 3);
		rims[i].func_78789_a(s / 2f - 1, -s / 2f, -.8f, 2, s, 3);
		// Pores 17 to 26 have no roots.
		if (i >= roots.length) continue;
		for (int r = 0; r < 3; r++) {
			roots[i][r] = box(
				-.7f,
				-.7f,
				-1,
				r == 0 ? 2 : 1,
				r == 0 ? 2 : 1,
				10 + (i + r) % 8);
			if (r > 0) {
				// The child offset equals the parent's box length minus one, so each root segment
				// starts just inside the end of the previous one.
				roots[i][r].func_78793_a(0, 0, 9 + (i + r - 1) % 8);
				roots[i][r - 1].func_78792_a(roots[i][r]);
			}
		}
	}
	// All PEOPLE sets of parts are built, whether or not a person is drawn.
	for (int i = 0; i < PEOPLE; i++) {
		people[i] = empty();
		add(people[i], -4, -10, -3, 8, 18, 5, 0, .12f);
		add(people[i], -5, 3, -2, 10, 4, 5, 0, -.07f);
		faces[i] = box(-3, 0, -2, 6, 8, 5);
		faces[i].func_78793_a(0, 7, 0);
		ModelRenderer nose = box(-1, 2, 2, 2, 3, 2);
		faces[i].func_78792_a(nose);
		mouths[i] = box(-2, -1, -.5f, 4, 3, 2);
		mouths[i].func_78793_a(0, 1, 2.5f);
		// Arm embedded in the body: upper arm, bent forearm and three grafted fingers.
		embeddedArms[i] = box(-1.2f, -13, -1.2f, 3, 14, 3);
		embeddedArms[i].func_78793_a(i % 2 == 0 ? -4 : 4, 3, 0);
		ModelRenderer forearm = box(-1, -13, -1, 2, 14, 2);
		forearm.func_78793_a(0, -12, 0);
		forearm.field_78808_h = i % 2 == 0 ? .75f : -.55f;
		embeddedArms[i].func_78792_a(forearm);
		// Three finger boxes of different heights share one renderer at the forearm's far end.
		// Their pitch is driven by excite in people().
		graftFingers[i] = box(-2, -4, -1, 1, 5, 1);
		graftFingers[i].func_78789_a(0, -5, -1, 1, 6, 1);
		graftFingers[i].func_78789_a(2, -3, -1, 1, 4, 1);
		graftFingers[i].func_78793_a(0, -12, 0);
		forearm.func_78792_a(graftFingers[i]);
	}
	}

	/**
	 * Each renderer uses texture offset 0,0, so every box samples the same texture corner.
	 */
	private ModelRenderer empty() {
		return new ModelRenderer(this, 0, 0);
	}

	private ModelRenderer box(float x, float y, float z, int w, int h, int d) {
		ModelRenderer p = empty();
		p.func_78789_a(x, y, z, w, h, d);
		return p;
	}

	/**
	 * Adds a box given by its minimum corner (x, y, z) and size, and turns it about its own centre
	 * by tx around x and tz around z.
	 */
	private void add(
		ModelRenderer parent,
		float x,
		float y,
		float z,
		int w,
		int h,
		int d,
		float tx,
		float tz) {
		// Centring the box on its rotation point keeps the tilt from swinging it away. The first
		// flesh box, at -17,-53,-12 with size 33x62x26, pivots at (-0.5, -22, 1).
		ModelRenderer part = box(-w / 2f, -h / 2f, -d / 2f, w, h, d);
		part.func_78793_a(x + w / 2f, y + h / 2f, z + d / 2f);
		part.field_78795_f = tx;
		part.field_78808_h = tz;
		parent.func_78792_a(part);
	}

	private void color(float r, float g, float b, EntityWretch e) {
		// While hurt time is above zero, green and blue drop to 70 percent and red stays, so the
		// whole model reddens.
		float hurt = e.field_70737_aN > 0 ? .7f : 1;
		GL11.glColor4f(r, g * hurt, b * hurt, 1);
	}

	/**
	 * Rotations are stored in radians and turned into degrees with 57.29578 for glRotatef.
	 */
	public void renderBody(EntityWretch e, float pt) {
		WretchPose p = e.pose(pt);
		GL11.glPushMatrix();
		GL11.glTranslated(p.body.field_72450_a, p.body.field_72448_b, p.body.field_72449_c);
		GL11.glRotatef(-p.torsoYaw * 57.29578f, 0, 1, 0);
		GL11.glRotatef(p.lean * 57.29578f, 1, 0, 0);
		GL11.glPushMatrix();
		// The breath scale sits in its own matrix, so only flesh, hide, ribs and tendons swell.
		// Pores and everything later keep their size.
		GL11.glScalef(1 + p.breath * .008f, 1, 1 + p.breath * .013f);
		color(.56f, .22f, .19f, e);
		flesh.func_78785_a(U);
		Minecraft.func_71410_x().func_110434_K().func_110577_a(DETAIL_TEXTURE);
		color(.23f, .14f, .10f, e);
		hide.func_78785_a(U);
		color(.68f, .49f, .35f, e);
		ribs.func_78785_a(U);
		color(.62f, .36f, .28f, e);
		tendons.func_78785_a(U);
		GL11.glPopMatrix();
		// Each pore is drawn in its own frame with its rotation point cleared,
		// then restored; its rim and root chain are drawn in the same frame.
		for (int pi = 0; pi < pores.length; pi++) {
			GL11.glPushMatrix();
			// The pore's stored offset is in pixels, so it is scaled by U here, just as
			// ModelRenderer would scale it.
			ModelRenderer pore = pores[pi];
			GL11.glTranslatef(
				pore.field_78800_c * U,
				pore.field_78797_d * U,
				pore.field_78798_e * U);
			GL11.glRotatef(pore.field_78796_g * 57.29578f, 0, 1, 0);
			GL11.glRotatef(pore.field_78808_h * 57.29578f, 0, 0, 1);
			float x = pore.field_78800_c,
				y = pore.field_78797_d,
				z = pore.field_78798_e,
				yaw = pore.field_78796_g,
				roll = pore.field_78808_h;
			// Clearing the pore's own point and angles stops it from being transformed twice. The
			// rim and root renderers have no offset of their own, so they inherit this frame.
			pore.func_78793_a(0, 0, 0);
			pore.field_78808_h = 0;
			pore.field_78796_g = 0;
			color(.065f, .018f, .014f, e);
			pore.func_78785_a(U);
			// The values are put back so the next frame can read them again.
			pore.func_78793_a(x, y, z);
			pore.field_78796_g = yaw;
			pore.field_78808_h = roll;
			color(.48f, .18f, .14f, e);
			rims[pi].func_78785_a(U);
			if (pi < roots.length) {
				for (int r = 0; r < 3; r++) {
					// Roots sway slowly with age, with a phase offset per pore and per segment. A
					// fixed pitch bias of -0.36, 0 or 0.36 comes from pore index mod 3. Because
					// the segments are chained, their yaws add up along the root.
					roots[pi][r].field_78795_f = (float) (Math.sin(p.age * .018 + pi * 1.7 - r * .8) * .11 + (pi % 3 - 1) * .36);
					roots[pi][r].field_78796_g = (pi % 2 == 0 ? -1 : 1) * (.19f + r * .28f);
				}
				color(.34f, .19f, .11f, e);
				roots[pi][0].func_78785_a(U);
			}
			GL11.glPopMatrix();
		}
		GL11.glPopMatrix();
		// The head is placed outside the torso matrices, so body lean and yaw do not carry into
		// it.
		Vec3 h = p.head(0);
		GL11.glPushMatrix();
		GL11.glTranslated(h.field_72450_a, h.field_72448_b, h.field_72449_c);
		GL11.glRotatef(-p.headYaw * 57.29578f, 0, 1, 0);
		GL11.glRotatef(p.headPitch * 57.29578f, 1, 0, 0);
		color(.73f, .6f, .43f, e);
		skull.func_78785_a(U);
		color(.06f, .025f, .02f, e);
		sockets.func_78785_a(U);
		// The sine term opens the jaw by -0.1 to -0.24 radians. State 7 adds a further -0.15,
		// reaching -0.39.
		jaw.field_78795_f = -.1f - (float) (Math.sin(p.age * .047) + 1) * .07f
			- (e.state() == 7 ? .15f : 0);
		color(.5f, .29f, .22f, e);
		jaw.func_78785_a(U);
		color(.83f, .76f, .57f, e);
		teeth.func_78785_a(U);
		GL11.glPopMatrix();
		// Limbs 0 and 1 are arms ending in hands, 2 and 3 are legs ending in feet.
		for (int ci = 0; ci < 4; ci++) {
			// Each limb has two spans, joint 0 to 1 and joint 1 to 2. Each span draws a thick
			// flesh bone, a thin pale bone shifted 0.12 on x, and a knob at its start.
			for (int i = 0; i < 2; i++) {
				Vec3 a = p.joint(ci, i), b = p.joint(ci, i + 1);
				color(.57f, .33f, .25f, e);
				seg(a, b, ci < 2 ? .43f : .49f);
				middle.field_72450_a = a.field_72450_a + .12;
				middle.field_72448_b = a.field_72448_b;
				middle.field_72449_c = a.field_72449_c;
				end.field_72450_a = b.field_72450_a + .12;
				end.field_72448_b = b.field_72448_b;
				end.field_72449_c = b.field_72449_c;
				color(.76f, .64f, .46f, e);
				seg(middle, end, .17f);
				joint(a, e, ci < 2 ? .7f : .75f);
			}
			// The end joint gets its own knob, since the loop only puts knobs on span starts.
			Vec3 tip = p.joint(ci, 2);
			joint(tip, e, .65f);
			GL11.glPushMatrix();
			GL11.glTranslated(tip.field_72450_a, tip.field_72448_b, tip.field_72449_c);
			if (ci < 2) {
				// Palms are turned -13 degrees on limb 0 and 19 degrees on limb 1 about y.
				GL11.glRotatef(ci == 0 ? -13 : 19, 0, 1, 0);
				color(.53f, .27f, .21f, e);
				palm.func_78785_a(U);
				for (int f = 0; f < 5; f++) {
					for (int pi = 0; pi < 3; pi++) {
						ModelRenderer fs = fingers[ci][f][pi];
						// Pitch grows with the pose's curl, and more on later segments (0.28,
						// 0.45, 0.62 per unit curl), plus a small per-finger tremor.
						fs.field_78795_f = .06f + p.curl * (.28f + pi * .17f) + (float) Math.sin(
							p.age * .028 + f * 1.8 + ci * 3 - pi) * .045f;
						// Only base segments fan out: the middle finger stays at 0 and the outer
						// ones reach ±0.26. Finger 3 on limb 0 gets an extra 0.3.
						fs.field_78796_g = pi == 0
							? (f - 2) * .13f + (ci == 0 && f == 3 ? .3f : 0)
							: (f % 2 == 0 ? -.1f : .12f);
					}
					color(.64f, .41f, .29f, e);
					fingers[ci][f][0].func_78785_a(U);
				}
			} else {
				// Feet follow the pose's per-leg pitch and roll, indexed 0 for limb 2 and 1 for
				// limb 3.
				GL11.glRotatef(p.footPitch[ci - 2] * 57.29578f, 1, 0, 0);
				GL11.glRotatef(p.footRoll[ci - 2] * 57.29578f, 0, 0, 1);
				color(.32f, .20f, .14f, e);
				foot.func_78785_a(U);
			}
			GL11.glPopMatrix();
		}
		people(e, p);
		amputations(e, p, pt);
	}

	private void people(EntityWretch e, WretchPose p) {
		// The nearest player within 24 blocks. With no such player, no face reacts.
		EntityPlayer watched = e.field_70170_p.func_72890_a(e, 24);
		boolean alive = watched != null;
		int count = BASE_PEOPLE + e.anatomy.size();
		for (int i = 0; i < count; i++) {
			// Base people use fixed seeds, 0, 193, 386 and so on. Grafted people take their seed
			// from the matching anatomy entry.
			int seed = i < BASE_PEOPLE ? i * 193 : e.anatomy.seed(i - BASE_PEOPLE);
			GL11.glPushMatrix();
			// The first person sits on the upper arm of limb 0, between its
			// first two joints.
			if (i == 0) {
				Vec3 a = p.joint(0, 0), b = p.joint(0, 1);
				GL11.glTranslated(
					a.field_72450_a + (b.field_72450_a - a.field_72450_a) * .72,
					a.field_72448_b + (b.field_72448_b - a.field_72448_b) * .72,
					a.field_72449_c + (b.field_72449_c - a.field_72449_c) * .72 + .22);
				GL11.glRotatef(-17, 0, 0, 1);
			} else if (i >= BASE_PEOPLE) {
				// Grafted people sit at points the pose derives from their seed. For a
				// non-negative seed, yaw spans 0 to 360 degrees and roll spans -30 to 30.
				p.remainLocal(attach, seed);
				GL11.glTranslated(attach.field_72450_a, attach.field_72448_b, attach.field_72449_c);
				GL11.glRotatef((float) ((seed % 1009) * 360.0 / 1009.0), 0, 1, 0);
				GL11.glRotatef((seed % 61) - 30, 0, 0, 1);
				color(.48f, .21f, .18f, e);
				GL11.glPushMatrix();
				GL11.glScalef(1.1f, 1.5f, .65f);
				joint.func_78785_a(U);
				GL11.glPopMatrix();
				// For a non-negative seed the stump-scaled person ranges from 0.72 to 1.16 wide,
				// 0.8 to 1.25 tall and 0.65 to 1.05 deep. Separate bit ranges of the seed feed
				// each axis.
				float width = .72f + (seed % 23) * .02f;
				GL11.glScalef(
					width,
					.8f + ((seed >>> 6) % 19) * .025f,
					.65f + ((seed >>> 12) % 17) * .025f);
			} else {
				// Base people 1 to 6 alternate sides, climb 1.13 per index, and sit on the back
				// when i is a multiple of 3, otherwise on the front.
				p.bodyPoint(
					attach,
					(i % 2 == 0 ? -1 : 1) * (.85 + i % 3 * .15),
					-3 + i * 1.13,
					i % 3 == 0 ? -.9 : 1.05);
				GL11.glTranslated(attach.field_72450_a, attach.field_72448_b, attach.field_72449_c);
				GL11.glRotatef(i % 3 == 0 ? 165 : i % 2 == 0 ? -32 : 27, 0, 1, 0);
				GL11.glRotatef((i % 2 == 0 ? -1 : 1) * (12 + i * 7), 0, 0, 1);
			}
			double clock = p.age + seed * .013 + e.func_145782_y() * 19L;
			// Only one person is selected at a time, changing every 137 ticks. With age 300, id 0
			// and count 7: 300/137 = 2, and 2 % 7 = 2, so person 2 is selected.
			boolean selected =
			(long) (p.age + e.func_145782_y() * 19L) / 137 % count == i;
			// Raising the clipped sine to the fourth power gives short twitches between 0 and 1
			// instead of a smooth swell.
			float excite = alive && selected
			? (float) Math.pow(Math.max(0, Math.sin(clock * .029 + i)), 4)
			: 0;
			// The bearing to the player minus the entity's yaw, wrapped into -180 to 180 degrees.
			double globalYaw =
			alive
			? MathHelper.func_76138_g(
				Math.toDegrees(
					Math.atan2(-(watched.field_70165_t - e.field_70165_t), watched.field_70161_v - e.field_70161_v))
					- e.field_70177_z)
			: 0;
			// The face turns toward the player by at most 0.32 radians, and only as far as excite
			// allows.
			faces[i].field_78796_g =
			excite * (float) MathHelper.func_151237_a(globalYaw * Math.PI / 180.0, -.32, .32);
			faces[i].field_78808_h = excite * (float) Math.sin(clock * (.011 + i * .0013) + i * 3) * .035f;
		embeddedArms[i].field_78808_h = (i % 2 == 0 ? -.45f : .37f) + excite * .17f;
		graftFingers[i].field_78795_f = excite * .42f;
			color(i == 0 ? .66f : .5f + (seed % 9) * .015f, .32f + (seed % 7) * .01f, .27f, e);
			// Depending on the seed, grafted people may lack their body or their face.
		if (i < BASE_PEOPLE || seed %4 != 2) people[i].func_78785_a(U);
		if (i < BASE_PEOPLE || seed %4 != 3) faces[i].func_78785_a(U);
		embeddedArms[i].func_78785_a(U);
			GL11.glPushMatrix();
			// 0.4375 is the face's 7-pixel offset in blocks, so the features below follow the
			// face's yaw and roll.
			GL11.glTranslatef(0, .4375f, 0);
			GL11.glRotatef(faces[i].field_78796_g * 57.29578f, 0, 1, 0);
			GL11.glRotatef(faces[i].field_78808_h * 57.29578f, 0, 0, 1);
			color(.065f, .025f, .02f, e);
		if (i < BASE_PEOPLE || seed %4 != 3) {
			GL11.glPushMatrix();
			GL11.glTranslatef(-.11f, .31f, .19f);
			GL11.glScalef(.075f, .045f, .03f);
			joint.func_78785_a(U);
			GL11.glPopMatrix();
			GL11.glPushMatrix();
			GL11.glTranslatef(.11f, .30f, .19f);
			GL11.glScalef(.075f, .045f, .03f);
			joint.func_78785_a(U);
			GL11.glPopMatrix();
		}
		if (i < BASE_PEOPLE || seed %4 != 3) {
			color(.65f, .57f, .43f, e);
			for (int eye = 0; eye < 2; eye++) {
				GL11.glPushMatrix();
				GL11.glTranslatef(
					(eye == 0 ? -.11f : .11f) + faces[i].field_78796_g * .05f,
					.305f,
					.215f);
				GL11.glScalef(.019f, .025f, .012f);
				joint.func_78785_a(U);
				GL11.glPopMatrix();
			}
		}
			color(.065f, .025f, .02f, e);
			mouths[i].field_78795_f = excite * .35f;
			// The mouth's height grows from 0.24 to 0.94 with excite, so the selected face gapes.
			GL11.glScalef(1, .24f + excite * .7f, 1);
			if (i < BASE_PEOPLE || seed %4 != 3)
			mouths[i].func_78785_a(U);
			GL11.glPopMatrix();
			GL11.glPopMatrix();
		}
	}

	/**
	 * Draws only in states 9 and 10. State 9 keeps the strands fully reached out, and state 10
	 * closes them over 100 ticks of state time.
	 */
	private void amputations(EntityWretch e, WretchPose p, float pt) {
		if (e.state() != 10
			&& e.state() != 9) return;
		double closing =
			e.state() == 10
				? MathHelper.func_151237_a(e.stateTime(pt) / 100.0, 0, 1)
				: 0;
		// Eight strands run from a body point on the attacking arm's side to points circling that
		// arm's hand. The ring radius shrinks from 0.75 to 0.45 as closing goes from 0 to 1.
		Vec3 hand = p.joint(e.attackArm(), 2);
		for (int i = 0; i < 8; i++) {
			double angle = i * 2.399963 + p.age * .012;
			double radius = .45 + (1 - closing) * .3;
			p.bodyPoint(
				attach,
				(e.attackArm() == 0 ? -1 : 1) * .80,
				-1.3 + (i % 3 - 1) * .3,
				1.1);
			end.field_72450_a = hand.field_72450_a + Math.cos(angle) * radius;
			end.field_72448_b = hand.field_72448_b + (i % 3 - 1) * .65;
			end.field_72449_c = hand.field_72449_c + .45 + Math.sin(angle) * radius;
			// Each strand reaches 30 percent of the way to its ring point at first and all the way
			// when closing is 1. At closing 0.5 it reaches 65 percent, with width 0.12 and a knot
			// of 0.37.
			middle.field_72450_a = attach.field_72450_a + (end.field_72450_a - attach.field_72450_a)
				* (.3 + closing * .7);
			middle.field_72448_b = attach.field_72448_b + (end.field_72448_b - attach.field_72448_b)
				* (.3 + closing * .7);
			middle.field_72449_c = attach.field_72449_c + (end.field_72449_c - attach.field_72449_c)
				* (.3 + closing * .7);
			color(.46f + (i % 3) * .04f, .21f, .16f, e);
			seg(attach, middle, .07f + (float) closing * .10f);
			// The knot at the strand tip appears only once closing passes 0.2.
			if (closing > .2)
				joint(middle, e, .18f + (float) closing * .38f);
		}
	}

	/**
	 * The 10-pixel cube is scaled so its side is 0.625 × size blocks. Size 0.7 gives a
	 * 0.4375-block knob.
	 */
	private void joint(Vec3 at, EntityWretch e, float size) {
		GL11.glPushMatrix();
		GL11.glTranslated(at.field_72450_a, at.field_72448_b, at.field_72449_c);
		GL11.glScalef(size, size, size);
		color(.56f, .29f, .22f, e);
		joint.func_78785_a(U);
		GL11.glPopMatrix();
	}

	/**
	 * Stretches the unit bone from a to b. Its width is in blocks and its length equals the
	 * distance between the points.
	 */
	private void seg(Vec3 a, Vec3 b, float width) {
		double sx = b.field_72450_a - a.field_72450_a, sy = b.field_72448_b - a.field_72448_b, sz =
			b.field_72449_c - a.field_72449_c;
		double length = Math.sqrt(sx * sx + sy * sy + sz * sz);
		GL11.glPushMatrix();
		GL11.glTranslated(a.field_72450_a, a.field_72448_b, a.field_72449_c);
		// The bone's yaw is taken from atan2(x, z), then its pitch from horizontal length against
		// y. For b - a = (0, 0, 2), yaw is 0 and pitch is 90 degrees, which turns +y onto +z.
		GL11.glRotated(Math.toDegrees(Math.atan2(sx, sz)), 0, 1, 0);
		GL11.glRotated(
			Math.toDegrees(Math.atan2(Math.sqrt(sx * sx + sz * sz), sy)),
			1,
			0,
			0);
		// Multiplying width by 16 cancels the 1/16 render scale on the 1-pixel cross-section. The
		// length needs no factor, because the bone is already 16 pixels, one block, long.
		GL11.glScalef(width * 16, (float) length, width * 16);
		bone.func_78785_a(U);
		GL11.glPopMatrix();
	}
}
