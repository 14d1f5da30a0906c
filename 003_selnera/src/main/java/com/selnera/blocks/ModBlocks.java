package com.selnera.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds the block registrations for the "hbm" namespace. Saved worlds, models, loot tables and
 * tags refer to a block by its path string, not by the Java field name. Changing a path therefore
 * leaves blocks already placed in existing worlds under an id that is no longer registered.
 * Renaming a field is harmless as long as its path stays the same.
 */
public final class ModBlocks {
    /**
     * Every entry uses the "hbm" namespace, so each full id is "hbm:" plus the path, e.g.
     * "hbm:concrete_slab". Nothing here exists in the game until BLOCKS is attached to the mod
     * event bus. Calling get() on any field before the block registry event has fired fails. Paths
     * must be unique within this register and may use only the characters allowed in a resource
     * location path, such as lowercase letters, digits and underscores.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("hbm");

    /**
     * Each supplier builds a new Block every time it runs. One instance cannot be registered under
     * two names, so entries must never share a single Block object. strength(2.0f) sets both break
     * time and explosion resistance to 2.0, so every plain block in this class breaks at the same
     * speed and resists blasts equally.
     */
    public static final DeferredBlock<Block> test_render = BLOCKS.register("test_render",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> event_tester = BLOCKS.register("event_tester",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> obj_tester = BLOCKS.register("obj_tester",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> structure_anchor = BLOCKS.register("structure_anchor",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> barricade = BLOCKS.register("barricade",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * The spec lookup sits inside the supplier, so BombSpecs.byId runs only when NeoForge fires
     * block registration, not when this class loads. Whatever byId does with an id it cannot
     * resolve therefore happens during registration, tied to this entry. The string passed to byId
     * is kept equal to the registry path here and in every BombSpecs entry below; keep the two in
     * step when renaming either.
     */
    public static final DeferredBlock<Block> cheater_virus = BLOCKS.register("cheater_virus",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("cheater_virus")));
    /**
     * Looked up under its own spec id rather than reusing the cheater_virus lookup, so its
     * settings can differ from that entry without touching it.
     */
    public static final DeferredBlock<Block> cheater_virus_seed = BLOCKS.register("cheater_virus_seed",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("cheater_virus_seed")));

    /**
     * Same pattern as the cheater_virus entries: the block comes from BombSpecs, and the spec is
     * resolved only at registration time.
     */
    public static final DeferredBlock<Block> crystal_virus = BLOCKS.register("crystal_virus",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("crystal_virus")));
    /**
     * A plain Block, unlike the BombSpecs neighbours on either side. It carries only the shared
     * strength settings.
     */
    public static final DeferredBlock<Block> crystal_hardened = BLOCKS.register("crystal_hardened",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> crystal_pulsar = BLOCKS.register("crystal_pulsar",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("crystal_pulsar")));

    /**
     * balefire and fire_digamma go through BombSpecs like the virus blocks. The same rule applies:
     * the byId argument must name a spec that BombSpecs knows, and the lookup runs during
     * registration.
     */
    public static final DeferredBlock<Block> balefire = BLOCKS.register("balefire",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("balefire")));
    public static final DeferredBlock<Block> fire_digamma = BLOCKS.register("fire_digamma",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("fire_digamma")));

