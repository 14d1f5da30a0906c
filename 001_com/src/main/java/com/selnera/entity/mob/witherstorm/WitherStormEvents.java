/*
 * Forge event handlers that run the Wither Storm's lifecycle on the server. Entity join, chunk
 * unload and world unload events keep the shared encounter ledger in step with loaded storms,
 * parts and skulls. Two survival summoning paths, a wither skull placed to complete a structure
 * and a sneak right-click on a euphemium core, both go through spawnFromRitual, then spawnInitial,
 * then consume. The world tick processes deferred skull placements and, in dimension 0, advances
 * the challenge countdown. Melee attacks by mobs that are fleeing in fear are also cancelled.
 */
package com.selnera.entity.mob.witherstorm;

import com.selnera.blocks.ModBlocks;
import com.selnera.config.WitherStormConfig;
import com.selnera.world.progression.BossProgression;
import com.selnera.world.squirrelstapler.StaplerWorldType;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntitySkull;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

/** Server-side lifecycle and survival-summon hooks. */
public final class WitherStormEvents {

    /** Wither skull placements per world, checked at the end of that world's tick. */
    private final Map<World, List<BlockEvent.PlaceEvent>> placedSkulls = new IdentityHashMap<>();

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void join(EntityJoinWorldEvent event) {
        // Client worlds are ignored; the ledger is server-side only.
        if (event.world.field_72995_K) return;
        if (event.entity instanceof EntityWitherStorm) {
            EntityWitherStorm storm = (EntityWitherStorm) event.entity;
            WitherStormEncounters ledger = WitherStormEncounters.get(event.world);
            // A storm already marked registered but missing from the ledger had its encounter
            // removed, so it is refused; otherwise admit decides, covering the cap and duplicate
            // copies.
            if ((storm.registered && !ledger.contains(storm.func_110124_au())) || !ledger.admit(storm)) {
                event.setCanceled(true);
                storm.func_70106_y();
            } else storm.registered = true;
        } else if (event.entity instanceof EntityWitherStormPart || event.entity instanceof EntityWitherStormSkull) {
            WitherStormEncounters ledger = WitherStormEncounters.get(event.world);
            Entity existing = ledger.find(event.entity.func_110124_au(), event.world);
            // A different live entity already tracked under the same UUID in this world makes the
            // newcomer a duplicate.
            if (existing != null && existing != event.entity) {
                event.setCanceled(true);
                event.entity.func_70106_y();
            } else {
                ledger.track(event.entity);
                // track may have killed an orphaned or expired skull, so the join is cancelled if
                // the entity is now dead.
                if (event.entity.field_70128_L) event.setCanceled(true);
            }
        }
        // Item drops are cancelled while terrain suppression is on, which covers the block removal
        // in consume.
        if (WitherStormTerrain.suppressing(event.world)
                && event.entity instanceof EntityItem) event.setCanceled(true);
    }

    @SubscribeEvent
    public void chunkUnload(ChunkEvent.Unload event) {
        if (event.world.field_72995_K) return;
        WitherStormEncounters ledger = WitherStormEncounters.get(event.world);
        // Walks each entity list of the unloading chunk and untracks only Wither Storm entities.
        for (List<Entity> bucket : event.getChunk().field_76645_j)
            for (Object candidate : bucket) {
                Entity entity = (Entity) candidate;
                if (entity instanceof EntityWitherStorm || entity instanceof EntityWitherStormPart
                        || entity instanceof EntityWitherStormSkull) ledger.untrack(entity);
            }
    }

    @SubscribeEvent
    public void unload(WorldEvent.Unload event) {
        placedSkulls.remove(event.world);
        if (!event.world.field_72995_K)
            WitherStormEncounters.get(event.world).unload(event.world);
    }

    /** Records candidate placements only; the structure is checked later in the world tick. */
    @SubscribeEvent
    public void skullPlaced(BlockEvent.PlaceEvent event) {
        // Ignored on clients, in the stapler world type, or when survival summoning is off in the
        // config.
        if (event.world.field_72995_K || StaplerWorldType.active(event.world) || !WitherStormConfig.survivalSummon) return;
        // Only a skull block placed from a skull item with damage 1 is recorded, the same skull
        // type isWitherSkull checks on the tile entity.
        if (event.placedBlock != Blocks.field_150465_bP || event.itemInHand == null
                || event.itemInHand.func_77973_b() != Items.field_151144_bL
                || event.itemInHand.func_77960_j() != 1) return;
        placedSkulls.computeIfAbsent(event.world, ignored -> new ArrayList<>()).add(event);
    }

