package com.selnera.util.watz;

/**
 * WATZ pellet subtypes, chosen by the pellet's damage value. {@code yield} is the burnup a fresh
 * pellet holds, {@code flux} the burnup it spends (and the flux it gives off) per tick while it
 * burns, and {@code heat} the heat one unit of burnup adds to the reactor.
 */
public enum EnumWatzType {

	SCHRABIDIUM(50_000D, 10D, 4),
	HES(40_000D, 8D, 3),
	MES(30_000D, 6D, 2),
	LES(20_000D, 4D, 2),
	LEAD(10_000D, 1D, 0);

	/** Cached {@code values()}, indexed by the damage value. */
	public static final EnumWatzType[] VALUES = values();

	public final double yield;
	public final double flux;
	public final int heat;

	EnumWatzType(double yield, double flux, int heat) {
		this.yield = yield;
		this.flux = flux;
		this.heat = heat;
	}
}
