/*
 * Server-side event handlers run a staged campaign in the forest world type. They set the spawn
 * point, advance days when a player sleeps in the cabin bed, and mount trophies on a rack. They
 * also restock supplies, suppress or protect entities and blocks, and push state to clients. Every
 * handler fetches the per-world StaplerCampaign through StaplerCampaign.get and reads or changes
 * it. The tick handler drives the hunt in stage 0 and the finale in later stages, and gives the
 * daylight rule back once the campaign stops. Changes go out through sync, which packs the shown
 * values into a long and sends a packet only when that long differs.
 */
package com.selnera.world.squirrelstapler;

import com.selnera.config.SquirrelStaplerConfig;
import com.selnera.entity.EntityMappings;
import com.selnera.entity.mob.sandworm.EntitySandworm;
import com.selnera.handler.guncfg.Gun762mmFactory;
import com.selnera.handler.restraint.Restraints;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.ItemGunBase;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.StaplerStatePacket;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.event.world.WorldEvent;

/** Event handlers and campaign flow for the Squirrel Stapler world type. */
public final class StaplerMode {

	/**
	 * Set by registerItems; restock builds its rifle stack from this field, so registerItems has
	 * to run first.
	 */
	public static Item rifle;
	static Item trophy;
	public static void registerItems() {
		rifle = new ItemGunBase(Gun762mmFactory.getBoltConfig())
				.func_77655_b("gun_bolt_action").func_111206_d("hbm:gun_bolt_action");
		trophy = new Item().func_77625_d(1).func_77655_b("squirrel_stapler_trophy")
				.func_111206_d("hbm:squirreljak");
		GameRegistry.registerItem(rifle, rifle.func_77658_a());
		GameRegistry.registerItem(trophy, trophy.func_77658_a());
	}

	/**
	 * One instance is subscribed to both buses: world, entity and block events arrive on the Forge
	 * bus, while tick and player login events arrive on the FML bus.
	 */
	public static void register() {
		new StaplerWorldType();
		StaplerMode mode = new StaplerMode();
		GameRegistry.registerWorldGenerator(new StaplerForest(), 1000);
		MinecraftForge.EVENT_BUS.register(mode);
		FMLCommonHandler.instance().bus().register(mode);
	}

	@SubscribeEvent
	public void spawn(WorldEvent.CreateSpawnPosition event) {
		World world = event.world;
		if(world.field_72995_K || !StaplerWorldType.isForest(world)) return;
		int y = StaplerForest.ground(world, 8, 8);
		// A non-positive ground height falls back to y 66. Cancelling the event keeps the spawn at
		// (8, y, 8) instead of letting the normal spawn search run.
		world.func_72950_A(8, y > 0 ? y : 66, 8);
		event.setCanceled(true);
	}

	@SubscribeEvent
	public void tick(TickEvent.WorldTickEvent event) {
		World world = event.world;
		if(world.field_72995_K || !StaplerWorldType.isForest(world)) return;
		StaplerCampaign data = StaplerCampaign.get(world);
		boolean enabled = SquirrelStaplerConfig.settings.enabled;
		// The START phase only advances the day for sleepers; everything else runs in the END
		// phase.
		if(event.phase == TickEvent.Phase.START) {
			if(enabled && data.stage == 0 && data.ready() && data.day < data.days)
				advanceIfSleeping(world, data);
			return;
		}
		// Stage 3 ends the campaign; disabling the feature stops it as well.
		boolean running = enabled && data.stage != 3;
		if(!running) {
			// Read before daylight(false) clears controlsDaylight, so encounters are cleared and
			// the lamp switched off only on the first stopped tick.
			boolean wasRunning = data.enabledLastTick || data.controlsDaylight;
			daylight(world, data, false);
			if(wasRunning) {
				data.encounters.clear();
				StaplerForest.lamp(world, data, false);
			}
		} else {
			daylight(world, data, true);
			// Encounters pause while the world has no players, but the sky and lamp refresh below
			// still runs.
			if(!world.field_73010_i.isEmpty()) {
				if(data.stage == 0) {
					if(data.ready() && data.day == data.days) beginFinale(world, data);
					else {
						data.encounters.tickHunt(world, data);
						if(!data.ready()) StaplerEncounters.replenishPrey(world, data);
					}
				} else {
					data.encounters.tickFinale(world, data);
				}
			}
			// Refresh sky time and lamp every 10 ticks, or right after being re-enabled.
			if(world.func_82737_E() % 10L == 0L || !data.enabledLastTick) {
				world.func_72877_b(skyTime(data));
				StaplerForest.lamp(world, data, data.encounters.cabinDark());
			}
		}
		data.enabledLastTick = running;
		sync(world, data);
	}