    /** Verifies recorded skull placements; dimension 0 also drives the challenge countdown. */
    @SubscribeEvent
    public void tick(TickEvent.WorldTickEvent event) {
        // Runs once per tick at the END phase; client worlds and the stapler world type are
        // skipped.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K || StaplerWorldType.active(event.world)) return;
        List<BlockEvent.PlaceEvent> placed = placedSkulls.remove(event.world);
        // Placements whose events were cancelled after being recorded are skipped.
        if (placed != null)
            for (BlockEvent.PlaceEvent candidate : placed)
                if (!candidate.isCanceled()) summonStructure(candidate);

        // Limiting the countdown to dimension 0 makes it advance once per server tick.
        if (event.world.field_73011_w.field_76574_g == 0)
            WitherStormEncounters.get(event.world).tickChallenge(event.world);
    }

    @SubscribeEvent
    public void fearAttack(LivingAttackEvent event) {
        Entity attacker = event.source.func_76346_g();
        // Cancels only direct hits, where the immediate source is the attacker itself, from a
        // living mob that is currently fleeing.
        if (!event.entity.field_70170_p.field_72995_K && attacker instanceof EntityLiving
                && event.source.func_76364_f() == attacker
                && WitherStormFear.isFleeing((EntityLiving) attacker)) event.setCanceled(true);
    }

    private void summonStructure(BlockEvent.PlaceEvent event) {
        World world = event.world;
        // The placed skull sits on top of the structure; base is the row below it holding the core
        // and the soul sand arms.
        int base = event.y - 1;
        if (base < 1 || !isWitherSkull(world, event.x, base + 1, event.z)) return;
        // Tries both horizontal axes and each of the three positions the placed skull could take
        // along the top row. Example: axis 0 with side -1 puts the centre at x - 1, so the
        // structure spans x - 2 to x.
        for (int axis = 0; axis < 2; axis++) {
            int alongX = 1 - axis, alongZ = axis;
            for (int side = -1; side <= 1; side++) {
                int sx = event.x + side * alongX, sz = event.z + side * alongZ;
                // Both neighbouring columns must be in loaded chunks before any block there is
                // read.
                if (!WitherStormMath.loaded(world, sx - alongX, sz - alongZ)
                        || !WitherStormMath.loaded(world, sx + alongX, sz + alongZ)) continue;
                // The centre needs a fake command block with soul sand below it and air on both
                // sides of that lower block, forming a T.
                if (world.func_147439_a(sx, base, sz) != ModBlocks.fake_command_block
                        || world.func_147439_a(sx, base - 1, sz) != Blocks.field_150425_aM
                        || !world.func_147437_c(sx - alongX, base - 1, sz - alongZ)
                        || !world.func_147437_c(sx + alongX, base - 1, sz + alongZ)) continue;

                boolean valid = true;
                for (int i = -1; i <= 1 && valid; i++) {
                    int bx = sx + i * alongX, bz = sz + i * alongZ;
                    // The outer base blocks must be soul sand, all three top blocks wither skulls,
                    // and the player must be allowed to edit each block.
                    valid &= (i == 0 || world.func_147439_a(bx, base, bz) == Blocks.field_150425_aM)
                            && isWitherSkull(world, bx, base + 1, bz)
                            && world.func_72962_a(event.player, bx, base, bz)
                            && world.func_72962_a(event.player, bx, base + 1, bz)
                            && event.player.func_82247_a(bx, base, bz, 1, event.itemInHand)
                            && event.player.func_82247_a(bx, base + 1, bz, 1, event.itemInHand);
                }
                if (!valid || !world.func_72962_a(event.player, sx, base - 1, sz)
                        || !event.player.func_82247_a(sx, base - 1, sz, 1, event.itemInHand)) continue;

                // Spawns 2 blocks above the base, just over the skulls, facing yaw 0 or 90 by
                // axis; blocks are consumed only if the spawn succeeded, and the search ends at
                // the first match either way.
                if (spawnFromRitual(world, event.player, sx + 0.5D, base + 2.0D, sz + 0.5D, axis * 90F))
                    consume(world, sx, base, sz, alongX, alongZ);
                return;
            }
        }
    }

    private static boolean isWitherSkull(World world, int x, int y, int z) {
        if (world.func_147439_a(x, y, z) != Blocks.field_150465_bP) return false;
        TileEntity tile = world.func_147438_o(x, y, z);
        // Skull type 1 on the tile entity marks a wither skull.
        return tile instanceof TileEntitySkull && ((TileEntitySkull) tile).func_145904_a() == 1;
    }

    private static boolean spawnFromRitual(World world, EntityPlayer player, double x, double y, double z, float yaw) {
        // The boss must be enabled and its progression prerequisite met; a refusal is reported to
        // the player in chat.
        if (!BossProgression.Boss.WITHER_STORM.isEnabled()) {
            player.func_145747_a(new ChatComponentText("Wither Storm rituals are disabled."));
            return false;
        }
        BossProgression.Boss missing = BossProgression.get(world).missingPrerequisite(BossProgression.Boss.WITHER_STORM);
        if (missing != null) {
            player.func_145747_a(new ChatComponentText("An ancient power prevents the Command Block from activating. "
                    + "Defeat the " + missing.displayName + " first."));
            return false;
        }
        // The ledger must have room before a spawn is attempted.
        return WitherStormEncounters.get(world).room() && spawnInitial(world, x, y, z, yaw, false);
    }

