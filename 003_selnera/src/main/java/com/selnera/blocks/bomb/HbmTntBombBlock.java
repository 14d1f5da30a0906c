/*
 * TNT-style charge that sends each of its three triggers to primeEntity from the bomb base: flint
 * and steel in hand, a redstone signal on a neighbour update, or being caught in another
 * explosion. Only the flint-and-steel path passes the player on as the igniter.
 */
package com.selnera.blocks.bomb;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** TNT-like charge: lit by flint and steel, a redstone signal or another explosion. */
public class HbmTntBombBlock extends HbmBombBlock {

    public HbmTntBombBlock(BlockBehaviour.Properties props, BombSpec spec) {
        super(props, spec);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Any other held item is left to the inherited item handling, so it never primes the
        // charge.
        if (!stack.is(Items.FLINT_AND_STEEL)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        primeEntity(level, pos, player);
        // sidedSuccess returns SUCCESS on the client and CONSUME on the server.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   BlockPos neighborPos, boolean movedByPiston) {
        // This runs on every neighbour update while the block is powered, not only when the power
        // turns on.
        if (level.hasNeighborSignal(pos)) primeEntity(level, pos, null);
    }

    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        // Another blast sets the charge off with no igniter.
        primeEntity(level, pos, null);
    }
}
