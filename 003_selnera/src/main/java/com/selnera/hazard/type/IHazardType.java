package com.selnera.hazard.type;

import com.selnera.hazard.modifier.IHazardModifier;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A hazard behavior. Callers pass the base level as registered, and any modifiers only reach the
 * tooltip method.
 */
public interface IHazardType {
    /** The upper-case simple class name of this type. */
    default String key() {
        // HazardTypeCold gives "HAZARDTYPECOLD", not the table name "COLD". Table names resolve
        // through HazardTypes.byKey instead.
        return getClass().getSimpleName().toUpperCase(Locale.ROOT);
    }

    /**
     * A living entity is holding the stack in a slot as its inventory ticks.
     */
    void onUpdate(LivingEntity target, double level, ItemStack stack);

    /**
     * An item entity carrying the hazard exists in the world.
     */
    void updateEntity(ItemEntity item, double level);

    /**
     * Prints hazard information from this type to a specific tooltip.
     */
    void addHazardInformation(Player player, List<Component> tooltip, double level, ItemStack stack, List<IHazardModifier> modifiers);
}
