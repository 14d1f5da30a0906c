/*
 * Spawns ocean gardeners on the seabed near players and saves, for each world, the block positions
 * where they were placed, so that later spawns keep their distance. Once every 1200 ticks, the
 * Events tick handler passes a chain of gates. It then loads or creates this saved data and tries
 * up to four points in a ring around a random player. The first spawn that succeeds is recorded as
 * a territory. The Events join handler cancels unapproved joins that fail the activity, population
 * or space checks. Territories are saved as a list of X/Z compounds and are read back with at most
 * 128 entries.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityOceanGardener;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

/**
 * The constructor taking a name is the one world saved-data storage uses to create the instance
 * when loading.
 */
public final class OceanGardenerSpawning extends WorldSavedData {
    private static final String NAME = "GeminiOceanGardeners";
    /**
     * Each entry is {x, z} of a spawn column. Entries are only added by tick and replaced all at
     * once by the read method.
     */
    private final List<int[]> territories = new ArrayList<int[]>();

    public OceanGardenerSpawning(String name) { super(name); }

    /**
     * Requires invasion activity level 3, unlike the level 2 used for mockeries.
     */
    public static boolean active(World world) {
        return GeminiConfig.oceanGardenerEnabled && GeminiInvasionManager.canActivityOccur(world, 3)
                && world.field_73013_u != EnumDifficulty.PEACEFUL;
    }

    /* Returns the height just above the first non-water block below sea level if it is solid and at most y 29, else -1. */
    public static int seabed(World world, int x, int z) {
        // The column must be loaded and y 62 must be water, or the result is -1.
        if(!world.func_72899_e(x, 0, z) || world.func_147439_a(x, 62, z).func_149688_o() != Material.field_151586_h) return -1;
        // Example: water from 62 down to 25 over sand at 24 gives 25. A solid block at 40 gives -1
        // because it is above 29. Water all the way to y 4 also gives -1.
        for(int y = 61; y >= 4; y--) {
            Material material = world.func_147439_a(x, y, z).func_149688_o();
            if(material != Material.field_151586_h) return material.func_76230_c() && y <= 29 ? y + 1 : -1;
        }
        return -1;
    }

    /* Requires the whole envelope around the body to be water. */
    public static boolean space(EntityOceanGardener gardener) {
        World world = gardener.field_70170_p;
        // The box reaches 11 blocks from the gardener's centre on each horizontal side and runs
        // from its feet to the top of its height.
        AxisAlignedBB bounds = AxisAlignedBB.func_72330_a(gardener.field_70165_t - 11.0D, gardener.field_70163_u,
                gardener.field_70161_v - 11.0D, gardener.field_70165_t + 11.0D,
                gardener.field_70163_u + gardener.field_70131_O, gardener.field_70161_v + 11.0D);
        // The box must stay within y 2 to 254. The nest load check widens it by 2 blocks on x and
        // z.
        if(bounds.field_72338_b < 2.0D || bounds.field_72337_e > 254.0D
                || !GardenerNests.loaded(world, bounds.func_72314_b(2.0D, 0.0D, 2.0D))) return false;
        // Bounds are floored at both ends, so edge blocks count. With x at 100.5, columns 89 to
        // 111 are tested, which is 23 columns.
        for(int x = MathHelper.func_76128_c(bounds.field_72340_a); x <= MathHelper.func_76128_c(bounds.field_72336_d); x++)
            for(int z = MathHelper.func_76128_c(bounds.field_72339_c); z <= MathHelper.func_76128_c(bounds.field_72334_f); z++)
                for(int y = MathHelper.func_76128_c(bounds.field_72338_b); y <= MathHelper.func_76128_c(bounds.field_72337_e); y++)
                    if(world.func_147439_a(x, y, z).func_149688_o() != Material.field_151586_h) return false;
        // Beyond the water envelope, the gardener's own box must be free of other entities and of
        // colliding blocks.
        return world.func_72855_b(gardener.field_70121_D) && world.func_72945_a(gardener, gardener.field_70121_D).isEmpty();
    }

    public static final class Events {
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void join(EntityJoinWorldEvent event) {
            if(event.world.field_72995_K || !(event.entity instanceof EntityOceanGardener) || event.entity.field_70175_ag) return;
            EntityOceanGardener gardener = (EntityOceanGardener) event.entity;
            // Manually admitted gardeners skip every check, the space check included.
            if(GeminiSpawning.manualAdmission(gardener)) return;
            if(!active(event.world) || !GeminiPopulation.canAdmit(event.world, EntityOceanGardener.class,
                    gardener, GeminiConfig.oceanGardenerMaxLoaded) || !space(gardener))
                event.setCanceled(true);
        }
    
