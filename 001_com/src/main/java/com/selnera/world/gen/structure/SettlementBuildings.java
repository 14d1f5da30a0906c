/*
 * Builds one settlement lot of a given kind and variant by placing blocks through a
 * SettlementPlan.Plot, which is created from the plan, the kind's half-width and depth, an origin
 * and a rotation. build dispatches to one recipe per kind. Each recipe lays the ground, raises
 * walls and roofs with shell and gable, and then furnishes rooms with small helpers such as table,
 * desk, restroom, rack and lights. Every helper takes the same plot and plot-relative coordinates,
 * so later calls overwrite earlier ones where they overlap. Any randomness comes from a single
 * Random seeded with architectureSeed, so one seed always gives the same building.
 */
package com.selnera.world.gen.structure;

import com.selnera.blocks.ModBlocks;
import com.selnera.util.fauxpointtwelve.Rotation;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

/**
 * Building recipes for settlement lots: shells, materials and interior furnishing.
 */
final class SettlementBuildings {
	/**
	 * Direction codes passed to the plot's facing, cardinal, stairs, door, sign and bed calls;
	 * doors elsewhere pass a literal 0, which is the same code as NORTH.
	 */
	private static final int NORTH = 0;
	private static final int EAST = 1;
	private static final int SOUTH = 2;
	private static final int WEST = 3;

	/**
	 * Meta values used with ModBlocks.concrete_colored, and sometimes with other blocks, to pick a
	 * colour.
	 */
	private static final int WHITE = 0;
	private static final int YELLOW = 4;
	private static final int LIGHT_GRAY = 8;
	private static final int BLUE = 11;
	private static final int RED = 14;

	private SettlementBuildings() { }

	/**
	 * The variant is passed on to the kind for the plot size and to the recipe for its layout. The
	 * seeded Random is created before the switch, but restaurant and dataCenter never draw from
	 * it. Any kind without a case here, such as a non-building lot, throws
	 * IllegalArgumentException.
	 */
	static void build(SettlementPlan plan, SettlementKind kind, int variant, int originX,
			int minecraftY, int originZ, Rotation rotation, long architectureSeed) {
		SettlementPlan.Plot plot = new SettlementPlan.Plot(plan,
				kind.halfWidth(variant), kind.depth(variant),
				originX, minecraftY, originZ, rotation);
		Random random = new Random(architectureSeed);
		switch (kind) {
			case RESTAURANT: restaurant(plot, variant); break;
			case STORE: store(plot, variant, random); break;
			case DATA_CENTER: dataCenter(plot, variant); break;
			case FARM: farm(plot, variant, random); break;
			case HOUSE: house(plot, variant, random); break;
			default: throw new IllegalArgumentException("Expected a building lot");
		}
	}

	/**
	 * Variant 0 gets side 11 and rear 29, variant 1 gets side 12 and rear 29, and variant 2 gets
	 * side 11 and rear 26. Asphalt is laid first and the shell second, so the building's floor
	 * overwrites any ground it overlaps.
	 */
	private static void restaurant(SettlementPlan.Plot p, int variant) {
		final int front = 11;
		final int rear = variant == 2 ? 26 : 29;
		final int side = variant == 1 ? 12 : 11;
		parking(p, 17, 9, 2);
		p.fill(-17, 0, 10, -side - 1, 0, 33, ModBlocks.asphalt);
		p.fill(side + 1, 0, 10, 17, 0, 33, ModBlocks.asphalt);
		p.fill(-17, 0, 31, 17, 0, 33, ModBlocks.asphalt);
		p.fill(-side, 0, 10, side, 0, 10, ModBlocks.concrete_smooth);
		p.fill(-1, 0, 6, 1, 0, 10, ModBlocks.concrete_smooth);
		// The wall colour is the only thing that differs by variant here: white for variant 0 and
		// light gray otherwise.
		shell(p, -side, front, side, rear, 1, 6, ModBlocks.concrete_colored,
				variant == 0 ? WHITE : LIGHT_GRAY, Blocks.field_150371_ca, WHITE,
				ModBlocks.concrete_smooth, WHITE);
		// The red and yellow bands replace the front wall's top two courses, y 5 and 6, because
		// the shell with top 6 builds its walls from y 1 to y 5 and its roof at y 6.
		p.fill(-side, 5, front, side, 5, front, ModBlocks.concrete_colored, RED);
		p.fill(-side, 6, front, side, 6, front, ModBlocks.concrete_colored, YELLOW);
		p.fill(-side, 2, front + 1, -side, 3, rear - 6, Blocks.field_150359_w);
		p.fill(-side + 2, 2, front, -2, 3, front, Blocks.field_150359_w);
		p.fill(2, 2, front, side - 2, 3, front, Blocks.field_150359_w);
		// The door pair takes x -1 and 0. The windows stop at x -2 and start at x 2, which leaves
		// a solid pillar on each side of the doors.
		doubleDoor(p, -1, front, false);
		p.sign(-3, 4, front - 1, NORTH, "McDonald's", "Restaurant");
		// Red panel at z = front, x -4..4 and y 7..11. goldenArches then draws its yellow pattern
		// one block in front of it, over the same area.
		p.fill(-4, 7, front, 4, 11, front, ModBlocks.concrete_colored, RED);
		goldenArches(p, front - 1);
		if(variant == 0) {
			p.fill(-side, 7, front + 1, -side, 7, rear, ModBlocks.concrete_colored, RED);
			p.fill(side, 7, front + 1, side, 7, rear, ModBlocks.concrete_colored, RED);
		} else if(variant == 2) {
			p.fill(-side, 7, front + 1, side, 7, front + 6, ModBlocks.concrete_colored, RED);
			p.fill(side - 2, 4, 14, 17, 4, 16, ModBlocks.concrete_colored, YELLOW);
			p.fill(16, 1, 14, 16, 3, 14, ModBlocks.concrete_colored, RED);
		}
		// The z loop yields rows 14 and 18. With side 11, the x loop yields table centres at -8
		// and -4 on the west half of the dining room.
		for(int z = 14; z <= 19; z += 4)
			for(int x = -side + 3; x <= -3; x += 4)
				table(p, x, 1, z, Blocks.field_150370_cb, Blocks.field_150371_ca);
		// East tables get only row 14, because the counter occupies z 18 on that side. With side
		// 11 this gives x 3 and 7.
		for(int x = 3; x < side - 1; x += 4)
			table(p, x, 1, 14, Blocks.field_150370_cb, Blocks.field_150371_ca);

		p.fill(2, 1, 18, side - 2, 1, 18, ModBlocks.concrete_colored, RED);
		p.fill(2, 2, 18, side - 2, 2, 18, Blocks.field_150371_ca);
		p.cardinal(3, 3, 18, ModBlocks.deco_crt, NORTH);
		p.sign(side + 1, 3, 16, EAST, "DRIVE-THRU", "Pick up here");
		p.fill(side, 2, 19, side, 2, 20, Blocks.field_150410_aZ);
		p.sign(side + 1, 3, 19, EAST, "Pick-up window");
		p.fill(1, 1, 23, side - 1, 1, 23, ModBlocks.block_steel);
		p.facing(3, 2, 23, Blocks.field_150460_al, NORTH);
		p.facing(4, 2, 23, Blocks.field_150460_al, NORTH);
		p.block(6, 2, 23, ModBlocks.deco_toaster);
		p.block(8, 2, 23, Blocks.field_150383_bp, 3);
		// The light-gray wall at z 24 separates the kitchen from cold storage. Its door position
		// is first cleared to air at y 1..2 and then given a door.
		p.fill(1, 1, 24, side - 1, 4, 24, ModBlocks.concrete_colored, LIGHT_GRAY);
		p.fill(2, 1, 24, 2, 2, 24, Blocks.field_150350_a);
		p.door(2, 1, 24, false, NORTH, false);
		p.sign(4, 3, 23, NORTH, "Cold storage");
		p.fill(5, 1, rear - 1, side - 2, 1, rear - 1, ModBlocks.crate_steel);

		// Two restrooms along the west side, from z 21 to the inner face of the rear wall. Each
		// restroom places its own "Restroom" sign on the dining side at z 20.
		restroom(p, -side + 1, 21, -6, rear - 1, 1);
		restroom(p, -5, 21, -1, rear - 1, 1);
		p.fill(-side + 1, 1, rear + 1, -side + 5, 2, rear + 1, Blocks.field_150417_aV);
		p.block(-side + 2, 1, rear + 2, ModBlocks.crate_metal);
		p.block(-side + 3, 1, rear + 2, ModBlocks.barrel_iron);
		p.sign(-side + 4, 2, rear + 2, SOUTH, "Waste disposal");
		// The light grid starts two blocks inside the side wall and steps 5 blocks, set into the
		// roof at y 6.
		lights(p, -side + 2, front + 2, side - 2, rear - 1, 6, 5);
	}

