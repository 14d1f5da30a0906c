package com.selnera.menu;

import com.selnera.tileentity.machine.rbmk.TileEntityRBMKOutgasser;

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
 * Outgasser menu: the input at index 0 and the take-only output at index 1, then the player
 * inventory, plus the gas tank's fill and capacity.
 */
public class ContainerMachineRbmkOutgasser extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineRbmkOutgasser>> TYPE =
            ModMenus.register("rbmk_outgasser",
                    (id, inv, buf) -> open(id, inv, buf, TileEntityRBMKOutgasser.class, ContainerMachineRbmkOutgasser::new));

    /** The outgasser is null on a client without it. */
    public ContainerMachineRbmkOutgasser(int stateId, Inventory inv, TileEntityRBMKOutgasser outgasser,
                                         ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inv, access);
        bindContainerData(menuData(2, outgasser == null ? null
                : i -> i == 0 ? outgasser.getGas().getFill() : outgasser.getGas().getMaxFill()));
        // A blank two-slot handler keeps slot indices in line with the server's.
        IItemHandler handler = outgasser != null ? outgasser.getInventory() : new ItemStackHandler(2);
        addMachineSlot(new SlotItemHandler(handler, 0, 62, 45));
        addMachineSlot(new OutputSlot(handler, 1, 116, 45));
        addPlayerInventory(inv, 8, 104);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        return false;
    }

    /** Player items go only to the input, never to the output. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(index, 0);
    }
}
