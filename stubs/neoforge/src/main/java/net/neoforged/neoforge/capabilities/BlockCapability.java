// Stand-in for NeoForge's BlockCapability: keeps the providers registered per block and answers lookups.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private static final Map<ResourceLocation, BlockCapability<?, ?>> REGISTRY = new ConcurrentHashMap<>();
    private final Map<Block, List<IBlockCapabilityProvider<T, C>>> providers = new IdentityHashMap<>();

    /**
     * typeClass and contextClass are ignored here, so a repeated name returns the first capability
     * whatever classes it was made with. NeoForge's capability records both classes and exposes
     * them.
     */
    @SuppressWarnings("unchecked")
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return (BlockCapability<T, C>) REGISTRY.computeIfAbsent(name, n -> new BlockCapability<T, C>());
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    void addProvider(Block block, IBlockCapabilityProvider<T, C> provider) {
        providers.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
    }

    /** The first non-null answer of the providers registered for the block at pos. */
    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
        if (state == null) state = level.getBlockState(pos);
        List<IBlockCapabilityProvider<T, C>> list = providers.get(state.getBlock());
        if (list == null) return null;
        if (blockEntity == null && state.hasBlockEntity()) blockEntity = level.getBlockEntity(pos);
        for (IBlockCapabilityProvider<T, C> p : list) {
            T v = p.getCapability(level, pos, state, blockEntity, context);
            if (v != null) return v;
        }
        return null;
    }
}