	/**
	 * Each '#' becomes a yellow block at x = column - 4, which centres the 9-character rows on x
	 * -4..4. The height is y = 11 - row, so the first string is the top row at y 11 and the last
	 * is at y 7. For example, row 0, column 1 goes to (-3, 11).
	 */
	private static void goldenArches(SettlementPlan.Plot p, int z) {
		String[] art = {
			".###.###.",
			"##.###.##",
			"##..#..##",
			"##.....##",
			"##.....##"
		};
		for(int row = 0; row < art.length; row++)
			for(int column = 0; column < art[row].length(); column++)
				if(art[row].charAt(column) == '#')
					p.block(column - 4, 11 - row, z, ModBlocks.concrete_colored, YELLOW);
	}

	/**
	 * Fixed footprint: walls from x -22 to 22 and z 20 to 44, roof at y 9. The variant changes
	 * only the sign's second line, the department order and the shelf length. The Random decides
	 * where each shelf starts.
	 */
	private static void store(SettlementPlan.Plot p, int variant, Random random) {
		final int front = 20, rear = 44, end = 22;
		parking(p, 26, 17, 3);
		p.fill(-26, 0, 18, 26, 0, 50, ModBlocks.asphalt);
		p.fill(-22, 0, 18, 22, 0, 19, ModBlocks.concrete_smooth);
		p.fill(-2, 0, 14, 2, 0, 19, ModBlocks.concrete_smooth);
		shell(p, -end, front, end, rear, 1, 9, ModBlocks.concrete_colored, LIGHT_GRAY,
				ModBlocks.concrete_smooth, WHITE, ModBlocks.concrete, WHITE);
		p.fill(-end, 5, front, end, 7, front, ModBlocks.concrete_colored, BLUE);
		p.fill(-end, 2, front, end, 3, front, Blocks.field_150359_w);
		doubleDoor(p, -1, front, false);
		doubleDoor(p, 3, front, false);
		p.fill(-7, 7, front - 1, 7, 7, front - 1, ModBlocks.concrete_colored, BLUE);
		p.sign(-1, 6, front - 1, NORTH, "WALMART",
				variant == 0 ? "Neighborhood" : variant == 1 ? "Supercenter" : "Retail & Supply");
		// Six yellow blocks around (8, 7) on the facade, one block in front of the front wall.
		for(int[] spark : new int[][] {{8, 6}, {8, 8}, {7, 6}, {9, 8}, {7, 8}, {9, 6}})
			p.block(spark[0], spark[1], front - 1, ModBlocks.concrete_colored, YELLOW);
		// The loop visits x = -18, -14, ..., 18 and skips x = 2, so nine checkout lanes are built.
		// Each lane has a blue base from z 22 to 25, slabs on top from z 23 to 25, and a screen at
		// z 22.
		for(int x = -18; x <= 18; x += 4) {
			if(x == 2) continue;
			p.fill(x, 1, 22, x, 1, 25, ModBlocks.concrete_colored, BLUE);
			p.fill(x, 2, 23, x, 2, 25, Blocks.field_150333_U, 7);
			p.cardinal(x, 2, 22, ModBlocks.deco_crt, NORTH);
		}

		// The variant rotates which department goes in each of the three sections. For example,
		// variant 1 puts Electronics in the west section, Grocery in the middle and Clothing in
		// the east.
		int[] departmentPlan = variant == 0 ? new int[] {0, 1, 2} :
				variant == 1 ? new int[] {1, 2, 0} : new int[] {2, 0, 1};
		for(int section = 0; section < departmentPlan.length; section++) {
			// Sections start at x -20, -6 and 8 and are 14 blocks apart. Each has three shelf rows
			// at left + 2, left + 6 and left + 10.
			int left = -20 + section * 14;
			int department = departmentPlan[section];
			String name = department == 0 ? "Grocery" : department == 1 ? "Electronics" : "Clothing";
			p.block(left + 1, 4, 27, ModBlocks.concrete_colored, BLUE);
			p.sign(left + 1, 4, 26, NORTH, name);
			for(int x = left + 2; x <= left + 10; x += 4) {
				// The start is drawn once per shelf, before the department branch, so every
				// department uses the same number of draws. Shelves start at z 28 or 29 and end at
				// 35, or at 36 for variant 2.
				int start = 28 + random.nextInt(2);
				int shelfEnd = variant == 2 ? 36 : 35;
				if(department == 0) {
					p.fill(x, 1, start, x, 1, shelfEnd, ModBlocks.crate);
					// z % 3 cycles through three goods blocks along the shelf. Only the z % 3 == 1
					// block gets meta 2.
					for(int z = start; z <= shelfEnd; z++)
						p.block(x, 2, z, z % 3 == 0 ? Blocks.field_150440_ba :
								z % 3 == 1 ? Blocks.field_150423_aK : Blocks.field_150407_cf, z % 3 == 1 ? 2 : 0);
				} else if(department == 1) {
					p.fill(x, 1, start, x, 1, shelfEnd, ModBlocks.steel_grate);
					for(int z = start; z <= shelfEnd; z += 2)
						p.cardinal(x, 2, z, ModBlocks.deco_crt, EAST);
				} else {
					// In the clothing branch, each wool block gets meta (z + x) & 15, so its
					// colour shifts along the row and across rows. For example, x -6 and z 30 give
					// 24 & 15 = 8.
					p.fill(x, 1, start, x, 1, shelfEnd, Blocks.field_150344_f);
					for(int z = start; z <= shelfEnd; z++)
						p.block(x, 2, z, Blocks.field_150325_L, (z + x) & 15);
				}
			}
		}
		// Full-height partition at z 38, from x -21 to 21, closing off the back rooms. Its two
		// doors open at x -14 and x 4.
		p.fill(-21, 1, 38, 21, 6, 38, ModBlocks.concrete_colored, LIGHT_GRAY);
		p.door(-14, 1, 38, false, 0, false);
		p.door(4, 1, 38, false, 0, false);
		p.sign(-12, 3, 37, NORTH, "Employees only");
		p.sign(6, 3, 37, NORTH, "Warehouse");
		p.fill(-8, 1, 39, -8, 5, 43, ModBlocks.concrete_colored, LIGHT_GRAY);
		desk(p, -18, 1, 42);
		desk(p, -12, 1, 42);
		p.facing(-20, 1, 41, Blocks.field_150460_al, NORTH);
		p.block(-19, 1, 41, Blocks.field_150383_bp, 3);
		for(int x = -5; x <= 17; x += 5)
			p.fill(x, 1, 40, x, 3, 42, ModBlocks.crate_steel);

		// Two loading docks are cut into the rear wall, centred at x 6 and x 15.
		loadingDock(p, rear, 6);
		loadingDock(p, rear, 15);
		vents(p, -17, 10, 25, 5);
		lights(p, -19, 23, 19, 43, 9, 7);
	}

