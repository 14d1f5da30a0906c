/*
 * Builds a forest of trails, signs, landmarks and one cabin as chunks generate, only in worlds
 * StaplerWorldType.isForest accepts. generate picks the work for each chunk by its coordinates.
 * Placement goes through ground, which finds a standing height, clear, which empties a spot, and
 * sign, which writes text into a sign. The cabin is built once, and its height is kept in
 * StaplerCampaign.cabinY. updateDisplay, lamp and loaded read that height later, so they do
 * nothing until the cabin exists.
 */
package com.selnera.world.squirrelstapler;

import com.selnera.items.ItemAmmoEnums;
import com.selnera.items.ModItems;

import cpw.mods.fml.common.IWorldGenerator;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntitySign;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.storage.MapData;

final class StaplerForest implements IWorldGenerator {
	/**
	 * Absolute block coordinates. CABIN_X and CABIN_Z are the center of chunk (2, 0), since (2 <<
	 * 4) + 8 = 40 and (0 << 4) + 8 = 8. The lamp stands at the cabin's center.
	 */
	static final int CABIN_X = 40, CABIN_Z = 8, DISPLAY_X = 42, DISPLAY_Z = 3, TALLY_X = 44, BED_X = 38, BED_Z = 10;
	static final int SUPPLY_X = 44, SUPPLY_Z = 8, LAMP_X = 40, LAMP_Z = 8;

	@Override
	public void generate(Random rand, int x, int z, World world, IChunkProvider generator, IChunkProvider provider) {
		if(!StaplerWorldType.isForest(world)) return;
		// bx and bz are the block at the center of the chunk. They are tested against the cabin
		// position, so the cabin is only tried for the single chunk (2, 0).
		int bx = (x << 4) + 8, bz = (z << 4) + 8;
		if(bx == CABIN_X && bz == CABIN_Z) {
			StaplerCampaign data = StaplerCampaign.get(world);
			// A cabinY of 0 means the cabin is not built yet, so later passes over this chunk
			// leave it alone. Returning here means no trail is laid through the cabin chunk.
			if(data.cabinY == 0) buildCabin(world, data);
			return;
		}
		// Trails and landmarks stop beyond 28 chunks from the origin on either axis.
		if(Math.abs(x) > 28 || Math.abs(z) > 28) return;
		makeTrail(world, x << 4, z << 4, rand);
		if(x == 0 && z == 0) {
			int y = ground(world, 11, 10);
			if(y > 0) sign(world, 11, y, 10, false, 4, "HUNTER'S CABIN", "Follow trail", "east", "");
		} else if(Math.max(Math.abs(x), Math.abs(z)) >= 4 && rand.nextInt(40) == 0) landmark(world, bx, bz, rand.nextInt(3));
	}

	/** Returns the height just above natural ground below the top block, or -1 when liquid or a structure is in the way. */
	static int ground(World world, int x, int z) {
		// The scan starts at the world's reported column height and walks down at most 12 blocks,
		// stopping above y = 1.
		int y = world.func_72825_h(x, z);
		if(y < 2 || y > 230) return -1;
		for(int i = 0; i < 12 && y > 1; i++, y--) {
			Block below = world.func_147439_a(x, y - 1, z);
			Material base = below.func_149688_o(), current = world.func_147439_a(x, y, z).func_149688_o();
			if(base.func_76224_d() || current.func_76224_d()) return -1;
			// Success needs one of the listed blocks directly below. The returned y is the empty
			// spot above it, and callers set y - 1 to change the ground itself.
			if(below == Blocks.field_150349_c || below == Blocks.field_150346_d || below == Blocks.field_150354_m || below == Blocks.field_150351_n || below == Blocks.field_150348_b) return y;
			// Wood and the one excluded material are stepped past. Any other block that passes the
			// material test ends the column with -1.
			if(base.func_76230_c() && !below.isWood(world, x, y - 1, z) && base != Material.field_151584_j) return -1;
		}
		return -1;
	}

