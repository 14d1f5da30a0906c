/*
 * Builds the RBMK console menu, which has no item slots of its own and shows only the player
 * inventory. Six synced integers carry the ordinal of each console screen's type. The AZ5 button
 * and a value message that toggles a screen are forwarded to the console block entity once the
 * player passes the checks. When the buffer constructor finds no console at the position, the menu
 * keeps a null console and every data index reads 0.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.rbmk.TileEntityRBMKConsole;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

public class ContainerRBMKConsole extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerRBMKConsole>> TYPE =
            ModMenus.register("rbmk_console", ContainerRBMKConsole::new);

    /**
     * BUTTON_AZ5 is a button id handled by handleButton, and VALUE_TOGGLE_SCREEN is a value id
     * handled by handleValue.
     */
    public static final int BUTTON_AZ5 = 0;
    public static final int VALUE_TOGGLE_SCREEN = 1;

    /**
     * An offset of 0 means screen n's type sits at data index n.
     */
    private static final int DATA_SCREEN_BASE = 0;
    private final TileEntityRBMKConsole console;
    private final ConsoleMenuData menuData;

    public ContainerRBMKConsole(int id, Inventory playerInventory, TileEntityRBMKConsole console, ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        this.console = console;
        this.menuData = new ConsoleMenuData(console);

        this.bindContainerData(menuData);
        addPlayerInventory(playerInventory, 8, 174);
    }

    private ContainerRBMKConsole(int id, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        this(id, playerInventory, readContext(playerInventory, data));
    }

    private ContainerRBMKConsole(int id, Inventory playerInventory, ClientContext context) {
        super(TYPE.get(), id, playerInventory, context.access());
        this.console = context.console();
        this.menuData = new ConsoleMenuData(console);

        this.bindContainerData(menuData);
        addPlayerInventory(playerInventory, 8, 174);
    }

    private static ClientContext readContext(Inventory playerInventory, RegistryFriendlyByteBuf data) {
        // A null buffer falls back to the origin position, where the lookup gives null unless a
        // console is placed there.
        BlockPos pos = data == null ? BlockPos.ZERO : data.readBlockPos();
        TileEntityRBMKConsole console = playerInventory.player.level() != null
                && playerInventory.player.level().getBlockEntity(pos) instanceof TileEntityRBMKConsole be ? be : null;
        return new ClientContext(console, ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    private record ClientContext(TileEntityRBMKConsole console, ContainerLevelAccess access) {
    }

    public TileEntityRBMKConsole getConsole() {
        return console;
    }

    /**
     * Reads the synced ordinal for the given screen, and out-of-range screens read 0.
     */
    public int getScreenType(int slot) {
        return menuData.get(DATA_SCREEN_BASE + slot);
    }

    @Override
    protected boolean handleButton(Player player, int button) {
        if (console == null || !stillValid(player) || player.isSpectator()) {
            return false;
        }
        if (button == BUTTON_AZ5) {
            console.pressAZ5();
            return true;
        }
        return false;
    }

    /**
     * Uses the same checks as handleButton. The value is passed to toggleScreen unchanged as the
     * screen to act on.
     */
    @Override
    protected boolean handleValue(Player player, int id, int value) {
        if (console == null || !stillValid(player) || player.isSpectator()) {
            return false;
        }
        if (id == VALUE_TOGGLE_SCREEN) {
            console.toggleScreen(value);
            return true;
        }
        return false;
    }

    /**
     * No machine slots exist, so shift-clicking moves nothing.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    private static final class ConsoleMenuData implements ContainerData {
        private final TileEntityRBMKConsole console;

        private ConsoleMenuData(TileEntityRBMKConsole console) {
            this.console = console;
        }

        @Override
        public int getCount() {
            // A fixed count of six, regardless of how many screens the console holds. Indexes at
            // or past console.screens.length read 0 in get.
            return 6;
        }

        @Override
        public int get(int index) {
            if (console == null || index < 0 || index >= console.screens.length) {
                return 0;
            }
            // Sends the ordinal of the screen's type enum, so the enum's declaration order is part
            // of what is synced.
            return console.screens[index].type.ordinal();
        }

        /**
         * Writes are ignored, and get always reads from the console.
         */
        @Override
        public void set(int index, int value) {
        }
    }
}
