/*
 * Builds the zirnox reactor menu from 28 machine slots and then the player inventory, and syncs
 * ten integers about the reactor. The machine slots are 24 rod slots placed from a coordinate
 * table, two input slots and two take-only output slots. The public constructor is handed the
 * reactor directly. The buffer constructor reads a block position and looks the reactor up there,
 * and it falls back to an empty 28-slot handler so the slot layout stays the same. ZirnoxMenuData
 * reads live reactor values when it has a reactor and otherwise serves whatever was written into
 * its mirror array.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityReactorZirnox;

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

public class ContainerMachineZirnox extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineZirnox>> TYPE =
            ModMenus.register("machine_zirnox", ContainerMachineZirnox::new);

    /**
     * Machine slots fill menu indexes 0 to 27 ahead of the player inventory. quickMoveStack uses
     * this as the boundary, and the fallback handler is sized to it.
     */
    private static final int MACHINE_SLOT_COUNT = 28;
    private static final int ROD_SLOT_COUNT = 24;
    /**
     * Each entry is the {x, y} screen position of the rod slot with the same index, and rows
     * alternate between three and four slots. There are 24 entries, one for each rod slot that
     * addMachineSlots creates.
     */
    private static final int[][] ROD_SLOTS = {
            {26, 16}, {62, 16}, {98, 16},
            {8, 34}, {44, 34}, {80, 34}, {116, 34},
            {26, 52}, {62, 52}, {98, 52},
            {8, 70}, {44, 70}, {80, 70}, {116, 70},
            {26, 88}, {62, 88}, {98, 88},
            {8, 106}, {44, 106}, {80, 106}, {116, 106},
            {26, 124}, {62, 124}, {98, 124}
    };
    /**
     * Button ids received by handleButton.
     */
    public static final int BUTTON_CONTROL = 0;
    public static final int BUTTON_VENT = 1;

    /**
     * Indexes served by ZirnoxMenuData. Each FILL and CAP pair gives one tank's current amount and
     * its capacity, and IS_ON and REDSTONE are 1 or 0.
     */
    private static final int DATA_STEAM_FILL = 0;
    private static final int DATA_STEAM_CAP = 1;
    private static final int DATA_CO2_FILL = 2;
    private static final int DATA_CO2_CAP = 3;
    private static final int DATA_WATER_FILL = 4;
    private static final int DATA_WATER_CAP = 5;
    private static final int DATA_HEAT = 6;
    private static final int DATA_PRESSURE = 7;
    private static final int DATA_IS_ON = 8;
    private static final int DATA_REDSTONE = 9;

    /**
     * Null when the buffer constructor finds no zirnox block entity at the given position.
     */
    private final TileEntityReactorZirnox reactor;
    private final ZirnoxMenuData menuData;

    public ContainerMachineZirnox(int id, Inventory playerInventory, TileEntityReactorZirnox reactor, ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        this.reactor = reactor;
        this.menuData = new ZirnoxMenuData(reactor);

        this.bindContainerData(menuData);
        addMachineSlots(reactor.getInventory());
        addPlayerInventory(playerInventory, 8, 174);
    }

    private ContainerMachineZirnox(int id, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        this(id, playerInventory, readContext(playerInventory, data));
    }

    private ContainerMachineZirnox(int id, Inventory playerInventory, ClientContext context) {
        super(TYPE.get(), id, playerInventory, context.access());
        this.reactor = context.reactor();
        this.menuData = new ZirnoxMenuData(reactor);

        this.bindContainerData(menuData);
        // Without a reactor, a blank handler of the same size still lets every slot be built, so
        // menu indexes match the other side.
        IItemHandler itemHandler = reactor != null ? reactor.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);
        addMachineSlots(itemHandler);
        addPlayerInventory(playerInventory, 8, 174);
    }

    /**
     * Order of the addMachineSlot calls fixes the menu index of each slot. After the rods, menu 24
     * is handler 24, menu 25 is handler 26 (output), menu 26 is handler 25, and menu 27 is handler
     * 27 (output).
     */
    private void addMachineSlots(IItemHandler itemHandler) {
        for (int i = 0; i < ROD_SLOT_COUNT; i++) {
            addMachineSlot(new SlotItemHandler(itemHandler, i, ROD_SLOTS[i][0], ROD_SLOTS[i][1]));
        }
        addMachineSlot(new SlotItemHandler(itemHandler,
                24, 143, 124));
        addMachineSlot(new OutputSlot(itemHandler,
                26, 143, 142));
        addMachineSlot(new SlotItemHandler(itemHandler,
                25, 179, 124));
        addMachineSlot(new OutputSlot(itemHandler,
                27, 179, 142));
    }

    /**
     * Gives a null reactor if the level is null or the block entity at the position is missing or
     * of another type. The level access is still built from the position read.
     */
    private static ClientContext readContext(Inventory playerInventory, RegistryFriendlyByteBuf data) {
        BlockPos pos = data.readBlockPos();
        TileEntityReactorZirnox reactor = playerInventory.player.level() != null
                && playerInventory.player.level().getBlockEntity(pos) instanceof TileEntityReactorZirnox be ? be : null;
        return new ClientContext(reactor, ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    private record ClientContext(TileEntityReactorZirnox reactor, ContainerLevelAccess access) {
    }

    public TileEntityReactorZirnox getReactor() {
        return reactor;
    }

    /**
     * Forwards the index unchecked. With a reactor, unknown indexes give 0, but without one, an
     * index outside 0 to 9 overruns the mirror array.
     */
    public int getData(int slot) {
        return menuData.get(slot);
    }

    /**
     * Returns false when there is no reactor, the menu is no longer valid for the player, or the
     * player is a spectator. Only the two known ids act and return true.
     */
    @Override
    protected boolean handleButton(Player player, int button) {
        if (reactor == null || !stillValid(player) || player.isSpectator()) {
            return false;
        }
        switch (button) {
            case BUTTON_CONTROL -> {
                reactor.toggleControl();
                return true;
            }
            case BUTTON_VENT -> {
                reactor.ventCo2();
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * Shift-click transfer. A stack in a machine slot goes to the player inventory, filling from
     * the far end. A stack in the player inventory goes only into rod slots 0 to 23, never into
     * the input slots. For example, if 3 of 5 items fit, the slot keeps 2 and a copy of the 5 is
     * returned.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        if (index < MACHINE_SLOT_COUNT) {
            if (!this.moveItemStackTo(stack, MACHINE_SLOT_COUNT, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!this.moveItemStackTo(stack, 0, ROD_SLOT_COUNT, false)) {
            return ItemStack.EMPTY;
        }

        // A fully moved stack clears the slot, and a partial move marks the slot changed so the
        // smaller count is kept.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // An unchanged count means nothing was moved, so EMPTY is returned.
        if (stack.getCount() == copy.getCount()) {
            return ItemStack.EMPTY;
        }

        slot.onQuickCraft(stack, copy);
        return copy;
    }

    /**
     * Refuses every insertion, so players can only take items from these slots.
     */
    private static final class OutputSlot extends SlotItemHandler {
        private OutputSlot(IItemHandler itemHandler, int index, int x, int y) {
            super(itemHandler, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }

    private static final class ZirnoxMenuData implements ContainerData {
        private final TileEntityReactorZirnox reactor;
        /**
         * Holds one value per DATA index, 0 to 9, and is read and written only while there is no
         * reactor.
         */
        private final int[] mirror = new int[10];

        private ZirnoxMenuData(TileEntityReactorZirnox reactor) {
            this.reactor = reactor;
        }

        @Override
        public int getCount() {
            return mirror.length;
        }

        @Override
        public int get(int index) {
            // With a reactor, each call reads the current tank, heat, pressure and state values
            // directly. Indexes outside 0 to 9 give 0.
            if (reactor != null) {
                return switch (index) {
                    case DATA_STEAM_FILL -> reactor.getSteamTank().getFluidAmount();
                    case DATA_STEAM_CAP -> reactor.getSteamTank().getCapacity();
                    case DATA_CO2_FILL -> reactor.getCo2Tank().getFluidAmount();
                    case DATA_CO2_CAP -> reactor.getCo2Tank().getCapacity();
                    case DATA_WATER_FILL -> reactor.getWaterTank().getFluidAmount();
                    case DATA_WATER_CAP -> reactor.getWaterTank().getCapacity();
                    case DATA_HEAT -> reactor.getHeat();
                    case DATA_PRESSURE -> reactor.getPressure();
                    case DATA_IS_ON -> reactor.isOn() ? 1 : 0;
                    case DATA_REDSTONE -> reactor.isRedstonePowered() ? 1 : 0;
                    default -> 0;
                };
            }
            return mirror[index];
        }

        @Override
        public void set(int index, int value) {
            // Writes are dropped while a reactor is present, because get then ignores the mirror.
            if (reactor == null) {
                mirror[index] = value;
            }
        }
    }
}