	/**
	 * Sky time comes from stage and day. In stage 1 it moves from 13000 toward 17800 as the
	 * countdown drains: with countdownDuration 1200 and remainingTicks 600 it gives 13000 +
	 * 4800*600/1200 = 15400. Before the tally is ready, day 1 gives 2200 and day 3 gives 2200 +
	 * 2050*2 = 6300. Days past 5 stay at 10400. The stage 1 division needs a nonzero
	 * countdownDuration.
	 */
	private static long skyTime(StaplerCampaign data) {
		if(data.stage == 2) return 17800L;
		if(data.stage == 1)
			return 13000L + 4800L * (data.countdownDuration - data.remainingTicks) / data.countdownDuration;
		if(data.ready()) return 13700L;
		return 2200L + 2050L * (Math.min(5, data.day) - 1);
	}

	/**
	 * The player's doDaylightCycle value is saved when control is taken and written back when it
	 * is released. The data is then flagged as changed so previousDaylight is persisted.
	 */
	private static void daylight(World world, StaplerCampaign data, boolean control) {
		if(data.controlsDaylight != control) {
			if(control)
				data.previousDaylight = world.func_82736_K().func_82766_b("doDaylightCycle");
			else
				world.func_82736_K().func_82764_b("doDaylightCycle", Boolean.toString(data.previousDaylight));
			data.controlsDaylight = control;
			data.func_76185_a();
		}
		// Keep the daylight cycle off while the campaign controls the clock.
		if(control && world.func_82736_K().func_82766_b("doDaylightCycle"))
			world.func_82736_K().func_82764_b("doDaylightCycle", "false");
	}

	/**
	 * The return after the first qualifying sleeper makes sure several sleepers in one tick add
	 * only one day.
	 */
	private static void advanceIfSleeping(World world, StaplerCampaign data) {
		for(Object obj : world.field_73010_i) {
			EntityPlayer player = (EntityPlayer) obj;
			ChunkCoordinates bed = player.field_71081_bT;
			if(player.func_71026_bH() && bed != null && cabinBed(data, bed.field_71574_a, bed.field_71572_b, bed.field_71573_c)) {
				setDay(world, data, data.day + 1);
				return;
			}
		}
	}

	static void setDay(World world, StaplerCampaign data, int day) {
		data.startDay(day);
		refreshDay(world, data);
	}

	/**
	 * Wakes sleeping players before announcing the day, then resets the sky, lamp and rack display
	 * and syncs.
	 */
	static void refreshDay(World world, StaplerCampaign data) {
		for(Object obj : world.field_73010_i) {
			EntityPlayer player = (EntityPlayer) obj;
			if(player.func_70608_bn()) player.func_70999_a(false, true, true);
			StaplerCampaign.tell(player, "Day " + data.day + ". The rack is ready for today's catch.");
		}
		world.func_72877_b(skyTime(data));
		StaplerForest.lamp(world, data, false);
		StaplerForest.updateDisplay(world, data);
		sync(world, data);
	}

	/**
	 * Does nothing and returns false when startFinale refuses. On success, sleepers are woken with
	 * different flags than in refreshDay, and everyone is warned.
	 */
	static boolean beginFinale(World world, StaplerCampaign data) {
		if(!data.startFinale()) return false;
		for(Object obj : world.field_73010_i) {
			EntityPlayer player = (EntityPlayer) obj;
			if(player.func_70608_bn()) player.func_70999_a(true, true, false);
			StaplerCampaign.tell(player, "GOD IS COMING");
		}
		world.func_72877_b(skyTime(data));
		StaplerForest.lamp(world, data, false);
		StaplerForest.updateDisplay(world, data);
		sync(world, data);
		return true;
	}

