/*
 * Decides whether nature's mockery entities may exist and turns infected living hosts into them.
 * The world-level gate in active(World) feeds canSpawn, which adds a manual-admission bypass and a
 * population cap. The join handler uses canSpawn to cancel server-side joins that fail.
 * convert(host), assimilate and convertPlayerDeath all lead into the private convert. It checks
 * eligibility, spawns a replacement at the host's feet and marks the host while it does so. For
 * non-player hosts it then drops their equipment and removes them; a player who died is left
 * untouched.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityNaturesMockery;
import com.selnera.entity.mob.gemini.EntityWretch;
import com.selnera.handler.disease.DeepRootDisease;
import com.selnera.handler.disease.DiseaseHost;
import com.selnera.handler.disease.DiseaseManager;
import com.selnera.handler.disease.Infection;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public final class MockerySpawning {
    /**
     * Requires invasion activity level 2, the deep-root config switch and any difficulty other
     * than peaceful.
     */
    public static boolean active(World world) {
        return GeminiInvasionManager.canActivityOccur(world, 2) && GeminiConfig.deepRootEnabled
                && world.field_73013_u != EnumDifficulty.PEACEFUL;
    }

    /**
     * Manual admission bypasses every other check; a mockeryMaxActive of 0 blocks all other
     * spawns, and the mockery itself is passed so the population count can account for it.
     */
    public static boolean canSpawn(World world, EntityNaturesMockery mockery) {
        if(GeminiSpawning.manualAdmission(mockery)) return true;
        return active(world) && GeminiConfig.mockeryMaxActive != 0
                && GeminiPopulation.canAdmit(world, EntityNaturesMockery.class, mockery, GeminiConfig.mockeryMaxActive);
    }

    public static boolean active(EntityNaturesMockery mockery) {
        return GeminiSpawning.manualAdmission(mockery) || active(mockery.field_70170_p);
    }

    /**
     * Lowest priority runs this after other handlers. Client worlds, other entity types and
     * entities whose field_70175_ag is set pass through untouched.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void join(EntityJoinWorldEvent event) {
        if(!event.world.field_72995_K && event.entity instanceof EntityNaturesMockery && !event.entity.field_70175_ag
                && !canSpawn(event.world, (EntityNaturesMockery) event.entity))
            event.setCanceled(true);
    }

    /* Requires loaded chunks, a free non-liquid box, solid ground below and no other colliding entity. */
    public static boolean space(EntityNaturesMockery mockery, Entity convertedHost) {
        World world = mockery.field_70170_p;
        // Chunk indices are the floored box edges shifted right by 4. A box from x -0.3 to 0.3
        // floors to -1 and 0 and checks chunk columns -1 and 0, so an unloaded chunk under any
        // part of the body rejects the spot.
        int minimumChunkX = MathHelper.func_76128_c(mockery.field_70121_D.field_72340_a) >> 4;
        int maximumChunkX = MathHelper.func_76128_c(mockery.field_70121_D.field_72336_d) >> 4;
        int minimumChunkZ = MathHelper.func_76128_c(mockery.field_70121_D.field_72339_c) >> 4;
        int maximumChunkZ = MathHelper.func_76128_c(mockery.field_70121_D.field_72334_f) >> 4;
        for(int x = minimumChunkX; x <= maximumChunkX; x++) {
            for(int z = minimumChunkZ; z <= maximumChunkZ; z++) {
                if(!world.func_72863_F().func_73149_a(x, z)) return false;
            }
        }
        // Ground is the block under the floored position, one below the feet.
        if(!world.func_72945_a(mockery, mockery.field_70121_D).isEmpty() || world.func_72953_d(mockery.field_70121_D)
                || !world.func_147439_a(MathHelper.func_76128_c(mockery.field_70165_t),
                MathHelper.func_76128_c(mockery.field_70163_u) - 1, MathHelper.func_76128_c(mockery.field_70161_v))
                .func_149688_o().func_76230_c()) return false;
        for(Object candidate : world.func_72839_b(mockery, mockery.field_70121_D)) {
            Entity entity = (Entity) candidate;
            // The host being converted is skipped because the replacement stands where it does;
            // dead entities and entities that cannot collide also never block the spot.
            if(entity != convertedHost && !entity.field_70128_L && entity.func_70067_L()) return false;
        }
        return true;
    }

    public static boolean convert(EntityLivingBase host) {
        return convert(host, null, false);
    }

    /**
     * Players are refused here. The captor must be alive and agree to finish, and doMobSpawning
     * must be on. A deep-root infection must be present.
     */
    public static boolean assimilate(EntityLivingBase host, EntityNaturesMockery captor) {
        if(host instanceof EntityPlayer || captor == null || !captor.func_70089_S() || !captor.canCompleteAssimilation(host)
                || !active(captor) || !DeepRootDisease.active(host)
                || !host.field_70170_p.func_82736_K().func_82766_b("doMobSpawning")) return false;
        Infection infection = DiseaseHost.get(host).infections.get("deep_root");
        if(infection == null) return false;
        // The stage is forced to terminal before convert runs, and it stays terminal even if
        // convert then returns false.
        DeepRootDisease.selectStage(host, DeepRootDisease.Stage.TERMINAL);
        return convert(host, captor, false);
    }

    /**
     * The player is only checked and replaced; the body, inventory and death handling stay with
     * the caller.
     */
    public static boolean convertPlayerDeath(EntityPlayer player) {
        return convert(player, null, true);
    }

    /**
     * Non-player hosts are judged by GeminiInfections alone. A player must be dead, in a server
     * world and in a loaded chunk. The player must also be infectable by the deep-root pathogen
     * and carry a deep-root infection at the terminal stage.
     */
    private static boolean eligible(EntityLivingBase host, boolean playerDeath) {
        if(!playerDeath) return GeminiInfections.isConversionEligible(host);
        Infection infection = DiseaseHost.get(host).infections.get("deep_root");
        return host instanceof EntityPlayer && !host.func_70089_S() && !host.field_70170_p.field_72995_K
                && host.field_70170_p.func_72863_F().func_73149_a(MathHelper.func_76128_c(host.field_70165_t) >> 4,
                MathHelper.func_76128_c(host.field_70161_v) >> 4)
                && DiseaseManager.pathogen("deep_root").canInfect(host)
                && infection != null && DeepRootDisease.stage(infection) == DeepRootDisease.Stage.TERMINAL;
    }

    /**
     * Entity-data key marking a host whose conversion is under way or done; any host carrying it
     * is refused again.
     */
    private static final String CONVERSION = "MockeryConversion";

    private static boolean convert(EntityLivingBase host, EntityNaturesMockery captor, boolean playerDeath) {
        // A non-player host tagged with MockeryCaptor converts only through the captor whose UUID
        // string matches the tag. Hosts held by a wretch, still inside a woodcrawler cocoon timer,
        // riding or being ridden are refused.
        if(!eligible(host, playerDeath) || host.getEntityData().func_74764_b(CONVERSION)
                || !canSpawn(host.field_70170_p, null)
                || !playerDeath && host.getEntityData().func_74764_b("MockeryCaptor")
                && (captor == null || !captor.func_110124_au().toString()
                        .equals(host.getEntityData().func_74779_i("MockeryCaptor")))
                || EntityWretch.isCaptured(host)
                || host.getEntityData().func_74763_f("WoodcrawlerCocoonUntil") > host.field_70170_p.func_82737_E()
                || host.field_70154_o != null || host.field_70153_n != null) return false;
        EntityNaturesMockery replacement = new EntityNaturesMockery(host.field_70170_p);
        // The replacement takes the host's x and z, the bottom of its bounding box as y and its
        // yaw, with pitch 0.
        replacement.func_70012_b(host.field_70165_t, host.field_70121_D.field_72338_b, host.field_70161_v, host.field_70177_z, 0.0F);
        if(!space(replacement, host)) return false;
        // The infection object is kept so that a change made by spawn handlers can be detected by
        // identity below.
        Infection confirmed = DiseaseHost.get(host).infections.get("deep_root");
        // The marker is set before spawning, so a nested conversion started by join handlers is
        // refused by the check above.
        host.getEntityData().func_74757_a(CONVERSION, true);
        boolean complete = false;
        // The finally block removes the marker on every failed path, thrown exceptions included;
        // after a success the marker stays on the host.
        try {
            if(!host.field_70170_p.func_72838_d(replacement)) return false;
            // Join handlers run during the spawn and may kill the replacement, swap the infection
            // or end eligibility, and the captor may die or withdraw. In any of these cases the
            // new mockery is removed and the conversion fails.
            if(replacement.field_70128_L || DiseaseHost.get(host).infections.get("deep_root") != confirmed
                    || !eligible(host, playerDeath) || captor != null && (!captor.func_70089_S() || !captor.canCompleteAssimilation(host))) {
                replacement.func_70106_y();
                return false;
            }
            complete = true;
        } finally {
            if(!complete) host.getEntityData().func_82580_o(CONVERSION);
        }
        if(playerDeath) return true;
        if(host instanceof EntityHorse) ((EntityHorse) host).func_110244_cA();
        // Slots 0 to 4 are checked. Each non-null stack is dropped at the host with no height
        // offset and its slot cleared before the host is removed.
        for(int slot = 0; slot < 5; slot++) {
            ItemStack equipment = host.func_71124_b(slot);
            if(equipment != null) {
                host.func_70099_a(equipment, 0.0F);
                host.func_70062_b(slot, null);
            }
        }
        host.func_70106_y();
        return true;
    }
}