	/**
	 * The footprint is taken from the plot, not from fixed numbers: walls sit three blocks inside
	 * each side edge, from z 4 to depth - 6. The roof height is 7 + variant. The variant also
	 * indexes a three-entry array for the sign, so only 0, 1 and 2 are accepted there.
	 */
	private static void dataCenter(SettlementPlan.Plot p, int variant) {
		final int left = -p.halfWidth + 3, right = p.halfWidth - 3;
		final int front = 4, rear = p.depth - 6;
		final int roof = 7 + variant;
		// The server hall starts seven blocks behind the front wall, and the utility partition
		// sits seven blocks before the rear wall.
		final int serverStart = front + 7, utilityStart = rear - 7;
		p.fill(-3, 0, 0, 3, 0, front - 1, ModBlocks.asphalt);
		p.fill(3, 0, 1, p.halfWidth, 0, 3, ModBlocks.asphalt);
		p.fill(right + 1, 0, 1, p.halfWidth, 0, p.depth - 2, ModBlocks.asphalt);
		p.fill(2, 0, rear + 1, p.halfWidth, 0, p.depth - 2, ModBlocks.asphalt);
		shell(p, left, front, right, rear, 1, roof, ModBlocks.concrete_colored,
				LIGHT_GRAY, ModBlocks.concrete_smooth, WHITE, ModBlocks.concrete, WHITE);
		p.fill(left, roof - 1, front, right, roof - 1, front, ModBlocks.concrete_colored, BLUE);
		// The entrance is a vestibule. The outer double door is in the front wall, walls at x -2
		// and 1 close off front + 1 and front + 2, and a second metal double door stands at front
		// + 2. The buttons are placed on both faces of each door.
		doubleDoor(p, -1, front, true);
		p.fill(-2, 1, front + 1, -2, 4, front + 2, ModBlocks.concrete);
		p.fill(1, 1, front + 1, 1, 4, front + 2, ModBlocks.concrete);
		p.fill(-2, 1, front + 2, 1, 4, front + 2, ModBlocks.concrete);
		doubleDoor(p, -1, front + 2, true);
		p.button(-2, 1, front - 1, NORTH);
		p.button(-2, 1, front + 1, SOUTH);
		p.button(1, 1, front + 1, NORTH);
		p.button(1, 1, front + 3, SOUTH);
		p.sign(2, 3, front - 1, NORTH, "DATA CENTER",
				new String[] {"Edge Facility", "Regional Hub", "Campus"}[variant]);
		p.fill(left + 2, 2, front, left + 5, 3, front, ModBlocks.reinforced_glass);
		p.fill(right - 5, 2, front, right - 2, 3, front, ModBlocks.reinforced_glass);

		// Walls at x -2 and x 2 run to the rear wall and form a central corridor from x -1 to 1.
		// The server hall lies west of it, and the power rooms lie east.
		p.fill(-2, 1, front + 2, -2, 4, rear - 1, ModBlocks.concrete);
		p.fill(2, 1, front + 2, 2, 4, rear - 1, ModBlocks.concrete);
		p.fill(left + 1, 1, serverStart, -3, 4, serverStart, ModBlocks.concrete);
		p.fill(3, 1, serverStart, right - 1, 4, serverStart, ModBlocks.concrete);
		p.fill(3, 1, utilityStart, right - 1, 4, utilityStart, ModBlocks.concrete);
		p.door(-2, 1, front + 4, false, EAST, false);
		p.door(2, 1, front + 4, false, WEST, false);
		p.sign(-1, 3, front + 5, EAST, "Security");
		p.sign(1, 3, front + 5, WEST, "Employee office");
		desk(p, -6, 1, front + 3);
		desk(p, 6, 1, front + 3);
		p.block(left + 1, 1, front + 5, ModBlocks.crate_steel);

		p.door(-2, 1, serverStart + 1, true, EAST, false);
		p.block(-1, 1, serverStart + 1, Blocks.field_150456_au);
		p.block(-3, 1, serverStart + 1, Blocks.field_150456_au);
		p.sign(-1, 3, serverStart + 2, EAST, "Server hall");
		// Rack columns start at left + 2 and step 3 while x stays at or below -5, so each rack's
		// extra column at x + 1 stays west of the corridor wall. Racks sit every other block along
		// z, while pipes at y 5 and grates at y 4 run continuously above them.
		for(int x = left + 2; x <= -5; x += 3) {
			for(int z = serverStart + 3; z <= rear - 3; z += 2)
				rack(p, x, z);
			for(int z = serverStart + 3; z <= rear - 3; z++)
				p.pipe(x, 5, z, ModBlocks.deco_pipe, 2);
			p.fill(x, 4, serverStart + 3, x, 4, rear - 3, ModBlocks.steel_grate);
		}

		p.door(2, 1, serverStart + 2, false, WEST, false);
		p.sign(1, 3, serverStart + 3, WEST, "Distribution");
		p.fill(4, 1, serverStart + 2, right - 2, 1, serverStart + 2, ModBlocks.red_cable);
		p.block(4, 1, serverStart + 3, ModBlocks.machine_transformer);
		p.facing(5, 1, serverStart + 3, ModBlocks.machine_diesel, SOUTH);
		p.facing(6, 1, serverStart + 3, ModBlocks.machine_diesel, SOUTH);
		p.sign(right - 2, 3, serverStart - 1, NORTH, "Backup power");

		p.door(2, 1, utilityStart + 1, false, WEST, false);
		p.sign(1, 3, utilityStart + 2, WEST, "Battery storage");
		// Batteries are placed every second block from x 4 while x < right - 1. The cable row
		// behind them, at utilityStart + 3, spans up to right - 2.
		for(int x = 4; x < right - 1; x += 2)
			p.facing(x, 1, utilityStart + 2, ModBlocks.machine_battery, SOUTH);
		p.fill(4, 1, utilityStart + 3, right - 2, 1, utilityStart + 3, ModBlocks.red_cable);
		loadingDock(p, rear, right - 4);
		// variant + 2 roof vents are placed on top of the roof, at y roof + 1, starting at z =
		// serverStart.
		vents(p, left + 2, roof + 1, serverStart, variant + 2);
		for(int z = serverStart + 3; z < rear - 1; z += 5)
			p.block(left + 1, 3, z, ModBlocks.air_vent);
		lights(p, left + 2, front + 2, right - 2, rear - 2, roof, 5);
	}

