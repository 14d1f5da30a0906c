/*
 * Handles the player-side squirrel actions: picking one up, carrying it, setting it down and
 * stapling it to a log face. Each action goes through the capture handler, and the squirrel's
 * synced carrier is kept in step with it. Every successful pick-up and staple posts an event on
 * the Forge bus. It also cancels new squirrels from joining the world while squirrels are
 * disabled, and gives wolves and ocelots a hunting task aimed at loose squirrels. Stapling must
 * run after the squirrel is captured, since it only works on the captive of the player using the
 * stapler.
 */
package com.selnera.entity.mob.squirrel;

import com.selnera.config.SquirrelConfig;
import com.selnera.entity.mob.squirrel.SquirrelAttachments.Attachment;
import com.selnera.handler.GeminiCaptures;
import com.selnera.handler.WoodcrawlerCaptures;
import com.selnera.handler.restraint.Restraints;
import com.selnera.items.ModItems;
import com.selnera.world.squirrelstapler.StaplerWorldType;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class SquirrelInteractions {

	/**
	 * Posted after a pick-up; x, y, z hold where the squirrel stood before carry moved it.
	 */
	public static final class Captured extends PlayerEvent {

		public final EntitySquirrel squirrel;
		public final double x, y, z;

		private Captured(EntityPlayer player, EntitySquirrel squirrel, double x, double y, double z) {
			super(player);
			this.squirrel = squirrel;
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	/**
	 * Posted after a staple succeeds, carrying the attachment that was just recorded.
	 */
	public static final class Attached extends PlayerEvent {

		public final EntitySquirrel squirrel;
		public final Attachment attachment;

		private Attached(EntityPlayer player, EntitySquirrel squirrel, Attachment attachment) {
			super(player);
			this.squirrel = squirrel;
			this.attachment = attachment;
		}
	}

	/** Empty-hand use: unpins a stapled squirrel, sets down the carried one, or picks this one up. */
	static void useEmptyHand(EntityPlayer player, EntitySquirrel squirrel) {

		// 36 is six squared, so the player must be within six blocks of a living squirrel.
		if(player.func_70068_e(squirrel) > 36D || !squirrel.func_70089_S())
			return;
		if(Restraints.blocked(player) || !GeminiCaptures.available(player))
			return;

		// A pinned squirrel is never picked up; the player may only unpin it, and only if they
		// could mine and edit the log it hangs on.
		if(squirrel.isAttached()) {
			Attachment attachment = squirrel.getAttachment();
			if(attachment != null && player.field_70170_p.func_72962_a(player, attachment.x, attachment.y, attachment.z)
					&& player.func_82247_a(attachment.x, attachment.y, attachment.z, attachment.face.ordinal(), null)) {
				squirrel.detach();
				Restraints.message(player, "squirrel.detached");
			}
			return;
		}

		EntitySquirrel current = GeminiCaptures.captive(player, EntitySquirrel.class);
		// Clicking the squirrel already being carried sets it down; clicking another one only
		// sends a message.
		if(current != null) {
			if(current == squirrel) release(player, current);
			else Restraints.message(player, "squirrel.already_carrying");
			return;
		}

		if(!SquirrelConfig.settings.enabled || squirrel.func_110167_bD() || squirrel.field_70153_n != null
				|| !WoodcrawlerCaptures.available(squirrel)) return;

		// The carrier is set before carry runs, and both are undone if carry finds no clear spot,
		// so a failed pick-up leaves no half-captured squirrel. The two callbacks clear the
		// carrier and repeat carry.
		if(GeminiCaptures.attach(player, squirrel, false, context -> squirrel.carriedBy(null), () -> carry(player, squirrel))) {
			// Saved before carry moves the squirrel, so the Captured event reports its original
			// spot.
			double x = squirrel.field_70165_t, y = squirrel.field_70163_u, z = squirrel.field_70161_v;
			squirrel.carriedBy(player);
			if(!carry(player, squirrel)) {
				GeminiCaptures.release(player, squirrel);
				squirrel.carriedBy(null);
				return;
			}
			Restraints.message(player, "squirrel.carried");
			MinecraftForge.EVENT_BUS.post(new Captured(player, squirrel, x, y, z));
		}
	}

	/** Moves the carried squirrel next to the player at chest height, or at
	 *  foot height when that space is blocked; false if neither is clear. */
	private static boolean carry(EntityPlayer player, EntitySquirrel squirrel) {

		if(!SquirrelConfig.settings.enabled || player.func_70608_bn() || Restraints.blocked(player)
				|| !GeminiCaptures.available(player)) return false;

		// The squirrel sits 0.52 blocks off the player along the yaw axis; with yaw 0 that is x
		// minus 0.52 and z unchanged, 1.02 above the feet.
		double yaw = Math.toRadians(player.field_70177_z);
		double x = player.field_70165_t - Math.cos(yaw) * 0.52D;
		double z = player.field_70161_v - Math.sin(yaw) * 0.52D, base = player.field_70121_D.field_72338_b, y = base + 1.02D;
		if(!SquirrelHabitat.clear(squirrel, EntitySquirrel.bodyBox(x, y, z))) {
			// The fallback uses the player's own column, just above the feet.
			x = player.field_70165_t;
			y = base + 0.28D;
			z = player.field_70161_v;
		}
		if(!SquirrelHabitat.clear(squirrel, EntitySquirrel.bodyBox(x, y, z))) return false;

		GeminiCaptures.position(squirrel, x, y, z);
		// Body, head and yaw all copy the player's yaw so the squirrel faces the player's way.
		squirrel.field_70761_aq = squirrel.field_70759_as = squirrel.field_70177_z = player.field_70177_z;
		return true;
	}

	/** Server: asks the capture handler. Client: looks for a nearby squirrel
	 *  whose synced carrier is this player. */
	public static boolean isCarrying(EntityPlayer player) {

		// Only the server has the capture handler's state; clients use the carrier id synced onto
		// the squirrel.
		if(!player.field_70170_p.field_72995_K) return GeminiCaptures.captive(player, EntitySquirrel.class) != null;

		// The search box is the player's box grown by two blocks on each side.
		for(Object entity : player.field_70170_p.func_72872_a(EntitySquirrel.class,
				player.field_70121_D.func_72314_b(2D, 2D, 2D))) {
			if(((EntitySquirrel) entity).getCarrierId() == player.func_145782_y()) return true;
		}
		return false;
	}

	/** Sneak + right-click on a block with an empty hand sets the carried squirrel down. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void releaseOnBlock(PlayerInteractEvent event) {

		EntityPlayer player = event.entityPlayer;
		// Runs at lowest priority so it sees a DENY set by any earlier handler.
		if(event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK || event.useBlock == Event.Result.DENY
				|| !player.func_70093_af() || player.func_70694_bm() != null || Restraints.blocked(player)) return;
		if(event.world.field_72995_K) return;

		EntitySquirrel squirrel = GeminiCaptures.captive(player, EntitySquirrel.class);
		if(squirrel != null) {
			// Cancelling stops the click from also using the block.
			event.setCanceled(true);
			release(player, squirrel);
		}
	}

	private static void release(EntityPlayer player, EntitySquirrel squirrel) {

		GeminiCaptures.release(player, squirrel);
		squirrel.carriedBy(null);
		Restraints.message(player, "squirrel.released");
	}

	/** Staples the carried squirrel to the clicked log face, paying with staples from the inventory. */
	public static boolean staple(ItemStack stapler, EntityPlayer player, int x, int y, int z, int clickedSide) {

		World world = player.field_70170_p;
		/* the client only predicts whether the use is handled */
		if(world.field_72995_K) return isCarrying(player);

		EntitySquirrel squirrel = GeminiCaptures.captive(player, EntitySquirrel.class);
		if(squirrel == null) return false;

		// Every refusal after this returns true, so the use still counts as handled and a message
		// explains why.
		if(Restraints.blocked(player) || !GeminiCaptures.available(player)) {
			return true;
		}

		SquirrelConfig.Values s = SquirrelConfig.settings;
		if(!s.enabled || !s.stapling) {
			Restraints.message(player, "squirrel.stapling_disabled");
			return true;
		}

		ForgeDirection face = ForgeDirection.getOrientation(clickedSide);
		if(face == ForgeDirection.UNKNOWN || !SquirrelHabitat.isLog(world, x, y, z)
				|| !world.func_72962_a(player, x, y, z)
				|| !player.func_82247_a(x, y, z, clickedSide, stapler)
				/* the block in front of the face must be editable as well */
				|| !player.func_82247_a(x + face.offsetX, y + face.offsetY, z + face.offsetZ, clickedSide, stapler)) {
			Restraints.message(player, "squirrel.needs_log");
			return true;
		}

		// The box is grown by one block sideways only for the chunk-loaded check; the collision
		// checks use the face box itself.
		AxisAlignedBB space = EntitySquirrel.faceBox(x, y, z, face);
		if(!SquirrelHabitat.loaded(world, space.func_72314_b(1.0D, 0.0D, 1.0D))
				|| !SquirrelHabitat.clear(squirrel, space)
				|| !world.func_72917_a(space, squirrel)) {
			Restraints.message(player, "squirrel.face_blocked");
			return true;
		}

		/* another squirrel already pinned to this face blocks it */
		for(Object entity : world.func_72872_a(EntitySquirrel.class, space)) {
			EntitySquirrel other = (EntitySquirrel) entity;
			if(other != squirrel && other.isAttached()) {
				Restraints.message(player, "squirrel.face_blocked");
				return true;
			}
		}

		// Staples are counted across all stacks before anything changes, so the consuming loop
		// below always finds the full cost. A cost of zero or less consumes none.
		int cost = s.staplesPerAttachment, available = 0;
		for(ItemStack stack : player.field_71071_by.field_70462_a) {
			if(stack != null && stack.func_77973_b() == ModItems.staples) available += stack.field_77994_a;
		}
		if(available < cost) {
			Restraints.message(player, "squirrel.needs_staples", cost);
			return true;
		}

		// The squirrel is released and pinned before payment; the attachment remembers the
		// stapling player.
		Attachment attachment = new Attachment(squirrel, player.func_110124_au(), x, y, z, face);
		GeminiCaptures.release(player, squirrel);
		squirrel.carriedBy(null);
		squirrel.pin(attachment);

		// Takes from stacks in slot order: cost 3 with stacks of 2 and 5 takes 2 from the first,
		// then 1 from the second.
		for(int i = 0; i < player.field_71071_by.field_70462_a.length && cost > 0; ++i) {
			ItemStack stack = player.field_71071_by.field_70462_a[i];
			if(stack == null || stack.func_77973_b() != ModItems.staples) continue;

			int consumed = Math.min(cost, stack.field_77994_a);
			player.field_71071_by.func_70298_a(i, consumed);
			cost -= consumed;
		}
		player.field_71071_by.func_70296_d();
		// The attachment is also recorded in the world-wide attachment store.
		SquirrelAttachments.get(world).record(attachment);
		squirrel.func_85030_a("random.click", 0.65F, 1.35F);
		Restraints.message(player, "squirrel.attached");
		MinecraftForge.EVENT_BUS.post(new Attached(player, squirrel, attachment));
		return true;
	}

	/** Cancels new squirrels while disabled and gives wolves and ocelots the hunting task. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void join(EntityJoinWorldEvent event) {

		if(event.world.field_72995_K) return;
		// Squirrels read from save data and any squirrel in the stapler world type still join when
		// squirrels are disabled; only new ones are cancelled.
		if(event.entity instanceof EntitySquirrel && !StaplerWorldType.active(event.world)
				&& !SquirrelConfig.settings.enabled && !((EntitySquirrel) event.entity).wasLoadedFromNBT()) {
			event.setCanceled(true);
			return;
		}

		Class entityClass = event.entity.getClass();
		// Exact class checks leave subclasses of wolf and ocelot without the task.
		if(entityClass != EntityWolf.class && entityClass != EntityOcelot.class) return;

		EntityTameable beast = (EntityTameable) event.entity;
		// Skips an entity that already has the task, so re-joining never adds a second copy.
		for(Object entry : beast.field_70715_bh.field_75782_a) {
			if(((EntityAITasks.EntityAITaskEntry) entry).field_75733_a instanceof HuntSquirrel) return;
		}
		// Wolves get target priority 5, ocelots 2.
		beast.field_70715_bh.func_75776_a(entityClass == EntityWolf.class ? 5 : 2, new HuntSquirrel(beast));
	}

	private static boolean wildPrey(Entity entity) {

		// A target counts as prey only while it is alive and not held by the capture handler.
		return entity instanceof EntitySquirrel && entity.func_70089_S() && GeminiCaptures.available(entity);
	}

	/** Wolves and ocelots hunt loose squirrels; tamed ones don't. */
	private static final class HuntSquirrel extends EntityAINearestAttackableTarget {

		private final EntityTameable predator;

		HuntSquirrel(EntityTameable predator) {
			// The chance argument is 200 for wolves and 300 for ocelots; a lower value starts a
			// search more often. The selector limits targets to wild prey.
			super(predator, EntitySquirrel.class, predator instanceof EntityWolf ? 200 : 300, true, false,
					target -> wildPrey(target));
			this.predator = predator;
		}

		@Override
		public boolean func_75250_a() {
			// Tamed predators and a disabled config stop new hunts.
			return SquirrelConfig.settings.enabled && !predator.func_70909_n() && super.func_75250_a();
		}

		@Override
		public boolean func_75253_b() {
			// An ongoing hunt ends once its target is captured or dies, the predator is tamed or
			// squirrels are disabled.
			return SquirrelConfig.settings.enabled && !predator.func_70909_n() && wildPrey(predator.func_70638_az())
					&& super.func_75253_b();
		}
	}
}
