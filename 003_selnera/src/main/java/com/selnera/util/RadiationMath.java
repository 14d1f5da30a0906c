/*
 * Turns resistance into a power-of-ten dose multiplier, with each point cutting the dose tenfold,
 * and scales rad amounts by time and rate.
 */
package com.selnera.util;

public final class RadiationMath {
    public static double radiationMod(double configEntityRadResistance, double resistance, double originalMult)
    {
        return originalMult * Math.pow(10, -(configEntityRadResistance + resistance));
    }

    public static double radPerTick(double rad, int time, int radRate) {
        return ((rad * (double)time) / 20D) * radRate;
    }

    private RadiationMath()
    {
    }
}
