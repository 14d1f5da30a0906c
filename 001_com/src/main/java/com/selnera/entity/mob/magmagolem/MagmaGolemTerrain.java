/*
 * World-side helpers for the golem: chunk-loaded and line-of-sight checks, a water-overlap test,
 * and block breaking and fire placement that act only on a server world with griefing allowed by
 * both the mod config and the mobGriefing rule. strike spends one shared budget on breaks and
 * ignitions, passing each break through Forge's break event with a fake player, while ignite
 * passes through the place event. The nested listener hands server-side TNT explosions to each
 * golem caught in them.
 */
package com.selnera.entity.mob.magmagolem;

import com.selnera.config.MagmaGolemConfig;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;

/**
 * World checks and block edits for the giant magma golem.
 */
public final class MagmaGolemTerrain {

    private MagmaGolemTerrain() {}

    /** True if every chunk under the box's horizontal extent is loaded. */
    static boolean loaded(World world, AxisAlignedBB box) {
        // Checks the full 0 to 255 height over the box's floored x and z range, so the box's own y
        // values do not matter.
        return world.func_72904_c(floor(box.field_72340_a), 0, floor(box.field_72339_c), floor(box.field_72336_d), 255,
                floor(box.field_72334_f));
    }

    /** True if the area between both points is loaded and no block lies on the line between them. */
    static boolean visible(World world, Vec3 from, Vec3 to) {
        // Only the horizontal span is checked for loading; the ray trace gets a zero-offset copy
        // of from, and a null result means no block was hit.
        return loaded(world, AxisAlignedBB.func_72330_a(
                Math.min(from.field_72450_a, to.field_72450_a), 0D, Math.min(from.field_72449_c, to.field_72449_c),
                Math.max(from.field_72450_a, to.field_72450_a), 1D, Math.max(from.field_72449_c, to.field_72449_c)))
                && world.func_72933_a(from.func_72441_c(0D, 0D, 0D), to) == null;
    }

    /** True if water in loaded chunks reaches into the box, using the liquid's surface height. */
    static boolean wet(World world, AxisAlignedBB box) {
        for (int x = floor(box.field_72340_a); x <= floor(box.field_72336_d); ++x) {
            for (int z = floor(box.field_72339_c); z <= floor(box.field_72334_f); ++z) {
                // Columns in unloaded chunks are skipped rather than loaded, so water there never
                // counts.
                if (!world.func_72863_F().func_73149_a(x >> 4, z >> 4)) continue;
                for (int y = Math.max(0, floor(box.field_72338_b)); y <= Math.min(255, floor(box.field_72337_e)); ++y) {
                    Block block = world.func_147439_a(x, y, z);
                    if (block.func_149688_o() != Material.field_151586_h) continue;
                    int meta = world.func_72805_g(x, y, z);
                    // The top is lowered by the liquid's height fraction for its meta but counts
                    // as full under more water; a cell returns true only if it overlaps the box in
                    // x and z and its water reaches into the box's y range.
                    double surface = block instanceof BlockLiquid ? y + 1 - BlockLiquid.func_149801_b(meta) : y + 1;
                    if (world.func_147439_a(x, y + 1, z).func_149688_o() == Material.field_151586_h) surface = y + 1;
                    if (x + 1 > box.field_72340_a && x < box.field_72336_d && z + 1 > box.field_72339_c
                            && z < box.field_72334_f && y < box.field_72337_e && surface > box.field_72338_b) return true;
                }
            }
        }
        return false;
    }

    static boolean griefing(World world) {
        return world instanceof WorldServer && MagmaGolemConfig.griefing
                && world.func_82736_K().func_82766_b("mobGriefing");
    }

