/*
 * Forge event handlers that drive sandworm encounters from game events. The end of each server
 * tick advances the encounter store and, at intervals, tries natural surface spawns, while login,
 * respawn, dimension change and logout keep recovery and surface tracking in step. Pickup,
 * crafting, smelting and inventory scans every 20 ticks record alien steel progression. Entities
 * joining a server world are checked against their encounter and removed when it is missing or
 * retired, chunk unloads untrack them, and the sandworm dimension blocks block breaking, placing
 * and explosion damage.
 */
package com.selnera.world.sandworm;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.SandwormConfig;
import com.selnera.config.SpaceConfig;
import com.selnera.entity.mob.sandworm.EntitySandworm;
import com.selnera.entity.mob.sandworm.EntityWormMonster;
import com.selnera.entity.mob.sandworm.EntityWormProjectile;
import com.selnera.items.ModItems;
import com.selnera.world.progression.BossProgression;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.ExplosionEvent;

public final class WormEvents {

	@SubscribeEvent
	public void serverTick(TickEvent.ServerTickEvent event) {
		// Runs only in the END phase and only while dimension 0 is loaded, because the encounter
		// store is fetched from that world.
		if (event.phase != TickEvent.Phase.END
				|| DimensionManager.getWorld(0) == null) {
			return;
		}
		WorldServer overworld = DimensionManager.getWorld(0);
		WormEncounters encounters = WormEncounters.get(overworld);
		encounters.tick();
		long time = encounters.time();
		// Spawns are tried only when time is a multiple of checkInterval; the Sirocco dimension is
		// always tried and dimension 0 only with extrasolarOnly off, the same rule playerTick uses
		// for sampling.
		if (SandwormConfig.surface.natural
				&& time % SandwormConfig.surface.checkInterval == 0) {
			encounters.surface.trySpawn(
					DimensionManager.getWorld(SpaceConfig.siroccoDimension),
					encounters, time);
			if (!SandwormConfig.surface.extrasolarOnly) {
				encounters.surface.trySpawn(overworld, encounters, time);
			}
		}
	}

