// Stand-in for the game's BlockState: a block with property values; behaviour calls go to the owner.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        super(block, values, definition);
    }

    public Block getBlock() { return owner; }

    public boolean is(Block b) { return owner == b; }

    public boolean is(TagKey<Block> tag) { return tag.contains(owner); }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }

    public boolean requiresCorrectToolForDrops() { return owner.properties().requiresCorrectToolForDrops; }

    /** The share of the block one tick of digging breaks: the player's speed over the hardness, a third as fast without the right tool. */
    public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
        float hardness = getDestroySpeed(level, pos);
        if (hardness < 0.0F) return 0.0F;
        return player.getDestroySpeed(this) / hardness / (player.hasCorrectToolForDrops(this) ? 30.0F : 100.0F);
    }

    public boolean isAir() { return owner.properties().isAir(); }

    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

    public FluidState getFluidState() { return owner.getFluidState(this); }

    /**
     * Air counts as replaceable here even without replaceable() in its properties; the game's
     * BlockState reads only that setting.
     */
    public boolean canBeReplaced() { return owner.properties().isReplaceable() || isAir(); }

    /**
     * Solid here means not air and with collision; the game's BlockState decides from the size of
     * the collision shape or the forceSolidOn and forceSolidOff settings.
     */
    public boolean isSolid() { return !isAir() && owner.properties().hasCollision(); }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getSignal(this, level, pos, direction); }

    public int getAnalogOutputSignal(Level level, BlockPos pos) { return owner.getAnalogOutputSignal(this, level, pos); }

    public boolean canSurvive(net.minecraft.world.level.LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }

    public net.minecraft.world.ItemInteractionResult useItemOn(net.minecraft.world.item.ItemStack stack, Level level, Player player,
                                                               net.minecraft.world.InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(this, level, pos, old, moved); }

    public void onRemove(Level level, BlockPos pos, BlockState next, boolean moved) { owner.onRemove(this, level, pos, next, moved); }

    public void handleNeighborChanged(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moved) {
        owner.neighborChanged(this, level, pos, from, fromPos, moved);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
        return owner instanceof EntityBlock eb ? eb.getTicker(level, this, type) : null;
    }

    @Override
    public String toString() { return "Block{" + net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(owner) + "}" + valuesString(); }
}
