package com.selnera.hazard.type;

import com.selnera.config.RadiationConfig;
import com.selnera.hazard.helper.HazardHelper;
import com.selnera.hazard.modifier.IHazardModifier;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Hot items set their holder on fire for as many seconds as the level. */
public final class HazardTypeHot implements IHazardType {

    @Override
    public void onUpdate(LivingEntity target, double level, ItemStack stack) {
        // Config off, or holding the reacher, skips the burn.
        if (RadiationConfig.disableHot || HazardHelper.isHoldingReacher(target)) {
            return;
        }
        if (level > 0) {
            target.igniteForSeconds((float) level);
        }
    }

    /**
     * Dropped items have no burning effect.
     */
    @Override
    public void updateEntity(ItemEntity item, double level) {
    }

    @Override
    public void addHazardInformation(Player player, List<Component> tooltip, double level, ItemStack stack,
                                     List<IHazardModifier> modifiers) {
        tooltip.add(Component.translatable("trait.hot").withStyle(ChatFormatting.GOLD));
    }
}