	@SubscribeEvent
	public void login(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.player instanceof EntityPlayerMP)) return;
		WormEncounters encounters = WormEncounters.get(event.player.field_70170_p);
		encounters.recover(event.player);
		// Surface tracking restarts at the current time after recovery, then the inventory is
		// scanned for steel the player already holds.
		encounters.surface.reset((EntityPlayerMP) event.player, encounters.time());
		checkInventory(event.player);
	}

	@SubscribeEvent
	public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Skipped while dimension 0 is not loaded.
		if (event.player instanceof EntityPlayerMP
				&& DimensionManager.getWorld(0) != null) {
			WormEncounters.get(event.player.field_70170_p).surface
					.forget((EntityPlayerMP) event.player);
		}
	}

	@SubscribeEvent
	public void respawn(PlayerEvent.PlayerRespawnEvent event) {
		if (!(event.player instanceof EntityPlayerMP)) return;
		WormEncounters encounters = WormEncounters.get(event.player.field_70170_p);
		// Uses respawn rather than recover, then resets surface tracking as login does.
		encounters.respawn(event.player);
		encounters.surface.reset((EntityPlayerMP) event.player, encounters.time());
	}

	@SubscribeEvent
	public void changeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (!(event.player instanceof EntityPlayerMP)) return;
		WormEncounters encounters = WormEncounters.get(event.player.field_70170_p);
		encounters.recover(event.player);
		encounters.surface.reset((EntityPlayerMP) event.player, encounters.time());
	}

	@SubscribeEvent
	public void pickup(PlayerEvent.ItemPickupEvent event) {
		// Pickup, crafting and smelting all feed recordSteel, which ignores null stacks and
		// non-steel items.
		recordSteel(event.player, event.pickedUp.func_92059_d());
	}

	@SubscribeEvent
	public void crafted(PlayerEvent.ItemCraftedEvent event) {
		recordSteel(event.player, event.crafting);
	}

	@SubscribeEvent
	public void smelted(PlayerEvent.ItemSmeltedEvent event) {
		recordSteel(event.player, event.smelting);
	}

	private static boolean isAlienSteel(ItemStack stack) {
		if (stack == null) return false;
		Item item = stack.func_77973_b();
		return item == ModItems.ingot_combine_steel
				|| item == ModItems.plate_combine_steel
				|| item == Item.func_150898_a(ModBlocks.block_combine_steel);
	}

	private static void recordSteel(EntityPlayer player, ItemStack stack) {
		// Counts only server players without field_75098_d set.
		if (player instanceof EntityPlayerMP
				&& !player.field_71075_bZ.field_75098_d && isAlienSteel(stack)) {
			BossProgression.get(player.field_70170_p).recordAlienSteel();
		}
	}

	private static void checkInventory(EntityPlayer player) {
		if (player.field_71075_bZ.field_75098_d) return;
		BossProgression progression = BossProgression.get(player.field_70170_p);
		// Returns once progression already has steel or at the first matching stack, so one scan
		// records at most once.
		if (progression.hasAlienSteel()) return;
		for (ItemStack stack : player.field_71071_by.field_70462_a) {
			if (isAlienSteel(stack)) {
				progression.recordAlienSteel();
				return;
			}
		}
	}

	@SubscribeEvent
	public void playerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END
				|| !(event.player instanceof EntityPlayerMP)) {
			return;
		}
		EntityPlayerMP player = (EntityPlayerMP) event.player;
		// Checked on every tick, before the 20-tick throttle below, so rescue is never delayed by
		// up to 19 ticks.
		if (player.field_71093_bK == SandwormConfig.dimension && player.field_70163_u < 50.0D) {
			WormEncounters.get(player.field_70170_p).rescue(player);
		}
		// Everything after this runs only when field_70173_aa is a multiple of 20.
		if (player.field_70173_aa % 20 != 0) return;
		checkInventory(player);
		if (player.field_71093_bK == SpaceConfig.siroccoDimension
				|| (!SandwormConfig.surface.extrasolarOnly
						&& player.field_71093_bK == 0)) {
			WormEncounters encounters = WormEncounters.get(player.field_70170_p);
			encounters.surface.sample(player, encounters.time());
		}
	}

	/**
	 * LOWEST priority lets other handlers see the join first; client worlds are skipped.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public void join(EntityJoinWorldEvent event) {
		if (event.world.field_72995_K) return;
		if (event.entity instanceof EntitySandworm) {
			WormEncounters encounters = WormEncounters.get(event.world);
			WormEncounter encounter = encounters
					.admit((EntitySandworm) event.entity);
			// A sandworm that no encounter admits, or whose encounter is retired, is killed and
			// its join canceled; a retired encounter is also flagged exteriorRetired before
			// func_76185_a is called on the store.
			if (encounter == null || encounter.retired()) {
				if (encounter != null) {
					encounter.exteriorRetired = true;
					encounters.func_76185_a();
				}
				event.entity.func_70106_y();
				event.setCanceled(true);
			}
			return;
		}
		if (event.entity instanceof EntityWormProjectile) {
			UUID owner = ((EntityWormProjectile) event.entity).encounter();
			WormEncounter encounter = owner == null
					? null : WormEncounters.get(event.world).find(owner);
			// Projectiles with no owner id pass; only those naming a missing or retired encounter
			// are removed.
			if (owner != null && (encounter == null || encounter.retired())) {
				event.entity.func_70106_y();
				event.setCanceled(true);
			}
			return;
		}
		if (!(event.entity instanceof EntityWormMonster)) return;
		EntityWormMonster mob = (EntityWormMonster) event.entity;
		WormEncounters encounters = WormEncounters.get(event.world);
		WormEncounter encounter = mob.encounter == null
				? null : encounters.find(mob.encounter);
		// Because of short-circuiting, track is reached only when the encounter check passes; a
		// mob with no encounter must still be accepted by track.
		if ((mob.encounter != null
				&& (encounter == null || encounter.retired()))
				|| !encounters.track(mob)) {
			mob.func_70106_y();
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void unload(ChunkEvent.Unload event) {
		if (event.world.field_72995_K || DimensionManager.getWorld(0) == null) return;
		WormEncounters encounters = WormEncounters.get(event.world);
		// Chunk entity lists are untyped lists of lists, hence the casts; only sandworms and worm
		// monsters are untracked.
		for (Object group : event.getChunk().field_76645_j) {
			for (Object object : (List<?>) group) {
				Entity entity = (Entity) object;
				if (entity instanceof EntitySandworm
						|| entity instanceof EntityWormMonster) {
					encounters.untrack(entity);
				}
			}
		}
	}

	@SubscribeEvent
	public void breakBlock(BlockEvent.BreakEvent event) {
		if (event.world.field_73011_w.field_76574_g == SandwormConfig.dimension
				&& !event.getPlayer().field_71075_bZ.field_75098_d) {
			// Players with field_75098_d set may still edit the sandworm dimension and all others
			// are canceled; placing below uses the same rule.
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void placeBlock(BlockEvent.PlaceEvent event) {
		if (event.world.field_73011_w.field_76574_g == SandwormConfig.dimension
				&& !event.player.field_71075_bZ.field_75098_d) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void explosion(ExplosionEvent.Detonate event) {
		if (event.world.field_73011_w.field_76574_g == SandwormConfig.dimension) {
			// Emptying the affected list lets the explosion happen without removing any blocks.
			event.getAffectedBlocks().clear();
		}
	}
}