	/** Lays gravel trails along z = 8 and along a gently curving line near x = 8, skipping water and structures. */
	private static void makeTrail(World world, int originX, int originZ, Random rand) {
		for(int dz = originZ; dz < originZ + 16; dz++) {
			for(int dx = originX; dx < originX + 16; dx++) {
				int localZ = dz - 8;
				// The second band bends with z. For example, dz = 78 gives localZ = 70 and curve =
				// (int)(10 * sin(1.0)) = 8. The band then covers localX 7 to 9, which is dx 15 to
				// 17.
				int curve = (int) (10.0 * Math.sin(localZ / 70.0));
				int localX = dx - 8;
				// A block is kept if it lies within 1 of either line, so each band is 3 blocks
				// wide.
				if(Math.abs(localZ) > 1 && Math.abs(localX - curve) > 1) continue;

				int y = ground(world, dx, dz);
				if(y >= 0 && !world.func_147439_a(dx, y, dz).func_149688_o().func_76230_c()) {
					// One ground block in five gets the other block type, and the ground block is
					// swapped while the space above is cleared.
					world.func_147465_d(dx, y - 1, dz, rand.nextInt(5) == 0 ? Blocks.field_150347_e : Blocks.field_150351_n, 0, 2);
					clear(world, dx, y, dz);
				}
			}
		}
	}

	private static void landmark(World world, int x, int z, int kind) {
		int y = ground(world, x, z);
		if(y < 0) return;

		// All 49 columns of the 7x7 area must have ground within 3 blocks of the center height.
		// Otherwise the method returns before changing anything.
		for(int dz = -3; dz <= 3; dz++)for(int dx = -3; dx <= 3; dx++) {
			int ghy = ground(world, x + dx, z + dz);
			if(ghy < 0 || Math.abs(ghy - y) > 3) return;
		}
		for(int dz = -3; dz <= 3; dz++)for(int dx = -3; dx <= 3; dx++) {
			int sx = x + dx, sz = z + dz;
			// Six layers above the ground are cleared. Below, up to four layers are filled until a
			// block passes the material check, which levels the pad.
			for(int sy = y; sy <= y + 5; sy++) clear(world, sx, sy, sz);
			for(int sy = y - 1; sy >= y - 4; sy--) {
				if(world.func_147439_a(sx, sy, sz).func_149688_o().func_76220_a()) break;
				world.func_147465_d(sx, sy, sz, Blocks.field_150347_e, 0, 2);
			}
		}

		if(kind == 0) {
			for(int dx = -3; dx <= 3; dx++)
			for(int dz = -2; dz <= 2; dz++) {
				world.func_147465_d(x + dx, y - 1, z + dz, Blocks.field_150344_f, 1, 2);
				// The one spot at dx = 2, dz = 0 in the upper layer is left empty.
				if(dx != 2 || dz != 0) world.func_147465_d(x + dx, y + 3, z + dz, Blocks.field_150376_bx, 1, 2);
				// Posts three blocks tall stand only at the four corners, where |dx| = 3 and |dz|
				// = 2.
				if(Math.abs(dx) == 3 && Math.abs(dz) == 2) for(int dy = 0; dy < 3; dy++) world.func_147465_d(x + dx, y + dy, z + dz, Blocks.field_150364_r, 1, 2);
			}
			sign(world, x, y, z - 1, false, 0, "BROKEN BLIND", "We heard it", "walking upright", "");
		} else {
			// d takes only -2 and 2, placing four blocks around the center.
			for(int d = -2; d <= 2; d += 4) {
				world.func_147465_d(x + d, y, z, Blocks.field_150341_Y, 0, 2);
				world.func_147465_d(x, y, z + d, Blocks.field_150341_Y, 0, 2);
			}
			// Kind 1 gets a column five blocks tall and kind 2 gets a column two blocks tall, each
			// of a different block.
			for(int dy = 0; dy < (kind == 1 ? 5 : 2); dy++) world.func_147465_d(x, y + dy, z, kind == 1 ? Blocks.field_150343_Z : Blocks.field_150417_aV, 0, 2);
			sign(world, x, y, z + 2, false, 0, kind == 1 ? "THE STILL POST" : "ECHO CAIRN", "Do not answer.", "", "");
		}
	}