	/**
	 * A rack is two blocks wide: a steel wall column facing east at x, and a grate column with a
	 * screen at mid height at x + 1.
	 */
	private static void rack(SettlementPlan.Plot p, int x, int z) {
		p.fillFacing(x, 1, z, x, 3, z, ModBlocks.steel_wall, EAST);
		p.fill(x + 1, 1, z, x + 1, 3, z, ModBlocks.steel_grate);
		p.cardinal(x + 1, 2, z, ModBlocks.deco_crt, EAST);
		p.block(x, 3, z, Blocks.field_150379_bu);
	}

	private static void house(SettlementPlan.Plot p, int variant, Random random) {
		// Variant 1 has two stories, 2 is brick, 3 and 4 add an attached or detached garage, 5 a basement.
		boolean attached = variant == 3, detached = variant == 4, two = variant == 1;
		// Without a garage, the house spans x -8 to 8. An attached garage narrows the house to
		// right 3, which shares x 3 as a wall with the garage. A detached layout shifts the house
		// to x -10..1, and both garage layouts move the entry to x -2.
		int left = detached ? -10 : -8, right = attached ? 3 : detached ? 1 : 8;
		int front = 7, rear = variant == 0 ? 17 : 19, roof = two ? 9 : 5;
		int entryX = attached || detached ? -2 : 0;
		// The siding draw always happens, even for brick, so later draws stay aligned. The extra
		// nextInt(2) is made only for plank siding, so any change to this order alters the rest of
		// the house for the same seed.
		int siding = random.nextInt(3);
		Block wall = variant == 2 ? Blocks.field_150336_V :
				siding == 0 ? Blocks.field_150344_f : ModBlocks.concrete_colored;
		// siding 0 gives planks with meta 2 or 3, 1 gives white concrete and 2 gives light-gray
		// concrete. Brick always uses meta 0.
		int wallMeta = variant == 2 ? 0 : siding == 0 ? 2 + random.nextInt(2) :
				siding == 1 ? WHITE : LIGHT_GRAY;

		p.fill(-1, 0, 0, 1, 0, 5, ModBlocks.concrete_smooth);
		// The front path widens toward the entry. With entryX -2, the strip at z 5..6 runs from x
		// -3 to 1.
		p.fill(Math.min(-1, entryX - 1), 0, 5, 1, 0, 6, ModBlocks.concrete_smooth);
		shell(p, left, front, right, rear, 1, roof, wall, wallMeta,
				Blocks.field_150344_f, random.nextInt(3), Blocks.field_150344_f, 1);
		p.door(entryX, 1, front, false, NORTH, false);
		p.fill(left + 2, 2, front, entryX - 2, 3, front, Blocks.field_150410_aZ);
		p.fill(entryX + 2, 2, front, right - 1, 3, front, Blocks.field_150410_aZ);
		p.fill(left, 2, front + 2, left, 3, front + 4, Blocks.field_150410_aZ);
		p.fill(left + 2, 2, rear, left + 4, 3, rear, Blocks.field_150410_aZ);
		// The gable overhangs the shell by one block on every side. Its eave is at the shell's
		// roof height, so the stairs start at the level of the flat roof.
		gable(p, left - 1, front - 1, right + 1, rear + 1, roof,
				variant == 2 ? Blocks.field_150389_bf : Blocks.field_150485_bF, wall, wallMeta);
		p.door(entryX, 1, rear, false, SOUTH, false);
		p.fill(entryX - 1, 0, rear + 1, entryX + 1, 0, rear + 2, Blocks.field_150417_aV);

		// Kitchen along one side wall, sitting area beside the entry.
		int kitchenX = random.nextBoolean() && right >= 7 && !two ? right - 1 : left + 1;
		// The oven faces away from the wall it stands on: east when kitchenX is on the negative
		// side, west otherwise.
		p.facing(kitchenX, 1, front + 3, Blocks.field_150460_al, kitchenX < 0 ? EAST : WEST);
		p.block(kitchenX, 1, front + 4, Blocks.field_150383_bp, 3);
		p.block(kitchenX, 1, front + 5, Blocks.field_150462_ai);
		p.block(kitchenX, 2, front + 5, ModBlocks.deco_toaster);
		p.stairs(entryX + 2, 1, front + 3, Blocks.field_150476_ad, SOUTH);
		p.stairs(entryX + 3, 1, front + 3, Blocks.field_150476_ad, SOUTH);
		p.block(entryX + 2, 1, front + 4, Blocks.field_150404_cg, 9);
		p.block(entryX + 3, 1, front + 4, Blocks.field_150404_cg, 9);
		p.cardinal(entryX + 3, 1, front + 5, ModBlocks.deco_crt, NORTH);

		// An interior wall at front + 6 divides the living area from the bedroom and bath, with a
		// door aligned to the entry.
		p.fill(left + 1, 1, front + 6, right - 1, 3, front + 6, wall, wallMeta);
		p.door(entryX, 1, front + 6, false, NORTH, false);
		p.bed(left + 2, 1, rear - 2, SOUTH);
		p.facing(left + 4, 1, rear - 1, Blocks.field_150486_ae, NORTH);
		restroom(p, right - 4, rear - 4, right - 1, rear - 1, 1);

		// Two storeys: a plank floor at y 4 with a hole above the stairwell in the right - 1
		// column. The partition is cleared in that column so the four stairs climbing from front +
		// 2 to front + 5 stay reachable. A fence at right - 2 guards the opening upstairs.
		if(two) {
			p.fill(left + 1, 4, front + 1, right - 1, 4, rear - 1, Blocks.field_150344_f, 1);
			p.fill(right - 1, 4, front + 1, right - 1, 4, front + 6, Blocks.field_150350_a);
			p.fill(right - 1, 1, front + 6, right - 1, 3, front + 6, Blocks.field_150350_a);
			for(int i = 0; i < 4; i++)
				p.stairs(right - 1, 1 + i, front + 2 + i, Blocks.field_150485_bF, SOUTH);
			p.fill(right - 2, 5, front + 1, right - 2, 5, front + 6, Blocks.field_150422_aJ);
			p.bed(left + 3, 5, front + 3, NORTH);
			p.bed(left + 3, 5, rear - 2, SOUTH);
			p.facing(left + 5, 5, rear - 1, Blocks.field_150486_ae, NORTH);
			p.fill(left + 1, 5, front + 6, right - 3, 7, front + 6, wall, wallMeta);
			p.door(-1, 5, front + 6, false, NORTH, false);
			p.fill(left + 2, 6, front, 1, 7, front, Blocks.field_150410_aZ);
			p.fill(left + 2, 6, rear, 1, 7, rear, Blocks.field_150410_aZ);
			lights(p, left + 2, front + 2, right - 2, rear - 2, roof, 5);
		} else {
			lights(p, left + 2, front + 2, right - 2, rear - 2, roof, 5);
		}

		// An attached garage spans x 3..10 from z 7, beside the house. A detached garage spans x
		// 5..12 from z 11.
		if(attached || detached)
			garage(p, attached ? 3 : 5, attached ? 10 : 12, attached ? front : 11,
					wall, wallMeta, attached);
		if(variant == 5)
			basement(p, left, right, front, rear);

		// Backyard fence with a gate, a tree and a flower bed by the driveway.
		p.fill(-p.halfWidth + 1, 1, rear + 2, -p.halfWidth + 1, 1, 24, Blocks.field_150422_aJ);
		// The fence runs along both sides from the house's rear to z 24 and across at z 24. Its
		// gate at x 0 stands behind the back door path only when entryX is 0.
		p.fill(p.halfWidth - 1, 1, rear + 2, p.halfWidth - 1, 1, 24, Blocks.field_150422_aJ);
		p.fill(-p.halfWidth + 1, 1, 24, p.halfWidth - 1, 1, 24, Blocks.field_150422_aJ);
		p.block(0, 1, 24, Blocks.field_150396_be);
		tree(p, -p.halfWidth + 3, rear + 3, 0);
		// Flower bed at x -7..-4. Each column gets one flower at z 3 or 4 with a random meta from
		// 0 to 8, drawn in that order for every x.
		p.fill(-7, 0, 3, -4, 0, 4, Blocks.field_150346_d, 2);
		for(int x = -7; x <= -4; x++)
			p.block(x, 1, 3 + random.nextInt(2), Blocks.field_150328_O, random.nextInt(9));
	}

