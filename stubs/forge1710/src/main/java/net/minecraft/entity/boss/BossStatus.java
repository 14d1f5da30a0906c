// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.entity.boss;

public final class BossStatus {
    public static int field_82826_b;
    public static String field_82827_c;

    /** Shows the boss bar for the given boss (client side; kept as state only). */
    public static void func_82824_a(IBossDisplayData boss, boolean colorModifier) {
        field_82826_b = 100;
        field_82827_c = boss.toString();
    }
}
