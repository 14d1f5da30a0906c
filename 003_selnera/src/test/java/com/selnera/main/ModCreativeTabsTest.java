package com.selnera.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;

import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ModCreativeTabsTest {

    /** The weapon tab lists its items, the first as its icon, for a player with the permission and for one without. */
    @Test
    void weaponTabListsItsItemsForEveryPlayer() throws Exception {
        MachineTestWorld.player();
        CreativeModeTab tab = ModCreativeTabs.WEAPON.get();
        List<ItemStack> items = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
        assertTrue(items.stream().anyMatch(stack -> stack.is(MachineTestWorld.stack("gun_b92").getItem())), items.toString());
        assertEquals(items.get(0).getItem(), tab.getIconItem().getItem());
        assertEquals(items.size(), tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false)).size());
    }
}
