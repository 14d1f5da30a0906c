package com.selnera.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds every block of the "hbm" namespace as a static field. Loading the class only queues the
 * entries; no Block object is built here. Each field's Java name and its registry name are kept
 * identical, so a block can be found in code from the id used in data and saved worlds.
 */
public final class ModBlocks {

    /**
     * Nothing in this class exists in the game until BLOCKS is registered with the mod event bus.
     * Until the block registry event has run, calling get() on any field below fails, so these
     * fields must not be read during static initialisation of other classes. Every id passed to
     * register() must be unique within this register, and use only lowercase resource-path
     * characters. Saved worlds store blocks by the full id, for example "hbm:fan", so renaming an
     * entry stops existing placed blocks from loading as that block.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("hbm");

    /**
     * A plain full-cube Block with no behaviour of its own. strength(2.0F) sets hardness and
     * explosion resistance to the same value of 2.0. Most entries below follow this pattern
     * unchanged.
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
     * The unlit and lit furnaces are separate registry entries, each with its own id. Both names
     * must survive any rename, or placed blocks in either state stop loading.
     */
    public static final DeferredBlock<Block> machine_furnace_brick_off =
            BLOCKS.register("machine_furnace_brick_off", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_furnace_brick_on =
            BLOCKS.register("machine_furnace_brick_on", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * A separate off/on pair, following the same rule as the brick furnace: each state is its own
     * registered block.
     */
    public static final DeferredBlock<Block> machine_rtg_furnace_off =
            BLOCKS.register("machine_rtg_furnace_off", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_rtg_furnace_on =
            BLOCKS.register("machine_rtg_furnace_on", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The supplier defers BombSpecs.byId("launch_pad") until the registry event runs, so the spec
     * lookup happens at registration time, not when ModBlocks is loaded. The string passed to byId
     * is repeated from the registry name and must be changed together with it.
     */
    public static final DeferredBlock<Block> launch_pad =
            BLOCKS.register("launch_pad", () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("launch_pad")));

    /**
     * Same deferred spec lookup as launch_pad. The byId key must stay equal to
     * "launch_pad_rusted".
     */
    public static final DeferredBlock<Block> launch_pad_rusted =
            BLOCKS.register("launch_pad_rusted", () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("launch_pad_rusted")));

    /**
     * Same deferred spec lookup as launch_pad. The byId key must stay equal to "launch_pad_large".
     */
    public static final DeferredBlock<Block> launch_pad_large =
            BLOCKS.register("launch_pad_large", () -> com.selnera.blocks.bomb.BombSpecs.createBlock(com.selnera.blocks.bomb.BombSpecs.byId("launch_pad_large")));

    /**
     * MachineP10Block entries take their behaviour from a MachineP10Specs constant rather than a
     * subclass. Adding another such machine means a new constant plus a line in this form.
     * strength(5.0F, 10.0F) gives hardness 5 and explosion resistance 10, unlike the plain blocks'
     * 2 and 2.
     */
    public static final DeferredBlock<Block> machine_centrifuge =
            BLOCKS.register("machine_centrifuge", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.CENTRIFUGE));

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
     * Shares the MachineP10Block class with the centrifuge. The SHREDDER spec is the only thing
     * that differs.
     */
    public static final DeferredBlock<Block> machine_shredder =
            BLOCKS.register("machine_shredder", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.SHREDDER));

    /**
     * The second constructor argument is passed as null here. Whatever BlockWasteDrum does with it
     * has to accept that value.
     */
    public static final DeferredBlock<Block> machine_waste_drum =
            BLOCKS.register("machine_waste_drum", () -> new com.selnera.blocks.machine.storage.BlockWasteDrum(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null));