	/**
	 * Sleeping is allowed only in stage 0, before the last day, once the tally is ready, and only
	 * in the cabin bed. Any other case fails with OTHER_PROBLEM, and the message names the first
	 * reason that applies.
	 */
	@SubscribeEvent
	public void sleep(PlayerSleepInBedEvent event) {
		World world = event.entityPlayer.field_70170_p;
		if(world.field_72995_K || !StaplerWorldType.active(world)) return;
		StaplerCampaign data = StaplerCampaign.get(world);
		if(data.stage == 3) return;
		if(data.stage == 0 && data.day < data.days && data.ready()
				&& cabinBed(data, event.x, event.y, event.z)) return;
		event.result = EntityPlayer.EnumStatus.OTHER_PROBLEM;
		StaplerCampaign.tell(event.entityPlayer, data.stage != 0
				? "The woods will keep you awake." : data.ready() ? "Use the cabin bed." : "Bring today's trophies to the cabin rack before sleeping.");
	}

	/**
	 * The bed is two blocks at x 38, z 9 and 10, at cabin height; for example (38, cabinY, 9)
	 * matches and (38, cabinY + 1, 9) does not.
	 */
	private static boolean cabinBed(StaplerCampaign data, int x, int y, int z) {
		return data.cabinY == y && x == 38
				&& (z == 10 || z == 9);
	}

	/**
	 * Returns true whenever the click counts as a rack interaction, even when a restraint or a
	 * failed data.attach means nothing was mounted. The client answers from position and block
	 * alone, because only the server knows cabinY.
	 */
	public static boolean attach(EntityPlayer player, int x, int y, int z) {
		World world = player.field_70170_p;
		if(!(world.field_72995_K ? StaplerWorldType.isForest(world) : StaplerWorldType.active(world))) return false;
		if(x != 42 || z != 3
				|| world.func_147439_a(x, y, z) != Blocks.field_150364_r) return false;
		if(world.field_72995_K) return true;
		StaplerCampaign data = StaplerCampaign.get(world);
		// A cabinY of 0 is treated as no cabin, so the rack check fails.
		if(data.cabinY + 1 != y || data.cabinY == 0) return false;
		if(Restraints.blocked(player)) return true;
		if(data.attach(player)) {
			world.func_72956_a(player, "random.click", 0.75F, 1.35F);
			StaplerForest.updateDisplay(world, data);
			// Completing the tally on the last day starts the finale at once. On earlier days only
			// the sky moves to the ready time of 13700, and the player is sent to bed.
			if(data.ready()) {
				if(data.day == data.days) beginFinale(world, data);
				else {
					world.func_72877_b(skyTime(data));
					StaplerCampaign.tell(player, "Today's tally is complete. Sleep in the cabin bed.");
				}
			}
			sync(world, data);
		}
		return true;
	}

	/**
	 * Right-clicking the block at x 44, z 8, one above cabin height, refills supplies in stage 0.
	 * Cancelling the event stops the block's own use action.
	 */
	@SubscribeEvent
	public void restock(PlayerInteractEvent event) {
		World world = event.world;
		if(world.field_72995_K || !StaplerWorldType.active(world) || event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK
				|| event.x != 44 || event.z != 8) return;
		StaplerCampaign data = StaplerCampaign.get(world);
		if(data.cabinY + 1 != event.y || data.stage != 0
				|| Restraints.blocked(event.entityPlayer)) return;
		if(world.func_147439_a(event.x, event.y, event.z) != Blocks.field_150444_as) return;
		event.setCanceled(true);
		EntityPlayer player = event.entityPlayer;
		// Amounts grow with the required trophies: with 6 normal and 2 large, ammo is max(32, 24)
		// = 32 and staples max(16, 8) = 16; with 12 trophies, ammo rises to 36.
		int trophies = data.normalRequired + data.largeRequired;
		topUp(player, new ItemStack(rifle), 1, false);
		topUp(player, new ItemStack(ModItems.stapler), 1, false);
		topUp(player, StaplerForest.ammunition(1), Math.max(32, trophies * 3), true);
		topUp(player, new ItemStack(ModItems.staples), Math.max(16, trophies), true);
		topUp(player, new ItemStack(Items.field_151025_P), 8, true);
		StaplerCampaign.tell(player, "Supplies topped up where inventory allowed.");
	}

