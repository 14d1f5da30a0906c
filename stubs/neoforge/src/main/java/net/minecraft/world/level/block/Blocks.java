// Stand-in for the game's vanilla blocks (only those the mod calls, plus a few plain ones).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(BlockBehaviour.Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of().replaceable().noCollission().noLootTable()));
    public static final Block FIRE = register("fire", new FireBlock(BlockBehaviour.Properties.of().replaceable().noCollission().instabreak().lightLevel(s -> 15)));

    static {
        // What the game's data pack puts in the pickaxe's tag.
        BlockTags.MINEABLE_WITH_PICKAXE.bind(STONE);
    }

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