    /**
     * Built the same way as machine_waste_drum, with null as the second argument.
     */
    public static final DeferredBlock<Block> machine_storage_drum =
            BLOCKS.register("machine_storage_drum", () -> new com.selnera.blocks.machine.storage.BlockStorageDrum(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), null));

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
     * Uses the TELEPORTER spec, with the same 5/10 strength as the other MachineP10Block machines.
     */
    public static final DeferredBlock<Block> machine_teleporter =
            BLOCKS.register("machine_teleporter", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.TELEPORTER));

    public static final DeferredBlock<Block> teleanchor =
            BLOCKS.register("teleanchor", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> field_disturber =
            BLOCKS.register("field_disturber", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * Uses the FORCEFIELD spec on the shared MachineP10Block class.
     */
    public static final DeferredBlock<Block> machine_forcefield =
            BLOCKS.register("machine_forcefield", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.FORCEFIELD));

    /**
     * Uses the RADAR spec. machine_radar_large below is a separate plain Block and does not share
     * this spec.
     */
    public static final DeferredBlock<Block> machine_radar =
            BLOCKS.register("machine_radar", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.RADAR));

    public static final DeferredBlock<Block> machine_radar_large =
            BLOCKS.register("machine_radar_large", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> radar_screen =
            BLOCKS.register("radar_screen", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> radiobox =
            BLOCKS.register("radiobox", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> radiorec =
            BLOCKS.register("radiorec", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> bm_power_box =
            BLOCKS.register("bm_power_box", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * Uses the TESLA spec on the shared MachineP10Block class.
     */
    public static final DeferredBlock<Block> tesla =
            BLOCKS.register("tesla", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.TESLA));

    public static final DeferredBlock<Block> machine_fraction_tower =
            BLOCKS.register("machine_fraction_tower", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> fraction_spacer =
            BLOCKS.register("fraction_spacer", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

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
     * Uses its own MachineElectricFurnace class with hardness 5 and resistance 10.
     * machine_electric_furnace_on is registered independently under its own id.
     */
    public static final DeferredBlock<Block> machine_electric_furnace_off =
            BLOCKS.register("machine_electric_furnace_off", () -> new com.selnera.blocks.machine.MachineElectricFurnace(BlockBehaviour.Properties.of().strength(5.0F, 10.0F)));

    public static final DeferredBlock<Block> machine_electric_furnace_on =
            BLOCKS.register("machine_electric_furnace_on", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_arc_furnace =
            BLOCKS.register("machine_arc_furnace", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * Uses the MICROWAVE spec on the shared MachineP10Block class.
     */
    public static final DeferredBlock<Block> machine_microwave =
            BLOCKS.register("machine_microwave", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.MICROWAVE));

    public static final DeferredBlock<Block> capacitor_bus =
            BLOCKS.register("capacitor_bus", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * The id resolves to "hbm:copper", so it is a different entry from any block of the same short
     * name in another namespace. The same applies to gold, niobium, tantalium and schrabidate.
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
     * Uses its own MachineRadGen class rather than a MachineP10Specs constant, with the same 5/10
     * strength.
     */
    public static final DeferredBlock<Block> machine_radgen =
            BLOCKS.register("machine_radgen", () -> new com.selnera.blocks.machine.MachineRadGen(BlockBehaviour.Properties.of().strength(5.0F, 10.0F)));

    public static final DeferredBlock<Block> machine_industrial_generator =
            BLOCKS.register("machine_industrial_generator", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_lpw2 =
            BLOCKS.register("machine_lpw2", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> launchpad_soyuz =
            BLOCKS.register("launchpad_soyuz", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> launchpad_lambda =
            BLOCKS.register("launchpad_lambda", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_satlink =
            BLOCKS.register("machine_satlink", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * Uses the TAPE_DRIVE spec on the shared MachineP10Block class.
     */
    public static final DeferredBlock<Block> machine_tape_drive =
            BLOCKS.register("machine_tape_drive", () -> new com.selnera.blocks.machine.p10.MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), com.selnera.tileentity.machine.p10.MachineP10Specs.TAPE_DRIVE));

    public static final DeferredBlock<Block> pump_steam =
            BLOCKS.register("pump_steam", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> pump_electric =
            BLOCKS.register("pump_electric", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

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

    public static final DeferredBlock<Block> furnace_iron =
            BLOCKS.register("furnace_iron", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> furnace_steel =
            BLOCKS.register("furnace_steel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> furnace_combination =
            BLOCKS.register("furnace_combination", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_stirling =
            BLOCKS.register("machine_stirling", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_stirling_steel =
            BLOCKS.register("machine_stirling_steel", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * Registered like the other stirling variants. Any difference in behaviour between the three
     * is not set here, since all three are plain Blocks.
     */
    public static final DeferredBlock<Block> machine_stirling_creative =
            BLOCKS.register("machine_stirling_creative", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_sawmill =
            BLOCKS.register("machine_sawmill", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> heat_boiler =
            BLOCKS.register("heat_boiler", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    /**
     * Only the "off" id is registered for this boiler. No "on" counterpart appears in this
     * register.
     */
    public static final DeferredBlock<Block> machine_boiler_off =
            BLOCKS.register("machine_boiler_off", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));

    public static final DeferredBlock<Block> machine_crucible =
            BLOCKS.register("machine_crucible", () -> new Block(BlockBehaviour.Properties.of().strength(2.0F)));
}
