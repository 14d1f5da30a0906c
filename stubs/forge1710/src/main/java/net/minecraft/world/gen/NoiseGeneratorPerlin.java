// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.world.gen;

import java.util.Random;

/** Octaves of 2D gradient noise; each octave has half the frequency and twice the weight of the one before. */
public class NoiseGeneratorPerlin {
    private final int[][] permutations;
    private final int octaves;

    public NoiseGeneratorPerlin(Random rand, int octaves) {
        this.octaves = octaves;
        permutations = new int[octaves][512];
        for (int o = 0; o < octaves; o++) {
            int[] p = permutations[o];
            for (int i = 0; i < 256; i++) p[i] = i;
            for (int i = 0; i < 256; i++) { int j = rand.nextInt(256 - i) + i, t = p[i]; p[i] = p[j]; p[j] = t; p[i + 256] = p[i]; }
        }
    }

    public double func_151601_a(double x, double z) {
        double sum = 0.0D, scale = 1.0D;
        for (int o = 0; o < octaves; o++) { sum += noise(permutations[o], x * scale, z * scale) / scale; scale /= 2.0D; }
        return sum;
    }
    private static double noise(int[] p, double x, double z) {
        int xi = (int) Math.floor(x), zi = (int) Math.floor(z);
        double xf = x - xi, zf = z - zi;
        xi &= 255; zi &= 255;
        double u = fade(xf), v = fade(zf);
        double a = grad(p[p[xi] + zi], xf, zf), b = grad(p[p[xi + 1] + zi], xf - 1, zf);
        double c = grad(p[p[xi] + zi + 1], xf, zf - 1), d = grad(p[p[xi + 1] + zi + 1], xf - 1, zf - 1);
        return lerp(v, lerp(u, a, b), lerp(u, c, d));
    }
    private static double fade(double t) { return t * t * t * (t * (t * 6 - 15) + 10); }
    private static double lerp(double t, double a, double b) { return a + t * (b - a); }
    private static double grad(int h, double x, double z) {
        switch (h & 3) { case 0: return x + z; case 1: return -x + z; case 2: return x - z; default: return -x - z; }
    }
}
