// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.EntityLivingBase;

public class CombatTracker {
    private final List<CombatEntry> field_94556_a = new ArrayList<CombatEntry>();
    private final EntityLivingBase fighter;

    public CombatTracker(EntityLivingBase fighter) { this.fighter = fighter; }

    public void func_94547_a(DamageSource source, float health, float damage) { field_94556_a.add(new CombatEntry(source, fighter.field_70173_aa, health, damage)); }
}
