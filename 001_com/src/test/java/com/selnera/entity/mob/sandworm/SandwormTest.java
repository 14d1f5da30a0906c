package com.selnera.entity.mob.sandworm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.config.SandwormConfig;
import com.selnera.entity.Hosts;
import com.selnera.world.sandworm.WormContent;
import com.selnera.world.sandworm.WormEncounter;
import com.selnera.world.sandworm.WormEncounters;
import java.nio.file.Path;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SandwormTest {

    @TempDir static Path dir;
    static ForgeHost host;
    static EntitySandworm worm;
    static WormEncounter encounter;

    @BeforeAll
    static void summon() throws Exception {
        host = Hosts.boot(dir);
        worm = Hosts.summon(host, "/rntsandworm spawn worm 120 64 0", EntitySandworm.class);
    }

    /** While it builds its rooms from the templates the worm closes in on the player, and swallows it into them. */
    @Test @Order(1)
    void swallowsThePlayerIntoItsRooms() {
        for (int i = 0; i < 400 && host.player.field_71093_bK != SandwormConfig.dimension; i++) host.tick();
        assertEquals(SandwormConfig.dimension, host.player.field_71093_bK);
        encounter = WormEncounters.get(host.world).find(worm.func_110124_au());
        assertTrue(encounter.ready());
        WorldServer inside = (WorldServer) host.player.field_70170_p;
        assertEquals(WormContent.exit, inside.func_147439_a(encounter.x() + 10, 64, encounter.z() + 10), "the exit under the arrival point");
        assertEquals(WormContent.flesh, inside.func_147439_a(encounter.x(), 64, encounter.z()), "the room's floor");
    }

    /** Inside, a player who is not in creative digs at the room's floor in vain. */
    @Test @Order(2)
    void theRoomsCannotBeDugOut() {
        Hosts.run(host, "break " + encounter.x() + " 64 " + encounter.z());
        assertEquals(WormContent.flesh, host.player.field_70170_p.func_147439_a(encounter.x(), 64, encounter.z()));
    }

    /** Killing its heart and brain completes the encounter, which is saved so; the worm then leaves. */
    @Test @Order(3)
    void organsDieAndTheWormLeaves() {
        // In creative the rooms' monsters leave the player be.
        host.player.field_71075_bZ.field_75098_d = true;
        killOrgan(EntityHeart.class, encounter.heartRoom());
        assertFalse(encounter.complete());
        killOrgan(EntityBrain.class, encounter.brainRoom());
        assertTrue(encounter.complete());

        NBTTagCompound tag = new NBTTagCompound();
        WormEncounters.get(host.world).func_76187_b(tag);
        WormEncounters saved = new WormEncounters();
        saved.func_76184_a(tag);
        assertTrue(saved.find(encounter.id).complete());

        Hosts.ticks(host, 2);
        assertTrue(worm.field_70128_L);
        assertTrue(encounter.exteriorRetired);
    }

    /** A player who dies inside comes back in the world it was swallowed from, not in the worm. */
    @Test @Order(4)
    void aPlayerWhoDiesInsideRespawnsOutside() {
        assertEquals(SandwormConfig.dimension, host.player.field_71093_bK);
        Hosts.run(host, "respawn");
        assertEquals(0, host.player.field_71093_bK);
    }

    /** Stands in the room until its organ wakes, then strikes it down. */
    private static void killOrgan(Class<? extends EntityWormMonster> type, int room) {
        host.player.func_70634_a(encounter.roomX(room) + 10.5D, 65.1D, encounter.roomZ(room) + 10.5D);
        EntityWormMonster organ = null;
        for (int i = 0; i < 200 && organ == null; i++) {
            host.tick();
            for (Object o : host.player.field_70170_p.field_72996_f) if (type.isInstance(o) && ((Entity) o).func_70089_S()) organ = type.cast(o);
        }
        assertNotNull(organ, type.getSimpleName() + " woke");
        assertTrue(Hosts.hit(host, organ, 1000F));
        assertFalse(organ.func_70089_S());
    }
}
