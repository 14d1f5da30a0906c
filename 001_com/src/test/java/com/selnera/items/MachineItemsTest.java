/*
 * Boots the mod once and checks three item helpers as the machines read them. They cover the
 * fusing difficulty and depletion of an ICF pellet, weighted draws from the satellite miner item
 * pool, and the tooltip of a fluid icon. The pellet and pool checks call static helpers directly.
 * The tooltip check goes through the item's own tooltip method with the host player.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.inventory.fluid.Fluids;
import com.selnera.itempool.ItemPool;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemICFPellet;
import com.selnera.items.machine.ItemICFPellet.EnumICFFuel;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import net.minecraft.item.ItemStack;
import net.minecraft.util.WeightedRandomChestContent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** Reactor fuels and satellite cargo, as the machines read them. */
class MachineItemsTest {

    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("machineitems").toFile(), System.out);
    }

    @Test
    void icfPelletAddsUpBothFuelsAndAMuonChargeQuartersTheIgnitionPower() {
        ItemStack plain = ItemICFPellet.setup(EnumICFFuel.DEUTERIUM, EnumICFFuel.LITHIUM, false);
        ItemStack muon = ItemICFPellet.setup(EnumICFFuel.DEUTERIUM, EnumICFFuel.LITHIUM, true);
        // Difficulty is the sum of both fuels. With the muon flag, getFusingDifficulty returns a
        // quarter of it under integer division, while max depletion stays the plain sum of both
        // depletions.
        long difficulty = EnumICFFuel.DEUTERIUM.fusingDifficulty + EnumICFFuel.LITHIUM.fusingDifficulty;
        assertEquals(difficulty, ItemICFPellet.getFusingDifficulty(plain));
        assertEquals(difficulty / 4, ItemICFPellet.getFusingDifficulty(muon));
        assertEquals(EnumICFFuel.DEUTERIUM.depletion + EnumICFFuel.LITHIUM.depletion, ItemICFPellet.getMaxDepletion(muon));
    }

    @Test
    void minerCargoDrawsStacksWithinEachEntrysBounds() {
        WeightedRandomChestContent[] pool = ItemPool.getPool("POOL_SAT_MINER");
        // A fixed seed of 3 makes the 200 draws the same on every run.
        Random rand = new Random(3);
        for(int i = 0; i < 200; i++) {
            ItemStack stack = ItemPool.getStack(pool, rand);
            WeightedRandomChestContent entry = null;
            // Finds the pool entry whose item and damage match the drawn stack (the last match
            // wins). It then requires the stack size to lie between that entry's minimum and
            // maximum count.
            for(WeightedRandomChestContent e : pool) if(e.field_76297_b.func_77969_a(stack)) entry = e;
            assertTrue(entry != null && stack.field_77994_a >= entry.field_76295_d && stack.field_77994_a <= entry.field_76296_c);
        }
        // A pool name with no entries yields an empty array, not null.
        assertEquals(0, ItemPool.getPool("POOL_NONE").length);
    }

    /** A fluid icon's tooltip, as the client shows it, names the quantity it stands for; a cascade stream names only its aliquots. */
    @Test
    void fluidIconTooltipNamesItsQuantity() {
        ItemStack water = ItemFluidIcon.make(Fluids.FRESH_WATER, 1000);
        List<?> lines = water.func_82840_a(host.player, false);
        assertEquals(water.func_82833_r(), lines.get(0));
        // On failure the message prints every tooltip line.
        assertTrue(lines.contains(ItemFluidIcon.quantityText(water)), lines.toString());
        // Setting neiPseudoFluid turns the same stack into a cascade stream, whose tooltip is then
        // exactly its name and two fixed lines.
        water.func_77978_p().func_74757_a("neiPseudoFluid", true);
        assertEquals(List.of(water.func_82833_r(), "1000 internal cascade aliquots", "Module-to-module stream; not a transportable registered fluid"),
                water.func_82840_a(host.player, false));
    }
}
