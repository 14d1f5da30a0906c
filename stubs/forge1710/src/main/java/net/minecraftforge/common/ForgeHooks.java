// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package net.minecraftforge.common;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class ForgeHooks {

    /** True when a listener cancelled the attack. */
    public static boolean onLivingAttack(EntityLivingBase entity, DamageSource source, float amount) {
        return MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(entity, source, amount));
    }
}
