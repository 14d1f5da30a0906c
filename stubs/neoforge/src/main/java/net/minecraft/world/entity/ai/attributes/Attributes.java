// Stand-in for the game's vanilla attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_SPEED = register("generic.attack_speed", 4.0, 0.0, 1024.0);

    private Attributes() {
    }

    /**
     * This gives a direct holder, where the game gives the registry's reference holder for each
     * attribute.
     */
    private static Holder<Attribute> register(String id, double def, double min, double max) {
        return Holder.direct(Registry.register(BuiltInRegistries.ATTRIBUTE, id, new Attribute("attribute.name." + id, def, min, max)));
    }
}
