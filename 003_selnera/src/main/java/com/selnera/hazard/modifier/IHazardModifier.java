package com.selnera.hazard.modifier;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * A modifier reducing or amplifying a hazard's effective level.
 */
public interface IHazardModifier {

    /** A modified level, returning the level passed in when not modifying. */
    double modify(ItemStack stack, LivingEntity entity, double level);

    /** Run a level through a list of modifiers, in order, each getting the previous result. */
    static double evalAllModifiers(ItemStack stack, LivingEntity entity, double level, List<IHazardModifier> mods) {
        // Order matters: from 4, halving then subtracting 1 gives 1, while subtracting then
        // halving gives 1.5. An empty list returns the level unchanged.
        for (IHazardModifier mod : mods)
            level = mod.modify(stack, entity, level);
        return level;
    }
}
