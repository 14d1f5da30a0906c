/*
 * Builds the menu for the RBMK boiler, which holds no items of its own. It shows only the player
 * inventory and six synced integers for the feed and steam tanks, heat and steam kind, and it
 * accepts one button that cycles the compressor. The server builds it from a live boiler. The
 * client reads a block position from the buffer and uses its local boiler if one is there;
 * otherwise it relies on mirrored values.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.rbmk.TileEntityRBMKBoiler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

public class ContainerMachineRbmkBoiler extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineRbmkBoiler>> TYPE =
            ModMenus.register("rbmk_boiler", ContainerMachineRbmkBoiler::new);

    /**
     * Button id sent from the screen; handleButton maps it to a compressor cycle.
     */
    public static final int BUTTON_COMPRESS = 0;

    private static final int DATA_FEED_FILL = 0;
    private static final int DATA_FEED_CAP = 1;
    private static final int DATA_STEAM_FILL = 2;
    private static final int DATA_STEAM_CAP = 3;
    private static final int DATA_HEAT = 4;
    private static final int DATA_STEAM_TYPE = 5;

    private final TileEntityRBMKBoiler boiler;
    private final BoilerMenuData menuData;

    /**
     * No machine slots are added, so every slot in this menu belongs to the player inventory.
     */
    public ContainerMachineRbmkBoiler(int stateId, Inventory inv, TileEntityRBMKBoiler boiler, ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inv, access);
        this.boiler = boiler;
        this.menuData = new BoilerMenuData(boiler);
        bindContainerData(this.menuData);
        addPlayerInventory(inv, 8, 174);
    }

    private ContainerMachineRbmkBoiler(int stateId, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(stateId, inv, readContext(inv, buf));
    }

    private ContainerMachineRbmkBoiler(int stateId, Inventory inv, ClientContext context) {
        super(TYPE.get(), stateId, inv, context.access());
        this.boiler = context.boiler();
        this.menuData = new BoilerMenuData(this.boiler);
        bindContainerData(this.menuData);
        addPlayerInventory(inv, 8, 174);
    }

    private static ClientContext readContext(Inventory inv, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        // This is null when the position holds no boiler, which switches the data block to its
        // mirror.
        TileEntityRBMKBoiler boiler = inv.player.level() != null
                && inv.player.level().getBlockEntity(pos) instanceof TileEntityRBMKBoiler be
                ? be : null;
        return new ClientContext(boiler, ContainerLevelAccess.create(inv.player.level(), pos));
    }

    private record ClientContext(TileEntityRBMKBoiler boiler, ContainerLevelAccess access) {
    }

    public TileEntityRBMKBoiler getBoiler() {
        return boiler;
    }

    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        // A request is refused when no boiler was found, when the player can no longer use the
        // menu, or when the player is a spectator. Only id 0 does anything.
        if (boiler == null || !stillValid(player) || player.isSpectator()) return false;
        if (id == BUTTON_COMPRESS) {
            boiler.cycleCompressor();
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // the boiler has no machine slots, so shift-clicking moves nothing
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        return ItemStack.EMPTY;
    }

    /**
     * Reads come live from the boiler when one is present and from the mirror array when not. set
     * writes only in the mirrored case, so a present boiler always wins.
     */
    private static final class BoilerMenuData implements ContainerData {
        private final TileEntityRBMKBoiler boiler;
        private final int[] mirror = new int[6];

        private BoilerMenuData(TileEntityRBMKBoiler boiler) {
            this.boiler = boiler;
        }

        @Override
        public int getCount() {
            return mirror.length;
        }

        @Override
        public int get(int index) {
            if (boiler != null) {
                return switch (index) {
                    case DATA_FEED_FILL -> boiler.getFeed().getFill();
                    case DATA_FEED_CAP -> boiler.getFeed().getMaxFill();
                    case DATA_STEAM_FILL -> boiler.getSteam().getFill();
                    case DATA_STEAM_CAP -> boiler.getSteam().getMaxFill();
                    // The cast to int drops any fractional part of the heat.
                    case DATA_HEAT -> (int) boiler.heat;
                    // The steam tank's type name is encoded as 0 to 3 in the order listed, and any
                    // other name as -1, so the kind fits the integer data channel.
                    case DATA_STEAM_TYPE -> switch (boiler.getSteam().getTankType()) {
                        case "steam" -> 0;
                        case "hotsteam" -> 1;
                        case "superhotsteam" -> 2;
                        case "ultrahotsteam" -> 3;
                        default -> -1;
                    };
                    default -> 0;
                };
            }
            return mirror[index];
        }

        @Override
        public void set(int index, int value) {
            if (boiler == null) {
                mirror[index] = value;
            }
        }
    }
}