	private static void buildCabin(World world, StaplerCampaign data) {
		int ground = ground(world, CABIN_X, CABIN_Z);
		// If no ground is found, the cabin floor falls back to height 66.
		int y = ground < 0 ? 66 : ground + 1;
		for(int z = CABIN_Z - 6; z <= CABIN_Z + 6; z++)
		for(int x = CABIN_X - 7; x <= CABIN_X + 7; x++) {
			for(int dy = 0; dy <= 10; dy++) clear(world, x, y + dy, z);
			// The outer ring (x 33 to 47, z 2 to 14) is only cleared. The floor, foundation and
			// walls use the inner 11x11 square, x 35 to 45 and z 3 to 13.
			if(x < CABIN_X - 5 || x > CABIN_X + 5 || z < CABIN_Z - 5 || z > CABIN_Z + 5) continue;
			for(int dy = 2; dy <= 10; dy++) {
				if(world.func_147439_a(x, y - dy, z).func_149688_o().func_76220_a()) break;
				world.func_147465_d(x, y - dy, z, Blocks.field_150347_e, 0, 2);
			}
			world.func_147465_d(x, y - 1, z, Blocks.field_150344_f, 1, 2);
			if(x != CABIN_X - 5 && x != CABIN_X + 5 && z != CABIN_Z - 5 && z != CABIN_Z + 5) continue;
			for(int dy = 0; dy <= 3; dy++) {
				// The two lowest wall blocks at x = 35, z = 8 are left open for the door placed at
				// that spot further down.
				if(x == CABIN_X - 5 && z == CABIN_Z && dy <= 1) continue;
				boolean corner = (x == CABIN_X - 5 || x == CABIN_X + 5) && (z == CABIN_Z - 5 || z == CABIN_Z + 5);
				// Windows sit one block up, at (40, 13) and (45, 8).
				boolean window = dy == 1 && ((x == CABIN_X && z == CABIN_Z + 5) || (x == CABIN_X + 5 && z == CABIN_Z));
				world.func_147465_d(x, y + dy, z, corner ? Blocks.field_150364_r : window ? Blocks.field_150359_w : Blocks.field_150344_f, window ? 0 : 1, 2);
			}
		}
		for(int z = CABIN_Z - 6; z <= CABIN_Z + 6; z++)
		for(int x = CABIN_X - 6; x <= CABIN_X + 6; x++) {
			// Roof height peaks at the middle row. At z = 8 it is 4 + 3 = 7, at z = 5 it is 4 + 1
			// = 5, and at z = 2 and z = 14 it is 4.
			int top = 4 + (6 - Math.abs(CABIN_Z - z)) / 2;
			world.func_147465_d(x, y + top, z, Blocks.field_150344_f, 1, 2);
			// Only the x = 35 and x = 45 walls are raised to meet the roof, which fills the gable
			// ends.
			if(x == CABIN_X - 5 || x == CABIN_X + 5) for(int dy = 4; dy < top; dy++) world.func_147465_d(x, y + dy, z, Blocks.field_150344_f, 1, 2);
		}
		for(int x = CABIN_X - 8; x < CABIN_X - 5; x++) {
			int path = ground(world, x, CABIN_Z);
			if(path > 0 && path <= y - 1) world.func_147465_d(x, path - 1, CABIN_Z, Blocks.field_150351_n, 0, 2);
		}
		world.func_147465_d(CABIN_X - 6, y - 2, CABIN_Z, Blocks.field_150347_e, 0, 2);
		world.func_147465_d(CABIN_X - 6, y - 1, CABIN_Z, Blocks.field_150376_bx, 1, 2);
		world.func_147465_d(CABIN_X - 5, y, CABIN_Z, Blocks.field_150466_ao, 0, 2);
		world.func_147465_d(CABIN_X - 5, y + 1, CABIN_Z, Blocks.field_150466_ao, 8, 2);
		world.func_147465_d(CABIN_X - 2, y, CABIN_Z + 1, Blocks.field_150324_C, 0, 2);
		world.func_147465_d(CABIN_X - 2, y, CABIN_Z + 2, Blocks.field_150324_C, 8, 2);
		world.func_147465_d(DISPLAY_X, y + 1, DISPLAY_Z, Blocks.field_150364_r, 1, 2);
		world.func_147465_d(41, y, 4, Blocks.field_150342_X, 0, 2);
		world.func_147465_d(42, y, 4, Blocks.field_150342_X, 0, 2);
		world.func_147465_d(43, y, 4, Blocks.field_150342_X, 0, 2);
		world.func_147465_d(44, y, 5, Blocks.field_150462_ai, 0, 2);
		world.func_147465_d(SUPPLY_X, y, SUPPLY_Z - 2, Blocks.field_150460_al, 5, 2);
		world.func_147465_d(TALLY_X, y, CABIN_Z + 2, Blocks.field_150486_ae, 4, 2);
		world.func_147465_d(DISPLAY_X + 1, y, DISPLAY_Z + 9, Blocks.field_150486_ae, 2, 2);
		world.func_147465_d(CABIN_X - 4, y + 1, CABIN_Z - 3, Blocks.field_150478_aa, 1, 2);
		world.func_147465_d(CABIN_X - 4, y + 1, CABIN_Z + 3, Blocks.field_150478_aa, 1, 2);
		world.func_147465_d(LAMP_X, y, LAMP_Z, Blocks.field_150421_aI, 0, 2);
		world.func_147465_d(LAMP_X, y + 1, LAMP_Z, Blocks.field_150429_aA, 5, 2);
		sign(world, CABIN_X - 6, y + 1, CABIN_Z - 1, true, 4, "In 5 days,", "God is coming.", "", "");
		sign(world, CABIN_X, y + 2, CABIN_Z - 4, true, 3, "SNEAK + USE", "Stapler on log", "Bring trophies", "and staples.");
		sign(world, SUPPLY_X, y + 1, SUPPLY_Z, true, 4, "SUPPLIES", "Use to restock", "Ammo & staples", "");
		// cabinY must be set before updateDisplay, because loaded() refuses while it is 0.
		data.cabinY = y;
		data.clientStamp = -1L;
		updateDisplay(world, data);
		// The tile is looked up at z = 10, the same spot as CABIN_Z + 2 where the chest was
		// placed.
		TileEntity tile = world.func_147438_o(TALLY_X, y, 10);
		if(tile instanceof TileEntityChest) {
			TileEntityChest chest = (TileEntityChest) tile;
			chest.func_70299_a(0, new ItemStack(StaplerMode.rifle));
			chest.func_70299_a(1, ammunition(64));
			chest.func_70299_a(2, new ItemStack(ModItems.stapler));
			chest.func_70299_a(3, new ItemStack(ModItems.staples, 64));
			chest.func_70299_a(4, new ItemStack(Items.field_151025_P, 24));
			chest.func_70299_a(5, newMap(world));
		}
		data.func_76185_a();
	}

