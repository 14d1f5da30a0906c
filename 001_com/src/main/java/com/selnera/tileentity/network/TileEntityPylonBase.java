/*
 * Links pylon tile entities with wires. Each pylon keeps its partners' coordinates in connected,
 * and every link is recorded on both ends and mirrored as an undirected port in each power node.
 * connect validates two live server-side pylons through canConnect and writes both records.
 * disconnectAll and reconcileWireRecords remove links; when a partner's chunk is not loaded, the
 * removal is parked in WireRemovalData and applied on that partner's next reconcileWireRecords.
 * reconcileConductorNode cleans the records first, then replaces the node only when its ports
 * differ from createNode, while the link list, color and endpoint UUID travel through NBT for both
 * saving and client sync.
 */
package com.selnera.tileentity.network;

import api.hbm.energymk2.Nodespace;

import com.selnera.blocks.BlockDummyable;
import com.selnera.uninos.UniNodespace;
import com.selnera.util.ColorUtil;
import com.selnera.util.fauxpointtwelve.BlockPos;
import com.selnera.util.fauxpointtwelve.DirPos;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;
import net.minecraft.world.ChunkPosition;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Base class in charge of power transmission.
 * There are a ton of utility methods for easy connectivity.
 */
public abstract class TileEntityPylonBase extends TileEntityCableBaseNT {

	/**
	 * Partner coordinates as {x, y, z}. A link counts only while both ends list each other, which
	 * reconcileWireRecords checks whenever the partner is loaded.
	 */
	public List<int[]> connected = new ArrayList();
	public int color;
	/**
	 * Random for each new instance, and replaced by the saved value in func_145839_a when both
	 * long halves are present.
	 */
	private UUID wireEndpointId = UUID.randomUUID();
	/**
	 * Set by func_145839_a when loading dropped entries or found no saved UUID;
	 * reconcileWireRecords consumes it so the cleaned record gets marked for saving.
	 */
	private boolean connectionsNeedSaving;

	/**
	 * Returns 0 when allowed, 1 for different wire classes, 2 for the same pylon, 3 when out of
	 * range, 4 when missing, invalidated or in different worlds, and 5 when either side already
	 * lists the other.
	 */
	public static int canConnect(TileEntityPylonBase p1, TileEntityPylonBase p2) {
		if (p1 == null || p2 == null || p1.func_145837_r() || p2.func_145837_r()
				|| p1.field_145850_b != p2.field_145850_b) return 4;
		if (p1.getWireClass() != p2.getWireClass()) return 1;
		if (p1 == p2) return 2;
		if (p1.hasConnection(p2.field_145851_c, p2.field_145848_d, p2.field_145849_e)
				|| p2.hasConnection(p1.field_145851_c, p1.field_145848_d, p1.field_145849_e)) return 5;
		return withinWireRange(p1, p2) ? 0 : 3;
	}

	private static boolean withinWireRange(TileEntityPylonBase p1, TileEntityPylonBase p2) {
		// The shorter limit applies: pylons allowing 25 and 100 can link only when their
		// connection points are at most 25 apart, measured as straight-line distance.
		double range = Math.min(p1.getMaxWireLength(), p2.getMaxWireLength());
		return p1.getConnectionPoint().func_72438_d(p2.getConnectionPoint()) <= range;
	}

	public enum WireClass {
		DISTRIBUTION, TRANSMISSION;
	}
	
	public WireClass getWireClass() {
		return WireClass.DISTRIBUTION;
	}

	public UUID getWireEndpointId() {
		return wireEndpointId;
	}

	/**
	 * Accepts x and z in [-30000000, 30000000) and y in [0, 256); callers treat anything else as a
	 * corrupt record.
	 */
	public static boolean validPosition(int x, int y, int z) {
		return x >= -30000000 && x < 30000000
				&& z >= -30000000 && z < 30000000
				&& y >= 0 && y < 256;
	}

	public static boolean endpointChunkLoaded(World world, int x, int y, int z) {
		// Both the provider's existence check and the chunk's loaded flag must pass, so no chunk
		// is loaded or generated. The arithmetic shift floors negatives: x = -17 gives chunk -2.
		return world != null && validPosition(x, y, z)
				&& world.func_72863_F().func_73149_a(x >> 4, z >> 4)
				&& world.func_72964_e(x >> 4, z >> 4).field_76636_d;
	}

