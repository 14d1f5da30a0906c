// Stand-in for the game's BlockEntityRenderDispatcher: keeps the renderer of each block entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public void register(BlockEntityType<?> type, BlockEntityRenderer<?> renderer) { renderers.put(type, renderer); }
}
