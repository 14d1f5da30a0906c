package com.selnera.uninos;

import net.minecraft.core.BlockPos;

/**
 * A network node: the block positions it occupies, the connections it reaches out through, and
 * the net it currently belongs to.
 */
public class GenNode<N extends NodeNet<?, ?, ?, N>> {

	public final INetworkProvider<N> networkProvider;
	public final BlockPos[] positions;
	public DirPos[] connections;
	public N net;
	/** Set once the node is removed; an expired node is skipped and reaped from its net. */
	public boolean expired = false;
	/** Set on creation and when the connections change, so the nodespace checks them again. */
	public boolean recentlyChanged = true;

	public GenNode(INetworkProvider<N> provider, BlockPos... positions) {
		this.networkProvider = provider;
		this.positions = positions;
	}

	public void setConnections(DirPos... connections) {
		this.connections = connections;
		this.recentlyChanged = true;
	}

	public boolean hasValidNet() {
		return net != null && net.isValid();
	}

	public void setNet(N net) {
		this.net = net;
	}
}
