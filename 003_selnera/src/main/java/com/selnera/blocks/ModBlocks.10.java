package com.selnera.blocks;

import com.selnera.blocks.bomb.BombSpecs;
import com.selnera.blocks.machine.MachineDfcCore;
import com.selnera.blocks.machine.MachineDfcEmitter;
import com.selnera.blocks.machine.MachineDfcInjector;
import com.selnera.blocks.machine.MachineDfcReceiver;
import com.selnera.blocks.machine.MachineDfcStabilizer;
import com.selnera.blocks.machine.MachineRTG;
import com.selnera.blocks.machine.MachineWatz;
import com.selnera.blocks.machine.MachineWatzPump;
import com.selnera.blocks.machine.MachineWatzStruct;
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
import com.selnera.tileentity.machine.p10.MachineP10Specs;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds the mod's block registrations as DeferredBlock handles. No block is built when this class
 * loads. Each supplier runs once, when BLOCKS (attached to the mod event bus) handles the block
 * registry event. Calling get() on a handle before that point fails, so nothing may read these
 * fields during static setup.
 */
public final class ModBlocks {

    /**
     * Every block id becomes "hbm:" plus the name passed to register, so each name here must be
     * unique and a valid resource path (lowercase letters, digits, underscores). A duplicate name
     * makes DeferredRegister throw during registration. Renaming a string changes the saved id, so
     * blocks already placed in worlds under the old name no longer resolve.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");

    /**
     * The one-argument strength sets destroy time and explosion resistance to the same value. Here
     * both are 2.0. Every plain Block entry in this class uses this same 2.0 setting.
     */
    public static final DeferredBlock<Block> foundry_mold = BLOCKS.register("foundry_mold", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> foundry_basin = BLOCKS.register("foundry_basin", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> foundry_channel = BLOCKS.register("foundry_channel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> foundry_outlet = BLOCKS.register("foundry_outlet", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> foundry_slagtap = BLOCKS.register("foundry_slagtap", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> piston_inserter = BLOCKS.register("piston_inserter", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> foundry_tank = BLOCKS.register("foundry_tank", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> slag = BLOCKS.register("slag", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> machine_industrial_boiler = BLOCKS.register("machine_industrial_boiler", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> radsensor = BLOCKS.register("radsensor", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * The two-argument strength sets them separately. This block takes 5.0 to break but has an
     * explosion resistance of 10.0, which is twice its hardness.
     */
    public static final DeferredBlock<Block> machine_rtg_grey = BLOCKS.register("machine_rtg_grey", () -> new MachineRTG(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> machine_radiolysis = BLOCKS.register("machine_radiolysis", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> machine_hephaestus = BLOCKS.register("machine_hephaestus", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> muffler = BLOCKS.register("muffler", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> struct_launcher = BLOCKS.register("struct_launcher", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> struct_scaffold = BLOCKS.register("struct_scaffold", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> struct_launcher_core = BLOCKS.register("struct_launcher_core", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> struct_launcher_core_large = BLOCKS.register("struct_launcher_core_large", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> struct_soyuz_core = BLOCKS.register("struct_soyuz_core", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * lightLevel returns 1 for every state, so this block always gives off the dimmest non-zero
     * light (the scale runs 0 to 15), whatever its state. Like the other multiblock parts built
     * from their own class, it takes 5.0 to break and resists explosions at 10.0.
     */
    public static final DeferredBlock<Block> struct_torus_core = BLOCKS.register("struct_torus_core", () -> new BlockFusionTorusStruct(BlockBehaviour.Properties.of().strength(5.0f, 10.0f).lightLevel(state -> 1)));

    public static final DeferredBlock<Block> struct_watz_core = BLOCKS.register("struct_watz_core", () -> new MachineWatzStruct(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> struct_icf_core = BLOCKS.register("struct_icf_core", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> wood_barrier = BLOCKS.register("wood_barrier", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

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

    public static final DeferredBlock<Block> fusion_heater = BLOCKS.register("fusion_heater", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> fusion_hatch = BLOCKS.register("fusion_hatch", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> fusion_core_block = BLOCKS.register("fusion_core_block", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * Fusion parts share a destroy time of 5.0. This component resists explosions at 30.0, while
     * the machine blocks below it resist at 60.0, the highest value in this class. Keep that split
     * if the group is re-tuned.
     */
    public static final DeferredBlock<Block> fusion_component = BLOCKS.register("fusion_component", () -> new BlockFusionComponent(BlockBehaviour.Properties.of().strength(5.0f, 30.0f)));

    /**
     * The torus and each machine around it use strength(5.0f, 60.0f). Any new fusion machine added
     * to this group should follow the same values so that all of them hold up equally in a blast.
     */
    public static final DeferredBlock<Block> fusion_torus = BLOCKS.register("fusion_torus", () -> new MachineFusionTorus(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_klystron = BLOCKS.register("fusion_klystron", () -> new MachineFusionKlystron(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_klystron_creative = BLOCKS.register("fusion_klystron_creative", () -> new MachineFusionKlystronCreative(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_breeder = BLOCKS.register("fusion_breeder", () -> new MachineFusionBreeder(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_collector = BLOCKS.register("fusion_collector", () -> new MachineFusionCollector(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_boiler = BLOCKS.register("fusion_boiler", () -> new MachineFusionBoiler(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_mhdt = BLOCKS.register("fusion_mhdt", () -> new MachineFusionMHDT(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_coupler = BLOCKS.register("fusion_coupler", () -> new MachineFusionCoupler(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> fusion_plasma_forge = BLOCKS.register("fusion_plasma_forge", () -> new MachineFusionPlasmaForge(BlockBehaviour.Properties.of().strength(5.0f, 60.0f)));

    public static final DeferredBlock<Block> machine_icf_press = BLOCKS.register("machine_icf_press", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> icf = BLOCKS.register("icf", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> icf_component = BLOCKS.register("icf_component", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> icf_controller = BLOCKS.register("icf_controller", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> icf_laser_component = BLOCKS.register("icf_laser_component", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> icf_block = BLOCKS.register("icf_block", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> watz_element = BLOCKS.register("watz_element", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> watz_cooler = BLOCKS.register("watz_cooler", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> watz_casing = BLOCKS.register("watz_casing", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * Watz blocks that have their own class use strength(5.0f, 10.0f). The element, cooler and
     * casing above them are plain blocks at 2.0.
     */
    public static final DeferredBlock<Block> watz = BLOCKS.register("watz", () -> new MachineWatz(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> watz_pump = BLOCKS.register("watz_pump", () -> new MachineWatzPump(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    /**
     * All DFC parts use strength(5.0f, 10.0f), so they break, and resist blasts, equally. Changing
     * one alone breaks that parity.
     */
    public static final DeferredBlock<Block> dfc_emitter = BLOCKS.register("dfc_emitter", () -> new MachineDfcEmitter(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> dfc_injector = BLOCKS.register("dfc_injector", () -> new MachineDfcInjector(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> dfc_receiver = BLOCKS.register("dfc_receiver", () -> new MachineDfcReceiver(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> dfc_stabilizer = BLOCKS.register("dfc_stabilizer", () -> new MachineDfcStabilizer(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    public static final DeferredBlock<Block> dfc_core = BLOCKS.register("dfc_core", () -> new MachineDfcCore(BlockBehaviour.Properties.of().strength(5.0f, 10.0f)));

    /**
     * The coil tiers are separate plain blocks that differ only by registry name. The block itself
     * carries nothing that tells one tier apart from another.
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

    public static final DeferredBlock<Block> pa_source = BLOCKS.register("pa_source", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pa_beamline = BLOCKS.register("pa_beamline", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pa_rfc = BLOCKS.register("pa_rfc", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pa_quadrupole = BLOCKS.register("pa_quadrupole", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pa_dipole = BLOCKS.register("pa_dipole", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> pa_detector = BLOCKS.register("pa_detector", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * The block class here is shared, and the spec constant passed in is what makes it the missile
     * assembly. Another machine built on this block class differs only in the spec it is given,
     * under its own registry name.
     */
    public static final DeferredBlock<Block> machine_missile_assembly = BLOCKS.register("machine_missile_assembly", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0f, 10.0f), MachineP10Specs.MISSILE_ASSEMBLY));

    /**
     * The block comes from the spec looked up by this id, and the lookup runs inside the supplier,
     * that is at registration time. The id passed to byId is the same string as the registry name,
     * so a rename has to change both together.
     */
    public static final DeferredBlock<Block> compact_launcher = BLOCKS.register("compact_launcher", () -> BombSpecs.createBlock(BombSpecs.byId("compact_launcher")));

    public static final DeferredBlock<Block> launch_table = BLOCKS.register("launch_table", () -> BombSpecs.createBlock(BombSpecs.byId("launch_table")));

    public static final DeferredBlock<Block> soyuz_launcher = BLOCKS.register("soyuz_launcher", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> rad_absorber = BLOCKS.register("rad_absorber", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> absorber = BLOCKS.register("absorber", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> absorber_red = BLOCKS.register("absorber_red", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> absorber_green = BLOCKS.register("absorber_green", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> absorber_pink = BLOCKS.register("absorber_pink", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> decon = BLOCKS.register("decon", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> decon_digamma = BLOCKS.register("decon_digamma", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    /**
     * Like the launchers, these core blocks are built from the BombSpecs entry whose id matches
     * the registry name. Their hardness and resistance come from that spec, not from any
     * Properties set in this class.
     */
    public static final DeferredBlock<Block> volcano_core = BLOCKS.register("volcano_core", () -> BombSpecs.createBlock(BombSpecs.byId("volcano_core")));

    public static final DeferredBlock<Block> volcano_rad_core = BLOCKS.register("volcano_rad_core", () -> BombSpecs.createBlock(BombSpecs.byId("volcano_rad_core")));

    public static final DeferredBlock<Block> taint = BLOCKS.register("taint", () -> BombSpecs.createBlock(BombSpecs.byId("taint")));

    public static final DeferredBlock<Block> residue = BLOCKS.register("residue", () -> BombSpecs.createBlock(BombSpecs.byId("residue")));

    public static final DeferredBlock<Block> vent_chlorine = BLOCKS.register("vent_chlorine", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> vent_cloud = BLOCKS.register("vent_cloud", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> vent_pink_cloud = BLOCKS.register("vent_pink_cloud", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

    public static final DeferredBlock<Block> vent_chlorine_seal = BLOCKS.register("vent_chlorine_seal", () -> new Block(BlockBehaviour.Properties.of().strength(2.0f)));

}
