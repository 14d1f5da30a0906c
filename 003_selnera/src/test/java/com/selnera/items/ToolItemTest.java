/*
 * Tests fuel-run and battery-run tools by calling hurtEnemy on a cow that is created but never
 * added to the world. Each hit costs a fixed amount: 10 fuel for the chainsaw and 100 charge for
 * the electric pickaxe. A tool holding less than that cost takes nothing from the hit, and its
 * wear does not change.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.items.tool.HbmFueledToolItem;
import com.selnera.items.tool.HbmPowerToolItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Fuel- and battery-run tools striking a target. */
class ToolItemTest {

    @Test
    void chainsawBurnsFuelPerHitUntilTooLittleIsLeft() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        Cow cow = EntityType.COW.create(player.serverLevel());
        ItemStack saw = MachineTestWorld.stack("chainsaw");
        HbmFueledToolItem tool = (HbmFueledToolItem) saw.getItem();
        assertEquals(5_000, tool.getFill(saw));
        saw.hurtEnemy(cow, player);
        // A full chainsaw holds 5,000, and one hit burns 10, leaving 4,990.
        assertEquals(4_990, tool.getFill(saw));
        int wear = saw.getDamageValue();

        // Nine is less than the 10 a hit burns, so the next hit takes no fuel and adds no wear.
        tool.setFill(saw, 9);
        saw.hurtEnemy(cow, player);
        assertEquals(9, tool.getFill(saw));
        assertEquals(wear, saw.getDamageValue());
    }

    @Test
    void electricToolDrainsItsChargePerHit() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        Cow cow = EntityType.COW.create(player.serverLevel());
        ItemStack drill = MachineTestWorld.stack("elec_pickaxe");
        HbmPowerToolItem tool = (HbmPowerToolItem) drill.getItem();
        drill.hurtEnemy(cow, player);
        // Full charge is 500,000, and one hit draws 100.
        assertEquals(500_000L - 100L, tool.getCharge(drill));
        // 50 is less than the 100 a hit draws, so the next hit leaves the charge at 50.
        tool.setCharge(drill, 50L);
        drill.hurtEnemy(cow, player);
        assertEquals(50L, tool.getCharge(drill));
    }

    @Test
    void aHitWithFuelToSpareWearsTheChainsawByTwoOnly() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        Cow cow = EntityType.COW.create(player.serverLevel());
        ItemStack saw = MachineTestWorld.stack("chainsaw");
        saw.hurtEnemy(cow, player);
        // One hit with fuel to spare adds 2 to the damage value.
        assertEquals(2, saw.getDamageValue());
    }
}
