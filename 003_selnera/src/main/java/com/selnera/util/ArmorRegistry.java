package com.selnera.util;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

/** Which worn items protect against which hazard classes. */
public final class ArmorRegistry {

    public enum HazardClass {
        LIGHT
    }

    private static final Map<Item, Set<HazardClass>> PROTECTION = new HashMap<>();

    public static void registerHazard(Item item, HazardClass... classes) {
        PROTECTION.computeIfAbsent(item, key -> EnumSet.noneOf(HazardClass.class)).addAll(Set.of(classes));
    }

    /** Whether the item worn in the slot is registered against the hazard class. */
    public static boolean hasProtection(LivingEntity entity, EquipmentSlot slot, HazardClass clazz) {
        Set<HazardClass> classes = PROTECTION.get(entity.getItemBySlot(slot).getItem());
        return classes != null && classes.contains(clazz);
    }

    private ArmorRegistry() {
    }
}
