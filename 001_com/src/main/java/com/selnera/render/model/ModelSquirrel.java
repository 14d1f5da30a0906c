/*
 * Builds a squirrel from a root body part that carries the head, four legs and a three-piece tail
 * chain, then poses it from the entity's state each frame. func_78086_a reads the attachment face,
 * action code and carrier id to place and turn the root, sway the tail and swing the legs.
 * func_78088_a then aims the head and draws the root, which draws everything hung under it. Leg
 * poses follow a fixed priority, so a carried squirrel ignores jumping and walking.
 */
package com.selnera.render.model;

import com.selnera.entity.mob.squirrel.EntitySquirrel;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;
import net.minecraftforge.common.util.ForgeDirection;

public final class ModelSquirrel extends ModelBase {

	private final ModelRenderer root, head, lowerTail, middleTail, tailTip;
	/**
	 * Indices 0 and 1 are the front pair at z -2.3, and 2 and 3 the larger rear pair at z 2.2;
	 * even indices sit at x -1.55 and odd at 1.55.
	 */
	private final ModelRenderer[] legs = new ModelRenderer[4];

	public ModelSquirrel() {
		field_78089_u = 64;
		field_78090_t = 64;
		root = new ModelRenderer(this);
		box(root, 0, 0, 0, 0, 0, -2.5F, -3.4F, -3.5F, 5, 4, 7);
		box(root, 0, 11, 0, 0, 0, -1.5F, -.1F, -3.9F, 3, 1, 6);
		head = box(root, 24, 0, 0, -2.3F, -3.3F, -2.5F, -2.5F, -3.2F, 5, 4, 4);
		box(head, 24, 9, 0, 0, 0, -1.5F, -.5F, -4.2F, 3, 2, 2);
		box(head, 44, 0, 0, 0, 0F, -.5F, -.6F, -4.55F, 1, 1, 1);
		for(int i : new int[] {-1, 1}) {
			ModelRenderer ear = box(head, 0, 20, i * 1.7F, -2.4F, -.8F, -.5F, -1.9F, -.55F, 1, 2, 1);
			ear.field_78808_h = i * .22F;
			box(head, 48, 0, i * 2.15F, -1.2F, -2.15F, -.5F, -.5F, -.5F, 1, 1, 1);
		}
		legs[0] = box(root, 0, 28, -1.55F, 0, -2.3F, -.5F, 0, -1.5F, 1, 3, 2);
		legs[1] = box(root, 0, 28, 1.55F, 0, -2.3F, -.5F, 0, -1.5F, 1, 3, 2);
		legs[2] = box(root, 10, 28, -1.55F, 0, 2.2F, -1F, 0, -1.6F, 2, 3, 3);
		legs[3] = box(root, 10, 28, 1.55F, 0, 2.2F, -1F, 0, -1.6F, 2, 3, 3);
		// Tail pieces chain parent to child, so each piece's angle adds to the angles of the
		// pieces before it.
		lowerTail = box(root, 0, 36, 0, -1.15F, 2.8F, -1.5F, -2.7F, -.5F, 3, 4, 4);
		middleTail = box(lowerTail, 16, 36, 0, -.5F, 2.4F, -2.5F, -2.7F, -.6F, 5, 5, 5);
		tailTip = box(middleTail, 36, 36, 0, -.3F, 3.35F, -2, -2.6F, -.4F, 4, 4, 3);
	}

	/**
	 * x, y and z place the pivot in the parent's space; l, t and f place the box relative to that
	 * pivot, so rotations turn about (x, y, z).
	 */
	private ModelRenderer box(ModelRenderer parent, int u, int v, float x, float y, float z, float l, float t, float f, int w, int h, int d) {
		ModelRenderer r = new ModelRenderer(this, u, v);
		r.func_78789_a(l, t, f, w, h, d);
		r.func_78793_a(x, y, z);
		parent.func_78792_a(r);
		return r;
	}