	public static TileEntityPylonBase loadedPylon(World world, int x, int y, int z) {
		if (!endpointChunkLoaded(world, x, y, z)) return null;
		Chunk chunk = world.func_72964_e(x >> 4, z >> 4);
		// Reads the chunk's tile map with chunk-local coordinates (x & 15 turns -17 into 15)
		// rather than asking the world, so no tile entity is created as a side effect.
		TileEntity tile = (TileEntity) chunk.field_150816_i.get(new ChunkPosition(x & 15, y, z & 15));
		return tile instanceof TileEntityPylonBase && !tile.func_145837_r()
				? (TileEntityPylonBase) tile
				: null;
	}

	public static TileEntityPylonBase findPylon(World world, int x, int y, int z) {
		if (!endpointChunkLoaded(world, x, y, z)) return null;
		Block block = world.func_147439_a(x, y, z);
		// Metadata 12 or above marks the core block; from any lower value the walk steps one block
		// opposite to direction meta % 6. It gives up with null after 256 steps, on leaving loaded
		// chunks or on meeting a different block.
		if (block instanceof BlockDummyable) {
			// walk the dummy blocks back to the core block
			for (int i = 0; i < 256; ++i) {
				if (!endpointChunkLoaded(world, x, y, z) || world.func_147439_a(x, y, z) != block) return null;
				int meta = world.func_72805_g(x, y, z);
				if (meta >= 12) return loadedPylon(world, x, y, z);
				ForgeDirection dir = ForgeDirection.getOrientation(meta % 6).getOpposite();
				x += dir.offsetX;
				y += dir.offsetY;
				z += dir.offsetZ;
			}
			return null;
		}
		return loadedPylon(world, x, y, z);
	}

	/**
	 * Linear scan; null or wrongly sized entries are skipped, never matched.
	 */
	public boolean hasConnection(int x, int y, int z) {
		for (int[] coordinate : this.connected) {
			if (coordinate != null && coordinate.length == 3
					&& coordinate[0] == x && coordinate[1] == y && coordinate[2] == z) return true;
		}
		return false;
	}

	/**
	 * Server only. Each pylon must be the live tile at its own position, and both are looked up in
	 * p1's world, so a p2 from another world also yields 4.
	 */
	public static int connect(TileEntityPylonBase p1, TileEntityPylonBase p2) {
		if (p1 == null || p2 == null || p1.field_145850_b == null || p1.field_145850_b.field_72995_K
				|| loadedPylon(p1.field_145850_b, p1.field_145851_c, p1.field_145848_d, p1.field_145849_e) != p1
				|| loadedPylon(p1.field_145850_b, p2.field_145851_c, p2.field_145848_d, p2.field_145849_e) != p2) {
			return 4;
		}
		// Cleaning both lists first keeps a stale one-sided entry or a pending removal from making
		// canConnect answer 5 for a link that is gone.
		p1.reconcileWireRecords();
		p2.reconcileWireRecords();
		int result = canConnect(p1, p2);
		if (result != 0) return result;
		// Both records are written before the nodes change, so the reciprocal check in
		// reconcileWireRecords holds for the new link.
		p1.connected.add(new int[] { p2.field_145851_c, p2.field_145848_d, p2.field_145849_e });
		p2.connected.add(new int[] { p1.field_145851_c, p1.field_145848_d, p1.field_145849_e });
		p1.appendNodeConnection(p2.field_145851_c, p2.field_145848_d, p2.field_145849_e);
		p2.appendNodeConnection(p1.field_145851_c, p1.field_145848_d, p1.field_145849_e);
		p1.wireStateChanged();
		p2.wireStateChanged();
		return 0;
	}

	public boolean setColor(ItemStack stack) {
		if (stack == null) return false;
		int newColor = ColorUtil.getColorFromDye(stack);
		// A zero color or the current color is rejected without using up the dye.
		if (newColor == 0 || newColor == this.color) return false;
		stack.field_77994_a--;
		this.color = newColor;
		func_70296_d();
		
		// The player manager resends this block so watching clients receive the new color through
		// the description packet.
		if(field_145850_b instanceof WorldServer)
			((WorldServer) field_145850_b).func_73040_p().func_151250_a(field_145851_c, field_145848_d, field_145849_e);
		
		return true;
	}

