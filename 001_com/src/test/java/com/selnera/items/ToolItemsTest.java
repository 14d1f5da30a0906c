/*
 * Boots the mod once and uses hand tools from the host console, covering fertilizer on a crop, the
 * flashlight, a structure wand and the stapler. Before each test it clears the inventory, selects
 * slot 0, and turns sneaking and creative mode off, so a test that switches them on does not
 * affect the next. The bundle test calls static helpers of ItemStapledTemplateBundle without going
 * through the console.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.inventory.container.ContainerStapler;
import com.selnera.items.machine.ItemStapledTemplateBundle;
import com.selnera.items.tool.ItemFlashlight;
import java.nio.file.Files;
import java.util.Arrays;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** Hand tools, used from the host's console. */
class ToolItemsTest {

    static ForgeHost host;
    static InventoryPlayer inv;

    @BeforeAll
    static void boot() throws Exception {
        host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("tools").toFile(), System.out);
        inv = host.player.field_71071_by;
    }

    @BeforeEach
    void emptyHands() {
        Arrays.fill(inv.field_70462_a, null);
        inv.field_70461_c = 0;
        host.player.func_70095_a(false);
        host.player.field_71075_bZ.field_75098_d = false;
    }

    @Test
    void fertilizerGrowsACropAndIsUsedUpButLeavesARipeOneAlone() {
        inv.field_70462_a[0] = new ItemStack(ModItems.fertilizer, 2);
        // Places wheat at growth stage 0 with block update flag 3.
        host.world.func_147465_d(3, 80, 3, Blocks.field_150464_aj, 0, 3);
        host.run("use 3 80 3");
        // The fertilizer raises the stage to at least 2 and uses one of two.
        assertTrue(host.world.func_72805_g(3, 80, 3) >= 2);
        assertEquals(1, inv.field_70462_a[0].field_77994_a);
        // At stage 7, the ripe stage, a second use leaves the fertilizer count at 1.
        host.world.func_72921_c(3, 80, 3, 7, 3);
        host.run("use 3 80 3");
        assertEquals(1, inv.field_70462_a[0].field_77994_a);
    }

    @Test
    void flashlightSwitchesOnAndSneakingSwitchesItsUvMode() {
        ItemStack light = new ItemStack(ModItems.flashlight);
        inv.field_70462_a[0] = light;
        host.run("use");
        assertTrue(ItemFlashlight.on(light));
        // A sneaking use on the lit flashlight turns UV on while the light stays on.
        host.player.func_70095_a(true);
        host.run("use");
        assertTrue(ItemFlashlight.on(light) && ItemFlashlight.uv(light));
    }

    @Test
    void settlementWandTurnsOnlyForCreativePlayers() {
        // Looks the wand up by its registry name.
        Item wand = (Item) Item.field_150901_e.func_82594_a("hbm:item.structure_wand_farm");
        ItemStack stack = new ItemStack(wand);
        inv.field_70462_a[0] = stack;
        host.run("use");
        // Outside creative mode the use writes no tag at all; in creative it sets Rotation to 1.
        assertFalse(stack.func_77942_o());
        host.player.field_71075_bZ.field_75098_d = true;
        host.run("use");
        assertEquals(1, stack.func_77978_p().func_74762_e("Rotation"));
    }

    @Test
    void staplerOpensItsWorkbench() {
        inv.field_70462_a[0] = new ItemStack(ModItems.stapler);
        host.run("use");
        assertTrue(host.player.field_71070_bA instanceof ContainerStapler);
        // Puts back the player's own inventory container, so the stapler screen does not stay open
        // into other tests.
        host.player.field_71070_bA = host.player.field_71069_bz;
    }

    @Test
    void templateBundleCopiesOnAddAndEachRemovalCostsDurability() {
        // addTemplate with null starts a new bundle. Adding to that bundle returns a new
        // two-template bundle and leaves the one passed in holding one.
        ItemStack bundle = ItemStapledTemplateBundle.addTemplate(null, new ItemStack(ModItems.assembly_template));
        ItemStack two = ItemStapledTemplateBundle.addTemplate(bundle, new ItemStack(ModItems.chemistry_template));
        assertEquals(1, ItemStapledTemplateBundle.count(bundle), "the bundle passed in is left alone");
        assertEquals(0, ItemStapledTemplateBundle.getSelectedIndex(two));
        // Staples are not a template, so addTemplate returns null.
        assertNull(ItemStapledTemplateBundle.addTemplate(two, new ItemStack(ModItems.staples)));
        // Removing the selected first template leaves the chemistry template at index 0 and lowers
        // durability by one from its maximum.
        int max = ItemStapledTemplateBundle.maxDurability(two);
        ItemStapledTemplateBundle.removeSelected(two);
        assertEquals(1, ItemStapledTemplateBundle.count(two));
        assertEquals(ModItems.chemistry_template, ItemStapledTemplateBundle.getTemplate(two, 0).func_77973_b());
        assertEquals(max - 1, ItemStapledTemplateBundle.durability(two));
    }
}
