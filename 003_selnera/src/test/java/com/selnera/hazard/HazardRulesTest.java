/*
 * Checks the radiation hazard rules as they run in the test world. The tests cover the dose lines
 * in an item's tooltip, the dose a player carrying radioactive waste takes each tick, the reacher
 * in the off hand stopping that dose, and a mob dying from a lethal dose. Every expected dose is
 * derived from the first hazard entry's baseLevel, not from a fixed number.
 */
package com.selnera.hazard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.capability.HbmLivingProps;
import com.selnera.items.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import stubhost.neoforge.NeoForgeHost;

/** The radiation rules as the booted mod runs them on the host's ticks. */
class HazardRulesTest {

    /** The tooltip the client builds for a stack of radioactive waste names the dose of one item and of the stack. */
    @Test
    void radioactiveStackTooltipShowsItsDose() throws Exception {
        // Called for the test world's player before the client player is used below.
        MachineTestWorld.player();
        Item waste = ModItems.nuclear_waste_short.get();
        double level = HazardSystem.entriesOf(waste).get(0).baseLevel;
        List<Component> lines = NeoForgeHost.tooltip(new ItemStack(waste, 2), Minecraft.getInstance().player);
        List<String> shown = lines.stream().map(Component::getString).toList();
        // For a stack of 2, the lines must show the level and twice the level, both in Java's
        // default double-to-string form.
        assertTrue(shown.contains(level + " RAD/s") && shown.contains("Stack: " + level * 2 + " RAD/s"), shown.toString());
    }

    @Test
    void radioactiveStackDosesItsHolderEachTickUnlessHeldWithTheReacher() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        // Players take no dose in their first 200 ticks.
        MachineTestWorld.tick(Math.max(0, 200 - player.tickCount));
        player.getInventory().clearContent();
        HbmLivingProps.setRadiation(player, 0);
        Item waste = ModItems.nuclear_waste_short.get();
        double level = HazardSystem.entriesOf(waste).get(0).baseLevel;
        player.getInventory().add(new ItemStack(waste, 10));

        // The level is RAD per second for each item: 20 ticks give level × 10.
        MachineTestWorld.tick(20);
        // 20 ticks are one second, so the dose is the level per item times 10 items.
        assertEquals(level * 10, HbmLivingProps.getRadiation(player), 1e-6);

        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.reacher.get()));
        MachineTestWorld.tick(20);
        // After another 20 ticks the total is unchanged, so with the reacher in the off hand the
        // stack added no dose.
        assertEquals(level * 10, HbmLivingProps.getRadiation(player), 1e-6);

        player.getInventory().clearContent();
        // Inventory and radiation are reset so later tests see no waste and zero radiation on the
        // player.
        HbmLivingProps.setRadiation(player, 0);
    }

    @Test
    void lethalDoseKillsAMobAndClearsItsRadiation() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        Cow cow = EntityType.COW.create(player.serverLevel());
        // The cow is placed 40 blocks east of the player.
        cow.moveTo(player.getX() + 40, player.getY(), player.getZ(), 0, 0);
        player.serverLevel().addFreshEntity(cow);
        // 1000 kills the cow within a single tick, and its radiation reads 0 afterwards.
        HbmLivingProps.setRadiation(cow, 1000);

        MachineTestWorld.tick(1);
        assertFalse(cow.isAlive());
        assertEquals(0, HbmLivingProps.getRadiation(cow));
    }
}
