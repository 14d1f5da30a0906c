// Stand-in for the game's BlockEntityRendererProvider.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /**
     * Empty here, while the game's Context carries the model set, render dispatchers and font that
     * renderers are built from.
     */
    class Context {
    }
}
