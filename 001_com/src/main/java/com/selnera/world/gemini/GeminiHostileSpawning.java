/*
 * Keeps hostile, non-Gemini mobs from spawning on their own, based on a world game rule and on the
 * invasion phase. The rule is added to a world's game rules on load, taking its default from
 * GeminiConfig.geminiOnly, and is added again lazily if it is missing. checkSpawn filters spawn
 * checks down to hostile living mobs and asks allowAutomaticHostile, which other code can also
 * call directly. Partial suppression uses one random roll per mob, stored in ROLLS, so repeated
 * checks for the same mob agree.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.EntityMappings;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.monster.EntityPigZombie;
import net.minecraft.entity.monster.IMob;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class GeminiHostileSpawning {

    /**
     * Game rule key, read as a boolean; when true, every automatic hostile spawn is refused.
     */
    public static final String RULE = "geminionly";
    // One spawn roll per entity, so repeated checks for the same mob give the same answer.
    private static final Map<Entity, Float> ROLLS = new WeakHashMap<>();

    /**
     * The rule is added only when absent, so a value already stored in the world's rules is kept;
     * nothing is done when field_72995_K is set.
     */
    public static void initializeRule(World world) {
        if (world.field_72995_K) {
            return;
        }
        GameRules rules = world.func_82736_K();
        if (!rules.func_82765_e(RULE)) {
            rules.func_82769_a(RULE, Boolean.toString(GeminiConfig.geminiOnly));
        }
    }

    @SubscribeEvent
    public void load(WorldEvent.Load event) {
        initializeRule(event.world);
    }

    /**
     * Pig zombies count as hostile only while either getter returns non-null, and endermen also
     * while func_70823_r is true; any other mob is hostile if it implements IMob or is of the
     * monster creature type.
     */
    private static boolean hostile(EntityLiving mob) {
        if (mob instanceof EntityPigZombie) {
            return mob.func_70638_az() != null || ((EntityPigZombie) mob).func_70777_m() != null;
        }
        if (mob instanceof EntityEnderman) {
            return ((EntityEnderman) mob).func_70823_r() || mob.func_70638_az() != null || ((EntityEnderman) mob).func_70777_m() != null;
        }
        return mob instanceof IMob || mob.isCreatureType(EnumCreatureType.monster, false);
    }

    /**
     * Lowest priority lets this handler see DENY results set by earlier handlers; it only ever
     * sets DENY, so any other result is left as it was.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void checkSpawn(LivingSpawnEvent.CheckSpawn event) {
        if (event.world.field_72995_K || event.getResult() == Event.Result.DENY
                || !(event.entityLiving instanceof EntityLiving)
                || EntityMappings.isGeminiEntity(event.entityLiving.getClass())) {
            return;
        }
        EntityLiving mob = (EntityLiving) event.entityLiving;
        if (!hostile(mob)) {
            return;
        }
        if (!allowAutomaticHostile(mob)) {
            event.setResult(Event.Result.DENY);
        }
    }

    public static boolean allowAutomaticHostile(Entity mob) {
        World world = mob.field_70170_p;
        if (world.field_72995_K || EntityMappings.isGeminiEntity(mob.getClass())) {
            return true;
        }
        initializeRule(world);
        // A true rule refuses every hostile spawn here, before the phase scaling is considered.
        if (world.func_82736_K().func_82766_b(RULE)) {
            return false;
        }
        if (!GeminiConfig.geminiStageSpawnSuppression || world.field_73011_w.field_76574_g != 0) {
            return true;
        }
        int phase = GeminiInvasionManager.getPhase(world);
        // Phase 0 or below gives 1.0, which means no suppression; phase 4 or above uses the
        // final-stage value; phase 2 reads index 1 of the intermediate array.
        float multiplier = phase <= 0
                ? 1.0F
                : phase >= 4
                ? GeminiConfig.geminiFinalStageHostileSpawnMultiplier
                : GeminiConfig.geminiIntermediateStageHostileSpawnMultipliers[phase - 1];
        if (multiplier >= 1.0F) {
            return true;
        }
        if (multiplier <= 0.0F) {
            return false;
        }
        // With a multiplier of 0.3 and a stored roll of 0.42, the spawn is refused now and on
        // every later check of the same mob; weak keys let entries go once the entity itself is no
        // longer referenced.
        Float roll = ROLLS.get(mob);
        if (roll == null) {
            roll = world.field_73012_v.nextFloat();
            ROLLS.put(mob, roll);
        }
        return roll < multiplier;
    }
}
