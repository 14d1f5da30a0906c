/*
 * Holds the saved state of one sandworm encounter: a grid of rooms three wide and rows deep,
 * placed by its slot, with its door and rotation layout, its build and cleanup progress and its
 * outcome flags. generateLayout fills doors and rotations from the id alone, and write and read
 * carry the persisted fields through an NBT compound. Rooms are numbered row by row, so room r
 * sits at column r % 3 and row r / 3, and every geometry method uses that numbering.
 */
package com.selnera.world.sandworm;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;

public final class WormEncounter {
	public UUID id;
	public int slot;
	public int sourceDimension;
	public int rows;
	public int buildCursor;
	public int cleanupCursor;
	public long roomSpawns;
	public double sourceX;
	public double sourceY;
	public double sourceZ;
	public int[] doors;
	public int[] rotations;
	public final Set<UUID> sparks = new HashSet<UUID>();
	public boolean brainDead;
	public boolean heartDead;
	public boolean canceled;
	public boolean cleaned;
	public boolean exteriorRetired;
	public boolean natural;
	public long lastActive;
	public long completedAt;
	/**
	 * Not written by write, so an encounter built by read starts with both counters at zero.
	 */
	public transient int brainMissing;
	public transient int heartMissing;

	public boolean complete() {
		return this.brainDead && this.heartDead;
	}

	public boolean retired() {
		return this.complete() || this.canceled;
	}

	public boolean ready() {
		// True once the cursor has covered every block of every room and cleaned is unset; for
		// example, 4 rows need 12 * 4410 = 52920.
		return !this.cleaned && this.buildCursor >= this.volume();
	}

	public int volume() {
		return this.rows * 3 * WormSchematic.VOLUME;
	}

	public int x() {
		// Slots map onto a 1024-wide grid of cells 256 by 512 blocks; slot 1025 gives x 256 and z
		// 512. The room grid is 63 wide and, with the 12 rows read accepts, at most 252 deep, so
		// it fits inside its cell.
		return (this.slot % 1024) * 256;
	}

	public int z() {
		return (this.slot / 1024) * 512;
	}

	public int brainRoom() {
		// Last room in index order, the right column of the bottom row; 4 rows give 11.
		return this.rows * 3 - 1;
	}

	public int heartRoom() {
		// Right column of the middle row; 5 rows give 5 / 2 * 3 + 2 = 8.
		return this.rows / 2 * 3 + 2;
	}

	public int roomX(int room) {
		return this.x() + room % 3 * WormSchematic.SIZE;
	}

	public int roomZ(int room) {
		return this.z() + room / 3 * WormSchematic.SIZE;
	}

	public boolean contains(double x, double z) {
		// 63 is three rooms of SIZE 21; lower bounds are inclusive and upper bounds exclusive.
		return x >= this.x() && x < this.x() + 63
				&& z >= this.z() && z < this.z() + this.rows * WormSchematic.SIZE;
	}

	public UUID spawnId(String role) {
		// Name-based UUID, so the same encounter id and role give the same value on every call and
		// after a reload, since nothing random goes into it.
		return UUID.nameUUIDFromBytes(
				("rntSandworm:" + this.id + ":" + role).getBytes(StandardCharsets.UTF_8));
	}

	public void generateLayout() {
		int rooms = this.rows * 3;
		this.doors = new int[rooms];
		this.rotations = new int[rooms];
		// Seeding from the id makes the layout reproducible, and it depends on the exact order of
		// every random call below.
		Random random = new Random(this.id.getMostSignificantBits()
				^ this.id.getLeastSignificantBits());
		boolean[] visited = new boolean[rooms];
		List<Integer> stack = new ArrayList<Integer>();
		stack.add(0);
		visited[0] = true;

		// depth-first maze over the 3-wide room grid
		while (!stack.isEmpty()) {
			// Peek at the top room and gather its unvisited neighbours; a dead end pops and
			// backtracks. Each room is entered once, so this pass opens a spanning tree in which
			// every room is reachable from room 0.
			int current = stack.get(stack.size() - 1);
			int count = 0;
			int[] moves = new int[4];
			for (int direction = 0; direction < 4; direction++) {
				int next = this.neighbor(current, direction);
				if (next >= 0 && !visited[next]) {
					moves[count++] = direction;
				}
			}
			if (count == 0) {
				stack.remove(stack.size() - 1);
				continue;
			}
			int direction = moves[random.nextInt(count)];
			int next = this.neighbor(current, direction);
			this.connect(current, next, direction);
			visited[next] = true;
			stack.add(next);
		}

		// random room rotations and extra doors to create loops
		for (int room = 0; room < rooms; room++) {
			this.rotations[room] = random.nextInt(4);
			// Only east (1) and south (2) are tried, so each adjacent pair gets one one-in-four
			// chance of an extra door rather than two.
			for (int direction = 1; direction <= 2; direction++) {
				int next = this.neighbor(room, direction);
				if (next >= 0 && random.nextInt(4) == 0) {
					this.connect(room, next, direction);
				}
			}
		}
	}

