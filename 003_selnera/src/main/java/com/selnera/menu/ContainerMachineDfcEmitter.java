/*
 * Provides the DFC emitter's GUI menu, which has no machine slots: only the player inventory at y
 * 88 plus seven int fields read from the emitter. The buffer constructor resolves the emitter from
 * a block position in the player's level. When none is found, it serves the fields from a local
 * array filled through set(). Two inputs reach the emitter: button id 1 toggles it through
 * handleButton, and id 0 carries a watt value through handleValue. Both are refused when there is
 * no emitter, when stillValid fails for the player, or when the player is a spectator.
 */
package com.selnera.menu;

import com.selnera.tileentity.machine.TileEntityDfcEmitter;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * DFC emitter GUI menu (no slots, 7 mirrored data fields).
 * Buttons: 1 – toggle on/off; value 0 – set watts.
 */
public class ContainerMachineDfcEmitter extends MachineMenuBase {

    public static final DeferredHolder<MenuType<?>, MenuType<ContainerMachineDfcEmitter>> TYPE =
            ModMenus.register("dfc_emitter", ContainerMachineDfcEmitter::new);

    /**
     * Both ids share one number space but arrive through different handlers: 0 only through
     * handleValue, and 1 only through handleButton.
     */
    public static final int BUTTON_SET_WATTS = 0;
    public static final int BUTTON_TOGGLE = 1;

    private final TileEntityDfcEmitter emitter;
    private final EmitterMenuData menuData;

    public ContainerMachineDfcEmitter(int stateId, Inventory inventory,
                                      TileEntityDfcEmitter emitter,
                                      ContainerLevelAccess access) {
        super(TYPE.get(), stateId, inventory, access);
        this.emitter = emitter;
        this.menuData = new EmitterMenuData(emitter);
        bindContainerData(menuData);

        // Adds only the player inventory, so every slot index in this menu belongs to the player.
        addPlayerInventory(inventory, 8, 88);
    }

    private ContainerMachineDfcEmitter(int stateId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        this(stateId, inventory, readContext(inventory, buf));
    }

    private ContainerMachineDfcEmitter(int stateId, Inventory inventory, ClientContext context) {
        super(TYPE.get(), stateId, inventory, context.access());
        this.emitter = context.emitter();
        this.menuData = new EmitterMenuData(emitter);
        bindContainerData(menuData);

        addPlayerInventory(inventory, 8, 88);
    }

    private static ClientContext readContext(Inventory inventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        // Null when the level is null or pos holds no emitter block entity.
        TileEntityDfcEmitter be = inventory.player.level() != null
                && inventory.player.level().getBlockEntity(pos) instanceof TileEntityDfcEmitter e ? e : null;
        return new ClientContext(be, ContainerLevelAccess.create(inventory.player.level(), pos));
    }

    private record ClientContext(TileEntityDfcEmitter emitter, ContainerLevelAccess access) {
    }

    public TileEntityDfcEmitter getEmitter() {
        return emitter;
    }

    /** 7 ints: charge, maxCharge, watts, prev, fuel, fuelCap, on. */
    public int getData(int index) {
        return menuData.get(index);
    }

    @Override
    protected boolean handleButton(Player player, int id) {
        if (emitter == null || !stillValid(player) || player.isSpectator()) {
            return false;
        }
        if (id == BUTTON_TOGGLE) {
            emitter.toggleOn();
            return true;
        }
        // Any other id is ignored, including BUTTON_SET_WATTS sent as a plain button.
        return false;
    }

    @Override
    protected boolean handleValue(Player player, int id, int value) {
        if (emitter == null || !stillValid(player) || player.isSpectator()) {
            return false;
        }
        if (id == BUTTON_SET_WATTS) {
            // The value is passed on unchanged, so any range limit is left to setWatts.
            emitter.setWatts(value);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no machine slots there is no target, so shift-clicking never moves anything.
        return ItemStack.EMPTY;
    }

    private static final class EmitterMenuData implements ContainerData {
        private final TileEntityDfcEmitter emitter;
        /**
         * Read and written only when no emitter was found; with an emitter, set ignores values and
         * get reads live state. In the array case, indices must be 0 to 6.
         */
        private final int[] mirror = new int[7];

        private EmitterMenuData(TileEntityDfcEmitter emitter) {
            this.emitter = emitter;
        }

        @Override public int getCount() {
            return mirror.length;
        }

        @Override public int get(int index) {
            if (emitter != null) {
                return switch (index) {
                    case 0 -> emitter.getFeEnergyStorage().getEnergyStored();
                    case 1 -> emitter.getFeEnergyStorage().getMaxEnergyStored();
                    case 2 -> emitter.getWatts();
                    // Capped at Integer.MAX_VALUE before the int cast, so a larger reading shows
                    // as 2,147,483,647 rather than wrapping.
                    case 3 -> (int) Math.min(emitter.prev, Integer.MAX_VALUE);
                    case 4 -> emitter.getTank().getFluidAmount();
                    case 5 -> emitter.getTank().getCapacity();
                    case 6 -> emitter.isOn() ? 1 : 0;
                    default -> 0;
                };
            }
            return mirror[index];
        }

        @Override public void set(int index, int value) {
            if (emitter == null) {
                mirror[index] = value;
            }
        }
    }
}
