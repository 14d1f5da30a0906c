package com.selnera.explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.missile.EntityMIRV;
import com.selnera.items.weapon.MissilePayload;
import java.nio.file.Path;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.init.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

/** The conventional warheads: each lands on its target and goes off its own way. */
class WarheadBlastTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    private static void drop(MissilePayload payload, int power, double x, double z) {
        Hosts.flatten(host, (int) Math.floor(x), (int) Math.floor(z), 24);
        EntityMIRV warhead = new EntityMIRV(host.world, x, 90, z, x, z, payload, power, false, 0);
        assertTrue(host.world.func_72838_d(warhead));
        for (int i = 0; i < 200 && warhead.func_70089_S(); i++) host.tick();
        assertFalse(warhead.func_70089_S(), "it came down");
    }

    private static int itemsNear(double x, double z) {
        int n = 0;
        for (Object o : host.world.field_72996_f)
            if (o instanceof EntityItem && Math.hypot(((EntityItem) o).field_70165_t - x, ((EntityItem) o).field_70161_v - z) < 16) n++;
        return n;
    }

    /** A bunker buster wears a shaft down through the ground with one blast per block and drops nothing. */
    @Test
    void penetratorErodesAShaft() {
        drop(MissilePayload.PENETRATOR, 10, 40.5, 0.5);
        for (int y = 63; y >= 56; y--) assertEquals(Blocks.field_150350_a, host.world.func_147439_a(40, y, 0), "y " + y);
        assertEquals(0, itemsNear(40.5, 0.5), "the worn-away blocks dropped nothing");
    }

    /** A high explosive warhead blows a crater; an incendiary one of 40 or more sets the ground around it alight. */
    @Test
    void explosiveAndIncendiaryBlasts() {
        drop(MissilePayload.HE, 10, -40.5, 0.5);
        assertEquals(Blocks.field_150350_a, host.world.func_147439_a(-41, 63, 0));
        assertEquals(Blocks.field_150350_a, host.world.func_147439_a(-41, 61, 0));

        drop(MissilePayload.INCENDIARY, 40, 0.5, -60.5);
        int fires = 0;
        for (int x = -10; x <= 10; x++) for (int y = 40; y <= 70; y++) for (int z = -70; z <= -50; z++)
            if (host.world.func_147439_a(x, y, z) == Blocks.field_150480_ab) fires++;
        assertTrue(fires > 0, "fires burn");
    }

    /** A cluster warhead throws bomblets that tear holes all around its target. */
    @Test
    void clusterScattersBomblets() {
        drop(MissilePayload.CLUSTER, 20, 0.5, 60.5);
        int holes = 0;
        for (int x = -20; x <= 20; x++) for (int z = 40; z <= 80; z++)
            if (host.world.func_147439_a(x, 63, z) == Blocks.field_150350_a && Math.hypot(x, z - 60) > 4) holes++;
        assertTrue(holes > 10, "holes away from the impact: " + holes);
    }

    /** A small nuclear blast tears a crater, kills what stands close by and raises a small cloud. */
    @Test
    void smallNuke() {
        EntityPig pig = new EntityPig(host.world);
        pig.func_70012_b(80.5, 64, 8.5, 0F, 0F);
        host.world.func_72838_d(pig);
        Hosts.flatten(host, 80, 0, 12);
        ExplosionNukeSmall.explode(host.world, 80.5, 64, 0.5, ExplosionNukeSmall.PARAMS_TOTS, false);
        assertEquals(Blocks.field_150350_a, host.world.func_147439_a(80, 63, 0));
        assertFalse(pig.func_70089_S());
        assertTrue(Hosts.find(host, EntityNukeTorex.class) != null);
    }
}