	@Override
	public Nodespace.PowerNode createNode() {
		TileEntity te = this;
		// The node's own position is its first port, and each partner follows with
		// ForgeDirection.UNKNOWN, which detachNodeReference relies on to tell wire ports from
		// directional ones.
		Nodespace.PowerNode node = new Nodespace.PowerNode(new BlockPos(te.field_145851_c, te.field_145848_d, te.field_145849_e))
				.setConnections(new DirPos(field_145851_c, field_145848_d, field_145849_e, ForgeDirection.UNKNOWN));
		
		for (int[] pos : connected) {
			node.addConnection(new DirPos(pos[0], pos[1], pos[2], ForgeDirection.UNKNOWN));
		}
		return node;
	}

	/**
	 * With no live pylon at the target, connect receives null and returns 4, which is discarded
	 * here.
	 */
	public void addConnection(int x, int y, int z) {
		connect(this, loadedPylon(field_145850_b, x, y, z));
	}

	private void appendNodeConnection(int x, int y, int z) {
		Nodespace.PowerNode node = Nodespace.getNode(field_145850_b, field_145851_c, field_145848_d, field_145849_e);
		// A node reporting standard connections is destroyed rather than extended, leaving node
		// null; a live wire node instead gets the port appended and is marked dirty.
		if (node != null && node.hasStandardConnections()) {
			UniNodespace.destroyNode(field_145850_b, node);
			this.node = null;
		} else if (node != null && !node.expired) {
			node.addConnection(new DirPos(x, y, z, ForgeDirection.UNKNOWN));
			UniNodespace.markNodeDirty(field_145850_b, node);
		}
		queueNodeReconciliation();
	}

	private void wireStateChanged() {
		// Marks the tile for saving and resends the block so clients get the new wire list.
		func_70296_d();
		if (field_145850_b != null) {
			field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
		}
	}

	private boolean removeRecord(int x, int y, int z) {
		boolean changed = false;
		Iterator<int[]> iterator = connected.iterator();
		while (iterator.hasNext()) {
			int[] coordinate = iterator.next();
			// Malformed entries go along with the match, and either counts as a change.
			if (coordinate == null || coordinate.length != 3
					|| coordinate[0] == x && coordinate[1] == y && coordinate[2] == z) {
				iterator.remove();
				changed = true;
			}
		}
		return changed;
	}

	private static void detachNodeReference(World world, int x, int y, int z, int removedX, int removedY, int removedZ) {
		Nodespace.PowerNode node = Nodespace.getNode(world, x, y, z);
		if (node == null || node.expired) return;
		List<DirPos> preserved = new ArrayList<DirPos>();
		// Only the UNKNOWN-direction port at the removed position is dropped; directional ports at
		// the same coordinates stay.
		for (DirPos pos : node.connections) {
			if (pos.getDir() != ForgeDirection.UNKNOWN
					|| pos.getX() != removedX || pos.getY() != removedY || pos.getZ() != removedZ) {
				preserved.add(pos);
			}
		}
		node.setConnections(preserved.toArray(new DirPos[preserved.size()]));
		UniNodespace.markNodeDirty(world, node);
	}

	public void disconnectAll() {
		// Client copies only mirror server data, so nothing is done there.
		if (field_145850_b == null || field_145850_b.field_72995_K) return;
		TileEntityPylonBase stored = loadedPylon(field_145850_b, field_145851_c, field_145848_d, field_145849_e);
		// Another pylon now occupies this position; only this instance's state is cleared so the
		// live pylon's links and node stay intact.
		if (stored != null && stored != this) {
			connected.clear();
			node = null;
			return;
		}
		// Copied before clearing because the loop below still needs the old partners.
		List<int[]> oldConnections = new ArrayList<int[]>(connected);
		connected.clear();
		Nodespace.destroyNode(field_145850_b, field_145851_c, field_145848_d, field_145849_e);
		node = null;
		for (int[] pos : oldConnections) {
			if (pos == null || pos.length != 3 || !validPosition(pos[0], pos[1], pos[2])
					|| pos[0] == field_145851_c && pos[1] == field_145848_d && pos[2] == field_145849_e) continue;
			TileEntityPylonBase remote = loadedPylon(field_145850_b, pos[0], pos[1], pos[2]);
			if (remote != null) {
				if (remote.removeRecord(field_145851_c, field_145848_d, field_145849_e)) {
					remote.wireStateChanged();
				}
			} else if (!endpointChunkLoaded(field_145850_b, pos[0], pos[1], pos[2])) {
				WireRemovalData.get(field_145850_b).removeWhenLoaded(
						new BlockPos(pos[0], pos[1], pos[2]),
						new BlockPos(field_145851_c, field_145848_d, field_145849_e));
			}
			// Runs in every case, because the partner's node may still list this position even
			// when its tile is gone.
			detachNodeReference(field_145850_b, pos[0], pos[1], pos[2],
					field_145851_c, field_145848_d, field_145849_e);
		}
		if (!oldConnections.isEmpty()) wireStateChanged();
	}