	/**
	 * Counts matching stacks already carried (item, plus damage when matchDamage is set), then
	 * adds only the shortfall in stacks no bigger than the max stack size. Example: minimum 36
	 * with 20 carried adds one stack of 16. The loop stops at the first stack that does not fit,
	 * and whatever is left over is not given.
	 */
	private static void topUp(EntityPlayer player, ItemStack supply, int minimum, boolean matchDamage) {
		for(ItemStack stack : player.field_71071_by.field_70462_a)
			if(stack != null && stack.func_77973_b() == supply.func_77973_b()
					&& (!matchDamage || stack.func_77960_j() == supply.func_77960_j()))
				minimum -= stack.field_77994_a;
		while(minimum > 0) {
			ItemStack stack = supply.func_77946_l();
			int count = Math.min(minimum, stack.func_77976_d());
			stack.field_77994_a = count;
			minimum -= count;
			if(!player.field_71071_by.func_70441_a(stack)) break;
		}
	}

	/**
	 * Highest priority lets cancellation happen before lower-priority handlers see the entity.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void join(EntityJoinWorldEvent event) {
		World world = event.world;
		if(world.field_72995_K) return;
		Entity entity = event.entity;
		// Campaign-spawned entities may only join while the encounters own them.
		if(entity instanceof StaplerSquirrels.Apparition || entity instanceof EntityStaplerArrival) {
			// Apparitions and arrivals are cancelled unless the encounters own them, which also
			// rejects copies loaded from saved chunks.
			if(!StaplerWorldType.active(world) || !StaplerCampaign.get(world).encounters.owns(entity))
				event.setCanceled(true);
			return;
		}
		// Large squirrels are only allowed in the forest world.
		if(entity instanceof StaplerSquirrels.Large && !StaplerWorldType.isForest(world) || blocked(world, entity))
			event.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void spawnCheck(LivingSpawnEvent.CheckSpawn event) {
		if(!event.world.field_72995_K && blocked(event.world, event.entityLiving))
			event.setResult(Event.Result.DENY);
	}

	/** Whether an entity is suppressed in the active stapler world: Gemini entities and
	 *  hostiles per config, bosses and sandworms always. */
	private static boolean blocked(World world, Entity entity) {
		// The Gemini check comes before the boss check, so a Gemini boss follows suppressGemini
		// rather than being blocked outright.
		if(!StaplerWorldType.active(world)) return false;
		if(EntityMappings.isGeminiEntity(entity.getClass()))
			return SquirrelStaplerConfig.settings.suppressGemini;
		if(entity instanceof IBossDisplayData || entity instanceof EntitySandworm) return true;
		return SquirrelStaplerConfig.settings.suppressHostiles
				&& (entity instanceof IMob || entity.isCreatureType(EnumCreatureType.monster, false));
	}

	@SubscribeEvent
	public void chunkUnload(ChunkEvent.Unload event) {
		if(!event.world.field_72995_K && StaplerWorldType.isForest(event.world))
			StaplerCampaign.get(event.world).encounters.chunkUnloaded(
					event.getChunk().field_76635_g, event.getChunk().field_76647_h);
	}

