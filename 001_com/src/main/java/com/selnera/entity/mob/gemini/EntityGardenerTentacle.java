/*
 * A collision part sits on one segment of an EntityGardener and passes hits on that segment to the
 * boss. The boss's entity id and this part's slot are kept in synced watcher slots 20 and 21. When
 * the cached reference is missing or dead, the boss is found again by that id. Each tick the part
 * takes the segment box from segmentBox. It removes itself once the boss is gone or the area
 * around it isn't loaded.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.world.gemini.GardenerNests;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public final class EntityGardenerTentacle extends Entity {
	private EntityGardener parent;

	public EntityGardenerTentacle(World world) {
		super(world);
		// No-clip, since its position and box are set directly from the boss.
		this.field_70145_X = true;
		this.func_70105_a(0.6F, 0.6F);
	}

	@Override
	protected void func_70088_a() {
		// -1 means no owner until attach is called.
		this.field_70180_af.func_75682_a(20, -1);
		this.field_70180_af.func_75682_a(21, (byte) 0);
	}

	public void attach(EntityGardener boss, int slot) {
		this.parent = boss;
		this.field_70180_af.func_75692_b(20, boss.func_145782_y());
		this.field_70180_af.func_75692_b(21, (byte) slot);
		this.follow();
	}

	public int slot() {
		return this.field_70180_af.func_75683_a(21);
	}

	public EntityGardener owner() {
		if (this.parent == null || this.parent.field_70128_L) {
			// Clients have no direct reference, so they look the boss up by the synced id.
			final Entity entity = this.field_70170_p.func_73045_a(this.field_70180_af.func_75679_c(20));
			this.parent = entity instanceof EntityGardener ? (EntityGardener) entity : null;
		}
		return this.parent;
	}

	public void follow() {
		final EntityGardener boss = this.owner();
		if (boss == null) return;
		final AxisAlignedBB box = boss.segmentBox(this.slot());
		this.func_70107_b((box.field_72340_a + box.field_72336_d) * 0.5D,
			(box.field_72338_b + box.field_72337_e) * 0.5D, (box.field_72339_c + box.field_72334_f) * 0.5D);
		// The bounds are overwritten after positioning so the box matches the segment exactly
		// rather than a 0.6 cube.
		this.field_70121_D.func_72324_b(box.field_72340_a, box.field_72338_b, box.field_72339_c,
			box.field_72336_d, box.field_72337_e, box.field_72334_f);
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		final EntityGardener boss = this.owner();
		// It follows only while the boss is alive, in a chunk, still registered under its id, and
		// the nearby area is loaded; otherwise the server removes it at once, while a client waits
		// until it is over 100 ticks old.
		if (boss != null && boss.func_70089_S() && boss.field_70175_ag
			&& this.field_70170_p.func_73045_a(boss.func_145782_y()) == boss
			&& GardenerNests.loaded(this.field_70170_p, this.field_70121_D.func_72314_b(1.0D, 0.0D, 1.0D)))
			this.follow();
		else if (!this.field_70170_p.field_72995_K || this.field_70173_aa > 100) this.func_70106_y();
	}

	@Override
	public boolean func_70067_L() {
		// slot / 4 picks the arm, e.g. slot 9 is arm 2; parts of a disabled arm can't be hit.
		return this.owner() != null && this.owner().func_70089_S() && !this.owner().armDisabled(this.slot() / 4);
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		return this.func_70067_L() && this.owner().hitTentacle(this.slot(), source, amount);
	}

	@Override
	public boolean func_70028_i(Entity other) {
		return other == this || other == this.owner();
	}

	@Override
	public boolean func_70039_c(NBTTagCompound value) {
		// Never written out, and a copy that is somehow read back removes itself.
		return false;
	}

	@Override
	protected void func_70014_b(NBTTagCompound value) {
	}

	@Override
	protected void func_70037_a(NBTTagCompound value) {
		this.func_70106_y();
	}
}
