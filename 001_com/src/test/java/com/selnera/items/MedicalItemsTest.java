/*
 * Boots the mod once and uses syringes and the injection terminal from the host console. Before
 * each test it clears the inventory, selects slot 0 and drops sneaking, so held items and sneak
 * state do not leak between tests. Results are read from the player's DiseaseHost infections, from
 * RestraintState, and from item counts summed over the whole inventory. All tests share the static
 * host and inventory.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.config.RestraintConfig;
import com.selnera.handler.disease.DiseaseHost;
import com.selnera.handler.restraint.RestraintState;
import java.nio.file.Files;
import java.util.Arrays;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** Syringes and the injection terminal, used from the host's console. */
class MedicalItemsTest {

    static ForgeHost host;
    static InventoryPlayer inv;

    @BeforeAll
    static void boot() throws Exception {
        host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("medical").toFile(), System.out);
        inv = host.player.field_71071_by;
    }

    @BeforeEach
    void emptyHands() {
        Arrays.fill(inv.field_70462_a, null);
        inv.field_70461_c = 0;
        host.player.func_70095_a(false);
    }

    /**
     * Sums the stack sizes of the given item over every main inventory slot and skips empty ones,
     * so an empty syringe counts wherever it lands.
     */
    static int count(net.minecraft.item.Item item) {
        return Arrays.stream(inv.field_70462_a).filter(s -> s != null && s.func_77973_b() == item).mapToInt(s -> s.field_77994_a).sum();
    }

    @Test
    void rabiesSyringeInfectsAndTheHrigSyringeCuresOnceThenWaitsOutTheSickness() {
        inv.field_70462_a[0] = new ItemStack(ModItems.syringe_rabies, 2);
        // Using one of two rabies syringes infects the player and leaves one full and one empty
        // syringe.
        host.run("use");
        assertTrue(DiseaseHost.get(host.player).infections.containsKey("rabies"));
        assertEquals(1, count(ModItems.syringe_rabies));
        assertEquals(1, count(ModItems.syringe_empty));

        inv.field_70462_a[0] = new ItemStack(ModItems.syringe_hrig, 2);
        // The hrig syringe clears the rabies entry and brings the empty syringe count to 2.
        host.run("use");
        assertFalse(DiseaseHost.get(host.player).infections.containsKey("rabies"));
        assertEquals(1, count(ModItems.syringe_hrig));
        assertEquals(2, count(ModItems.syringe_empty));
        host.run("use");
        assertEquals(1, count(ModItems.syringe_hrig), "potion sickness refuses a second dose at once");
    }

    @Test
    void hrigRefusesAnUninfectedVillagerWithoutUsingASyringe() {
        EntityVillager villager = new EntityVillager(host.world);
        villager.func_70012_b(host.player.field_70165_t + 1, host.player.field_70163_u, host.player.field_70161_v, 0F, 0F);
        host.world.func_72838_d(villager);
        ItemStack stack = new ItemStack(ModItems.syringe_hrig, 3);
        inv.field_70462_a[0] = stack;
        // Calls the stack's entity interaction on the villager directly rather than through the
        // console; an uninfected villager leaves all 3 syringes and yields no empty one.
        stack.func_77961_a(villager, host.player);
        assertEquals(3, stack.field_77994_a);
        assertEquals(0, count(ModItems.syringe_empty));
    }

    @Test
    void injectionTerminalInjectsOnlyOnASecondSneakingUseAfterLettingGo() {
        // The test sets this static flag and never resets it, so later tests in the same run see
        // it on.
        RestraintConfig.players = true;
        ItemStack stack = new ItemStack(ModItems.injection_terminal, 2);
        inv.field_70462_a[0] = stack;
        RestraintState state = RestraintState.get(host.player);
        host.run("use");
        assertNull(state.injectionConfirmStack, "without sneaking nothing is armed");
        host.player.func_70095_a(true);
        host.run("use");
        // A sneaking use arms the terminal by storing the held stack as the confirm stack.
        assertEquals(stack, state.injectionConfirmStack);
        host.run("use");
        assertEquals(0, state.terminal, "sneak must be let go between the two uses");
        // Dropping sneak for one tick lets the next sneaking use count as the second use. That use
        // injects, spends one of the two terminals and returns an empty syringe.
        host.player.func_70095_a(false);
        host.run("tick 1");
        host.player.func_70095_a(true);
        host.run("use");
        assertTrue(state.terminal > 0);
        assertEquals(1, stack.field_77994_a);
        assertEquals(1, count(ModItems.syringe_empty));
    }
}
