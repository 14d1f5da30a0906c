/*
 * Supplies fixed shape values to the inherited ModelGardener code: a six-row table of pairs whose
 * first column rises from 26 to 31.9, plus depth 0.85, eye height 30.7 and eye radius 1.1.
 */
package com.selnera.render.model;

public final class ModelOceanGardener extends ModelGardener {
    private static final double BASE = 26D;
    private static final double[][] BODY = {
            {26D, 0.15D}, {26.6D, 0.7D}, {27.4D, 1.35D}, {28.8D, 1.6D},
            {30.6D, 1.3D}, {31.9D, 0.12D}
    };

    @Override
    protected double[][] rings() {
        return BODY;
    }

    @Override
    protected double depth() {
        return 0.85D;
    }

    @Override
    protected double eyeHeight() {
        return 30.7D;
    }

    @Override
    protected double eyeRadius() {
        return 1.1D;
    }
}
