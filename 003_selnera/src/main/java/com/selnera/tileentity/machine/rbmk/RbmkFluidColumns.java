package com.selnera.tileentity.machine.rbmk;

/**
 * Console data of the fluid columns: boiler, cooler and heat exchanger.
 */
public final class RbmkFluidColumns {

    private RbmkFluidColumns() {}

    public static class BoilerColumn extends RBMKColumn {
        public int water, maxWater, steam, maxSteam;
        /** 0 steam, 1 hotsteam, 2 superhotsteam, 3 ultrahotsteam, -1 otherwise. */
        public short steamType;
    }

    public static class CoolerColumn extends RBMKColumn {
        public int cooled, cryo, maxCryo, hot, maxHot;
        public short coldType, hotType;
    }

    public static class HeaterColumn extends RBMKColumn {
        public int water, maxWater, steam, maxSteam;
        public short coldType, hotType;
    }
}
