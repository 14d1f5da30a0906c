/*
 * Throwing happens only on the server. It builds the grenade entity just in front of the player's
 * eyes, launches it along the look vector with this item's radius and damage, adds it to the
 * level, and uses up one item unless the player can build instantly. Both sides then report
 * success through sidedSuccess.
 */
package com.selnera.items.weapon;

import com.selnera.entity.ModEntities;
import com.selnera.entity.grenade.EntityGrenadeHbm;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Hand grenade: use throws an {@link EntityGrenadeHbm} along the look vector, which detonates with
 * this grenade's blast radius on impact. The nested enums name the parts a grenade is built from.
 */
public class HbmGrenadeItem extends Item {

    public enum Shell {
        STANDARD("Standard Shell"), FRAG("Fragmentation Shell");

        public final String label;

        Shell(String label) { this.label = label; }
    }

    public enum Filling {
        HE("High Explosive"), INCENDIARY("Incendiary");

        public final String label;

        Filling(String label) { this.label = label; }
    }

    public enum Fuze {
        IMPACT("Impact Fuze"), TIMED("Timed Fuze");

        public final String label;

        Fuze(String label) { this.label = label; }
    }

    public enum Extra {
        STICKY("Sticky Coating");

        public final String label;

        Extra(String label) { this.label = label; }
    }

    /**
     * Fixed for each item instance and passed unchanged to every grenade it throws.
     */
    private final float radius;
    private final float damage;

    public HbmGrenadeItem(Properties properties, float radius, float damage) {
        super(properties);
        this.radius = radius;
        this.damage = damage;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide) {
            EntityGrenadeHbm grenade = new EntityGrenadeHbm(ModEntities.GRENADE_HBM.get(), level);
            Vec3 eye = player.getEyePosition();
            Vec3 look = player.getLookAngle();
            // Places the entity 0.5 blocks along the look vector and 0.1 below the eyes. For
            // example, eyes at (0, 65.6, 0) looking along +x give (0.5, 65.5, 0).
            grenade.setPos(eye.x + look.x * 0.5, eye.y - 0.1 + look.y * 0.5, eye.z + look.z * 0.5);
            // Launched before addFreshEntity, so the entity joins the level with its velocity,
            // radius and damage already set.
            grenade.launch(player, look, EntityGrenadeHbm.THROW_FORCE, radius, damage);
            level.addFreshEntity(grenade);
            // Players with instabuild keep the stack unchanged.
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        // Success on the client and consume on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
