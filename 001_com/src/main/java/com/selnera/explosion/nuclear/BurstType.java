package com.selnera.explosion.nuclear;

/** Where a nuclear device goes off, which decides the crater it digs. */
public enum BurstType {
	SURFACE, AIR, SUBSURFACE, VACUUM
}
