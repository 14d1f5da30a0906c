/*
 * Stores energy in a buffer of up to Long.MAX_VALUE and moves batteries through four slots. Slot 0
 * is drained into the buffer and slot 2 is charged from it; finished items shift to slots 1 and 3
 * for extraction. Each tick, one of two redstone settings, redLow or redHigh, decides whether the
 * block takes energy in, gives it out, does both or neither, depending on whether a neighbor
 * signal is present. The server tick refreshes that signal, tracks the comparator level, then
 * charges items, moves them and draws from items, in that order. The client tick spins the
 * rendered disc at a speed that grows with stored power.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.machines.ModBlocksMachinesFensu;
import com.selnera.capability.item.MachineItemHandler;
import com.selnera.menu.ContainerMachineFENSU;
import com.selnera.util.BatteryItemClassifier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityMachineFENSU extends TileEntityMachineBase implements MenuProvider
{

    /**
     * Mode values 0 to 3 are kept in redLow and redHigh. getActiveEnergyMode turns them into a
     * SideMode, and any other value counts as none.
     */
    public static final int MODE_INPUT = 0;
    public static final int MODE_BUFFER = 1;
    public static final int MODE_OUTPUT = 2;
    public static final int MODE_NONE = 3;

    /**
     * cyclePriority moves only among LOW, NORMAL and HIGH; LOWEST, HIGHEST or any other stored
     * value goes to LOW.
     */
    public static final int PRIORITY_LOWEST = 0;
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_NORMAL = 2;
    public static final int PRIORITY_HIGH = 3;
    public static final int PRIORITY_HIGHEST = 4;

    /**
     * Per-call cap in receivePowerUpstream, also passed twice to the base constructor.
     */
    public static final long MAX_TRANSFER = 10_000_000_000_000_000L;
    public static final long MAX_POWER = Long.MAX_VALUE;

    public static final int SLOT_COUNT = 4;

    private final MachineItemHandler inventory = new MachineItemHandler(SLOT_COUNT)
    {
        @Override
        protected void onContentsChanged(int slot)
        {
            setChanged();
        }
    };

    private short redLow = MODE_INPUT;
    private short redHigh = MODE_OUTPUT;
    private byte lastRedstone = 0;
    private byte priority = PRIORITY_LOW;
    private byte color = 3;
    /**
     * Last mode picked by getRelevantMode; it is recomputed every server tick and never saved.
     */
    private short modeCache = 0;

    /**
     * Set by onNeighborSignal and re-read from the level every 20 game ticks. It is not saved, so
     * it stays false after a load until one of those runs.
     */
    private boolean isIndirectlyPowered;

    public float prevRotation = 0.0F;
    public float rotation = 0.0F;

    public TileEntityMachineFENSU(BlockPos pos, BlockState state)
    {
        this(ModBlocksMachinesFensu.FENSU_BE.get(), pos, state);
    }

    public TileEntityMachineFENSU(BlockEntityType<?> type, BlockPos pos, BlockState state)
    {
        // Slots 0 and 2 accept batteries that can be drained or charged respectively, and refuse
        // extraction. Slots 1 and 3 refuse inserts and allow extraction, so items leave only after
        // tryMoveItems shifts them.
        super(type, pos, state, MAX_POWER, MAX_TRANSFER, MAX_TRANSFER);
        inventory.setInsertFilter(0, BatteryItemClassifier::isDischargeableBattery);
        inventory.setExtractAllowed(0, false);
        inventory.setInsertFilter(1, stack -> false);
        inventory.setExtractAllowed(1, true);
        inventory.setInsertFilter(2, BatteryItemClassifier::isChargeableBattery);
        inventory.setExtractAllowed(2, false);
        inventory.setInsertFilter(3, stack -> false);
        inventory.setExtractAllowed(3, true);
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

    public short getRedLow()
    {
        return redLow;
    }

    public short getRedHigh()
    {
        return redHigh;
    }

    /**
     * Stores any value unchecked; values outside 0 to 3 act as MODE_NONE in getActiveEnergyMode.
     */
    public void setRedLow(short mode)
    {
        redLow = mode;
        setChanged();
    }

    public void setRedHigh(short mode)
    {
        redHigh = mode;
        setChanged();
    }

    public byte getPriority()
    {
        return priority;
    }

    public void cycleRedLow()
    {
        // Steps through the four modes and wraps: MODE_OUTPUT (2) goes to MODE_NONE (3), then to
        // MODE_INPUT (0).
        redLow = (short) ((redLow + 1) % 4);
        setChanged();
    }

    public void cycleRedHigh()
    {
        redHigh = (short) ((redHigh + 1) % 4);
        setChanged();
    }

    public void cyclePriority()
    {
        priority = switch (priority)
        {
            case PRIORITY_LOW -> PRIORITY_NORMAL;
            case PRIORITY_NORMAL -> PRIORITY_HIGH;
            default -> PRIORITY_LOW;
        };
        setChanged();
    }

    public int getRelevantMode()
    {
        // A powered block uses redHigh and an unpowered one redLow. With the defaults it takes
        // power in when unpowered and gives it out when powered.
        modeCache = isIndirectlyPowered ? redHigh : redLow;
        return modeCache;
    }

    public long getPowerRemainingScaled(long i)
    {
        // Computed in double because power * i as a long could pass Long.MAX_VALUE at this
        // capacity. A half-full buffer scaled to 15 gives 0.5 * 15 = 7.5, truncated to 7.
        double powerScaled = (double) getPowerLong() / (double) getMaxPower();
        return (long) (i * powerScaled);
    }

    public long receivePowerUpstream(long power, boolean simulate)
    {
        // Takes the smallest of the offer, MAX_TRANSFER and the free space, and returns the part
        // not taken; with 100 free and 500 offered it stores 100 and returns 400. A negative
        // amount, as from a negative offer, is raised to 0, and simulate only computes the
        // leftover.
        long freespace = getMaxPower() - getPowerLong();
        long accepted = Math.min(power, MAX_TRANSFER);
        accepted = Math.min(accepted, freespace);

        if(accepted < 0L)
        {
            accepted = 0L;
        }

        if(!simulate)
        {
            getEnergyStorage().setEnergyStored(getPowerLong() + accepted);
        }

        return power - accepted;
    }

    @Override
    public int getComparatorPower()
    {
        // Comparator output from 0 to 15, following the stored fraction.
        return (int) getPowerRemainingScaled(15);
    }

    public float getSpeed()
    {
        // At zero power log(1) is 0, so the disc stands still. Speed rises with stored power, and
        // the fifth power keeps it very small at low values.
        return (float) Math.pow(Math.log(getPowerLong() * 0.75D + 1.0D) * 0.05000000074505806D, 5.0D);
    }

    public int getColorOrdinal()
    {
        // The mask reads the signed byte as 0 to 255; setColorOrdinal only ever stores 0 to 15.
        return color & 255;
    }

    public void setColorOrdinal(int ordinal)
    {
        if(ordinal < 0 || ordinal > 15) return;
        color = (byte) ordinal;
        setChanged();
    }

    @Override
    public void onNeighborSignal(boolean powered)
    {
        // Only caches the signal; getActiveEnergyMode picks it up through getRelevantMode.
        isIndirectlyPowered = powered;
    }

    private long chargeTeFromItems(long power)
    {
        ItemStack stack = inventory.getStackInSlot(0);
        if(stack.isEmpty()) return power;
        if(BatteryItemClassifier.isCreativeBattery(stack)) return getMaxPower();
        long powerNeeded = getMaxPower() - power;
        if(powerNeeded <= 0) return power;
        return power + BatteryItemClassifier.discharge(stack, powerNeeded);
    }

    private long chargeItemsFromTe(long power)
    {
        ItemStack stack = inventory.getStackInSlot(2);
        // Returns the power unchanged for an empty slot or no stored power. Otherwise it subtracts
        // what charge reports as moved into the item.
        if(stack.isEmpty() || power <= 0) return power;
        return power - BatteryItemClassifier.charge(stack, power);
    }

    private void tryMoveItems()
    {
        ItemStack drained = inventory.getStackInSlot(0);
        // A drained battery moves to slot 1 only while slot 1 is empty, and otherwise stays in
        // slot 0. The same rule holds for a full battery and slot 3.
        if(!drained.isEmpty() && BatteryItemClassifier.isEmptyBattery(drained) && inventory.getStackInSlot(1).isEmpty())
        {
            inventory.setStackInSlot(1, drained);
            inventory.setStackInSlot(0, ItemStack.EMPTY);
        }
        ItemStack filled = inventory.getStackInSlot(2);
        if(!filled.isEmpty() && BatteryItemClassifier.isFullBattery(filled) && inventory.getStackInSlot(3).isEmpty())
        {
            inventory.setStackInSlot(3, filled);
            inventory.setStackInSlot(2, ItemStack.EMPTY);
        }
    }

    @Override
    protected SideMode getActiveEnergyMode()
    {
        return switch(getRelevantMode())
        {
            case MODE_INPUT -> SideMode.IN;
            case MODE_BUFFER -> SideMode.BOTH;
            case MODE_OUTPUT -> SideMode.OUT;
            default -> SideMode.NONE;
        };
    }

    @Override
    protected void onServerTick()
    {
        Level level = getLevel();
        if(level == null || level.isClientSide) return;

        // Polls the neighbor signal every 20 game ticks, in addition to onNeighborSignal.
        if(level.getGameTime() % 20L == 0L)
        {
            isIndirectlyPowered = level.hasNeighborSignal(getBlockPos());
        }

        // Called only to refresh modeCache; its return value is not needed here.
        getRelevantMode();

        byte comp = (byte) getComparatorPower();
        // When the comparator level changes, setChanged marks the data dirty and, as vanilla's
        // setChanged does, updates neighbors that read the output signal.
        if(comp != lastRedstone)
        {
            lastRedstone = comp;
            setChanged();
        }

        // Order matters: items are charged first, finished batteries shift out next, and slot 0 is
        // drained last. A battery filled this tick leaves slot 2 at once, while one emptied this
        // tick waits in slot 0 until the next tick's tryMoveItems.
        getEnergyStorage().setEnergyStored(chargeItemsFromTe(getPowerLong()));
        tryMoveItems();
        getEnergyStorage().setEnergyStored(chargeTeFromItems(getPowerLong()));
    }

    /**
     * Runs on the client once per game tick: the disc turns by the current speed, and the renderer
     * blends prevRotation to rotation with the partial tick.
     */
    public void clientTick()
    {
        prevRotation = rotation;
        rotation += getSpeed();
        // Subtracting 360 from both angles keeps their difference, so interpolation does not jump:
        // 359 to 361 becomes -1 to 1.
        if(rotation >= 360.0F)
        {
            rotation -= 360.0F;
            prevRotation -= 360.0F;
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider)
    {
        super.saveAdditional(tag, provider);
        // modeCache and the redstone flag are not written; only the settings, last comparator
        // level, color and inventory are saved.
        tag.putShort("redLow", redLow);
        tag.putShort("redHigh", redHigh);
        tag.putByte("lastRedstone", lastRedstone);
        tag.putByte("priority", priority);
        tag.putByte("color", color);
        tag.put("inventory", inventory.serializeNBT(provider));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider)
    {
        super.loadAdditional(tag, provider);
        // Missing keys fall back to the same defaults as the field initializers.
        redLow = tag.contains("redLow") ? tag.getShort("redLow") : MODE_INPUT;
        redHigh = tag.contains("redHigh") ? tag.getShort("redHigh") : MODE_OUTPUT;
        lastRedstone = tag.contains("lastRedstone") ? tag.getByte("lastRedstone") : 0;
        priority = tag.contains("priority") ? tag.getByte("priority") : PRIORITY_LOW;
        color = tag.contains("color") ? tag.getByte("color") : 3;
        if(tag.contains("inventory"))
        {
            inventory.deserializeNBT(provider, tag.getCompound("inventory"));
        }
    }

    @Override
    public net.minecraft.world.inventory.AbstractContainerMenu createMenu(int stateId, net.minecraft.world.entity.player.Inventory inventory, net.minecraft.world.entity.player.Player player)
    {
        // ContainerLevelAccess ties the menu to this level and position.
        return new ContainerMachineFENSU(stateId, inventory, this, net.minecraft.world.inventory.ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    public net.minecraft.network.chat.Component getDisplayName()
    {
        return net.minecraft.network.chat.Component.translatable("container.fensu");
    }

    @Override
    public void writeClientSideData(net.minecraft.world.inventory.AbstractContainerMenu menu, net.minecraft.network.RegistryFriendlyByteBuf buffer)
    {
        // Only the block position goes into the buffer sent to the client with the menu.
        buffer.writeBlockPos(worldPosition);
    }
}
