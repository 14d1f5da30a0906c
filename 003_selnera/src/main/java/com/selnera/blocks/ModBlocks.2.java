package com.selnera.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds a static handle for every block in the "hbm" namespace. Loading this class only queues the
 * entries. The blocks are built when the register is attached to the mod event bus and the block
 * registry event fires. Calling get() on any field here before that point throws.
 */
public final class ModBlocks {

	/**
	 * The namespace becomes the first half of every id, so the entry at the next registration is
	 * "hbm:concrete_smooth_slab". Changing this string renames every block at once. That breaks
	 * saved worlds and any model, blockstate, loot table or language key written against the old
	 * ids.
	 */
	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");

	// concrete slabs
	public static final DeferredBlock<Block> concrete_smooth_slab = BLOCKS.register("concrete_smooth_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	/**
	 * Each name passed to register is the permanent id that saved chunks store. Renaming or
	 * removing one means blocks saved under the old id are not recognised when a world loads. The
	 * path may only use lowercase letters, digits, underscores, dots, slashes and dashes, or
	 * building the id throws. Registering the same name twice in this register throws at the
	 * second call, which happens while this class initialises.
	 */
	public static final DeferredBlock<Block> concrete_white_slab = BLOCKS.register("concrete_white_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	/**
	 * register takes a supplier, so the Block is built only when registration runs, and the handle
	 * returns that single instance afterwards. Building the Block outside the lambda would create
	 * it before the registry is open.
	 */
	public static final DeferredBlock<Block> concrete_orange_slab = BLOCKS.register("concrete_orange_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	/**
	 * strength(2.0f) sets both destroy time and explosion resistance to 2.0. Every entry in this
	 * class therefore takes as long to break and survives blasts as well as every other. Changing
	 * only one of the two needs destroyTime or explosionResistance instead of strength.
	 */
	public static final DeferredBlock<Block> concrete_magenta_slab = BLOCKS.register("concrete_magenta_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_light_blue_slab = BLOCKS.register("concrete_light_blue_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_yellow_slab = BLOCKS.register("concrete_yellow_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_lime_slab = BLOCKS.register("concrete_lime_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_pink_slab = BLOCKS.register("concrete_pink_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_gray_slab = BLOCKS.register("concrete_gray_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_silver_slab = BLOCKS.register("concrete_silver_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_cyan_slab = BLOCKS.register("concrete_cyan_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_purple_slab = BLOCKS.register("concrete_purple_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_blue_slab = BLOCKS.register("concrete_blue_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_brown_slab = BLOCKS.register("concrete_brown_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_green_slab = BLOCKS.register("concrete_green_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_red_slab = BLOCKS.register("concrete_red_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_black_slab = BLOCKS.register("concrete_black_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_asbestos_slab = BLOCKS.register("concrete_asbestos_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

	// ducrete slabs
	public static final DeferredBlock<Block> ducrete_smooth_slab = BLOCKS.register("ducrete_smooth_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	/**
	 * ducrete_slab and ducrete_smooth_slab are two distinct ids. Every field name here matches its
	 * registry path exactly. Keeping that match lets a block be found by searching for either the
	 * field or the id.
	 */
	public static final DeferredBlock<Block> ducrete_slab = BLOCKS.register("ducrete_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ducrete_brick_slab = BLOCKS.register("ducrete_brick_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ducrete_reinforced_slab = BLOCKS.register("ducrete_reinforced_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

	// tile_lab slabs
	public static final DeferredBlock<Block> tile_lab_slab = BLOCKS.register("tile_lab_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> tile_lab_cracked_slab = BLOCKS.register("tile_lab_cracked_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> tile_lab_broken_slab = BLOCKS.register("tile_lab_broken_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

	// double slabs
	public static final DeferredBlock<Block> reinforced_stone_double_slab = BLOCKS.register("reinforced_stone_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	/**
	 * Fields initialise top to bottom, so entries are queued in declaration order. No initialiser
	 * here can read another handle's value, because no block exists until registration runs.
	 */
	public static final DeferredBlock<Block> brick_concrete_double_slab = BLOCKS.register("brick_concrete_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> brick_concrete_mossy_double_slab = BLOCKS.register("brick_concrete_mossy_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> brick_concrete_cracked_double_slab = BLOCKS.register("brick_concrete_cracked_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> brick_concrete_broken_double_slab = BLOCKS.register("brick_concrete_broken_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> reinforced_brick_double_slab = BLOCKS.register("reinforced_brick_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> brick_light_double_slab = BLOCKS.register("brick_light_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> brick_compound_double_slab = BLOCKS.register("brick_compound_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> brick_asbestos_double_slab = BLOCKS.register("brick_asbestos_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> lightstone_tile_double_slab = BLOCKS.register("lightstone_tile_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> lightstone_bricks_double_slab = BLOCKS.register("lightstone_bricks_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> brick_fire_double_slab = BLOCKS.register("brick_fire_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> reinforced_sand_double_slab = BLOCKS.register("reinforced_sand_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> brick_obsidian_double_slab = BLOCKS.register("brick_obsidian_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> cmb_brick_reinforced_double_slab = BLOCKS.register("cmb_brick_reinforced_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

	// concrete double slabs
	public static final DeferredBlock<Block> concrete_double_slab = BLOCKS.register("concrete_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	/**
	 * Each double slab is its own block with its own id, not a state of the matching single slab
	 * above it. Turning one into the other means placing a different block at the position.
	 */
	public static final DeferredBlock<Block> concrete_smooth_double_slab = BLOCKS.register("concrete_smooth_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_white_double_slab = BLOCKS.register("concrete_white_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_orange_double_slab = BLOCKS.register("concrete_orange_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_magenta_double_slab = BLOCKS.register("concrete_magenta_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_light_blue_double_slab = BLOCKS.register("concrete_light_blue_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_yellow_double_slab = BLOCKS.register("concrete_yellow_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_lime_double_slab = BLOCKS.register("concrete_lime_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_pink_double_slab = BLOCKS.register("concrete_pink_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_gray_double_slab = BLOCKS.register("concrete_gray_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_silver_double_slab = BLOCKS.register("concrete_silver_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_cyan_double_slab = BLOCKS.register("concrete_cyan_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_purple_double_slab = BLOCKS.register("concrete_purple_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_blue_double_slab = BLOCKS.register("concrete_blue_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_brown_double_slab = BLOCKS.register("concrete_brown_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_green_double_slab = BLOCKS.register("concrete_green_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_red_double_slab = BLOCKS.register("concrete_red_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_black_double_slab = BLOCKS.register("concrete_black_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_asbestos_double_slab = BLOCKS.register("concrete_asbestos_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

	// ducrete double slabs
	public static final DeferredBlock<Block> ducrete_smooth_double_slab = BLOCKS.register("ducrete_smooth_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ducrete_double_slab = BLOCKS.register("ducrete_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ducrete_brick_double_slab = BLOCKS.register("ducrete_brick_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ducrete_reinforced_double_slab = BLOCKS.register("ducrete_reinforced_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

	// tile lab double slabs
	public static final DeferredBlock<Block> tile_lab_double_slab = BLOCKS.register("tile_lab_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> tile_lab_cracked_double_slab = BLOCKS.register("tile_lab_cracked_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> tile_lab_broken_double_slab = BLOCKS.register("tile_lab_broken_double_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

	// lamps and lanterns
	public static final DeferredBlock<Block> lamp_demon = BLOCKS.register("lamp_demon",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> lantern = BLOCKS.register("lantern",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> lantern_behemoth = BLOCKS.register("lantern_behemoth",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> lamp_tritium_green_off = BLOCKS.register("lamp_tritium_green_off",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	/**
	 * The off and on variants are separate ids with identical properties. Switching a lamp
	 * replaces the block rather than changing a state property. Both names must stay registered,
	 * or a world saved with either variant loses it.
	 */
	public static final DeferredBlock<Block> lamp_tritium_green_on = BLOCKS.register("lamp_tritium_green_on",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> lamp_tritium_blue_off = BLOCKS.register("lamp_tritium_blue_off",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> lamp_tritium_blue_on = BLOCKS.register("lamp_tritium_blue_on",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

	// spotlights
	public static final DeferredBlock<Block> spotlight_incandescent = BLOCKS.register("spotlight_incandescent",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	/**
	 * Same rule as the tritium lamps: each lit spotlight and its _off twin are independent
	 * entries, and nothing in this class links the pair.
	 */
	public static final DeferredBlock<Block> spotlight_incandescent_off = BLOCKS.register("spotlight_incandescent_off",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> spotlight_fluoro = BLOCKS.register("spotlight_fluoro",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> spotlight_fluoro_off = BLOCKS.register("spotlight_fluoro_off",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> spotlight_halogen = BLOCKS.register("spotlight_halogen",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> spotlight_halogen_off = BLOCKS.register("spotlight_halogen_off",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	/**
	 * Registered with the same properties as the solid spotlights, so as written this entry also
	 * has strength 2.0 and an ordinary full block shape.
	 */
	public static final DeferredBlock<Block> spotlight_beam = BLOCKS.register("spotlight_beam",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

	// floodlight / block_scrap family
	public static final DeferredBlock<Block> floodlight = BLOCKS.register("floodlight",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> floodlight_beam = BLOCKS.register("floodlight_beam",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> block_scrap = BLOCKS.register("block_scrap",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> block_electrical_scrap = BLOCKS.register("block_electrical_scrap",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

	// ores
	public static final DeferredBlock<Block> ore_uranium = BLOCKS.register("ore_uranium",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	/**
	 * Ore names follow the same id rules as above. A new ore needs a fresh name, since reusing one
	 * already queued here throws during class initialisation.
	 */
	public static final DeferredBlock<Block> ore_uranium_scorched = BLOCKS.register("ore_uranium_scorched",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_schrabidium = BLOCKS.register("ore_schrabidium",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_sellafield_emerald = BLOCKS.register("ore_sellafield_emerald",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_sellafield_uranium_scorched = BLOCKS.register("ore_sellafield_uranium_scorched",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_sellafield_schrabidium = BLOCKS.register("ore_sellafield_schrabidium",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_sellafield_diamond = BLOCKS.register("ore_sellafield_diamond",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_sellafield_radgem = BLOCKS.register("ore_sellafield_radgem",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_thorium = BLOCKS.register("ore_thorium",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_titanium = BLOCKS.register("ore_titanium",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_sulfur = BLOCKS.register("ore_sulfur",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_niter = BLOCKS.register("ore_niter",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_copper = BLOCKS.register("ore_copper",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_tungsten = BLOCKS.register("ore_tungsten",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_aluminium = BLOCKS.register("ore_aluminium",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_fluorite = BLOCKS.register("ore_fluorite",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> ore_lead = BLOCKS.register("ore_lead",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

}
