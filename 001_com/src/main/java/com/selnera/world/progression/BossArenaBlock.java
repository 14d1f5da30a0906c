/*
 * Handles right-clicks on an arena core block: it finds the recorded arena the core belongs to,
 * runs the encounter's rules in turn, and spawns the matching boss. The click handler first uses
 * findArena to look up arena data from the clicked position. Each refusal is answered in chat, and
 * a click that passes every check goes on to spawn. spawn places the entity, records it in the
 * progression data and only then adds it to the world. register must run before core is read.
 */
package com.selnera.world.progression;

import com.selnera.config.BossProgressionConfig;
import com.selnera.config.BossProgressionConfig.Values;
import com.selnera.entity.mob.giantenderman.EntityGiantEnderman;
import com.selnera.entity.mob.giantghast.EntityGiantGhast;
import com.selnera.entity.mob.magmagolem.EntityGiantMagmaGolem;
import com.selnera.world.gen.structure.BossArenaGenerator;
import com.selnera.world.progression.BossProgression.Arena;
import com.selnera.world.progression.BossProgression.Boss;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraftforge.common.util.FakePlayer;

public final class BossArenaBlock extends Block
{
	/**
	 * Shared block instance, null until register has run.
	 */
	public static Block core;

	private BossArenaBlock()
	{
		super(Material.field_151576_e);
		func_149663_c("boss_arena_core").func_149658_d("hbm:brick_jungle_circle")
				.func_149722_s().func_149752_b(6000000F).func_149715_a(0.8F);
	}

	public static void register()
	{
		core = new BossArenaBlock();
		GameRegistry.registerBlock(core, "boss_arena_core");
	}

	@Override
	public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ)
	{
		// Returning true still consumes the click, so ignored client, fake-player or dead-player
		// clicks trigger nothing else.
		if(world.field_72995_K || player instanceof FakePlayer || !player.func_70089_S()) return true;
		BossProgression data = BossProgression.get(world);
		// the core sits 22 blocks along Z from the arena's recorded position
		Arena arena = findArena(data, world.field_73011_w.field_76574_g, x, y, z - 22);
		if(arena == null) return true;
		Boss boss = arena.boss;
		Values settings = BossProgressionConfig.settings;
		// Computed up front but only reported after the enabled check, so a disabled encounter
		// reports as disabled even when a prerequisite is missing.
		Boss missing = data.missingPrerequisite(boss);
		// Checks run in a fixed order and the first failing one decides the message; tell returns
		// true, so every outcome consumes the click.
		if(!settings.enabled || !boss.isEnabled()) return tell(player, "This encounter is disabled.");
		if(missing != null) return tell(player, "Defeat " + missing.displayName + " before challenging " + boss.displayName + ".");
		if(arena.isActive()) return tell(player, boss.displayName + " is already active at this arena.");
		if(!settings.repeatEncounters && data.isDefeated(boss)) return tell(player, boss.displayName + " has already been defeated in this world.");
		if(data.activeCount(boss) >= settings.maximumActive) return tell(player, "The active encounter limit for " + boss.displayName + " has been reached.");
		if(world.field_73013_u == EnumDifficulty.PEACEFUL) return tell(player, "This encounter requires a hostile difficulty.");
		// Both conditions are needed: the arena must be fully generated and its surrounding chunks
		// must be loaded.
		if(!arena.isComplete() || !BossArenaGenerator.isLoaded(world, arena)) return tell(player, "Explore the whole arena and keep its surrounding chunks loaded before activating the core.");
		if(!spawn(world, data, arena)) return tell(player, "The boss could not spawn. Clear the center of the arena and try again.");
		return tell(player, boss.displayName + " has awakened.");
	}

	/**
	 * Tries each boss whose arena is in this dimension with its floor at the core's Y; the first
	 * arena found, in Boss.values() order, wins.
	 */
	private static Arena findArena(BossProgression data, int dimension, int x, int y, int z)
	{
		for(Boss boss : Boss.values()) {
			if(!boss.hasArena() || boss.dimension != dimension || boss.floor != y) continue;
			Arena arena = data.arenaAt(boss, x, z);
			if(arena != null) return arena;
		}
		return null;
	}

	private static boolean spawn(World world, BossProgression data, Arena arena)
	{
		// Centres the spawn on the arena's block and one above its floor; an arena at X 100, Z 40
		// gives 100.5, floor + 1, 40.5.
		double x = arena.x + 0.5D;
		double y = arena.boss.floor + 1D;
		double z = arena.z + 0.5D;
		EntityLiving entity;
		switch(arena.boss) {
			case GIANT_GHAST:
				EntityGiantGhast ghast = new EntityGiantGhast(world);
				// The ghast is placed 8 blocks higher than the other bosses before its clearance
				// is checked.
				ghast.func_70012_b(x, y + 8.0D, z, 0.0F, 0.0F);
				if(!ghast.hasSpawnClearance()) return false;
				entity = ghast;
				break;
			case GIANT_MAGMA_GOLEM:
				EntityGiantMagmaGolem golem = new EntityGiantMagmaGolem(world);
				golem.func_70012_b(x, y, z, 0.0F, 0.0F);
				// Besides its own clearance check, the golem's bounding box is also tested against
				// the world before it is accepted.
				if(!golem.hasSpawnClearance() || !world.func_72917_a(golem.field_70121_D, golem)) return false;
				entity = golem;
				break;
			case GIANT_ENDERMAN:
				EntityGiantEnderman enderman = new EntityGiantEnderman(world);
				// The enderman's position is validated before the entity is moved there.
				if(!enderman.safePosition(x, y, z)) return false;
				enderman.func_70012_b(x, y, z, 0.0F, 0.0F);
				entity = enderman;
				break;
			default: return false;
		}
		// The entity is recorded before it joins the world; if joining fails or throws, the
		// finally block releases it by its id so the arena is not left holding a boss that never
		// spawned.
		data.start(arena, entity);
		boolean spawned = false;
		try {
			spawned = world.func_72838_d(entity);
		} finally {
			if(!spawned) data.release(entity.func_110124_au());
		}
		// Encounter activation runs only after the enderman has actually joined the world.
		if(spawned && entity instanceof EntityGiantEnderman) ((EntityGiantEnderman)entity).activateEncounter();
		return spawned;
	}

	/**
	 * Always returns true so callers can return its result directly as the click outcome.
	 */
	private static boolean tell(EntityPlayer player, String message)
	{
		player.func_145747_a(new ChatComponentText(message));
		return true;
	}
}
