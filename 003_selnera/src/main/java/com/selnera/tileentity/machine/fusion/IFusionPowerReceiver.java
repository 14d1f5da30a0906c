package com.selnera.tileentity.machine.fusion;

/**
 * A machine that takes the plasma of a fusion torus through the plasma network it subscribes to.
 */
public interface IFusionPowerReceiver {

    boolean receivesFusionPower();

    /** Hands this tick's fusion power, neutron flux and plasma colour to the receiver. */
    void receiveFusionPower(long fusionPower, double neutronPower, float r, float g, float b);
}
