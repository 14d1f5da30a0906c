package com.selnera.tileentity.machine.rbmk;

import com.selnera.handler.neutron.RBMKNeutronHandler;

/**
 * Receives neutron flux from RBMK columns.
 * Categories: FAST (fast neutrons), SLOW (thermal neutrons), ANY (both).
 */
public interface IRBMKFluxReceiver {
    /**
     * FAST covers fast neutrons, SLOW covers thermal ones and ANY covers both.
     */
    enum NType { FAST, SLOW, ANY }
    
    /**
     * Called once for each neutron stream that reaches this receiver.
     */
    void receiveFlux(RBMKNeutronHandler.RBMKNeutronStream stream);
}
