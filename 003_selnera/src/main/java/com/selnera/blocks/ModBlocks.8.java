package com.selnera.blocks;
import com.selnera.blocks.machine.p10.MachineP10Block;
import com.selnera.blocks.machine.rbmk.RBMKAbsorberBlock;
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
import com.selnera.blocks.machine.rbmk.RBMKRodReaSimBlock;
import com.selnera.blocks.machine.rbmk.RBMKStorageBlock;
import com.selnera.blocks.machine.rbmk.RBMKTerminalBlock;
import com.selnera.tileentity.machine.p10.MachineP10Specs;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

// Declares the deferred block registry and the registry objects for the RBMK reactor parts,
// the pribris and corium blocks, the machine blocks, the anvils and the conveyor and crane blocks.
public final class ModBlocks {

    /**
     * Keep this field above every field that calls BLOCKS.register. Static fields initialise in
     * textual order, so a field placed above this one would find it still null. The "hbm"
     * namespace turns each name into an id of the form "hbm:<name>". The register only takes
     * effect once it is attached to the mod event bus. This class must also be loaded before the
     * block RegisterEvent fires, because registering after that throws. Registering the same name
     * twice throws as well.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");

    /**
     * Each supplier runs once, at registration time, not when this class loads, so it must build a
     * fresh block. Calling get() on a DeferredBlock before registration has bound it throws. The
     * string, not the field name, is the id stored in saved worlds. Renaming it means existing
     * saves no longer find blocks placed under the old id. strength(15F, 100F) means destroy time
     * 15 and explosion resistance 100; every column block down to rbmk_storage uses the same pair.
     */
    public static final DeferredBlock<Block> rbmk_rod_reasim = BLOCKS.register("rbmk_rod_reasim", () -> new RBMKRodReaSimBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    /**
     * The single-argument strength sets destroy time and explosion resistance both to 2.0. Every
     * plain Block entry in this class uses that same value, so each one breaks far faster than the
     * 15F column blocks.
     */
    public static final DeferredBlock<Block> rbmk_rod_reasim_mod = BLOCKS.register("rbmk_rod_reasim_mod", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * The boolean is the only constructor difference between this block and rbmk_control_mod
     * below: false here, true there. The string argument repeats the registry name, so a rename of
     * one should be carried over to the other.
     */
    public static final DeferredBlock<Block> rbmk_control = BLOCKS.register("rbmk_control", () -> new RBMKControlBlock(false, "rbmk_control", BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_control_mod = BLOCKS.register("rbmk_control_mod", () -> new RBMKControlBlock(true, "rbmk_control_mod", BlockBehaviour.Properties.of().strength(15F, 100F)));
    /**
     * As with rbmk_control, the string argument repeats the registry name and should change along
     * with it.
     */
    public static final DeferredBlock<Block> rbmk_control_auto = BLOCKS.register("rbmk_control_auto", () -> new RBMKControlAutoBlock("rbmk_control_auto", BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_control_reasim = BLOCKS.register("rbmk_control_reasim", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_control_reasim_auto = BLOCKS.register("rbmk_control_reasim_auto", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> rbmk_boiler = BLOCKS.register("rbmk_boiler", () -> new RBMKBoilerBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_heater = BLOCKS.register("rbmk_heater", () -> new RBMKHeaterBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_reflector = BLOCKS.register("rbmk_reflector", () -> new RBMKReflectorBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_absorber = BLOCKS.register("rbmk_absorber", () -> new RBMKAbsorberBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_moderator = BLOCKS.register("rbmk_moderator", () -> new RBMKModeratorBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_outgasser = BLOCKS.register("rbmk_outgasser", () -> new RBMKOutgasserBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_cooler = BLOCKS.register("rbmk_cooler", () -> new RBMKCoolerBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));
    public static final DeferredBlock<Block> rbmk_storage = BLOCKS.register("rbmk_storage", () -> new RBMKStorageBlock(BlockBehaviour.Properties.of().strength(15F, 100F)));

    /**
     * The consoles take destroy time 5 and resistance 10. That is a third of the column blocks'
     * destroy time (15 / 5 = 3) and a tenth of their blast resistance (100 / 10 = 10).
     */
    public static final DeferredBlock<Block> rbmk_console = BLOCKS.register("rbmk_console", () -> new RBMKConsoleBlock(BlockBehaviour.Properties.of().strength(5F, 10F)));
    public static final DeferredBlock<Block> rbmk_crane_console = BLOCKS.register("rbmk_crane_console", () -> new RBMKCraneConsoleBlock(BlockBehaviour.Properties.of().strength(5F, 10F)));

    /**
     * The display, panel and control blocks from here to rbmk_loader all use strength 2.0. They
     * therefore break much sooner than the column blocks they are built alongside.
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
    public static final DeferredBlock<Block> rbmk_autoloader = BLOCKS.register("rbmk_autoloader", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> rbmk_loader = BLOCKS.register("rbmk_loader", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    /**
     * The inlet and outlet take the longest to break of all the RBMK blocks, at 50 against the
     * columns' 15. Yet they resist explosions less, at 60 against the columns' 100.
     */
    public static final DeferredBlock<Block> rbmk_steam_inlet = BLOCKS.register("rbmk_steam_inlet", () -> new RBMKInletBlock(BlockBehaviour.Properties.of().strength(50F, 60F)));
    public static final DeferredBlock<Block> rbmk_steam_outlet = BLOCKS.register("rbmk_steam_outlet", () -> new RBMKOutletBlock(BlockBehaviour.Properties.of().strength(50F, 60F)));


    // pribris
    public static final DeferredBlock<Block> pribris = BLOCKS.register("pribris", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> pribris_burning = BLOCKS.register("pribris_burning", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> pribris_radiating = BLOCKS.register("pribris_radiating", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> pribris_digamma = BLOCKS.register("pribris_digamma", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_corium = BLOCKS.register("block_corium", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> block_corium_cobble = BLOCKS.register("block_corium_cobble", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /// MACHINES ///
    public static final DeferredBlock<Block> machine_assembly_machine = BLOCKS.register("machine_assembly_machine", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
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
     * All MachineP10Block entries share one block class. The MachineP10Specs constant in the
     * second argument is the only thing that sets one apart from another, and each entry here
     * passes a different constant. These machines use strength 5/10, the same as the consoles,
     * rather than the 2.0 of the plain entries around them.
     */
    public static final DeferredBlock<Block> machine_turbine = BLOCKS.register("machine_turbine", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.TURBINE));
    public static final DeferredBlock<Block> machine_large_turbine = BLOCKS.register("machine_large_turbine", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_industrial_turbine = BLOCKS.register("machine_industrial_turbine", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_chungus = BLOCKS.register("machine_chungus", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_condenser = BLOCKS.register("machine_condenser", () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.CONDENSER));
    public static final DeferredBlock<Block> machine_condenser_powered = BLOCKS.register("machine_condenser_powered", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_tower_small = BLOCKS.register("machine_tower_small", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> machine_tower_large = BLOCKS.register("machine_tower_large", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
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
    public static final DeferredBlock<Block> conveyor_double = BLOCKS.register("conveyor_double", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> conveyor_triple = BLOCKS.register("conveyor_triple", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> conveyor_express = BLOCKS.register("conveyor_express", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> conveyor_chute = BLOCKS.register("conveyor_chute", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> conveyor_lift = BLOCKS.register("conveyor_lift", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));



    /// CRANE ///
    public static final DeferredBlock<Block> crane_ejector = BLOCKS.register("crane_ejector", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_inserter = BLOCKS.register("crane_inserter", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_splitter = BLOCKS.register("crane_splitter", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_partitioner = BLOCKS.register("crane_partitioner", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_boxer = BLOCKS.register("crane_boxer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_unboxer = BLOCKS.register("crane_unboxer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_router = BLOCKS.register("crane_router", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
    public static final DeferredBlock<Block> crane_grabber = BLOCKS.register("crane_grabber", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

}
