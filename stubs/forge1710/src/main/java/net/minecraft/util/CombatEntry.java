// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

public class CombatEntry {
    private final DamageSource source;
    private final float damage;

    public CombatEntry(DamageSource source, int time, float health, float damage) { this.source = source; this.damage = damage; }

    public DamageSource func_94560_a() { return source; }
    public float func_94563_c() { return damage; }
}
