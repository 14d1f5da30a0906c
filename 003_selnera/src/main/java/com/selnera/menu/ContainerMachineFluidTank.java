package com.selnera.menu;

import com.selnera.tileentity.machine.storage.TileEntityMachineFluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Fluid tank menu: six machine slots (identifier, drain and fill, each an input above a take-only
 * output), then the player inventory, plus fill, capacity and mode. Button 0 cycles the mode.
 */
public class ContainerMachineFluidTank extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineFluidTank>> TYPE =
            ModMenus.register("machine_fluidtank", ContainerMachineFluidTank::new);

    private static final int MACHINE_SLOT_COUNT = TileEntityMachineFluidTank.SLOT_COUNT;

    private final TileEntityMachineFluidTank tank;
    private final FluidTankMenuData menuData;

    public ContainerMachineFluidTank(int stateId, Inventory inventory, TileEntityMachineFluidTank tank,
                                     ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inventory, access);
        this.tank = tank;
        this.menuData = new FluidTankMenuData(tank);
        bindContainerData(menuData);
        addMachineSlots(tank.getInventory());
        addPlayerInventory(inventory, 8, 84);
    }

    private ContainerMachineFluidTank(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(stateId, inventory, readContext(inventory, buf));
    }

    private ContainerMachineFluidTank(int stateId, Inventory inventory, ClientContext context) {
        super(TYPE.get(), stateId, inventory, context.access());
        this.tank = context.tank();
        this.menuData = new FluidTankMenuData(tank);
        bindContainerData(menuData);
        // A blank handler of the same size keeps slot indices in line with the server's.
        IItemHandler handler = tank != null ? tank.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addMachineSlots(handler);
        addPlayerInventory(inventory, 8, 84);
    }

    private void addMachineSlots(IItemHandler handler) {
        addMachineSlot(new SlotItemHandler(handler, TileEntityMachineFluidTank.SLOT_IDENTIFIER_IN, 8, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMachineFluidTank.SLOT_IDENTIFIER_OUT, 8, 53));
        addMachineSlot(new SlotItemHandler(handler, TileEntityMachineFluidTank.SLOT_DRAIN_IN, 35, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMachineFluidTank.SLOT_DRAIN_OUT, 35, 53));
        addMachineSlot(new SlotItemHandler(handler, TileEntityMachineFluidTank.SLOT_FILL_IN, 125, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMachineFluidTank.SLOT_FILL_OUT, 125, 53));
    }

    private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        TileEntityMachineFluidTank be = inventory.player.level() != null
                && inventory.player.level().getBlockEntity(pos) instanceof TileEntityMachineFluidTank t ? t : null;
        return new ClientContext(be, ContainerLevelAccess.create(inventory.player.level(), pos));
    }

    private record ClientContext(TileEntityMachineFluidTank tank, ContainerLevelAccess access) {
    }

    /** 3 ints: fill, capacity, mode. */
    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        if (tank == null || !stillValid(player) || player.isSpectator()
                || id != TileEntityMachineFluidTank.BUTTON_MODE) {
            return false;
        }
        tank.cycleMode();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < MACHINE_SLOT_COUNT) {
            if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, 1, false)
                && !moveItemStackTo(stack, 2, 3, false)
                && !moveItemStackTo(stack, 4, 5, false)) {
            // Player items go only to the three inputs (0, 2, 4), never to an output.
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onQuickCraft(stack, original);
        return original;
    }

    private static final class OutputSlot extends SlotItemHandler {
        private OutputSlot(IItemHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }

    /** Live values while a tank is bound; otherwise the synced mirror. */
    private static final class FluidTankMenuData implements ContainerData {
        private final TileEntityMachineFluidTank tank;
        private final int[] mirror = new int[3];

        private FluidTankMenuData(TileEntityMachineFluidTank tank) {
            this.tank = tank;
        }

        @Override public int getCount() {
            return mirror.length;
        }

        @Override public int get(int index) {
            if (tank != null) {
                return switch (index) {
                    case 0 -> tank.getTank().getFluidAmount();
                    case 1 -> tank.getTank().getCapacity();
                    case 2 -> tank.getMode();
                    default -> 0;
                };
            }
            return mirror[index];
        }

        @Override public void set(int index, int value) {
            if (tank == null) {
                mirror[index] = value;
            }
        }
    }
}
