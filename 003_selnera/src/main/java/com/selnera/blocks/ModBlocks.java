/*
 * Declares every block of the mod as an entry in one NeoForge DeferredRegister under the "hbm"
 * namespace, and keeps an ordered list of those registry ids for each creative tab. Each static
 * field pairs an id with a supplier. The suppliers run only after register(modBus) has attached
 * BLOCKS to the mod bus and the block registry event fires, so each DeferredBlock resolves to its
 * Block from then on. Most suppliers build a plain Block with strength 2. Bombs, mines, launch
 * pads and some hazard blocks build their block through BombSpecs, and machines construct
 * dedicated block classes, several of them sharing MachineP10Block with a MachineP10Specs
 * constant. The static initialiser fills BY_TAB after all fields, and idsForTab hands those lists
 * to callers.
 */
package com.selnera.blocks;

import com.selnera.blocks.bomb.BombSpecs;
import com.selnera.blocks.machine.BlockWeaponTable;
import com.selnera.blocks.machine.MachineBattery;
import com.selnera.blocks.machine.MachineDfcCore;
import com.selnera.blocks.machine.MachineDfcEmitter;
import com.selnera.blocks.machine.MachineDfcInjector;
import com.selnera.blocks.machine.MachineDfcReceiver;
import com.selnera.blocks.machine.MachineDfcStabilizer;
import com.selnera.blocks.machine.MachineFENSU;
import com.selnera.blocks.machine.MachineRTG;
import com.selnera.blocks.machine.MachineReactorZirnox;
import com.selnera.blocks.machine.MachineWatz;
import com.selnera.blocks.machine.MachineWatzPump;
import com.selnera.blocks.machine.MachineWatzStruct;
import com.selnera.blocks.machine.MachineZirnoxDestroyed;
import com.selnera.blocks.machine.fusion.BlockFusionComponent;
import com.selnera.blocks.machine.fusion.BlockFusionTorusStruct;
import com.selnera.blocks.machine.fusion.MachineFusionBoiler;
import com.selnera.blocks.machine.fusion.MachineFusionBreeder;
import com.selnera.blocks.machine.fusion.MachineFusionCollector;
import com.selnera.blocks.machine.fusion.MachineFusionCoupler;
import com.selnera.blocks.machine.fusion.MachineFusionKlystron;
import com.selnera.blocks.machine.fusion.MachineFusionKlystronCreative;
import com.selnera.blocks.machine.fusion.MachineFusionMHDT;
import com.selnera.blocks.machine.fusion.MachineFusionPlasmaForge;
import com.selnera.blocks.machine.fusion.MachineFusionTorus;
import com.selnera.blocks.machine.p10.MachineP10Block;
import com.selnera.blocks.machine.rbmk.RBMKAbsorberBlock;
import com.selnera.blocks.machine.rbmk.RBMKBlankBlock;
import com.selnera.blocks.machine.rbmk.RBMKBoilerBlock;
import com.selnera.blocks.machine.rbmk.RBMKConsoleBlock;
import com.selnera.blocks.machine.rbmk.RBMKControlAutoBlock;
import com.selnera.blocks.machine.rbmk.RBMKControlBlock;
import com.selnera.blocks.machine.rbmk.RBMKCoolerBlock;
import com.selnera.blocks.machine.rbmk.RBMKCraneConsoleBlock;
import com.selnera.blocks.machine.rbmk.RBMKDisplayBlankBlock;
import com.selnera.blocks.machine.rbmk.RBMKDisplayBlock;
import com.selnera.blocks.machine.rbmk.RBMKGaugeBlock;
import com.selnera.blocks.machine.rbmk.RBMKGraphBlock;
import com.selnera.blocks.machine.rbmk.RBMKHeaterBlock;
import com.selnera.blocks.machine.rbmk.RBMKIndicatorBlock;
import com.selnera.blocks.machine.rbmk.RBMKInletBlock;
import com.selnera.blocks.machine.rbmk.RBMKKeyPadBlock;
import com.selnera.blocks.machine.rbmk.RBMKLeverBlock;
import com.selnera.blocks.machine.rbmk.RBMKModeratorBlock;
import com.selnera.blocks.machine.rbmk.RBMKNumitronBlock;
import com.selnera.blocks.machine.rbmk.RBMKOutgasserBlock;
import com.selnera.blocks.machine.rbmk.RBMKOutletBlock;
import com.selnera.blocks.machine.rbmk.RBMKReflectorBlock;
import com.selnera.blocks.machine.rbmk.RBMKRodBlock;
import com.selnera.blocks.machine.rbmk.RBMKRodReaSimBlock;
import com.selnera.blocks.machine.rbmk.RBMKStorageBlock;
import com.selnera.blocks.machine.rbmk.RBMKTerminalBlock;
import com.selnera.blocks.machine.storage.BlockMachineFluidTank;
import com.selnera.blocks.machine.storage.BlockMachinePuF6Tank;
import com.selnera.blocks.machine.storage.BlockMachineUF6Tank;
import com.selnera.blocks.machine.storage.BlockMassStorage;
import com.selnera.blocks.turret.BlockTurretHbm;
import com.selnera.tileentity.machine.p10.MachineP10Specs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state: the register, one holder per block and the tab map. Touching any static
 * member runs the whole class initialiser, which queues every supplier in textual order before the
 * static block fills BY_TAB.
 */
public final class ModBlocks {
    /**
     * Every id below becomes hbm:<id> in the block registry. DeferredRegister rejects a name
     * registered twice, so each string passed to BLOCKS.register must be unique across this class.
     * Adding entries after the register event has fired also throws.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("hbm");

    /**
     * Baseline pattern for most entries: the supplier builds a vanilla Block, and the one-argument
     * strength sets both destroy time and explosion resistance to 2.0. The lambda does not run
     * here; NeoForge calls it while the block registry is populated. Calling get() on the holder
     * before that point fails because nothing is bound yet.
     */
    public static final DeferredBlock<Block> test_render = BLOCKS.register("test_render",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * The test ids here appear in the blocks tab in the same order they are declared. The tab
     * lists in BY_TAB are separate literals, so moving a field does not move its block in any tab,
     * and the reverse also holds.
     */
    public static final DeferredBlock<Block> event_tester = BLOCKS.register("event_tester",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> obj_tester = BLOCKS.register("obj_tester",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> structure_anchor = BLOCKS.register("structure_anchor",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> barricade = BLOCKS.register("barricade",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * First entry built through BombSpecs: byId looks up a spec by the same string used as the
     * registry id, and createBlock turns that spec into the Block instance. Both calls run inside
     * the supplier, so the lookup happens during the register event rather than when this class
     * loads. The key string has to be kept identical to the id by hand when renaming.
     */
    public static final DeferredBlock<Block> cheater_virus = BLOCKS.register("cheater_virus",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("cheater_virus")));
    /**
     * Uses its own BombSpecs key, distinct from the cheater_virus key, so each of the two ids
     * resolves to a separate spec.
     */
    public static final DeferredBlock<Block> cheater_virus_seed = BLOCKS.register("cheater_virus_seed",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("cheater_virus_seed")));

    public static final DeferredBlock<Block> crystal_virus = BLOCKS.register("crystal_virus",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("crystal_virus")));
    /**
     * Sits among the BombSpecs crystal entries but is a plain Block with strength 2.0, so none of
     * the spec-built behaviour of its neighbours applies to it.
     */
    public static final DeferredBlock<Block> crystal_hardened = BLOCKS.register("crystal_hardened",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> crystal_pulsar = BLOCKS.register("crystal_pulsar",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("crystal_pulsar")));

    /**
     * balefire, fire_digamma and digamma_matter are all built from BombSpecs and are listed in the
     * blocks tab, not the nuke tab.
     */
    public static final DeferredBlock<Block> balefire = BLOCKS.register("balefire",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("balefire")));
    public static final DeferredBlock<Block> fire_digamma = BLOCKS.register("fire_digamma",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("fire_digamma")));

