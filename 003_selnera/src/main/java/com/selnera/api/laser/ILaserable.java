package com.selnera.api.laser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** Marks a block entity as accepting a laser beam. */
public interface ILaserable {
    /**
     * Adds laser energy.
     *
     * @param energy energy amount
     * @param side   side from which the beam enters the receiver
     */
    void addEnergy(Level level, BlockPos pos, long energy, Direction side);
}