	private void reconcileWireRecords() {
		List<int[]> oldConnections = new ArrayList<int[]>(connected);
		// Removals queued by partners that disconnected while this chunk was unloaded; the result
		// may be null.
		Set<BlockPos> pending = WireRemovalData.get(field_145850_b).takeRemovals(
				new BlockPos(field_145851_c, field_145848_d, field_145849_e));
		// Starts true when loading already cleaned the record, so that cleanup is saved even if
		// nothing else changes.
		boolean changed = connectionsNeedSaving;
		connectionsNeedSaving = false;
		if (pending != null) {
			for (BlockPos pos : pending) {
				changed |= removeRecord(pos.getX(), pos.getY(), pos.getZ());
			}
		}
		Iterator<int[]> iterator = connected.iterator();
		while (iterator.hasNext()) {
			int[] coordinate = iterator.next();
			if (coordinate == null || coordinate.length != 3 || !validPosition(coordinate[0], coordinate[1], coordinate[2])) {
				iterator.remove();
				changed = true;
			} else if (endpointChunkLoaded(field_145850_b, coordinate[0], coordinate[1], coordinate[2])) {
				TileEntityPylonBase remote = loadedPylon(field_145850_b, coordinate[0], coordinate[1], coordinate[2]);
				// A loaded partner must be a different pylon of the same wire class, still list
				// this one and lie within range of both limits.
				if (remote == null || remote == this || remote.getWireClass() != this.getWireClass()
						|| !remote.hasConnection(field_145851_c, field_145848_d, field_145849_e)
						|| !withinWireRange(this, remote)) {
					iterator.remove();
					changed = true;
				}
			}
		}
		if (changed) {
			// The node is torn down rather than patched, and node stays null until the
			// reconciliation queued below.
			Nodespace.destroyNode(field_145850_b, field_145851_c, field_145848_d, field_145849_e);
			node = null;
			// For each link dropped above, the partner's back-record and node port are removed
			// too.
			for (int[] oldPos : oldConnections) {
				if (oldPos == null || oldPos.length != 3 || !validPosition(oldPos[0], oldPos[1], oldPos[2])
						|| hasConnection(oldPos[0], oldPos[1], oldPos[2])) continue;
				TileEntityPylonBase remote = loadedPylon(field_145850_b, oldPos[0], oldPos[1], oldPos[2]);
				if (remote != null && remote != this && remote.removeRecord(field_145851_c, field_145848_d, field_145849_e)) {
					remote.wireStateChanged();
				}
				detachNodeReference(field_145850_b, oldPos[0], oldPos[1], oldPos[2],
						field_145851_c, field_145848_d, field_145849_e);
			}
			wireStateChanged();
			queueNodeReconciliation();
		}
	}

	@Override
	public void reconcileConductorNode() {
		// Clients and invalidated tiles never register nodes.
		if (field_145850_b == null || field_145850_b.field_72995_K || func_145837_r()) return;
		reconcileWireRecords();
		Nodespace.PowerNode current = Nodespace.getNode(field_145850_b, field_145851_c, field_145848_d, field_145849_e);
		Nodespace.PowerNode target = createNode();
		// A node that exists, is live and has matching ports is kept as the same object.
		if (current == null || current.expired || !sameNodePorts(current, target)) {
			if (current != null) UniNodespace.destroyNode(field_145850_b, current);
			current = target;
			Nodespace.createNode(field_145850_b, current);
		}
		node = current;
	}

	private static boolean sameNodePorts(Nodespace.PowerNode first, Nodespace.PowerNode second) {
		// The comparison is positional, so the same partners stored in another order count as
		// different and force a rebuild; a first node with standard connections never matches.
		if (first.hasStandardConnections() || !Arrays.equals(first.positions, second.positions)
				|| first.connections.length != second.connections.length) return false;
		for (int index = 0; index < first.connections.length; ++index) {
			DirPos left = first.connections[index];
			DirPos right = second.connections[index];
			if (!left.equals(right) || left.getDir() != right.getDir()) return false;
		}
		return true;
	}

	// Whether the pylon has a single, triple or quad wire mount.
	public abstract ConnectionType getConnectionType();
	
	public enum ConnectionType {
		SINGLE, TRIPLE, QUAD;
	}
	
	// Gets pos where wire mount is.
	public abstract Vec3[] getMountPos();
	