	/**
	 * Directions are 0 for z-1, 1 for x+1, 2 for z+1 and 3 for x-1; a step off the 3-by-rows grid
	 * returns -1, e.g. room 2 going 1 reaches x 3.
	 */
	private int neighbor(int room, int direction) {
		int x = room % 3;
		int z = room / 3;
		if (direction == 0) {
			z--;
		} else if (direction == 1) {
			x++;
		} else if (direction == 2) {
			z++;
		} else {
			x--;
		}
		return x < 0 || x >= 3 || z < 0 || z >= this.rows ? -1 : z * 3 + x;
	}

	private void connect(int a, int b, int direction) {
		// Doors are bitmasks by direction, set on both sides: joining room 0 east to room 1 adds 2
		// to doors[0] and 8, bit 3 for the opposite side, to doors[1].
		this.doors[a] |= 1 << direction;
		this.doors[b] |= 1 << (direction + 2) % 4;
	}

	/**
	 * Stores every field except brainMissing and heartMissing under its own key.
	 */
	public NBTTagCompound write() {
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74778_a("id", this.id.toString());
		tag.func_74768_a("slot", this.slot);
		tag.func_74768_a("sourceDimension", this.sourceDimension);
		tag.func_74780_a("sourceX", this.sourceX);
		tag.func_74780_a("sourceY", this.sourceY);
		tag.func_74780_a("sourceZ", this.sourceZ);
		tag.func_74768_a("rows", this.rows);
		tag.func_74783_a("doors", this.doors);
		tag.func_74783_a("rotations", this.rotations);
		NBTTagList sparks = new NBTTagList();
		for (UUID id : this.sparks) {
			sparks.func_74742_a(new NBTTagString(id.toString()));
		}
		tag.func_74782_a("sparks", sparks);
		tag.func_74768_a("build", this.buildCursor);
		tag.func_74768_a("cleanup", this.cleanupCursor);
		tag.func_74772_a("spawns", this.roomSpawns);
		tag.func_74757_a("brainDead", this.brainDead);
		tag.func_74757_a("heartDead", this.heartDead);
		tag.func_74757_a("canceled", this.canceled);
		tag.func_74757_a("cleaned", this.cleaned);
		tag.func_74757_a("exteriorRetired", this.exteriorRetired);
		tag.func_74757_a("natural", this.natural);
		tag.func_74772_a("lastActive", this.lastActive);
		tag.func_74772_a("completedAt", this.completedAt);
		return tag;
	}

	public static WormEncounter read(NBTTagCompound tag) {
		WormEncounter encounter = new WormEncounter();
		encounter.id = UUID.fromString(tag.func_74779_i("id"));
		encounter.slot = tag.func_74762_e("slot");
		encounter.sourceDimension = tag.func_74762_e("sourceDimension");
		encounter.sourceX = tag.func_74769_h("sourceX");
		encounter.sourceY = tag.func_74769_h("sourceY");
		encounter.sourceZ = tag.func_74769_h("sourceZ");
		encounter.rows = tag.func_74762_e("rows");
		encounter.doors = tag.func_74759_k("doors");
		encounter.rotations = tag.func_74759_k("rotations");
		// Element type 8 selects string tags, matching the NBTTagString entries that write stores.
		NBTTagList sparks = tag.func_150295_c("sparks", 8);
		for (int i = 0; i < sparks.func_74745_c(); i++) {
			encounter.sparks.add(UUID.fromString(sparks.func_150307_f(i)));
		}
		// The layout is checked before the cursors because volume depends on rows; a bad slot, row
		// count or array length throws instead of returning a broken layout.
		if (encounter.slot < 0 || encounter.slot >= 1000000
				|| encounter.rows < 3
				|| encounter.rows > 12
				|| encounter.doors.length != encounter.rows * 3
				|| encounter.rotations.length != encounter.doors.length) {
			throw new IllegalStateException("Invalid saved Sandworm layout " + encounter.id);
		}
		// Clamped to 0..volume, so a stored cursor past the end reads as fully built.
		encounter.buildCursor = Math.max(0, Math.min(encounter.volume(), tag.func_74762_e("build")));
		encounter.cleanupCursor = Math.max(0,
				Math.min(encounter.volume(), tag.func_74762_e("cleanup")));
		encounter.roomSpawns = tag.func_74763_f("spawns");
		encounter.brainDead = tag.func_74767_n("brainDead");
		encounter.heartDead = tag.func_74767_n("heartDead");
		encounter.canceled = tag.func_74767_n("canceled");
		encounter.cleaned = tag.func_74767_n("cleaned");
		encounter.exteriorRetired = tag.func_74767_n("exteriorRetired");
		encounter.natural = tag.func_74767_n("natural");
		encounter.lastActive = tag.func_74763_f("lastActive");
		encounter.completedAt = tag.func_74763_f("completedAt");
		return encounter;
	}
}
