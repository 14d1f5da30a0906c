package com.selnera.tileentity.machine.p10;

import com.selnera.capability.item.MachineItemHandler;
import com.selnera.lib.Library;
import com.selnera.menu.ContainerMachineP10;
import com.selnera.recipe.ProcessRecipe;
import com.selnera.tileentity.machine.TileEntityMachineBase;
import com.selnera.util.BatteryItemClassifier;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared base for P10 machines. All behavior lives here, parameterized by {@link MachineP10Spec}.
 *
 * <p>Slot roles (battery, input, output, storage) are enforced through the filters and
 * extraction rules of {@link MachineItemHandler}.</p>
 */
public class TileEntityMachineP10 extends TileEntityMachineBase implements MenuProvider {

    /**
     * Number of ticks canProcess stays false after power runs short.
     */
    private static final int NO_POWER_COOLDOWN = 20;

    private final MachineP10Spec spec;
    private final MachineItemHandler inventory;

    private int progress;
    private int cooldown;

    /**
     * Cached family recipe for the current input. Refreshed only when the input
     * item key changes, so the match is not recomputed every tick.
     */
    private ProcessRecipe cachedRecipe;
    private String cachedInputKey;

    /** Shared random source for byproduct rolls. */
    private static final Random BYPRODUCT_RANDOM = new Random();

    public TileEntityMachineP10(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState state, MachineP10Spec spec) {
        super(blockEntityType, pos, state, spec.capacity(), spec.maxReceive(), 0L);
        this.spec = spec;
        this.inventory = new MachineItemHandler(spec.slotCount()) {
            @Override
            protected void onContentsChanged(int slot) {
                // Any slot change marks the block entity for saving.
                TileEntityMachineP10.this.setChanged();
            }
        };
        applySlotFilters();
    }

    /**
     * Applies insert filters and extraction policy per slot role.
     */
    private void applySlotFilters() {
        // A negative battery slot index means the spec has no battery.
        if (spec.batterySlot() >= 0) {
            inventory.setInsertFilter(spec.batterySlot(), Library::isDischargeableBattery);
            inventory.setExtractAllowed(spec.batterySlot(), true);
        }
        for (int slot : spec.inputSlots()) {
            inventory.setInsertFilter(slot, stack -> !stack.isEmpty());
            // Input slots cannot be pulled from, so items are only consumed through processing.
            inventory.setExtractAllowed(slot, false);
        }
        for (int slot : spec.outputSlots()) {
            // Output slots refuse all inserts; the machine fills them directly through
            // setStackInSlot.
            inventory.setInsertFilter(slot, stack -> false);
            inventory.setExtractAllowed(slot, true);
        }
        // Storage slots accept any non-empty stack and allow extraction.
        for (int slot : spec.storageSlots()) {
            inventory.setInsertFilter(slot, stack -> !stack.isEmpty());
            inventory.setExtractAllowed(slot, true);
        }
    }

    public MachineP10Spec getSpec() {
        return spec;
    }

    public MachineItemHandler getInventory() {
        return inventory;
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return spec.maxProgress();
    }

    public long getPower() {
        return getPowerLong();
    }

    public long getMaxPower() {
        return spec.capacity();
    }

    /**
     * A zero-capacity spec never counts as powered, so it never processes.
     */
    public boolean hasPower() {
        return spec.capacity() > 0 && getPowerLong() >= spec.consumption();
    }

    @Override
    protected SideMode getActiveEnergyMode() {
        // Without a buffer, no side accepts energy.
        return spec.capacity() > 0 ? SideMode.IN : SideMode.NONE;
    }

    /**
     * Resolves the result item for the current input. Resolver 2 uses the spec's recipe
     * family (with the cached match), resolver 0 uses vanilla smelting recipes.
     *
     * @return the primary output preview, or empty if no recipe matches.
     */
    private ItemStack resolveResult() {
        if (spec.resolver() == 2 && spec.family() != null) {
            return resolveRecipeResult();
        }
        if (spec.resolver() == 0 && level != null) {
            // Only the first non-empty input slot is looked up. Later slots are ignored even if it
            // has no smelting recipe.
            for (int slot : spec.inputSlots()) {
                ItemStack input = inventory.getStackInSlot(slot);
                if (input.isEmpty()) continue;
                return level.getRecipeManager()
                                .getRecipeFor(RecipeType.SMELTING, new net.minecraft.world.item.crafting.SingleRecipeInput(input), level)
                                .map(holder -> holder.value().getResultItem(level.registryAccess()))
                                .orElse(ItemStack.EMPTY);
            }
        }
        return ItemStack.EMPTY;
    }

