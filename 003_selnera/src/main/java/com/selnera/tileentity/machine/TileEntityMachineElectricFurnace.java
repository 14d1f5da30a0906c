/*
 * Smelts items with stored energy instead of fuel, using the level's vanilla smelting recipes.
 * Each server tick first tops up the buffer from the battery slot. Then, if at least CONSUMPTION
 * energy remains and canProcess agrees, it advances progress and spends CONSUMPTION. At
 * MAX_PROGRESS, processItem moves one recipe result into the output slot and takes one input item.
 * Falling below CONSUMPTION resets progress and arms a cooldown that canProcess also checks, so
 * work stalls for a while after power returns.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machines.ModBlocksMachinesElectricFurnace;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.lib.Library;
import com.selnera.menu.ContainerMachineElectricFurnace;
import com.selnera.util.BatteryItemClassifier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityMachineElectricFurnace extends TileEntityMachineBase implements MenuProvider
{

    /**
     * At CONSUMPTION per tick and MAX_PROGRESS ticks per item, one item costs 50 * 100 = 5000
     * energy, so a full buffer covers 20 items.
     */
    public static final long MAX_POWER = 100_000L;
    public static final int CONSUMPTION = 50;
    public static final int MAX_PROGRESS = 100;

    /**
     * While cooldown is above 0, canProcess refuses work. The tick re-arms it on every
     * underpowered tick, so counting down starts only once power is back, and the 20th powered
     * tick is the first that can advance progress.
     */
    private static final int NO_POWER_COOLDOWN = 20;

    public static final int SLOT_BATTERY = 0;
    public static final int SLOT_INPUT = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOT_COUNT = 3;

    private int progress;
    private int cooldown;

    /**
     * Any change to the contents marks the block entity dirty, so the inventory gets saved.
     */
    private final MachineItemHandler inventory = new MachineItemHandler(SLOT_COUNT)
    {
        @Override
        protected void onContentsChanged(int slot)
        {
            setChanged();
        }
    };

    public TileEntityMachineElectricFurnace(BlockPos pos, BlockState state)
    {
        this(ModBlocksMachinesElectricFurnace.ELECTRIC_FURNACE_BE.get(), pos, state);
    }

    public TileEntityMachineElectricFurnace(BlockEntityType<?> type, BlockPos pos, BlockState state)
    {
        // Slot rules: the battery slot takes only items Library accepts as dischargeable and
        // allows extraction. The input slot takes any non-empty stack but refuses extraction. The
        // output slot refuses inserts and allows extraction.
        super(type, pos, state, MAX_POWER, MAX_POWER, 0L);
        inventory.setInsertFilter(SLOT_BATTERY, Library::isDischargeableBattery);
        inventory.setExtractAllowed(SLOT_BATTERY, true);
        inventory.setInsertFilter(SLOT_INPUT, stack -> !stack.isEmpty());
        inventory.setExtractAllowed(SLOT_INPUT, false);
        inventory.setInsertFilter(SLOT_OUTPUT, stack -> false);
        inventory.setExtractAllowed(SLOT_OUTPUT, true);
    }

    public MachineItemHandler getInventory()
    {
        return inventory;
    }

    public long getPower()
    {
        return getPowerLong();
    }

    public long getMaxPower()
    {
        return MAX_POWER;
    }

    public int getConsumption()
    {
        return CONSUMPTION;
    }

    public int getProgress()
    {
        return progress;
    }

    public int getMaxProgress()
    {
        return MAX_PROGRESS;
    }

    public boolean hasPower()
    {
        return getPowerLong() >= CONSUMPTION;
    }

    public boolean isProcessing()
    {
        return progress > 0;
    }

    /**
     * Integer division truncates: progress 37 scaled to 24 gives 37 * 24 / 100 = 8.
     */
    public int getProgressScaled(int i)
    {
        return progress * i / MAX_PROGRESS;
    }

    public long getPowerScaled(long i)
    {
        // Math.max keeps the divisor at least 1. For example, 25000 stored scaled to 50 gives
        // 25000 * 50 / 100000 = 12.
        return getPowerLong() * i / Math.max(MAX_POWER, 1L);
    }

    @Override
    protected SideMode getActiveEnergyMode()
    {
        return SideMode.IN;
    }

    /**
     * Needs a level, a non-empty input, no running cooldown, a smelting recipe for the input, and
     * room for the whole result stack in the output. Room is checked by a simulated insert that
     * must leave nothing over. A false result makes the tick reset progress.
     */
    private boolean canProcess()
    {
        if(level == null) return false;
        ItemStack input = inventory.getStackInSlot(SLOT_INPUT);
        if(input.isEmpty() || cooldown > 0) return false;
        ItemStack result = smeltingResult(input);
        if(result.isEmpty()) return false;
        return inventory.insertItem(SLOT_OUTPUT, result, true).isEmpty();
    }

    private void processItem()
    {
        // Rechecks canProcess so the insert and the extract happen only together: the full result
        // stack goes to the output and exactly one input item is used up.
        if(!canProcess()) return;
        ItemStack result = smeltingResult(inventory.getStackInSlot(SLOT_INPUT));
        inventory.insertItem(SLOT_OUTPUT, result, false);
        inventory.extractItem(SLOT_INPUT, 1, false);
    }

    private ItemStack smeltingResult(ItemStack input)
    {
        if(level == null || input.isEmpty()) return ItemStack.EMPTY;
        // copy so the recipe's own result stack never ends up in the inventory
        return level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level)
                .map(holder -> holder.value().getResultItem(level.registryAccess()).copy())
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Returns the new energy level after drawing from the battery slot. It is unchanged for an
     * empty slot and full for a creative battery. Otherwise it is the current amount plus what
     * discharge returns when asked for the missing amount; with 98000 stored it asks for 2000.
     */
    private long chargeTeFromItems(long power)
    {
        ItemStack stack = inventory.getStackInSlot(SLOT_BATTERY);
        if(stack.isEmpty()) return power;
        if(BatteryItemClassifier.isCreativeBattery(stack)) return getMaxPower();
        long powerNeeded = getMaxPower() - power;
        if(powerNeeded <= 0) return power;
        return power + BatteryItemClassifier.discharge(stack, powerNeeded);
    }

    @Override
    protected void onServerTick()
    {
        // Decremented first on every tick, but reset to NO_POWER_COOLDOWN below on each
        // underpowered tick.
        if(cooldown > 0) cooldown--;

        // Battery charge is pulled in before the power check, so a battery put into an empty
        // machine can run it on the same tick.
        getEnergyStorage().setEnergyStored(chargeTeFromItems(getPowerLong()));

        if(!hasPower())
        {
            cooldown = NO_POWER_COOLDOWN;
            progress = 0;
            return;
        }

        // Energy is spent only on ticks that advance progress; a furnace with nothing it can smelt
        // keeps its charge.
        if(canProcess())
        {
            progress++;
            getEnergyStorage().setEnergyStored(getPowerLong() - CONSUMPTION);
            if(progress >= MAX_PROGRESS)
            {
                // Progress is cleared before processItem so the next item starts from 0.
                progress = 0;
                processItem();
                setChanged();
            }
        }
        else
        {
            // Any blocked tick, such as a full output or a removed input, discards partial
            // progress.
            progress = 0;
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider)
    {
        super.saveAdditional(tag, provider);
        // cooldown is not written, so after a load it starts at 0.
        tag.putInt("progress", progress);
        tag.put("inventory", inventory.serializeNBT(provider));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider)
    {
        super.loadAdditional(tag, provider);
        // Missing keys fall back to 0 progress and leave the inventory as constructed.
        progress = tag.contains("progress") ? tag.getInt("progress") : 0;
        if(tag.contains("inventory"))
        {
            inventory.deserializeNBT(provider, tag.getCompound("inventory"));
        }
    }

    @Override
    public net.minecraft.world.inventory.AbstractContainerMenu createMenu(int stateId, net.minecraft.world.entity.player.Inventory inventory, net.minecraft.world.entity.player.Player player)
    {
        // ContainerLevelAccess ties the menu to this level and position.
        return new ContainerMachineElectricFurnace(stateId, inventory, this, net.minecraft.world.inventory.ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public net.minecraft.network.chat.Component getDisplayName()
    {
        return net.minecraft.network.chat.Component.translatable("container.electricFurnace");
    }

    @Override
    public void writeClientSideData(net.minecraft.world.inventory.AbstractContainerMenu menu, net.minecraft.network.RegistryFriendlyByteBuf buffer)
    {
        // Only the block position goes into the buffer sent to the client with the menu.
        buffer.writeBlockPos(worldPosition);
    }
}
