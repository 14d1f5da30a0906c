package com.selnera.blocks;

import com.selnera.blocks.bomb.BombSpecs;
import com.selnera.blocks.machine.p10.MachineP10Block;
import com.selnera.tileentity.machine.p10.MachineP10Specs;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds every block of the "hbm" namespace as a static DeferredBlock handle. Each handle is bound
 * only after BLOCKS has run its registration. Calling get() on a handle before that throws, so no
 * code that runs while this class loads may read a block from a field here. The class is final and
 * only exposes fields, so it needs no instances.
 */
public final class ModBlocks {

    /**
     * This field must stay above every register call. Static fields start up in textual order, so
     * a block field placed above it would call register on a null BLOCKS and fail while the class
     * loads. Blocks are only entered into the game registry once this register is attached to the
     * mod event bus. Ids passed to it must be unique, because a second register call with the same
     * name throws.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");

    /**
     * Each id becomes the registry path under "hbm". It may use only lowercase letters, digits and
     * the characters / . _ - and it is what saved worlds store. Renaming an id later leaves blocks
     * placed under the old name unresolved. The supplier is lazy, so the block object is built
     * when the registry fires, not when this field is set. strength(2F) sets destroy time and
     * explosion resistance to the same value, 2 and 2.
     */
    public static final DeferredBlock<Block> chlorine_gas = BLOCKS.register("chlorine_gas", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> stone_resource = BLOCKS.register("stone_resource", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> stalagmite = BLOCKS.register("stalagmite", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> stalactite = BLOCKS.register("stalactite", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> gas_radon = BLOCKS.register("gas_radon", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> gas_radon_dense = BLOCKS.register("gas_radon_dense", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> gas_radon_tomb = BLOCKS.register("gas_radon_tomb", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> gas_meltdown = BLOCKS.register("gas_meltdown", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> gas_monoxide = BLOCKS.register("gas_monoxide", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> gas_asbestos = BLOCKS.register("gas_asbestos", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> gas_coal = BLOCKS.register("gas_coal", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> gas_flammable = BLOCKS.register("gas_flammable", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> gas_explosive = BLOCKS.register("gas_explosive", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ancient_scrap = BLOCKS.register("ancient_scrap", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * The spec lookup runs inside the supplier, so it happens at registration time, not when
     * ModBlocks loads. Any BombSpecs data it reads has to be ready by then. The key given to byId
     * is the same string as the registry id, so keep the two in step when renaming.
     */
    public static final DeferredBlock<Block> railgun_plasma = BLOCKS.register("railgun_plasma", () -> BombSpecs.createBlock(BombSpecs.byId("railgun_plasma")));

    public static final DeferredBlock<Block> fluid_duct_paintable = BLOCKS.register("fluid_duct_paintable", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_duct_gauge = BLOCKS.register("fluid_duct_gauge", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_valve = BLOCKS.register("fluid_valve", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_switch = BLOCKS.register("fluid_switch", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_counter_valve = BLOCKS.register("fluid_counter_valve", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_pump = BLOCKS.register("fluid_pump", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * This is the only entry in the list with separate hardness and blast values: destroy time 5.0
     * and explosion resistance 10.0, where the plain blocks have 2 and 2. The behaviour comes from
     * the shared MachineP10Block class, and MachineP10Specs.DRAIN chooses the variant, so a new
     * machine of that kind needs its own specs entry, not a new block class.
     */
    public static final DeferredBlock<Block> machine_drain = BLOCKS.register("machine_drain", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.DRAIN));

    public static final DeferredBlock<Block> radio_torch_sender = BLOCKS.register("radio_torch_sender", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> radio_torch_receiver = BLOCKS.register("radio_torch_receiver", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> radio_torch_counter = BLOCKS.register("radio_torch_counter", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> radio_torch_logic = BLOCKS.register("radio_torch_logic", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> radio_torch_reader = BLOCKS.register("radio_torch_reader", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> radio_torch_controller = BLOCKS.register("radio_torch_controller", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> radio_telex = BLOCKS.register("radio_telex", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> radio_autocal = BLOCKS.register("radio_autocal", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> cargo_elevator = BLOCKS.register("cargo_elevator", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_duct_mk2 = BLOCKS.register("fluid_duct_mk2", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_duct_box = BLOCKS.register("fluid_duct_box", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_duct_exhaust = BLOCKS.register("fluid_duct_exhaust", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_duct_paintable_block_exhaust = BLOCKS.register("fluid_duct_paintable_block_exhaust", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pipe_anchor = BLOCKS.register("pipe_anchor", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_duct_solid = BLOCKS.register("fluid_duct_solid", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_duct_solid_sealed = BLOCKS.register("fluid_duct_solid_sealed", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_tube = BLOCKS.register("pneumatic_tube", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_tube_paintable = BLOCKS.register("pneumatic_tube_paintable", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_storage_access = BLOCKS.register("pneumatic_storage_access", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_storage_clutter = BLOCKS.register("pneumatic_storage_clutter", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_storage_mono = BLOCKS.register("pneumatic_storage_mono", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_storage_exporter = BLOCKS.register("pneumatic_storage_exporter", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_storage_importer = BLOCKS.register("pneumatic_storage_importer", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dungeon_chain = BLOCKS.register("dungeon_chain", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_sturdy = BLOCKS.register("ladder_sturdy", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_iron = BLOCKS.register("ladder_iron", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_gold = BLOCKS.register("ladder_gold", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_aluminium = BLOCKS.register("ladder_aluminium", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_copper = BLOCKS.register("ladder_copper", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_titanium = BLOCKS.register("ladder_titanium", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_lead = BLOCKS.register("ladder_lead", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_cobalt = BLOCKS.register("ladder_cobalt", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_steel = BLOCKS.register("ladder_steel", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_tungsten = BLOCKS.register("ladder_tungsten", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_red = BLOCKS.register("ladder_red", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ladder_red_top = BLOCKS.register("ladder_red_top", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> trapdoor_steel = BLOCKS.register("trapdoor_steel", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> railing_end_floor = BLOCKS.register("railing_end_floor", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> railing_end_self = BLOCKS.register("railing_end_self", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> railing_end_flipped_floor = BLOCKS.register("railing_end_flipped_floor", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> railing_end_flipped_self = BLOCKS.register("railing_end_flipped_self", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> railing_normal = BLOCKS.register("railing_normal", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> railing_bend = BLOCKS.register("railing_bend", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> control_panel_custom = BLOCKS.register("control_panel_custom", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> boxcar = BLOCKS.register("boxcar", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> boat = BLOCKS.register("boat", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * null is a Java keyword, so the field carries a trailing underscore while the registry id
     * stays plain "null". Code and data that refer to the block by id use "null", not "null_".
     */
    public static final DeferredBlock<Block> null_ = BLOCKS.register("null", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * Same case as null_: void is a keyword, so the field name differs from the registry id
     * "void".
     */
    public static final DeferredBlock<Block> void_ = BLOCKS.register("void", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ngtv = BLOCKS.register("ngtv", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> undef = BLOCKS.register("undef", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_block_uf6 = BLOCKS.register("dummy_block_uf6", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_block_puf6 = BLOCKS.register("dummy_block_puf6", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_block_vault = BLOCKS.register("dummy_block_vault", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_block_blast = BLOCKS.register("dummy_block_blast", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_block_silo_hatch = BLOCKS.register("dummy_block_silo_hatch", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_plate_compact_launcher = BLOCKS.register("dummy_plate_compact_launcher", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_port_compact_launcher = BLOCKS.register("dummy_port_compact_launcher", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_plate_launch_table = BLOCKS.register("dummy_plate_launch_table", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_port_launch_table = BLOCKS.register("dummy_port_launch_table", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_plate_cargo = BLOCKS.register("dummy_plate_cargo", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> ntm_dirt = BLOCKS.register("ntm_dirt", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pink_log = BLOCKS.register("pink_log", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pink_planks = BLOCKS.register("pink_planks", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pink_slab = BLOCKS.register("pink_slab", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pink_double_slab = BLOCKS.register("pink_double_slab", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pink_stairs = BLOCKS.register("pink_stairs", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> wand_air = BLOCKS.register("wand_air", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> wand_loot = BLOCKS.register("wand_loot", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> wand_jigsaw = BLOCKS.register("wand_jigsaw", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> wand_logic = BLOCKS.register("wand_logic", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> wand_structure = BLOCKS.register("wand_structure", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> wand_tandem = BLOCKS.register("wand_tandem", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> logic_block = BLOCKS.register("logic_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> logic_block_invis = BLOCKS.register("logic_block_invis", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> toxic_block = BLOCKS.register("toxic_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> mud_block = BLOCKS.register("mud_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> acid_block = BLOCKS.register("acid_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> schrabidic_block = BLOCKS.register("schrabidic_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> corium_block = BLOCKS.register("corium_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> concrete_liquid = BLOCKS.register("concrete_liquid", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> volcanic_lava_block = BLOCKS.register("volcanic_lava_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> rad_lava_block = BLOCKS.register("rad_lava_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> sulfuric_acid_block = BLOCKS.register("sulfuric_acid_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * LinkedHashMap keeps keys in insertion order, so iterating over it returns tabs in the order
     * they were first put in, not in hash order. The map is private and mutable, so only code in
     * this class can fill it.
     */
    private static final Map<String, List<String>> BY_TAB = new LinkedHashMap<>();

}
