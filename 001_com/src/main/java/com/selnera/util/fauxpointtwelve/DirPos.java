package com.selnera.util.fauxpointtwelve;

import net.minecraftforge.common.util.ForgeDirection;

/** A block position with the side it is reached from. */
public class DirPos extends BlockPos {

	private final ForgeDirection dir;

	public DirPos(int x, int y, int z, ForgeDirection dir) {
		super(x, y, z);
		this.dir = dir;
	}

	public ForgeDirection getDir() {
		return dir;
	}
}
