// Stand-in for the game's bootstrap: fills the built-in registries with the vanilla entries the mod calls.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Only forces the static initialisers of these classes to run; the game's bootstrap also
        // runs block, dispenser and registry setup.
        Object[] touch = {BuiltInRegistries.BLOCK, NeoForgeRegistries.FLUID_TYPES, SoundEvents.ARMOR_EQUIP_GENERIC,
                Fluids.EMPTY, MobEffects.JUMP, Blocks.AIR, EntityType.COW, Items.AIR, ParticleTypes.FLAME,
                RecipeType.SMELTING, Attributes.MAX_HEALTH, DataComponents.CUSTOM_DATA};
        if (touch.length == 0) throw new IllegalStateException();
    }
}
