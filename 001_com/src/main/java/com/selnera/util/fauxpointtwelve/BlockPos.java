package com.selnera.util.fauxpointtwelve;

/** An immutable block position; equal positions hash alike. */
public class BlockPos {

	private final int x;
	private final int y;
	private final int z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockPos add(int x, int y, int z) {
		return new BlockPos(this.x + x, this.y + y, this.z + z);
	}

	/** Turns the position about the origin: a clockwise quarter turn takes (x, z) to (-z, x). */
	public BlockPos rotate(Rotation rotation) {
		switch (rotation) {
		case CLOCKWISE_90: return new BlockPos(-z, y, x);
		case CLOCKWISE_180: return new BlockPos(-x, y, -z);
		case COUNTERCLOCKWISE_90: return new BlockPos(z, y, -x);
		default: return this;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof BlockPos)) return false;
		BlockPos pos = (BlockPos) o;
		return x == pos.x && y == pos.y && z == pos.z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}
}
