// Stand-in for the game's MenuType (with NeoForge's extra-data factory).
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        // requiredFeatures is dropped, while the game's MenuType keeps it.
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

    @Override
    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        return constructor instanceof IContainerFactory<T> f ? f.create(containerId, inventory, extraData) : create(containerId, inventory);
    }

    @Override
    public String toString() { return "MenuType[" + net.minecraft.core.registries.BuiltInRegistries.MENU.getKey(this) + "]"; }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
