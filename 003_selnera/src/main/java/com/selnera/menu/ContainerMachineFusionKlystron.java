/*
 * Builds the menu for the fusion klystron block entity: one machine slot, six synced integers, and
 * a value message that sets the output target. The server constructor takes a live entity. The
 * client constructor reads a block position from the buffer, looks up the entity, and falls back
 * to a detached one-slot handler when it is absent. KlystronMenuData reads live entity values when
 * it has an entity and otherwise serves the values written into its mirror through set.
 * Shift-clicks move items between the single machine slot and the player slots; this class adds no
 * item filter of its own.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystron;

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

public class ContainerMachineFusionKlystron extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineFusionKlystron>> TYPE =
            ModMenus.register("fusion_klystron", ContainerMachineFusionKlystron::new);

    /**
     * The machine slot is menu index 0, so player slots start at menu index 1.
     */
    private static final int MACHINE_SLOT_COUNT = 1;
    /**
     * Public id accepted by handleValue for setting the output target.
     */
    public static final int BUTTON_SET_AMOUNT = 0;
    /**
     * Indices answered by KlystronMenuData.get; they must stay within 0..5 to fit the six-entry
     * mirror.
     */
    private static final int DATA_POWER = 0;
    private static final int DATA_CAP = 1;
    private static final int DATA_OUTPUT = 2;
    private static final int DATA_TARGET = 3;
    private static final int DATA_AIR_FILL = 4;
    private static final int DATA_AIR_CAP = 5;

    private final TileEntityFusionKlystron klystron;
    private final KlystronMenuData menuData;

    public ContainerMachineFusionKlystron(int id, Inventory playerInventory, TileEntityFusionKlystron klystron, ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        this.klystron = klystron;
        this.menuData = new KlystronMenuData(klystron);
        bindContainerData(menuData);

        // Server path: klystron must be non-null. The machine slot sits at (8,72), and the player
        // inventory starts lower at (17,118).
        addMachineSlot(new SlotItemHandler(klystron.getInventory(), 0, 8, 72));
        addPlayerInventory(playerInventory, 17, 118);
    }

    // Client-side constructor; the block position is read from the buffer.
    private ContainerMachineFusionKlystron(int id, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(id, playerInventory, readContext(playerInventory, buf));
    }

    private ContainerMachineFusionKlystron(int id, Inventory playerInventory, ClientContext context) {
        super(TYPE.get(), id, playerInventory, context.access());
        this.klystron = context.klystron();
        this.menuData = new KlystronMenuData(klystron);
        bindContainerData(menuData);
        // A detached one-slot handler keeps slot index 0 valid when the client has no matching
        // entity.
        IItemHandler inventory = klystron != null ? klystron.getInventory() : new ItemStackHandler(MACHINE_SLOT_COUNT);

        addMachineSlot(new SlotItemHandler(inventory, 0, 8, 72));
        addPlayerInventory(playerInventory, 17, 118);
    }

    private static ClientContext readContext(Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        var level = playerInventory.player.level();
        // A null level or a missing or different block entity yields null, which leaves the menu
        // in its detached mode.
        TileEntityFusionKlystron klystron = level != null && level.getBlockEntity(pos) instanceof TileEntityFusionKlystron be ? be : null;
        return new ClientContext(klystron, ContainerLevelAccess.create(level, pos));
    }

    private record ClientContext(TileEntityFusionKlystron klystron, ContainerLevelAccess access) {
    }

    public TileEntityFusionKlystron getKlystron() {
        return klystron;
    }

    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        // No button ids are handled here; the only change a player can request arrives through
        // handleValue.
        return false;
    }

    @Override
    protected boolean handleValue(Player player, int id, int value) {
        // A value is refused when there is no entity, stillValid fails for the player, or the
        // player is spectating.
        if (klystron == null || !stillValid(player) || player.isSpectator()) {
            return false;
        }
        if (id == BUTTON_SET_AMOUNT) {
            // This class passes the value on as received, with no range check of its own.
            klystron.setOutputTarget(value);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (index < MACHINE_SLOT_COUNT) {
            // Machine slot: the stack goes to the player slots, searched from the last index
            // backwards.
            if (!moveItemStackTo(stack, MACHINE_SLOT_COUNT, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, MACHINE_SLOT_COUNT, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // When no items moved, returning EMPTY tells the caller to stop repeating the shift-click.
        if (stack.getCount() == copy.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onQuickCraft(stack, copy);
        return copy;
    }

    private static final class KlystronMenuData implements ContainerData {
        private final TileEntityFusionKlystron klystron;
        private final int[] mirror = new int[6];

        private KlystronMenuData(TileEntityFusionKlystron klystron) {
            this.klystron = klystron;
        }

        @Override
        public int getCount() {
            return mirror.length;
        }

        @Override
        public int get(int index) {
            if (klystron != null) {
                return switch (index) {
                    // Values above Integer.MAX_VALUE are reported as Integer.MAX_VALUE, e.g.
                    // 3_000_000_000 becomes 2_147_483_647; smaller values pass through unchanged.
                    case DATA_POWER -> (int) Math.min(klystron.getPower(), Integer.MAX_VALUE);
                    case DATA_CAP -> (int) Math.min(klystron.getMaxPower(), Integer.MAX_VALUE);
                    case DATA_OUTPUT -> (int) Math.min(klystron.getOutput(), Integer.MAX_VALUE);
                    case DATA_TARGET -> (int) Math.min(klystron.getOutputTarget(), Integer.MAX_VALUE);
                    // Tank fill and capacity are sent as-is.
                    case DATA_AIR_FILL -> klystron.getAirTank().getFluidAmount();
                    case DATA_AIR_CAP -> klystron.getAirTank().getCapacity();
                    default -> 0;
                };
            }
            return mirror[index];
        }

        @Override
        public void set(int index, int value) {
            // Only the detached client copy stores synced values; with an entity, get reads it
            // directly.
            if (klystron == null) {
                mirror[index] = value;
            }
        }
    }
}
