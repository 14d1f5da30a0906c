package com.selnera.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the mod's blocks. The ore, cluster, stone, brick and block
 * registrations below are each built from the same default block properties.
 */
public final class ModBlocks {

    /**
     * BLOCKS must stay above every field below. Static initializers run in textual order, so a
     * later declaration would leave it null when the first register call runs. Every name below is
     * prefixed with the "hbm" namespace, giving ids such as hbm:ore_beryllium. No supplier in this
     * class runs until this register is attached to the mod event bus.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("hbm");

    // --- Ores ---
    public static final DeferredBlock<Block> ore_beryllium = BLOCKS.register("ore_beryllium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * Each Block is built inside its supplier, so construction happens when the block registry
     * fires and not when this class loads. Calling get() on any of these holders before that point
     * fails, because nothing is bound yet.
     */
    public static final DeferredBlock<Block> ore_lignite = BLOCKS.register("ore_lignite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * Names must be unique within this register, and a repeated name makes the register call
     * throw. They must also be valid resource-location paths, so stay with lowercase letters,
     * digits and underscores.
     */
    public static final DeferredBlock<Block> ore_asbestos = BLOCKS.register("ore_asbestos",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * The string passed to register, not the field name, is the id saved into worlds. Renaming it
     * makes existing placements of the old id unknown on load. Each field name matches its string,
     * so keep the two in step when adding or renaming an entry.
     */
    public static final DeferredBlock<Block> ore_rare = BLOCKS.register("ore_rare",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Clusters ---
    public static final DeferredBlock<Block> cluster_iron = BLOCKS.register("cluster_iron",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * strength(2.0f) sets destroy time and explosion resistance to the same value, 2.0. No
     * correct-tool requirement is set, so a bare hand counts as harvesting. Breaking one takes 2.0
     * × 30 = 60 ticks, about 3 seconds, and a faster tool divides that by its speed.
     */
    public static final DeferredBlock<Block> cluster_titanium = BLOCKS.register("cluster_titanium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * Properties.of() returns a new builder on every call. Changing one entry's chain, for example
     * its strength, leaves every other block as it is.
     */
    public static final DeferredBlock<Block> cluster_aluminium = BLOCKS.register("cluster_aluminium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> cluster_copper = BLOCKS.register("cluster_copper",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- More Ores ---
    public static final DeferredBlock<Block> ore_cobalt = BLOCKS.register("ore_cobalt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_cinnabar = BLOCKS.register("ore_cinnabar",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_coltan = BLOCKS.register("ore_coltan",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_australium = BLOCKS.register("ore_australium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Depth Layer ---
    public static final DeferredBlock<Block> stone_depth = BLOCKS.register("stone_depth",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_depth_cinnabar = BLOCKS.register("ore_depth_cinnabar",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_depth_zirconium = BLOCKS.register("ore_depth_zirconium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_depth_borax = BLOCKS.register("ore_depth_borax",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_alexandrite = BLOCKS.register("ore_alexandrite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Depth Clusters ---
    public static final DeferredBlock<Block> cluster_depth_iron = BLOCKS.register("cluster_depth_iron",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * Depth clusters are registered with the same properties as the surface clusters above. Any
     * difference between the two lies only in the registry name.
     */
    public static final DeferredBlock<Block> cluster_depth_titanium = BLOCKS.register("cluster_depth_titanium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> cluster_depth_tungsten = BLOCKS.register("cluster_depth_tungsten",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Bedrock Ores ---
    public static final DeferredBlock<Block> ore_bedrock_coltan = BLOCKS.register("ore_bedrock_coltan",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * Bedrock ores get the same 2.0 strength as surface ores, so they break in the same time and
     * to the same explosions.
     */
    public static final DeferredBlock<Block> ore_bedrock_oil = BLOCKS.register("ore_bedrock_oil",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_bedrock_block = BLOCKS.register("ore_bedrock_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_volcano = BLOCKS.register("ore_volcano",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Oil ---
    public static final DeferredBlock<Block> ore_oil = BLOCKS.register("ore_oil",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * ore_oil_empty is a separate id from ore_oil but is built identically. Whatever distinguishes
     * a used deposit from a full one is not held in the block itself.
     */
    public static final DeferredBlock<Block> ore_oil_empty = BLOCKS.register("ore_oil_empty",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_oil_sand = BLOCKS.register("ore_oil_sand",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Gneiss Stone ---
    public static final DeferredBlock<Block> stone_gneiss = BLOCKS.register("stone_gneiss",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * Brick, tile and chiseled gneiss differ from stone_gneiss only by registry name.
     */
    public static final DeferredBlock<Block> gneiss_brick = BLOCKS.register("gneiss_brick",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> gneiss_tile = BLOCKS.register("gneiss_tile",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> gneiss_chiseled = BLOCKS.register("gneiss_chiseled",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Gneiss Ores ---
    public static final DeferredBlock<Block> ore_gneiss_iron = BLOCKS.register("ore_gneiss_iron",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_gneiss_gold = BLOCKS.register("ore_gneiss_gold",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_gneiss_uranium = BLOCKS.register("ore_gneiss_uranium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * The scorched variant has its own id and is built identically to ore_gneiss_uranium.
     */
    public static final DeferredBlock<Block> ore_gneiss_uranium_scorched = BLOCKS.register("ore_gneiss_uranium_scorched",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_gneiss_copper = BLOCKS.register("ore_gneiss_copper",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_gneiss_asbestos = BLOCKS.register("ore_gneiss_asbestos",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_gneiss_lithium = BLOCKS.register("ore_gneiss_lithium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_gneiss_schrabidium = BLOCKS.register("ore_gneiss_schrabidium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_gneiss_rare = BLOCKS.register("ore_gneiss_rare",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_gneiss_gas = BLOCKS.register("ore_gneiss_gas",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Tikite ---
    public static final DeferredBlock<Block> ore_tikite = BLOCKS.register("ore_tikite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Nether Ores ---
    public static final DeferredBlock<Block> ore_nether_coal = BLOCKS.register("ore_nether_coal",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_nether_smoldering = BLOCKS.register("ore_nether_smoldering",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_nether_cobalt = BLOCKS.register("ore_nether_cobalt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_nether_tungsten = BLOCKS.register("ore_nether_tungsten",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_nether_sulfur = BLOCKS.register("ore_nether_sulfur",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_nether_fire = BLOCKS.register("ore_nether_fire",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_nether_uranium = BLOCKS.register("ore_nether_uranium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * The scorched variant has its own id and is built identically to ore_nether_uranium.
     */
    public static final DeferredBlock<Block> ore_nether_uranium_scorched = BLOCKS.register("ore_nether_uranium_scorched",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_nether_plutonium = BLOCKS.register("ore_nether_plutonium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_nether_schrabidium = BLOCKS.register("ore_nether_schrabidium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Nether Depth ---
    public static final DeferredBlock<Block> stone_depth_nether = BLOCKS.register("stone_depth_nether",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * Nether depth ores use the same default properties as the overworld blocks. No sound, map
     * colour or light level differs.
     */
    public static final DeferredBlock<Block> ore_depth_nether_neodymium = BLOCKS.register("ore_depth_nether_neodymium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_depth_nether_nitan = BLOCKS.register("ore_depth_nether_nitan",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Meteorite ---
    public static final DeferredBlock<Block> block_meteor = BLOCKS.register("block_meteor",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_meteor_cobble = BLOCKS.register("block_meteor_cobble",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_meteor_broken = BLOCKS.register("block_meteor_broken",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * block_meteor_molten emits no light, because the shared properties set no light level.
     */
    public static final DeferredBlock<Block> block_meteor_molten = BLOCKS.register("block_meteor_molten",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_meteor_treasure = BLOCKS.register("block_meteor_treasure",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_meteor = BLOCKS.register("ore_meteor",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> meteor_polished = BLOCKS.register("meteor_polished",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> meteor_brick = BLOCKS.register("meteor_brick",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> meteor_brick_mossy = BLOCKS.register("meteor_brick_mossy",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> meteor_brick_cracked = BLOCKS.register("meteor_brick_cracked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> meteor_brick_chiseled = BLOCKS.register("meteor_brick_chiseled",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> meteor_pillar = BLOCKS.register("meteor_pillar",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * meteor_spawner is a plain Block with no block entity, so it stores no per-position data.
     */
    public static final DeferredBlock<Block> meteor_spawner = BLOCKS.register("meteor_spawner",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> meteor_battery = BLOCKS.register("meteor_battery",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Jungle Bricks ---
    public static final DeferredBlock<Block> brick_jungle = BLOCKS.register("brick_jungle",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_jungle_cracked = BLOCKS.register("brick_jungle_cracked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * The lava, ooze and trap variants are plain Blocks with the shared properties. None gives off
     * light or has behaviour of its own.
     */
    public static final DeferredBlock<Block> brick_jungle_lava = BLOCKS.register("brick_jungle_lava",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_jungle_ooze = BLOCKS.register("brick_jungle_ooze",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_jungle_mystic = BLOCKS.register("brick_jungle_mystic",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_jungle_trap = BLOCKS.register("brick_jungle_trap",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_jungle_fragile = BLOCKS.register("brick_jungle_fragile",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_jungle_glyph = BLOCKS.register("brick_jungle_glyph",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_jungle_circle = BLOCKS.register("brick_jungle_circle",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Keyhole ---
    public static final DeferredBlock<Block> stone_keyhole = BLOCKS.register("stone_keyhole",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * stone_keyhole_meta is a separate id, built identically to stone_keyhole.
     */
    public static final DeferredBlock<Block> stone_keyhole_meta = BLOCKS.register("stone_keyhole_meta",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Red Bricks ---
    public static final DeferredBlock<Block> brick_red = BLOCKS.register("brick_red",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * door_red is a plain Block with no block-state properties. It occupies one block and has no
     * open, closed, hinge or half state.
     */
    public static final DeferredBlock<Block> door_red = BLOCKS.register("door_red",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Deco ---
    public static final DeferredBlock<Block> deco_crt = BLOCKS.register("deco_crt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> deco_toaster = BLOCKS.register("deco_toaster",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * dungeon_spawner is also a plain Block with no block entity attached.
     */
    public static final DeferredBlock<Block> dungeon_spawner = BLOCKS.register("dungeon_spawner",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * vending_machine has no use handler of its own, so interacting with it does what the default
     * Block does.
     */
    public static final DeferredBlock<Block> vending_machine = BLOCKS.register("vending_machine",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Dungeon Bricks ---
    public static final DeferredBlock<Block> brick_dungeon = BLOCKS.register("brick_dungeon",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_dungeon_flat = BLOCKS.register("brick_dungeon_flat",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_dungeon_tile = BLOCKS.register("brick_dungeon_tile",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_dungeon_circle = BLOCKS.register("brick_dungeon_circle",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Storage Blocks ---
    public static final DeferredBlock<Block> block_niter = BLOCKS.register("block_niter",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * The reinforced variant shares block_niter's strength of 2.0. Nothing in its properties makes
     * it harder to break or to blow up.
     */
    public static final DeferredBlock<Block> block_niter_reinforced = BLOCKS.register("block_niter_reinforced",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_sulfur = BLOCKS.register("block_sulfur",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_thorium = BLOCKS.register("block_thorium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * Fuel and isotope storage blocks are plain Blocks like the rest. Their names carry no
     * behaviour into the game.
     */
    public static final DeferredBlock<Block> block_thorium_fuel = BLOCKS.register("block_thorium_fuel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_neptunium = BLOCKS.register("block_neptunium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_polonium = BLOCKS.register("block_polonium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_mox_fuel = BLOCKS.register("block_mox_fuel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_plutonium = BLOCKS.register("block_plutonium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_pu238 = BLOCKS.register("block_pu238",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_pu239 = BLOCKS.register("block_pu239",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_pu240 = BLOCKS.register("block_pu240",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_pu_mix = BLOCKS.register("block_pu_mix",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_plutonium_fuel = BLOCKS.register("block_plutonium_fuel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_uranium = BLOCKS.register("block_uranium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

}
