/*
 * Implements a beam gun that charges while in use and keeps its state in the stack's custom data,
 * as an animation counter and stored energy. use starts the counter and begins item use, and the
 * server-side tick hooks advance the counter, adding one energy unit each time it reaches 15.
 * releaseUsing fires only after at least 10 held ticks, spending all stored energy on one or more
 * 100-block hitscan beams through fireBeam. It then wears the stack by the beam count and restarts
 * the counter. Only the server changes this state, while the tooltip reads it.
 */
package com.selnera.items.weapon;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Charge-based beam weapon.
 *
 * <p>Using the gun starts an animation counter; each cycle of the counter adds one energy
 * unit (cap 10). Releasing after at least 10 ticks of use fires a hitscan beam, or, with
 * {@code multiBeam}, one beam per stored energy unit, beam {@code k} diverging by
 * {@code k×0.2} gaussian noise. Each hit deals {@code dmgMin + random × (dmgMax − dmgMin)}.</p>
 */
public class HbmChargeBeamGunItem extends Item {

    /**
     * Keys inside the stack's CUSTOM_DATA tag, so the counter and energy travel with each stack
     * rather than the item instance.
     */
    private static final String TAG_ENERGY    = "energy";
    private static final String TAG_ANIM      = "animation";
    /**
     * Minimum hold in ticks before releaseUsing fires; a shorter release keeps the stored energy.
     */
    private static final int    CHARGE_MIN_TICKS = 10;
    private static final int    ENERGY_CAP    = 10;
    // The animation counter resets once it reaches this value.
    private static final int    ANIM_LENGTH   = 30;

    /**
     * Per-gun configuration shared by every stack of this item; per-stack state lives only in
     * custom data.
     */
    private final String id;
    private final float dmgMin;
    private final float dmgMax;
    private final boolean multiBeam;
    private final String fireSoundKey;
    private final String reloadSoundKey;
    private final List<String> comment;

    public HbmChargeBeamGunItem(Item.Properties properties, String id, float dmgMin, float dmgMax,
                                boolean multiBeam, String fireSoundKey, String reloadSoundKey,
                                List<String> comment) {
        super(properties);
        this.id = id;
        this.dmgMin = dmgMin;
        this.dmgMax = dmgMax;
        this.multiBeam = multiBeam;
        this.fireSoundKey = fireSoundKey;
        this.reloadSoundKey = reloadSoundKey;
        this.comment = comment;
    }