	@SubscribeEvent
	public void breakFixture(BlockEvent.BreakEvent event) {
		if(StaplerWorldType.active(event.world) && !event.world.field_72995_K
				&& fixture(StaplerCampaign.get(event.world), event.x, event.y, event.z))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public void explosion(ExplosionEvent.Detonate event) {
		if(!StaplerWorldType.active(event.world) || event.world.field_72995_K) return;
		StaplerCampaign data = StaplerCampaign.get(event.world);
		// Cabin fixtures are never destroyed by explosions.
		event.getAffectedBlocks().removeIf(p -> fixture(data, p.field_151329_a, p.field_151327_b, p.field_151328_c));
	}

	/**
	 * Heights are taken relative to cabinY and only -1 to 3 count. The bed counts only at -1 and
	 * 0, and the x 42 rack column at every height. At x 44, z 3 and 4, only heights 1 and up
	 * count, so (44, cabinY, 3) is not a fixture but (44, cabinY + 1, 3) is. Both x 44 and x 45 at
	 * z 8 count at every height.
	 */
	private static boolean fixture(StaplerCampaign data, int x, int y, int z) {
		int height = y - data.cabinY;
		if(data.cabinY <= 0 || height < -1 || height > 3) return false;
		if(x == 38 && (z == 10 || z == 9))
			return height <= 0; // cabin bed
		if(x == 42 && (z == 3 || z == 4))
			return true;
		if(x == 44 && (z == 3 || z == 4))
			return height >= 1;
		return (x == 44 || x == 45)
				&& z == 8;
	}

	@SubscribeEvent
	public void login(PlayerEvent.PlayerLoggedInEvent event) { syncPlayer(event.player); }

	@SubscribeEvent
	public void respawn(PlayerEvent.PlayerRespawnEvent event) { syncPlayer(event.player); }

	@SubscribeEvent
	public void dimension(PlayerEvent.PlayerChangedDimensionEvent event) { syncPlayer(event.player); }

	/**
	 * Sends a full snapshot to one player without touching clientStamp, so players who join late
	 * get the state even when nothing has changed.
	 */
	private static void syncPlayer(EntityPlayer player) {
		if(player instanceof EntityPlayerMP && StaplerWorldType.active(player.field_70170_p))
			PacketDispatcher.wrapper.sendTo(new StaplerStatePacket(
					snapshot(StaplerCampaign.get(player.field_70170_p))), (EntityPlayerMP) player);
	}

	/**
	 * Stamp bits: day 0-4, days 5-9, normal left 10-16, large left 17-21, stage 22-23, seconds
	 * 24-35, fog 36-44, effects from 45. A value wider than its field spills into the next one.
	 * When disabled the stamp is 0, so a single empty compound is sent to clear clients.
	 */
	static void sync(World world, StaplerCampaign data) {
		boolean enabled = SquirrelStaplerConfig.settings.enabled;
		int effects = effects(data);
		int seconds = data.stage == 1 ? data.secondsLeft() : 0;
		int fog = fogDistance();
		// Packed state; a packet is only sent when it changes.
		long stamp = enabled
				? data.day | ((long) data.days << 5) | ((long) data.normalLeft() << 10)
				| ((long) data.largeLeft() << 17) | ((long) data.stage << 22)
				| ((long) seconds << 24) | ((long) fog << 36) | ((long) effects << 45)
				: 0L;
		if(data.clientStamp == stamp) return;
		data.clientStamp = stamp;
		StaplerStatePacket packet = new StaplerStatePacket(enabled ? snapshot(data) : new NBTTagCompound());
		for(Object obj : world.field_73010_i)
			if(obj instanceof EntityPlayerMP) PacketDispatcher.wrapper.sendTo(packet, (EntityPlayerMP) obj);
	}

	/**
	 * Mounted counts and cabinY appear in the snapshot but not in the stamp, so a change to them
	 * alone does not trigger a send.
	 */
	private static NBTTagCompound snapshot(StaplerCampaign data) {
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74768_a("Day", data.day);
		tag.func_74768_a("Days", data.days);
		tag.func_74768_a("Normal", data.normalLeft());
		tag.func_74768_a("Large", data.largeLeft());
		tag.func_74768_a("NormalMounted", data.normal);
		tag.func_74768_a("LargeMounted", data.large);
		tag.func_74768_a("CabinY", data.cabinY);
		tag.func_74768_a("Stage", data.stage);
		tag.func_74768_a("Seconds", data.stage == 1 ? data.secondsLeft() : 0);
		tag.func_74768_a("Fog", fogDistance());
		tag.func_74768_a("Effects", effects(data));
		return tag;
	}

	/**
	 * Returns 0 while fog is turned off in the config.
	 */
	private static int fogDistance() {
		SquirrelStaplerConfig.Values settings = SquirrelStaplerConfig.settings;
		return settings.fog ? settings.fogDistance : 0;
	}

	/**
	 * Bit 1 is set for dark and bit 2 for silent, so both together give 3.
	 */
	private static int effects(StaplerCampaign data) {
		return (data.encounters.dark() ? 1 : 0) | (data.encounters.silent() ? 2 : 0);
	}
}
