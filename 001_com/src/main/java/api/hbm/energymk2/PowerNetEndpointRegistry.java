package api.hbm.energymk2;

import api.hbm.energymk2.Nodespace.PowerNode;

import com.selnera.util.fauxpointtwelve.BlockPos;
import com.selnera.util.fauxpointtwelve.DirPos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Which machines are attached to which conductor. An attachment lasts until it is taken back or
 * the machine unloads, and follows the conductor into whatever net it is part of.
 */
public final class PowerNetEndpointRegistry {

	/** Per world and conductor position: each attached machine and the side it reaches it from. */
	private static final Map<World, Map<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>>> RECEIVERS = new HashMap<World, Map<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>>>();
	private static final Map<World, Map<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>>> PROVIDERS = new HashMap<World, Map<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>>>();

	private PowerNetEndpointRegistry() { }

	public static void attachReceiver(IEnergyReceiverMK2 receiver, World world, int x, int y, int z, ForgeDirection dir) { attach(RECEIVERS, receiver, world, x, y, z, dir); }
	static void attachProvider(IEnergyProviderMK2 provider, World world, int x, int y, int z, ForgeDirection dir) { attach(PROVIDERS, provider, world, x, y, z, dir); }

	private static void attach(Map<World, Map<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>>> attached, IEnergyHandlerMK2 endpoint, World world, int x, int y, int z, ForgeDirection dir) {
		if(world == null || world.field_72995_K) return;
		Map<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>> positions = attached.get(world);
		if(positions == null) attached.put(world, positions = new HashMap<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>>());
		BlockPos pos = new BlockPos(x, y, z);
		Map<IEnergyHandlerMK2, ForgeDirection> endpoints = positions.get(pos);
		if(endpoints == null) positions.put(pos, endpoints = new IdentityHashMap<IEnergyHandlerMK2, ForgeDirection>());
		// A new attachment wakes the net, which may have been resting for want of receivers.
		if(endpoints.put(endpoint, dir) != dir) {
			PowerNode node = Nodespace.getNode(world, x, y, z);
			if(node != null && node.net != null) node.net.idle = false;
		}
	}

	public static void unsubscribeReceiver(IEnergyReceiverMK2 receiver, World world, int x, int y, int z) {
		Map<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>> positions = RECEIVERS.get(world);
		Map<IEnergyHandlerMK2, ForgeDirection> endpoints = positions == null ? null : positions.get(new BlockPos(x, y, z));
		if(endpoints != null) endpoints.remove(receiver);
	}

	/** Drops the attachments of unloaded machines, also where no net ever scans, and of worlds no longer loaded. */
	static void pruneUnloaded(Set<World> loaded) {
		for(Map<World, Map<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>>> attached : Arrays.asList(RECEIVERS, PROVIDERS)) {
			attached.keySet().retainAll(loaded);
			for(Map<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>> positions : attached.values()) {
				for(Iterator<Map<IEnergyHandlerMK2, ForgeDirection>> it = positions.values().iterator(); it.hasNext();) {
					Map<IEnergyHandlerMK2, ForgeDirection> endpoints = it.next();
					for(Iterator<IEnergyHandlerMK2> e = endpoints.keySet().iterator(); e.hasNext();) if(!e.next().isLoaded()) e.remove();
					if(endpoints.isEmpty()) it.remove();
				}
			}
		}
	}

	static List<IEnergyReceiverMK2> receivers(PowerNetMK2 net) { return endpoints(RECEIVERS, net, IEnergyReceiverMK2.class); }
	static List<IEnergyProviderMK2> providers(PowerNetMK2 net) { return endpoints(PROVIDERS, net, IEnergyProviderMK2.class); }

	/**
	 * The loaded machines of the given role attached to the net's nodes through a port that leads
	 * to them and a side they connect on; each once. Unloaded machines are dropped.
	 */
	private static <T> List<T> endpoints(Map<World, Map<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>>> attached, PowerNetMK2 net, Class<T> kind) {
		List<T> result = new ArrayList<T>();
		Map<BlockPos, Map<IEnergyHandlerMK2, ForgeDirection>> positions = attached.get(net.getWorld());
		if(positions == null) return result;
		Map<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();
		for(PowerNode node : net.links) for(BlockPos pos : node.positions) {
			Map<IEnergyHandlerMK2, ForgeDirection> endpoints = positions.get(pos);
			if(endpoints == null) continue;
			for(Iterator<Map.Entry<IEnergyHandlerMK2, ForgeDirection>> it = endpoints.entrySet().iterator(); it.hasNext();) {
				Map.Entry<IEnergyHandlerMK2, ForgeDirection> entry = it.next();
				IEnergyHandlerMK2 endpoint = entry.getKey();
				if(!endpoint.isLoaded()) {
					it.remove();
					continue;
				}
				if(!seen.containsKey(endpoint) && endpoint.canConnect(entry.getValue())
						&& Nodespace.accepts(node, new DirPos(pos.getX(), pos.getY(), pos.getZ(), entry.getValue()))) {
					seen.put(endpoint, true);
					result.add(kind.cast(endpoint));
				}
			}
		}
		return result;
	}
}