    /**
     * Also built through BombSpecs, so the same rule about matching the path and the spec id
     * applies here.
     */
    public static final DeferredBlock<Block> digamma_matter = BLOCKS.register("digamma_matter",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("digamma_matter")));

    public static final DeferredBlock<Block> machine_converter_he_rf = BLOCKS.register("machine_converter_he_rf",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> machine_converter_rf_he = BLOCKS.register("machine_converter_rf_he",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> asphalt = BLOCKS.register("asphalt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> asphalt_light = BLOCKS.register("asphalt_light",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> asphalt_stairs = BLOCKS.register("asphalt_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> reinforced_glass = BLOCKS.register("reinforced_glass",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> reinforced_glass_pane = BLOCKS.register("reinforced_glass_pane",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> reinforced_light = BLOCKS.register("reinforced_light",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> reinforced_lamp_off = BLOCKS.register("reinforced_lamp_off",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> reinforced_lamp_on = BLOCKS.register("reinforced_lamp_on",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> reinforced_stone = BLOCKS.register("reinforced_stone",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> brick_concrete = BLOCKS.register("brick_concrete",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_mossy = BLOCKS.register("brick_concrete_mossy",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_cracked = BLOCKS.register("brick_concrete_cracked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_broken = BLOCKS.register("brick_concrete_broken",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_marked = BLOCKS.register("brick_concrete_marked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> reinforced_brick = BLOCKS.register("reinforced_brick",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_compound = BLOCKS.register("brick_compound",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_light = BLOCKS.register("brick_light",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_asbestos = BLOCKS.register("brick_asbestos",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> reinforced_sand = BLOCKS.register("reinforced_sand",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_obsidian = BLOCKS.register("brick_obsidian",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> cmb_brick = BLOCKS.register("cmb_brick",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> cmb_brick_reinforced = BLOCKS.register("cmb_brick_reinforced",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> reinforced_laminate = BLOCKS.register("reinforced_laminate",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> reinforced_laminate_pane = BLOCKS.register("reinforced_laminate_pane",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> concrete = BLOCKS.register("concrete",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_smooth = BLOCKS.register("concrete_smooth",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_colored = BLOCKS.register("concrete_colored",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_colored_ext = BLOCKS.register("concrete_colored_ext",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> rebar = BLOCKS.register("rebar",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_rebar = BLOCKS.register("concrete_rebar",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_super = BLOCKS.register("concrete_super",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_super_broken = BLOCKS.register("concrete_super_broken",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_asbestos = BLOCKS.register("concrete_asbestos",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_pillar = BLOCKS.register("concrete_pillar",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> ducrete_smooth = BLOCKS.register("ducrete_smooth",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ducrete = BLOCKS.register("ducrete",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ducrete_brick = BLOCKS.register("ducrete_brick",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ducrete_reinforced = BLOCKS.register("ducrete_reinforced",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> platemetal = BLOCKS.register("platemetal",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> stone_biome = BLOCKS.register("stone_biome",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> vine_phosphor = BLOCKS.register("vine_phosphor",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> wood_structure = BLOCKS.register("wood_structure",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> deco_emitter = BLOCKS.register("deco_emitter",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> part_emitter = BLOCKS.register("part_emitter",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> brick_forgotten = BLOCKS.register("brick_forgotten",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_forgotten_lock = BLOCKS.register("brick_forgotten_lock",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> tile_lab = BLOCKS.register("tile_lab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> tile_lab_cracked = BLOCKS.register("tile_lab_cracked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> tile_lab_broken = BLOCKS.register("tile_lab_broken",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * Each stair and slab variant from here on is a separate registry entry whose path is the base
     * path plus "_stairs" or "_slab", e.g. brick_concrete becomes brick_concrete_stairs. The
     * variants share nothing with their base entries at registration. Removing or renaming a base
     * block leaves its variants registered under their own paths.
     */
    public static final DeferredBlock<Block> reinforced_stone_stairs = BLOCKS.register("reinforced_stone_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_stairs = BLOCKS.register("brick_concrete_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_mossy_stairs = BLOCKS.register("brick_concrete_mossy_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_cracked_stairs = BLOCKS.register("brick_concrete_cracked_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_broken_stairs = BLOCKS.register("brick_concrete_broken_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> reinforced_brick_stairs = BLOCKS.register("reinforced_brick_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_compound_stairs = BLOCKS.register("brick_compound_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_asbestos_stairs = BLOCKS.register("brick_asbestos_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_light_stairs = BLOCKS.register("brick_light_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> lightstone_tile_stairs = BLOCKS.register("lightstone_tile_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> lightstone_bricks_stairs = BLOCKS.register("lightstone_bricks_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> reinforced_sand_stairs = BLOCKS.register("reinforced_sand_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_obsidian_stairs = BLOCKS.register("brick_obsidian_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> cmb_brick_reinforced_stairs = BLOCKS.register("cmb_brick_reinforced_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_stairs = BLOCKS.register("concrete_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_smooth_stairs = BLOCKS.register("concrete_smooth_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_asbestos_stairs = BLOCKS.register("concrete_asbestos_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ducrete_smooth_stairs = BLOCKS.register("ducrete_smooth_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ducrete_stairs = BLOCKS.register("ducrete_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ducrete_brick_stairs = BLOCKS.register("ducrete_brick_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ducrete_reinforced_stairs = BLOCKS.register("ducrete_reinforced_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> tile_lab_stairs = BLOCKS.register("tile_lab_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> tile_lab_cracked_stairs = BLOCKS.register("tile_lab_cracked_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> tile_lab_broken_stairs = BLOCKS.register("tile_lab_broken_stairs",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * Slab entries follow the same suffix rule as the stairs above, and each one needs its own
     * unique path.
     */
    public static final DeferredBlock<Block> reinforced_stone_slab = BLOCKS.register("reinforced_stone_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_slab = BLOCKS.register("brick_concrete_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_mossy_slab = BLOCKS.register("brick_concrete_mossy_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_cracked_slab = BLOCKS.register("brick_concrete_cracked_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_concrete_broken_slab = BLOCKS.register("brick_concrete_broken_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> reinforced_brick_slab = BLOCKS.register("reinforced_brick_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_light_slab = BLOCKS.register("brick_light_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_compound_slab = BLOCKS.register("brick_compound_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_asbestos_slab = BLOCKS.register("brick_asbestos_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> lightstone_tile_slab = BLOCKS.register("lightstone_tile_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> lightstone_bricks_slab = BLOCKS.register("lightstone_bricks_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_fire_slab = BLOCKS.register("brick_fire_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> reinforced_sand_slab = BLOCKS.register("reinforced_sand_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> brick_obsidian_slab = BLOCKS.register("brick_obsidian_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> cmb_brick_reinforced_slab = BLOCKS.register("cmb_brick_reinforced_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> concrete_slab = BLOCKS.register("concrete_slab",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

}
