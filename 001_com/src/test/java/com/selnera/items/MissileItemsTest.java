/*
 * Writes a config file holding two MIRV counts before booting the mod. The first test checks that
 * each MissileDefinition maps to its own missile item and airframe subtype. The second checks that
 * warhead counts follow the config while staying within each missile's payload capacity.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selnera.items.weapon.ItemMissile;
import com.selnera.items.weapon.ItemMissileAirframe;
import com.selnera.items.weapon.MissileDefinition;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** Missile items as registered at start, and the warhead counts read from the configuration. */
class MissileItemsTest {

    @BeforeAll
    static void boot() throws Exception {
        File dir = Files.createTempDirectory("missiles").toFile();
        new File(dir, "config").mkdirs();
        // R36M gets 2 and Minuteman III gets 9; M51 has no entry here.
        Files.writeString(new File(dir, "config/hbm.cfg").toPath(), "03_explosions {\n    I:mirvCount_r36m=2\n    I:mirvCount_minuteman_iii=9\n}\n");
        new ForgeHost("com.selnera.main.MainRegistry", dir, System.out);
    }

    @Test
    void everyMissileHasItsRegisteredItemAndAirframeSubtype() {
        for(MissileDefinition missile : MissileDefinition.values()) {
            ItemStack stack = missile.missileStack();
            assertEquals(missile, ((ItemMissile) stack.func_77973_b()).definition);
            assertEquals(missile, ItemMissileAirframe.getDefinition(missile.airframeStack()));
        }
        // Damage 999 matches no airframe subtype, so getDefinition returns null.
        assertNull(ItemMissileAirframe.getDefinition(new ItemStack(ModItems.missile_airframe, 1, 999)));
    }

    @Test
    void configuredWarheadCountsStayInTheirOwnSlotsAndWithinCapacity() {
        assertEquals(2, MissileDefinition.R36M.warheadCount(null));
        // The configured 9 comes back as 3.
        assertEquals(3, MissileDefinition.MINUTEMAN_III.warheadCount(null), "9 is more than it can carry");
        // With no config entry, M51 carries its full payload capacity.
        assertEquals(MissileDefinition.M51.payloadCapacity, MissileDefinition.M51.warheadCount(null));
    }
}
