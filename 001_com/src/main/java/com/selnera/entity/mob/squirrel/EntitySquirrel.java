/*
 * Squirrel animal that can cling to the side of a log, be carried by a player, and act through a
 * SquirrelBehavior object. Three data slots share its state with clients: the attached face (-1
 * when free), the carrier entity id (-1 when none), and the current action byte. While attached,
 * the squirrel is held at a fixed offset from the log face, all movement is zeroed, and its AI
 * stops. Each server tick it checks that the log is still there. Pinning and detaching keep the
 * SquirrelAttachments registry for the world in sync. Saved attachments are restored after
 * loading, and maximum health follows SquirrelConfig.settings whenever that object changes.
 */
package com.selnera.entity.mob.squirrel;

import com.selnera.config.SquirrelConfig;
import com.selnera.handler.restraint.Restraints;
import com.selnera.items.ModItems;
import com.selnera.world.squirrelstapler.StaplerCampaign;
import com.selnera.world.squirrelstapler.StaplerWorldType;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class EntitySquirrel extends EntityAnimal {
	/**
	 * Data slot numbers. Each is registered in func_70088_a with a value meaning "none" (-1) or
	 * IDLE.
	 */
	private static final int ATTACHED_FACE = 20;
	private static final int CARRIER = 21;
	private static final int ACTION = 22;

	public static final byte IDLE = 0;
	public static final byte CLIMBING = 1;
	public static final byte LEAPING = 2;
	public static final byte EATING = 3;

	private static final float WIDTH = 0.58F;
	private static final float HEIGHT = 0.78F;

	private final SquirrelBehavior behavior = new SquirrelBehavior(this);
	/**
	 * Settings object last used for maximum health. Compared by reference each server tick; null
	 * forces a reapply.
	 */
	private SquirrelConfig.Values appliedConfig;
	private SquirrelAttachments.Attachment attachment;
	/**
	 * Set on load when a saved attachment was accepted; the next server tick re-registers it once.
	 */
	private boolean restoreAttachment;
	/**
	 * True only when this entity was loaded from a tag written by func_70014_b, which always
	 * stores SquirrelSaved.
	 */
	private boolean restored;

	public EntitySquirrel(World world) {
		super(world);
		// Both hitbox sides use bodyScale, which is 1.0 here but can be overridden. faceBox and
		// bodyBox below use the unscaled constants.
		this.func_70105_a(WIDTH * bodyScale(), HEIGHT * bodyScale());
		this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		this.func_70661_as().func_75491_a(true);
		this.func_70661_as().func_75490_c(false);
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		this.field_70180_af.func_75682_a(ATTACHED_FACE, (byte)-1);
		this.field_70180_af.func_75682_a(CARRIER, Integer.valueOf(-1));
		this.field_70180_af.func_75682_a(ACTION, IDLE);
	}

	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(this.maximumHealth(SquirrelConfig.settings));
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.26D);
		this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(8.0D);
	}

	public boolean func_70650_aV() {
		return true;
	}

	public EntityAgeable func_90011_a(EntityAgeable mate) {
		return new EntitySquirrel(this.field_70170_p);
	}

	public boolean func_70877_b(ItemStack stack) {
		return false;
	}

	protected float bodyScale() {
		return 1.0F;
	}

	protected double maximumHealth(SquirrelConfig.Values settings) {
		return settings.health;
	}

	public boolean isLargeHuntingSquirrel() {
		return false;
	}

	public boolean canUseTrees() {
		return true;
	}

	public void frighten(EntityPlayer player) {
		this.behavior.frighten(player, 130);
	}

	protected boolean func_70692_ba() {
		// Despawning is allowed only in an active stapler world, and only for a squirrel that is
		// neither attached nor carried.
		return StaplerWorldType.active(this.field_70170_p) && !this.isAttached() && this.getCarrierId() < 0;
	}

	@Override
	protected String func_70639_aQ() {
		return StaplerWorldType.active(this.field_70170_p) ? "hbm:stapler.chatter"
				: super.func_70639_aQ();
	}

	protected void func_70628_a(boolean killedByPlayer, int looting) {
		// In an active stapler world, a player kill drops the campaign trophy instead of meat when
		// one is available. Otherwise a cooked or raw squirrel drops depending on func_70027_ad.
		if (StaplerWorldType.active(this.field_70170_p) && killedByPlayer) {
			ItemStack trophy = StaplerCampaign.trophy(this);
			if (trophy != null) {
				this.func_70099_a(trophy, 0.0F);
				return;
			}
		}
		this.func_145779_a(this.func_70027_ad() ? ModItems.cooked_squirrel : ModItems.squirrel, 1);
	}

	@Override
	public boolean func_70601_bi() {
		return SquirrelHabitat.clear(this, this.field_70121_D)
			&& this.field_70170_p.func_72855_b(this.field_70121_D);
	}

	public boolean isAttached() {
		// Any face ordinal 0 or above counts as attached; -1 means free.
		return this.field_70180_af.func_75683_a(ATTACHED_FACE) >= 0;
	}

	public int getCarrierId() {
		return this.field_70180_af.func_75679_c(CARRIER);
	}

	public byte getAction() {
		return this.field_70180_af.func_75683_a(ACTION);
	}

	public ForgeDirection getAttachmentFace() {
		return ForgeDirection.getOrientation(this.field_70180_af.func_75683_a(ATTACHED_FACE));
	}

	public SquirrelAttachments.Attachment getAttachment() {
		return this.attachment;
	}

	void action(byte action) {
		this.field_70180_af.func_75692_b(ACTION, action);
	}

	boolean wasLoadedFromNBT() {
		return this.restored;
	}

	void carriedBy(EntityPlayer player) {
		// Stores the player's entity id, or -1 to release. Picking the squirrel up also stops its
		// current behavior.
		this.field_70180_af.func_75692_b(CARRIER, player == null ? -1 : player.func_145782_y());
		if (player != null) {
			this.behavior.stop();
		}
	}

	@Override
	public boolean func_70085_c(EntityPlayer player) {
		// In an active stapler world, interaction is always refused.
		if (StaplerWorldType.active(this.field_70170_p)) {
			return false;
		}
		// A sneaking player with an empty hand is handled here. The interaction only runs on the
		// field_72995_K-false side, but true is returned on both sides.
		if (player.func_70093_af() && player.func_70694_bm() == null) {
			if (!this.field_70170_p.field_72995_K) {
				SquirrelInteractions.useEmptyHand(player, this);
			}
			return true;
		}
		return super.func_70085_c(player);
	}

	@Override
	protected void func_70619_bc() {
		// While attached, neither the squirrel's behavior nor the superclass AI update runs.
		if (this.isAttached()) return;
		if (!this.field_70170_p.field_72995_K && this.func_70089_S()) {
			// If Restraints blocks the squirrel, its behavior is stopped instead of ticked.
			if (Restraints.blocked(this)) this.behavior.stop();
			else this.behavior.tick();
		}
		super.func_70619_bc();
	}

	@Override
	public void func_70071_h_() {
		if (!this.field_70170_p.field_72995_K) {
			SquirrelConfig.Values settings = SquirrelConfig.settings;
			// Reference comparison: only a new settings object triggers an update. Current health
			// is then clamped, so a maximum dropping from 10 to 6 leaves 6.
			if (this.appliedConfig != settings) {
				this.appliedConfig = settings;
				this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(this.maximumHealth(settings));
				if (this.func_110143_aJ() > this.func_110138_aP()) this.func_70606_j(this.func_110138_aP());
			}
			if (this.attachment != null) this.updateAttachment();
		}
		super.func_70071_h_();
	}

	private void updateAttachment() {
		// The flag is cleared before restore, so a loaded attachment is re-registered exactly
		// once.
		if (this.restoreAttachment) {
			this.restoreAttachment = false;
			SquirrelAttachments.get(this.field_70170_p).restore(this.attachment);
		}
		// let go once the log it clings to is gone or replaced
		if (this.field_70170_p.func_72899_e(this.attachment.x, this.attachment.y, this.attachment.z)) {
			Block current = this.field_70170_p.func_147439_a(this.attachment.x, this.attachment.y, this.attachment.z);
			// The squirrel lets go if the block is no longer wood, or its registry name or
			// metadata differs from what was recorded. When func_72899_e returns false, nothing is
			// checked and the squirrel keeps its position.
			if (!current.isWood(this.field_70170_p, this.attachment.x, this.attachment.y, this.attachment.z)
					|| !this.attachment.log.equals(Block.field_149771_c.func_148750_c(current))
					|| this.attachment.metadata != this.field_70170_p.func_72805_g(this.attachment.x, this.attachment.y, this.attachment.z)) {
				this.detach();
				return;
			}
		}
		this.holdPosition();
	}

	void pin(SquirrelAttachments.Attachment attachment) {
		this.attachment = attachment;
		// The face ordinal goes into the synced slot so clients see the squirrel as attached.
		this.field_70180_af.func_75692_b(ATTACHED_FACE, (byte)attachment.face.ordinal());
		this.behavior.stop();
		this.holdPosition();
		this.field_70170_p.func_72866_a(this, false);
		this.field_70133_I = true;
	}

	void detach() {
		// Safe to call repeatedly; only the first call clears the state and removes this UUID from
		// the registry.
		if (this.attachment == null) return;
		this.attachment = null;
		this.restoreAttachment = false;
		this.field_70180_af.func_75692_b(ATTACHED_FACE, (byte)-1);
		SquirrelAttachments.get(this.field_70170_p).remove(this.func_110124_au());
	}

	private void holdPosition() {
		double x = faceX(this.attachment.x, this.attachment.face);
		double y = faceY(this.attachment.y, this.attachment.face);
		double z = faceZ(this.attachment.z, this.attachment.face);
		// The entity is only repositioned when it has drifted, so a squirrel already in place is
		// not moved every tick.
		if (this.field_70165_t != x || this.field_70163_u != y || this.field_70161_v != z) {
			this.func_70107_b(x, y, z);
		}
		float faceYaw = faceYaw(this.attachment.face);
		// Body, head and yaw all face the direction given by faceYaw, and pitch is zeroed.
		this.field_70761_aq = this.field_70759_as = this.field_70177_z = faceYaw;
		this.field_70125_A = 0.0F;
		this.stopMotion();
	}

	private void stopMotion() {
		this.field_70179_y = this.field_70181_x = this.field_70159_w = 0.0D;
		this.field_70701_bs = this.field_70702_br = 0.0F;
		this.func_70637_d(false);
		this.field_70143_R = 0.0F;
	}

	static AxisAlignedBB faceBox(int x, int y, int z, ForgeDirection face) {
		return bodyBox(faceX(x, face), faceY(y, face), faceZ(z, face));
	}

	static AxisAlignedBB bodyBox(double x, double y, double z) {
		// Uses the unscaled WIDTH and HEIGHT. The box's base sits at y, and it spans WIDTH around
		// x and z.
		double halfWidth = WIDTH * 0.5D;
		return AxisAlignedBB.func_72330_a(x - halfWidth, y, z - halfWidth,
				x + halfWidth, y + HEIGHT, z + halfWidth);
	}

	private static double faceX(int x, ForgeDirection face) {
		// Centre of the block pushed about 0.791 toward the face. Because half the width is 0.29,
		// the body's near edge lands about 0.001 outside the block: for EAST at x 10, the centre
		// is about 11.291 and the box starts about 11.001.
		return x + 0.5D + face.offsetX * 0.791F;
	}

	private static double faceZ(int z, ForgeDirection face) {
		return z + 0.5D + face.offsetZ * 0.791F;
	}

	private static double faceY(int y, ForgeDirection face) {
		// UP places the feet 0.001 above the block. DOWN hangs the whole body so its top is 0.001
		// below the block. Side faces raise the body 0.11.
		if (face == ForgeDirection.UP) return y + 1.001D;
		if (face == ForgeDirection.DOWN) return y - HEIGHT - 0.001D;
		return y + (double) 0.11F;
	}

	public static float faceYaw(ForgeDirection face) {
		// NORTH, UP, DOWN and any other face all give 0.
		switch (face) {
		case SOUTH:
			return 180.0F;
		case WEST:
			return -90.0F;
		case EAST:
			return 90.0F;
		default:
			return 0.0F;
		}
	}

	@Override
	public void func_70091_d(double x, double y, double z) {
		// Any movement request while attached only zeroes motion.
		if (this.isAttached()) this.stopMotion();
		else super.func_70091_d(x, y, z);
	}

	@Override
	public void func_70612_e(float strafe, float forward) {
		if (this.isAttached()) this.stopMotion();
		else if (this.field_70170_p.field_72995_K || !this.behavior.move()) super.func_70612_e(strafe, forward);
	}

	@Override
	protected void func_85033_bc() {
		// Attached or carried squirrels skip this update, and the overrides below likewise refuse
		// the matching actions in that state.
		if (!this.isAttached() && this.getCarrierId() < 0) super.func_85033_bc();
	}

	@Override
	public boolean func_70104_M() {
		return !this.isAttached() && this.getCarrierId() < 0 && super.func_70104_M();
	}

	@Override
	public boolean func_70067_L() {
		// Only carrying turns this off; an attached squirrel still returns the superclass result.
		return this.getCarrierId() < 0 && super.func_70067_L();
	}

	@Override
	public boolean func_110164_bC() {
		return !this.isAttached() && this.getCarrierId() < 0 && super.func_110164_bC();
	}

	@Override
	public void func_71027_c(int destination) {
		if (!this.isAttached() && this.getCarrierId() < 0) super.func_71027_c(destination);
	}

	@Override
	public void func_70078_a(Entity mount) {
		// A null mount always goes through, so dismounting works even while attached or carried.
		if (mount == null || (!this.isAttached() && this.getCarrierId() < 0)) super.func_70078_a(mount);
	}

	@Override
	protected void func_70069_a(float distance) {
		// The first 4 blocks of any fall are ignored: a fall of 7 is passed on as 3, and anything
		// of 4 or less as 0.
		super.func_70069_a(Math.max(0.0F, distance - 4.0F));
	}

	@Override
	public void func_70106_y() {
		// Detaching first removes this squirrel's entry from the registry before the entity goes
		// away.
		if (!this.field_70170_p.field_72995_K) this.detach();
		super.func_70106_y();
	}

	@Override
	public void func_70014_b(NBTTagCompound tag) {
		super.func_70014_b(tag);
		tag.func_74757_a("SquirrelSaved", true);
		// The attachment is saved only while the squirrel is alive.
		if (this.attachment != null && this.func_70089_S()) {
			tag.func_74782_a("SquirrelAttachment", this.attachment.write());
		}
	}

	@Override
	public void func_70037_a(NBTTagCompound tag) {
		super.func_70037_a(tag);
		this.restored = tag.func_74767_n("SquirrelSaved");
		// Clearing this makes the next server tick reapply maximum health from the current
		// settings.
		this.appliedConfig = null;
		SquirrelAttachments.Attachment saved = SquirrelAttachments.Attachment.read(tag.func_74775_l("SquirrelAttachment"));
		// A saved attachment is kept only if it is for this dimension and records this squirrel's
		// UUID; otherwise the squirrel loads unattached.
		this.attachment = saved != null && saved.dimension == this.field_70170_p.field_73011_w.field_76574_g && saved.squirrel.equals(this.func_110124_au()) ? saved : null;
		this.restoreAttachment = this.attachment != null;
		this.field_70180_af.func_75692_b(ATTACHED_FACE, this.attachment == null ? (byte)-1 : (byte)this.attachment.face.ordinal());
	}
}
