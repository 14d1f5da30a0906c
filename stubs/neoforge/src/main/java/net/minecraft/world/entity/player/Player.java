// Stand-in for the game's Player: inventory, open menu, abilities; fires the player tick events.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final String name;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, BlockPos pos, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
    }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public boolean isCreative() { return abilities.instabuild; }

    @Override
    public Component getName() { return Component.literal(name); }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> { }
        }
    }

    /** A melee hit: the attack damage (the held item's modifiers included) hurts the target, then the held item hears of the hit and wears. */
    public void attack(Entity target) {
        ItemStack weapon = getMainHandItem();
        if (target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)) && target instanceof LivingEntity living
                && weapon.hurtEnemy(living, this)) {
            weapon.postHurtEnemy(living, this);
        }
    }

    /**
     * Only the held stack's speed; the game adds Efficiency and Haste and applies the underwater
     * and airborne penalties.
     */
    public float getDestroySpeed(BlockState state) { return inventory.getSelected().getDestroySpeed(state); }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || inventory.getSelected().isCorrectToolForDrops(state);
    }

    public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message); }

    /**
     * Unlike the game, the dropped item gets no throw velocity and no thrower, whatever
     * includeThrowerName says.
     */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        e.setPickUpDelay(40);
        level().addFreshEntity(e);
        return e;
    }

    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return OptionalInt.empty(); }

    public void closeContainer() { containerMenu = inventoryMenu; }

    /** One player tick: PlayerTickEvent.Pre, the living tick, a step on the block it stands on (not while sneaking), inventory ticks, PlayerTickEvent.Post. */
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        BlockPos under = BlockPos.containing(getX(), getY() - 0.2, getZ());
        BlockState ground = level().getBlockState(under);
        if (!level().isClientSide && ground.isSolid() && !isShiftKeyDown()) ground.getBlock().stepOn(level(), under, ground, this);
        inventory.tick();
        for (Entity e : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0)))
            if (!e.isRemoved()) e.playerTouch(this);
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ListTag inv = new ListTag();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.getItem(i);
            if (s.isEmpty()) continue;
            CompoundTag t = (CompoundTag) s.save(level().registryAccess());
            // Slots are the flat container indices 0 to 40; the game saves armor from 100 and the
            // offhand at 150.
            t.putByte("Slot", (byte) i);
            inv.add(t);
        }
        tag.put("Inventory", inv);
        tag.putInt("SelectedItemSlot", inventory.selected);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.clearContent();
        ListTag inv = tag.getList("Inventory", 10);
        for (int i = 0; i < inv.size(); i++) {
            CompoundTag t = inv.getCompound(i);
            inventory.setItem(t.getByte("Slot") & 255, ItemStack.parseOptional(level().registryAccess(), t));
        }
        inventory.selected = tag.getInt("SelectedItemSlot");
    }
}
