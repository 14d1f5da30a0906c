/*
 * Loads 21 by 10 by 21 room templates from compressed schematic resources and caches them by kind.
 * A file is rejected if its size or array lengths are wrong, if it holds tile entities or
 * entities, or if it maps a block outside the sandworm palette. Callers read blocks and metadata
 * by flat index and use the static helpers to turn a room by quarter turns.
 */
package com.selnera.world.sandworm;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public final class WormSchematic {

	public static final int SIZE = 21;
	public static final int HEIGHT = 10;
	public static final int VOLUME = SIZE * SIZE * HEIGHT;
	/**
	 * Holds only successful loads, so a kind that fails throws again on each get.
	 */
	private static final Map<String, WormSchematic> CACHE = new HashMap<String, WormSchematic>();
	private final Block[] blocks = new Block[VOLUME];
	private final byte[] metadata;

	private WormSchematic(InputStream stream) throws IOException {
		NBTTagCompound tag = CompressedStreamTools.func_74796_a(stream);
		if (tag.func_74765_d("Width") != SIZE
				|| tag.func_74765_d("Length") != SIZE
				|| tag.func_74765_d("Height") != HEIGHT) {
			throw new IOException("Sandworm template must be 21 x 10 x 21");
		}
		byte[] ids = tag.func_74770_j("Blocks");
		byte[] high = tag.func_74770_j("AddBlocks");
		this.metadata = tag.func_74770_j("Data");
		if (ids.length != VOLUME || this.metadata.length != VOLUME
				|| high.length != 0 && high.length != VOLUME / 2) {
			throw new IOException("Invalid Sandworm schematic arrays");
		}
		if (tag.func_150295_c("TileEntities", 10).func_74745_c() != 0
				|| tag.func_150295_c("Entities", 10).func_74745_c() != 0) {
			throw new IOException(
					"Sandworm templates use encounter-owned spawns, not embedded entities");
		}

		NBTTagCompound mapping = tag.func_74775_l("SchematicaMapping");
		Map<Integer, Block> palette = new HashMap<Integer, Block>();
		// Each name must be registered and be one of the allowed blocks; its id is masked to 16
		// bits to form an unsigned palette key.
		for (Object key : mapping.func_150296_c()) {
			String name = (String) key;
			Block block = (Block) Block.field_149771_c.func_82594_a(name);
			if (block == null || !Block.field_149771_c.func_148741_d(name)
					|| !(block == Blocks.field_150350_a
					|| block == WormContent.flesh
					|| block == WormContent.guts
					|| block == WormContent.tumor
					|| block == WormContent.blood
					|| block == WormContent.acid
					|| block == WormContent.saliva
					|| block == WormContent.gas)) {
				throw new IOException("Unsupported Sandworm palette block " + name);
			}
			palette.put(mapping.func_74765_d(name) & 0xffff, block);
		}
		for (int index = 0; index < VOLUME; index++) {
			int id = ids[index] & 0xff;
			if (high.length > 0) {
				// upper 4 id bits are packed two per byte
				int value = (high[index / 2] & 0xff) >> (index & 1) * 4 & 0xf;
				id |= value << 8;
			}
			// Every index has to resolve through the palette, so blocks holds no null once
			// construction succeeds.
			this.blocks[index] = palette.get(id);
			if (this.blocks[index] == null) {
				throw new IOException("Unmapped Sandworm palette index " + id);
			}
		}
	}

	public static WormSchematic get(String kind) {
		WormSchematic schematic = CACHE.get(kind);
		if (schematic != null) return schematic;
		try (InputStream stream = WormSchematic.class.getResourceAsStream(
				"/assets/hbm/schematics/sandworm/" + kind + ".schematic")) {
			if (stream == null) throw new IOException("Missing " + kind);
			schematic = new WormSchematic(stream);
			CACHE.put(kind, schematic);
			return schematic;
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot load Sandworm room " + kind, exception);
		}
	}

	public Block block(int index) {
		return this.blocks[index];
	}

	public int meta(int index, int rotation) {
		int value = this.metadata[index] & 15;
		// tumor metadata is a facing and turns with the room
		if (this.blocks[index] == WormContent.tumor) {
			// One pass maps 2 to 5, 5 to 3, 3 to 4 and 4 to 2 and leaves 0 and 1 fixed; values
			// above 5 are treated as 5.
			int[] clockwise = {0, 1, 5, 4, 2, 3};
			for (int i = 0; i < rotation; i++) {
				value = clockwise[Math.min(5, value)];
			}
		}
		return value;
	}

	/**
	 * Rotations 1, 2 and 3 map (x, z) to (20 - z, x), (20 - x, 20 - z) and (z, 20 - x); corner (0,
	 * 0) goes to (20, 0) at rotation 1, and any other value acts as 3.
	 */
	public static int rotatedX(int x, int z, int rotation) {
		return rotation == 0 ? x : rotation == 1 ? SIZE - 1 - z
				: rotation == 2 ? SIZE - 1 - x : z;
	}

	public static int rotatedZ(int x, int z, int rotation) {
		return rotation == 0 ? z : rotation == 1 ? x
				: rotation == 2 ? SIZE - 1 - z : SIZE - 1 - x;
	}
}