	@Override
	public void func_78086_a(EntityLivingBase entity, float swing, float speed, float partial) {
		EntitySquirrel squirrel = (EntitySquirrel) entity;
		ForgeDirection face = squirrel.getAttachmentFace();
		// Only a face with an x or z offset counts as attached here; this local differs from
		// isAttached(), which is used further down.
		boolean attached = face.offsetX != 0 || face.offsetZ != 0;
		boolean climbing = squirrel.getAction() == 1;
		boolean jumping = squirrel.getAction() == 2;
		boolean carried = squirrel.getCarrierId() >= 0;
		float time = squirrel.field_70173_aa + partial;
		// Attached or climbing raises the pivot to y 18, and attached also shifts it to z -2.2;
		// face DOWN puts it at 15, and otherwise it sits at 21.
		root.func_78793_a(0, attached || climbing ? 18 : face == ForgeDirection.DOWN ? 15 : 21, attached ? -2.2f : 0);
		// Attached or climbing pitches the body -π/2, DOWN flips it by π, and a carried squirrel
		// tips by -0.25 rad.
		root.field_78795_f = attached || climbing ? -(float) Math.PI / 2 : face == ForgeDirection.DOWN ? (float) Math.PI : carried ? -.25f : 0;
		// Base tail pitch depends on state (carried 1.55, jumping 0.28, otherwise 0.95), plus a
		// sine sway that shrinks from 0.14 to 0.04 when isAttached is true.
		lowerTail.field_78795_f = (carried ? 1.55f : jumping ? .28f : .95f) + MathHelper.func_76126_a(time * .17f) * (squirrel.isAttached() ? .04f : .14f);
		lowerTail.field_78796_g = MathHelper.func_76126_a(time * .15f) * (squirrel.isAttached() ? .03f : .21f);
		// Phase lags of 0.4 and 0.8 make the sway run down the tail.
		middleTail.field_78795_f = .38f + MathHelper.func_76126_a(time * .19f - .4f) * .08f;
		tailTip.field_78795_f = .28f + MathHelper.func_76126_a(time * .19f - .8f) * .13f;
		// Climbing drives the legs from time, so they move without ground speed; otherwise the
		// walk phase is used, and the swing caps at 0.95 rad once speed reaches 1.
		float legPhase = climbing ? time * .62f : swing * 1.6f;
		float r = MathHelper.func_76134_b(legPhase) * (climbing ? .65f : Math.min(1, speed) * .95f);
		// Priority is carried, then isAttached, then jumping, then gait. In gait, legs 0 and 3 get
		// r while legs 1 and 2 get -r, so diagonal pairs move together.
		for(int i = 0; i < this.legs.length; i++)
			legs[i].field_78795_f = carried ? i < 2 ? -.65f : .8f : squirrel.isAttached() ? i < 2 ? .25f : -.2f : jumping ? i < 2 ? -1.1f : .65f : i == 0 || i == this.legs.length - 1 ? r : -r;
	}

	@Override
	public void func_78088_a(Entity entity, float foot, float strength, float age, float rotY, float rotX, float scale) {
		EntitySquirrel squirrel = (EntitySquirrel) entity;
		boolean fixedHead = squirrel.isAttached() || squirrel.getAction() == 1 || squirrel.getCarrierId() >= 0;
		// Yaw is clamped to plus or minus 65 degrees, then converted to radians; rotY 90 gives 65,
		// about 1.134 rad.
		head.field_78796_g = fixedHead ? 0 : MathHelper.func_76131_a(rotY, -65, 65) * 0.0174533F;
		// Action 3 replaces the pitch with a bob around 0.28 rad, even when the head is otherwise
		// fixed.
		head.field_78795_f = squirrel.getAction() == 3 ? .28f + MathHelper.func_76126_a(age * 1.2f) * .17f : fixedHead ? 0 : MathHelper.func_76131_a(rotX, -45, 45) * 0.0174533F;
		// Only root is drawn; the head, legs and tail follow as its children.
		this.root.func_78785_a(scale);
	}
}
