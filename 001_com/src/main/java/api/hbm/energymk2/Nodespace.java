package api.hbm.energymk2;

import com.selnera.util.fauxpointtwelve.BlockPos;
import com.selnera.util.fauxpointtwelve.DirPos;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * The power nodes of every world (cables, pylons, connectors) and the nets they form. Once per world
 * tick, changed nodes are linked again and every net moves energy from its providers to its
 * receivers. Registered on FML's bus for the world ticks.
 */
public class Nodespace {

	private static final Map<World, Map<BlockPos, PowerNode>> WORLDS = new HashMap<World, Map<BlockPos, PowerNode>>();
	static final Set<PowerNetMK2> NETS = new LinkedHashSet<PowerNetMK2>();

	public static PowerNode getNode(World world, int x, int y, int z) {
		Map<BlockPos, PowerNode> nodes = WORLDS.get(world);
		return nodes == null ? null : nodes.get(new BlockPos(x, y, z));
	}

	/** Puts the node at each of its positions; it is linked up on the next tick. */
	public static void createNode(World world, PowerNode node) {
		Map<BlockPos, PowerNode> nodes = WORLDS.get(world);
		if(nodes == null) WORLDS.put(world, nodes = new HashMap<BlockPos, PowerNode>());
		for(BlockPos pos : node.positions) nodes.put(pos, node);
		node.expired = false;
		node.recentlyChanged = true;
	}

	public static void destroyNode(World world, int x, int y, int z) {
		PowerNode node = getNode(world, x, y, z);
		if(node != null) destroyNode(world, node);
	}

	/** Removes the node from every position it still holds and dissolves its net. */
	public static void destroyNode(World world, PowerNode node) {
		Map<BlockPos, PowerNode> nodes = WORLDS.get(world);
		if(nodes != null) for(BlockPos pos : node.positions) nodes.remove(pos, node);
		node.expired = true;
		if(node.net != null) node.net.destroy();
	}

	@SubscribeEvent
	public void onWorldTick(TickEvent.WorldTickEvent event) {
		if(event.phase == TickEvent.Phase.END && !event.world.field_72995_K) {
			pruneUnloaded();
			updateNodespace(event.world);
		}
	}

	/** Drops the nodes and nets of worlds that are no longer loaded. */
	private static void pruneUnloaded() {
		Set<World> loaded = new HashSet<World>(Arrays.asList(DimensionManager.getWorlds()));
		WORLDS.keySet().retainAll(loaded);
		for(Iterator<PowerNetMK2> it = NETS.iterator(); it.hasNext();) if(!loaded.contains(it.next().getWorld())) it.remove();
		PowerNetEndpointRegistry.pruneUnloaded(loaded);
	}

	/** Links the world's changed nodes, then lets each of its nets move energy once. */
	private static void updateNodespace(World world) {
		Map<BlockPos, PowerNode> nodes = WORLDS.get(world);
		if(nodes == null) return;
		Set<PowerNode> all = new LinkedHashSet<PowerNode>(nodes.values());
		// A changed node may have lost ports, so its whole net is dissolved and linked anew.
		for(PowerNode node : all) if(node.recentlyChanged && node.net != null) node.net.destroy();
		// Each node still without a net starts one, which spreads to every node its ports reach.
		for(PowerNode start : all) {
			if(start.net != null) continue;
			new PowerNetMK2(world).joinLink(start);
			ArrayDeque<PowerNode> queue = new ArrayDeque<PowerNode>();
			queue.add(start);
			while(!queue.isEmpty()) {
				PowerNode node = queue.poll();
				for(DirPos port : node.connections) {
					PowerNode other = nodes.get(port);
					if(other == null || other.net == node.net || !accepts(other, port)) continue;
					if(other.net == null) {
						node.net.joinLink(other);
						queue.add(other);
					} else node.net.joinNetworks(other.net);
				}
			}
		}
		for(PowerNode node : all) node.recentlyChanged = false;
		for(PowerNetMK2 net : new ArrayList<PowerNetMK2>(NETS)) if(net.getWorld() == world) net.update();
	}

	/** Whether the target has a port leading back to the block the given port starts from. */
	static boolean accepts(PowerNode target, DirPos from) {
		for(DirPos back : target.connections) {
			if(back.getX() - back.getDir().offsetX == from.getX() && back.getY() - back.getDir().offsetY == from.getY()
					&& back.getZ() - back.getDir().offsetZ == from.getZ() && back.getDir() == from.getDir().getOpposite()) return true;
		}
		return false;
	}

	/** One conductor: the blocks it fills and the ports it connects through. */
	public static class PowerNode {

		public final BlockPos[] positions;
		public DirPos[] connections = new DirPos[0];
		public PowerNetMK2 net;
		public boolean expired;
		/** Set when the ports change, so the node is linked again on the next tick. */
		public boolean recentlyChanged = true;

		public PowerNode(BlockPos... positions) {
			this.positions = positions;
		}

		public PowerNode setConnections(DirPos... connections) {
			this.connections = connections;
			recentlyChanged = true;
			return this;
		}

		public PowerNode addConnection(DirPos connection) {
			List<DirPos> list = new ArrayList<DirPos>(Arrays.asList(connections));
			list.add(connection);
			return setConnections(list.toArray(new DirPos[0]));
		}

		/** Whether any port faces a real side, as a cable's do, rather than being a wire port. */
		public boolean hasStandardConnections() {
			for(DirPos port : connections) if(port.getDir() != ForgeDirection.UNKNOWN) return true;
			return false;
		}
	}
}