    public static final DeferredBlock<Block> digamma_matter = BLOCKS.register("digamma_matter",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("digamma_matter")));

    /**
     * Both converter entries are plain blocks listed in the blocks tab even though their ids start
     * with machine_. Tab placement follows the BY_TAB lists, not the id prefix.
     */
    public static final DeferredBlock<Block> machine_converter_he_rf = BLOCKS.register("machine_converter_he_rf",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> machine_converter_rf_he = BLOCKS.register("machine_converter_rf_he",
        () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * From here through the double-slab, lamp, spotlight and scrap groups, every entry is a plain
     * strength-2.0 Block listed in the blocks tab.
     */
    public static final DeferredBlock<Block> asphalt = BLOCKS.register("asphalt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> asphalt_light = BLOCKS.register("asphalt_light",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * Stair, slab and double-slab ids in this class use the same plain-Block supplier as full
     * blocks, so only the id tells them apart in the registry.
     */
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

    /**
     * concrete_colored and concrete_colored_ext are single ids here. The per-colour concrete
     * variants exist only in the slab and double-slab groups further down.
     */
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
     * Stair variants reuse the id of their base block with a _stairs suffix, and the blocks tab
     * lists them in this same order.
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
     * Slab variants add _slab to the base id. Most of them have a matching _double_slab id
     * registered separately further down, and every one of these is its own registry entry.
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

	// concrete slabs
	public static final DeferredBlock<Block> concrete_smooth_slab = BLOCKS.register("concrete_smooth_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	/**
	 * The sixteen colour slabs run from white to black in a fixed order. The colour double-slab
	 * group and the blocks tab list repeat that same order.
	 */
	public static final DeferredBlock<Block> concrete_white_slab = BLOCKS.register("concrete_white_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> concrete_orange_slab = BLOCKS.register("concrete_orange_slab",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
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
	 * This double-slab group mirrors the first slab group above in the same order, again as plain
	 * blocks. concrete_double_slab is declared with the colour double slabs that follow.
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
	/**
	 * Lamps come as separate _off and _on ids rather than as one block with a lit state. Each of
	 * them is its own plain Block.
	 */
	public static final DeferredBlock<Block> lantern = BLOCKS.register("lantern",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> lantern_behemoth = BLOCKS.register("lantern_behemoth",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
	public static final DeferredBlock<Block> lamp_tritium_green_off = BLOCKS.register("lamp_tritium_green_off",
			() -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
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
	 * Spotlights use the same split into _off and lit ids. spotlight_beam has no _off partner.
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
	 * Ore ids are split across two tabs. ore_uranium and ore_uranium_scorched are listed under
	 * blocks, while ore_schrabidium and the ores after it through ore_lead are listed under parts.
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

    // --- Ores ---
    public static final DeferredBlock<Block> ore_beryllium = BLOCKS.register("ore_beryllium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * The beryllium, lignite, asbestos and rare ores are listed in the parts tab.
     */
    public static final DeferredBlock<Block> ore_lignite = BLOCKS.register("ore_lignite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_asbestos = BLOCKS.register("ore_asbestos",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_rare = BLOCKS.register("ore_rare",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Clusters ---
    public static final DeferredBlock<Block> cluster_iron = BLOCKS.register("cluster_iron",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * The four surface clusters are listed in the blocks tab, whereas the depth clusters further
     * down are listed in parts.
     */
    public static final DeferredBlock<Block> cluster_titanium = BLOCKS.register("cluster_titanium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> cluster_aluminium = BLOCKS.register("cluster_aluminium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> cluster_copper = BLOCKS.register("cluster_copper",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- More Ores ---
    public static final DeferredBlock<Block> ore_cobalt = BLOCKS.register("ore_cobalt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * The cobalt, cinnabar, coltan and australium ores are listed in parts.
     */
    public static final DeferredBlock<Block> ore_cinnabar = BLOCKS.register("ore_cinnabar",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_coltan = BLOCKS.register("ore_coltan",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_australium = BLOCKS.register("ore_australium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Depth Layer ---
    public static final DeferredBlock<Block> stone_depth = BLOCKS.register("stone_depth",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * stone_depth is listed in the blocks tab, while the depth ores in this group, ore_alexandrite
     * included, are listed in parts.
     */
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
     * All three depth clusters are listed in the parts tab.
     */
    public static final DeferredBlock<Block> cluster_depth_titanium = BLOCKS.register("cluster_depth_titanium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> cluster_depth_tungsten = BLOCKS.register("cluster_depth_tungsten",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Bedrock Ores ---
    public static final DeferredBlock<Block> ore_bedrock_coltan = BLOCKS.register("ore_bedrock_coltan",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * The bedrock ids are split: ore_bedrock_coltan and ore_bedrock_block are in parts, while
     * ore_bedrock_oil and ore_volcano are in blocks.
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
     * ore_oil is listed in parts, but its empty and sand variants are listed in blocks.
     */
    public static final DeferredBlock<Block> ore_oil_empty = BLOCKS.register("ore_oil_empty",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_oil_sand = BLOCKS.register("ore_oil_sand",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Gneiss Stone ---
    public static final DeferredBlock<Block> stone_gneiss = BLOCKS.register("stone_gneiss",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * Gneiss stone and its brick, tile and chiseled forms are all listed in the blocks tab.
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
    /**
     * Gneiss ores go to the parts tab, except ore_gneiss_uranium and ore_gneiss_uranium_scorched,
     * which the blocks tab lists.
     */
    public static final DeferredBlock<Block> ore_gneiss_gold = BLOCKS.register("ore_gneiss_gold",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_gneiss_uranium = BLOCKS.register("ore_gneiss_uranium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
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
    /**
     * Nether ores: coal, smoldering and both uranium ids are in blocks; cobalt, tungsten, sulfur,
     * fire, plutonium and schrabidium are in parts.
     */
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
     * stone_depth_nether is listed in blocks, and the two nether depth ores are listed in parts.
     */
    public static final DeferredBlock<Block> ore_depth_nether_neodymium = BLOCKS.register("ore_depth_nether_neodymium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> ore_depth_nether_nitan = BLOCKS.register("ore_depth_nether_nitan",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Meteorite ---
    public static final DeferredBlock<Block> block_meteor = BLOCKS.register("block_meteor",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * In the meteor group, block_meteor, cobble, broken, treasure and ore_meteor are in parts.
     * Molten and every id from meteor_polished through meteor_battery are in blocks.
     */
    public static final DeferredBlock<Block> block_meteor_cobble = BLOCKS.register("block_meteor_cobble",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_meteor_broken = BLOCKS.register("block_meteor_broken",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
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
    public static final DeferredBlock<Block> meteor_spawner = BLOCKS.register("meteor_spawner",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> meteor_battery = BLOCKS.register("meteor_battery",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Jungle Bricks ---
    public static final DeferredBlock<Block> brick_jungle = BLOCKS.register("brick_jungle",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * All jungle brick variants, trap and fragile included, are plain strength-2.0 blocks listed
     * in the blocks tab.
     */
    public static final DeferredBlock<Block> brick_jungle_cracked = BLOCKS.register("brick_jungle_cracked",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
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
    public static final DeferredBlock<Block> stone_keyhole_meta = BLOCKS.register("stone_keyhole_meta",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Red Bricks ---
    public static final DeferredBlock<Block> brick_red = BLOCKS.register("brick_red",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> door_red = BLOCKS.register("door_red",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    // --- Deco ---
    public static final DeferredBlock<Block> deco_crt = BLOCKS.register("deco_crt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> deco_toaster = BLOCKS.register("deco_toaster",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> dungeon_spawner = BLOCKS.register("dungeon_spawner",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    /**
     * vending_machine is the only entry of this deco group listed in the machine tab. deco_crt,
     * deco_toaster and dungeon_spawner are listed in blocks.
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
     * Every storage block from block_niter down to block_saturnite is a plain block listed in the
     * blocks tab.
     */
    public static final DeferredBlock<Block> block_niter_reinforced = BLOCKS.register("block_niter_reinforced",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_sulfur = BLOCKS.register("block_sulfur",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
    public static final DeferredBlock<Block> block_thorium = BLOCKS.register("block_thorium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));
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

    /**
     * From here the literal is written 2f instead of 2.0f. Both denote the same float, so hardness
     * and resistance stay at 2.0.
     */
    public static final DeferredBlock<Block> block_u233 = BLOCKS.register("block_u233",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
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
     * tektite, ore_tektite_osmiridium and impact_dirt are listed in the blocks tab. This makes the
     * osmiridium ore one of the ore ids that are not in parts.
     */
    public static final DeferredBlock<Block> tektite = BLOCKS.register("tektite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> ore_tektite_osmiridium = BLOCKS.register("ore_tektite_osmiridium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> impact_dirt = BLOCKS.register("impact_dirt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));


    // Deco blocks
    public static final DeferredBlock<Block> gravel_obsidian = BLOCKS.register("gravel_obsidian",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> gravel_diamond = BLOCKS.register("gravel_diamond",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> moon_turf = BLOCKS.register("moon_turf",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    /**
     * The metal deco blocks are plain blocks listed in the blocks tab.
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
    /**
     * The deco_rbmk ids are plain decorative blocks. They are separate from the functional rbmk_
     * entries further down, which use RBMK block classes.
     */
    public static final DeferredBlock<Block> deco_rbmk = BLOCKS.register("deco_rbmk",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_rbmk_smooth = BLOCKS.register("deco_rbmk_smooth",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_rbmk_panel = BLOCKS.register("deco_rbmk_panel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_rbmk_smooth_panel = BLOCKS.register("deco_rbmk_smooth_panel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_rbmk_panel_slab2 = BLOCKS.register("deco_rbmk_panel_slab2",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_rbmk_smooth_panel_slab2 = BLOCKS.register("deco_rbmk_smooth_panel_slab2",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> deco_loot = BLOCKS.register("deco_loot",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    // Misc Blocks
    public static final DeferredBlock<Block> bobblehead = BLOCKS.register("bobblehead",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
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
    public static final DeferredBlock<Block> pole_top = BLOCKS.register("pole_top",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> pole_satellite_receiver = BLOCKS.register("pole_satellite_receiver",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    // Steel structure blocks
    public static final DeferredBlock<Block> steel_wall = BLOCKS.register("steel_wall",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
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
     * The deco_pipe family has four shapes (plain, rim, framed, quad), each in six finishes: base,
     * rusted, green, green_rusted, red and marked. All 24 ids are listed in the machine tab,
     * although every one is a plain Block.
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
    public static final DeferredBlock<Block> glyphid_spawner = BLOCKS.register("glyphid_spawner",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    // Mushrooms
    public static final DeferredBlock<Block> mush = BLOCKS.register("mush",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> mush_block = BLOCKS.register("mush_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> mush_block_stem = BLOCKS.register("mush_block_stem",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    // Waste blocks
    public static final DeferredBlock<Block> block_waste = BLOCKS.register("block_waste",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));
    public static final DeferredBlock<Block> block_waste_painted = BLOCKS.register("block_waste_painted",
            () -> new Block(BlockBehaviour.Properties.of().strength(2f)));

    /**
     * From here the declarations put the id on its own line and write 2.0F. The value and
     * behaviour are the same as the earlier 2.0f entries.
     */
    public static final DeferredBlock<Block> block_waste_vitrified = BLOCKS.register(
            "block_waste_vitrified",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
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
    /**
     * waste_planks is listed in the parts tab, unlike the waste_ ids around it, which are listed
     * in blocks.
     */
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
     * fallout and block_fallout are two separate plain ids, and both are in the blocks tab.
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
     * block_semtex and block_c4 are built through BombSpecs with their own keys. These keys are
     * distinct from the semtex, c4, charge_semtex and charge_c4 keys used further down.
     */
    public static final DeferredBlock<Block> block_semtex = BLOCKS.register(
            "block_semtex",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("block_semtex")));
    public static final DeferredBlock<Block> block_c4 = BLOCKS.register(
            "block_c4",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("block_c4")));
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
    /**
     * ore_basalt is listed in parts, while the other basalt ids around it are listed in blocks.
     */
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
     * Start of the nuke entries. Each nuke_ id, and also bomb_multi and crashed_bomb, builds its
     * block from the BombSpecs entry of the same name and is listed in the nuke tab.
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
    public static final DeferredBlock<Block> nuke_custom = BLOCKS.register(
            "nuke_custom",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("nuke_custom")));
    public static final DeferredBlock<Block> bomb_multi = BLOCKS.register(
            "bomb_multi",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("bomb_multi")));
    public static final DeferredBlock<Block> crashed_bomb = BLOCKS.register(
            "crashed_bomb",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("crashed_bomb")));
    /**
     * fireworks, the charges, the mines and dynamite are also BombSpecs blocks, but they are
     * listed in the blocks tab rather than the nuke tab.
     */
    public static final DeferredBlock<Block> fireworks = BLOCKS.register(
            "fireworks",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("fireworks")));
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
    public static final DeferredBlock<Block> dynamite = BLOCKS.register(
            "dynamite",
            () -> com.selnera.blocks.bomb.BombSpecs.createBlock(
                    com.selnera.blocks.bomb.BombSpecs.byId("dynamite")));

    /**
     * This is the single-line form of the same BombSpecs pattern, using the imported short class
     * name. tnt_ntm, semtex, c4 and the det_ ids are listed in the blocks tab.
     */
    public static final DeferredBlock<Block> tnt_ntm = BLOCKS.register("tnt_ntm", () -> BombSpecs.createBlock(BombSpecs.byId("tnt_ntm")));
    public static final DeferredBlock<Block> semtex = BLOCKS.register("semtex", () -> BombSpecs.createBlock(BombSpecs.byId("semtex")));
    public static final DeferredBlock<Block> c4 = BLOCKS.register("c4", () -> BombSpecs.createBlock(BombSpecs.byId("c4")));
    /**
     * fissure_bomb through therm_exo are listed in the nuke tab, after the nuke_ ids.
     */
    public static final DeferredBlock<Block> fissure_bomb = BLOCKS.register("fissure_bomb", () -> BombSpecs.createBlock(BombSpecs.byId("fissure_bomb")));
    public static final DeferredBlock<Block> flame_war = BLOCKS.register("flame_war", () -> BombSpecs.createBlock(BombSpecs.byId("flame_war")));
    public static final DeferredBlock<Block> float_bomb = BLOCKS.register("float_bomb", () -> BombSpecs.createBlock(BombSpecs.byId("float_bomb")));
    public static final DeferredBlock<Block> emp_bomb = BLOCKS.register("emp_bomb", () -> BombSpecs.createBlock(BombSpecs.byId("emp_bomb")));
    public static final DeferredBlock<Block> therm_endo = BLOCKS.register("therm_endo", () -> BombSpecs.createBlock(BombSpecs.byId("therm_endo")));
    public static final DeferredBlock<Block> therm_exo = BLOCKS.register("therm_exo", () -> BombSpecs.createBlock(BombSpecs.byId("therm_exo")));
    public static final DeferredBlock<Block> det_cord = BLOCKS.register("det_cord", () -> BombSpecs.createBlock(BombSpecs.byId("det_cord")));
    public static final DeferredBlock<Block> det_miner = BLOCKS.register("det_miner", () -> BombSpecs.createBlock(BombSpecs.byId("det_miner")));
    public static final DeferredBlock<Block> det_charge = BLOCKS.register("det_charge", () -> BombSpecs.createBlock(BombSpecs.byId("det_charge")));
    public static final DeferredBlock<Block> det_n2 = BLOCKS.register("det_n2", () -> BombSpecs.createBlock(BombSpecs.byId("det_n2")));
    public static final DeferredBlock<Block> det_nuke = BLOCKS.register("det_nuke", () -> BombSpecs.createBlock(BombSpecs.byId("det_nuke")));
    public static final DeferredBlock<Block> det_bale = BLOCKS.register("det_bale", () -> BombSpecs.createBlock(BombSpecs.byId("det_bale")));

    /**
     * Of the barrels here, the first five are plain blocks, and taint_barrel is the one built
     * through BombSpecs. All six are in the blocks tab.
     */
    public static final DeferredBlock<Block> red_barrel = BLOCKS.register("red_barrel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> pink_barrel = BLOCKS.register("pink_barrel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> yellow_barrel = BLOCKS.register("yellow_barrel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> vitrified_barrel = BLOCKS.register("vitrified_barrel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> lox_barrel = BLOCKS.register("lox_barrel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> taint_barrel = BLOCKS.register("taint_barrel", () -> BombSpecs.createBlock(BombSpecs.byId("taint_barrel")));

    /**
     * Cables, wires, switches, diodes, gauges and connectors are plain blocks listed in the blocks
     * tab.
     */
    public static final DeferredBlock<Block> red_cable = BLOCKS.register("red_cable", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_cable_classic = BLOCKS.register("red_cable_classic", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_cable_box = BLOCKS.register("red_cable_box", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> oc_cable_paintable = BLOCKS.register("oc_cable_paintable", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_cable_paintable = BLOCKS.register("red_cable_paintable", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_wire_coated = BLOCKS.register("red_wire_coated", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_wire_sealed = BLOCKS.register("red_wire_sealed", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> cable_switch = BLOCKS.register("cable_switch", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> cable_detector = BLOCKS.register("cable_detector", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_detector = BLOCKS.register("machine_detector", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> cable_diode = BLOCKS.register("cable_diode", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_cable_gauge = BLOCKS.register("red_cable_gauge", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_connector = BLOCKS.register("red_connector", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> connector_red_super = BLOCKS.register("connector_red_super", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The pylons and the substation are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> red_pylon = BLOCKS.register("red_pylon", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_steel_small = BLOCKS.register("red_pylon_steel_small", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_large = BLOCKS.register("red_pylon_large", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_medium_wood = BLOCKS.register("red_pylon_medium_wood", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_medium_transformer = BLOCKS.register("red_pylon_medium_transformer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_steel = BLOCKS.register("red_pylon_steel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_steel_transformer = BLOCKS.register("red_pylon_steel_transformer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> substation = BLOCKS.register("substation", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The storage barrels are plain blocks in the blocks tab, separate from the barrel ids above.
     */
    public static final DeferredBlock<Block> barrel_plastic = BLOCKS.register("barrel_plastic", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> barrel_corroded = BLOCKS.register("barrel_corroded", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> barrel_steel = BLOCKS.register("barrel_steel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> barrel_tcalloy = BLOCKS.register("barrel_tcalloy", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> barrel_antimatter = BLOCKS.register("barrel_antimatter", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The two hex tanks and the fluid tank use their own block classes with strength(5.0F, 10.0F),
     * which means destroy time 5 and explosion resistance 10. The second constructor argument is
     * null for all three, and all three are in the machine tab.
     */
    public static final DeferredBlock<Block> machine_uf6_tank = BLOCKS.register("machine_uf6_tank", () -> new BlockMachineUF6Tank(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null));
    public static final DeferredBlock<Block> machine_puf6_tank = BLOCKS.register("machine_puf6_tank", () -> new BlockMachinePuF6Tank(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null));
    public static final DeferredBlock<Block> machine_fluidtank = BLOCKS.register("machine_fluidtank", () -> new BlockMachineFluidTank(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null));
    
    /**
     * bat9000, bigasstank and orbus are plain blocks listed in the machine tab.
     */
    public static final DeferredBlock<Block> machine_bat9000 = BLOCKS.register("machine_bat9000", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_bigasstank = BLOCKS.register("machine_bigasstank", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_orbus = BLOCKS.register("machine_orbus", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * cm_flux and cm_heat are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> cm_flux = BLOCKS.register("cm_flux", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> cm_heat = BLOCKS.register("cm_heat", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * custom_machine is listed in the machine tab, and its anchor is listed in blocks.
     */
    public static final DeferredBlock<Block> custom_machine = BLOCKS.register("custom_machine", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> custom_machine_anchor = BLOCKS.register("custom_machine_anchor", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_armor_table = BLOCKS.register("machine_armor_table", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * The weapon table uses its own class with hardness 3 and resistance 6. noOcclusion means it
     * is not treated as hiding the faces of neighbouring blocks. Its id appears in both the blocks
     * and machine tab lists, so idsForTab returns it for either key.
     */
    public static final DeferredBlock<Block> machine_weapon_table = BLOCKS.register("machine_weapon_table", () -> new BlockWeaponTable(BlockBehaviour.Properties.of().strength(3.0F, 6.0F).noOcclusion()));

    /**
     * Every turret shares BlockTurretHbm and differs only in the string passed as the last
     * argument, which repeats the registry id, so renaming means changing both. All turrets use
     * strength 5/10 and are listed in the blocks tab.
     */
    public static final DeferredBlock<Block> turret_arty = BLOCKS.register("turret_arty", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_arty"));
    public static final DeferredBlock<Block> turret_himars = BLOCKS.register("turret_himars", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_himars"));
    public static final DeferredBlock<Block> turret_chekhov = BLOCKS.register("turret_chekhov", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_chekhov"));
    public static final DeferredBlock<Block> turret_friendly = BLOCKS.register("turret_friendly", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_friendly"));
    public static final DeferredBlock<Block> turret_jeremy = BLOCKS.register("turret_jeremy", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_jeremy"));
    public static final DeferredBlock<Block> turret_tauon = BLOCKS.register("turret_tauon", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_tauon"));
    public static final DeferredBlock<Block> turret_richard = BLOCKS.register("turret_richard", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_richard"));
    public static final DeferredBlock<Block> turret_howard = BLOCKS.register("turret_howard", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_howard"));
    public static final DeferredBlock<Block> turret_howard_damaged = BLOCKS.register("turret_howard_damaged", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_howard_damaged"));
    public static final DeferredBlock<Block> turret_maxwell = BLOCKS.register("turret_maxwell", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_maxwell"));
    public static final DeferredBlock<Block> turret_fritz = BLOCKS.register("turret_fritz", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_fritz"));
    public static final DeferredBlock<Block> turret_sentry = BLOCKS.register("turret_sentry", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_sentry"));
    public static final DeferredBlock<Block> turret_sentry_damaged = BLOCKS.register("turret_sentry_damaged", () -> new BlockTurretHbm(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), "turret_sentry_damaged"));

    /**
     * Rail pieces are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> rail_highspeed = BLOCKS.register("rail_highspeed", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_booster = BLOCKS.register("rail_booster", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_wood = BLOCKS.register("rail_wood", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_narrow = BLOCKS.register("rail_narrow", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_narrow_straight = BLOCKS.register("rail_narrow_straight", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_narrow_curve = BLOCKS.register("rail_narrow_curve", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_large_straight = BLOCKS.register("rail_large_straight", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_large_straight_short = BLOCKS.register("rail_large_straight_short", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_large_curve = BLOCKS.register("rail_large_curve", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_large_curve_7 = BLOCKS.register("rail_large_curve_7", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_large_curve_9 = BLOCKS.register("rail_large_curve_9", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_large_ramp = BLOCKS.register("rail_large_ramp", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_large_buffer = BLOCKS.register("rail_large_buffer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_large_switch = BLOCKS.register("rail_large_switch", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rail_large_switch_flipped = BLOCKS.register("rail_large_switch_flipped", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * First MachineP10Block entry: one shared block class is specialised by the MachineP10Specs
     * constant passed to it, here SIREN. Adding another such machine needs a matching constant in
     * MachineP10Specs. This entry is listed in the machine tab.
     */
    public static final DeferredBlock<Block> machine_siren = BLOCKS.register("machine_siren", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.SIREN));
    /**
     * broadcaster_pc, geiger and hev_battery_block are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> broadcaster_pc = BLOCKS.register("broadcaster_pc", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> geiger = BLOCKS.register("geiger", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> hev_battery_block = BLOCKS.register("hev_battery_block", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> fence_metal = BLOCKS.register("fence_metal", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The sand and glass variants are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> ash_digamma = BLOCKS.register("ash_digamma", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_boron = BLOCKS.register("sand_boron", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_lead = BLOCKS.register("sand_lead", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_uranium = BLOCKS.register("sand_uranium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_polonium = BLOCKS.register("sand_polonium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_quartz = BLOCKS.register("sand_quartz", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_gold = BLOCKS.register("sand_gold", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_gold198 = BLOCKS.register("sand_gold198", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> glass_uranium = BLOCKS.register("glass_uranium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * Putting the closing parenthesis on its own line is only layout. These glass, seal and door
     * entries are still plain strength-2.0F blocks in the blocks tab.
     */
    public static final DeferredBlock<Block> glass_trinitite = BLOCKS.register("glass_trinitite",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> glass_polonium = BLOCKS.register("glass_polonium",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> glass_boron = BLOCKS.register("glass_boron",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> glass_lead = BLOCKS.register("glass_lead",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> glass_ash = BLOCKS.register("glass_ash",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> glass_quartz = BLOCKS.register("glass_quartz",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> glass_polarized = BLOCKS.register("glass_polarized",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> seal_frame = BLOCKS.register("seal_frame",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> seal_controller = BLOCKS.register("seal_controller",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> seal_hatch = BLOCKS.register("seal_hatch",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> silo_hatch_drillgon = BLOCKS.register("silo_hatch_drillgon",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> cargo_door = BLOCKS.register("cargo_door",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> vault_door = BLOCKS.register("vault_door",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> blast_door = BLOCKS.register("blast_door",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> sliding_blast_door_legacy = BLOCKS.register("sliding_blast_door_legacy",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> sliding_blast_door_2 = BLOCKS.register("sliding_blast_door_2",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> sliding_blast_door_keypad = BLOCKS.register("sliding_blast_door_keypad",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> sliding_blast_door = BLOCKS.register("sliding_blast_door",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> sliding_seal_door = BLOCKS.register("sliding_seal_door",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> qe_containment = BLOCKS.register("qe_containment",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> qe_sliding = BLOCKS.register("qe_sliding",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> fire_door = BLOCKS.register("fire_door",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> water_door = BLOCKS.register("water_door",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> large_vehicle_door = BLOCKS.register("large_vehicle_door",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> round_airlock_door = BLOCKS.register("round_airlock_door",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> secure_access_door = BLOCKS.register("secure_access_door",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> transition_seal = BLOCKS.register("transition_seal",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> silo_hatch = BLOCKS.register("silo_hatch",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> silo_hatch_large = BLOCKS.register("silo_hatch_large",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> keypad_test = BLOCKS.register("keypad_test",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> door_metal = BLOCKS.register("door_metal",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> door_office = BLOCKS.register("door_office",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> door_bunker = BLOCKS.register("door_bunker",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * All six barbed wire variants and spikes are plain blocks in the blocks tab.
     */
    public static final DeferredBlock<Block> barbed_wire = BLOCKS.register("barbed_wire",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> barbed_wire_fire = BLOCKS.register("barbed_wire_fire",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> barbed_wire_poison = BLOCKS.register("barbed_wire_poison",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> barbed_wire_acid = BLOCKS.register("barbed_wire_acid",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> barbed_wire_wither = BLOCKS.register("barbed_wire_wither",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> barbed_wire_ultradeath = BLOCKS.register("barbed_wire_ultradeath",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> spikes = BLOCKS.register("spikes",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * charger is built from MachineP10Block with the CHARGER spec. Unlike most P10 machines, it is
     * listed in the blocks tab.
     */
    public static final DeferredBlock<Block> charger = BLOCKS.register("charger",
            () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.CHARGER)
    );

    public static final DeferredBlock<Block> refueler = BLOCKS.register("refueler",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * Crates and the safe are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> crate = BLOCKS.register("crate",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_weapon = BLOCKS.register("crate_weapon",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_lead = BLOCKS.register("crate_lead",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_metal = BLOCKS.register("crate_metal",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_red = BLOCKS.register("crate_red",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_iron = BLOCKS.register("crate_iron",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_steel = BLOCKS.register("crate_steel",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_desh = BLOCKS.register("crate_desh",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_tungsten = BLOCKS.register("crate_tungsten",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_can = BLOCKS.register("crate_can",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_jungle = BLOCKS.register("crate_jungle",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_ammo = BLOCKS.register("crate_ammo",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> safe = BLOCKS.register("safe",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * mass_storage uses BlockMassStorage with null as its second argument and 1_000_000 as its
     * third. The wood, iron and desh tiers below pass 1_000, 10_000 and 100_000, so each step is
     * ten times the one before, and this unsuffixed entry has the largest value. All four are in
     * the blocks tab.
     */
    public static final DeferredBlock<Block> mass_storage = BLOCKS.register("mass_storage",
            () -> new BlockMassStorage(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null, 1_000_000)
    );

    public static final DeferredBlock<Block> mass_storage_wood = BLOCKS.register("mass_storage_wood",
            () -> new BlockMassStorage(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null, 1_000)
    );

    public static final DeferredBlock<Block> mass_storage_iron = BLOCKS.register("mass_storage_iron",
            () -> new BlockMassStorage(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null, 10_000)
    );

    public static final DeferredBlock<Block> mass_storage_desh = BLOCKS.register("mass_storage_desh",
            () -> new BlockMassStorage(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null, 100_000)
    );

    /**
     * KEYFORGE spec, listed in the machine tab.
     */
    public static final DeferredBlock<Block> machine_keyforge = BLOCKS.register("machine_keyforge",
            () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.KEYFORGE)
    );

    /**
     * machine_solar_boiler is listed in machine, while solar_mirror below is listed in blocks.
     */
    public static final DeferredBlock<Block> machine_solar_boiler = BLOCKS.register("machine_solar_boiler",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> solar_mirror = BLOCKS.register("solar_mirror",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * The telelinker and satlinker use separate P10 specs and are both listed in the machine tab.
     */
    public static final DeferredBlock<Block> machine_telelinker = BLOCKS.register("machine_telelinker",
            () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.TELELINKER)
    );

    public static final DeferredBlock<Block> machine_satlinker = BLOCKS.register("machine_satlinker",
            () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.SATLINKER)
    );

    /**
     * sat_dock is listed in machine; soyuz_capsule, crate_supply and book_guide below it are
     * listed in blocks.
     */
    public static final DeferredBlock<Block> sat_dock = BLOCKS.register("sat_dock",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> soyuz_capsule = BLOCKS.register("soyuz_capsule",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> crate_supply = BLOCKS.register("crate_supply",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> book_guide = BLOCKS.register("book_guide",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_steam_engine = BLOCKS.register("machine_steam_engine",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * The socket, redd and potato batteries are plain blocks listed in the machine tab.
     */
    public static final DeferredBlock<Block> machine_battery_socket = BLOCKS.register("machine_battery_socket",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_battery_redd = BLOCKS.register("machine_battery_redd",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_battery_potato = BLOCKS.register("machine_battery_potato",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * machine_battery passes 1_000_000L, a long, to MachineBattery. The lithium, schrabidium and
     * dineutronium battery ids around it are plain blocks, and all of them are in the machine tab.
     */
    public static final DeferredBlock<Block> machine_battery = BLOCKS.register("machine_battery",
            () -> new MachineBattery(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), 1_000_000L)
    );

    public static final DeferredBlock<Block> machine_lithium_battery = BLOCKS.register("machine_lithium_battery",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_schrabidium_battery = BLOCKS.register("machine_schrabidium_battery",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_dineutronium_battery = BLOCKS.register("machine_dineutronium_battery",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * FENSU has its own class at strength 5/10 and is listed in the machine tab.
     */
    public static final DeferredBlock<Block> machine_fensu = BLOCKS.register("machine_fensu",
            () -> new MachineFENSU(BlockBehaviour.Properties.of().strength(5.0F, 10.0F))
    );

    /**
     * The four transformer ids are plain blocks listed in the blocks tab, not the machine tab.
     */
    public static final DeferredBlock<Block> machine_transformer = BLOCKS.register("machine_transformer",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_transformer_20 = BLOCKS.register("machine_transformer_20",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_transformer_dnt = BLOCKS.register("machine_transformer_dnt",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_transformer_dnt_20 = BLOCKS.register("machine_transformer_dnt_20",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * press_preheater is listed in blocks, while machine_press below uses the PRESS spec and is
     * listed in machine.
     */
    public static final DeferredBlock<Block> press_preheater = BLOCKS.register("press_preheater",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_press = BLOCKS.register("machine_press",
            () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.PRESS)
    );

    public static final DeferredBlock<Block> machine_epress = BLOCKS.register("machine_epress",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_conveyor_press = BLOCKS.register("machine_conveyor_press",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_reactor_small_new = BLOCKS.register("machine_reactor_small_new",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_reactor_breeding = BLOCKS.register("machine_reactor_breeding",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_ammo_press = BLOCKS.register("machine_ammo_press",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * Zirnox uses its own class with explosion resistance 100, ten times the 10 used by most
     * machine classes here. It is listed in the machine tab.
     */
    public static final DeferredBlock<Block> machine_zirnox = BLOCKS.register("machine_zirnox",
            () -> new MachineReactorZirnox(BlockBehaviour.Properties.of().strength(5.0F, 100.0F))
    );

    /**
     * The destroyed Zirnox is tougher still, with destroy time 100 and resistance 800, and it is
     * listed in the blocks tab rather than machine.
     */
    public static final DeferredBlock<Block> zirnox_destroyed = BLOCKS.register("zirnox_destroyed",
            () -> new MachineZirnoxDestroyed(BlockBehaviour.Properties.of().strength(100.0F, 800.0F))
    );

    public static final DeferredBlock<Block> machine_controller = BLOCKS.register("machine_controller",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * The difurnace states are separate _on, _off and _ext ids, with RTG twins below. All of them
     * are plain blocks in the machine tab.
     */
    public static final DeferredBlock<Block> machine_difurnace_on = BLOCKS.register("machine_difurnace_on",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_difurnace_off = BLOCKS.register("machine_difurnace_off",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_difurnace_ext = BLOCKS.register("machine_difurnace_ext",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_difurnace_rtg_on = BLOCKS.register("machine_difurnace_rtg_on",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_difurnace_rtg_off = BLOCKS.register("machine_difurnace_rtg_off",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * DIESEL spec, listed in machine; machine_generator below it is a plain block.
     */
    public static final DeferredBlock<Block> machine_diesel = BLOCKS.register("machine_diesel",
            () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.DIESEL)
    );

    public static final DeferredBlock<Block> machine_generator = BLOCKS.register("machine_generator",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * The RBMK column blocks use hardness 15 and resistance 100 and are all listed in the blocks
     * tab, although they use dedicated classes like the machines.
     */
    public static final DeferredBlock<Block> rbmk_blank = BLOCKS.register("rbmk_blank",
            () -> new RBMKBlankBlock(BlockBehaviour.Properties.of().strength(15.0F, 100.0F))
    );

    /**
     * rbmk_rod passes false and the string "rbmk_element". The _mod variant below passes true and
     * "rbmk_element_mod", so the boolean and the string change together.
     */
    public static final DeferredBlock<Block> rbmk_rod = BLOCKS.register("rbmk_rod",
            () -> new RBMKRodBlock(false, "rbmk_element", BlockBehaviour.Properties.of().strength(15.0F, 100.0F))
    );

    public static final DeferredBlock<Block> rbmk_rod_mod = BLOCKS.register("rbmk_rod_mod",
            () -> new RBMKRodBlock(true, "rbmk_element_mod", BlockBehaviour.Properties.of().strength(15.0F, 100.0F))
    );

    /**
     * The ReaSim rods take only the boolean, with no string argument; the _mod variant passes
     * true.
     */
    public static final DeferredBlock<Block> rbmk_rod_reasim = BLOCKS.register("rbmk_rod_reasim", () -> new RBMKRodReaSimBlock(false, BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_rod_reasim_mod = BLOCKS.register("rbmk_rod_reasim_mod", () -> new RBMKRodReaSimBlock(true, BlockBehaviour.Properties.of().strength(15F, 100F)));
    /**
     * Control rods follow the rod pattern of a boolean plus a string, where the string equals the
     * registry id. The auto variant takes only the string.
     */
    public static final DeferredBlock<Block> rbmk_control = BLOCKS.register("rbmk_control", () -> new RBMKControlBlock(false, "rbmk_control", BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_control_mod = BLOCKS.register("rbmk_control_mod", () -> new RBMKControlBlock(true, "rbmk_control_mod", BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_control_auto = BLOCKS.register("rbmk_control_auto", () -> new RBMKControlAutoBlock("rbmk_control_auto", BlockBehaviour.Properties.of().strength(15F, 100F)));
    /**
     * The two ReaSim control ids are plain strength-2.0F blocks, not RBMK block classes.
     */
    public static final DeferredBlock<Block> rbmk_control_reasim = BLOCKS.register("rbmk_control_reasim", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_control_reasim_auto = BLOCKS.register("rbmk_control_reasim_auto", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * Each of these eight column types has its own RBMK class with the same 15/100 strength.
     */
    public static final DeferredBlock<Block> rbmk_boiler = BLOCKS.register("rbmk_boiler", () -> new RBMKBoilerBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_heater = BLOCKS.register("rbmk_heater", () -> new RBMKHeaterBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_reflector = BLOCKS.register("rbmk_reflector", () -> new RBMKReflectorBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_absorber = BLOCKS.register("rbmk_absorber", () -> new RBMKAbsorberBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_moderator = BLOCKS.register("rbmk_moderator", () -> new RBMKModeratorBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_outgasser = BLOCKS.register("rbmk_outgasser", () -> new RBMKOutgasserBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_cooler = BLOCKS.register("rbmk_cooler", () -> new RBMKCoolerBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_storage = BLOCKS.register("rbmk_storage", () -> new RBMKStorageBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));

    /**
     * The two consoles drop to hardness 5 and resistance 10.
     */
    public static final DeferredBlock<Block> rbmk_console = BLOCKS.register("rbmk_console", () -> new RBMKConsoleBlock(BlockBehaviour.Properties.of().strength(5F, 10F)));
    public static final DeferredBlock<Block> rbmk_crane_console = BLOCKS.register("rbmk_crane_console", () -> new RBMKCraneConsoleBlock(BlockBehaviour.Properties.of().strength(5F, 10F)));

    /**
     * Display and panel pieces use one-argument strength 2.0F, so hardness and resistance are both
     * 2, even though they use RBMK classes.
     */
    public static final DeferredBlock<Block> rbmk_display_blank = BLOCKS.register("rbmk_display_blank", () -> new RBMKDisplayBlankBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_display = BLOCKS.register("rbmk_display", () -> new RBMKDisplayBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_key_pad = BLOCKS.register("rbmk_key_pad", () -> new RBMKKeyPadBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_gauge = BLOCKS.register("rbmk_gauge", () -> new RBMKGaugeBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_numitron = BLOCKS.register("rbmk_numitron", () -> new RBMKNumitronBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_graph = BLOCKS.register("rbmk_graph", () -> new RBMKGraphBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_lever = BLOCKS.register("rbmk_lever", () -> new RBMKLeverBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_indicator = BLOCKS.register("rbmk_indicator", () -> new RBMKIndicatorBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_terminal = BLOCKS.register("rbmk_terminal", () -> new RBMKTerminalBlock(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * The autoloader and loader are plain blocks in the blocks tab.
     */
    public static final DeferredBlock<Block> rbmk_autoloader = BLOCKS.register("rbmk_autoloader", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_loader = BLOCKS.register("rbmk_loader", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * The steam inlet and outlet use hardness 50 and resistance 60, the highest hardness among the
     * RBMK entries.
     */
    public static final DeferredBlock<Block> rbmk_steam_inlet = BLOCKS.register("rbmk_steam_inlet", () -> new RBMKInletBlock(BlockBehaviour.Properties.of().strength(50F, 60F)));
    public static final DeferredBlock<Block> rbmk_steam_outlet = BLOCKS.register("rbmk_steam_outlet", () -> new RBMKOutletBlock(BlockBehaviour.Properties.of().strength(50F, 60F)));


    // pribris
    public static final DeferredBlock<Block> pribris = BLOCKS.register("pribris", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * The pribris variants are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> pribris_burning = BLOCKS.register("pribris_burning", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> pribris_radiating = BLOCKS.register("pribris_radiating", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> pribris_digamma = BLOCKS.register("pribris_digamma", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * block_corium and block_corium_cobble are plain blocks, distinct from the corium_block id
     * further down.
     */
    public static final DeferredBlock<Block> block_corium = BLOCKS.register("block_corium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_corium_cobble = BLOCKS.register("block_corium_cobble", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /// MACHINES ///
    public static final DeferredBlock<Block> machine_assembly_machine = BLOCKS.register("machine_assembly_machine", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * In this machine group, only turbine, condenser, deuterium_extractor, intake, compressor,
     * autocrafter and funnel are MachineP10Block entries at strength 5/10; the rest are plain
     * strength-2.0F blocks. All are in the machine tab except machine_deuterium_tower, which the
     * blocks tab lists.
     */
    public static final DeferredBlock<Block> machine_assembly_factory = BLOCKS.register("machine_assembly_factory", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_precass = BLOCKS.register("machine_precass", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_arc_welder = BLOCKS.register("machine_arc_welder", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_soldering_station = BLOCKS.register("machine_soldering_station", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_chemical_plant = BLOCKS.register("machine_chemical_plant", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_chemical_factory = BLOCKS.register("machine_chemical_factory", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_purex = BLOCKS.register("machine_purex", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_strand_caster = BLOCKS.register("machine_strand_caster", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_mixer = BLOCKS.register("machine_mixer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * TURBINE spec. The large and industrial turbines right below it are plain blocks, not further
     * P10 specs.
     */
    public static final DeferredBlock<Block> machine_turbine = BLOCKS.register("machine_turbine", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.TURBINE));
    public static final DeferredBlock<Block> machine_large_turbine = BLOCKS.register("machine_large_turbine", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_industrial_turbine = BLOCKS.register("machine_industrial_turbine", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_chungus = BLOCKS.register("machine_chungus", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * CONDENSER spec; the powered condenser below it is a plain block.
     */
    public static final DeferredBlock<Block> machine_condenser = BLOCKS.register("machine_condenser", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.CONDENSER));
    public static final DeferredBlock<Block> machine_condenser_powered = BLOCKS.register("machine_condenser_powered", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_tower_small = BLOCKS.register("machine_tower_small", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_tower_large = BLOCKS.register("machine_tower_large", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * DEUTERIUM_EXTRACTOR spec, listed in machine, while the deuterium tower next to it is a plain
     * block listed in blocks.
     */
    public static final DeferredBlock<Block> machine_deuterium_extractor = BLOCKS.register("machine_deuterium_extractor", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.DEUTERIUM_EXTRACTOR));
    public static final DeferredBlock<Block> machine_deuterium_tower = BLOCKS.register("machine_deuterium_tower", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_liquefactor = BLOCKS.register("machine_liquefactor", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_solidifier = BLOCKS.register("machine_solidifier", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_intake = BLOCKS.register("machine_intake", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.INTAKE));
    public static final DeferredBlock<Block> machine_compressor = BLOCKS.register("machine_compressor", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.COMPRESSOR));
    public static final DeferredBlock<Block> machine_compressor_compact = BLOCKS.register("machine_compressor_compact", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_electrolyser = BLOCKS.register("machine_electrolyser", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_autocrafter = BLOCKS.register("machine_autocrafter", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.AUTOCRAFTER));
    public static final DeferredBlock<Block> machine_funnel = BLOCKS.register("machine_funnel", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.FUNNEL));



    /// ANVILS ///
    public static final DeferredBlock<Block> anvil_iron = BLOCKS.register("anvil_iron", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * All anvils are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> anvil_lead = BLOCKS.register("anvil_lead", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> anvil_steel = BLOCKS.register("anvil_steel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> anvil_desh = BLOCKS.register("anvil_desh", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> anvil_ferrouranium = BLOCKS.register("anvil_ferrouranium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> anvil_saturnite = BLOCKS.register("anvil_saturnite", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> anvil_bismuth_bronze = BLOCKS.register("anvil_bismuth_bronze", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> anvil_arsenic_bronze = BLOCKS.register("anvil_arsenic_bronze", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> anvil_schrabidate = BLOCKS.register("anvil_schrabidate", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> anvil_dnt = BLOCKS.register("anvil_dnt", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> anvil_osmiridium = BLOCKS.register("anvil_osmiridium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> anvil_murky = BLOCKS.register("anvil_murky", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));



    /// CONVEYOR ///
    public static final DeferredBlock<Block> conveyor = BLOCKS.register("conveyor", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * The conveyor variants are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> conveyor_double = BLOCKS.register("conveyor_double", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> conveyor_triple = BLOCKS.register("conveyor_triple", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> conveyor_express = BLOCKS.register("conveyor_express", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> conveyor_chute = BLOCKS.register("conveyor_chute", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> conveyor_lift = BLOCKS.register("conveyor_lift", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));



    /// CRANE ///
    public static final DeferredBlock<Block> crane_ejector = BLOCKS.register("crane_ejector", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * The crane ids are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> crane_inserter = BLOCKS.register("crane_inserter", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_splitter = BLOCKS.register("crane_splitter", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_partitioner = BLOCKS.register("crane_partitioner", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_boxer = BLOCKS.register("crane_boxer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_unboxer = BLOCKS.register("crane_unboxer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_router = BLOCKS.register("crane_router", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_grabber = BLOCKS.register("crane_grabber", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * fan is listed in the machine tab, while the drone ids that follow are listed in blocks.
     */
    public static final DeferredBlock<Block> fan =
            BLOCKS.register("fan", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> drone_waypoint =
            BLOCKS.register("drone_waypoint", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> drone_crate =
            BLOCKS.register("drone_crate", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> drone_waypoint_request =
            BLOCKS.register("drone_waypoint_request", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> drone_dock =
            BLOCKS.register("drone_dock", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> drone_crate_provider =
            BLOCKS.register("drone_crate_provider", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> drone_crate_requester =
            BLOCKS.register("drone_crate_requester", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The brick and RTG furnaces have separate _off and _on ids, and all four are in the machine
     * tab.
     */
    public static final DeferredBlock<Block> machine_furnace_brick_off =
            BLOCKS.register("machine_furnace_brick_off", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_furnace_brick_on =
            BLOCKS.register("machine_furnace_brick_on", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_rtg_furnace_off =
            BLOCKS.register("machine_rtg_furnace_off", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_rtg_furnace_on =
            BLOCKS.register("machine_rtg_furnace_on", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The launch pads are built through BombSpecs and listed in the blocks tab.
     */
    public static final DeferredBlock<Block> launch_pad =
            BLOCKS.register("launch_pad", () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("launch_pad")));

    public static final DeferredBlock<Block> launch_pad_rusted =
            BLOCKS.register("launch_pad_rusted", () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("launch_pad_rusted")));

    public static final DeferredBlock<Block> launch_pad_large =
            BLOCKS.register("launch_pad_large", () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("launch_pad_large")));

    /**
     * These fully qualified names refer to the same MachineP10Block and MachineP10Specs used
     * elsewhere, so only the spelling differs. CENTRIFUGE spec, listed in machine.
     */
    public static final DeferredBlock<Block> machine_centrifuge =
            BLOCKS.register("machine_centrifuge", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.CENTRIFUGE));

    /**
     * gascent and silex are plain blocks in the machine tab.
     */
    public static final DeferredBlock<Block> machine_gascent =
            BLOCKS.register("machine_gascent", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_silex =
            BLOCKS.register("machine_silex", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_rotary_furnace =
            BLOCKS.register("machine_rotary_furnace", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_blast_furnace =
            BLOCKS.register("machine_blast_furnace", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_fel =
            BLOCKS.register("machine_fel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_crystallizer =
            BLOCKS.register("machine_crystallizer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * SHREDDER spec, listed in machine.
     */
    public static final DeferredBlock<Block> machine_shredder =
            BLOCKS.register("machine_shredder", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.SHREDDER));

    /**
     * The waste and storage drums use classes named fully qualified here, both at strength 5/10
     * with null as the second argument. Both are listed in the blocks tab.
     */
    public static final DeferredBlock<Block> machine_waste_drum =
            BLOCKS.register("machine_waste_drum", () -> new com.selnera.blocks.machine.storage.BlockWasteDrum(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null));

    public static final DeferredBlock<Block> machine_storage_drum =
            BLOCKS.register("machine_storage_drum", () -> new com.selnera.blocks.machine.storage.BlockStorageDrum(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null));

    /**
     * The well, pumpjack, fracking tower and flare are listed in machine, while oil_pipe is listed
     * in blocks.
     */
    public static final DeferredBlock<Block> machine_well =
            BLOCKS.register("machine_well", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_pumpjack =
            BLOCKS.register("machine_pumpjack", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_fracking_tower =
            BLOCKS.register("machine_fracking_tower", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> oil_pipe =
            BLOCKS.register("oil_pipe", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_flare =
            BLOCKS.register("machine_flare", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> chimney_brick =
            BLOCKS.register("chimney_brick", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> chimney_industrial =
            BLOCKS.register("chimney_industrial", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * drill_pipe is listed in blocks, while the autosaw, excavator and the other machines below it
     * are listed in machine.
     */
    public static final DeferredBlock<Block> drill_pipe =
            BLOCKS.register("drill_pipe", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_autosaw =
            BLOCKS.register("machine_autosaw", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_excavator =
            BLOCKS.register("machine_excavator", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_ore_slopper =
            BLOCKS.register("machine_ore_slopper", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_annihilator =
            BLOCKS.register("machine_annihilator", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_rockmill =
            BLOCKS.register("machine_rockmill", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_mining_laser =
            BLOCKS.register("machine_mining_laser", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * sandbags is a plain block listed in the blocks tab, between machine-tab entries.
     */
    public static final DeferredBlock<Block> sandbags =
            BLOCKS.register("sandbags", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_turbofan =
            BLOCKS.register("machine_turbofan", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_wood_burner =
            BLOCKS.register("machine_wood_burner", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_turbine_gas =
            BLOCKS.register("machine_turbine_gas", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_combustion_engine =
            BLOCKS.register("machine_combustion_engine", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * TELEPORTER spec; teleanchor and field_disturber below it are plain blocks, and all three are
     * in machine.
     */
    public static final DeferredBlock<Block> machine_teleporter =
            BLOCKS.register("machine_teleporter", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.TELEPORTER));

    public static final DeferredBlock<Block> teleanchor =
            BLOCKS.register("teleanchor", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> field_disturber =
            BLOCKS.register("field_disturber", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * FORCEFIELD spec, and RADAR right below; the large radar and the radar screen are plain
     * blocks. All are in machine.
     */
    public static final DeferredBlock<Block> machine_forcefield =
            BLOCKS.register("machine_forcefield", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.FORCEFIELD));

    public static final DeferredBlock<Block> machine_radar =
            BLOCKS.register("machine_radar", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.RADAR));

    public static final DeferredBlock<Block> machine_radar_large =
            BLOCKS.register("machine_radar_large", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> radar_screen =
            BLOCKS.register("radar_screen", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * radiobox, radiorec and bm_power_box are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> radiobox =
            BLOCKS.register("radiobox", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> radiorec =
            BLOCKS.register("radiorec", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> bm_power_box =
            BLOCKS.register("bm_power_box", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * TESLA spec, listed in machine.
     */
    public static final DeferredBlock<Block> tesla =
            BLOCKS.register("tesla", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.TESLA));

    public static final DeferredBlock<Block> machine_fraction_tower =
            BLOCKS.register("machine_fraction_tower", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * fraction_spacer is listed in blocks, while machine_fraction_tower above it is listed in
     * machine.
     */
    public static final DeferredBlock<Block> fraction_spacer =
            BLOCKS.register("fraction_spacer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The cracker, distill, refinery, reformer, hydrotreater, coker and pyrooven are plain blocks
     * in the machine tab.
     */
    public static final DeferredBlock<Block> machine_catalytic_cracker =
            BLOCKS.register("machine_catalytic_cracker", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_vacuum_distill =
            BLOCKS.register("machine_vacuum_distill", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_refinery =
            BLOCKS.register("machine_refinery", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_catalytic_reformer =
            BLOCKS.register("machine_catalytic_reformer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_hydrotreater =
            BLOCKS.register("machine_hydrotreater", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_coker =
            BLOCKS.register("machine_coker", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_pyrooven =
            BLOCKS.register("machine_pyrooven", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * Only the _off electric furnace has a dedicated class, MachineElectricFurnace at strength
     * 5/10. The _on id below is a plain strength-2.0F block. Both are listed in machine.
     */
    public static final DeferredBlock<Block> machine_electric_furnace_off =
            BLOCKS.register("machine_electric_furnace_off", () -> new com.selnera.blocks.machine.MachineElectricFurnace(BlockBehaviour.Properties.of().strength(5.0F, 10.0F)));

    public static final DeferredBlock<Block> machine_electric_furnace_on =
            BLOCKS.register("machine_electric_furnace_on", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_arc_furnace =
            BLOCKS.register("machine_arc_furnace", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * MICROWAVE spec, listed in machine.
     */
    public static final DeferredBlock<Block> machine_microwave =
            BLOCKS.register("machine_microwave", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.MICROWAVE));

    public static final DeferredBlock<Block> capacitor_bus =
            BLOCKS.register("capacitor_bus", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * copper, gold, niobium, tantalium and schrabidate are short ids listed in the machine tab.
     * They are separate registry entries from block_copper, block_niobium and the other block_
     * storage ids above.
     */
    public static final DeferredBlock<Block> copper =
            BLOCKS.register("copper", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> gold =
            BLOCKS.register("gold", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> niobium =
            BLOCKS.register("niobium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> tantalium =
            BLOCKS.register("tantalium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> schrabidate =
            BLOCKS.register("schrabidate", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_cyclotron =
            BLOCKS.register("machine_cyclotron", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_exposure_chamber =
            BLOCKS.register("machine_exposure_chamber", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_supercomputer =
            BLOCKS.register("machine_supercomputer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_thresher =
            BLOCKS.register("machine_thresher", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * MachineRadGen is named fully qualified and uses strength 5/10; it is listed in machine.
     */
    public static final DeferredBlock<Block> machine_radgen =
            BLOCKS.register("machine_radgen", () -> new com.selnera.blocks.machine.MachineRadGen(BlockBehaviour.Properties.of().strength(5.0F, 10.0F)));

    public static final DeferredBlock<Block> machine_industrial_generator =
            BLOCKS.register("machine_industrial_generator", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_lpw2 =
            BLOCKS.register("machine_lpw2", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * launchpad_soyuz and launchpad_lambda are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> launchpad_soyuz =
            BLOCKS.register("launchpad_soyuz", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> launchpad_lambda =
            BLOCKS.register("launchpad_lambda", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_satlink =
            BLOCKS.register("machine_satlink", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * TAPE_DRIVE spec, listed in machine.
     */
    public static final DeferredBlock<Block> machine_tape_drive =
            BLOCKS.register("machine_tape_drive", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.TAPE_DRIVE));

    public static final DeferredBlock<Block> pump_steam =
            BLOCKS.register("pump_steam", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> pump_electric =
            BLOCKS.register("pump_electric", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The heaters are plain blocks listed in the blocks tab, while machine_ashpit below them is
     * listed in machine.
     */
    public static final DeferredBlock<Block> heater_firebox =
            BLOCKS.register("heater_firebox", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> heater_oven =
            BLOCKS.register("heater_oven", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> heater_oilburner =
            BLOCKS.register("heater_oilburner", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> heater_electric =
            BLOCKS.register("heater_electric", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> heater_heatex =
            BLOCKS.register("heater_heatex", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_ashpit =
            BLOCKS.register("machine_ashpit", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The iron, steel and combination furnaces are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> furnace_iron =
            BLOCKS.register("furnace_iron", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> furnace_steel =
            BLOCKS.register("furnace_steel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> furnace_combination =
            BLOCKS.register("furnace_combination", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The three stirling engines are plain blocks listed in machine.
     */
    public static final DeferredBlock<Block> machine_stirling =
            BLOCKS.register("machine_stirling", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_stirling_steel =
            BLOCKS.register("machine_stirling_steel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_stirling_creative =
            BLOCKS.register("machine_stirling_creative", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_sawmill =
            BLOCKS.register("machine_sawmill", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> heat_boiler =
            BLOCKS.register("heat_boiler", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_boiler_off =
            BLOCKS.register("machine_boiler_off", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_crucible =
            BLOCKS.register("machine_crucible", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The foundry pieces, piston_inserter and slag are plain blocks in the blocks tab.
     * strength(2.0f) again equals 2.0F.
     */
    public static final DeferredBlock<Block> foundry_mold = BLOCKS.register("foundry_mold", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> foundry_basin = BLOCKS.register("foundry_basin", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> foundry_channel = BLOCKS.register("foundry_channel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> foundry_outlet = BLOCKS.register("foundry_outlet", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> foundry_slagtap = BLOCKS.register("foundry_slagtap", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> piston_inserter = BLOCKS.register("piston_inserter", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> foundry_tank = BLOCKS.register("foundry_tank", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> slag = BLOCKS.register("slag", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * machine_industrial_boiler is listed in machine, while radsensor below it is listed in
     * blocks.
     */
    public static final DeferredBlock<Block> machine_industrial_boiler = BLOCKS.register("machine_industrial_boiler", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> radsensor = BLOCKS.register("radsensor", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * machine_rtg_grey uses MachineRTG at strength 5/10 and is listed in the machine tab.
     */
    public static final DeferredBlock<Block> machine_rtg_grey = BLOCKS.register("machine_rtg_grey", () -> new MachineRTG(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> machine_radiolysis = BLOCKS.register("machine_radiolysis", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> machine_hephaestus = BLOCKS.register("machine_hephaestus", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> muffler = BLOCKS.register("muffler", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * All struct_ ids are listed in the blocks tab. The torus and watz cores use dedicated
     * classes, and the others are plain blocks.
     */
    public static final DeferredBlock<Block> struct_launcher = BLOCKS.register("struct_launcher", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> struct_scaffold = BLOCKS.register("struct_scaffold", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> struct_launcher_core = BLOCKS.register("struct_launcher_core", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> struct_launcher_core_large = BLOCKS.register("struct_launcher_core_large", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> struct_soyuz_core = BLOCKS.register("struct_soyuz_core", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * The torus struct core uses BlockFusionTorusStruct, and lightLevel(state -> 1) makes every
     * state of it emit light level 1.
     */
    public static final DeferredBlock<Block> struct_torus_core = BLOCKS.register("struct_torus_core", () -> new BlockFusionTorusStruct(BlockBehaviour.Properties.of().strength(5.0f, 10.0f).lightLevel(state -> 1)));

    /**
     * The watz struct core uses MachineWatzStruct at strength 5/10.
     */
    public static final DeferredBlock<Block> struct_watz_core = BLOCKS.register("struct_watz_core", () -> new MachineWatzStruct(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> struct_icf_core = BLOCKS.register("struct_icf_core", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> wood_barrier = BLOCKS.register("wood_barrier", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * The pwr_ ids are plain blocks listed in the blocks tab, except pwr_controller, which the
     * machine tab lists.
     */
    public static final DeferredBlock<Block> pwr_fuelrod = BLOCKS.register("pwr_fuelrod", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pwr_control = BLOCKS.register("pwr_control", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pwr_channel = BLOCKS.register("pwr_channel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pwr_heatex = BLOCKS.register("pwr_heatex", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pwr_heatsink = BLOCKS.register("pwr_heatsink", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pwr_neutron_source = BLOCKS.register("pwr_neutron_source", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pwr_reflector = BLOCKS.register("pwr_reflector", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pwr_casing = BLOCKS.register("pwr_casing", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pwr_port = BLOCKS.register("pwr_port", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pwr_controller = BLOCKS.register("pwr_controller", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pwr_block = BLOCKS.register("pwr_block", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * fusion_heater, fusion_hatch and fusion_core_block are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> fusion_heater = BLOCKS.register("fusion_heater", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> fusion_hatch = BLOCKS.register("fusion_hatch", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> fusion_core_block = BLOCKS.register("fusion_core_block", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * fusion_component uses explosion resistance 30, while the fusion machines below it use 60. It
     * is listed in blocks, and they are listed in machine.
     */
    public static final DeferredBlock<Block> fusion_component = BLOCKS.register("fusion_component", () -> new BlockFusionComponent(BlockBehaviour.Properties.of().strength(5.0f, 30.0f)));

    /**
     * Each fusion machine from the torus to the plasma forge has its own class at hardness 5 and
     * resistance 60.
     */
    public static final DeferredBlock<Block> fusion_torus = BLOCKS.register("fusion_torus", () -> new MachineFusionTorus(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_klystron = BLOCKS.register("fusion_klystron", () -> new MachineFusionKlystron(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    /**
     * The creative klystron is a separate class from the normal klystron, with the same strength.
     */
    public static final DeferredBlock<Block> fusion_klystron_creative = BLOCKS.register("fusion_klystron_creative", () -> new MachineFusionKlystronCreative(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_breeder = BLOCKS.register("fusion_breeder", () -> new MachineFusionBreeder(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_collector = BLOCKS.register("fusion_collector", () -> new MachineFusionCollector(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_boiler = BLOCKS.register("fusion_boiler", () -> new MachineFusionBoiler(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_mhdt = BLOCKS.register("fusion_mhdt", () -> new MachineFusionMHDT(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_coupler = BLOCKS.register("fusion_coupler", () -> new MachineFusionCoupler(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_plasma_forge = BLOCKS.register("fusion_plasma_forge", () -> new MachineFusionPlasmaForge(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    /**
     * machine_icf_press, icf and icf_controller are listed in machine. icf_component,
     * icf_laser_component and icf_block are listed in blocks.
     */
    public static final DeferredBlock<Block> machine_icf_press = BLOCKS.register("machine_icf_press", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> icf = BLOCKS.register("icf", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> icf_component = BLOCKS.register("icf_component", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> icf_controller = BLOCKS.register("icf_controller", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> icf_laser_component = BLOCKS.register("icf_laser_component", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> icf_block = BLOCKS.register("icf_block", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * watz_element, watz_cooler and watz_casing are plain blocks, while watz and watz_pump use
     * their own classes. All five are listed in the blocks tab.
     */
    public static final DeferredBlock<Block> watz_element = BLOCKS.register("watz_element", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> watz_cooler = BLOCKS.register("watz_cooler", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> watz_casing = BLOCKS.register("watz_casing", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> watz = BLOCKS.register("watz", () -> new MachineWatz(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> watz_pump = BLOCKS.register("watz_pump", () -> new MachineWatzPump(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    /**
     * The five DFC parts each use their own class at strength 5/10 and are listed in the blocks
     * tab.
     */
    public static final DeferredBlock<Block> dfc_emitter = BLOCKS.register("dfc_emitter", () -> new MachineDfcEmitter(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> dfc_injector = BLOCKS.register("dfc_injector", () -> new MachineDfcInjector(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> dfc_receiver = BLOCKS.register("dfc_receiver", () -> new MachineDfcReceiver(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> dfc_stabilizer = BLOCKS.register("dfc_stabilizer", () -> new MachineDfcStabilizer(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> dfc_core = BLOCKS.register("dfc_core", () -> new MachineDfcCore(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    /**
     * The hadron coils are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> hadron_coil_alloy = BLOCKS.register("hadron_coil_alloy", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> hadron_coil_gold = BLOCKS.register("hadron_coil_gold", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> hadron_coil_neodymium = BLOCKS.register("hadron_coil_neodymium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> hadron_coil_magtung = BLOCKS.register("hadron_coil_magtung", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> hadron_coil_schrabidium = BLOCKS.register("hadron_coil_schrabidium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> hadron_coil_schrabidate = BLOCKS.register("hadron_coil_schrabidate", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> hadron_coil_starmetal = BLOCKS.register("hadron_coil_starmetal", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> hadron_coil_chlorophyte = BLOCKS.register("hadron_coil_chlorophyte", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> hadron_coil_mese = BLOCKS.register("hadron_coil_mese", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * The pa_ ids are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> pa_source = BLOCKS.register("pa_source", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pa_beamline = BLOCKS.register("pa_beamline", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pa_rfc = BLOCKS.register("pa_rfc", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pa_quadrupole = BLOCKS.register("pa_quadrupole", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pa_dipole = BLOCKS.register("pa_dipole", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pa_detector = BLOCKS.register("pa_detector", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * MISSILE_ASSEMBLY spec, listed in machine. compact_launcher and launch_table below it are
     * BombSpecs blocks listed in blocks.
     */
    public static final DeferredBlock<Block> machine_missile_assembly = BLOCKS.register("machine_missile_assembly", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0f, 10.0f), MachineP10Specs.MISSILE_ASSEMBLY));

    public static final DeferredBlock<Block> compact_launcher = BLOCKS.register("compact_launcher", () -> BombSpecs.createBlock(BombSpecs.byId("compact_launcher")));

    public static final DeferredBlock<Block> launch_table = BLOCKS.register("launch_table", () -> BombSpecs.createBlock(BombSpecs.byId("launch_table")));

    /**
     * soyuz_launcher is a plain block in the blocks tab.
     */
    public static final DeferredBlock<Block> soyuz_launcher = BLOCKS.register("soyuz_launcher", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * The absorber and decon ids are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> rad_absorber = BLOCKS.register("rad_absorber", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> absorber = BLOCKS.register("absorber", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> absorber_red = BLOCKS.register("absorber_red", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> absorber_green = BLOCKS.register("absorber_green", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> absorber_pink = BLOCKS.register("absorber_pink", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> decon = BLOCKS.register("decon", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> decon_digamma = BLOCKS.register("decon_digamma", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * volcano_core, volcano_rad_core, taint and residue are BombSpecs blocks listed in the blocks
     * tab.
     */
    public static final DeferredBlock<Block> volcano_core = BLOCKS.register("volcano_core", () -> BombSpecs.createBlock(BombSpecs.byId("volcano_core")));

    public static final DeferredBlock<Block> volcano_rad_core = BLOCKS.register("volcano_rad_core", () -> BombSpecs.createBlock(BombSpecs.byId("volcano_rad_core")));

    public static final DeferredBlock<Block> taint = BLOCKS.register("taint", () -> BombSpecs.createBlock(BombSpecs.byId("taint")));

    public static final DeferredBlock<Block> residue = BLOCKS.register("residue", () -> BombSpecs.createBlock(BombSpecs.byId("residue")));

    /**
     * The vents are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> vent_chlorine = BLOCKS.register("vent_chlorine", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> vent_cloud = BLOCKS.register("vent_cloud", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> vent_pink_cloud = BLOCKS.register("vent_pink_cloud", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> vent_chlorine_seal = BLOCKS.register("vent_chlorine_seal", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * This entry and the gas, stone and scrap ids below it use the 2F literal, which is the same
     * value as 2.0F.
     */
    public static final DeferredBlock<Block> chlorine_gas = BLOCKS.register("chlorine_gas", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> stone_resource = BLOCKS.register("stone_resource", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> stalagmite = BLOCKS.register("stalagmite", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> stalactite = BLOCKS.register("stalactite", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * The radon, meltdown, monoxide, asbestos, coal, flammable and explosive gases are plain
     * blocks listed in blocks.
     */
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
     * railgun_plasma is built through BombSpecs and listed in the blocks tab.
     */
    public static final DeferredBlock<Block> railgun_plasma = BLOCKS.register("railgun_plasma", () -> BombSpecs.createBlock(BombSpecs.byId("railgun_plasma")));

    /**
     * The paintable duct, gauge, valves, switch and pump are plain blocks listed in blocks.
     */
    public static final DeferredBlock<Block> fluid_duct_paintable = BLOCKS.register("fluid_duct_paintable", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_duct_gauge = BLOCKS.register("fluid_duct_gauge", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_valve = BLOCKS.register("fluid_valve", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_switch = BLOCKS.register("fluid_switch", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_counter_valve = BLOCKS.register("fluid_counter_valve", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_pump = BLOCKS.register("fluid_pump", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * DRAIN spec, listed in machine.
     */
    public static final DeferredBlock<Block> machine_drain = BLOCKS.register("machine_drain", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.DRAIN));

    /**
     * The radio torches, telex and autocal are plain blocks listed in blocks.
     */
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

    /**
     * pipe_anchor, fluid_duct_solid and fluid_duct_solid_sealed are listed in machine, unlike the
     * other fluid_duct ids, which are listed in blocks.
     */
    public static final DeferredBlock<Block> pipe_anchor = BLOCKS.register("pipe_anchor", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_duct_solid = BLOCKS.register("fluid_duct_solid", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> fluid_duct_solid_sealed = BLOCKS.register("fluid_duct_solid_sealed", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * The pneumatic tube and storage ids are plain blocks listed in blocks.
     */
    public static final DeferredBlock<Block> pneumatic_tube = BLOCKS.register("pneumatic_tube", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_tube_paintable = BLOCKS.register("pneumatic_tube_paintable", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_storage_access = BLOCKS.register("pneumatic_storage_access", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_storage_clutter = BLOCKS.register("pneumatic_storage_clutter", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_storage_mono = BLOCKS.register("pneumatic_storage_mono", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_storage_exporter = BLOCKS.register("pneumatic_storage_exporter", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pneumatic_storage_importer = BLOCKS.register("pneumatic_storage_importer", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dungeon_chain = BLOCKS.register("dungeon_chain", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * The ladders and the steel trapdoor are plain blocks listed in blocks.
     */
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

    /**
     * The railing variants are plain blocks listed in blocks.
     */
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
     * The field is null_ because null is a Java literal and cannot be an identifier, while the
     * registry id is plain null. Java code refers to ModBlocks.null_, but the tab list and any
     * lookup by id use the string.
     */
    public static final DeferredBlock<Block> null_ = BLOCKS.register("null", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * Same approach for void, which is a Java keyword: the field is void_ and the id is void.
     */
    public static final DeferredBlock<Block> void_ = BLOCKS.register("void", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * ngtv and undef are plain blocks listed in the blocks tab.
     */
    public static final DeferredBlock<Block> ngtv = BLOCKS.register("ngtv", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> undef = BLOCKS.register("undef", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * dummy_block_uf6 and dummy_block_puf6 are listed in the machine tab, while the vault, blast
     * and silo hatch dummies are listed in blocks.
     */
    public static final DeferredBlock<Block> dummy_block_uf6 = BLOCKS.register("dummy_block_uf6", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_block_puf6 = BLOCKS.register("dummy_block_puf6", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_block_vault = BLOCKS.register("dummy_block_vault", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_block_blast = BLOCKS.register("dummy_block_blast", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_block_silo_hatch = BLOCKS.register("dummy_block_silo_hatch", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * The four launcher dummies and dummy_plate_cargo are listed in machine.
     */
    public static final DeferredBlock<Block> dummy_plate_compact_launcher = BLOCKS.register("dummy_plate_compact_launcher", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_port_compact_launcher = BLOCKS.register("dummy_port_compact_launcher", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_plate_launch_table = BLOCKS.register("dummy_plate_launch_table", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_port_launch_table = BLOCKS.register("dummy_port_launch_table", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> dummy_plate_cargo = BLOCKS.register("dummy_plate_cargo", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * ntm_dirt and the pink wood set are plain blocks listed in blocks.
     */
    public static final DeferredBlock<Block> ntm_dirt = BLOCKS.register("ntm_dirt", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pink_log = BLOCKS.register("pink_log", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pink_planks = BLOCKS.register("pink_planks", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pink_slab = BLOCKS.register("pink_slab", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pink_double_slab = BLOCKS.register("pink_double_slab", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> pink_stairs = BLOCKS.register("pink_stairs", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * The wand ids are plain blocks listed in blocks.
     */
    public static final DeferredBlock<Block> wand_air = BLOCKS.register("wand_air", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> wand_loot = BLOCKS.register("wand_loot", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> wand_jigsaw = BLOCKS.register("wand_jigsaw", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> wand_logic = BLOCKS.register("wand_logic", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> wand_structure = BLOCKS.register("wand_structure", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> wand_tandem = BLOCKS.register("wand_tandem", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * Both logic blocks are plain blocks listed in blocks.
     */
    public static final DeferredBlock<Block> logic_block = BLOCKS.register("logic_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> logic_block_invis = BLOCKS.register("logic_block_invis", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * The _block entries from toxic_block to sulfuric_acid_block are plain strength-2F blocks
     * listed in the blocks tab. corium_block here is a different id from block_corium above.
     */
    public static final DeferredBlock<Block> toxic_block = BLOCKS.register("toxic_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> mud_block = BLOCKS.register("mud_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> acid_block = BLOCKS.register("acid_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> schrabidic_block = BLOCKS.register("schrabidic_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> corium_block = BLOCKS.register("corium_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> concrete_liquid = BLOCKS.register("concrete_liquid", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> volcanic_lava_block = BLOCKS.register("volcanic_lava_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    public static final DeferredBlock<Block> rad_lava_block = BLOCKS.register("rad_lava_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * This is the last field. Java runs static initialisers in textual order, so every holder is
     * initialised before the static block below runs.
     */
    public static final DeferredBlock<Block> sulfuric_acid_block = BLOCKS.register("sulfuric_acid_block", () -> new Block(BlockBehaviour.Properties.of().strength(2F)));

    /**
     * Maps a tab key to the ordered registry ids of that tab. LinkedHashMap keeps the insertion
     * order blocks, machine, nuke, parts for any iteration over its keys. The map is private and
     * only written in the static block, so idsForTab is its only read path.
     */
    private static final Map<String, List<String>> BY_TAB = new LinkedHashMap<>();

    static {
        // Ids are raw strings without the hbm: prefix and are not checked against the fields in
        // this class. A listed id with no registration, or a registered block left out, goes
        // unnoticed here. List.of rejects null elements and yields an unmodifiable list.
        BY_TAB.put("blocks", List.of(
                "test_render", "event_tester", "obj_tester", "structure_anchor", "barricade",
                "cheater_virus", "cheater_virus_seed", "crystal_virus", "crystal_hardened",
                "crystal_pulsar", "balefire", "fire_digamma", "digamma_matter",
                "machine_converter_he_rf", "machine_converter_rf_he",
                "asphalt", "asphalt_light", "asphalt_stairs", "reinforced_glass",
                "reinforced_glass_pane", "reinforced_light", "reinforced_lamp_off",
                "reinforced_lamp_on", "reinforced_stone", "brick_concrete",
                "brick_concrete_mossy", "brick_concrete_cracked", "brick_concrete_broken",
                "brick_concrete_marked", "reinforced_brick", "brick_compound",
                "brick_light", "brick_asbestos", "reinforced_sand", "brick_obsidian",
                "cmb_brick", "cmb_brick_reinforced", "reinforced_laminate",
                "reinforced_laminate_pane", "concrete", "concrete_smooth",
                "concrete_colored", "concrete_colored_ext", "rebar", "concrete_rebar",
                "concrete_super", "concrete_super_broken", "concrete_asbestos",
                "concrete_pillar", "ducrete_smooth", "ducrete", "ducrete_brick",
                "ducrete_reinforced", "platemetal", "stone_biome", "vine_phosphor",
                "wood_structure", "deco_emitter", "part_emitter", "brick_forgotten",
                "brick_forgotten_lock", "tile_lab", "tile_lab_cracked", "tile_lab_broken",
                "reinforced_stone_stairs", "brick_concrete_stairs",
                "brick_concrete_mossy_stairs", "brick_concrete_cracked_stairs",
                "brick_concrete_broken_stairs", "reinforced_brick_stairs",
                "brick_compound_stairs", "brick_asbestos_stairs", "brick_light_stairs",
                "lightstone_tile_stairs", "lightstone_bricks_stairs",
                "reinforced_sand_stairs", "brick_obsidian_stairs",
                "cmb_brick_reinforced_stairs", "concrete_stairs", "concrete_smooth_stairs",
                "concrete_asbestos_stairs", "ducrete_smooth_stairs", "ducrete_stairs",
                "ducrete_brick_stairs", "ducrete_reinforced_stairs", "tile_lab_stairs",
                "tile_lab_cracked_stairs", "tile_lab_broken_stairs",
                "reinforced_stone_slab", "brick_concrete_slab",
                "brick_concrete_mossy_slab", "brick_concrete_cracked_slab",
                "brick_concrete_broken_slab", "reinforced_brick_slab",
                "brick_light_slab", "brick_compound_slab", "brick_asbestos_slab",
                "lightstone_tile_slab", "lightstone_bricks_slab", "brick_fire_slab",
                "reinforced_sand_slab", "brick_obsidian_slab",
                "cmb_brick_reinforced_slab", "concrete_slab", "concrete_smooth_slab",
                "concrete_white_slab", "concrete_orange_slab", "concrete_magenta_slab",
                "concrete_light_blue_slab", "concrete_yellow_slab", "concrete_lime_slab",
                "concrete_pink_slab", "concrete_gray_slab", "concrete_silver_slab",
                "concrete_cyan_slab", "concrete_purple_slab", "concrete_blue_slab",
                "concrete_brown_slab", "concrete_green_slab", "concrete_red_slab",
                "concrete_black_slab", "concrete_asbestos_slab", "ducrete_smooth_slab",
                "ducrete_slab", "ducrete_brick_slab", "ducrete_reinforced_slab",
                "tile_lab_slab", "tile_lab_cracked_slab", "tile_lab_broken_slab",
                "reinforced_stone_double_slab", "brick_concrete_double_slab",
                "brick_concrete_mossy_double_slab", "brick_concrete_cracked_double_slab",
                "brick_concrete_broken_double_slab", "reinforced_brick_double_slab",
                "brick_light_double_slab", "brick_compound_double_slab",
                "brick_asbestos_double_slab", "lightstone_tile_double_slab",
                "lightstone_bricks_double_slab", "brick_fire_double_slab",
                "reinforced_sand_double_slab", "brick_obsidian_double_slab",
                "cmb_brick_reinforced_double_slab", "concrete_double_slab",
                "concrete_smooth_double_slab", "concrete_white_double_slab",
                "concrete_orange_double_slab", "concrete_magenta_double_slab",
                "concrete_light_blue_double_slab", "concrete_yellow_double_slab",
                "concrete_lime_double_slab", "concrete_pink_double_slab",
                "concrete_gray_double_slab", "concrete_silver_double_slab",
                "concrete_cyan_double_slab", "concrete_purple_double_slab",
                "concrete_blue_double_slab", "concrete_brown_double_slab",
                "concrete_green_double_slab", "concrete_red_double_slab",
                "concrete_black_double_slab", "concrete_asbestos_double_slab",
                "ducrete_smooth_double_slab", "ducrete_double_slab",
                "ducrete_brick_double_slab", "ducrete_reinforced_double_slab",
                "tile_lab_double_slab", "tile_lab_cracked_double_slab",
                "tile_lab_broken_double_slab", "lamp_demon", "lantern",
                "lantern_behemoth", "lamp_tritium_green_off", "lamp_tritium_green_on",
                "lamp_tritium_blue_off", "lamp_tritium_blue_on",
                "spotlight_incandescent", "spotlight_incandescent_off",
                "spotlight_fluoro", "spotlight_fluoro_off", "spotlight_halogen",
                "spotlight_halogen_off", "spotlight_beam", "floodlight", "floodlight_beam",
                "block_scrap", "block_electrical_scrap", "ore_uranium",
                "ore_uranium_scorched", "cluster_iron", "cluster_titanium",
                "cluster_aluminium", "cluster_copper", "stone_depth", "ore_bedrock_oil",
                "ore_volcano", "ore_oil_empty", "ore_oil_sand", "stone_gneiss",
                "gneiss_brick", "gneiss_tile", "gneiss_chiseled", "ore_gneiss_uranium",
                "ore_gneiss_uranium_scorched", "ore_nether_coal",
                "ore_nether_smoldering", "ore_nether_uranium",
                "ore_nether_uranium_scorched", "stone_depth_nether",
                "block_meteor_molten", "meteor_polished", "meteor_brick",
                "meteor_brick_mossy", "meteor_brick_cracked", "meteor_brick_chiseled",
                "meteor_pillar", "meteor_spawner", "meteor_battery", "brick_jungle",
                "brick_jungle_cracked", "brick_jungle_lava", "brick_jungle_ooze",
                "brick_jungle_mystic", "brick_jungle_trap", "brick_jungle_fragile",
                "brick_jungle_glyph", "brick_jungle_circle", "stone_keyhole",
                "stone_keyhole_meta", "brick_red", "door_red", "deco_crt", "deco_toaster",
                "dungeon_spawner", "brick_dungeon", "brick_dungeon_flat",
                "brick_dungeon_tile", "brick_dungeon_circle", "block_niter",
                "block_niter_reinforced", "block_sulfur", "block_thorium",
                "block_thorium_fuel", "block_neptunium", "block_polonium",
                "block_mox_fuel", "block_plutonium", "block_pu238", "block_pu239",
                "block_pu240", "block_pu_mix", "block_plutonium_fuel", "block_uranium",
                "block_u233", "block_u235", "block_u238", "block_uranium_fuel",
                "block_titanium", "block_copper", "block_red_copper", "block_tungsten",
                "block_aluminium", "block_fluorite", "block_steel", "block_lead",
                "block_tcalloy", "block_cdalloy", "block_cadmium", "block_bismuth",
                "block_coltan", "block_tantalium", "block_niobium", "block_trinitite",
                "block_beryllium", "block_schraranium", "block_schrabidium",
                "block_schrabidate", "block_solinium", "block_schrabidium_fuel",
                "block_au198", "block_euphemium", "block_dineutronium",
                "block_schrabidium_cluster", "block_euphemium_cluster",
                "block_combine_steel", "block_magnetized_tungsten", "block_desh",
                "block_dura_steel", "block_saturnite", "tektite", "ore_tektite_osmiridium",
                "impact_dirt", "gravel_obsidian", "gravel_diamond", "moon_turf",
                "deco_titanium", "deco_red_copper", "deco_tungsten", "deco_aluminium",
                "deco_steel", "deco_rusty_steel", "deco_lead", "deco_beryllium",
                "deco_asbestos", "deco_rbmk", "deco_rbmk_smooth", "deco_rbmk_panel",
                "deco_rbmk_smooth_panel", "deco_rbmk_panel_slab2",
                "deco_rbmk_smooth_panel_slab2", "deco_loot", "bobblehead", "snowglobe",
                "plushie", "pedestal", "skeleton_holder", "spinny_light", "hazmat",
                "tape_recorder", "steel_poles", "pole_top", "pole_satellite_receiver",
                "steel_wall", "steel_corner", "steel_roof", "steel_beam",
                "steel_scaffold", "steel_grate", "steel_grate_wide", "glyphid_base",
                "glyphid_spawner", "mush", "mush_block", "mush_block_stem",
                "block_waste", "block_waste_painted", "block_waste_vitrified",
                "waste_mycelium", "waste_earth", "waste_trinitite",
                "waste_trinitite_red", "waste_log", "waste_leaves", "waste_grass_tall",
                "burning_earth", "plant_flower", "plant_tall", "plant_dead", "plant_reeds",
                "dirt_dead", "dirt_oily", "sand_dirty", "sand_dirty_red",
                "stone_cracked", "frozen_grass", "frozen_log", "frozen_planks",
                "frozen_dirt", "fallout", "block_fallout", "foam_layer", "sand_boron_layer",
                "leaves_layer", "oil_spill", "block_boron", "block_lanthanium",
                "block_ra226", "block_actinium", "block_tritium", "block_semtex",
                "block_c4", "block_smore", "block_slag", "sellafield_slaked",
                "sellafield_bedrock", "sellafield", "geysir_chlorine", "geysir_nether",
                "block_yellowcake", "block_starmetal", "block_polymer", "block_bakelite",
                "block_rubber", "block_asbestos", "brick_fire", "brick_fire_stairs",
                "block_cobalt", "block_lithium", "block_zirconium", "block_insulator",
                "block_fiberglass", "block_white_phosphorus", "block_red_phosphorus",
                "block_foam", "block_coke", "block_graphite", "block_graphite_drilled",
                "block_graphite_fuel", "block_graphite_plutonium", "block_graphite_rod",
                "block_graphite_source", "block_graphite_lithium", "block_graphite_tritium",
                "block_graphite_detector", "pile_brick", "pile_device", "pile_block",
                "block_australium", "depth_brick", "depth_tiles", "depth_nether_brick",
                "depth_nether_tiles", "depth_dnt", "stone_porous", "basalt",
                "basalt_smooth", "basalt_brick", "basalt_polished", "basalt_tiles",
                "block_cap", "fireworks", "charge_dynamite", "charge_miner", "charge_c4",
                "charge_semtex", "mine_ap", "mine_he", "mine_shrap", "mine_fat",
                "mine_naval", "dynamite", "tnt_ntm", "semtex", "c4", "det_cord",
                "det_miner", "det_charge", "det_n2", "det_nuke", "det_bale",
                "red_barrel", "pink_barrel", "yellow_barrel", "vitrified_barrel",
                "lox_barrel", "taint_barrel", "red_cable", "red_cable_classic",
                "red_cable_box", "oc_cable_paintable", "red_cable_paintable",
                "red_wire_coated", "red_wire_sealed", "cable_switch", "cable_detector",
                "machine_detector", "cable_diode", "red_cable_gauge", "red_connector",
                "connector_red_super", "red_pylon", "red_pylon_steel_small",
                "red_pylon_large", "red_pylon_medium_wood", "red_pylon_medium_transformer",
                "red_pylon_steel", "red_pylon_steel_transformer", "substation",
                "barrel_plastic", "barrel_corroded", "barrel_steel", "barrel_tcalloy",
                "barrel_antimatter", "cm_flux", "cm_heat", "custom_machine_anchor",
                "machine_armor_table", "machine_weapon_table", "turret_arty",
                "turret_himars", "turret_chekhov", "turret_friendly", "turret_jeremy",
                "turret_tauon", "turret_richard", "turret_howard", "turret_howard_damaged",
                "turret_maxwell", "turret_fritz", "turret_sentry", "turret_sentry_damaged",
                "rail_highspeed", "rail_booster", "rail_wood", "rail_narrow",
                "rail_narrow_straight", "rail_narrow_curve", "rail_large_straight",
                "rail_large_straight_short", "rail_large_curve", "rail_large_curve_7",
                "rail_large_curve_9", "rail_large_ramp", "rail_large_buffer",
                "rail_large_switch", "rail_large_switch_flipped", "broadcaster_pc",
                "geiger", "hev_battery_block", "fence_metal", "ash_digamma",
                "sand_boron", "sand_lead", "sand_uranium", "sand_polonium", "sand_quartz",
                "sand_gold", "sand_gold198", "glass_uranium", "glass_trinitite",
                "glass_polonium", "glass_boron", "glass_lead", "glass_ash", "glass_quartz",
                "glass_polarized", "seal_frame", "seal_controller", "seal_hatch",
                "silo_hatch_drillgon", "cargo_door", "vault_door", "blast_door",
                "sliding_blast_door_legacy", "sliding_blast_door_2",
                "sliding_blast_door_keypad", "sliding_blast_door", "sliding_seal_door",
                "qe_containment", "qe_sliding", "fire_door", "water_door",
                "large_vehicle_door", "round_airlock_door", "secure_access_door",
                "transition_seal", "silo_hatch", "silo_hatch_large", "keypad_test",
                "door_metal", "door_office", "door_bunker", "barbed_wire",
                "barbed_wire_fire", "barbed_wire_poison", "barbed_wire_acid",
                "barbed_wire_wither", "barbed_wire_ultradeath", "spikes", "charger",
                "refueler", "crate", "crate_weapon", "crate_lead", "crate_metal",
                "crate_red", "crate_iron", "crate_steel", "crate_desh", "crate_tungsten",
                "crate_can", "crate_jungle", "crate_ammo", "safe", "mass_storage",
                "mass_storage_wood", "mass_storage_iron", "mass_storage_desh",
                "solar_mirror", "soyuz_capsule", "crate_supply", "book_guide",
                "machine_transformer", "machine_transformer_20", "machine_transformer_dnt",
                "machine_transformer_dnt_20", "press_preheater", "zirnox_destroyed",
                "rbmk_blank", "rbmk_rod", "rbmk_rod_mod", "rbmk_rod_reasim",
                "rbmk_rod_reasim_mod", "rbmk_control", "rbmk_control_mod",
                "rbmk_control_auto", "rbmk_control_reasim", "rbmk_control_reasim_auto",
                "rbmk_boiler", "rbmk_heater", "rbmk_reflector", "rbmk_absorber",
                "rbmk_moderator", "rbmk_outgasser", "rbmk_cooler", "rbmk_storage",
                "rbmk_console", "rbmk_crane_console", "rbmk_display_blank", "rbmk_display",
                "rbmk_key_pad", "rbmk_gauge", "rbmk_numitron", "rbmk_graph", "rbmk_lever",
                "rbmk_indicator", "rbmk_terminal", "rbmk_autoloader", "rbmk_loader",
                "rbmk_steam_inlet", "rbmk_steam_outlet", "pribris", "pribris_burning",
                "pribris_radiating", "pribris_digamma", "block_corium",
                "block_corium_cobble", "machine_deuterium_tower", "anvil_iron",
                "anvil_lead", "anvil_steel", "anvil_desh", "anvil_ferrouranium",
                "anvil_saturnite", "anvil_bismuth_bronze", "anvil_arsenic_bronze",
                "anvil_schrabidate", "anvil_dnt", "anvil_osmiridium", "anvil_murky",
                "conveyor", "conveyor_double", "conveyor_triple", "conveyor_express",
                "conveyor_chute", "conveyor_lift", "crane_ejector", "crane_inserter",
                "crane_splitter", "crane_partitioner", "crane_boxer", "crane_unboxer",
                "crane_router", "crane_grabber", "drone_waypoint", "drone_crate",
                "drone_waypoint_request", "drone_dock", "drone_crate_provider",
                "drone_crate_requester", "launch_pad", "launch_pad_rusted",
                "launch_pad_large", "machine_waste_drum", "machine_storage_drum",
                "oil_pipe", "drill_pipe", "sandbags", "radiobox", "radiorec",
                "bm_power_box", "fraction_spacer", "launchpad_soyuz", "launchpad_lambda",
                "heater_firebox", "heater_oven", "heater_oilburner", "heater_electric",
                "heater_heatex", "furnace_iron", "furnace_steel", "furnace_combination",
                "foundry_mold", "foundry_basin", "foundry_channel", "foundry_outlet",
                "foundry_slagtap", "piston_inserter", "foundry_tank", "slag",
                "radsensor", "muffler", "struct_launcher", "struct_scaffold",
                "struct_launcher_core", "struct_launcher_core_large", "struct_soyuz_core",
                "struct_torus_core", "struct_watz_core", "struct_icf_core", "wood_barrier",
                "pwr_fuelrod", "pwr_control", "pwr_channel", "pwr_heatex", "pwr_heatsink",
                "pwr_neutron_source", "pwr_reflector", "pwr_casing", "pwr_port",
                "pwr_block", "fusion_heater", "fusion_hatch", "fusion_core_block",
                "fusion_component", "icf_component", "icf_laser_component", "icf_block",
                "watz_element", "watz_cooler", "watz_casing", "watz", "watz_pump",
                "dfc_emitter", "dfc_injector", "dfc_receiver", "dfc_stabilizer",
                "dfc_core", "hadron_coil_alloy", "hadron_coil_gold", "hadron_coil_neodymium",
                "hadron_coil_magtung", "hadron_coil_schrabidium", "hadron_coil_schrabidate",
                "hadron_coil_starmetal", "hadron_coil_chlorophyte", "hadron_coil_mese",
                "pa_source", "pa_beamline", "pa_rfc", "pa_quadrupole", "pa_dipole",
                "pa_detector", "compact_launcher", "launch_table", "soyuz_launcher",
                "rad_absorber", "absorber", "absorber_red", "absorber_green",
                "absorber_pink", "decon", "decon_digamma", "volcano_core",
                "volcano_rad_core", "taint", "residue", "vent_chlorine",
                "vent_cloud", "vent_pink_cloud", "vent_chlorine_seal", "chlorine_gas",
                "stone_resource", "stalagmite", "stalactite", "gas_radon",
                "gas_radon_dense", "gas_radon_tomb", "gas_meltdown", "gas_monoxide",
                "gas_asbestos", "gas_coal", "gas_flammable", "gas_explosive",
                "ancient_scrap", "railgun_plasma", "fluid_duct_paintable",
                "fluid_duct_gauge", "fluid_valve", "fluid_switch",
                "fluid_counter_valve", "fluid_pump", "radio_torch_sender",
                "radio_torch_receiver", "radio_torch_counter",
                "radio_torch_logic", "radio_torch_reader",
                "radio_torch_controller", "radio_telex", "radio_autocal", "cargo_elevator",
                "fluid_duct_mk2", "fluid_duct_box", "fluid_duct_exhaust",
                "fluid_duct_paintable_block_exhaust", "pneumatic_tube",
                "pneumatic_tube_paintable", "pneumatic_storage_access",
                "pneumatic_storage_clutter", "pneumatic_storage_mono",
                "pneumatic_storage_exporter", "pneumatic_storage_importer",
                "dungeon_chain", "ladder_sturdy", "ladder_iron", "ladder_gold",
                "ladder_aluminium", "ladder_copper", "ladder_titanium",
                "ladder_lead", "ladder_cobalt", "ladder_steel",
                "ladder_tungsten", "ladder_red", "ladder_red_top",
                "trapdoor_steel", "railing_end_floor", "railing_end_self",
                "railing_end_flipped_floor", "railing_end_flipped_self",
                "railing_normal", "railing_bend", "control_panel_custom",
                "boxcar", "boat",
                "null", "void", "ngtv", "undef", "dummy_block_vault",
                "dummy_block_blast", "dummy_block_silo_hatch", "ntm_dirt", "pink_log",
                "pink_planks", "pink_slab", "pink_double_slab", "pink_stairs",
                "wand_air", "wand_loot", "wand_jigsaw", "wand_logic", "wand_structure",
                "wand_tandem", "logic_block", "logic_block_invis", "toxic_block",
                "mud_block", "acid_block", "schrabidic_block", "corium_block",
                "concrete_liquid", "volcanic_lava_block", "rad_lava_block",
                "sulfuric_acid_block"));

        // The machine tab list holds mostly machine_ ids, plus the deco pipes, vending_machine,
        // the short metal ids, fan, some fluid ducts and several dummies. machine_weapon_table
        // appears both here and in the blocks list.
        BY_TAB.put("machine", List.of(
                "vending_machine", "deco_pipe", "deco_pipe_rusted",
                "deco_pipe_green", "deco_pipe_green_rusted", "deco_pipe_red",
                "deco_pipe_marked", "deco_pipe_rim", "deco_pipe_rim_rusted",
                "deco_pipe_rim_green", "deco_pipe_rim_green_rusted", "deco_pipe_rim_red",
                "deco_pipe_rim_marked", "deco_pipe_framed", "deco_pipe_framed_rusted",
                "deco_pipe_framed_green", "deco_pipe_framed_green_rusted",
                "deco_pipe_framed_red", "deco_pipe_framed_marked", "deco_pipe_quad",
                "deco_pipe_quad_rusted", "deco_pipe_quad_green",
                "deco_pipe_quad_green_rusted", "deco_pipe_quad_red",
                "deco_pipe_quad_marked", "machine_uf6_tank", "machine_puf6_tank",
                "machine_fluidtank", "machine_bat9000", "machine_bigasstank",
                "machine_orbus", "custom_machine", "machine_siren",
                "machine_keyforge", "machine_solar_boiler", "machine_telelinker",
                "machine_satlinker", "sat_dock", "machine_steam_engine",
                "machine_battery_socket", "machine_battery_redd", "machine_battery_potato",
                "machine_battery", "machine_weapon_table", "machine_lithium_battery",
                "machine_schrabidium_battery", "machine_dineutronium_battery",
                "machine_fensu", "machine_press", "machine_epress",
                "machine_conveyor_press", "machine_reactor_small_new",
                "machine_reactor_breeding", "machine_ammo_press",
                "machine_zirnox", "machine_controller", "machine_difurnace_on",
                "machine_difurnace_off", "machine_difurnace_ext",
                "machine_difurnace_rtg_on", "machine_difurnace_rtg_off",
                "machine_diesel", "machine_generator", "machine_assembly_machine",
                "machine_assembly_factory", "machine_precass",
                "machine_arc_welder", "machine_soldering_station",
                "machine_chemical_plant", "machine_chemical_factory",
                "machine_purex", "machine_strand_caster", "machine_mixer",
                "machine_turbine", "machine_large_turbine", "machine_industrial_turbine",
                "machine_chungus", "machine_condenser", "machine_condenser_powered",
                "machine_tower_small", "machine_tower_large", "machine_deuterium_extractor",
                "machine_liquefactor", "machine_solidifier", "machine_intake",
                "machine_compressor", "machine_compressor_compact",
                "machine_electrolyser", "machine_autocrafter", "machine_funnel",
                "fan", "machine_furnace_brick_off",
                "machine_furnace_brick_on", "machine_rtg_furnace_off",
                "machine_rtg_furnace_on", "machine_centrifuge",
                "machine_gascent", "machine_silex", "machine_rotary_furnace",
                "machine_blast_furnace", "machine_fel", "machine_crystallizer",
                "machine_shredder", "machine_well", "machine_pumpjack",
                "machine_fracking_tower", "machine_flare", "chimney_brick",
                "chimney_industrial", "machine_autosaw", "machine_excavator",
                "machine_ore_slopper", "machine_annihilator", "machine_rockmill",
                "machine_mining_laser", "machine_turbofan", "machine_wood_burner",
                "machine_turbine_gas", "machine_combustion_engine", "machine_teleporter",
                "teleanchor", "field_disturber", "machine_forcefield",
                "machine_radar", "machine_radar_large", "radar_screen",
                "tesla", "machine_fraction_tower", "machine_catalytic_cracker",
                "machine_vacuum_distill", "machine_refinery", "machine_catalytic_reformer",
                "machine_hydrotreater", "machine_coker", "machine_pyrooven",
                "machine_electric_furnace_off", "machine_electric_furnace_on",
                "machine_arc_furnace", "machine_microwave", "capacitor_bus",
                "copper", "gold", "niobium", "tantalium", "schrabidate",
                "machine_cyclotron", "machine_exposure_chamber", "machine_supercomputer",
                "machine_thresher", "machine_radgen", "machine_industrial_generator",
                "machine_lpw2", "machine_satlink", "machine_tape_drive",
                "pump_steam", "pump_electric", "machine_ashpit",
                "machine_stirling", "machine_stirling_steel", "machine_stirling_creative",
                "machine_sawmill", "heat_boiler", "machine_boiler_off",
                "machine_crucible", "machine_industrial_boiler", "machine_rtg_grey",
                "machine_radiolysis", "machine_hephaestus", "pwr_controller",
                "fusion_torus", "fusion_klystron", "fusion_klystron_creative",
                "fusion_breeder", "fusion_collector", "fusion_boiler", "fusion_mhdt",
                "fusion_coupler", "fusion_plasma_forge", "machine_icf_press",
                "icf", "icf_controller", "machine_missile_assembly",
                "machine_drain", "pipe_anchor", "fluid_duct_solid",
                "fluid_duct_solid_sealed", "dummy_block_uf6", "dummy_block_puf6",
                "dummy_plate_compact_launcher", "dummy_port_compact_launcher",
                "dummy_plate_launch_table", "dummy_port_launch_table",
                "dummy_plate_cargo"));

        // The nuke tab holds the nuke_ ids, bomb_multi, crashed_bomb and the fissure, flame,
        // float, EMP and thermal bombs. Every id in it is built through BombSpecs.
        BY_TAB.put("nuke", List.of(
                "nuke_gadget", "nuke_boy", "nuke_man", "nuke_mike", "nuke_tsar", "nuke_fleija",
                "nuke_prototype", "nuke_solinium", "nuke_n2", "nuke_fstbmb", "nuke_custom", "bomb_multi", "crashed_bomb",
                "fissure_bomb", "flame_war", "float_bomb", "emp_bomb", "therm_endo", "therm_exo"));

        // The parts tab holds resource ores and clusters, the raw meteor blocks, waste_planks and
        // ore_basalt, in field declaration order. Many ore ids declared beside these, such as the
        // uranium ores, are listed under blocks instead.
        BY_TAB.put("parts", List.of(
                "ore_schrabidium",
                "ore_sellafield_emerald",
                "ore_sellafield_uranium_scorched",
                "ore_sellafield_schrabidium",
                "ore_sellafield_diamond",
                "ore_sellafield_radgem",
                "ore_thorium",
                "ore_titanium",
                "ore_sulfur",
                "ore_niter",
                "ore_copper",
                "ore_tungsten",
                "ore_aluminium",
                "ore_fluorite",
                "ore_lead",
                "ore_beryllium",
                "ore_lignite",
                "ore_asbestos",
                "ore_rare",
                "ore_cobalt",
                "ore_cinnabar",
                "ore_coltan",
                "ore_australium",
                "ore_depth_cinnabar",
                "ore_depth_zirconium",
                "ore_depth_borax",
                "ore_alexandrite",
                "cluster_depth_iron",
                "cluster_depth_titanium",
                "cluster_depth_tungsten",
                "ore_bedrock_coltan",
                "ore_bedrock_block",
                "ore_oil",
                "ore_gneiss_iron",
                "ore_gneiss_gold",
                "ore_gneiss_copper",
                "ore_gneiss_asbestos",
                "ore_gneiss_lithium",
                "ore_gneiss_schrabidium",
                "ore_gneiss_rare",
                "ore_gneiss_gas",
                "ore_tikite",
                "ore_nether_cobalt",
                "ore_nether_tungsten",
                "ore_nether_sulfur",
                "ore_nether_fire",
                "ore_nether_plutonium",
                "ore_nether_schrabidium",
                "ore_depth_nether_neodymium",
                "ore_depth_nether_nitan",
                "block_meteor",
                "block_meteor_cobble",
                "block_meteor_broken",
                "block_meteor_treasure",
                "ore_meteor",
                "waste_planks",
                "ore_basalt"));
    }


    /**
     * Registry ids (without the {@code hbm:} prefix) for the creative tab with the given
     * key: {@code "blocks"} / {@code "machine"} / {@code "nuke"} / {@code "parts"};
     * an empty list for any other key.
     */
    public static List<String> idsForTab(String tabKey) {
        // getOrDefault returns the stored unmodifiable list itself, so all callers share it and
        // cannot change it. An unknown key, a differently cased key or null returns
        // Collections.emptyList(), which is also unmodifiable. For example, idsForTab("nuke")
        // starts with nuke_gadget, while idsForTab("Nuke") is empty.
        return BY_TAB.getOrDefault(tabKey, Collections.emptyList());
    }

    /**
     * Attaches BLOCKS to the mod event bus so its suppliers run during the block registry event.
     * Call it once from the mod constructor, because DeferredRegister throws if it is registered
     * on a second bus. Calling this static method triggers class initialisation first, so every
     * field's register call has already happened when it runs.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private ModBlocks() {
    }
}