	/**
	 * The driveway always starts at x -2, next to the shifted entry, and runs to right - 1 between
	 * z 1 and 4, then to the garage front. The opening is cleared to air after the shell is built,
	 * so it replaces the front wall from y 1 to 3, and a steel wall lintel goes at y 4. Only the
	 * attached garage gets a side door, through the shared wall at x = left.
	 */
	private static void garage(SettlementPlan.Plot p, int left, int right, int front,
			Block wall, int wallMeta, boolean attached) {
		p.fill(-2, 0, 1, right - 1, 0, 4, ModBlocks.concrete_smooth);
		p.fill(left + 1, 0, 4, right - 1, 0, front - 1, ModBlocks.concrete_smooth);
		shell(p, left, front, right, front + 7, 1, 5, wall, wallMeta,
				ModBlocks.concrete, WHITE, Blocks.field_150344_f, 1);
		p.fill(left + 1, 1, front, right - 1, 3, front, Blocks.field_150350_a);
		p.fillFacing(left + 1, 4, front, right - 1, 4, front, ModBlocks.steel_wall, NORTH);
		p.fill(left + 2, 1, front + 6, right - 1, 1, front + 6, ModBlocks.crate_steel);
		p.block(right - 1, 1, front + 5, Blocks.field_150462_ai);
		if(attached) p.door(left, 1, front + 4, false, WEST, false);
	}

