/*
 * Cold hazard: each update gives a living entity mining fatigue, slowness and weakness for 110
 * ticks at strengths from its level, plus wither above level 4. Config, holding the reacher, or a
 * player's hazmat armour prevent it all. Dropped items are unaffected.
 */
package com.selnera.hazard.type;

import com.selnera.config.RadiationConfig;
import com.selnera.handler.ArmorUtil;
import com.selnera.hazard.helper.HazardHelper;
import com.selnera.hazard.modifier.IHazardModifier;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class HazardTypeCold implements IHazardType {

    @Override
    public void onUpdate(LivingEntity target, double level, ItemStack stack) {
        // Always false when 528 mode is on, so the reacher then gives no exemption.
        boolean reacher = HazardHelper.isHoldingReacher(target);

        if (RadiationConfig.disableCold || reacher) {
            return;
        }

        // Only players can be exempted by hazmat; other living entities are always affected.
        if (target instanceof Player player && ArmorUtil.checkForHazmat(player)) {
            return;
        }

        // Level 5.9 gives baseLevel 4 and witherLevel 2; a level below 1 gives a negative
        // amplifier, which applyPotionEffect skips.
        int baseLevel = (int) level - 1;
        int witherLevel = (int) level - 3;

        HazardHelper.applyPotionEffect(target, MobEffects.DIG_SLOWDOWN, 110, baseLevel);
        // Slowness amplifier is capped at 4 however high the level.
        HazardHelper.applyPotionEffect(target, MobEffects.MOVEMENT_SLOWDOWN, 110, Math.min(4, baseLevel));
        HazardHelper.applyPotionEffect(target, MobEffects.WEAKNESS, 110, baseLevel);

        // Compares the raw double, so level 4.5 passes with witherLevel 1.
        if (level > 4) {
            HazardHelper.applyPotionEffect(target, MobEffects.WITHER, 110, witherLevel);
        }
    }

    @Override
    public void updateEntity(ItemEntity item, double level) {
    }

    @Override
    public void addHazardInformation(Player player, List<Component> tooltip, double level, ItemStack stack,
                                     List<IHazardModifier> modifiers) {
        // Level and modifiers do not change the tooltip line.
        tooltip.add(Component.translatable("trait.cryogenic").withStyle(ChatFormatting.AQUA));
    }

}
