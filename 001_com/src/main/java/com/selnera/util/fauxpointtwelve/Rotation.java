package com.selnera.util.fauxpointtwelve;

/** A quarter-turn rotation about the vertical axis, in clockwise order. */
public enum Rotation {
	NONE,
	CLOCKWISE_90,
	CLOCKWISE_180,
	COUNTERCLOCKWISE_90;

	public Rotation add(Rotation rotation) {
		return values()[(ordinal() + rotation.ordinal()) & 3];
	}
}