    /** Breaks up to budget soft solid blocks in the box, bottom layer first, inspecting at most
     * 128 positions, and optionally sets fire above them. */
    static void strike(EntityGiantMagmaGolem boss, AxisAlignedBB box, int budget, boolean fire) {
        World world = boss.field_70170_p;
        if (!griefing(world) || !loaded(world, box)) return;
        int inspected = 0;
        // Layers run bottom up and skip y 0 and 255; the 128-position cap counts every inspected
        // cell, so a large box may stop before its upper layers.
        for (int y = Math.max(1, floor(box.field_72338_b)); y <= Math.min(254, floor(box.field_72337_e)); ++y) {
            for (int x = floor(box.field_72340_a); x <= floor(box.field_72336_d); ++x)
                for (int z = floor(box.field_72339_c); z <= floor(box.field_72334_f); ++z) {
                    if (budget == 0 || ++inspected > 128) return;
                    Block block = world.func_147439_a(x, y, z);
                    int meta = world.func_72805_g(x, y, z);
                    float hardness = block.func_149712_f(world, x, y, z);
                    // Negative hardness marks unbreakable blocks, so only hardness 0 to 4, no tile
                    // entity and the entity's consent qualify.
                    if (block.func_149688_o().func_76230_c() && !block.hasTileEntity(meta)
                            && hardness >= 0F && hardness <= 4F && block.canEntityDestroy(world, x, y, z, boss)) {
                        BlockEvent.BreakEvent breakEvent = new BlockEvent.BreakEvent(x, y, z, world, block, meta,
                                FakePlayerFactory.getMinecraft((WorldServer) world));
                        // post returns true when the event is cancelled; griefing, block and meta
                        // are checked again because handlers may change them, and false means no
                        // drops. Budget is spent only on a successful break.
                        if (!MinecraftForge.EVENT_BUS.post(breakEvent) && griefing(world)
                                && world.func_147439_a(x, y, z) == block && world.func_72805_g(x, y, z) == meta
                                && world.func_147480_a(x, y, z, false)) budget--;
                    }
                    // Ignition shares the ordinary vanilla mobGriefing and placement-permission policy.
                    if (fire && budget > 0 && world.field_73012_v.nextInt(5) == 0 && ignite(world, x, y + 1, z)) budget--;
                }
        }
    }

    /**
     * Needs griefing, a loaded position, air and a spot where fire may stand; returns true only
     * when the fire stays.
     */
    static boolean ignite(World world, int x, int y, int z) {
        if (!griefing(world) || !world.func_72899_e(x, y, z) || !world.func_147437_c(x, y, z)
                || !Blocks.field_150480_ab.func_149742_c(world, x, y, z)) return false;
        // Fire is placed silently first, then undone if a placement event handler cancels it.
        BlockSnapshot snapshot = BlockSnapshot.getBlockSnapshot(world, x, y, z);
        // Flag 0 sets the fire without block updates or sending it to clients, so a cancelled
        // placement is undone before it was announced.
        if (!world.func_147465_d(x, y, z, Blocks.field_150480_ab, 0, 0)) return false;
        BlockEvent.PlaceEvent event = ForgeEventFactory.onPlayerBlockPlace(FakePlayerFactory.getMinecraft((WorldServer) world),
                snapshot, ForgeDirection.UP);
        if (event.isCanceled()) { snapshot.restore(true, false); return false; }
        // Flag 3 sends both the block update and the client change for an accepted placement.
        world.markAndNotifyBlock(x, y, z, world.func_72938_d(x, z), snapshot.replacedBlock, Blocks.field_150480_ab, 3);
        return true;
    }

    /**
     * Floors toward negative infinity, so -0.5 maps to -1 rather than 0.
     */
    private static int floor(double value) { return MathHelper.func_76128_c(value); }

    /** Passes server-side TNT blasts on to every golem they hit. */
    public static final class Explosions {
        /**
         * Lowest priority lets the affected-entity list reflect earlier handlers; client worlds
         * and blasts not from primed TNT are ignored.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void onTnt(ExplosionEvent.Detonate event) {
            Explosion blast = event.explosion;
            if (event.world.field_72995_K || !(blast.field_77283_e instanceof EntityTNTPrimed)) return;
            for (Entity entity : event.getAffectedEntities()) {
                if (!(entity instanceof EntityGiantMagmaGolem)) continue;
                ((EntityGiantMagmaGolem) entity).onFootBlast(blast);
            }
        }
    }
}
