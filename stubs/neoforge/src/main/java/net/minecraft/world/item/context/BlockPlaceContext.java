// Stand-in for the game's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.getLevel(), ctx.getPlayer(), ctx.getHand(), ctx.getItemInHand(), ctx.getHitResult());
        BlockPos clicked = ctx.getClickedPos();
        // The game asks canBeReplaced with this placement context; this stub uses the form without
        // a context.
        this.relativePos = ctx.getLevel().getBlockState(clicked).canBeReplaced() ? clicked : clicked.relative(ctx.getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() { return relativePos; }

    public Direction getNearestLookingDirection() {
        return getPlayer() == null ? Direction.NORTH : Direction.getNearest(getPlayer().getLookAngle().x, getPlayer().getLookAngle().y, getPlayer().getLookAngle().z);
    }
}
