package com.selnera.uninos;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A network of linked nodes with the receivers and providers subscribed to it. Subscribers renew
 * their entry every tick; an entry not renewed for {@link #TIMEOUT} ms is dropped by cleanUp.
 */
public abstract class NodeNet<R, P, L extends GenNode<N>, N extends NodeNet<R, P, L, N>> {

	public static final long TIMEOUT = 3_000L;

	public final Set<L> links = new HashSet<>();
	/** Subscriber to the time of its last subscription. */
	public final Map<R, Long> receiverEntries = new HashMap<>();
	public final Map<P, Long> providerEntries = new HashMap<>();
	public boolean valid = true;

	public boolean isValid() {
		return valid;
	}

	/** Runs once per level tick while the net is valid. */
	public abstract void update();

	public void addReceiver(R receiver) {
		receiverEntries.put(receiver, System.currentTimeMillis());
	}

	public void addProvider(P provider) {
		providerEntries.put(provider, System.currentTimeMillis());
	}

	/** Drops the subscribers that have not renewed their entry in time. */
	protected void cleanUp() {
		long now = System.currentTimeMillis();
		receiverEntries.values().removeIf(time -> now - time > TIMEOUT);
		providerEntries.values().removeIf(time -> now - time > TIMEOUT);
	}

	@SuppressWarnings("unchecked")
	private N self() {
		return (N) this;
	}

	/** Adds a node that has no valid net of its own. */
	public void joinLink(L node) {
		if(node.net != null) node.net.links.remove(node);
		node.setNet(self());
		links.add(node);
	}

	/**
	 * A leaving node may split the net, so the whole net is dissolved; its other nodes lose their
	 * net and the nodespace links them up again on its next tick.
	 */
	public void leaveLink(L node) {
		links.remove(node);
		destroy();
	}

	/** Takes over every node and subscriber of the other net, which is then destroyed. */
	public void joinNetworks(N other) {
		if(other == this) return;
		for(L link : other.links) {
			link.setNet(self());
			links.add(link);
		}
		other.links.clear();
		receiverEntries.putAll(other.receiverEntries);
		providerEntries.putAll(other.providerEntries);
		other.destroy();
	}

	public void destroy() {
		valid = false;
		// Removed while the links still tell which manager holds this net.
		UniNodespace.removeActiveNet(this);
		for(L link : links) {
			if(link.net == this) link.setNet(null);
		}
		links.clear();
		receiverEntries.clear();
		providerEntries.clear();
	}
}