    private ItemStack resolveRecipeResult() {
        // The first non-empty input item is used as the recipe key.
        ItemStack input = ItemStack.EMPTY;
        for (int slot : spec.inputSlots()) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                input = stack;
                break;
            }
        }
        if (input.isEmpty()) {
            // Clearing on empty input makes the same item re-match when it is inserted again.
            cachedRecipe = null;
            cachedInputKey = null;
            return ItemStack.EMPTY;
        }
        String key = com.selnera.recipe.runtime.RecipeResolver.itemKey(input);
        // A null key or a null cached recipe always forces a fresh match. A non-matching input is
        // therefore re-matched every tick.
        if (cachedRecipe != null && key != null && key.equals(cachedInputKey)) {
            return com.selnera.recipe.runtime.RecipeResolver.primaryOutput(cachedRecipe);
        }
        ProcessRecipe recipe = com.selnera.recipe.runtime.RecipeResolver.match(spec.family(), input);
        cachedRecipe = recipe;
        cachedInputKey = key;
        return com.selnera.recipe.runtime.RecipeResolver.primaryOutput(recipe);
    }

    private boolean canProcess() {
        // A non-positive maxProgress would complete on every tick, so such a spec never processes.
        if (level == null || cooldown > 0 || spec.maxProgress() <= 0) {
            return false;
        }
        boolean hasInput = false;
        for (int slot : spec.inputSlots()) {
            if (!inventory.getStackInSlot(slot).isEmpty()) {
                hasInput = true;
                break;
            }
        }
        if (!hasInput) {
            return false;
        }
        ItemStack result = resolveResult();
        return !result.isEmpty() && canFitOutput(result);
    }

    /**
     * True if at least one output slot can take the result stack: the first empty or
     * compatible non-full slot wins.
     */
    private boolean canFitOutput(ItemStack result) {
        for (int slot : spec.outputSlots()) {
            ItemStack existing = inventory.getStackInSlot(slot);
            if (existing.isEmpty()) {
                return true;
            }
            if (ItemStack.isSameItemSameComponents(existing, result)
                    && existing.getCount() + result.getCount() <= inventory.getSlotLimit(slot)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One recipe completion: places every output and rolled byproduct of the cached recipe (or,
     * for the smelting resolver, the smelting result) into the output slots, then consumes one
     * unit from every input slot.
     */
    private void processItem() {
        // canProcess runs resolveResult earlier in the same tick, so this cache matches the
        // current input; the smelting resolver caches no recipe.
        ProcessRecipe recipe = cachedRecipe;
        if (recipe == null) {
            placeOutput(resolveResult().copy());
        }
        for (ItemStack output : com.selnera.recipe.runtime.RecipeResolver.resolveOutputs(recipe)) {
            placeOutput(output);
        }
        // Rolled byproducts follow the base outputs, in order.
        for (ItemStack byproduct : com.selnera.recipe.runtime.RecipeResolver.rollByproducts(recipe, BYPRODUCT_RANDOM)) {
            placeOutput(byproduct);
        }
        // Every input slot loses one item per completion, not just the slot used as the recipe
        // key.
        for (int slot : spec.inputSlots()) {
            inventory.extractItem(slot, 1, false);
        }
    }

    /** Merges {@code result} into empty or compatible output slots; whatever does not fit is discarded. */
    private void placeOutput(ItemStack result) {
        for (int slot : spec.outputSlots()) {
            ItemStack existing = inventory.getStackInSlot(slot);
            if (existing.isEmpty()) {
                // A copy is stored so that later growth of the slot stack does not alter result.
                inventory.setStackInSlot(slot, result.copy());
                return;
            }
            if (ItemStack.isSameItemSameComponents(existing, result)) {
                // With limit 64, existing 60 and a result of 8, add is 4 and 4 remain for the next
                // slot.
                int add = Math.min(result.getCount(), inventory.getSlotLimit(slot) - existing.getCount());
                if (add > 0) {
                    existing.grow(add);
                    // Shrinking result carries the remainder on to the next compatible slot.
                    result.shrink(add);
                }
                if (result.isEmpty()) {
                    return;
                }
            }
        }
    }

    /**
     * Draws power from the item in the battery slot up to the free buffer space.
     * A creative battery fills the buffer completely.
     */
    private long chargeTeFromItems(long power) {
        int slot = spec.batterySlot();
        if (slot < 0) {
            return power;
        }
        ItemStack stack = inventory.getStackInSlot(slot);
        if (stack.isEmpty()) {
            return power;
        }
        if (BatteryItemClassifier.isCreativeBattery(stack)) {
            // A creative battery fills the buffer regardless of its current level.
            return getMaxPower();
        }
        // For example, capacity 1000 and power 700 request 300 from the battery.
        long needed = getMaxPower() - power;
        if (needed <= 0) {
            return power;
        }
        return power + BatteryItemClassifier.discharge(stack, needed);
    }

    @Override
    protected void onServerTick() {
        if (cooldown > 0) {
            cooldown--;
        }

        // Draining the battery before the power check lets a freshly inserted battery power this
        // same tick.
        if (spec.batterySlot() >= 0) {
            getEnergyStorage().setEnergyStored(chargeTeFromItems(getPowerLong()));
        }

        // Power below one tick's consumption discards progress and re-arms a 20-tick cooldown
        // every unpowered tick. canProcess then refuses until 20 ticks after power returns.
        if (!hasPower()) {
            cooldown = NO_POWER_COOLDOWN;
            progress = 0;
            return;
        }

        if (canProcess()) {
            progress++;
            // Energy is drawn only on ticks that advance progress, so one item costs consumption ×
            // maxProgress; for example, 10 × 100 = 1000.
            getEnergyStorage().setEnergyStored(getPowerLong() - spec.consumption());
            if (progress >= spec.maxProgress()) {
                progress = 0;
                processItem();
                setChanged();
            }
        } else {
            progress = 0;
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("progress", progress);
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without progress starts at 0. The cooldown and cached recipe are not saved; the
        // cache is rebuilt from the input on the next tick.
        progress = tag.contains("progress") ? tag.getInt("progress") : 0;
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }
    }

    @Override
    public AbstractContainerMenu createMenu(int stateId, Inventory inventory, Player player) {
        return new ContainerMachineP10(stateId, inventory, this, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public Component getDisplayName() {
        // The translation key is "container." followed by the spec id.
        return Component.translatable("container." + spec.id());
    }

    @Override
    public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buf) {
        // The client menu receives only the block position.
        buf.writeBlockPos(worldPosition);
    }
}
