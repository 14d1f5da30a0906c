/*
 * Hooks the colossus into Forge and FML events. Joins cancel a colossus that cannot be admitted
 * and drop item entities while ColossusTerrain suppresses them. Chunk and world unloads tell
 * bosses to unload, and chunk unloads also mark parts dead. Logout and dimension change discard
 * queued control input. Each player tick applies the fall grace and drains that player's queued
 * control packets into the boss. A world tick tries a natural spawn every 24000 ticks in the
 * overworld, 64 blocks from a random player.
 */
package com.selnera.entity.mob.colossus;

import com.selnera.config.ColossusConfig;
import com.selnera.packet.toserver.ColossusControlPacket;
import com.selnera.world.gemini.GeminiHostileSpawning;
import com.selnera.world.squirrelstapler.StaplerWorldType;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayDeque;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

/** Handles colossus admission, unloading, player input and natural spawning. */
public final class ColossusEvents {

    /**
     * Lowest priority runs this after other handlers; a join already cancelled earlier does not
     * reach it, so admit is only called for joins that would otherwise succeed.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void join(EntityJoinWorldEvent event) {
        if (event.world.field_72995_K) return;
        if (event.entity instanceof EntityPrismarineColossus && !((EntityPrismarineColossus) event.entity).admit()) {
            event.setCanceled(true);
        }
        if (event.entity instanceof EntityItem && ColossusTerrain.suppressing(event.world)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void unload(ChunkEvent.Unload event) {
        if (event.world.field_72995_K) return;
        // Walks every entity slice of the unloading chunk; bosses get their unload hook, and parts
        // are marked dead.
        for (List<?> slice : event.getChunk().field_76645_j) {
            for (Object value : slice) {
                if (value instanceof EntityPrismarineColossus) ((EntityPrismarineColossus) value).unload();
                if (value instanceof EntityColossusPart) ((EntityColossusPart) value).func_70106_y();
            }
        }
    }

    @SubscribeEvent
    public void unload(WorldEvent.Unload event) {
        if (event.world.field_72995_K) return;
        for (Object value : event.world.field_72996_f) {
            if (value instanceof EntityPrismarineColossus) ((EntityPrismarineColossus) value).unload();
        }
    }

    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // On logout, queued input is discarded and every boss in the player's world releases the
        // player.
        ColossusControlPacket.INPUT.remove(event.player.func_110124_au());
        release(event.player);
    }

    @SubscribeEvent
    public void changed(PlayerEvent.PlayerChangedDimensionEvent event) {
        // A dimension change only discards queued input and releases nothing.
        ColossusControlPacket.INPUT.remove(event.player.func_110124_au());
    }

    private void release(EntityPlayer player) {
        for (Object value : player.field_70170_p.field_72996_f) {
            if (value instanceof EntityPrismarineColossus) ((EntityPrismarineColossus) value).releasePlayer(player);
        }
    }

    /** Counts down the fall grace and applies the player's queued control inputs. */
    @SubscribeEvent
    public void playerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) return;
        EntityPlayer player = event.player;

        // The grace count lives in the player's entity data, and a missing tag reads 0. Each
        // end-of-tick zeroes fall distance and decrements it, so a grace of 3 covers three ticks.
        int grace = player.getEntityData().func_74762_e("RNTColossusFallGrace");
        if (grace > 0) {
            player.field_70143_R = 0F;
            player.getEntityData().func_74768_a("RNTColossusFallGrace", grace - 1);
        }

        // Removing the whole queue means each batch is applied once; null means nothing was
        // queued.
        ArrayDeque<ColossusControlPacket> inputs = ColossusControlPacket.INPUT.remove(player.func_110124_au());
        if (inputs == null || !(player instanceof EntityPlayerMP) || !player.func_70089_S()) return;
        for (ColossusControlPacket input : inputs) {
            // Packets whose recorded player is not this player are skipped.
            if (input.player != player) continue;
            Entity entity = player.field_70170_p.func_73045_a(input.boss);
            if (!(entity instanceof EntityPrismarineColossus)) continue;
            EntityPrismarineColossus boss = (EntityPrismarineColossus) entity;
            // A positive sequence marks an escape input carrying a token; any other value is
            // ordinary control input.
            if (input.sequence > 0) {
                boss.escapeInput((EntityPlayerMP) player, input.token, input.sequence, input.release);
            } else {
                boss.control((EntityPlayerMP) player, input.vertical, input.brace, input.release);
            }
        }
    }

    /** Cancels the fall while the landing grace lasts. */
    @SubscribeEvent
    public void fall(LivingFallEvent event) {
        // The cancel applies to any living entity carrying a positive grace tag, not only players.
        if (event.entityLiving.getEntityData().func_74762_e("RNTColossusFallGrace") > 0) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void natural(TickEvent.WorldTickEvent event) {
        World world = event.world;
        // Needs the end phase, the server, natural spawning enabled, dimension 0, no stapler world
        // type, a world time that is a multiple of 24000, at least one player and a free encounter
        // slot.
        if (event.phase != TickEvent.Phase.END || world.field_72995_K || !ColossusConfig.natural ||
                world.field_73011_w.field_76574_g != 0 || StaplerWorldType.active(world) ||
                (world.func_82737_E() % 24000L) != 0L || world.field_73010_i.isEmpty() ||
                !ColossusEncounters.get(world).room()) return;
        if (!EntityPrismarineColossus.progressionAllowsActivation(world)) return;

        EntityPlayer player = (EntityPlayer) world.field_73010_i.get(
                world.field_73012_v.nextInt(world.field_73010_i.size()));
        // A creative or dead pick abandons the whole attempt until the next 24000-tick cycle.
        if (player.field_71075_bZ.field_75098_d || !player.func_70089_S()) return;

        double angle = world.field_73012_v.nextDouble() * Math.PI * 2D;
        // Picks a point on a 64-block circle around the player; angle 0 gives x + 64 at the same
        // z.
        double x = player.field_70165_t + Math.cos(angle) * 64D;
        double z = player.field_70161_v + Math.sin(angle) * 64D;
        // The area within 16 of the point has to be loaded, and its biome id has to equal that of
        // BiomeGenBase.field_76771_b.
        if (!EntityPrismarineColossus.loaded(world, x, z, 16) ||
                world.func_72807_a((int) Math.floor(x), (int) Math.floor(z)).field_76756_M
                        != BiomeGenBase.field_76771_b.field_76756_M) return;

        EntityPrismarineColossus boss = new EntityPrismarineColossus(world);
        if (!GeminiHostileSpawning.allowAutomaticHostile(boss)) return;

        // Sink down through non-solid blocks (e.g. water) to the floor, at most 64 blocks.
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z), y = world.func_72976_f(bx, bz);
        // The scan starts at the height map value and never goes below y 1.
        for (int i = 0; y > 1 && i < 64 && !world.func_147439_a(bx, y - 1, bz).func_149688_o().func_76230_c(); i++, y--) {
        }
        boss.func_70012_b(x, y, z, 0F, 0F);
        // A spot that fails safeSpawn drops the boss without adding it; a boss the world refuses
        // is marked dead.
        if (boss.safeSpawn() && !world.func_72838_d(boss)) boss.func_70106_y();
    }
}
