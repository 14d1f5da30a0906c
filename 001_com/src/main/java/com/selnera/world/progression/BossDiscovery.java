/*
 * Picks the boss a player should go for next and builds text hints for where to fight it. next and
 * dropJournal both scan Boss.values() in declaration order for a boss that can be summoned and is
 * not yet defeated. dropJournal puts the hint into a two-page book dropped where a defeated entity
 * stands. guidance first asks locateRecorded for an arena or temple already on record, then falls
 * back to a generator survey around the caller's coordinates. reference converts those coordinates
 * between Overworld and Nether scale.
 */
package com.selnera.world.progression;

import com.selnera.world.gen.structure.BossArenaGenerator;
import com.selnera.world.gen.structure.OceanTempleGenerator;
import com.selnera.world.progression.BossProgression.Arena;
import com.selnera.world.progression.BossProgression.Boss;

import net.minecraft.entity.Entity;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;

public final class BossDiscovery
{
	private BossDiscovery() { }

	public static Boss next(BossProgression data)
	{
		for(Boss boss : Boss.values()) {
			// SANDWORM acts as a stop: reaching it ends the scan with null, so bosses declared
			// after it are never returned.
			if(boss == Boss.SANDWORM) return null;
			if(data.canSummon(boss) && !data.isDefeated(boss)) return boss;
		}
		return null;
	}

	static void dropJournal(BossProgression data, Boss completed, Entity entity)
	{
		Boss boss = null;
		for(Boss candidate : Boss.values()) {
			// Only the first boss that depends on the completed one and is still open is used;
			// later candidates are ignored.
			if(candidate.dependsOn(completed) && data.canSummon(candidate) && !data.isDefeated(candidate)) {
				boss = candidate;
				break;
			}
		}
		// No journal drops when nothing follows or when the follow-up is WITHER_STORM.
		if(boss == null || boss == Boss.WITHER_STORM) return;
		// Coordinates are floored to block positions, so -3.5 becomes -4, not -3.
		String guidance = guidance(entity.field_70170_p, boss, MathHelper.func_76128_c(entity.field_70165_t), MathHelper.func_76128_c(entity.field_70161_v));
		ItemStack journal = new ItemStack(Items.field_151164_bB);
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74778_a("title", "RTM Encounter Survey");
		tag.func_74778_a("author", "RTM Survey Office");
		NBTTagList pages = new NBTTagList();
		pages.func_74742_a(new NBTTagString(guidance));
		pages.func_74742_a(new NBTTagString("Use /bossprogression next for a fresh survey."));
		tag.func_74782_a("pages", pages);
		journal.func_77982_d(tag);
		// The book drops at the entity's position with no vertical offset.
		entity.func_70099_a(journal, 0.0F);
	}

	public static String guidance(World source, Boss boss, int x, int z)
	{
		if(boss == Boss.ENDER_DRAGON) return "Ender Dragon. Use Eyes of Ender to find a stronghold and open its End portal.";
		if(boss == Boss.WITHER_STORM) return "Wither Storm. Build the Fake Command Block or euphemium summoning ritual.";
		String recorded = locateRecorded(source, boss, x, z);
		if(recorded != null) return recorded;
		// May be null when the Overworld is not loaded; the temple survey is then skipped and the
		// arena survey seeds from the source world instead.
		World overworld = DimensionManager.getWorld(0);
		int[] origin = reference(source, boss.dimension, x, z);
		if(boss == Boss.PRISMARINE_COLOSSUS) {
			// The temple candidate's X and Z are read from indexes 0 and 2, while the arena
			// candidate below uses 0 and 1.
			int[] candidate = overworld == null ? null : OceanTempleGenerator.surveyCandidate(overworld, origin[0], origin[1]);
			return candidate == null
					? "Prismarine Colossus. Explore new deep oceans for an Ocean Temple."
					: "Ocean Temple survey site in the Overworld near X " + candidate[0] + ", Z " + candidate[2] + ". Explore the seafloor and right-click the temple core.";
		}
		// Bosses with no arena that reach this point get only their display name.
		if(!boss.hasArena()) return boss.displayName;
		World seedWorld = overworld == null ? source : overworld;
		// May be null when that dimension is not loaded; it is passed on unchanged.
		World target = DimensionManager.getWorld(boss.dimension);
		int[] candidate = BossArenaGenerator.surveyCandidate(seedWorld, target, boss, origin[0], origin[1]);
		if(candidate == null) return boss.displayName + ". No " + boss.encounterName + " survey site was found nearby.";
		return boss.encounterName + " survey site in " + dimensionName(boss.dimension) + " near X " + candidate[0] + ", Z " + candidate[1]
				+ ". Explore new terrain around this site and look for the core at Y " + boss.floor + ".";
	}

	public static String locateRecorded(World source, Boss boss, int x, int z)
	{
		int[] origin = reference(source, boss.dimension, x, z);
		if(boss == Boss.PRISMARINE_COLOSSUS) {
			World overworld = DimensionManager.getWorld(0);
			int[] temple = overworld == null ? null : OceanTempleGenerator.nearestRecorded(overworld, origin[0], origin[1]);
			// The fourth temple value marks completion when it equals 1; a temple is never
			// reported as active.
			return temple == null ? null : location("Ocean Temple", 0, temple[0], temple[1], temple[2], temple[3] == 1, false);
		}
		if(!boss.hasArena()) return null;
		Arena arena = BossProgression.get(source).nearestArena(boss, origin[0], origin[1]);
		// Reports arena.z + 22, the core's position, matching the offset BossArenaBlock subtracts
		// when looking up an arena.
		return arena == null ? null : location(boss.encounterName, boss.dimension, arena.x, boss.floor, arena.z + 22, arena.isComplete(), arena.isActive());
	}

	private static String location(String name, int dimension, int x, int y, int z, boolean complete, boolean active)
	{
		// The active state takes precedence over completion in the message suffix.
		return name + " core in " + dimensionName(dimension) + " at X " + x + ", Y " + y + ", Z " + z + (active ? " (boss active)." : complete ? "." : " (explore the area to finish generation).");
	}

	/**
	 * Any dimension other than -1 is named the Overworld.
	 */
	private static String dimensionName(int dimension) { return dimension == -1 ? "the Nether" : "the Overworld"; }

	private static int[] reference(World source, int dimension, int x, int z)
	{
		int from = source.field_73011_w.field_76574_g;
		// Overworld-to-Nether divides by 8 and Nether-to-Overworld multiplies by 8; other pairs
		// are unchanged. floorDiv rounds down, so -9 maps to -2 rather than the -1 that plain
		// division would give.
		if(from == 0 && dimension == -1) return new int[] { Math.floorDiv(x, 8), Math.floorDiv(z, 8) };
		if(from == -1 && dimension == 0) return new int[] { x * 8, z * 8 };
		return new int[] { x, z };
	}
}
