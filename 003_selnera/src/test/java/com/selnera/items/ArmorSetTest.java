/*
 * Checks the effects of worn armour sets on the test player. wear builds each piece's id from a
 * set key and a suffix, equips it, and clears the speed, haste and strength effects. Each test
 * then ticks the world and reads effects, power armour charge, hazmat status or the radiation
 * modifier. undress empties the four slots afterwards.
 */
package com.selnera.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.blocks.MachineTestWorld;
import com.selnera.handler.ArmorUtil;
import com.selnera.items.armor.HbmPowerArmorItem;
import com.selnera.util.ContaminationUtil;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Worn armor sets on the host's player. */
class ArmorSetTest {

    /**
     * SLOTS and PIECES run in parallel: index i pairs an equipment slot with the id suffix for
     * that piece, head to feet.
     */
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final String[] PIECES = {"_helmet", "_plate", "_legs", "_boots"};

    /** Puts the set's four pieces on (a null key leaves that slot empty) and clears the effects under test. */
    private static ItemStack[] wear(ServerPlayer player, String... keys) {
        ItemStack[] worn = new ItemStack[4];
        for (int i = 0; i < 4; i++) {
            // The set key plus the suffix, for example cmb_plate for key cmb at index 1.
            String id = keys[i] + PIECES[i];
            worn[i] = MachineTestWorld.stack(id);
            player.setItemSlot(SLOTS[i], worn[i]);
        }
        // Effects left from an earlier wear are removed, so each check sees only what the current
        // set grants.
        for (Holder<MobEffect> e : new Holder[] {MobEffects.MOVEMENT_SPEED, MobEffects.DIG_SPEED, MobEffects.DAMAGE_BOOST}) {
            player.removeEffect(e);
        }
        return worn;
    }

    private static void undress(ServerPlayer player) {
        for (EquipmentSlot slot : SLOTS) player.setItemSlot(slot, ItemStack.EMPTY);
    }

    @Test
    void fullSetGrantsItsEffectsAndAMixedOneNothing() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        // Steel boots make the set mixed, so no speed is granted after a tick.
        wear(player, "cmb", "cmb", "cmb", "steel");
        MachineTestWorld.tick(1);
        assertFalse(player.hasEffect(MobEffects.MOVEMENT_SPEED));

        wear(player, "cmb", "cmb", "cmb", "cmb");
        MachineTestWorld.tick(1);
        // An amplifier of 2 is Speed III.
        assertEquals(2, player.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.DIG_SPEED));
        assertTrue(player.hasEffect(MobEffects.DAMAGE_BOOST));
        assertFalse(ArmorUtil.checkForHazmat(player));
        undress(player);
    }

    @Test
    void powerArmorRunsOnItsChargeAndSwitchesOffDrained() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        ItemStack[] t51 = wear(player, "t51", "t51", "t51", "t51");
        HbmPowerArmorItem chest = (HbmPowerArmorItem) t51[1].getItem();
        MachineTestWorld.tick(5);
        assertTrue(player.hasEffect(MobEffects.DAMAGE_BOOST));
        // Five ticks at 10 each drain 50 from the chest piece's 1,000,000.
        assertEquals(1_000_000L - 5 * 10L, chest.getCharge(t51[1]));
        // A 3-point hit costs every powered piece 3 x 2,000.
        player.hurt(player.damageSources().onFire(), 3.0F);
        // The 3-point hit costs 3 × 2,000 = 6,000, on top of the 50 already spent on ticks.
        assertEquals(1_000_000L - 5 * 10L - 6_000L, chest.getCharge(t51[1]));

        ((HbmPowerArmorItem) t51[0].getItem()).setCharge(t51[0], 0L);
        // With the helmet emptied, strength is cleared so that only a fresh grant could bring it
        // back.
        player.removeEffect(MobEffects.DAMAGE_BOOST);
        MachineTestWorld.tick(5);
        assertFalse(player.hasEffect(MobEffects.DAMAGE_BOOST));
        // The chest's charge no longer falls, so the set draws nothing once one piece is empty.
        assertEquals(1_000_000L - 5 * 10L - 6_000L, chest.getCharge(t51[1]));
        undress(player);
    }

    @Test
    void hazmatSuitCountsAsHazmatProtection() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        wear(player, "haz", "haz", "haz", "haz");
        assertTrue(ArmorUtil.checkForHazmat(player));
        undress(player);
    }

    @Test
    void wornRadResistanceCutsTheDose() throws Exception {
        ServerPlayer player = MachineTestWorld.player();
        // With no armour worn, the modifier is 1.
        assertEquals(1.0, ContaminationUtil.calculateRadiationMod(player), 1e-9);
        wear(player, "taurun", "taurun", "taurun", "taurun");
        // The four taurun pieces give 10^-0.5, about 0.316.
        assertEquals(Math.pow(10, -0.5), ContaminationUtil.calculateRadiationMod(player), 1e-9);
        undress(player);
    }
}
