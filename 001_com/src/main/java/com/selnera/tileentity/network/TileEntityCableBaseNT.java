package com.selnera.tileentity.network;

import api.hbm.energymk2.Nodespace;

import com.selnera.tileentity.TileEntityLoadedBase;

/**
 * A conductor: keeps one power node in the world's nodespace for as long as it stands, made again
 * on the next update after it went missing or a reconciliation was asked for.
 */
public abstract class TileEntityCableBaseNT extends TileEntityLoadedBase {

	protected Nodespace.PowerNode node;
	private boolean reconcile = true;

	/** The node this conductor puts into the nodespace. */
	public abstract Nodespace.PowerNode createNode();

	/** Has the node looked at again on the next update. */
	public void queueNodeReconciliation() {
		reconcile = true;
	}

	@Override
	public void func_145845_h() {
		if(field_145850_b.field_72995_K) return;
		if(reconcile || node == null || node.expired) {
			reconcile = false;
			reconcileConductorNode();
		}
	}

	/** Puts a new node in place when the nodespace holds none, or an expired one, here. */
	public void reconcileConductorNode() {
		Nodespace.PowerNode current = Nodespace.getNode(field_145850_b, field_145851_c, field_145848_d, field_145849_e);
		if(current == null || current.expired) {
			current = createNode();
			Nodespace.createNode(field_145850_b, current);
		}
		node = current;
	}

	@Override
	public void func_145843_s() {
		super.func_145843_s();
		if(field_145850_b != null && !field_145850_b.field_72995_K) Nodespace.destroyNode(field_145850_b, field_145851_c, field_145848_d, field_145849_e);
		node = null;
	}
}
