// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

public class MathHelper {
    /**
     * Uses exact Math.sin and Math.cos, where the game reads a lookup table, so results can differ
     * slightly from the game.
     */
    public static float func_76126_a(float f) { return (float) Math.sin(f); }
    public static float func_76134_b(float f) { return (float) Math.cos(f); }
    public static float func_76129_c(float f) { return (float) Math.sqrt(f); }
    public static float func_76133_a(double d) { return (float) Math.sqrt(d); }
    public static int func_76141_d(float f) { int i = (int) f; return f < i ? i - 1 : i; }
    public static int func_76128_c(double d) { int i = (int) d; return d < i ? i - 1 : i; }
    public static int floor_double(double d) { return func_76128_c(d); }
    public static int func_76123_f(float f) { int i = (int) f; return f > i ? i + 1 : i; }
    public static int func_76143_f(double d) { int i = (int) d; return d > i ? i + 1 : i; }
    public static int ceiling_double_int(double d) { return func_76143_f(d); }
    public static int func_76125_a(int v, int min, int max) { return v < min ? min : v > max ? max : v; }
    public static float func_76131_a(float v, float min, float max) { return v < min ? min : v > max ? max : v; }
    public static double func_151237_a(double v, double min, double max) { return v < min ? min : v > max ? max : v; }
    public static double func_76132_a(double a, double b) { if (a < 0.0D) a = -a; if (b < 0.0D) b = -b; return a > b ? a : b; }
    public static float func_76142_g(float f) { f %= 360.0F; if (f >= 180.0F) f -= 360.0F; if (f < -180.0F) f += 360.0F; return f; }
    public static double func_76138_g(double d) { d %= 360.0D; if (d >= 180.0D) d -= 360.0D; if (d < -180.0D) d += 360.0D; return d; }
}
