/*
 * Defines a node network with no per-tick work and its node type; THE_PROVIDER creates empty
 * networks, and RBMKNode hands its provider and linked block positions straight to GenNode.
 */
package com.selnera.uninos.networkproviders;

import com.selnera.uninos.GenNode;
import com.selnera.uninos.INetworkProvider;
import com.selnera.uninos.NodeNet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class RBMKNeutronNetwork extends NodeNet<BlockEntity, BlockEntity, RBMKNeutronNetwork.RBMKNode, RBMKNeutronNetwork> {
	
	/**
	 * A constructor reference, so each use of the provider yields a new, empty network.
	 */
	public static final INetworkProvider<RBMKNeutronNetwork> THE_PROVIDER = (RBMKNeutronNetwork::new);
	
	public RBMKNeutronNetwork() {
	}

	// Nothing to do per tick for this network.
	@Override
	public void update() {
	}

	public static class RBMKNode extends GenNode<RBMKNeutronNetwork> {

		public RBMKNode(INetworkProvider<RBMKNeutronNetwork> provider, BlockPos... connections) {
			super(provider, connections);
		}
	}
}
