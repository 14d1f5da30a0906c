/*
 * A villager-like hostile mob hides behind a disguise and turns hostile when it is touched or hit.
 * The disguise copies either a killed villager's profession, age, name and UUID, or a player's
 * name and skin. Its shared state lives in watcher slots: a flag byte in 20, profession in 21,
 * child look in 22, and the copied player's UUID, name, texture and signature in 23 to 26, so
 * clients read what the server writes. Lethal damage other than fire or the void leaves it downed
 * at one health, and it can revive at night after a countdown. A player copy now and then "types"
 * a plea into nearby players' chat, and the NBT write/read pair restores all of this state.
 */
package com.selnera.entity.mob.gemini;

import com.selnera.entity.mob.ai.EntityAIFakePerson;
import com.selnera.entity.mob.ai.EntityAIFakePersonHilltop;
import com.selnera.world.gemini.FakePersonSpawning;
import com.selnera.world.gemini.GeminiPopulation;
import com.selnera.world.gemini.GeminiSpawning;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIMoveIndoors;
import net.minecraft.entity.ai.EntityAIOpenDoor;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;

public final class EntityFakePerson extends EntityMob implements IDeepRootCarrier {
	/**
	 * Bit masks within the watcher byte in slot 20; flag(int) tests one bit and flag(int, boolean)
	 * sets or clears one, so several states can hold at once, such as hostile and recovering.
	 */
	private static final int DISGUISED = 1;
	private static final int HOSTILE = 2;
	private static final int RECOVERING = 4;
	private static final int TYPING = 8;
	/**
	 * When the typing countdown falls to this value the plea is sent, and the remaining ticks act
	 * as the pause after sending; cancelTyping reads a count still above it as an unsent plea.
	 */
	private static final int CHAT_RESUME_TICKS = 4;
	/**
	 * Upper bound of a typing countdown: a new one is 10 plus nextInt(7), so 10 to 16 ticks, and a
	 * loaded TypingTicks is clamped to it.
	 */
	private static final int MAX_TYPING_TICKS = 16;
	private static final String[] PLEAS = {"help!", "please!", "somebody!"};
	/**
	 * Compared against squared distance, so listeners must be within 16 blocks.
	 */
	private static final double PLEA_RANGE_SQ = 256.0D;
	/**
	 * Downed countdown, set to 60 on death and clamped to 0..60 on load; reaching zero only allows
	 * revival, and the night check must still pass.
	 */
	private int recoveryTicks;
	private int attackCooldown;
	/**
	 * -1 means no wait has been drawn yet; updatePlayerChat then draws one of 160 to 400 ticks.
	 */
	private int pleaTicks = -1;
	private int typingTicks;
	/**
	 * Once set, the next death is final, and a loaded body with it set can't come back as
	 * recovering.
	 */
	private boolean bodyBurned;
	private GameProfile mimicProfile;
	/**
	 * Joined identity string, rebuilt together with mimicProfile and handed out by
	 * mimicAppearanceKey.
	 */
	private String profileKey;
	/**
	 * Watcher values the cached profile was built from; mimicProfile compares against them, so a
	 * new GameProfile is made only when one of the four changes.
	 */
	private String cachedUUID;
	private String cachedName;
	private String cachedTexture;
	private String cachedSignature;

	public EntityFakePerson(World world) {
		super(world);
		// Player-sized box; updateDisguiseSize halves it for a child disguise.
		func_70105_a(0.6F, 1.8F);
		this.field_70728_aV = 8;
		this.func_70661_as().func_75491_a(true);
		this.func_70661_as().func_75495_e(true);
		this.func_70661_as().func_75498_b(true);
		// The custom goal sits just after swimming and ahead of the indoor, door and hilltop
		// goals, with wandering and looking last.
		this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		this.field_70714_bg.func_75776_a(1, new EntityAIFakePerson(this));
		this.field_70714_bg.func_75776_a(2, new EntityAIMoveIndoors(this));
		this.field_70714_bg.func_75776_a(3, new EntityAIOpenDoor(this, true));
		this.field_70714_bg.func_75776_a(4, new EntityAIFakePersonHilltop(this));
		this.field_70714_bg.func_75776_a(9, new EntityAIWander(this, 0.6D));
		this.field_70714_bg.func_75776_a(10, new EntityAIWatchClosest(this, EntityLivingBase.class, 8.0F));
	}

