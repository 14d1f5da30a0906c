/*
 * Checks pigeon behaviour in a host booted once for the class. One test drops bread four blocks
 * from a spawned pigeon, ticks until the pigeon reports isFat(), and expects the bread entity to
 * be gone. The other test strikes a pigeon with twice the value func_110138_aP returns and counts
 * feather items on the ground before and after the hit.
 */
package com.selnera.entity.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import java.nio.file.Path;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

class PigeonTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    /** A pigeon goes for bread lying near it, eats it and grows fat. */
    @Test
    void eatsBreadAndGrowsFat() {
        Hosts.run(host, "spawn hbm.entity_pigeon 20 64 20");
        EntityPigeon pigeon = Hosts.find(host, EntityPigeon.class);
        // Bread lies at x 24, four blocks east of the pigeon spawned at x 20.
        EntityItem bread = new EntityItem(host.world, 24, 64, 20, new ItemStack(Items.field_151025_P, 1));
        host.world.func_72838_d(bread);
        // Stops as soon as the pigeon is fat, or after 600 ticks, whichever comes first.
        for (int i = 0; i < 600 && !pigeon.isFat(); i++) host.tick();
        assertTrue(pigeon.isFat());
        assertTrue(bread.field_70128_L, "the bread is gone");
        pigeon.func_70106_y();
    }

    /** A blow of twice its health bursts it into ten feathers. */
    @Test
    void aHardBlowBurstsIt() {
        // Placed at -20, 64, -20, away from the first test's pigeon and bread.
        EntityPigeon pigeon = new EntityPigeon(host.world);
        pigeon.func_70107_b(-20, 64, -20);
        host.world.func_72838_d(pigeon);
        int before = feathers();
        assertTrue(Hosts.hit(host, pigeon, pigeon.func_110138_aP() * 2F));
        assertTrue(pigeon.field_70128_L);
        // Compared with the count taken just before the hit, so feathers already lying in the
        // world do not upset the figure of exactly 10.
        assertEquals(before + 10, feathers());
    }

    /**
     * Counts feather item entities in the world that do not have field_70128_L set, so items
     * already flagged are left out.
     */
    private static int feathers() {
        int n = 0;
        for (Object o : host.world.field_72996_f)
            if (o instanceof EntityItem && ((EntityItem) o).func_92059_d().func_77973_b() == Items.field_151008_G && !((EntityItem) o).field_70128_L) n++;
        return n;
    }
}
