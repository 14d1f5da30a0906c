/*
 * Per-stage section radius and consumption budget grow in declaration order, with D largest at 7
 * and 4096. Flags select model details. Eye offsets fall back to the WitherStormMath constants for
 * stages without shallow heads: A, A_TRANSFORMED and C_DAMAGED.
 */
package com.selnera.entity.mob.witherstorm;

public enum WitherStormStage {
    A,
    A_TRANSFORMED,
    B,
    C_SMALL,
    C_BIG,
    C_DAMAGED,
    D;

    public int sectionRadius() {
        return this == A ? 1 : this == A_TRANSFORMED ? 2 : this == B ? 3 : this == C_SMALL ? 4 : this == C_BIG || this == C_DAMAGED ? 5 : 7;
    }

    public int consumptionBudget() {
        return this == A ? 32 : this == A_TRANSFORMED ? 64 : this == B ? 256 : this == C_SMALL ? 1024 : this == C_BIG || this == C_DAMAGED ? 2048 : 4096;
    }

    public boolean hasTentacles() {
        // Based on ordinal, so B and every later constant have tentacles; reordering the constants
        // changes this.
        return ordinal() >= B.ordinal();
    }

    public boolean hasRaisedTentacle(int index) {
        return this == B && (index == 3 || index == 6);
    }

    public boolean hasShallowHeads() {
        return this == B || this == C_SMALL || this == C_BIG || this == D;
    }

    public boolean hasPosedTentacles() {
        return this == B || this == C_SMALL || this == C_BIG || this == D;
    }

    public double eyeY() {
        return hasShallowHeads() ? 0.4375D : WitherStormMath.EYE_Y;
    }

    public double eyeZ() {
        return hasShallowHeads() ? -1.009D : WitherStormMath.EYE_Z;
    }

    public float crownScale() {
        return this == C_SMALL ? 0.65F : 1F;
    }
}
