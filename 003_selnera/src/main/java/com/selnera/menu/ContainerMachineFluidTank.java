package com.selnera.menu;

import com.selnera.tileentity.machine.storage.TileEntityMachineFluidTank;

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
 * Fluid tank menu: six machine slots (identifier, drain and fill, each an input above a take-only
 * output), then the player inventory, plus fill, capacity and mode. Button 0 cycles the mode.
 */
public class ContainerMachineFluidTank extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineFluidTank>> TYPE =
            ModMenus.register("machine_fluidtank",
                    (id, inv, buf) -> open(id, inv, buf, TileEntityMachineFluidTank.class, ContainerMachineFluidTank::new));

    private final TileEntityMachineFluidTank tank;

    /** The tank is null on a client without it. */
    public ContainerMachineFluidTank(int stateId, Inventory inventory, TileEntityMachineFluidTank tank,
                                     ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inventory, access);
        this.tank = tank;
        bindContainerData(menuData(3, tank == null ? null : i -> switch (i) {
            case 0 -> tank.getTank().getFluidAmount();
            case 1 -> tank.getTank().getCapacity();
            case 2 -> tank.getMode();
            default -> 0;
        }));
        // A blank handler of the same size keeps slot indices in line with the server's.
        IItemHandler handler = tank != null ? tank.getInventory() : new ItemStackHandler(TileEntityMachineFluidTank.SLOT_COUNT);
        addMachineSlot(new SlotItemHandler(handler, TileEntityMachineFluidTank.SLOT_IDENTIFIER_IN, 8, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMachineFluidTank.SLOT_IDENTIFIER_OUT, 8, 53));
        addMachineSlot(new SlotItemHandler(handler, TileEntityMachineFluidTank.SLOT_DRAIN_IN, 35, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMachineFluidTank.SLOT_DRAIN_OUT, 35, 53));
        addMachineSlot(new SlotItemHandler(handler, TileEntityMachineFluidTank.SLOT_FILL_IN, 125, 17));
        addMachineSlot(new OutputSlot(handler, TileEntityMachineFluidTank.SLOT_FILL_OUT, 125, 53));
        addPlayerInventory(inventory, 8, 84);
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

    /** Player items go only to the three inputs, never to an output. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(index, TileEntityMachineFluidTank.SLOT_IDENTIFIER_IN, TileEntityMachineFluidTank.SLOT_DRAIN_IN,
                TileEntityMachineFluidTank.SLOT_FILL_IN);
    }
}