	/**
	 * The basement lies below the house: a floor at y -4 and stone walls from y -3 to -1 one block
	 * inside the house walls. A ladder at right - 2 runs from y -3 to 1 against a stone column at
	 * right - 1, rear - 4. A line of light blocks is set into the ground-floor deck at y 0.
	 */
	private static void basement(SettlementPlan.Plot p, int left, int right, int front, int rear) {
		p.fill(left + 1, -4, front + 1, right - 1, -4, rear - 1, Blocks.field_150417_aV);
		p.fill(left + 1, -3, front + 1, left + 1, -1, rear - 1, Blocks.field_150417_aV);
		p.fill(right - 1, -3, front + 1, right - 1, -1, rear - 1, Blocks.field_150417_aV);
		p.fill(left + 1, -3, front + 1, right - 1, -1, front + 1, Blocks.field_150417_aV);
		p.fill(left + 1, -3, rear - 1, right - 1, -1, rear - 1, Blocks.field_150417_aV);
		p.fill(right - 1, 0, rear - 4, right - 1, 1, rear - 4, Blocks.field_150417_aV);
		for(int y = -3; y <= 1; y++) p.facing(right - 2, y, rear - 4, Blocks.field_150468_ap, WEST);
		p.fill(left + 3, -3, rear - 2, left + 6, -3, rear - 2, ModBlocks.crate_steel);
		p.fill(-2, 0, front + 3, 2, 0, front + 3, Blocks.field_150426_aN);
	}

	private static void farm(SettlementPlan.Plot p, int variant, Random random) {
		// Variant 2 keeps livestock, 3 is industrial with a second silo and extra fields, 4 is an orchard.
		boolean industrial = variant == 3;
		// The field extent comes from the plot: fields reach depth - 3, and the west area spans
		// from -side to x -3.
		int field = p.depth - 3;
		int side = p.halfWidth - 1;
		// Dirt with meta 1 marks the central lane from z 0 to the field's end, plus two side paths
		// to the house and the barn.
		p.fill(-1, 0, 0, 1, 0, field, Blocks.field_150346_d, 1);
		p.fill(2, 0, 5, 10, 0, 6, Blocks.field_150346_d, 1);
		p.fill(2, 0, 17, 9, 0, 18, Blocks.field_150346_d, 1);

		// Small house with a pitched roof.
		shell(p, 3, 7, 12, 15, 1, 5, Blocks.field_150344_f, 0,
				Blocks.field_150344_f, 0, Blocks.field_150344_f, 1);
		p.door(6, 1, 7, false, NORTH, false);
		p.fill(8, 2, 7, 10, 3, 7, Blocks.field_150410_aZ);
		p.facing(4, 1, 10, Blocks.field_150460_al, EAST);
		p.block(4, 1, 11, Blocks.field_150462_ai);
		p.bed(10, 1, 13, SOUTH);
		p.facing(8, 1, 14, Blocks.field_150486_ae, NORTH);
		gable(p, 2, 6, 13, 16, 5, Blocks.field_150485_bF, Blocks.field_150344_f, 0);

		// Barn: full side and rear walls, a front loading bay and a pitched roof.
		int barnRear = industrial ? 30 : 28;
		// The barn's side and rear walls come from the shell. Clearing x 6..9 at y 1..3 on its
		// front wall opens the loading bay.
		shell(p, 3, 19, 13, barnRear, 1, 5, ModBlocks.concrete_colored, RED,
				Blocks.field_150344_f, 1, Blocks.field_150344_f, 1);
		p.fill(6, 1, 19, 9, 3, 19, Blocks.field_150350_a);
		p.fill(5, 1, barnRear - 2, 11, 2, barnRear - 1,
				variant == 2 ? Blocks.field_150407_cf : ModBlocks.crate);
		p.sign(5, 4, 18, NORTH, "Barn");
		gable(p, 2, 18, 14, barnRear + 1, 5, Blocks.field_150485_bF,
				ModBlocks.concrete_colored, RED);

		// Small equipment shed.
		shell(p, 14, 4, p.halfWidth, 10, 1, 4, Blocks.field_150344_f, 1,
				Blocks.field_150347_e, 0, ModBlocks.concrete, 0);
		p.fill(14, 1, 5, 14, 2, 7, Blocks.field_150350_a);
		p.block(15, 1, 8, ModBlocks.crate_steel);
		p.block(15, 1, 9, Blocks.field_150462_ai);
		// The first silo is centred at (15, 15). Industrial farms add a second one at (19, 15) and
		// two extra field blocks east of the buildings.
		silo(p, 15, 15);

		if(industrial) {
			silo(p, 19, 15);
			fields(p, 4, 33, side, field - 1, variant, random);
			fields(p, 16, 20, side, 29, variant, random);
		}

		// fieldBack is 4, 5 or 6. It is drawn after the industrial fields, so those draws come
		// first whenever they happen.
		int fieldBack = 4 + random.nextInt(3);
		if(variant == 2) {
			pen(p, -side, fieldBack, -3, 16, "Cow");
			pen(p, -side, 19, -3, field - 1, random.nextBoolean() ? "Sheep" : "Pig");
		} else if(variant == 4) {
			boundary(p, -side, fieldBack, -3, field - 1);
			for(int x = -side + 3; x <= -5; x += 5)
				for(int z = fieldBack + 3; z <= field - 3; z += 5)
					tree(p, x, z, random.nextInt(4) == 0 ? 2 : 0);
		} else {
			fields(p, -side, fieldBack, -3, field - 1, variant, random);
		}
	}

