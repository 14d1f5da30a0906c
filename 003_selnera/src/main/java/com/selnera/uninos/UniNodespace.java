/*
 * Keeps a static registry of block-position nodes, with one manager per network provider and one
 * position map per level inside each manager. A node is registered under every position it
 * occupies. Each tick, any node that is not expired and lacks a valid network, or is flagged as
 * recently changed, is joined to neighbours whose connections point back at it, which merges
 * networks or starts a fresh one from the provider. Active networks then update once per game time
 * value, and every REAP_INTERVAL ticks expired links and empty networks are dropped.
 */
package com.selnera.uninos;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class UniNodespace {
	
	public static final int REAP_INTERVAL = 6000;
	/**
	 * Managers are created lazily by getManagerFor and never removed; clearNodespace empties them
	 * but keeps them registered.
	 */
	private static final Map<INetworkProvider<?>, PerTypeManager<?, ?, ?, ?>> MANAGERS = new HashMap<>();
	/**
	 * Starts at 0, so the first network tick resets it to REAP_INTERVAL instead of reaping.
	 */
	private static int reapTimer = 0;
	/**
	 * Long.MIN_VALUE ensures the first tick never matches it.
	 */
	private static long lastNetworkTick = Long.MIN_VALUE;

	private UniNodespace() {}

	// getting
	
	public static <N extends NodeNet<R, P, L, N>, L extends GenNode<N>, R, P> L getNode(Level level, BlockPos pos, INetworkProvider<N> type) {
		// An unseen type gets an empty manager as a side effect; the result is null when the level
		// or position holds no node.
		return getManagerFor(type).getNode(level, pos);
	}
	
	// adding
	
	/** Registers the node at all of its positions in the given level. */
	public static <N extends NodeNet<R, P, L, N>, L extends GenNode<N>, R, P> void createNode(Level level, L node) {
		// A node already mapped at any of these positions is overwritten without being detached
		// from its network.
		getManagerFor(node.networkProvider).createNode(level, node);
	}
	
	// removing
	
	/** Removes whatever node of the given type sits at the given position. */
	public static <N extends NodeNet<R, P, L, N>, L extends GenNode<N>, R, P> void destroyNode(Level level, BlockPos pos, INetworkProvider<N> type) {
		// Removes every position of the node found there, not just pos, and detaches it from its
		// network.
		getManagerFor(type).destroyNode(level, pos);
	}
	
	/** Removes the given node instance, searching all managers if its own manager does not hold it. */
	public static <N extends NodeNet<R, P, L, N>, L extends GenNode<N>, R, P> void destroyNode(Level level, L node) {
		if(level == null || node == null) return;
		INetworkProvider<N> provider = node.networkProvider;
		if(provider != null) {
			PerTypeManager<R, P, L, N> manager = (PerTypeManager<R, P, L, N>) MANAGERS.get(provider);
			if(manager != null && manager.destroyNode(level, node)) return;
		}
		// Fallback for a node registered under a provider other than the one it now reports.
		for(PerTypeManager<?, ?, ?, ?> manager : MANAGERS.values()) {
			PerTypeManager<R, P, L, N> typedManager = (PerTypeManager<R, P, L, N>) manager;
			if(typedManager.destroyNode(level, node)) return;
		}
		// The node is mapped nowhere, so its whole network is destroyed rather than just left, and
		// the node is still marked expired.
		if(node.net != null) {
			node.net.destroy();
		}
		node.expired = true;
	}
	
	// update
	
	static void removeActiveNet(NodeNet<?, ?, ?, ?> net) {
		// An empty network cannot reveal its type, so every manager is asked to drop it; otherwise
		// the first link's provider picks the manager.
		if(net.links.isEmpty()) {
			for(PerTypeManager<?, ?, ?, ?> manager : MANAGERS.values()) {
				manager.removeActiveNet(net);
			}
			return;
		}
		GenNode<?> node = net.links.iterator().next();
		PerTypeManager<?, ?, ?, ?> manager = MANAGERS.get(node.networkProvider);
		if(manager != null) {
			manager.removeActiveNet(net);
		}
	}

	/** Connects changed nodes in the level, updates all valid networks and periodically reaps expired links and empty networks. */
	public static void tick(Level level) {
		if(level == null) return;
		for(PerTypeManager<?, ?, ?, ?> manager : MANAGERS.values()) {
			manager.updateForWorld(level);
		}
		// Networks and the reap timer advance once per game tick, however many levels tick.
		long gameTime = level.getGameTime();
		// A second level ticking at the same game time stops here, after its own connection pass.
		if(gameTime == lastNetworkTick) return;
		lastNetworkTick = gameTime;
		for(PerTypeManager<?, ?, ?, ?> manager : MANAGERS.values()) {
			manager.updateNetworks();
		}
		updateReapTimer();
		if(reapTimer <= 0) {
			for(PerTypeManager<?, ?, ?, ?> manager : MANAGERS.values()) {
				manager.reapLinksAndNets();
			}
			reapTimer = REAP_INTERVAL;
		}
	}

	// utility
	
	/** Clears the entire nodespace. */
	public static void clearNodespace() {
		for(PerTypeManager<?, ?, ?, ?> manager : MANAGERS.values()) {
			manager.clear();
		}
	}
	
	/**
	 * The unchecked cast relies on each provider always producing the same network type.
	 */
	@SuppressWarnings("unchecked")
	private static <R, P, L extends GenNode<N>, N extends NodeNet<R, P, L, N>> PerTypeManager<R, P, L, N> getManagerFor(INetworkProvider<N> provider) {
		PerTypeManager<?, ?, ?, ?> manager = MANAGERS.get(provider);
		if(manager == null) {
			manager = new PerTypeManager<>(provider);
			MANAGERS.put(provider, manager);
		}
		return (PerTypeManager<R, P, L, N>) manager;
	}

	/**
	 * Once running, the timer counts down from 6000 and reaches 0 after 6000 decrements, so a reap
	 * comes every 6000 ticks, the first one on the 6001st network tick.
	 */
	private static void updateReapTimer() {
		if(reapTimer <= 0) {
			reapTimer = REAP_INTERVAL;
		} else {
			reapTimer--;
		}
	}

	private static final class PerTypeManager<R, P, L extends GenNode<N>, N extends NodeNet<R, P, L, N>> {

		/**
		 * A node spanning several positions appears under several keys.
		 */
		private final Map<Level, Map<BlockPos, L>> worlds = new HashMap<>();
		private final Set<N> activeNodeNets = new LinkedHashSet<>();
		private final INetworkProvider<N> provider;

		private PerTypeManager(INetworkProvider<N> provider) {
			this.provider = provider;
		}

		/**
		 * Creates a level's map only for writes; reads use worlds.get and never allocate.
		 */
		private Map<BlockPos, L> worldMap(Level level) {
			return worlds.computeIfAbsent(level, key -> new HashMap<>());
		}

		private L getNode(Level level, BlockPos pos) {
			Map<BlockPos, L> nodeWorld = worlds.get(level);
			return nodeWorld != null ? nodeWorld.get(pos) : null;
		}

		// add/remove

		private void createNode(Level level, L node) {
			Map<BlockPos, L> nodeWorld = worldMap(level);
			for(BlockPos pos : node.positions) {
				nodeWorld.put(pos, node);
			}
		}

		private void destroyNode(Level level, BlockPos pos) {
			Map<BlockPos, L> nodeWorld = worlds.get(level);
			if(nodeWorld == null) return;
			L node = nodeWorld.get(pos);
			if(node != null) {
				removeNode(nodeWorld, node);
			}
		}

		/**
		 * Detaches only when at least one position still maps to this exact instance, and reports
		 * that to the caller.
		 */
		private boolean destroyNode(Level level, L node) {
			Map<BlockPos, L> nodeWorld = worlds.get(level);
			if(nodeWorld == null) return false;
			boolean found = false;
			for(BlockPos pos : node.positions) {
				if(nodeWorld.get(pos) == node) {
					nodeWorld.remove(pos);
					found = true;
				}
			}
			if(found) {
				detachNode(node);
			}
			return found;
		}

		private void removeNode(Map<BlockPos, L> nodeWorld, L node) {
			for(BlockPos pos : node.positions) {
				// The two-argument remove leaves positions already taken over by another node
				// untouched.
				nodeWorld.remove(pos, node);
			}
			detachNode(node);
		}

		/**
		 * The node leaves its network before the reference is cleared; expired makes
		 * updateForWorld skip it and reaping drop it from link sets.
		 */
		private void detachNode(L node) {
			N oldNet = node.net;
			if(oldNet != null) {
				oldNet.leaveLink(node);
			}
			node.setNet(null);
			node.expired = true;
		}

		private void addActiveNet(N net) {
			activeNodeNets.add(net);
		}

		private void removeActiveNet(Object net) {
			activeNodeNets.remove(net);
		}

		// update

		private void updateForWorld(Level level) {
			Map<BlockPos, L> nodeWorld = worlds.get(level);
			if(nodeWorld == null) return;
			for(L node : nodeWorld.values()) {
				// A multi-position node is visited once per position, but the flag is cleared
				// after the first visit, so later visits usually skip it.
				if(node.expired || (node.hasValidNet() && !node.recentlyChanged)) continue;
				checkNodeConnection(level, node);
				node.recentlyChanged = false;
			}
		}

		private void updateNetworks() {
			for(N net : activeNodeNets) {
				// Invalid networks stay in the set until reaping finds them without links.
				if(net.isValid()) {
					net.update();
				}
			}
		}

		private void reapLinksAndNets() {
			for(N net : activeNodeNets) {
				// Expired links are purged first so networks left empty are removed in the same
				// pass.
				net.links.removeIf(link -> link.expired);
			}
			activeNodeNets.removeIf(net -> net.links.isEmpty());
		}

		// utility

		private void clear() {
			for(N net : activeNodeNets) {
				for(L link : net.links) {
					link.expired = true;
				}
				net.links.clear();
				net.providerEntries.clear();
				net.receiverEntries.clear();
				net.valid = false;
			}
			activeNodeNets.clear();
			worlds.clear();
		}

		private void checkNodeConnection(Level level, L node) {
			if(node.connections != null) {
				for(DirPos con : node.connections) {
					L conNode = getNode(level, con.getPos());
					if(conNode == null) continue;
					// Skips neighbours already sharing this node's valid network; the neighbour
					// must also list a connection leading back, with the side check applied.
					if((!conNode.hasValidNet() || conNode.net != node.net) && checkConnection(conNode, con, false)) {
						connectToNode(node, conNode);
					}
				}
			}
			// A node that found no valid network through its neighbours starts a fresh one as its
			// first link.
			if(node.net == null || !node.net.isValid()) {
				N newNet = provider.get();
				addActiveNet(newNet);
				newNet.joinLink(node);
			}
		}

		/**
		 * Example: connectFrom at (4,64,3) facing WEST matches a back-connection at (5,64,3)
		 * facing EAST, since 5 - 1 = 4 and EAST is WEST's opposite.
		 */
		private static boolean checkConnection(GenNode<?> connectsTo, DirPos connectFrom, boolean skipSideCheck) {
			if(connectsTo.connections == null) return false;
			for(DirPos revCon : connectsTo.connections) {
				boolean posMatch = revCon.getPos().getX() - revCon.getDir().getStepX() == connectFrom.getPos().getX()
					&& revCon.getPos().getY() - revCon.getDir().getStepY() == connectFrom.getPos().getY()
					&& revCon.getPos().getZ() - revCon.getDir().getStepZ() == connectFrom.getPos().getZ();
				boolean dirMatch = skipSideCheck || revCon.getDir() == connectFrom.getDir().getOpposite();
				if(posMatch && dirMatch) return true;
			}
			return false;
		}

		/**
		 * The larger network absorbs the smaller; at 5 links against 3, origin's network absorbs
		 * the other, and on a tie the connection's network absorbs origin's. With neither network
		 * valid nothing happens here.
		 */
		private void connectToNode(L origin, L connection) {
			if(origin.hasValidNet() && connection.hasValidNet()) {
				if(origin.net.links.size() > connection.net.links.size()) {
					origin.net.joinNetworks(connection.net);
				} else {
					connection.net.joinNetworks(origin.net);
				}
			} else if(!origin.hasValidNet() && connection.hasValidNet()) {
				connection.net.joinLink(origin);
			} else if(origin.hasValidNet() && !connection.hasValidNet()) {
				origin.net.joinLink(connection);
			}
		}
	}
}
