/*
 * Exposes an HbmEnergyStorage through the int-based FE capability at 5 FE per 2 HE. Each request
 * is turned into HE and passed to the delegate's long methods. The HE result is converted back and
 * clamped to the int range.
 */
package com.selnera.api.energy;

import net.neoforged.neoforge.energy.IEnergyStorage;

public final class FeEnergyStorageView implements IEnergyStorage {
    /**
     * The ratio is 5/2, so 10 HE is worth 25 FE.
     */
    public static final long FE_PER_HE_NUMERATOR = 5L;
    public static final long FE_PER_HE_DENOMINATOR = 2L;

    private final HbmEnergyStorage delegate;

    public FeEnergyStorageView(final HbmEnergyStorage delegate) {
        this.delegate = delegate;
    }

    /**
     * Multiplying before dividing keeps the half for odd amounts: 3 HE gives 15 / 2 = 7 FE after
     * truncation.
     */
    public static int heToFe(final long he) {
        return saturate(he * FE_PER_HE_NUMERATOR / FE_PER_HE_DENOMINATOR);
    }

    /**
     * Rounds down, and zero or negative FE maps to 0 HE, so the delegate never gets a negative
     * request from this view.
     */
    public static long feToHe(final long fe) {
        if (fe <= 0L) {
            return 0L;
        }
        return fe * FE_PER_HE_DENOMINATOR / FE_PER_HE_NUMERATOR;
    }

    @Override
    public int receiveEnergy(final int maxReceive, final boolean simulate) {
        // Small amounts can shrink on the round trip: 3 FE becomes 1 HE, and accepting that
        // reports 2 FE back.
        final long acceptedHe = this.delegate.receiveEnergyLong(feToHe(maxReceive), simulate);
        return heToFe(acceptedHe);
    }

    @Override
    public int extractEnergy(final int maxExtract, final boolean simulate) {
        final long extractedHe = this.delegate.extractEnergyLong(feToHe(maxExtract), simulate);
        return heToFe(extractedHe);
    }

    @Override
    public int getEnergyStored() {
        return heToFe(this.delegate.getEnergyStoredLong());
    }

    @Override
    public int getMaxEnergyStored() {
        return heToFe(this.delegate.getMaxEnergyStoredLong());
    }

    @Override
    public boolean canExtract() {
        return this.delegate.canExtract();
    }

    @Override
    public boolean canReceive() {
        return this.delegate.canReceive();
    }

    /**
     * Clamps to 0..Integer.MAX_VALUE because FE callers use int while HE totals are long.
     */
    private static int saturate(final long value) {
        if (value <= 0L) {
            return 0;
        }
        if (value >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) value;
    }
}
