package com.selnera.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.config.SandwormConfig;
import com.selnera.config.VersatileConfig;
import com.selnera.entity.mob.sandworm.EntityBrain;
import com.selnera.entity.mob.sandworm.EntityHeart;
import com.selnera.entity.mob.sandworm.EntitySandworm;
import com.selnera.entity.mob.sandworm.EntityWormMonster;
import com.selnera.handler.disease.DiseaseHost;
import com.selnera.world.sandworm.WormEncounter;
import com.selnera.world.sandworm.WormEncounters;
import java.nio.file.Path;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

/** The player's clicks where the client follows them up, or not, with a use in the air, and its verbs in the world it is in. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayerWorldsTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
        Hosts.flatten(host, 0, 0, 10);
        host.player.func_70012_b(0.5D, 64D, 0.5D, 0F, 0F);
    }

    private static EntityLivingBase spawn(String name, double x, double z) {
        Hosts.run(host, "spawn " + name + " " + x + " 64 " + z);
        return (EntityLivingBase) host.world.field_72996_f.get(host.world.field_72996_f.size() - 1);
    }

    /** The HRIG cures a rabid villager with one syringe and refuses an uninfected one; neither click goes on to inject the player. */
    @Test @Order(1)
    void hrigOnAVillagerSpendsOne() {
        EntityLivingBase rabid = spawn("Villager", 2.5D, 2.5D), healthy = spawn("Villager", -1.5D, 2.5D);
        Hosts.run(host, "give hbm:item.syringe_rabies");
        Hosts.run(host, "give hbm:item.syringe_hrig 3");
        Hosts.run(host, "attack " + rabid.func_145782_y());
        Hosts.run(host, "hotbar 1");
        Hosts.run(host, "interact " + rabid.func_145782_y());
        assertFalse(DiseaseHost.get(rabid).infections.containsKey("rabies"));
        assertEquals(2, host.player.func_70694_bm().field_77994_a);
        String said = Hosts.run(host, "interact " + healthy.func_145782_y());
        assertTrue(said.contains("hrig.villager_uninfected"), said);
        assertEquals(2, host.player.func_70694_bm().field_77994_a);
        assertFalse(VersatileConfig.hasPotionSickness(host.player), "the player was not injected");
    }

    /** The dosimeter used on a block that takes no click gives its reading. */
    @Test @Order(2)
    void dosimeterOnABlockReads() {
        for (int i = 0; i < host.player.field_71071_by.field_70462_a.length; i++) host.player.field_71071_by.func_70299_a(i, null);
        Hosts.run(host, "hotbar 0");
        Hosts.run(host, "give hbm:item.dosimeter");
        String said = Hosts.run(host, "use 0 63 0");
        assertTrue(said.contains("Ambient radiation"), said);
    }

    /** Swallowed by the sandworm, the player strikes down its heart and brain in its own dimension, and the worm is beaten. */
    @Test @Order(3)
    void organsInsideTheWormAreStruck() {
        EntitySandworm worm = Hosts.summon(host, "/rntsandworm spawn worm 120 64 0", EntitySandworm.class);
        for (int i = 0; i < 400 && host.player.field_71093_bK != SandwormConfig.dimension; i++) host.tick();
        assertEquals(SandwormConfig.dimension, host.player.field_71093_bK);
        WormEncounter encounter = WormEncounters.get(host.world).find(worm.func_110124_au());
        // In creative the rooms' monsters leave the player be.
        Hosts.run(host, "/gamemode creative");
        strike(EntityHeart.class, encounter, encounter.heartRoom());
        assertTrue(strike(EntityBrain.class, encounter, encounter.brainRoom()).contains("sandworm.complete"));
    }

    /** Stands in the room until its organ wakes, weakens it to one blow and strikes it; what the console printed. */
    private static String strike(Class<? extends EntityWormMonster> type, WormEncounter encounter, int room) {
        Hosts.run(host, "/tp Player " + (encounter.roomX(room) + 10.5D) + " 65.1 " + (encounter.roomZ(room) + 10.5D));
        EntityWormMonster organ = null;
        for (int i = 0; i < 200 && organ == null; i++) {
            host.tick();
            for (Object o : host.player.field_70170_p.field_72996_f) if (type.isInstance(o) && ((Entity) o).func_70089_S()) organ = type.cast(o);
        }
        assertNotNull(organ, type.getSimpleName() + " woke");
        organ.func_70606_j(1F);
        String said = Hosts.run(host, "attack " + organ.func_145782_y());
        assertFalse(organ.func_70089_S(), said);
        return said;
    }
}
