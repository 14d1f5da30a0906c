package com.selnera.tileentity.machine;

import com.selnera.tileentity.TileEntityLoadedBase;

/**
 * A condenser: turns spent steam back into water, rejecting the heat to its surroundings. The
 * plain one is cooled by ambient air and needs no power.
 */
public class TileEntityCondenser extends TileEntityLoadedBase {

	private final long ratedRejectionWatts, ratedAuxiliaryWatts;

	public TileEntityCondenser() {
		this(2_000_000L, 0L);
	}

	protected TileEntityCondenser(long ratedRejectionWatts, long ratedAuxiliaryWatts) {
		this.ratedRejectionWatts = ratedRejectionWatts;
		this.ratedAuxiliaryWatts = ratedAuxiliaryWatts;
	}

	/** Heat the condenser can reject at full load. */
	public long getRatedRejectionWatts() {
		return ratedRejectionWatts;
	}

	/** Electrical draw of its fans and pumps at full load. */
	public long getRatedAuxiliaryWatts() {
		return ratedAuxiliaryWatts;
	}
}
