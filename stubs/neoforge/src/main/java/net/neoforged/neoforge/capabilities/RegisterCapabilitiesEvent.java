// Stand-in for NeoForge's RegisterCapabilitiesEvent.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * NeoForge's event also offers registerBlock and registerEntity; neither is declared here.
 */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    /** Registers for every block the type is valid for; the provider gets the block entity when it is of this type. */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type,
                                                                   ICapabilityProvider<? super BE, C, T> provider) {
        IBlockCapabilityProvider<T, C> adapter = (level, pos, state, be, context) -> {
            if (be == null || be.getType() != type) return null;
            return ((ICapabilityProvider<BE, C, T>) provider).getCapability((BE) be, context);
        };
        for (Block b : type.getValidBlocks()) capability.addProvider(b, adapter);
    }

    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
        if (items.length == 0) throw new IllegalArgumentException("Must register at least one item");
        for (ItemLike i : items) capability.addProvider(i.asItem(), provider);
    }
}
