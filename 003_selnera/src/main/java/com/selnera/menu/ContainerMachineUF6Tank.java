package com.selnera.menu;

import com.selnera.api.fluid.HbmFluidTank;
import com.selnera.tileentity.machine.storage.TileEntityMachineUF6Tank;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * UF6 tank menu (the PuF6 tank's has the same slots): filled-in over empty-out on the left,
 * empty-in over filled-out on the right, then the player inventory, plus fill and capacity.
 */
public class ContainerMachineUF6Tank extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineUF6Tank>> TYPE =
            ModMenus.register("machine_uf6_tank",
                    (id, inv, buf) -> open(id, inv, buf, TileEntityMachineUF6Tank.class, ContainerMachineUF6Tank::new));

    public ContainerMachineUF6Tank(int stateId, Inventory inventory, TileEntityMachineUF6Tank tank,
                                   ContainerLevelAccess access) {
        this(TYPE.get(), stateId, inventory, tank == null ? null : tank.getInventory(),
                tank == null ? null : tank.getTank(), access);
    }

    /** Handler and tank are null on a client without the tank. */
    protected ContainerMachineUF6Tank(MenuType<?> type, int stateId, Inventory inventory, IItemHandler handler,
                                      HbmFluidTank tank, ContainerLevelAccess access) {
        super(type, stateId, inventory, access);
        bindContainerData(menuData(2, tank == null ? null : i -> i == 0 ? tank.getFluidAmount() : tank.getCapacity()));
        // A blank handler of the same size keeps slot indices in line with the server's.
        if (handler == null) {
            handler = new ItemStackHandler(TileEntityMachineUF6Tank.SLOT_COUNT);
        }
        addMachineSlot(new SlotItemHandler(handler, TileEntityMachineUF6Tank.SLOT_FILLED_IN, 44, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMachineUF6Tank.SLOT_EMPTY_OUT, 44, 53));
        addMachineSlot(new SlotItemHandler(handler, TileEntityMachineUF6Tank.SLOT_EMPTY_IN, 116, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMachineUF6Tank.SLOT_FILLED_OUT, 116, 53));
        addPlayerInventory(inventory, 8, 84);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        return false;
    }

    /** Player items go only to the two inputs, never to an output. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(index, TileEntityMachineUF6Tank.SLOT_FILLED_IN, TileEntityMachineUF6Tank.SLOT_EMPTY_IN);
    }
}
