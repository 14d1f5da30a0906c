package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.entity.Hosts;
import java.nio.file.Path;
import java.util.Arrays;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.forge1710.ForgeHost;

/** Templates keep their bill in the inventory; a tooltip line reads with its values. */
class TemplatesAndLinesTest {

    @TempDir static Path dir;
    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = Hosts.boot(dir);
    }

    @BeforeEach
    void emptyHands() {
        Arrays.fill(host.player.field_71071_by.field_70462_a, null);
        host.player.field_71071_by.field_70461_c = 0;
    }

    /** Two chemistry templates of different bills stay two stacks. */
    @Test
    void templatesOfTwoBillsStayTwoStacks() {
        host.run("give hbm:item.chemistry_template 1 35");
        host.run("give hbm:item.chemistry_template 1 55");
        ItemStack[] inv = host.player.field_71071_by.field_70462_a;
        assertEquals(1, inv[0].field_77994_a);
        assertEquals(35, inv[0].func_77960_j());
        assertEquals(55, inv[1].func_77960_j());
    }

    /** The charged taser's tooltip shows its charge and discharges in words. */
    @Test
    void chargedTaserTooltipShowsItsCharge() {
        host.run("/give Player hbm:item.taser 1 0 {energyQuanta:400L}");
        host.run("tick 1");
        String lines = Hosts.run(host, "tooltip");
        assertTrue(lines.contains("Charge: 200 J / 800 J (4 / 16 discharges)"), lines);
    }
}