	static void updateDisplay(World world, StaplerCampaign data) {
		if(!loaded(world, data)) return;
		// The tally sign rewrites all four lines from the campaign counts. For example, day 2 with
		// 3 of 5 normal and 0 of 1 large reads "3/5 normal" and "0/1 large".
		sign(world, TALLY_X, data.cabinY + 2, 4, true, 3, "TROPHY RACK", "Day " + data.day + " tally", data.normal + "/" + data.normalRequired + " normal", data.large + "/" + data.largeRequired + " large");
	}

	static void lamp(World world, StaplerCampaign data, boolean dark) {
		// Nothing happens unless the block that sits under the lamp is still in place.
		if(!loaded(world, data) || world.func_147439_a(LAMP_X, data.cabinY, LAMP_Z) != Blocks.field_150421_aI) return;
		int y = data.cabinY + 1;
		Block wick = world.func_147439_a(LAMP_X, y, LAMP_Z);
		// The block above is toggled only between the lamp block and the block clear() writes.
		// Anything else in that spot is left as it is.
		if(dark && wick == Blocks.field_150429_aA) clear(world, LAMP_X, y, LAMP_Z);
		else if(!dark && wick == Blocks.field_150350_a) world.func_147465_d(LAMP_X, y, LAMP_Z, Blocks.field_150429_aA, 5, 2);
	}

	static boolean loaded(World world, StaplerCampaign data) {
		// Reads world blocks only after the cabin has been built and the world's check at the
		// cabin's center passes.
		return data.cabinY > 0 && world.func_72899_e(CABIN_X, data.cabinY, CABIN_Z);
	}

	static ItemStack ammunition(int amount) {
		return ModItems.ammo_762.stackFromEnum(amount, ItemAmmoEnums.Ammo762NATO.STOCK);
	}

	private static ItemStack newMap(World world) {
		// The map item's damage value is the new id, and the data is stored under "map_" + id so
		// the item finds it. The map is centered on the cabin.
		int id = world.func_72841_b("map");
		ItemStack stack = new ItemStack(Items.field_151098_aY, 1, id);
		MapData map = new MapData("map_" + id);
		map.field_76200_c = 0;
		map.field_76201_a = CABIN_X;
		map.field_76199_b = CABIN_Z;
		map.field_76197_d = 1;
		world.func_72823_a("map_" + id, map);
		map.func_76185_a();
		stack.func_151001_c("Hunter's Survey");
		return stack;
	}

	private static void sign(World world, int x, int y, int z, boolean wall, int meta, String... lines) {
		world.func_147465_d(x, y, z, wall ? Blocks.field_150444_as : Blocks.field_150472_an, meta, 2);
		TileEntity tile = world.func_147438_o(x, y, z);
		if(tile instanceof TileEntitySign) {
			// Exactly four lines are copied, so every caller passes four strings.
			System.arraycopy(lines, 0, ((TileEntitySign) tile).field_145915_a, 0, 4);
			tile.func_70296_d();
			world.func_147471_g(x, y, z);
		}
	}

	private static void clear(World world, int x, int y, int z) {
		// The block is written only when the world's check at that position fails.
		if(!world.func_147437_c(x, y, z)) world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2);
	}
}
