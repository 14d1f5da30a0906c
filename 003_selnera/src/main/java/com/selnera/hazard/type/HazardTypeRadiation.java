package com.selnera.hazard.type;

import com.selnera.hazard.helper.HazardHelper;
import com.selnera.hazard.modifier.IHazardModifier;
import com.selnera.util.ContaminationUtil;
import com.selnera.util.RadiationMath;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Radioactive items: the level is the dose in RAD per second for each item of the stack. */
public final class HazardTypeRadiation implements IHazardType {

    @Override
    public void onUpdate(LivingEntity target, double level, ItemStack stack) {
        // Holding the reacher keeps the items at arm's length.
        if (HazardHelper.isHoldingReacher(target)) {
            return;
        }
        // Hazards apply every tick, so each tick takes a twentieth of the per-second dose.
        double rad = RadiationMath.radPerTick(level * stack.getCount(), 1, 1);
        if (rad > 0) {
            // Creative players take no dose; worn hazmat lowers it through the radiation mod.
            ContaminationUtil.contaminate(target, ContaminationUtil.HazardType.RADIATION,
                    ContaminationUtil.ContaminationType.CREATIVE, rad);
        }
    }

    /**
     * Dropped items have no radiation effect.
     */
    @Override
    public void updateEntity(ItemEntity item, double level) {
    }

    @Override
    public void addHazardInformation(Player player, List<Component> tooltip, double level, ItemStack stack,
                                     List<IHazardModifier> modifiers) {
        double rad = IHazardModifier.evalAllModifiers(stack, player, level, modifiers);
        tooltip.add(Component.translatable("trait.radioactive").withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.literal(rad + " RAD/s").withStyle(ChatFormatting.YELLOW));
        // A stack shows the dose of all its items as well.
        if (stack.getCount() > 1) {
            tooltip.add(Component.literal("Stack: " + rad * stack.getCount() + " RAD/s").withStyle(ChatFormatting.YELLOW));
        }
    }
}
