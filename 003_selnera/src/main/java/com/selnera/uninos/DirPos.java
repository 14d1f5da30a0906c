/*
 * Pairs a block position with a direction, both fixed at construction; connection checks read the
 * position minus the direction's step as the position reached from.
 */
package com.selnera.uninos;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class DirPos {
	
	protected final Direction dir;
	protected final BlockPos pos;
	
	public DirPos(BlockPos connector, Direction offset) {
		this.pos = connector;
		this.dir = offset;
	}
	
	public DirPos(int x, int y, int z, Direction dir) {
		this.pos = new BlockPos(x, y, z);
		this.dir = dir;
	}
	
	public Direction getDir() {
		return this.dir;
	}
	
	public BlockPos getPos() {
		return this.pos;
	}
}
