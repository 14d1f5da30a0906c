// Stand-in for the game's Block; plain behaviour only (no models, no loot tables beyond "drops itself").
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_ALL = 3;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    private String descriptionId;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }

    public final BlockState defaultBlockState() { return defaultBlockState; }

    @Override
    public Item asItem() { return Item.byBlock(this); }

    public String getDescriptionId() {
        if (descriptionId == null) {
            var id = BuiltInRegistries.BLOCK.getKey(this);
            descriptionId = "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext context) { return defaultBlockState(); }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
    }

    public void wasExploded(Level level, BlockPos pos, net.minecraft.world.level.Explosion explosion) {
    }

    public float getExplosionResistance() { return properties.explosionResistance(); }

    /** The drops of a block: without loot tables, a block that has an item and a loot table drops itself. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be, Entity entity, ItemStack tool) {
        List<ItemStack> out = new ArrayList<>();
        Item item = state.getBlock().asItem();
        if (state.getBlock().properties().hasLootTable() && item != Items.AIR) out.add(new ItemStack(item));
        return out;
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be) {
        return getDrops(state, level, pos, be, null, ItemStack.EMPTY);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        dropResources(state, level, pos, level.getBlockEntity(pos), null, ItemStack.EMPTY);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity entity, ItemStack tool) {
        // No experience or other after-break effects appear, unlike the game, which also calls
        // spawnAfterBreak here.
        if (level instanceof ServerLevel sl) for (ItemStack s : getDrops(state, sl, pos, be, entity, tool)) popResource(level, pos, s);
    }

    /** A player broke the block with a tool that may harvest it: its drops land. */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity be, ItemStack tool) {
        // Only the drops happen, while the game also counts the mined-block stat and adds food
        // exhaustion to the player.
        dropResources(state, level, pos, be, player, tool);
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // The item appears exactly at the block centre and the doTileDrops rule is not checked,
        // unlike the game, which also jitters the spawn point at random within the block.
        ItemEntity e = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        e.setDefaultPickUpDelay();
        level.addFreshEntity(e);
    }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