	@Override
	public IEntityLivingData func_110161_a(IEntityLivingData data) {
		// Spawn state is set up before the base class applies its own spawn setup.
		GeminiSpawning.initialize(this);
		return super.func_110161_a(data);
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		// Slot 20 starts at 1, the DISGUISED bit alone, so new mobs begin disguised and not
		// hostile; the empty string slots mean no copied player.
		this.field_70180_af.func_75682_a(20, (byte) 1);
		this.field_70180_af.func_75682_a(21, 0);
		this.field_70180_af.func_75682_a(22, (byte) 0);
		this.field_70180_af.func_75682_a(23, "");
		this.field_70180_af.func_75682_a(24, "");
		this.field_70180_af.func_75682_a(25, "");
		this.field_70180_af.func_75682_a(26, "");
	}

	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(5.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.5D);
		this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(24.0D);
	}

	private boolean flag(int flag) {
		return (this.field_70180_af.func_75683_a(20) & flag) != 0;
	}

	private void flag(int flag, boolean enabled) {
		int flags = this.field_70180_af.func_75683_a(20);
		// Read-modify-write of the whole byte; e.g. flags 1 with HOSTILE set becomes 3, then
		// clearing DISGUISED leaves 2.
		this.field_70180_af.func_75692_b(20, (byte) (enabled ? flags | flag : flags & ~flag));
	}

	public boolean isDisguised() {
		return this.flag(DISGUISED);
	}

	public boolean isPlayerMimic() {
		// Slot 23 is written only after mimicIdentity accepts the UUID, so a non-empty value marks
		// a player copy.
		return !this.field_70180_af.func_75681_e(23).isEmpty();
	}

	public String mimicName() {
		return this.field_70180_af.func_75681_e(24);
	}

	public void imitatePlayer(EntityPlayer player) {
		final GameProfile profile = player.func_146103_bH();
		String texture = "";
		String signature = "";
		// Only the first textures property is taken; with none, texture and signature stay empty
		// and the copy carries no skin data.
		for (Property property : profile.getProperties().get("textures")) {
			texture = property.getValue();
			signature = property.hasSignature() ? property.getSignature() : "";
			break;
		}
		this.mimicIdentity(player.func_110124_au().toString(), player.func_70005_c_(), texture, signature);
		this.func_110163_bv();
	}

	private void mimicIdentity(String uuid, String name, String texture, String signature) {
		// A malformed UUID is rejected before anything is written, so mimicProfile can later parse
		// slot 23; a name outside 1 to 16 letters, digits or underscores is likewise rejected.
		try {
			UUID.fromString(uuid);
		} catch (IllegalArgumentException invalid) {
			return;
		}
		if (!name.matches("[A-Za-z0-9_]{1,16}")) return;
		this.field_70180_af.func_75692_b(23, uuid);
		this.field_70180_af.func_75692_b(24, name);
		// An oversized texture or signature is dropped to empty rather than cut, while the name
		// and UUID are kept.
		this.field_70180_af.func_75692_b(25, texture.length() <= 8192 ? texture : "");
		this.field_70180_af.func_75692_b(26, signature.length() <= 8192 ? signature : "");
		// A player copy never keeps the child look; the box is restored by the next
		// updateDisguiseSize.
		this.field_70180_af.func_75692_b(22, (byte) 0);
		this.func_94058_c(name);
		this.func_94061_f(true);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.5D);
	}

	public GameProfile mimicProfile() {
		if (!this.isPlayerMimic()) return null;
		final String uuid = this.field_70180_af.func_75681_e(23);
		final String name = this.mimicName();
		final String texture = this.field_70180_af.func_75681_e(25);
		final String signature = this.field_70180_af.func_75681_e(26);
		// rebuild the cached profile only when the synced identity changed
		if (!uuid.equals(this.cachedUUID) || !name.equals(this.cachedName)
			|| !texture.equals(this.cachedTexture) || !signature.equals(this.cachedSignature)) {
			this.cachedUUID = uuid;
			this.cachedName = name;
			this.cachedTexture = texture;
			this.cachedSignature = signature;
			// E.g. a copy without skin data yields "uuid:name::", so the key changes whenever any
			// of the four values does.
			this.profileKey = uuid + ':' + name + ':' + texture + ':' + signature;
			this.mimicProfile = new GameProfile(UUID.fromString(uuid), name);
			// A signed property is made only when a signature exists; otherwise the texture is
			// stored unsigned.
			if (!texture.isEmpty()) this.mimicProfile.getProperties().put("textures",
				signature.isEmpty() ? new Property("textures", texture)
					: new Property("textures", texture, signature));
		}
		return this.mimicProfile;
	}

	public String mimicAppearanceKey() {
		// Called for its side effect of refreshing profileKey from the current slots; the key
		// stays null if the entity never became a player copy.
		this.mimicProfile();
		return this.profileKey;
	}

	public boolean isHostile() {
		return this.flag(HOSTILE);
	}

	public boolean isRecovering() {
		return this.flag(RECOVERING);
	}

	public boolean isTyping() {
		return this.flag(TYPING);
	}

	public int getProfession() {
		return this.field_70180_af.func_75679_c(21);
	}

	@Override
	public boolean func_70631_g_() {
		// The child look comes from synced slot 22, set from the copied villager's negative Age,
		// not from any aging of this mob.
		return this.field_70180_af.func_75683_a(22) != 0;
	}

	@Override
	public boolean func_70650_aV() {
		// Returning true makes the base class run the task list added in the constructor.
		return true;
	}

	public void imitateVillager(NBTTagCompound victim) {
		// Reads a killed villager's saved tag: child when Age is below zero, its UUID only when
		// both halves are stored as longs (type 4), and a CustomName only when it is a string
		// (type 8).
		this.field_70180_af.func_75692_b(21, victim.func_74762_e("Profession"));
		this.field_70180_af.func_75692_b(22, (byte) (victim.func_74762_e("Age") < 0 ? 1 : 0));
		if (victim.func_150297_b("UUIDMost", 4) && victim.func_150297_b("UUIDLeast", 4)) this.field_96093_i =
			new UUID(victim.func_74763_f("UUIDMost"), victim.func_74763_f("UUIDLeast"));
		if (victim.func_150297_b("CustomName", 8)) this.func_94058_c(victim.func_74779_i("CustomName"));
		// Name visibility is copied even without a custom name, in which case the tag reads false.
		this.func_94061_f(victim.func_74767_n("CustomNameVisible"));
		this.updateDisguiseSize();
	}

	private void updateDisguiseSize() {
		// Resizes only when the box differs; e.g. the child look wants 0.3 by 0.9. It runs every
		// tick, so a change to slot 22 reaches the box on both sides.
		final float scale = this.func_70631_g_() ? 0.5F : 1.0F;
		if (this.field_70130_N != 0.6F * scale || this.field_70131_O != 1.8F * scale)
			this.func_70105_a(0.6F * scale, 1.8F * scale);
	}

	public boolean canHunt(EntityLivingBase target) {
		// Rejects other gemini creatures, teammates, dead or other-world targets, and players who
		// are creative or can't take damage; any other living entity qualifies.
		if (target == null || target == this || target.field_70170_p != this.field_70170_p || !target.func_70089_S()
			|| target instanceof IGeminiCreature || this.func_142014_c(target)) return false;
		if (target instanceof EntityPlayer) {
			final EntityPlayer player = (EntityPlayer) target;
			return !player.field_71075_bZ.field_75102_a && !player.field_71075_bZ.field_75098_d;
		}
		return true;
	}

	public void expose(EntityLivingBase target) {
		// Acts only on the server, while GeminiSpawning.canAct allows it and the body still has
		// health.
		if (this.field_70170_p.field_72995_K || !GeminiSpawning.canAct(this, 1) || this.func_110143_aJ() <= 0.0F) return;
		// cancelTyping clears TYPING, which would otherwise keep movement blocked during the
		// fight.
		this.cancelTyping();
		// Captured before DISGUISED is cleared, so the population alert and the villager refusal
		// sound happen only on the first reveal.
		final boolean disguised = this.isDisguised();
		this.flag(DISGUISED, false);
		this.flag(HOSTILE, true);
		this.func_70095_a(false);
		// Goes through the override below, so a target that canHunt rejects becomes null and the
		// mob turns hostile with no target.
		this.func_70624_b(target);
		if (disguised) GeminiPopulation.alert(this, target);
		if (disguised && !this.isPlayerMimic()) this.func_85030_a("mob.villager.no", 1.0F, 0.55F);
	}

	@Override
	public void func_70624_b(EntityLivingBase target) {
		super.func_70624_b(this.canHunt(target) ? target : null);
	}

	@Override
	public boolean func_70085_c(EntityPlayer player) {
		// Touching it reveals it unless the player can't be hunted or the body is downed; the
		// interaction is always reported as handled.
		if (!this.field_70170_p.field_72995_K && this.canHunt(player) && !this.isRecovering()) this.expose(player);
		return true;
	}

	@Override
	public boolean func_70097_a(DamageSource source, float damage) {
		if (this.field_70170_p.field_72995_K) return false;
		if (this.isRecovering() && this.func_110143_aJ() > 0.0F) {
			// a downed body only dies for good to fire or the void
			if (damage > 0.0F && source.func_76347_k()) {
				// Health is zeroed first; the fire source then makes the death handler mark the
				// body burned and die for real.
				this.func_70606_j(0.0F);
				this.func_70645_a(source);
				return true;
			}
			// Any other damage to a downed body is ignored, except the void, which falls through
			// to normal damage.
			if (source != DamageSource.field_76380_i) return false;
		}
		if (source.func_76346_g() instanceof IGeminiCreature || !GeminiSpawning.canAct(this, 1)) return false;
		final boolean hit = super.func_70097_a(source, damage);
		// A hit that leaves it alive reveals it, targeting the attacker only if canHunt accepts
		// it; a killing hit is handled in func_70645_a instead.
		if (hit && this.func_110143_aJ() > 0.0F && !this.isRecovering()) {
			final Entity attacker = source.func_76346_g();
			this.expose(attacker instanceof EntityLivingBase && this.canHunt((EntityLivingBase) attacker)
				? (EntityLivingBase) attacker : null);
		}
		return hit;
	}

	@Override
	public boolean func_70652_k(Entity target) {
		// Refuses unless it is hostile, up, not typing and off cooldown, and the target is living,
		// huntable and in sight.
		if (this.field_70170_p.field_72995_K || !GeminiSpawning.canAct(this, 1) || !this.isHostile() || this.isRecovering()
			|| this.isTyping() || this.func_110143_aJ() <= 0.0F || this.attackCooldown > 0
			|| !(target instanceof EntityLivingBase) || !this.canHunt((EntityLivingBase) target)
			|| !this.func_70685_l(target)) return false;
		// Reach is both widths plus 0.6, e.g. two 0.6-wide bodies give 1.8, compared squared
		// (3.24) against the squared centre distance.
		final double reach = this.field_70130_N + target.field_70130_N + 0.6D;
		if (this.func_70068_e(target) > reach * reach) return false;
		// The vertical extents must overlap, so a target wholly above or below can't be struck.
		if (target.field_70121_D.field_72337_e <= this.field_70121_D.field_72338_b
			|| target.field_70121_D.field_72338_b >= this.field_70121_D.field_72337_e)
			return false;
		// The block ray between body midpoints must be clear, ignoring blocks without a collision
		// box, so a wall stops the hit even within reach.
		final Vec3 from = Vec3.func_72443_a(this.field_70165_t, this.field_70163_u + this.field_70131_O * 0.5D, this.field_70161_v);
		final Vec3 to = Vec3.func_72443_a(target.field_70165_t, target.field_70163_u + target.field_70131_O * 0.5D,
			target.field_70161_v);
		if (this.field_70170_p.func_147447_a(from, to, false, true, false) != null) return false;
		// The 20-tick cooldown is set only once every check passes, and the tick loop counts it
		// down.
		this.attackCooldown = 20;
		this.func_71038_i();
		return super.func_70652_k(target);
	}

	@Override
	public void func_70645_a(DamageSource source) {
		this.cancelTyping();
		// Fire damage or burning at death marks the body burned, forcing a true death now and on
		// later loads.
		if (!this.field_70170_p.field_72995_K && (source.func_76347_k() || this.func_70027_ad())) this.bodyBurned = true;
		// A real death happens on the client, when burned, when GeminiSpawning.canAct refuses, or
		// in the void; RECOVERING is cleared so it isn't treated as downed.
		if (this.field_70170_p.field_72995_K || this.bodyBurned || !GeminiSpawning.canAct(this, 1)
			|| source == DamageSource.field_76380_i) {
			this.flag(RECOVERING, false);
			this.recoveryTicks = 0;
			super.func_70645_a(source);
			return;
		}
		// unburned bodies drop to one health and lie still until they can revive
		this.flag(DISGUISED, false);
		this.flag(HOSTILE, true);
		this.flag(RECOVERING, true);
		this.func_70095_a(false);
		this.func_70031_b(false);
		this.recoveryTicks = 60;
		// With the base handler skipped, restoring one health cancels this death; target, path and
		// horizontal motion are dropped so it lies still.
		this.func_70606_j(1.0F);
		this.func_70624_b(null);
		this.func_70661_as().func_75499_g();
		this.field_70179_y = 0.0D;
		this.field_70159_w = 0.0D;
	}

	@Override
	protected boolean func_70610_aX() {
		// Being downed or typing freezes movement.
		return this.isRecovering() || this.isTyping() || super.func_70610_aX();
	}

	private boolean canHearPlea(EntityPlayer player) {
		// Fake players never receive pleas.
		return !(player instanceof FakePlayer) && player.func_70089_S()
			&& this.func_70068_e(player) <= PLEA_RANGE_SQ;
	}

	private void cancelTyping() {
		// If interrupted before the plea was sent (count above 4), a fresh 160 to 400 tick wait is
		// drawn rather than resuming.
		if (this.typingTicks > CHAT_RESUME_TICKS) this.pleaTicks = 160 + this.field_70146_Z.nextInt(241);
		this.typingTicks = 0;
		this.flag(TYPING, false);
	}

	private void updatePlayerChat() {
		// Typing phase: counts down each tick; at 4 the plea goes to every listener as a normal
		// chat line under the copied name, and TYPING stays set until the count reaches zero.
		if (this.typingTicks > 0) {
			if (--this.typingTicks == CHAT_RESUME_TICKS) {
				final String plea = PLEAS[this.field_70146_Z.nextInt(PLEAS.length)];
				for (Object element : this.field_70170_p.field_73010_i) {
					final EntityPlayer player = (EntityPlayer) element;
					if (this.canHearPlea(player)) player.func_145747_a(
						new ChatComponentTranslation("chat.type.text", this.mimicName(), plea));
				}
				this.pleaTicks = 160 + this.field_70146_Z.nextInt(241);
			}
			this.flag(TYPING, this.typingTicks > 0);
			return;
		}
		// Waiting phase: draws 160 plus nextInt(241), i.e. 160 to 400 ticks, when no wait is
		// pending.
		if (this.pleaTicks < 0) this.pleaTicks = 160 + this.field_70146_Z.nextInt(241);
		if (--this.pleaTicks > 0) return;
		// Typing starts only if at least one player can hear; otherwise a new wait is drawn.
		for (Object element : this.field_70170_p.field_73010_i) {
			if (this.canHearPlea((EntityPlayer) element)) {
				this.typingTicks = 10 + this.field_70146_Z.nextInt(MAX_TYPING_TICKS - 9);
				this.flag(TYPING, true);
				if (this.func_70051_ag()) this.func_70031_b(false);
				break;
			}
		}
		if (this.typingTicks <= 0) this.pleaTicks = 160 + this.field_70146_Z.nextInt(241);
	}

	// revival only happens at night in dimensions with a sky
	private boolean canReviveNow() {
		// The double modulo keeps negative world times in 0..23999; e.g. -1000 gives 23000,
		// outside the 13000 to 22999 window.
		final long time = (this.field_70170_p.func_72820_D() % 24000L + 24000L) % 24000L;
		return !this.field_70170_p.field_73011_w.field_76576_e && time >= 13000L && time < 23000L;
	}

	@Override
	public void func_70071_h_() {
		if (!this.field_70170_p.field_72995_K) {
			// A downed body that is burning dies for good before anything else runs.
			if (this.isRecovering() && this.func_110143_aJ() > 0.0F && this.func_70027_ad()) {
				this.func_70606_j(0.0F);
				this.func_70645_a(DamageSource.field_76370_b);
			}
			// A body at zero health runs only the base update, which carries its death forward.
			if (this.func_110143_aJ() <= 0.0F) {
				super.func_70071_h_();
				return;
			}
			// While GeminiSpawning.canAct refuses or on peaceful, it freezes and skips the base
			// update entirely.
			if (!GeminiSpawning.canAct(this, 1) || this.field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL) {
				this.func_70624_b(null);
				this.func_70661_as().func_75499_g();
				this.field_70179_y = 0.0D;
				this.field_70181_x = 0.0D;
				this.field_70159_w = 0.0D;
				return;
			}
			if (this.attackCooldown > 0) this.attackCooldown--;
			if (this.isPlayerMimic() && !this.isRecovering()) updatePlayerChat();
			// Cleared before the base update so a downed body doesn't drift.
			if (this.isRecovering() && this.func_110143_aJ() > 0.0F) {
				this.func_70661_as().func_75499_g();
				this.field_70179_y = 0.0D;
				this.field_70159_w = 0.0D;
			}
		}
		// Runs on both sides so the client box follows synced slot 22.
		updateDisguiseSize();
		super.func_70071_h_();
		if (!this.field_70170_p.field_72995_K) {
			// The fire check repeats because the base update can set it burning; otherwise, once
			// the countdown ends and it is night, it stands up with 45% of max health, e.g. 13.5
			// of 30.
			if (this.isRecovering() && this.func_110143_aJ() > 0.0F) {
				if (this.func_70027_ad()) {
					this.func_70606_j(0.0F);
					this.func_70645_a(DamageSource.field_76370_b);
				} else {
					if (this.recoveryTicks > 0) this.recoveryTicks--;
					if (this.recoveryTicks == 0 && this.canReviveNow()) {
						this.flag(RECOVERING, false);
						this.func_70606_j(this.func_110138_aP() * 0.45F);
						if (!this.isPlayerMimic()) this.func_85030_a("mob.villager.death", 1.0F, 0.5F);
					}
				}
			}
			// A sneaking, disguised, upright player copy keeps its pitch at 35 degrees or more,
			// looking downward.
			if (this.isPlayerMimic() && !this.isRecovering() && this.func_110143_aJ() > 0.0F
				&& this.isDisguised() && this.func_70093_af()) this.field_70125_A =
				Math.max(35.0F, this.field_70125_A);
		}
	}

	@Override
	public boolean func_70601_bi() {
		// FakePersonSpawning can refuse before the base spawn checks run.
		return FakePersonSpawning.canSpawn(this.field_70170_p, this) && super.func_70601_bi();
	}

	@Override
	public int func_70641_bl() {
		return 1;
	}

	@Override
	public float func_70783_a(final int x, final int y, final int z) {
		return 0.0F;
	}

	@Override
	protected String func_70639_aQ() {
		// Player copies and downed bodies make no idle sound; the hurt and death sounds follow the
		// disguise type.
		return this.isPlayerMimic() || this.isRecovering() ? null : "mob.villager.idle";
	}

	@Override
	protected String func_70621_aR() {
		return this.isPlayerMimic() ? "game.player.hurt" : "mob.villager.hit";
	}

	@Override
	protected String func_70673_aS() {
		return this.isPlayerMimic() ? "game.player.die" : "mob.villager.death";
	}

	@Override
	protected float func_70647_i() {
		// Revealed mobs always, and disguised ones one time in four, use a low pitch of 0.5 to
		// 0.65.
		return this.field_70146_Z.nextInt(4) == 0 || !this.isDisguised() ? 0.5F + this.field_70146_Z.nextFloat() * 0.15F
			: super.func_70647_i();
	}

	@Override
	public int func_70627_aG() {
		return 240;
	}

	@Override
	public float func_70047_e() {
		// Scales with the box, so a child disguise lowers the eyes too.
		return this.field_70131_O * 0.9F;
	}

	@Override
	protected boolean func_70692_ba() {
		// Downed bodies, and those for which func_94056_bM holds, are kept from despawning.
		return !this.isRecovering() && !this.func_94056_bM();
	}

	@Override
	public void func_70014_b(NBTTagCompound root) {
		super.func_70014_b(root);
		root.func_74757_a("Disguised", this.isDisguised());
		root.func_74757_a("Hostile", this.isHostile());
		root.func_74757_a("BodyBurned", this.bodyBurned);
		root.func_74757_a("Recovering", this.isRecovering());
		root.func_74768_a("RecoveryTicks", this.recoveryTicks);
		// The wait and the typing count are written only when active, so on load a missing key
		// means none.
		if (this.pleaTicks >= 0) root.func_74768_a("PleaTicks", this.pleaTicks);
		if (this.typingTicks > 0) root.func_74768_a("TypingTicks", this.typingTicks);
		root.func_74768_a("Profession", this.getProfession());
		root.func_74757_a("ChildDisguise", this.func_70631_g_());
		// The copied identity is stored as a nested compound and replayed through mimicIdentity on
		// load, which checks it again.
		if (this.isPlayerMimic()) {
			final NBTTagCompound profile = new NBTTagCompound();
			profile.func_74778_a("UUID", this.field_70180_af.func_75681_e(23));
			profile.func_74778_a("Name", this.mimicName());
			profile.func_74778_a("Textures", this.field_70180_af.func_75681_e(25));
			profile.func_74778_a("Signature", this.field_70180_af.func_75681_e(26));
			root.func_74782_a("PlayerMimic", profile);
		}
	}

	@Override
	public void func_70037_a(NBTTagCompound root) {
		super.func_70037_a(root);
		this.bodyBurned = root.func_74767_n("BodyBurned");
		// Loaded counters are clamped: RecoveryTicks to 0..60 (0 if burned), and PleaTicks to
		// 1..400 when stored as an int (type 3), else -1.
		this.recoveryTicks = this.bodyBurned ? 0 : Math.max(0, Math.min(60, root.func_74762_e("RecoveryTicks")));
		this.pleaTicks = root.func_150297_b("PleaTicks", 3)
			? Math.max(1, Math.min(400, root.func_74762_e("PleaTicks"))) : -1;
		// It counts as recovering if saved so or mid-countdown, but only when unburned and alive;
		// recovering forces HOSTILE on.
		final boolean recovering = !this.bodyBurned
			&& (root.func_74767_n("Recovering") || this.recoveryTicks > 0) && this.func_110143_aJ() > 0.0F;
		this.flag(HOSTILE, root.func_74767_n("Hostile") || recovering);
		// A missing Disguised key counts as disguised, but a hostile mob is never disguised.
		this.flag(DISGUISED, (!root.func_74764_b("Disguised") || root.func_74767_n("Disguised")) && !this.isHostile());
		this.flag(RECOVERING, recovering);
		this.field_70180_af.func_75692_b(21, root.func_74762_e("Profession"));
		this.field_70180_af.func_75692_b(22, (byte) (root.func_74767_n("ChildDisguise") ? 1 : 0));
		// Type 10 is a compound tag.
		if (root.func_150297_b("PlayerMimic", 10)) {
			final NBTTagCompound profile = root.func_74775_l("PlayerMimic");
			this.mimicIdentity(profile.func_74779_i("UUID"), profile.func_74779_i("Name"),
				profile.func_74779_i("Textures"), profile.func_74779_i("Signature"));
		}
		// The identity must be restored first, since isPlayerMimic reads slot 23; typing resumes
		// only for an upright player copy, clamped to 0..16.
		this.typingTicks = this.isPlayerMimic() && !this.isRecovering() && this.func_110143_aJ() > 0.0F
			? Math.max(0, Math.min(MAX_TYPING_TICKS, root.func_74762_e("TypingTicks"))) : 0;
		this.flag(TYPING, this.typingTicks > 0);
		this.updateDisguiseSize();
	}
}
