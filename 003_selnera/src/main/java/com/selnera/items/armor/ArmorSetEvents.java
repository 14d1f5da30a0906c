/*
 * Server-side player handlers for worn armor. On each player tick, the four worn slots are
 * gathered and checked for a full set: one material key, and every powered or fueled piece
 * enabled. Only then are each piece's effects reapplied, powered pieces ticked every tick and
 * fueled pieces every tenth game tick. The damage handler works on any living entity and does not
 * need a full set.
 */
package com.selnera.items.armor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Applies full-set effects and ticks powered/fueled armor each player tick; powered/fueled pieces pay for damage taken. */
public final class ArmorSetEvents {

    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private ArmorSetEvents() {}

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) {
            return;
        }

        List<ArmorPiece> pieces = new ArrayList<>();
        // Taken from the first armor piece found; any later piece with another key breaks the set.
        String materialKey = null;
        boolean fullSet = true;

        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = player.getItemBySlot(slot);
            // An empty or foreign slot breaks the set, but the other pieces are still collected,
            // which the three-piece check below relies on.
            if (stack.isEmpty() || !(stack.getItem() instanceof IHbmArmor armor)) {
                fullSet = false;
            } else {
                if (materialKey == null) {
                    materialKey = armor.hbmArmorFlags().materialKey();
                } else if (!materialKey.equals(armor.hbmArmorFlags().materialKey())) {
                    fullSet = false;
                }
                if (!isEnabled(armor, stack)) {
                    fullSet = false;
                }
                pieces.add(new ArmorPiece(stack, armor, slot));
            }
        }

        // PAA: set completes without a helmet slot.
        if (!fullSet && pieces.size() == 3 && materialKey != null) {
            boolean noHelmet = pieces.stream()
                    .anyMatch(p -> p.armor.hbmArmorFlags().noHelmet());
            boolean hasChestLegsFeet =
                    pieces.stream().allMatch(p -> p.slot != EquipmentSlot.HEAD);
            if (noHelmet && hasChestLegsFeet) {
                fullSet = true;
            }
        }

        if (!fullSet || materialKey == null) {
            return;
        }

        applySetEffects(player, pieces);
        // Example: game time 40 gives true and 41 gives false, so fueled armor ticks on one tick
        // in ten.
        tickPoweredArmor(player, pieces, player.level().getGameTime() % 10L == 0);
    }

    /** Each worn powered or fueled piece pays for the damage its wearer takes. */
    public static void onLivingDamage(LivingDamageEvent.Post event) {
        // Damage is truncated to an int, so 3.7 charges 3.
        int damage = (int) event.getNewDamage();
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = event.getEntity().getItemBySlot(slot);
            if (stack.getItem() instanceof HbmPowerArmorItem powered) {
                powered.consumeOnDamage(stack, damage);
            } else if (stack.getItem() instanceof HbmFueledArmorItem fueled) {
                fueled.consumeOnDamage(stack, damage);
            }
        }
    }

    private static boolean isEnabled(IHbmArmor armor, ItemStack stack) {
        if (armor instanceof HbmPowerArmorItem powered) {
            return powered.isArmorEnabled(stack);
        }
        if (armor instanceof HbmFueledArmorItem fueled) {
            return fueled.isArmorEnabled(stack);
        }
        return true;
    }

    private static void applySetEffects(Player player, List<ArmorPiece> pieces) {
        for (ArmorPiece piece : pieces) {
            for (MobEffectInstance effect : piece.armor.hbmArmorFlags().effects()) {
                // Each tick a fresh copy is added, so the shared instance in the flags is never
                // itself stored on the player and counted down.
                player.addEffect(new MobEffectInstance(effect));
            }
        }
    }

    /**
     * Every piece passed in has already been checked as enabled by onPlayerTick.
     */
    private static void tickPoweredArmor(Player player, List<ArmorPiece> pieces, boolean fueledTickPhase) {
        for (ArmorPiece piece : pieces) {
            if (piece.armor instanceof HbmPowerArmorItem powered) {
                powered.tickArmor(player, piece.stack, true);
            } else if (piece.armor instanceof HbmFueledArmorItem fueled && fueledTickPhase) {
                fueled.tickArmor(player, piece.stack, true);
            }
        }
    }

    /**
     * Pairs a worn stack with its armor item and the slot it came from.
     */
    private record ArmorPiece(ItemStack stack, IHbmArmor armor, EquipmentSlot slot) {}
}
