/*
 * Tracks woodcrawler grips through entity NBT and a shared input map. acceptInput registers or
 * removes a held player, offerInput updates only registered players, and input reads the mask,
 * giving 0 when absent. owner resolves the stored captor id to a woodcrawler whose capture still
 * owns the victim. The update handler strips expired grip tags whose owner no longer resolves, and
 * the death handler forwards deaths to the owning capture.
 */
package com.selnera.handler;

import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.entity.mob.gemini.WoodcrawlerCapture;
import com.selnera.handler.restraint.Restraints;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public final class WoodcrawlerCaptures {
    // Input mask of each held player; only players registered by acceptInput are updated.
    private static final ConcurrentMap<EntityPlayerMP, Integer> INPUT = new ConcurrentHashMap<>();

    public static void acceptInput(EntityLivingBase victim, boolean keyDown) {
        if (!(victim instanceof EntityPlayerMP)) return;
        // A key press registers the player with an empty mask; a release removes the entry.
        if (keyDown) INPUT.put((EntityPlayerMP) victim, 0);
        else INPUT.remove(victim);
    }

    public static void offerInput(EntityPlayerMP player, int rawInput) {
        // replace does nothing for unregistered players, so input cannot register them; only the
        // low four bits are kept, e.g. 0x1b becomes 0xb.
        INPUT.replace(player, rawInput & 0xf);
    }

    public static int input(EntityLivingBase victim) {
        return INPUT.getOrDefault(victim, 0);
    }

    /**
     * Null unless the captor tag exists, the stored id finds a woodcrawler in the victim's world
     * that GeminiCaptures reports as holding it, and that capture owns the victim.
     */
    public static WoodcrawlerCapture owner(EntityLivingBase victim) {
        NBTTagCompound nbt = victim.getEntityData();
        if (!nbt.func_74764_b("WoodcrawlerCaptor")) return null;
        Entity entity = victim.field_70170_p.func_73045_a(nbt.func_74762_e("WoodcrawlerCaptorId"));
        if (!(entity instanceof EntityWoodcrawler) || !GeminiCaptures.heldBy(entity, victim)) return null;
        WoodcrawlerCapture capture = ((EntityWoodcrawler) entity).capture();
        return capture.owns(victim) ? capture : null;
    }

    /**
     * Missing time tags read as 0, so they pass; each stored cocoon, captor and escape time must
     * be at or before now.
     */
    public static boolean available(EntityLivingBase victim) {
        NBTTagCompound nbt = victim.getEntityData();
        long now = victim.field_70170_p.func_82737_E();
        return GeminiCaptures.available(victim) && !Restraints.blocked(victim) && !nbt.func_74764_b("MockeryCaptor")
                && !nbt.func_74764_b("GardenerCaptor") && !nbt.func_74764_b("WretchCaptor")
                && nbt.func_74763_f("WoodcrawlerCocoonUntil") <= now && nbt.func_74763_f("WoodcrawlerCaptorUntil") <= now
                && nbt.func_74763_f("WoodcrawlerEscapeUntil") <= now;
    }

    @SubscribeEvent
    public void clearOrphanedGrip(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase victim = event.entityLiving;
        if (victim.field_70170_p.field_72995_K) return;
        NBTTagCompound nbt = victim.getEntityData();
        // Strict < leaves the grip alone through its final tick, and a grip whose owner still
        // resolves is never stripped.
        if (nbt.func_74764_b("WoodcrawlerCaptor") && nbt.func_74763_f("WoodcrawlerCaptorUntil") < victim.field_70170_p.func_82737_E()
                && owner(victim) == null) {
            nbt.func_82580_o("WoodcrawlerCaptor");
            nbt.func_82580_o("WoodcrawlerCaptorId");
            nbt.func_82580_o("WoodcrawlerCaptorUntil");
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void death(LivingDeathEvent event) {
        // Lowest priority plus the cancel check means the capture only sees deaths no other
        // handler cancelled.
        if (event.entity.field_70170_p.field_72995_K || event.isCanceled()) return;
        WoodcrawlerCapture capture = owner(event.entityLiving);
        if (capture != null) capture.death(event);
    }
}
