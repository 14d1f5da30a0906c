package com.selnera.menu;

import com.selnera.tileentity.machine.storage.TileEntityMachineUF6Tank;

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
 * UF6 tank menu: filled-in over empty-out on the left, empty-in over filled-out on the right, then
 * the player inventory, plus fill and capacity.
 */
public class ContainerMachineUF6Tank extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineUF6Tank>> TYPE =
            ModMenus.register("machine_uf6_tank", ContainerMachineUF6Tank::new);

    private static final int MACHINE_SLOT_COUNT = TileEntityMachineUF6Tank.SLOT_COUNT;

    private final TileEntityMachineUF6Tank tank;
    private final TankMenuData menuData;

    public ContainerMachineUF6Tank(int stateId, Inventory inventory, TileEntityMachineUF6Tank tank,
                                   ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inventory, access);
        this.tank = tank;
        this.menuData = new TankMenuData(tank);
        bindContainerData(menuData);
        addMachineSlots(tank.getInventory());
        addPlayerInventory(inventory, 8, 84);
    }

    private ContainerMachineUF6Tank(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(stateId, inventory, readContext(inventory, buf));
    }

    private ContainerMachineUF6Tank(int stateId, Inventory inventory, ClientContext context) {
        super(TYPE.get(), stateId, inventory, context.access());
        this.tank = context.tank();
        this.menuData = new TankMenuData(tank);
        bindContainerData(menuData);
        // A blank handler of the same size keeps slot indices in line with the server's.
        IItemHandler handler = tank != null ? tank.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addMachineSlots(handler);
        addPlayerInventory(inventory, 8, 84);
    }

    private void addMachineSlots(IItemHandler handler) {
        addMachineSlot(new SlotItemHandler(handler, TileEntityMachineUF6Tank.SLOT_FILLED_IN, 44, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMachineUF6Tank.SLOT_EMPTY_OUT, 44, 53));
        addMachineSlot(new SlotItemHandler(handler, TileEntityMachineUF6Tank.SLOT_EMPTY_IN, 116, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMachineUF6Tank.SLOT_FILLED_OUT, 116, 53));
    }

    private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        TileEntityMachineUF6Tank be = inventory.player.level() != null
                && inventory.player.level().getBlockEntity(pos) instanceof TileEntityMachineUF6Tank t ? t : null;
        return new ClientContext(be, ContainerLevelAccess.create(inventory.player.level(), pos));
    }

    private record ClientContext(TileEntityMachineUF6Tank tank, ContainerLevelAccess access) {
    }

    /** 2 ints: fill, capacity. */
    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        return false;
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
        } else if (!moveItemStackTo(stack, 0, 1, false) && !moveItemStackTo(stack, 2, 3, false)) {
            // Player items go only to the two inputs (0, 2), never to an output.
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
    private static final class TankMenuData implements ContainerData {
        private final TileEntityMachineUF6Tank tank;
        private final int[] mirror = new int[2];

        private TankMenuData(TileEntityMachineUF6Tank tank) {
            this.tank = tank;
        }

        @Override public int getCount() {
            return mirror.length;
        }

        @Override public int get(int index) {
            if (tank != null) {
                return index == 0 ? tank.getTank().getFluidAmount() : tank.getTank().getCapacity();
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
