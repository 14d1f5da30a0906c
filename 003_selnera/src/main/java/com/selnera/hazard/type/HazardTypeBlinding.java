/*
 * Blinding hazard: each update blinds a living entity for a time scaled by level, unless blinding
 * is disabled in config or the head slot has LIGHT protection. Dropped items are unaffected, and
 * the tooltip shows one fixed line.
 */
package com.selnera.hazard.type;

import com.selnera.config.RadiationConfig;
import com.selnera.hazard.helper.HazardHelper;
import com.selnera.hazard.modifier.IHazardModifier;
import com.selnera.util.ArmorRegistry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class HazardTypeBlinding implements IHazardType {

    @Override
    public void onUpdate(LivingEntity target, double level, ItemStack stack) {
        if (RadiationConfig.disableBlinding) {
            return;
        }
        if (!ArmorRegistry.hasProtection(target, EquipmentSlot.HEAD, ArmorRegistry.HazardClass.LIGHT)) {
            // The cast binds before the multiply, so level 2.7 with hazardRate 20 gives 2 * 20 =
            // 40 ticks; a level below 1 gives 0 ticks, which applyPotionEffect skips.
            HazardHelper.applyPotionEffect(target, MobEffects.BLINDNESS, (int) level * RadiationConfig.hazardRate, 0);
        }
    }

    /**
     * Dropped item entities carry no blinding effect.
     */
    @Override
    public void updateEntity(ItemEntity item, double level) {
    }

    @Override
    public void addHazardInformation(Player player, List<Component> tooltip, double level, ItemStack stack,
                                     List<IHazardModifier> modifiers) {
        tooltip.add(Component.translatable("trait.blinding").withStyle(ChatFormatting.DARK_AQUA));
    }
}
