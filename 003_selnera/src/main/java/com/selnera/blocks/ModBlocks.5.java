package com.selnera.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds every block of the "hbm" namespace as a lazy registry entry. Nothing in here is built when
 * the class loads. Each supplier runs once, when the block registry fires, and only if BLOCKS has
 * been attached to the mod event bus.
 */
public final class ModBlocks {

    /**
     * The namespace given here prefixes every name below, so "fallout" is registered as
     * hbm:fallout. Changing it renames every block, and worlds saved with the old ids lose those
     * blocks.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("hbm");

    /**
     * Each field name matches its registry string so the two can be searched together. The string,
     * not the field, is what saves and data files refer to. Renaming the string breaks existing
     * worlds, while renaming the field does not. Names must be unique in this register, since a
     * repeated name makes registration throw. They must also be valid resource paths: lower case
     * letters, digits and "_", "-", "." or "/".
     */
    public static final DeferredBlock<Block> block_waste_vitrified = BLOCKS.register(
            "block_waste_vitrified",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * get() on any of these DeferredBlock fields throws until the block registry has run. Code
     * that runs at class load or during mod construction must keep the holder and resolve it
     * later.
     */
    public static final DeferredBlock<Block> waste_mycelium = BLOCKS.register(
            "waste_mycelium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> waste_earth = BLOCKS.register(
            "waste_earth",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> waste_trinitite = BLOCKS.register(
            "waste_trinitite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> waste_trinitite_red = BLOCKS.register(
            "waste_trinitite_red",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> waste_log = BLOCKS.register(
            "waste_log",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> waste_planks = BLOCKS.register(
            "waste_planks",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> waste_leaves = BLOCKS.register(
            "waste_leaves",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> waste_grass_tall = BLOCKS.register(
            "waste_grass_tall",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> burning_earth = BLOCKS.register(
            "burning_earth",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> plant_flower = BLOCKS.register(
            "plant_flower",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> plant_tall = BLOCKS.register(
            "plant_tall",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> plant_dead = BLOCKS.register(
            "plant_dead",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> plant_reeds = BLOCKS.register(
            "plant_reeds",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> dirt_dead = BLOCKS.register(
            "dirt_dead",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> dirt_oily = BLOCKS.register(
            "dirt_oily",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_dirty = BLOCKS.register(
            "sand_dirty",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_dirty_red = BLOCKS.register(
            "sand_dirty_red",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> stone_cracked = BLOCKS.register(
            "stone_cracked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> frozen_grass = BLOCKS.register(
            "frozen_grass",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> frozen_log = BLOCKS.register(
            "frozen_log",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> frozen_planks = BLOCKS.register(
            "frozen_planks",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> frozen_dirt = BLOCKS.register(
            "frozen_dirt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * fallout and block_fallout are separate registry ids. Each keeps its own saved state, item
     * mapping and loot, even though both are plain blocks with identical properties.
     */
    public static final DeferredBlock<Block> fallout = BLOCKS.register(
            "fallout",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_fallout = BLOCKS.register(
            "block_fallout",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> foam_layer = BLOCKS.register(
            "foam_layer",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_boron_layer = BLOCKS.register(
            "sand_boron_layer",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> leaves_layer = BLOCKS.register(
            "leaves_layer",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> oil_spill = BLOCKS.register(
            "oil_spill",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_boron = BLOCKS.register(
            "block_boron",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_lanthanium = BLOCKS.register(
            "block_lanthanium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_ra226 = BLOCKS.register(
            "block_ra226",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_actinium = BLOCKS.register(
            "block_actinium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_tritium = BLOCKS.register(
            "block_tritium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * Explosive blocks are built by BombSpecs instead of new Block. The string passed to byId
     * repeats the registry name, and the two must be changed together. The lookup runs inside the
     * supplier, so it happens at registration time, not when this class loads. Anything BombSpecs
     * depends on has to be ready by then.
     */
    public static final DeferredBlock<Block> block_semtex = BLOCKS.register(
            "block_semtex",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("block_semtex")));
    /**
     * block_c4 and charge_c4 are distinct ids with distinct BombSpecs entries. Matching words in
     * the names do not make them share a spec.
     */
    public static final DeferredBlock<Block> block_c4 = BLOCKS.register(
            "block_c4",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("block_c4")));
    /**
     * These entries go back to the plain Block pattern. Only the BombSpecs entries get behaviour
     * beyond hardness and resistance.
     */
    public static final DeferredBlock<Block> block_smore = BLOCKS.register(
            "block_smore",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_slag = BLOCKS.register(
            "block_slag",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sellafield_slaked = BLOCKS.register(
            "sellafield_slaked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sellafield_bedrock = BLOCKS.register(
            "sellafield_bedrock",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sellafield = BLOCKS.register(
            "sellafield",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> geysir_chlorine = BLOCKS.register(
            "geysir_chlorine",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> geysir_nether = BLOCKS.register(
            "geysir_nether",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_yellowcake = BLOCKS.register(
            "block_yellowcake",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_starmetal = BLOCKS.register(
            "block_starmetal",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_polymer = BLOCKS.register(
            "block_polymer",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_bakelite = BLOCKS.register(
            "block_bakelite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_rubber = BLOCKS.register(
            "block_rubber",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_asbestos = BLOCKS.register(
            "block_asbestos",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> brick_fire = BLOCKS.register(
            "brick_fire",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> brick_fire_stairs = BLOCKS.register(
            "brick_fire_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_cobalt = BLOCKS.register(
            "block_cobalt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_lithium = BLOCKS.register(
            "block_lithium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_zirconium = BLOCKS.register(
            "block_zirconium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_insulator = BLOCKS.register(
            "block_insulator",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_fiberglass = BLOCKS.register(
            "block_fiberglass",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_white_phosphorus = BLOCKS.register(
            "block_white_phosphorus",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_red_phosphorus = BLOCKS.register(
            "block_red_phosphorus",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_foam = BLOCKS.register(
            "block_foam",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_coke = BLOCKS.register(
            "block_coke",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * The graphite variants below are independent ids with the same plain properties. Nothing here
     * links one variant to another, so any conversion between them has to refer to these fields by
     * name.
     */
    public static final DeferredBlock<Block> block_graphite = BLOCKS.register(
            "block_graphite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_graphite_drilled = BLOCKS.register(
            "block_graphite_drilled",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_graphite_fuel = BLOCKS.register(
            "block_graphite_fuel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_graphite_plutonium = BLOCKS.register(
            "block_graphite_plutonium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_graphite_rod = BLOCKS.register(
            "block_graphite_rod",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_graphite_source = BLOCKS.register(
            "block_graphite_source",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_graphite_lithium = BLOCKS.register(
            "block_graphite_lithium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_graphite_tritium = BLOCKS.register(
            "block_graphite_tritium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_graphite_detector = BLOCKS.register(
            "block_graphite_detector",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * Like every other plain entry here, the pile blocks have resistance 2.0. Explosions from the
     * BombSpecs blocks can break them as easily as the waste blocks.
     */
    public static final DeferredBlock<Block> pile_brick = BLOCKS.register(
            "pile_brick",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> pile_device = BLOCKS.register(
            "pile_device",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> pile_block = BLOCKS.register(
            "pile_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_australium = BLOCKS.register(
            "block_australium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> depth_brick = BLOCKS.register(
            "depth_brick",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> depth_tiles = BLOCKS.register(
            "depth_tiles",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> depth_nether_brick = BLOCKS.register(
            "depth_nether_brick",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> depth_nether_tiles = BLOCKS.register(
            "depth_nether_tiles",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> depth_dnt = BLOCKS.register(
            "depth_dnt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> stone_porous = BLOCKS.register(
            "stone_porous",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> basalt = BLOCKS.register(
            "basalt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> ore_basalt = BLOCKS.register(
            "ore_basalt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> basalt_smooth = BLOCKS.register(
            "basalt_smooth",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> basalt_brick = BLOCKS.register(
            "basalt_brick",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> basalt_polished = BLOCKS.register(
            "basalt_polished",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> basalt_tiles = BLOCKS.register(
            "basalt_tiles",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_cap = BLOCKS.register(
            "block_cap",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * From here to the end, every entry is built by BombSpecs with the same two-step pattern: byId
     * with the registry name, then createBlock. A new explosive added here needs a matching
     * BombSpecs id, or its supplier fails when the register fires.
     */
    public static final DeferredBlock<Block> nuke_gadget = BLOCKS.register(
            "nuke_gadget",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_gadget")));
    public static final DeferredBlock<Block> nuke_boy = BLOCKS.register(
            "nuke_boy",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_boy")));
    public static final DeferredBlock<Block> nuke_man = BLOCKS.register(
            "nuke_man",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_man")));
    public static final DeferredBlock<Block> nuke_mike = BLOCKS.register(
            "nuke_mike",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_mike")));
    public static final DeferredBlock<Block> nuke_tsar = BLOCKS.register(
            "nuke_tsar",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_tsar")));
    public static final DeferredBlock<Block> nuke_fleija = BLOCKS.register(
            "nuke_fleija",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_fleija")));
    public static final DeferredBlock<Block> nuke_prototype = BLOCKS.register(
            "nuke_prototype",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_prototype")));
    public static final DeferredBlock<Block> nuke_solinium = BLOCKS.register(
            "nuke_solinium",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_solinium")));
    public static final DeferredBlock<Block> nuke_n2 = BLOCKS.register(
            "nuke_n2",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_n2")));
    public static final DeferredBlock<Block> nuke_fstbmb = BLOCKS.register(
            "nuke_fstbmb",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_fstbmb")));
    /**
     * nuke_custom goes through the same lookup as the fixed bombs. Any difference in behaviour
     * comes from its BombSpecs entry, not from this registration.
     */
    public static final DeferredBlock<Block> nuke_custom = BLOCKS.register(
            "nuke_custom",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_custom")));
    /**
     * bomb_multi and crashed_bomb are keyed like the nukes. Their spec ids are the registry names,
     * so both sides must change together.
     */
    public static final DeferredBlock<Block> bomb_multi = BLOCKS.register(
            "bomb_multi",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("bomb_multi")));
    public static final DeferredBlock<Block> crashed_bomb = BLOCKS.register(
            "crashed_bomb",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("crashed_bomb")));
    public static final DeferredBlock<Block> fireworks = BLOCKS.register(
            "fireworks",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("fireworks")));
    /**
     * charge_dynamite and dynamite are separate ids, each resolved through BombSpecs with its own
     * string.
     */
    public static final DeferredBlock<Block> charge_dynamite = BLOCKS.register(
            "charge_dynamite",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("charge_dynamite")));
    public static final DeferredBlock<Block> charge_miner = BLOCKS.register(
            "charge_miner",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("charge_miner")));
    public static final DeferredBlock<Block> charge_c4 = BLOCKS.register(
            "charge_c4",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("charge_c4")));
    public static final DeferredBlock<Block> charge_semtex = BLOCKS.register(
            "charge_semtex",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("charge_semtex")));
    /**
     * Each mine variant has its own registry id and spec id. Adding a variant means a new field
     * here and a matching BombSpecs entry under the same string.
     */
    public static final DeferredBlock<Block> mine_ap = BLOCKS.register(
            "mine_ap",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("mine_ap")));
    public static final DeferredBlock<Block> mine_he = BLOCKS.register(
            "mine_he",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("mine_he")));
    public static final DeferredBlock<Block> mine_shrap = BLOCKS.register(
            "mine_shrap",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("mine_shrap")));
    public static final DeferredBlock<Block> mine_fat = BLOCKS.register(
            "mine_fat",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("mine_fat")));
    public static final DeferredBlock<Block> mine_naval = BLOCKS.register(
            "mine_naval",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("mine_naval")));
    /**
     * The order of fields sets the order in which suppliers run within this register. No entry
     * here reads another entry's block, so reordering is harmless as long as that stays true.
     */
    public static final DeferredBlock<Block> dynamite = BLOCKS.register(
            "dynamite",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("dynamite")));

}
