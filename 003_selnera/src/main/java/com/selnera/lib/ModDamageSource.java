/*
 * Holds damage type registry keys, all in the hbm namespace, for looking up the matching damage
 * types. The class cannot be instantiated.
 */
package com.selnera.lib;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** The mod's damage types; each is defined by data/hbm/damage_type/&lt;name&gt;.json. */
public final class ModDamageSource {

    public static final ResourceKey<DamageType> radiation = key("radiation");
    public static final ResourceKey<DamageType> digamma = key("digamma");
    public static final ResourceKey<DamageType> blast = key("blast");
    public static final ResourceKey<DamageType> nuclearBlast = key("nuclear_blast");
    public static final ResourceKey<DamageType> shrapnel = key("shrapnel");
    public static final ResourceKey<DamageType> acid = key("acid");

    private static ResourceKey<DamageType> key(String name) {
        // Each key shares the hbm namespace, so "nuclear_blast" becomes hbm:nuclear_blast.
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("hbm", name));
    }

    private ModDamageSource() {
    }
}