    static boolean spawnChallenge(World world, double x, double y, double z) {
        return spawnInitial(world, x, y, z, 0F, true);
    }

    private static boolean spawnInitial(World world, double x, double y, double z, float yaw, boolean challenge) {
        EntityWitherStorm storm = new EntityWitherStorm(world);
        storm.func_70012_b(x, y, z, yaw, 0F);
        // The challenge mark is applied before the entity joins, while the flight ticket is
        // started only after the join succeeded.
        if (challenge) storm.markChallengeSpawn();
        // Joining can be cancelled by the join handler, for example when the ledger is full; the
        // refused storm is then killed and false is returned.
        if (!world.func_72838_d(storm)) {
            storm.func_70106_y();
            return false;
        }
        if (challenge) storm.startFlightTicket();
        storm.func_85030_a("hbm:entity.witherStorm.transform", 2F, 1F);
        return true;
    }

    private static void consume(World world, int x, int base, int z, int ax, int az) {
        // Suppression cancels item drops while the structure is broken, and the finally block ends
        // it even if removal throws.
        WitherStormTerrain.beginSuppression(world);
        try {
            for (int i = -1; i <= 1; i++) {
                int sx = x + i * ax, sz = z + i * az;
                world.func_72921_c(sx, base + 1, sz, 8, 2);
                // Flag 2 updates clients without immediate neighbour updates; the skull metadata
                // is set to 8 before its block is removed.
                world.func_147465_d(sx, base + 1, sz, Blocks.field_150350_a, 0, 2);
                world.func_147465_d(sx, base, sz, Blocks.field_150350_a, 0, 2);
            }
            world.func_147465_d(x, base - 1, z, Blocks.field_150350_a, 0, 2);
            // Neighbours are notified only after every structure block is gone, so none react to a
            // half-removed structure.
            for (int i = -1; i <= 1; i++) {
                world.func_147444_c(x + i * ax, base + 1, z + i * az, Blocks.field_150350_a);
                world.func_147444_c(x + i * ax, base, z + i * az, Blocks.field_150350_a);
            }
            world.func_147444_c(x, base - 1, z, Blocks.field_150350_a);
        } finally { WitherStormTerrain.endSuppression(); }
    }

    /**
     * Survival ritual: sneak-using the held item on the euphemium core of a valid structure
     * cancels the interaction, spawns the boss, clears the structure and uses up one item.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void summon(PlayerInteractEvent event) {
        EntityPlayer player = event.entityPlayer;
        World world = player.field_70170_p;
        if (world.field_72995_K || StaplerWorldType.active(world)) return;
        ItemStack held = player.func_70694_bm();
        if (event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK || !WitherStormConfig.survivalSummon
                || !player.func_70093_af() || held == null || held.func_77973_b() != Items.field_151156_bN) return;
        int x = event.x, base = event.y, z = event.z;
        // Checks that the area around the clicked block is loaded and that the clicked block is
        // the euphemium core.
        if (!WitherStormMath.areaLoaded(world, x, z, 2D)
                || world.func_147439_a(x, base, z) != ModBlocks.block_euphemium) return;
        for (int axis = 0; axis < 2; axis++) {
            // Tries the core row along x, then along z; both need soul sand under the core, soul
            // sand on each side and wither skulls on all three.
            boolean valid = world.func_147439_a(x, base - 1, z) == Blocks.field_150425_aM;
            for (int i = -1; i <= 1 && valid; i++) {
                int sx = x + (axis == 0 ? i : 0), sz = z + (axis == 1 ? i : 0);
                valid &= world.func_147439_a(sx, base, sz) == (i == 0 ? ModBlocks.block_euphemium : Blocks.field_150425_aM)
                        && isWitherSkull(world, sx, base + 1, sz)
                        && player.func_82247_a(sx, base, sz, event.face, held)
                        && player.func_82247_a(sx, base + 1, sz, event.face, held);
            }
            if (valid && player.func_82247_a(x, base - 1, z, event.face, held)) {
                // The interaction is cancelled only for a valid structure; if the spawn is then
                // refused, nothing is consumed and the item is kept.
                event.setCanceled(true);
                if (!spawnFromRitual(world, player, x + 0.5D, base + 3.0D, z + 0.5D, player.field_70177_z)) return;
                consume(world, x, base, z, 1 - axis, axis);
                // Creative players keep the item; an emptied stack is cleared from the current
                // hotbar slot.
                if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a == 0)
                    player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
                return;
            }
        }
    }
}
