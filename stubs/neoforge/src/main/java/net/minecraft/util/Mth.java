// Stand-in for the game's Mth maths helpers.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float DEG_TO_RAD = PI / 180.0F;
    public static final float RAD_TO_DEG = 180.0F / PI;

    private Mth() {
    }

    public static float lerp(float delta, float a, float b) { return a + delta * (b - a); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static long clamp(long v, long min, long max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int ceil(double v) { return (int) Math.ceil(v); }

    /**
     * Exact Math.sin here; the game's sin and cos read a lookup table, so results differ slightly.
     */
    public static float sin(float v) { return (float) Math.sin(v); }

    public static float cos(float v) { return (float) Math.cos(v); }
}
