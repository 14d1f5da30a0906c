/*
 * Builds the menu for a manually controlled RBMK rod, which shows only the player inventory and
 * syncs three integers. Those integers are the rod level as a whole percentage, the color ordinal
 * (-1 when unset) and a powered flag. Buttons 0 to 4 set the rod's target level, and buttons 5 to
 * 9 pick a color index from 0 to 4. A null rod, when the lookup at the buffer's position fails,
 * blocks every button and makes all data read 0.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.rbmk.TileEntityRBMKControlManual;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

public class ContainerRBMKControl extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerRBMKControl>> TYPE =
            ModMenus.register("rbmk_control", ContainerRBMKControl::new);

    /**
     * Level buttons take ids 0 to 4 and color buttons take ids 5 to 9.
     */
    public static final int BUTTON_LEVEL_BASE = 0;
    public static final int BUTTON_COLOR_BASE = 5;

    /**
     * Indexes served by ControlMenuData.
     */
    public static final int DATA_LEVEL = 0;
    public static final int DATA_COLOR = 1;
    public static final int DATA_POWERED = 2;

    private final TileEntityRBMKControlManual rod;
    private final ControlMenuData menuData;

    public ContainerRBMKControl(int id, Inventory playerInventory, TileEntityRBMKControlManual rod, ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        this.rod = rod;
        this.menuData = new ControlMenuData(rod);

        this.bindContainerData(menuData);
        addPlayerInventory(playerInventory, 8, 104);
    }

    private ContainerRBMKControl(int id, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        this(id, playerInventory, readContext(playerInventory, data));
    }

    private ContainerRBMKControl(int id, Inventory playerInventory, ClientContext context) {
        super(TYPE.get(), id, playerInventory, context.access());
        this.rod = context.rod();
        this.menuData = new ControlMenuData(rod);

        this.bindContainerData(menuData);
        addPlayerInventory(playerInventory, 8, 104);
    }

    /**
     * Gives a null rod if the level is null or the block entity at the position is not a manual
     * control rod.
     */
    private static ClientContext readContext(Inventory playerInventory, RegistryFriendlyByteBuf data) {
        BlockPos pos = data.readBlockPos();
        TileEntityRBMKControlManual rod = playerInventory.player.level() != null
                && playerInventory.player.level().getBlockEntity(pos) instanceof TileEntityRBMKControlManual be ? be : null;
        return new ClientContext(rod, ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    private record ClientContext(TileEntityRBMKControlManual rod, ContainerLevelAccess access) {
    }

    public TileEntityRBMKControlManual getRod() {
        return rod;
    }

    /**
     * Reads the synced value for one of the DATA ids, and any other id gives 0.
     */
    public int getData(int id) {
        return menuData.get(id);
    }

    /**
     * Returns false when there is no rod, the menu is no longer valid for the player, or the
     * player is a spectator.
     */
    @Override
    protected boolean handleButton(Player player, int button) {
        if (rod == null || !stillValid(player) || player.isSpectator()) {
            return false;
        }
        // Each step lowers the target by a quarter. Button 0 gives 1.0, button 1 gives 0.75, and
        // button 4 gives 0.0.
        if (button >= BUTTON_LEVEL_BASE && button <= BUTTON_LEVEL_BASE + 4) {
            int step = button - BUTTON_LEVEL_BASE;
            rod.setTarget(1.0 - step * 0.25);
            return true;
        }
        // The color index passed on is the button minus 5, for example button 7 gives color 2.
        if (button >= BUTTON_COLOR_BASE && button <= BUTTON_COLOR_BASE + 4) {
            rod.setColor(button - BUTTON_COLOR_BASE);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    private static final class ControlMenuData implements ContainerData {
        private final TileEntityRBMKControlManual rod;

        private ControlMenuData(TileEntityRBMKControlManual rod) {
            this.rod = rod;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public int get(int index) {
            // With no rod, every index reads 0, including the color, which then reads 0 rather
            // than -1.
            if (rod == null) {
                return 0;
            }
            return switch (index) {
                // Converts the 0 to 1 rod level to a whole percentage, with the cast dropping any
                // fraction. For example, 0.375 becomes 37.5 and then 37.
                case DATA_LEVEL -> (int) Mth.clamp(rod.rodLevel * 100.0, 0.0, 100.0);
                case DATA_COLOR -> rod.color == null ? -1 : rod.color.ordinal();
                case DATA_POWERED -> rod.isPowered() ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
        }
    }
}