    /**
     * Returns def when the component or the key is absent; copyTag copies the whole tag on every
     * read.
     */
    private static int getInt(ItemStack stack, String key, int def) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null && data.contains(key)) {
            return data.copyTag().getInt(key);
        }
        return def;
    }

    /**
     * CustomData.update writes a modified tag back onto the stack, creating the component when it
     * is missing.
     */
    private static void setInt(ItemStack stack, String key, int value) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, (tag) -> {
            tag.putInt(key, value);
        });
    }

    /**
     * Clamping keeps energy within 0..10, so setEnergy(12) stores 10 and a negative value stores
     * 0.
     */
    private int getEnergy(ItemStack stack) { return Math.max(0, getInt(stack, TAG_ENERGY, 0)); }
    private void setEnergy(ItemStack stack, int value) { setInt(stack, TAG_ENERGY, Math.max(0, Math.min(ENERGY_CAP, value))); }
    private int getAnim(ItemStack stack) { return Math.max(0, getInt(stack, TAG_ANIM, 0)); }
    private void setAnim(ItemStack stack, int value) { setInt(stack, TAG_ANIM, Math.max(0, value)); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only an idle counter is restarted, so pressing use in mid-cycle does not reset charging
        // progress.
        if (!level.isClientSide && getAnim(stack) == 0) {
            // Start the animation counter from the beginning.
            setAnim(stack, 1);
        }
        // Begin using so that releaseUsing fires the charge.
        player.startUsingItem(hand);
        return InteractionResultHolder.success(stack);
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {
        // Only players advance the counter through this hook; inventoryTick covers any living
        // holder.
        if (!level.isClientSide && entity instanceof Player) {
            tickAnimation(stack, level, entity);
        }
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Because this hook also advances the counter, a started cycle runs to completion after
        // use ends.
        if (!level.isClientSide && entity instanceof LivingEntity living) {
            tickAnimation(stack, level, living);
        }
    }

    // Advances the counter while it runs; one energy unit is charged midway through each
    // cycle. No-op while idle (anim == 0).
    private void tickAnimation(ItemStack stack, Level level, LivingEntity living) {
        // Trace from anim 1: the fourteenth advance reaches 15 and adds one energy unit. The
        // counter reaches 30 after 29 advances, and the next call resets it to 0. It then stays
        // idle until use or releaseUsing sets it back to 1.
        int anim = getAnim(stack);
        if (anim <= 0) return;
        if (anim < ANIM_LENGTH) {
            anim++;
            setAnim(stack, anim);
            if (anim == 15) {
                playSound(level, living, reloadSoundKey, 2F, 0.9F);
                setEnergy(stack, getEnergy(stack) + 1);
            }
        } else {
            setAnim(stack, 0);
        }
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (level.isClientSide || !(entity instanceof Player player)) return;
        // timeLeft counts down from the 72000 use duration, so held is the number of ticks the use
        // lasted; for example, timeLeft 71990 gives 10.
        int held = getUseDuration(stack, entity) - timeLeft;
        if (held < CHARGE_MIN_TICKS) return;
        int energy = getEnergy(stack);
        if (energy <= 0) return;

        // All energy is spent either way. With energy 3, multiBeam fires 3 beams and costs 3
        // durability, while the single-beam mode fires once and costs 1.
        int beams = multiBeam ? energy : 1;
        for (int i = 0; i < beams; i++) {
            fireBeam(level, player, i, beams);
        }
        // Comparing the stack with the offhand item picks the slot reported if the stack breaks.
        stack.hurtAndBreak(beams, player,
                stack == player.getOffhandItem() ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
        playSound(level, player, fireSoundKey, 5F, 1.0F);
        // Restarting at 1 instead of 0 starts the next cycle at once, so one energy unit returns
        // 14 advances later.
        setAnim(stack, 1);
        setEnergy(stack, 0);
    }

    private void fireBeam(Level level, Player player, int index, int total) {
        Vec3 eye = player.getEyePosition();
        Vec3 dir = player.getLookAngle();
        // Beam k is aimed at k×0.2 gaussian divergence (capped at 1) from the eye ray.
        if (index > 0) {
            // Beam 0 follows the look vector exactly. Beam 3 adds gaussian noise with a standard
            // deviation of 0.6 on each axis before renormalizing, and every beam from 5 onward
            // stays at 1.
            float divergence = Math.min(1.0F, index * 0.2F);
            dir = dir.add(
                    level.getRandom().nextGaussian() * divergence,
                    level.getRandom().nextGaussian() * divergence,
                    level.getRandom().nextGaussian() * divergence).normalize();
        }
        Vec3 to = eye.add(dir.scale(100.0));
        // Clip to the nearest solid block, then test entities along the ray.
        BlockHitResult blockHit = level.clip(new ClipContext(eye, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        // On a miss, clip reports the ray's end point, so nearestDist starts at 100 and an entity
        // anywhere along the ray can win.
        Vec3 hitPos = blockHit.getLocation();
        double nearestDist = eye.distanceTo(hitPos);

        LivingEntity nearest = null;
        // The box spans the whole ray, grown by one block, and gathers candidates other than the
        // shooter; each candidate's own bounding box is then clipped exactly.
        AABB searchBox = new AABB(eye, to).inflate(1.0);
        for (Entity e : level.getEntities(player, searchBox, ent ->
                ent instanceof LivingEntity && ent.isAlive())) {
            Optional<Vec3> hit = e.getBoundingBox().clip(eye, to);
            if (hit.isPresent()) {
                double d = eye.distanceTo(hit.get());
                // Strict comparison against the block hit and earlier entities means only the
                // single nearest living target is damaged; the beam does not pass through it.
                if (d < nearestDist) {
                    nearest = (LivingEntity) e;
                    hitPos = hit.get();
                    nearestDist = d;
                }
            }
        }
        if (nearest != null) {
            // Uniform roll between the bounds, so dmgMin 4, dmgMax 8 and a roll of 0.5 give 6.
            float damage = dmgMin + level.getRandom().nextFloat() * (dmgMax - dmgMin);
            nearest.hurt(player.damageSources().playerAttack(player), damage);
        }
    }

    private void playSound(Level level, LivingEntity living, String key, float volume, float pitch) {
        // A null lookup skips the sound. The null player argument sends the sound to every nearby
        // player, the shooter included.
        SoundEvent sound = HbmGunSounds.resolve(key);
        if (sound != null) {
            level.playSound(null, living.getX(), living.getY(), living.getZ(),
                    sound, SoundSource.PLAYERS, volume, pitch);
        }
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Long enough that use never ends on its own, so firing happens only on release.
        return 72000; // very long — release fires
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Configured lines appear verbatim, followed by the energy readout as stored over cap, for
        // example 3 of 10.
        for (String line : comment) tooltip.add(Component.literal(line));
        tooltip.add(Component.translatable("desc.item.hbm.energy", getEnergy(stack), ENERGY_CAP));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) { return true; }

    @Override
    public int getBarWidth(ItemStack stack) {
        int max = stack.getMaxDamage();
        if (max <= 0) return 0;
        // The full bar is 13 pixels, scaled by remaining durability: max 100 with 25 damage gives
        // round(9.75) = 10. A stack without max damage shows an empty bar.
        return Math.round(13.0F * (1.0F - (float) stack.getDamageValue() / max));
    }

    public String gunId() { return id; }

    private static CompoundTag newTag() { return new CompoundTag(); }
}
