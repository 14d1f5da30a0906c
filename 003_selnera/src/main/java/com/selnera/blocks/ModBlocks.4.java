package com.selnera.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds every block of the "hbm" namespace as a static DeferredBlock handle. Loading this class
 * runs all register calls below, so it has to be loaded before the block registration event fires,
 * or the entries are missing from that registry pass.
 */
public final class ModBlocks {

    /**
     * Must stay the first field. Static fields initialise top to bottom, and every entry below
     * calls BLOCKS.register, so declaring this lower would leave it null and fail class
     * initialisation. The namespace string becomes the prefix of every id, e.g. "block_u233"
     * becomes hbm:block_u233. Blocks are only created once this register is attached to the mod
     * event bus; calling get() on a handle before that throws.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("hbm");

    /**
     * Each registry name must be unique in this register, and a repeated name fails at
     * registration. Names must be valid resource paths: lowercase letters, digits and "/._-". The
     * id is what saved worlds, blockstate and model files and lang keys refer to, so renaming the
     * string (not the field) breaks all of them. The supplier runs once at registration and must
     * return a new Block each time; sharing one instance between entries would register the same
     * object twice.
     */
    public static final DeferredBlock<Block> block_u233 = BLOCKS.register("block_u233",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * strength(2f) sets both destroy time and explosion resistance to 2, the same value every
     * entry here uses. Changing it for one block only means giving that entry its own Properties
     * chain.
     */
    public static final DeferredBlock<Block> block_u235 = BLOCKS.register("block_u235",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_u238 = BLOCKS.register("block_u238",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_uranium_fuel = BLOCKS.register("block_uranium_fuel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_titanium = BLOCKS.register("block_titanium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_copper = BLOCKS.register("block_copper",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_red_copper = BLOCKS.register("block_red_copper",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_tungsten = BLOCKS.register("block_tungsten",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_aluminium = BLOCKS.register("block_aluminium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_fluorite = BLOCKS.register("block_fluorite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_steel = BLOCKS.register("block_steel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_lead = BLOCKS.register("block_lead",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_tcalloy = BLOCKS.register("block_tcalloy",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_cdalloy = BLOCKS.register("block_cdalloy",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_cadmium = BLOCKS.register("block_cadmium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_bismuth = BLOCKS.register("block_bismuth",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_coltan = BLOCKS.register("block_coltan",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_tantalium = BLOCKS.register("block_tantalium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_niobium = BLOCKS.register("block_niobium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_trinitite = BLOCKS.register("block_trinitite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_beryllium = BLOCKS.register("block_beryllium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_schraranium = BLOCKS.register("block_schraranium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_schrabidium = BLOCKS.register("block_schrabidium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_schrabidate = BLOCKS.register("block_schrabidate",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_solinium = BLOCKS.register("block_solinium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_schrabidium_fuel = BLOCKS.register("block_schrabidium_fuel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_au198 = BLOCKS.register("block_au198",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_euphemium = BLOCKS.register("block_euphemium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_dineutronium = BLOCKS.register("block_dineutronium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_schrabidium_cluster = BLOCKS.register("block_schrabidium_cluster",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_euphemium_cluster = BLOCKS.register("block_euphemium_cluster",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_combine_steel = BLOCKS.register("block_combine_steel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_magnetized_tungsten = BLOCKS.register("block_magnetized_tungsten",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_desh = BLOCKS.register("block_desh",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_dura_steel = BLOCKS.register("block_dura_steel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_saturnite = BLOCKS.register("block_saturnite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * The id is taken from the string, not the field name, so entries without the "block_" prefix
     * keep that shorter id.
     */
    public static final DeferredBlock<Block> tektite = BLOCKS.register("tektite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> ore_tektite_osmiridium = BLOCKS.register("ore_tektite_osmiridium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * The handle type is DeferredBlock<Block>, so the supplier can later return any Block subclass
     * without changing callers that only need Block.
     */
    public static final DeferredBlock<Block> impact_dirt = BLOCKS.register("impact_dirt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));


    // Deco blocks
    public static final DeferredBlock<Block> gravel_obsidian = BLOCKS.register("gravel_obsidian",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * Registering a block here adds no item form. Placing or holding it in an inventory needs a
     * separate item registration using the same id.
     */
    public static final DeferredBlock<Block> gravel_diamond = BLOCKS.register("gravel_diamond",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> moon_turf = BLOCKS.register("moon_turf",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    /**
     * The deco group repeats metal names from the storage blocks above with a "deco_" prefix, so
     * each pair has distinct ids and the two never collide in the registry.
     */
    public static final DeferredBlock<Block> deco_titanium = BLOCKS.register("deco_titanium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_red_copper = BLOCKS.register("deco_red_copper",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_tungsten = BLOCKS.register("deco_tungsten",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_aluminium = BLOCKS.register("deco_aluminium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_steel = BLOCKS.register("deco_steel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_rusty_steel = BLOCKS.register("deco_rusty_steel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_lead = BLOCKS.register("deco_lead",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_beryllium = BLOCKS.register("deco_beryllium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_asbestos = BLOCKS.register("deco_asbestos",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_rbmk = BLOCKS.register("deco_rbmk",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_rbmk_smooth = BLOCKS.register("deco_rbmk_smooth",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_rbmk_panel = BLOCKS.register("deco_rbmk_panel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_rbmk_smooth_panel = BLOCKS.register("deco_rbmk_smooth_panel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * Despite the "slab2" name this is a plain Block with the default full-cube shape and
     * collision. Any slab shape needs a different Block subclass in the supplier, not only a model
     * change.
     */
    public static final DeferredBlock<Block> deco_rbmk_panel_slab2 = BLOCKS.register("deco_rbmk_panel_slab2",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_rbmk_smooth_panel_slab2 = BLOCKS.register("deco_rbmk_smooth_panel_slab2",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_loot = BLOCKS.register("deco_loot",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    // Misc Blocks
    public static final DeferredBlock<Block> bobblehead = BLOCKS.register("bobblehead",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * Misc blocks are also plain full-cube Blocks with no block entity, so they keep no
     * per-position state.
     */
    public static final DeferredBlock<Block> snowglobe = BLOCKS.register("snowglobe",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> plushie = BLOCKS.register("plushie",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> pedestal = BLOCKS.register("pedestal",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> skeleton_holder = BLOCKS.register("skeleton_holder",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> spinny_light = BLOCKS.register("spinny_light",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> hazmat = BLOCKS.register("hazmat",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> tape_recorder = BLOCKS.register("tape_recorder",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    // Poles
    public static final DeferredBlock<Block> steel_poles = BLOCKS.register("steel_poles",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * Each pole entry is an independent block; nothing here links them to steel_poles or to each
     * other.
     */
    public static final DeferredBlock<Block> pole_top = BLOCKS.register("pole_top",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> pole_satellite_receiver = BLOCKS.register("pole_satellite_receiver",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    // Steel structure blocks
    public static final DeferredBlock<Block> steel_wall = BLOCKS.register("steel_wall",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * Steel structure blocks use the same properties as every other entry; their hardness only
     * differs if the supplier is changed.
     */
    public static final DeferredBlock<Block> steel_corner = BLOCKS.register("steel_corner",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> steel_roof = BLOCKS.register("steel_roof",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> steel_beam = BLOCKS.register("steel_beam",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> steel_scaffold = BLOCKS.register("steel_scaffold",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> steel_grate = BLOCKS.register("steel_grate",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> steel_grate_wide = BLOCKS.register("steel_grate_wide",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    // Pipes
    public static final DeferredBlock<Block> deco_pipe = BLOCKS.register("deco_pipe",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * The pipe entries follow a fixed naming pattern of base shape plus finish suffix: none,
     * "_rusted", "_green", "_green_rusted", "_red", "_marked". Code or data files that build ids
     * from that pattern depend on all six existing for each shape.
     */
    public static final DeferredBlock<Block> deco_pipe_rusted = BLOCKS.register("deco_pipe_rusted",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_green = BLOCKS.register("deco_pipe_green",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_green_rusted = BLOCKS.register("deco_pipe_green_rusted",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_red = BLOCKS.register("deco_pipe_red",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_marked = BLOCKS.register("deco_pipe_marked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    /**
     * Rim variants repeat the six finish suffixes of deco_pipe. Adding a finish to one shape
     * without the others breaks that pattern.
     */
    public static final DeferredBlock<Block> deco_pipe_rim = BLOCKS.register("deco_pipe_rim",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_rim_rusted = BLOCKS.register("deco_pipe_rim_rusted",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_rim_green = BLOCKS.register("deco_pipe_rim_green",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_rim_green_rusted = BLOCKS.register("deco_pipe_rim_green_rusted",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_rim_red = BLOCKS.register("deco_pipe_rim_red",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_rim_marked = BLOCKS.register("deco_pipe_rim_marked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    /**
     * Framed variants repeat the same six finish suffixes.
     */
    public static final DeferredBlock<Block> deco_pipe_framed = BLOCKS.register("deco_pipe_framed",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_framed_rusted = BLOCKS.register("deco_pipe_framed_rusted",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_framed_green = BLOCKS.register("deco_pipe_framed_green",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_framed_green_rusted = BLOCKS.register("deco_pipe_framed_green_rusted",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_framed_red = BLOCKS.register("deco_pipe_framed_red",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_framed_marked = BLOCKS.register("deco_pipe_framed_marked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    /**
     * Quad variants repeat the same six finish suffixes.
     */
    public static final DeferredBlock<Block> deco_pipe_quad = BLOCKS.register("deco_pipe_quad",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_quad_rusted = BLOCKS.register("deco_pipe_quad_rusted",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_quad_green = BLOCKS.register("deco_pipe_quad_green",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_quad_green_rusted = BLOCKS.register("deco_pipe_quad_green_rusted",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_quad_red = BLOCKS.register("deco_pipe_quad_red",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_pipe_quad_marked = BLOCKS.register("deco_pipe_quad_marked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    // Glyphid blocks
    public static final DeferredBlock<Block> glyphid_base = BLOCKS.register("glyphid_base",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * Despite its name this is a plain Block with no ticking or spawning behaviour. Any such
     * behaviour needs a subclass supplied here.
     */
    public static final DeferredBlock<Block> glyphid_spawner = BLOCKS.register("glyphid_spawner",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    // Mushrooms
    public static final DeferredBlock<Block> mush = BLOCKS.register("mush",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * mush_block and mush_block_stem are separate ids from mush. Each needs its own blockstate and
     * model files under its own name.
     */
    public static final DeferredBlock<Block> mush_block = BLOCKS.register("mush_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> mush_block_stem = BLOCKS.register("mush_block_stem",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    // Waste blocks
    public static final DeferredBlock<Block> block_waste = BLOCKS.register("block_waste",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    /**
     * The painted variant is a separate registry entry, not a state of block_waste. Converting one
     * into the other means replacing the block, not changing a property.
     */
    public static final DeferredBlock<Block> block_waste_painted = BLOCKS.register("block_waste_painted",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

}
