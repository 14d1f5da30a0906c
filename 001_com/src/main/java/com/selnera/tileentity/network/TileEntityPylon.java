package com.selnera.tileentity.network;

import net.minecraft.util.Vec3;

/** The plain pylon: one distribution wire mount on top of its block, reaching 25 blocks. */
public class TileEntityPylon extends TileEntityPylonBase {

	@Override
	public ConnectionType getConnectionType() {
		return ConnectionType.SINGLE;
	}

	@Override
	public Vec3[] getMountPos() {
		return new Vec3[] { Vec3.func_72443_a(0.5D, 1.0D, 0.5D) };
	}

	@Override
	public double getMaxWireLength() {
		return 25.0D;
	}
}
