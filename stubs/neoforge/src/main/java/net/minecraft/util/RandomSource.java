// Stand-in for the game's RandomSource (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Seeded from System.nanoTime; the game draws seeds from its own unique-seed generator.
     */
    static RandomSource create() { return create(System.nanoTime()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override public int nextInt(int bound) { return r.nextInt(bound); }

            @Override public float nextFloat() { return r.nextFloat(); }

            @Override public double nextDouble() { return r.nextDouble(); }

            @Override public double nextGaussian() { return r.nextGaussian(); }
        };
    }

    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }
}
