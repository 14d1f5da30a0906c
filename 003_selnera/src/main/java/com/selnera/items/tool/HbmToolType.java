package com.selnera.items.tool;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * HBM 工具类型枚举. 每种类型对应一个 mineable_with_X 方块 tag.
 */
public enum HbmToolType {
    /**
     * A tag may serve more than one constant, so a block tag cannot be mapped back to a single
     * tool type.
     */
    PICKAXE(BlockTags.MINEABLE_WITH_PICKAXE),
    AXE(BlockTags.MINEABLE_WITH_AXE),
    SHOVEL(BlockTags.MINEABLE_WITH_SHOVEL),
    /** Uses the same mineable tag as the pickaxe. */
    MINER(BlockTags.MINEABLE_WITH_PICKAXE),
    HOE(BlockTags.MINEABLE_WITH_HOE);

    private final TagKey<Block> mineableTag;

    HbmToolType(TagKey<Block> mineableTag) {
        this.mineableTag = mineableTag;
    }

    /** 该工具类型对应的方块 tag (mineable_with_xxx). */
    public TagKey<Block> mineableTag() {
        return mineableTag;
    }
}
