package com.selnera.uninos;

import api.hbm.energymk2.Nodespace;

import net.minecraft.world.World;

/** The node space of the power nodes of each world, as the conductors change their nodes. */
public final class UniNodespace {

	private UniNodespace() {
	}

	public static void destroyNode(World world, Nodespace.PowerNode node) {
		Nodespace.destroyNode(world, node);
	}

	/** The node's ports changed: its net is linked again on the world's next tick. */
	public static void markNodeDirty(World world, Nodespace.PowerNode node) {
		node.recentlyChanged = true;
	}
}
