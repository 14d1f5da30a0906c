/*
 * Keeps a per-world record of positions to remove for each target position, saved with the world.
 * get returns the one shared instance for the world, creating it when absent. removeWhenLoaded
 * adds target-to-removed edges, and takeRemovals hands over and forgets all edges for a target.
 * Both mark the data dirty only when they change it. Saving writes each edge as six ints, and
 * loading rebuilds the map from them.
 */
package com.selnera.tileentity.network;

import com.selnera.util.fauxpointtwelve.BlockPos;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

public class WireRemovalData extends WorldSavedData {

	private static final String NAME = "hbm_wire_removals";
	private final Map<BlockPos, Set<BlockPos>> pending = new HashMap<BlockPos, Set<BlockPos>>();

	public WireRemovalData() { super(NAME); }
	public WireRemovalData(String name) { super(name); }

	static WireRemovalData get(World world) {
		// Registering a new instance on a miss lets later calls get the same object.
		WireRemovalData data = (WireRemovalData) world.perWorldStorage.func_75742_a(WireRemovalData.class, NAME);
		if(data == null) {
			data = new WireRemovalData();
			world.perWorldStorage.func_75745_a(NAME, data);
		}
		return data;
	}

	void removeWhenLoaded(BlockPos target, BlockPos removed) {
		Set<BlockPos> removals = pending.get(target);
		if(removals == null) {
			removals = new HashSet<BlockPos>();
			pending.put(target, removals);
		}
		// Adding a duplicate edge leaves the set unchanged, so it does not mark the data dirty.
		if(removals.add(removed)) func_76185_a();
	}

	Set<BlockPos> takeRemovals(BlockPos target) {
		// Returns null when the target has nothing pending, so callers must check for it.
		Set<BlockPos> removals = pending.remove(target);
		if(removals != null) func_76185_a();
		return removals;
	}

	@Override
	public void func_76184_a(NBTTagCompound nbt) {
		// Clearing first makes loading replace the map rather than merge into it.
		pending.clear();
		// Type 10 is the NBT compound tag.
		NBTTagList entries = nbt.func_150295_c("removals", 10);
		for(int i = 0; i < entries.func_74745_c(); i++) {
			// each edge is stored as target x, y, z followed by removed x, y, z
			int[] edge = entries.func_150305_b(i).func_74759_k("edge");
			// Entries with the wrong length or an invalid position are skipped silently.
			if(edge.length == 6 && TileEntityPylonBase.validPosition(edge[0], edge[1], edge[2]) && TileEntityPylonBase.validPosition(edge[3], edge[4], edge[5])) {
				removeWhenLoaded(new BlockPos(edge[0], edge[1], edge[2]), new BlockPos(edge[3], edge[4], edge[5]));
			}
		}
	}

	@Override
	public void func_76187_b(NBTTagCompound nbt) {
		NBTTagList entries = new NBTTagList();
		// Writes one tag per edge, so a target with three removals yields three tags.
		for(Map.Entry<BlockPos, Set<BlockPos>> entry : pending.entrySet()) {
			BlockPos target = entry.getKey();
			for(BlockPos removed : entry.getValue()) {
				NBTTagCompound tag = new NBTTagCompound();
				tag.func_74783_a("edge", new int[] {
						target.getX(), target.getY(), target.getZ(),
						removed.getX(), removed.getY(), removed.getZ() });
				entries.func_74742_a(tag);
			}
		}
		nbt.func_74782_a("removals", entries);
	}
}
