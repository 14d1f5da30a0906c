// Stand-in for the game's RandomSource (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return create(System.nanoTime()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override public int nextInt() { return r.nextInt(); }

            @Override public int nextInt(int bound) { return r.nextInt(bound); }

            @Override public long nextLong() { return r.nextLong(); }

            @Override public float nextFloat() { return r.nextFloat(); }

            @Override public double nextDouble() { return r.nextDouble(); }

            @Override public boolean nextBoolean() { return r.nextBoolean(); }

            @Override public double nextGaussian() { return r.nextGaussian(); }

            @Override public void setSeed(long seed) { r.setSeed(seed); }
        };
    }

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    double nextGaussian();

    void setSeed(long seed);

    default double triangle(double center, double spread) { return center + spread * (nextDouble() - nextDouble()); }
}
