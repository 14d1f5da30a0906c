/*
 * Boots the mod once and eats a lunch item through the host console. It reads the player's
 * asbestos counter by saving HbmLivingProps into a fresh NBT compound. The first use only starts
 * eating; 32 ticks later the slot is empty and the counter reads 250.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.selnera.extprop.HbmLivingProps;
import java.nio.file.Files;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubhost.forge1710.ForgeHost;

/** Food, eaten from the host's console. */
class FoodItemsTest {

    static ForgeHost host;

    @BeforeAll
    static void boot() throws Exception {
        host = new ForgeHost("com.selnera.main.MainRegistry", Files.createTempDirectory("food").toFile(), System.out);
    }

    /**
     * Writes the player's HbmLivingProps into a new tag, then reads the hfr_asbestos integer from
     * the HbmLivingProps compound inside it.
     */
    static int asbestos() {
        NBTTagCompound tag = new NBTTagCompound();
        HbmLivingProps.getData(host.player).saveNBTData(tag);
        return tag.func_74775_l("HbmLivingProps").func_74762_e("hfr_asbestos");
    }

    @Test
    void lunchKitIsEatenOverTimeAndLeavesAsbestosBehind() {
        InventoryPlayer inv = host.player.field_71071_by;
        // Selects hotbar slot 0 and puts the food there, so the use command acts on it.
        inv.field_70461_c = 0;
        inv.field_70462_a[0] = new ItemStack(ModItems.lunchly);
        host.run("use");
        assertEquals(0, asbestos(), "eating takes its time");
        host.run("tick 32");
        assertEquals(250, asbestos());
        assertNull(inv.field_70462_a[0]);
    }
}
