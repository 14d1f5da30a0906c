package api.hbm.energymk2;

import api.hbm.energymk2.IEnergyReceiverMK2.ConnectionPriority;
import api.hbm.energymk2.Nodespace.PowerNode;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.World;

/**
 * Linked power nodes with the providers and receivers attached to them. Each tick it hands the
 * providers' energy to the receivers, highest priority first, split by free room within a priority.
 */
public class PowerNetMK2 {

	/** Endpoints whose stored energy changed since their net last looked. */
	private static final Set<Object> DIRTY = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

	private final World world;
	final Set<PowerNode> links = new LinkedHashSet<PowerNode>();
	/** Set while no receiver had room; the net rests until an endpoint changes. */
	boolean idle;

	PowerNetMK2(World world) {
		this.world = world;
		Nodespace.NETS.add(this);
	}

	public World getWorld() { return world; }

	public static void markEndpointStateDirty(IEnergyHandlerMK2 handler) { DIRTY.add(handler); }
	public static void markReceiverDemandDirty(IEnergyReceiverMK2 receiver) { DIRTY.add(receiver); }

	void joinLink(PowerNode node) {
		node.net = this;
		links.add(node);
		idle = false;
	}

	/** Takes over every node of the other net, which then ends. */
	void joinNetworks(PowerNetMK2 other) {
		for(PowerNode node : other.links) joinLink(node);
		other.links.clear();
		other.destroy();
	}

	/** Ends the net; its nodes are left without one until the nodespace links them again. */
	void destroy() {
		Nodespace.NETS.remove(this);
		for(PowerNode node : links) if(node.net == this) node.net = null;
		links.clear();
	}

	public String describeTopology() {
		return "power net in dim " + (world.field_73011_w == null ? "none" : world.field_73011_w.field_76574_g) + " with " + links.size() + " nodes, "
				+ PowerNetEndpointRegistry.providers(this).size() + " providers, "
				+ PowerNetEndpointRegistry.receivers(this).size() + " receivers";
	}

	void update() {
		List<IEnergyProviderMK2> providers = PowerNetEndpointRegistry.providers(this);
		List<IEnergyReceiverMK2> receivers = PowerNetEndpointRegistry.receivers(this);
		boolean changed = false;
		for(Object endpoint : providers) changed |= DIRTY.remove(endpoint);
		for(Object endpoint : receivers) changed |= DIRTY.remove(endpoint);
		if(idle && !changed) return;

		ElectricalWorkGuard guard = ElectricalWorkGuard.enter(this);
		if(guard == null) return;
		try {
			long[] offers = new long[providers.size()];
			long supply = 0;
			for(int i = 0; i < offers.length; i++) {
				IEnergyProviderMK2 provider = providers.get(i);
				offers[i] = Math.max(0, Math.min(provider.getStoredEnergyQuanta(), provider.getMaxOutputQuantaPerTick()));
				supply = ElectricalWorkGuard.add(supply, offers[i]);
			}
			long[] rooms = new long[receivers.size()];
			long demand = 0;
			for(int i = 0; i < rooms.length; i++) demand = ElectricalWorkGuard.add(demand, rooms[i] = ElectricalWorkGuard.room(receivers.get(i)));
			idle = demand == 0;
			if(supply == 0 || demand == 0) return;
			guard.budget(supply);

			long delivered = 0;
			ConnectionPriority[] priorities = ConnectionPriority.values();
			for(int p = priorities.length - 1; p >= 0 && delivered < supply; p--) {
				List<Integer> group = new ArrayList<Integer>();
				long wanted = 0;
				for(int i = 0; i < rooms.length; i++) if(rooms[i] > 0 && receivers.get(i).getPriority() == priorities[p]) {
					group.add(i);
					wanted += rooms[i];
				}
				if(wanted == 0) continue;
				long[] gifts = split(rooms, group, wanted, Math.min(wanted, supply - delivered));
				for(int k = 0; k < group.size(); k++) {
					IEnergyReceiverMK2 receiver = receivers.get(group.get(k));
					if(!guard.halted()) delivered += guard.offer(receiver, gifts[k]);
				}
			}
			guard.delivered(delivered);

			// Providers pay for what was delivered in proportion to what they offered.
			List<Integer> all = new ArrayList<Integer>();
			for(int i = 0; i < offers.length; i++) all.add(i);
			long[] paid = split(offers, all, supply, delivered);
			for(int i = 0; i < offers.length; i++) if(paid[i] > 0) {
				guard.source(providers.get(i));
				providers.get(i).setStoredEnergyQuanta(providers.get(i).getStoredEnergyQuanta() - paid[i]);
			}
		} finally {
			guard.close();
		}
	}

	/**
	 * Splits the amount over the chosen entries in proportion to their weights (which sum to
	 * total), rounding down, then hands the rest out one entry at a time up to each weight.
	 */
	private static long[] split(long[] weights, List<Integer> chosen, long total, long amount) {
		long[] parts = new long[chosen.size()];
		long rest = amount;
		for(int k = 0; k < parts.length; k++) {
			parts[k] = BigInteger.valueOf(weights[chosen.get(k)]).multiply(BigInteger.valueOf(amount)).divide(BigInteger.valueOf(total)).longValue();
			rest -= parts[k];
		}
		for(int k = 0; k < parts.length && rest > 0; k++) {
			long extra = Math.min(rest, weights[chosen.get(k)] - parts[k]);
			parts[k] += extra;
			rest -= extra;
		}
		return parts;
	}
}