	/**
	 * boundary fences the edges, so crops fill only the interior from left + 1 to right - 1 and
	 * from back + 1 to front - 1. Variant 0 plants only the first crop, variant 1 one of entries
	 * 1..3 per row, and any other variant any of the six.
	 */
	private static void fields(SettlementPlan.Plot p, int left, int back, int right, int front,
			int variant, Random random) {
		boundary(p, left, back, right, front);
		boolean alongX = random.nextBoolean();
		int gap = 4 + random.nextInt(2);
		Block[] wheat = {Blocks.field_150464_aj, Blocks.field_150459_bM,
				Blocks.field_150469_bN, ModBlocks.crop_strawberry, ModBlocks.crop_tea,
				ModBlocks.crop_coffee};
		// The array is sized to the larger span plus one, so the row index, which is at most that
		// span minus one, fits whichever axis the rows run along.
		int[] cropForRow = new int[Math.max(right - left, front - back) + 1];
		for(int i = 0; i < cropForRow.length; i++)
			cropForRow[i] = variant == 0 ? 0 : variant == 1 ? 1 + random.nextInt(3) : random.nextInt(wheat.length);
		for(int x = left + 1; x < right; x++) {
			for(int z = back + 1; z < front; z++) {
				int axis = alongX ? z - back : x - left;
				int cropRow = alongX ? z - back : x - left;
				// Irrigation lines fall where the offset modulo gap equals 2. For example, with
				// gap 4 water lies at offsets 2, 6 and 10. Along the other axis, every offset
				// divisible by 13 becomes a dirt path, including the unused offset 0.
				if(axis % gap == 2) {
					p.block(x, 0, z, Blocks.field_150355_j);
				} else if((alongX ? x - left : z - back) % 13 == 0) {
					p.block(x, 0, z, Blocks.field_150346_d, 1);
				} else {
					p.block(x, 0, z, Blocks.field_150458_ak, 7);
					// The farmland meta is fixed at 7. Each crop gets a random growth stage from 4
					// to 7, drawn only for planted cells.
					p.block(x, 1, z, wheat[cropForRow[cropRow]], 4 + random.nextInt(4));
				}
			}
		}
	}

	/**
	 * Inside the fence: water in the back-left corner, hay in the front-left corner, and one
	 * animal of the given kind every three blocks along back + 5.
	 */
	private static void pen(SettlementPlan.Plot p, int left, int back, int right, int front, String mob) {
		boundary(p, left, back, right, front);
		p.fill(left + 1, 0, back + 2, left + 3, 0, back + 3, Blocks.field_150355_j);
		p.fill(left + 1, 1, front - 3, left + 2, 1, front - 2, Blocks.field_150407_cf);
		for(int x = left + 4; x <= right - 2; x += 3)
			p.livestock(x, back + 5, mob);
	}

	/**
	 * The back and front rails span the full width, and the side rails fill only between them so
	 * the corners are not placed twice. The gate is placed in the right side at back + 3,
	 * overwriting that fence.
	 */
	private static void boundary(SettlementPlan.Plot p, int left, int back, int right, int front) {
		p.fill(left, 1, back, right, 1, back, Blocks.field_150422_aJ);
		p.fill(left, 1, front, right, 1, front, Blocks.field_150422_aJ);
		p.fill(left, 1, back + 1, left, 1, front - 1, Blocks.field_150422_aJ);
		p.fill(right, 1, back + 1, right, 1, front - 1, Blocks.field_150422_aJ);
		p.cardinal(right, 1, back + 3, Blocks.field_150396_be, EAST);
	}

	/**
	 * A 3x3 aluminium column from y 1 to 9, hollowed at its centre from y 1 to 8. The door goes in
	 * the north face at z - 1, with a step block just outside at z - 2 and a steel wall cap at y
	 * 10.
	 */
	private static void silo(SettlementPlan.Plot p, int x, int z) {
		p.fill(x - 1, 1, z - 1, x + 1, 9, z + 1, ModBlocks.block_aluminium);
		p.fillFacing(x - 1, 10, z, x + 1, 10, z, ModBlocks.steel_wall, NORTH);
		p.facing(x, 10, z - 1, ModBlocks.steel_wall, NORTH);
		p.facing(x, 10, z + 1, ModBlocks.steel_wall, SOUTH);
		p.fill(x, 1, z, x, 8, z, Blocks.field_150350_a);
		p.door(x, 1, z - 1, true, NORTH, false);
		p.block(x, 1, z - 2, Blocks.field_150456_au);
		p.sign(x, 4, z - 2, NORTH, "Grain silo");
	}

	/**
	 * The floor is the layer below floorY, the roof is at top, and walls run from floorY to top -
	 * 1. The back and front walls take the full width, and the side walls fill only between them.
	 * For example, floorY 1 and top 6 give a floor at y 0, walls from y 1 to 5 and the roof at y
	 * 6.
	 */
	private static void shell(SettlementPlan.Plot p, int left, int back, int right, int front,
			int floorY, int top, Block wall, int wallMeta, Block deck, int deckMeta, Block roofBlock, int roofMeta) {
		p.fill(left, floorY - 1, back, right, floorY - 1, front, deck, deckMeta);
		p.fill(left, top, back, right, top, front, roofBlock, roofMeta);
		p.fill(left, floorY, back, right, top - 1, back, wall, wallMeta);
		p.fill(left, floorY, front, right, top - 1, front, wall, wallMeta);
		p.fill(left, floorY, back + 1, left, top - 1, front - 1, wall, wallMeta);
		p.fill(right, floorY, back + 1, right, top - 1, front - 1, wall, wallMeta);
	}

	private static void gable(SettlementPlan.Plot p, int left, int back, int right, int front,
			int eaveY, Block roof, Block gable, int gableMeta) {
		// Each level moves both stair rows one block inward and one block up, up to four levels.
		// For example, left -9 and right 9 give min(4, 9) = 4 levels, and the flat plank ridge at
		// eaveY + 4 then spans x -5..5.
		int levels = Math.min(4, (right - left) / 2);
		for(int level = 0; level < levels; level++) {
			for(int z = back; z <= front; z++) {
				p.stairs(left + level, eaveY + level, z, roof, EAST);
				p.stairs(right - level, eaveY + level, z, roof, WEST);
			}
			// The gable ends are filled one block inside the stair ends, at back + 1 and front -
			// 1, so the overhanging stairs stay in front of them.
			p.fill(left + level + 1, eaveY + level, back + 1, right - level - 1,
					eaveY + level, back + 1, gable, gableMeta);
			p.fill(left + level + 1, eaveY + level, front - 1, right - level - 1,
					eaveY + level, front - 1, gable, gableMeta);
		}
		p.fill(left + levels, eaveY + levels, back, right - levels, eaveY + levels, front,
				Blocks.field_150344_f, 1);
	}

