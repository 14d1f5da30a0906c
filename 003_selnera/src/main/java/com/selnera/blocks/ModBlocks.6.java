package com.selnera.blocks;

import com.selnera.blocks.bomb.BombSpecs;
import com.selnera.blocks.machine.BlockWeaponTable;
import com.selnera.blocks.machine.p10.MachineP10Block;
import com.selnera.blocks.machine.storage.BlockMachineFluidTank;
import com.selnera.blocks.machine.storage.BlockMachinePuF6Tank;
import com.selnera.blocks.machine.storage.BlockMachineUF6Tank;
import com.selnera.blocks.turret.BlockTurretHbm;
import com.selnera.tileentity.machine.p10.MachineP10Specs;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block registry entries for explosives, barrels, cables, tanks, turrets, rails,
 * and assorted other blocks, each registered with its own deferred holder.
 */
public final class ModBlocks {

    /**
     * This must stay the first field. Static fields initialize in declaration order, so every
     * register call below needs BLOCKS to be assigned already. A holder declared above it would
     * hit a null register when the class loads. The first access to BLOCKS runs all of these
     * calls, which adds every entry at once. Entries become real blocks only after this register
     * is attached to the mod event bus and the block registry fires. Calling get() on a holder
     * before then fails, and registering a new entry after that event throws. The "hbm" namespace
     * prefixes every id, so "c4" becomes "hbm:c4".
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");

    /**
     * Each supplier runs once, when the registry is built, not when this class loads, so the
     * BombSpecs lookup happens at that point. The string appears twice, as the registry path and
     * as the spec id. Renaming one without the other breaks the lookup even though the block id
     * still changes. Paths must use lowercase resource location characters, and a repeated path
     * throws as soon as it is registered.
     */
    public static final DeferredBlock<Block> tnt_ntm = BLOCKS.register("tnt_ntm", () -> BombSpecs.createBlock(BombSpecs.byId("tnt_ntm")));
    public static final DeferredBlock<Block> semtex = BLOCKS.register("semtex", () -> BombSpecs.createBlock(BombSpecs.byId("semtex")));
    public static final DeferredBlock<Block> c4 = BLOCKS.register("c4", () -> BombSpecs.createBlock(BombSpecs.byId("c4")));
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
     * The one-argument strength sets both hardness and blast resistance to 2. These are plain
     * Block instances, so from this file they get no block entity, no ticking and no custom
     * interaction, whatever the id suggests.
     */
    public static final DeferredBlock<Block> red_barrel = BLOCKS.register("red_barrel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> pink_barrel = BLOCKS.register("pink_barrel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> yellow_barrel = BLOCKS.register("yellow_barrel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> vitrified_barrel = BLOCKS.register("vitrified_barrel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> lox_barrel = BLOCKS.register("lox_barrel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * Unlike the barrels around it, this one is built from its BombSpecs entry, so its behaviour
     * comes from that spec rather than from plain Block defaults.
     */
    public static final DeferredBlock<Block> taint_barrel = BLOCKS.register("taint_barrel", () -> BombSpecs.createBlock(BombSpecs.byId("taint_barrel")));

    /**
     * Like the barrels, these cables, connectors and gauges are plain Block instances with
     * hardness and resistance 2. Any conduction, switching or detection would have to come from a
     * different Block subclass.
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

    public static final DeferredBlock<Block> red_pylon = BLOCKS.register("red_pylon", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_steel_small = BLOCKS.register("red_pylon_steel_small", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_large = BLOCKS.register("red_pylon_large", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_medium_wood = BLOCKS.register("red_pylon_medium_wood", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_medium_transformer = BLOCKS.register("red_pylon_medium_transformer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_steel = BLOCKS.register("red_pylon_steel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> red_pylon_steel_transformer = BLOCKS.register("red_pylon_steel_transformer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> substation = BLOCKS.register("substation", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> barrel_plastic = BLOCKS.register("barrel_plastic", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> barrel_corroded = BLOCKS.register("barrel_corroded", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> barrel_steel = BLOCKS.register("barrel_steel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> barrel_tcalloy = BLOCKS.register("barrel_tcalloy", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> barrel_antimatter = BLOCKS.register("barrel_antimatter", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The two-argument strength sets hardness 5 and blast resistance 10, which is more than the 2
     * and 2 of the plain entries.
     */
    public static final DeferredBlock<Block> machine_uf6_tank = BLOCKS.register("machine_uf6_tank", () -> new BlockMachineUF6Tank(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null));
    public static final DeferredBlock<Block> machine_puf6_tank = BLOCKS.register("machine_puf6_tank", () -> new BlockMachinePuF6Tank(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null));
    public static final DeferredBlock<Block> machine_fluidtank = BLOCKS.register("machine_fluidtank", () -> new BlockMachineFluidTank(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null));
    
    public static final DeferredBlock<Block> machine_bat9000 = BLOCKS.register("machine_bat9000", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_bigasstank = BLOCKS.register("machine_bigasstank", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_orbus = BLOCKS.register("machine_orbus", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> cm_flux = BLOCKS.register("cm_flux", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> cm_heat = BLOCKS.register("cm_heat", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> custom_machine = BLOCKS.register("custom_machine", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> custom_machine_anchor = BLOCKS.register("custom_machine_anchor", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_armor_table = BLOCKS.register("machine_armor_table", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * noOcclusion stops this block from hiding the faces of its neighbours. A model smaller than a
     * full cube needs this, or adjacent blocks render with see-through gaps. Hardness is 3 and
     * blast resistance is 6, between the plain entries and the tanks.
     */
    public static final DeferredBlock<Block> machine_weapon_table = BLOCKS.register("machine_weapon_table", () -> new BlockWeaponTable(BlockBehaviour.Properties.of().strength(3.0F, 6.0F).noOcclusion()));

    /**
     * The string passed to the turret must match the registry path, and each entry repeats it by
     * hand, so a rename has to touch both. The damaged variants are separate blocks with their own
     * ids, not states of the intact turrets.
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
     * This is the only entry built from MachineP10Specs. Its behaviour comes from SIREN, while the
     * entries beside it are plain blocks with hardness and resistance 2.
     */
    public static final DeferredBlock<Block> machine_siren = BLOCKS.register("machine_siren", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.SIREN));
    public static final DeferredBlock<Block> broadcaster_pc = BLOCKS.register("broadcaster_pc", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> geiger = BLOCKS.register("geiger", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> hev_battery_block = BLOCKS.register("hev_battery_block", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> fence_metal = BLOCKS.register("fence_metal", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> ash_digamma = BLOCKS.register("ash_digamma", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_boron = BLOCKS.register("sand_boron", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_lead = BLOCKS.register("sand_lead", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_uranium = BLOCKS.register("sand_uranium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_polonium = BLOCKS.register("sand_polonium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_quartz = BLOCKS.register("sand_quartz", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_gold = BLOCKS.register("sand_gold", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> sand_gold198 = BLOCKS.register("sand_gold198", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> glass_uranium = BLOCKS.register("glass_uranium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

}
