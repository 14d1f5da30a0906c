// Stand-in for the game's ItemStack: an item, a count and its data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.ItemCapability;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    private ItemStack(Void unused) {
        this.item = null;
        this.components = new LinkedHashMap<>();
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(this.item.components);
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = new LinkedHashMap<>(components);
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int c) {
        if (this != EMPTY) count = c;
    }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { grow(-n); }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components); }

    public ItemStack copyWithCount(int c) {
        if (isEmpty()) return EMPTY;
        ItemStack s = copy();
        s.setCount(c);
        return s;
    }

    public ItemStack split(int n) {
        int k = Math.min(n, getCount());
        ItemStack s = copyWithCount(k);
        shrink(k);
        return s;
    }

    public boolean is(Item i) { return getItem() == i; }

    public boolean is(TagKey<Item> tag) { return tag.contains(getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // ---- components

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T def) {
        T v = get(type);
        return v == null ? def : v;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return this == EMPTY ? null : (T) components.remove(type); }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }

    /**
     * Unlike the game, which also requires the stack to lack the unbreakable component, an
     * unbreakable component does not stop damage here.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    public int getDamageValue() { return Math.max(0, getOrDefault(DataComponents.DAMAGE, 0)); }

    public void setDamageValue(int d) { set(DataComponents.DAMAGE, Math.max(0, Math.min(d, getMaxDamage()))); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /** Adds wear; the stack breaks (shrinks by one) when the damage reaches its maximum. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0) return;
        if (entity instanceof Player p && p.getAbilities().instabuild) return;
        // Wear is applied on client and server alike, is not lowered by enchantments, and the slot
        // argument is ignored; the game damages only on the server and lets enchantments reduce
        // the amount.
        int d = getDamageValue() + amount;
        set(DataComponents.DAMAGE, d);
        if (d >= getMaxDamage()) {
            shrink(1);
            set(DataComponents.DAMAGE, 0);
        }
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    /**
     * This stub always gives COMMON, whereas the game reads the rarity component and raises it for
     * enchanted stacks.
     */
    public Rarity getRarity() { return Rarity.COMMON; }

    public <T> T getCapability(ItemCapability<T, Void> cap) { return cap.getCapability(this, null); }

    // ---- item calls

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public void onUseTick(net.minecraft.world.level.Level level, LivingEntity entity, int remaining) { getItem().onUseTick(level, entity, this, remaining); }

    public ItemStack finishUsingItem(net.minecraft.world.level.Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }

    public void inventoryTick(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    public net.minecraft.world.InteractionResultHolder<ItemStack> use(net.minecraft.world.level.Level level, Player player, net.minecraft.world.InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) { return getItem().useOn(context); }

    public boolean hurtEnemy(LivingEntity target, Player attacker) { return getItem().hurtEnemy(this, target, attacker); }

    public void postHurtEnemy(LivingEntity target, Player attacker) { getItem().postHurtEnemy(this, target, attacker); }

    public float getDestroySpeed(net.minecraft.world.level.block.state.BlockState state) { return getItem().getDestroySpeed(this, state); }

    public boolean isCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) { return getItem().isCorrectToolForDrops(this, state); }

    public void mineBlock(net.minecraft.world.level.Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, Player player) {
        getItem().mineBlock(this, level, state, pos, player);
    }

    /** The stack's attribute modifiers that apply in the given slot. */
    public void forEachModifier(EquipmentSlot slot, java.util.function.BiConsumer<net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute>, net.minecraft.world.entity.ai.attributes.AttributeModifier> action) {
        // Only the attribute-modifier component is read; the game also adds modifiers that come
        // from enchantments.
        ItemAttributeModifiers modifiers = get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (modifiers != null) for (ItemAttributeModifiers.Entry e : modifiers.modifiers()) if (e.slot().test(slot)) action.accept(e.attribute(), e.modifier());
    }

    // ---- save / load

    public Tag save(HolderLookup.Provider registries) {
        // Only custom data and a positive damage are written, and an empty stack is saved as air
        // with count zero; the game encodes every changed component and throws on an empty stack.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CustomData data = get(DataComponents.CUSTOM_DATA);
        Integer damage = get(DataComponents.DAMAGE);
        if (data != null || damage != null && damage > 0) {
            CompoundTag comps = new CompoundTag();
            if (data != null) comps.put("minecraft:custom_data", data.copyTag());
            if (damage != null && damage > 0) comps.putInt("minecraft:damage", damage);
            tag.put("components", comps);
        }
        return tag;
    }

    public Tag save(HolderLookup.Provider registries, Tag outputTag) {
        return ((CompoundTag) outputTag).merge((CompoundTag) save(registries));
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (tag.isEmpty()) return EMPTY;
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return EMPTY;
        ItemStack s = new ItemStack(BuiltInRegistries.ITEM.get(id), tag.contains("count") ? tag.getInt("count") : 1);
        // Only custom data and damage are read back; other components in the tag are ignored,
        // unlike the game, which decodes them all.
        CompoundTag comps = tag.getCompound("components");
        if (comps.contains("minecraft:custom_data")) s.set(DataComponents.CUSTOM_DATA, CustomData.of(comps.getCompound("minecraft:custom_data")));
        if (comps.contains("minecraft:damage")) s.set(DataComponents.DAMAGE, comps.getInt("minecraft:damage"));
        return s;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
