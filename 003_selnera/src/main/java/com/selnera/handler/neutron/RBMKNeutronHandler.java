package com.selnera.handler.neutron;

import com.selnera.tileentity.machine.rbmk.IRBMKFluxReceiver;
import com.selnera.tileentity.machine.rbmk.RBMKDials;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKAbsorber;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKBase;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKControl;
import com.selnera.tileentity.machine.rbmk.TileEntityRBMKReflector;
import com.selnera.uninos.UniNodespace;
import com.selnera.uninos.networkproviders.RBMKNeutronNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * The way neutrons move through an RBMK.
 */
public final class RBMKNeutronHandler {

    private RBMKNeutronHandler() {}

    /**
     * Flux leaving a column in one direction. fluxRatio is the fast share: 1 all fast, 0 all slow.
     */
    public static class RBMKNeutronStream {

        public final TileEntityRBMKBase origin;
        public final Direction dir;
        public double fluxQuantity;
        public double fluxRatio;

        public RBMKNeutronStream(TileEntityRBMKBase origin, Direction dir, double fluxQuantity, double fluxRatio) {
            this.origin = origin;
            this.dir = dir;
            this.fluxQuantity = fluxQuantity;
            this.fluxRatio = fluxRatio;
        }

        public double getFlux(IRBMKFluxReceiver.NType type) {
            return switch (type) {
                case FAST -> fluxQuantity * fluxRatio;
                case SLOW -> fluxQuantity * (1D - fluxRatio);
                case ANY -> fluxQuantity;
            };
        }

        /**
         * Walks column by column from the origin. The stream ends where the reactor ends, at the
         * range limit, in an absorber, or in the first column that takes flux. A reflector sends it
         * back into the origin; moderated columns slow it; control rods let through their
         * withdrawn share.
         */
        public void runStreamInteraction(Level level) {
            BlockPos pos = origin.getBlockPos();
            for (int i = 0; i < RBMKDials.getFluxRange(level) && fluxQuantity > 0; i++) {
                pos = pos.relative(dir);
                if (UniNodespace.getNode(level, pos, RBMKNeutronNetwork.THE_PROVIDER) == null) return;
                if (!(level.getBlockEntity(pos) instanceof TileEntityRBMKBase column)) return;
                if (column.isModerated()) fluxRatio = 0D;
                if (column instanceof IRBMKFluxReceiver receiver) {
                    receiver.receiveFlux(this);
                    return;
                }
                if (column instanceof TileEntityRBMKAbsorber) return;
                if (column instanceof TileEntityRBMKReflector) {
                    if (origin instanceof IRBMKFluxReceiver receiver) receiver.receiveFlux(this);
                    return;
                }
                if (column instanceof TileEntityRBMKControl control) fluxQuantity *= control.rodLevel;
            }
        }
    }
}
