// Stand-in for the game's LivingEntity: health, effects, attributes, equipment and item use.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    private float lastHurt;
    public int hurtTime;
    public int deathTime;
    public int invulnerableTime;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    // ---- attributes

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }

    // ---- health

    public float getHealth() { return health; }

    public void setHealth(float h) { health = Math.max(0.0F, Math.min(h, getMaxHealth())); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void setAbsorptionAmount(float a) { absorption = Math.max(0.0F, a); }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    /** Damage after the invulnerability window: within it only a bigger hit counts, for the difference. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerable() || isRemoved() || isDeadOrDying() || level().isClientSide) return false;
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
            hurtTime = 10;
        }
        lastHurt = amount;
        // Unlike the game, no armor, enchantment or Resistance reduction is applied first; only
        // absorption soaks the hit before health.
        float fromAbsorption = Math.min(absorption, dealt);
        absorption -= fromAbsorption;
        setHealth(health - (dealt - fromAbsorption));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, dealt));
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Empty in this stub: no drops, loot or death events, unlike the game's death handling.
     */
    public void die(DamageSource source) {
    }

    // ---- effects

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    /**
     * The stub either rejects the new instance or replaces the old one outright; the game instead
     * merges the new instance into the existing one.
     */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        if (old != null && old.getAmplifier() == effect.getAmplifier() && !old.isInfiniteDuration()
                && (effect.isInfiniteDuration() ? false : old.getDuration() >= effect.getDuration())) return false;
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }

    // ---- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** What left a slot takes its attribute modifiers along; what is there now brings its own. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.EMPTY), now = getItemBySlot(slot);
            if (ItemStack.matches(before, now)) continue;
            before.forEachModifier(slot, (attribute, modifier) -> getAttribute(attribute).removeModifier(modifier.id()));
            now.forEachModifier(slot, (attribute, modifier) -> getAttribute(attribute).addTransientModifier(modifier));
            lastEquipment.put(slot, now.copy());
        }
    }

    // ---- item use

    public ItemStack getUseItem() { return useItem; }
    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** The use button let go: the item hears how many ticks of its use were left. */
    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }

    protected void updateUsingItem() {
        if (useItem.isEmpty()) return;
        if (!ItemStack.matches(useItem, getItemInHand(usedHand)) && useItem != getItemInHand(usedHand)) {
            stopUsingItem();
            return;
        }
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining <= 0) {
            ItemStack result = useItem.finishUsingItem(level(), this);
            if (result != useItem) setItemInHand(usedHand, result);
            stopUsingItem();
        }
    }

    // ---- ticking and save

    @Override
    public void tick() {
        super.tick();
        detectEquipmentUpdates();
        if (invulnerableTime > 0) invulnerableTime--;
        if (hurtTime > 0) hurtTime--;
        updateUsingItem();
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) if (!it.next().tick()) it.remove();
        if (isDeadOrDying() && ++deathTime >= 20) remove(RemovalReason.KILLED);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putFloat("AbsorptionAmount", absorption);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        absorption = tag.getFloat("AbsorptionAmount");
    }
}