	/**
	 * A closed box three blocks high whose back wall spans the full width. The door is at left + 1
	 * in the back wall, and the sign hangs just outside it at back - 1.
	 */
	private static void restroom(SettlementPlan.Plot p, int left, int back, int right, int front, int floorY) {
		p.fill(left, floorY, back, right, floorY + 2, back, Blocks.field_150371_ca);
		p.fill(left, floorY, back + 1, left, floorY + 2, front, Blocks.field_150371_ca);
		p.fill(right, floorY, back + 1, right, floorY + 2, front, Blocks.field_150371_ca);
		p.fill(left + 1, floorY, front, right - 1, floorY + 2, front, Blocks.field_150371_ca);
		p.door(left + 1, floorY, back, false, NORTH, false);
		p.block(right - 1, floorY, front - 1, Blocks.field_150383_bp, 3);
		p.stairs(left + 1, floorY, front - 1, Blocks.field_150370_cb, SOUTH);
		p.sign(left + 2, floorY + 2, back - 1, NORTH, "Restroom");
	}

	/**
	 * A top block flanked by two stairs facing away from it, one on each side along x.
	 */
	private static void table(SettlementPlan.Plot p, int x, int y, int z, Block stairBlock, Block top) {
		p.stairs(x - 1, y, z, stairBlock, WEST);
		p.block(x, y, z, top);
		p.stairs(x + 1, y, z, stairBlock, EAST);
	}

	/**
	 * Two plank slabs from x to x + 1, a screen on the first, and a stair seat one block north of
	 * it at z - 1.
	 */
	private static void desk(SettlementPlan.Plot p, int x, int y, int z) {
		p.fill(x, y, z, x + 1, y, z, Blocks.field_150344_f, 1);
		p.cardinal(x, y + 1, z, ModBlocks.deco_crt, NORTH);
		p.stairs(x, y, z - 1, Blocks.field_150476_ad, NORTH);
	}

	/**
	 * Both halves use direction code 0 and differ only in their last argument.
	 */
	private static void doubleDoor(SettlementPlan.Plot p, int left, int z, boolean metal) {
		p.door(left, 1, z, metal, 0, false);
		p.door(left + 1, 1, z, metal, 0, true);
	}

	/**
	 * The opening in the wall at z is 5 blocks wide and 3 high, with a steel lintel at y 4. An
	 * apron runs two blocks outward, followed by two yellow guide lines at its edges.
	 */
	private static void loadingDock(SettlementPlan.Plot p, int z, int center) {
		p.fill(center - 2, 1, z, center + 2, 3, z, Blocks.field_150350_a);
		p.fillFacing(center - 2, 4, z, center + 2, 4, z, ModBlocks.steel_wall, SOUTH);
		p.fill(center - 2, 0, z + 1, center + 2, 0, z + 2, ModBlocks.concrete_smooth);
		p.fill(center - 2, 0, z + 3, center - 2, 0, z + 4, ModBlocks.concrete_colored, YELLOW);
		p.fill(center + 2, 0, z + 3, center + 2, 0, z + 4, ModBlocks.concrete_colored, YELLOW);
		p.sign(center, 5, z + 1, SOUTH, "Loading dock");
	}

	/**
	 * Vents start 5 blocks apart. Each is a 3x2 steel base with a grate row and an air vent on
	 * top.
	 */
	private static void vents(SettlementPlan.Plot p, int left, int y, int z, int count) {
		for(int i = 0; i < count; i++) {
			int x = left + i * 5;
			p.fillFacing(x, y, z, x + 2, y, z + 1, ModBlocks.steel_wall, NORTH);
			p.fill(x, y + 1, z, x + 2, y + 1, z, ModBlocks.steel_grate);
			p.block(x + 1, y + 1, z + 1, ModBlocks.air_vent);
		}
	}

	/**
	 * Rows are spaced by (depth + 1) / rows, and each stripe is rowAdvance - 2 blocks long. For
	 * example, depth 9 with 2 rows gives spacing 5, rows at z 1 and 6, and stripes covering z 1..3
	 * and 6..8. The concrete kerb at z 0 leaves a gap from x -3 to 3 for the entrance.
	 */
	private static void parking(SettlementPlan.Plot p, int halfWidth, int depth, int rows) {
		p.fill(-halfWidth, 0, 0, halfWidth, 0, depth, ModBlocks.asphalt);
		p.fill(-halfWidth, 0, 0, -4, 0, 0, ModBlocks.concrete_smooth);
		p.fill(4, 0, 0, halfWidth, 0, 0, ModBlocks.concrete_smooth);
		int rowAdvance = (depth + 1) / rows;
		for(int row = 0; row < rows; row++) {
			int rowZ = row * rowAdvance + 1;
			// Stripes are mirrored on both sides, every 3 blocks from x 5 to halfWidth - 2.
			for(int x = 5; x <= halfWidth - 2; x += 3) {
				p.fill(x, 0, rowZ, x, 0, rowZ + rowAdvance - 3, ModBlocks.concrete_colored, WHITE);
				p.fill(-x, 0, rowZ, -x, 0, rowZ + rowAdvance - 3, ModBlocks.concrete_colored, WHITE);
			}
		}
		// The step of 2 * (halfWidth - 1) makes the loop visit exactly the two edge posts. For
		// example, halfWidth 17 gives x -16 and 16, each with a light on top at y 5.
		for(int x = -halfWidth + 1; x <= halfWidth - 1; x += (halfWidth - 1) * 2) {
			p.fill(x, 1, depth - 2, x, 4, depth - 2, Blocks.field_150386_bk);
			p.block(x, 5, depth - 2, Blocks.field_150426_aN);
		}
	}

	/**
	 * Lights sit on a grid from left and back in steps of gap, so right and front are reached only
	 * when the span is a multiple of gap.
	 */
	private static void lights(SettlementPlan.Plot p, int left, int back, int right, int front, int roof, int gap) {
		for(int x = left; x <= right; x += gap)
			for(int z = back; z <= front; z += gap)
				p.block(x, roof, z, Blocks.field_150426_aN);
	}

	/**
	 * A trunk from y 1 to 5, a 5x5 leaf layer at y 3..4, a 3x3 layer at y 5 and one leaf on top.
	 * The leaves use the variant with bit 4 set, and the logs use the plain variant.
	 */
	private static void tree(SettlementPlan.Plot p, int x, int z, int variant) {
		p.fill(x - 2, 3, z - 2, x + 2, 4, z + 2, Blocks.field_150362_t, variant | 4);
		p.fill(x - 1, 5, z - 1, x + 1, 5, z + 1, Blocks.field_150362_t, variant | 4);
		p.fill(x, 1, z, x, 5, z, Blocks.field_150364_r, variant);
		p.block(x, 6, z, Blocks.field_150362_t, variant | 4);
	}
}
