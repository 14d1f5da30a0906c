package com.selnera.hazard;

import com.selnera.hazard.modifier.IHazardModifier;
import com.selnera.hazard.type.IHazardType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** One hazard at its base level, with the modifiers its type shows in tooltips. */
public class HazardEntry {

    public final IHazardType type;
    public final double baseLevel;
    public final List<IHazardModifier> mods = new ArrayList<>();

    public HazardEntry(IHazardType type, double baseLevel) {
        this.type = type;
        this.baseLevel = baseLevel;
    }

    public void addMod(IHazardModifier mod) {
        mods.add(mod);
    }

    /** The type gets the base level as registered. */
    public void applyHazard(ItemStack stack, LivingEntity target) {
        type.onUpdate(target, baseLevel, stack);
    }
}
