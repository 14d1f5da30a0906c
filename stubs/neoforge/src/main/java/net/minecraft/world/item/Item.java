// Stand-in for the game's Item: default components and the overridable item callbacks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
    final Map<DataComponentType<?>, Object> components;
    private String descriptionId;

    public Item(Properties properties) {
        this.components = new LinkedHashMap<>(properties.components);
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    @Override
    public Item asItem() { return this; }

    protected String getOrCreateDescriptionId() {
        if (descriptionId == null) {
            var id = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public String getDescriptionId() { return getOrCreateDescriptionId(); }

    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
    }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }

    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
    }

    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }

    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) { return false; }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }

    public int getBarWidth(ItemStack stack) {
        return Math.round(13.0F - (float) stack.getDamageValue() * 13.0F / (float) stack.getMaxDamage());
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public interface TooltipContext {
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties() {
            // Only the stack size is preset here; the game's Properties also start with defaults
            // such as lore, enchantments, repair cost, attribute modifiers and rarity.
            components.put(DataComponents.MAX_STACK_SIZE, 64);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            if (value == null) components.remove(type); else components.put(type, value);
            return this;
        }

        public Properties stacksTo(int n) { return component(DataComponents.MAX_STACK_SIZE, n); }

        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties attributes(ItemAttributeModifiers modifiers) { return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers); }
    }
}
