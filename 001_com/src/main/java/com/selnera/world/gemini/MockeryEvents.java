/*
 * Runs server-side handlers for captured creatures and for chat heard by EntityNaturesMockery. A
 * living entity tagged with a MockeryCaptor UUID stays captive while that captor, found by entity
 * id or by UUID, owns it. Otherwise the tags are removed and a MockeryEscapeUntil time is set.
 * Chat is queued as it arrives and, at the end of each server tick, passed to active mockeries
 * within 12 blocks of the speaker.
 */
package com.selnera.world.gemini;

import com.selnera.entity.mob.gemini.EntityNaturesMockery;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public final class MockeryEvents {

    /** Chat lines said since the server's last tick. */
    private final Queue<ServerChatEvent> said = new ConcurrentLinkedQueue<ServerChatEvent>();

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void living(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase entity = event.entityLiving;
        if (entity.field_70170_p.field_72995_K) return;

        NBTTagCompound tag = entity.getEntityData();
        if (!tag.func_74764_b("MockeryCaptor")) return;

        // The quick id lookup counts only if the entity is a mockery whose UUID matches the stored
        // one; otherwise a UUID search follows.
        Entity captor = entity.field_70170_p.func_73045_a(tag.func_74762_e("MockeryCaptorId"));
        if (!(captor instanceof EntityNaturesMockery)
                || !captor.func_110124_au().toString().equals(tag.func_74779_i("MockeryCaptor"))) {
            try {
                captor = GeminiPopulation.find(entity.field_70170_p,
                        UUID.fromString(tag.func_74779_i("MockeryCaptor")));
            } catch (IllegalArgumentException malformed) {
                captor = null;
            }
        }
        if (captor instanceof EntityNaturesMockery && ((EntityNaturesMockery) captor).owns(entity)) {
            return;
        }

        // A captor that exists but no longer owns the entity releases it at once. A missing captor
        // releases it only after the entity has lived over 100 ticks, so a young entity keeps its
        // tag while the lookup fails.
        if (captor != null || entity.field_70173_aa > 100) {
            tag.func_82580_o("MockeryCaptor");
            tag.func_82580_o("MockeryCaptorId");
            // The escape window ends 400 ticks after the release.
            tag.func_74772_a("MockeryEscapeUntil", entity.field_70170_p.func_82737_E() + 400L);
        }
    }

    /** Chat arrives on the network thread, so the line is heard at the end of the server's next tick. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void chat(ServerChatEvent event) {
        // ConcurrentLinkedQueue lets the chat thread add lines while the server thread polls them.
        said.add(event);
    }

    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent tick) {
        // Lines are drained only in the END phase; START ticks leave the queue untouched.
        for (ServerChatEvent event; tick.phase == TickEvent.Phase.END && (event = said.poll()) != null;) {
            // The box (12, 12, 12) is only a prefilter. The 144.0 check limits hearing to a 12-block
            // sphere.
            for (Object candidate : event.player.field_70170_p.func_72872_a(EntityNaturesMockery.class,
                    event.player.field_70121_D.func_72314_b(12.0D, 12.0D, 12.0D))) {
                EntityNaturesMockery mockery = (EntityNaturesMockery) candidate;
                if (mockery.func_70089_S() && MockerySpawning.active(mockery)
                        && mockery.func_70068_e(event.player) <= 144.0D) {
                    mockery.hear(event.message);
                }
            }
        }
    }
}
