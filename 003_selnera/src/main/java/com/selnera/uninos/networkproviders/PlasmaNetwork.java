package com.selnera.uninos.networkproviders;

import com.selnera.tileentity.machine.fusion.IFusionPowerReceiver;
import com.selnera.uninos.GenNode;
import com.selnera.uninos.INetworkProvider;
import com.selnera.uninos.NodeNet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Carries fusion power from a torus to the receivers subscribed along its plasma line. */
public class PlasmaNetwork extends NodeNet<IFusionPowerReceiver, BlockEntity, PlasmaNetwork.PlasmaNode, PlasmaNetwork> {

	public static final INetworkProvider<PlasmaNetwork> THE_PROVIDER = PlasmaNetwork::new;

	/** The power is handed to the receivers by its source; the net only drops lapsed subscribers. */
	@Override
	public void update() {
		cleanUp();
	}

	public static class PlasmaNode extends GenNode<PlasmaNetwork> {

		public PlasmaNode(INetworkProvider<PlasmaNetwork> provider, BlockPos... positions) {
			super(provider, positions);
		}
	}
}
