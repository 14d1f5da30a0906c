/*
 * Builds the menu for an automatic RBMK control rod, which shows only the player inventory and
 * syncs seven integers. Value messages set one of four thresholds or the function. Each threshold
 * is clamped, then all four are written back together, with the three unchanged ones taken from
 * the rod's current values. The integers are the four thresholds, the function ordinal, the rod
 * level as a percentage and a powered flag, and all read 0 when no rod was found at the position.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.rbmk.TileEntityRBMKControlAuto;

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

public class ContainerRBMKControlAuto extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerRBMKControlAuto>> TYPE =
            ModMenus.register("rbmk_control_auto", ContainerRBMKControlAuto::new);

    /**
     * Value ids list each upper threshold before its lower one, while DATA ids list lower before
     * upper, so the two sets of ids are not interchangeable.
     */
    public static final int VALUE_LEVEL_UPPER = 0;
    public static final int VALUE_LEVEL_LOWER = 1;
    public static final int VALUE_HEAT_UPPER = 2;
    public static final int VALUE_HEAT_LOWER = 3;
    public static final int VALUE_FUNCTION = 4;

    /**
     * Indexes served by AutoMenuData.
     */
    public static final int DATA_LEVEL_LOWER = 0;
    public static final int DATA_LEVEL_UPPER = 1;
    public static final int DATA_HEAT_LOWER = 2;
    public static final int DATA_HEAT_UPPER = 3;
    public static final int DATA_FUNCTION = 4;
    public static final int DATA_ROD_LEVEL = 5;
    public static final int DATA_POWERED = 6;

    private final TileEntityRBMKControlAuto auto;
    private final AutoMenuData menuData;

    public ContainerRBMKControlAuto(int id, Inventory playerInventory, TileEntityRBMKControlAuto auto, ContainerLevelAccess access) {
        super(TYPE.get(), id, playerInventory, access);
        this.auto = auto;
        this.menuData = new AutoMenuData(auto);

        this.bindContainerData(menuData);
        addPlayerInventory(playerInventory, 8, 104);
    }

    private ContainerRBMKControlAuto(int id, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        this(id, playerInventory, readContext(playerInventory, data));
    }

    private ContainerRBMKControlAuto(int id, Inventory playerInventory, ClientContext context) {
        super(TYPE.get(), id, playerInventory, context.access());
        this.auto = context.auto();
        this.menuData = new AutoMenuData(auto);

        this.bindContainerData(menuData);
        addPlayerInventory(playerInventory, 8, 104);
    }

    /**
     * Gives a null rod if the level is null or the block entity at the position is not an
     * automatic control rod.
     */
    private static ClientContext readContext(Inventory playerInventory, RegistryFriendlyByteBuf data) {
        BlockPos pos = data.readBlockPos();
        TileEntityRBMKControlAuto auto = playerInventory.player.level() != null
                && playerInventory.player.level().getBlockEntity(pos) instanceof TileEntityRBMKControlAuto be ? be : null;
        return new ClientContext(auto, ContainerLevelAccess.create(playerInventory.player.level(), pos));
    }

    private record ClientContext(TileEntityRBMKControlAuto auto, ContainerLevelAccess access) {
    }

    public TileEntityRBMKControlAuto getAuto() {
        return auto;
    }

    public int getData(int id) {
        return menuData.get(id);
    }

    /**
     * No buttons are defined here, and all input arrives through handleValue.
     */
    @Override
    protected boolean handleButton(Player player, int button) {
        return false;
    }

    /**
     * Returns false when there is no rod, the menu is no longer valid for the player, or the
     * player is a spectator, and also for unknown ids.
     */
    @Override
    protected boolean handleValue(Player player, int id, int value) {
        if (auto == null || !stillValid(player) || player.isSpectator()) {
            return false;
        }
        switch (id) {
            case VALUE_LEVEL_UPPER, VALUE_LEVEL_LOWER, VALUE_HEAT_UPPER, VALUE_HEAT_LOWER -> {
                // Only the parameter addressed by id changes; the rest keep their current values
                double levelLower = id == VALUE_LEVEL_LOWER ? clampLevel(value) : auto.levelLower;
                double levelUpper = id == VALUE_LEVEL_UPPER ? clampLevel(value) : auto.levelUpper;
                double heatLower = id == VALUE_HEAT_LOWER ? clampHeat(value) : auto.heatLower;
                double heatUpper = id == VALUE_HEAT_UPPER ? clampHeat(value) : auto.heatUpper;
                // For example, id VALUE_HEAT_UPPER with value 12000 is clamped to 9999, while both
                // level thresholds and heatLower are passed on as they were.
                auto.setParameters(levelLower, levelUpper, heatLower, heatUpper);
                return true;
            }
            case VALUE_FUNCTION -> {
                // The function value goes through here without a range check.
                auto.setFunction(value);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * Limits a level threshold to 0 to 100, so -5 becomes 0 and 140 becomes 100.
     */
    private static double clampLevel(int value) {
        return Mth.clamp(value, 0, 100);
    }

    /**
     * Limits a heat threshold to 0 to 9999.
     */
    private static double clampHeat(int value) {
        return Mth.clamp(value, 0, 9999);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    private static final class AutoMenuData implements ContainerData {
        private final TileEntityRBMKControlAuto auto;

        private AutoMenuData(TileEntityRBMKControlAuto auto) {
            this.auto = auto;
        }

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public int get(int index) {
            if (auto == null) {
                return 0;
            }
            return switch (index) {
                // The casts drop any fractional part of a stored threshold, so 42.7 reads as 42.
                case DATA_LEVEL_LOWER -> (int) auto.levelLower;
                case DATA_LEVEL_UPPER -> (int) auto.levelUpper;
                case DATA_HEAT_LOWER -> (int) auto.heatLower;
                case DATA_HEAT_UPPER -> (int) auto.heatUpper;
                // An unset function reads 0, the same value as the first ordinal.
                case DATA_FUNCTION -> auto.function == null ? 0 : auto.function.ordinal();
                // Converts the 0 to 1 rod level to a whole percentage, so 0.5 reads as 50.
                case DATA_ROD_LEVEL -> (int) Mth.clamp(auto.rodLevel * 100.0, 0.0, 100.0);
                case DATA_POWERED -> auto.isPowered() ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
        }
    }
}