        /* Once a minute, rolls for a spawn in the ocean near a random player. */
        @SubscribeEvent
        public void tick(TickEvent.WorldTickEvent event) {
            World world = event.world;
            // END phase only, at world times that are multiples of 1200. oceanGardenerChance must
            // be positive because Random.nextInt rejects zero or less. With an encounter percent
            // of 25, draws of 0 to 24 out of 0 to 99 pass, which is a 25 percent chance.
            if(event.phase != TickEvent.Phase.END || world.func_82737_E() % 1200L != 0L || !active(world)
                    || world.field_73010_i.isEmpty() || !world.func_82736_K().func_82766_b("doMobSpawning")
                    || world.field_73012_v.nextInt(GeminiConfig.oceanGardenerChance) != 0
                    || world.field_73012_v.nextInt(100) >= GeminiInvasionManager.encounterPercent(world)
                    || !GeminiPopulation.canAdmit(world, EntityOceanGardener.class, null, GeminiConfig.oceanGardenerMaxLoaded)) return;
            // The saved data is created and registered on the first spawn roll in a world.
            OceanGardenerSpawning data = (OceanGardenerSpawning) world.field_72988_C.func_75742_a(OceanGardenerSpawning.class, NAME);
            if(data == null) {
                data = new OceanGardenerSpawning(NAME);
                world.field_72988_C.func_75745_a(NAME, data);
            }
            // Once 128 territories are stored, no further gardeners spawn here.
            if(data.territories.size() >= 128) return;
            EntityPlayer player = (EntityPlayer) world.field_73010_i.get(world.field_73012_v.nextInt(world.field_73010_i.size()));
            if(!player.func_70089_S()) return;
            // Example: a player at 0, 0 with angle 0 and radius 50 gives column 50, 0. The radius
            // runs from 40 to 64.
            for(int attempt = 0; attempt < 4; attempt++) {
                double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
                int radius = 40 + world.field_73012_v.nextInt(25);
                int x = MathHelper.func_76128_c(player.field_70165_t + Math.cos(angle) * radius);
                int z = MathHelper.func_76128_c(player.field_70161_v + Math.sin(angle) * radius);
                if(!world.func_72899_e(x, 0, z) || !BiomeDictionary.isBiomeOfType(world.func_72807_a(x, z), BiomeDictionary.Type.OCEAN)
                        || data.reserved(x, z)) continue;
                int floor = seabed(world, x, z);
                if(floor < 0) continue;
                EntityOceanGardener gardener = new EntityOceanGardener(world);
                gardener.anchor(x + 0.5D, floor, z + 0.5D);
                // A player within 28 blocks of the body point, which is the feet raised by
                // bodyOffset, skips the spot.
                if(!space(gardener) || world.func_72977_a(gardener.field_70165_t, gardener.field_70163_u + gardener.bodyOffset(),
                        gardener.field_70161_v, 28.0D) != null) continue;
                // The spawn runs the join handler, which can cancel it. A territory is recorded
                // and the data marked dirty only when the spawn is accepted, and at most one
                // gardener spawns per tick.
                if(world.func_72838_d(gardener)) {
                    data.territories.add(new int[] {x, z});
                    data.func_76185_a();
                    return;
                }
            }
        }
    }

    /* Territories are kept at least 512 blocks apart. */
    private boolean reserved(int x, int z) {
        for(int[] territory : territories) {
            double dx = (double) x - territory[0], dz = (double) z - territory[1];
            // 262144 is 512 squared. A point 300 and 400 blocks off gives 250000 and is reserved,
            // while 400 and 400 gives 320000 and is free.
            if(dx * dx + dz * dz < 262144.0D) return true;
        }
        return false;
    }

    /**
     * Clears first so a reload replaces the list. Only compound entries (type 10) are read, and
     * anything past 128 is ignored.
     */
    @Override public void func_76184_a(NBTTagCompound nbt) {
        territories.clear();
        NBTTagList list = nbt.func_150295_c("Territories", 10);
        for(int i = 0; i < Math.min(128, list.func_74745_c()); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            territories.add(new int[] {tag.func_74762_e("X"), tag.func_74762_e("Z")});
        }
    }

    @Override public void func_76187_b(NBTTagCompound nbt) {
        NBTTagList list = new NBTTagList();
        for(int[] territory : territories) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74768_a("X", territory[0]);
            tag.func_74768_a("Z", territory[1]);
            list.func_74742_a(tag);
        }
        nbt.func_74782_a("Territories", list);
    }
}