	// How long max can the wire be?
	public abstract double getMaxWireLength();
	
	public Vec3 getConnectionPoint() {
		Vec3[] mounts = getMountPos();
		// Without mounts the wire attaches at the block centre; otherwise the first mount, given
		// relative to the block, is shifted to world coordinates.
		if(mounts == null || mounts.length == 0)
			return Vec3.func_72443_a(this.field_145851_c + 0.5, this.field_145848_d + 0.5, this.field_145849_e + 0.5);
		return mounts[0].func_72441_c(this.field_145851_c, this.field_145848_d, this.field_145849_e);
	}
	
	@Override
	public void func_145841_b(NBTTagCompound nbt) {
		super.func_145841_b(nbt);
		// Links are saved as int arrays under con0, con1 and so on, with conCount bounding how
		// many are read back; the UUID is split into two longs.
		nbt.func_74768_a("conCount", this.connected.size());
		nbt.func_74768_a("color", this.color);
		nbt.func_74772_a("wireEndpointMost", this.wireEndpointId.getMostSignificantBits());
		nbt.func_74772_a("wireEndpointLeast", this.wireEndpointId.getLeastSignificantBits());
		
		for(int i = 0; i < this.connected.size(); i++) {
			nbt.func_74783_a("con" + i, this.connected.get(i));
		}
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		int count = nbt.func_74762_e("conCount");
		this.color = nbt.func_74762_e("color");
		// Tag type 4 is a long. Without both halves the random ID stays and the record is flagged
		// for saving below.
		if (nbt.func_150297_b("wireEndpointMost", 4) && nbt.func_150297_b("wireEndpointLeast", 4)) {
			this.wireEndpointId = new UUID(
					nbt.func_74763_f("wireEndpointMost"),
					nbt.func_74763_f("wireEndpointLeast"));
		}

		this.connected.clear();
		TreeMap<Integer, int[]> connections = new TreeMap<Integer, int[]>();
		for (Object keyObject : nbt.func_150296_c()) {
			String key = (String) keyObject;
			// Only int-array tags (type 11) named con plus one to ten characters qualify, which
			// excludes conCount.
			if (!key.startsWith("con") || key.length() <= 3 || key.length() > 13
					|| !nbt.func_150297_b(key, 11)) continue;
			long index = 0L;
			// Parses the suffix as a decimal index and rejects any non-digit: con12 gives 12,
			// con1a gives -1. Ten digits fit in a long, so the value cannot overflow before the
			// count check.
			for (int i = 3; i < key.length(); ++i) {
				char c = key.charAt(i);
				if (c < '0' || c > '9') {
					index = -1L;
					break;
				}
				index = index * 10L + c - '0';
			}
			// Indices at or above conCount are ignored, and the TreeMap yields the rest in numeric
			// order, so con2 comes before con10.
			if (index >= 0L && index < count) {
				connections.put((int) index, nbt.func_74759_k(key));
			}
		}
		Set<BlockPos> seen = new HashSet<BlockPos>();
		// Keeps only three-value entries inside the world, not pointing at this pylon and not seen
		// before.
		for (int[] coordinate : connections.values()) {
			if (coordinate.length == 3 && validPosition(coordinate[0], coordinate[1], coordinate[2])
					&& (coordinate[0] != field_145851_c || coordinate[1] != field_145848_d
					|| coordinate[2] != field_145849_e)
					&& seen.add(new BlockPos(coordinate[0], coordinate[1], coordinate[2]))) {
				this.connected.add(coordinate);
			}
		}
		// Example: conCount 3 with one duplicate leaves 2 entries, which sets the flag.
		this.connectionsNeedSaving = count != this.connected.size()
				|| !nbt.func_150297_b("wireEndpointMost", 4);
	}

	@Override
	public Packet func_145844_m() {
		NBTTagCompound nbt = new NBTTagCompound();
		// The full save data is the sync payload, and onDataPacket reads it back through
		// func_145839_a.
		this.func_145841_b(nbt);
		return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, nbt);
	}
	
	@Override
	public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity pkt) {
		this.func_145839_a(pkt.func_148857_g());
	}
	
	@Override
	public AxisAlignedBB getRenderBoundingBox() {
		// Wires reach far beyond the block, so the tile is never culled by its bounding box.
		return TileEntity.INFINITE_EXTENT_AABB;
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public double func_145833_n() {
		// This is a squared distance, so the tile renders up to 256 blocks away.
		return 65536.0D;
	}

}
