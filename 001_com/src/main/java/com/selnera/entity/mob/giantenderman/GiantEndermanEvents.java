/*
 * Provides a creative-only spawn egg that places a Giant Enderman above the clicked block, and
 * handles Forge and FML events for the boss. Chunk and world unloads hand bosses to unload() and
 * remove loose part and terrain entities. The integer stored under FALL_GRACE is the shared state:
 * while it is positive, fall events are cancelled and each player tick zeroes field_70143_R and
 * counts the value down by one. A world tick in dimension 1 may spawn a boss 48 blocks from a
 * random player once every 12000 ticks.
 */
package com.selnera.entity.mob.giantenderman;

import com.selnera.config.GiantEndermanConfig;
import com.selnera.world.gemini.GeminiHostileSpawning;
import com.selnera.world.progression.BossProgression;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

/** Side effects shared by the Giant Enderman's items, spawning and unloading paths. */
public final class GiantEndermanEvents {
	/**
	 * Key for an integer in an entity's getEntityData compound; a value of 3 suppresses fall
	 * events for the next three player ticks.
	 */
	static final String FALL_GRACE = "RNTGiantEndermanFallGrace";

	public static void registerEgg() {
		Item egg = new Item() {
			@Override
			public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
				// Without the player's field_75098_d flag the item does nothing and returns false.
				if(!player.field_71075_bZ.field_75098_d) return false;

				// With field_72995_K set the use reports success without spawning, so only the
				// other side creates the entity.
				if(world.field_72995_K) return true;

				EntityGiantEnderman boss=new EntityGiantEnderman(world);
				// The candidate spot is the block centre one above the clicked face's block, and
				// safePosition must accept it before any spawn is tried.
				if(boss.safePosition(x + 0.5, y + 1, z + 0.5)) {
					boss.func_70012_b(x + 0.5, y + 1, z + 0.5, player.field_70177_z, 0F);
					if(world.func_72838_d(boss)) return true;
				}

				// Reached both when the position is rejected and when func_72838_d refuses the
				// entity.
				player.func_145747_a(new ChatComponentTranslation("giant_enderman.spawn.unsafe"));

				return false;
			}
		}.func_77655_b("giant_enderman_spawn_egg").func_111206_d("hbm:giant_enderman_spawn_egg").func_77637_a(CreativeTabs.field_78026_f);

		GameRegistry.registerItem(egg, "giant_enderman_spawn_egg");
	}

	@SubscribeEvent public void chunkUnload(ChunkEvent.Unload event) {
		if(event.world.field_72995_K) return;

		// Each slice of field_76645_j is walked; the boss gets unload() while parts and terrain
		// objects are only marked with func_70106_y.
		for(List<?> slice : event.getChunk().field_76645_j) for(Object obj : slice) {
			if(obj instanceof EntityGiantEnderman) ((EntityGiantEnderman)obj).unload();
			if(obj instanceof EntityGiantEndermanPart) ((EntityGiantEndermanPart)obj).func_70106_y();
			if(obj instanceof EntityEndermanTerrain) ((EntityEndermanTerrain)obj).func_70106_y();
		}
	}

	@SubscribeEvent public void worldUnload(WorldEvent.Unload event) {
		if(event.world.field_72995_K) return;

		for(Object obj : event.world.field_72996_f) if(obj instanceof EntityGiantEnderman) ((EntityGiantEnderman)obj).unload();
	}

	@SubscribeEvent public void fall(LivingFallEvent event) {
		if(event.entityLiving.getEntityData().func_74762_e(FALL_GRACE) > 0) event.setCanceled(true);
	}

	@SubscribeEvent public void playerTick(TickEvent.PlayerTickEvent event) {
		// Counting down only in the END phase and only when field_72995_K is false gives one
		// decrement per player tick.
		if(event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) return;

		int grace = event.player.getEntityData().func_74762_e(FALL_GRACE);

		if(grace <= 0) return;

		event.player.field_70143_R = 0F;

		event.player.getEntityData().func_74768_a(FALL_GRACE, grace - 1);
	}

	@SubscribeEvent public void naturalSpawn(TickEvent.WorldTickEvent event) {
		World world = event.world;

		// Any failed gate ends the attempt until the next multiple of 12000 world ticks.
		if(event.phase != TickEvent.Phase.END || world.field_72995_K || world.field_73011_w.field_76574_g != 1 || !GiantEndermanConfig.natural || world.func_82737_E() % 12000L != 0L || world.field_73013_u == EnumDifficulty.PEACEFUL || world.field_73010_i.isEmpty()) return;

		if(!BossProgression.allowsAmbientSpawns(BossProgression.Boss.GIANT_ENDERMAN)) return;

		EntityPlayer player = (EntityPlayer)world.field_73010_i.get(world.field_73012_v.nextInt(world.field_73010_i.size()));

		// No spawn near a player who fails func_70089_S, has field_75102_a set, or already has a
		// boss within 112 blocks horizontally and 128 vertically.
		if(!player.func_70089_S() || player.field_71075_bZ.field_75102_a || !world.func_72872_a(EntityGiantEnderman.class, player.field_70121_D.func_72314_b(112D, 128D, 112D)).isEmpty()) return;

		EntityGiantEnderman boss = new EntityGiantEnderman(world);
		if(!GeminiHostileSpawning.allowAutomaticHostile(boss)) return;

		// Tries four points 48 blocks out at 90-degree steps from a random start angle, searching
		// ground from 16 above the player; the first hit spawns, and if all four miss nothing
		// spawns.
		double angle = world.field_73012_v.nextDouble() * Math.PI * 2D;
		for(int i = 0; i < 4; i++, angle += Math.PI / 2D) {
			double x = player.field_70165_t + Math.cos(angle) * 48D, z = player.field_70161_v + Math.sin(angle) * 48D;
			Vec3 point = boss.findGround(x, z, (int)player.field_70163_u + 16, 42);

			if(point == null) continue;

			boss.func_70012_b(point.field_72450_a, point.field_72448_b, point.field_72449_c, 0F, 0F);
			world.func_72838_d(boss);
			return;
		}
	}
}
