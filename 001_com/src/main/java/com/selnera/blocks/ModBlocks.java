/*
 * Builds the mod's blocks, registers each with Forge, then registers the tile entity classes the
 * machine blocks create. mainRegistry fills each public static field in one of two ways: it calls
 * register directly for blocks with their own class or settings, or it calls one of three presets.
 * The presets are metal, ore and machine; each fixes material, hardness and resistance and then
 * hands off to register. register gives the block its unlocalized and texture names and picks the
 * item that carries it. The fields hold null until mainRegistry has run, so it has to run before
 * anything reads them.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockOre;
import com.selnera.blocks.generic.BlockOreOutgas;
import com.selnera.blocks.generic.BlockOutgas;
import com.selnera.blocks.machine.BlockMachineBase;
import com.selnera.blocks.machine.BlockRestraintDevice;
import com.selnera.blocks.machine.MachineWoodchipper;
import com.selnera.blocks.network.BlockPylon;
import com.selnera.tileentity.machine.TileEntityMachineBlastFurnace;
import com.selnera.tileentity.machine.TileEntityMachineChemfac;
import com.selnera.tileentity.machine.TileEntityMachineChemplant;
import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;
import com.selnera.tileentity.machine.TileEntityMachineMilkReformer;
import com.selnera.tileentity.machine.TileEntityMachineMissileAssembly;
import com.selnera.tileentity.machine.TileEntityMachineSatDock;
import com.selnera.tileentity.machine.TileEntityMachineSatLinker;
import com.selnera.tileentity.machine.TileEntityRestraintDevice;
import com.selnera.tileentity.machine.TileEntityWoodchipper;
import com.selnera.tileentity.machine.oil.TileEntityMachineCatalyticReformer;
import com.selnera.tileentity.machine.storage.TileEntityMachineBattery;
import com.selnera.tileentity.network.TileEntityPylon;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;

/** The mod's blocks, made and registered (with their tile entities) in preInit. */
public class ModBlocks {

	/**
	 * mainRegistry assigns each field exactly once, and other code reads it as the block instance.
	 * A name added here also needs an assignment there, or it stays null and its block is never
	 * registered.
	 */
	public static Block air_scrubber, air_vent, algae_film, ancient_scrap, asphalt, barrel_iron, basalt_brick,
			basalt_tiles, block_aluminium, block_combine_steel, block_euphemium, block_graphite_fuel, block_graphite_lithium,
			block_graphite_plutonium, block_graphite_tritium, block_steel, brick_obsidian, concrete, concrete_colored,
			concrete_smooth, crate, crate_metal, crate_steel, crop_coffee, crop_strawberry, crop_tea, deco_crt, deco_pipe,
			deco_pipe_rusted, deco_steel, deco_toaster, dfc_core, ducrete, duna_rock, duna_sands, fake_command_block,
			ferric_clay, furnace_iron, furnace_steel, gardener_flesh, gas_dock, gneiss_chiseled, gneiss_tile, heater_electric,
			heater_firebox, heater_heatex, heater_oilburner, heater_oven, icf, iter, laythe_silt, machine_arc_furnace_off,
			machine_autosaw, machine_battery, machine_blast_furnace, machine_boiler, machine_catalytic_reformer,
			machine_chemfac, machine_chemplant, machine_chungus, machine_combustion_engine, machine_condenser,
			machine_condenser_powered, machine_cryo_distill, machine_diesel, machine_difurnace_rtg_off, machine_discharger,
			machine_drain, machine_drive_processor, machine_electric_furnace_off, machine_excavator, machine_flare,
			machine_fracking_tower, machine_furnace_brick_off, machine_geo, machine_hephaestus, machine_htr3, machine_htrf4,
			machine_icf_press, machine_industrial_boiler, machine_keyforge, machine_large_turbine, machine_lpw2,
			machine_microwave, machine_milk_reformer, machine_mining_laser, machine_minirtg, machine_missile_assembly,
			machine_molten_salt_reactor, machine_nuke_furnace_off, machine_ore_slopper, machine_powerrtg, machine_press,
			machine_pumpjack, machine_radgen, machine_radiator, machine_rocket_assembly, machine_rotary_furnace,
			machine_rtg_furnace_off, machine_rtg_grey, machine_satlinker, machine_schrabidium_transmutator, machine_solar,
			machine_solar_boiler, machine_soldering_station, machine_spp_bottom, machine_steam_engine, machine_stirling,
			machine_stirling_steel, machine_teleporter, machine_tower_large, machine_tower_small, machine_transformer,
			machine_turbine, machine_turbinegas, machine_turbofan, machine_waste_drum, machine_well, machine_wood_burner,
			machine_woodchipper, machine_xenon_thruster, mockery_growth, ore_asbestos, ore_coal_oil, ore_coal_oil_burning,
			ore_fire, ore_gas, ore_gas_empty, ore_gneiss_copper, ore_gneiss_gas, ore_gneiss_gold, ore_gneiss_iron,
			ore_gneiss_lithium, ore_gneiss_rare, ore_gneiss_schrabidium, ore_oil, ore_oil_empty, ore_sulfur, plasma_heater,
			pump_electric, pump_steam, pwr_controller, rbmk_boiler, rbmk_burner, rbmk_cooler, rbmk_heater, rbmk_rod,
			rbmk_rod_mod, rbmk_rod_reasim, rbmk_rod_reasim_mod, reactor_research, reactor_zirnox, red_cable, red_pylon, reinforced_glass,
			restraint_bull, restraint_chair, restraint_guillotine, restraint_hanging, restraint_table, sat_dock,
			scorched_stone, soyuz_launcher, steel_grate, steel_wall, stone_gneiss, stone_porous, transporter_rocket, watz;

	/**
	 * Hardness (func_149711_c) and resistance (func_149752_b) are set before register, which only
	 * names and registers and leaves them as they are. Blocks built inline use a few fixed pairs:
	 * 0.5/0.5 for soft materials, 5/10 for stone, 15/160 for the concrete family and 100/6000 for
	 * ancient_scrap.
	 */
	public static void mainRegistry() {
		// Most decor, reactor and plain machine fields use metal, so they share a BlockBase with
		// no tile entity of its own.
		air_scrubber = metal("air_scrubber");
		air_vent = metal("air_vent");
		// Plants material (field_151585_k) with hardness 0.5 gives a soft block, as easy to break
		// as dirt.
		algae_film = register(new BlockBase(Material.field_151585_k).func_149711_c(0.5F).func_149752_b(0.5F), "algae_film");
		// A BlockOutgas on iron material. Hardness 100 and resistance 6000 are far above every
		// other block here, so it is the hardest to mine and to blow apart.
		ancient_scrap = register(new BlockOutgas(Material.field_151573_f).func_149711_c(100.0F).func_149752_b(6000.0F), "ancient_scrap");
		// Stone blocks repeat the 5/10 pair of the metal preset, but on rock material
		// (field_151576_e), so only the material sets them apart.
		asphalt = register(new BlockBase(Material.field_151576_e).func_149711_c(5.0F).func_149752_b(10.0F), "asphalt");
		barrel_iron = metal("barrel_iron");
		basalt_brick = register(new BlockBase(Material.field_151576_e).func_149711_c(5.0F).func_149752_b(10.0F), "basalt_brick");
		basalt_tiles = register(new BlockBase(Material.field_151576_e).func_149711_c(5.0F).func_149752_b(10.0F), "basalt_tiles");
		block_aluminium = metal("block_aluminium");
		block_combine_steel = metal("block_combine_steel");
		block_euphemium = metal("block_euphemium");
		block_graphite_fuel = metal("block_graphite_fuel");
		block_graphite_lithium = metal("block_graphite_lithium");
		block_graphite_plutonium = metal("block_graphite_plutonium");
		block_graphite_tritium = metal("block_graphite_tritium");
		block_steel = metal("block_steel");
		// Obsidian brick, the concrete blocks, ducrete and reinforced glass share 15/160.
		// setResistance stores three times its argument, so 160 becomes 480, against 30 for the
		// 5/10 blocks.
		brick_obsidian = register(new BlockBase(Material.field_151576_e).func_149711_c(15.0F).func_149752_b(160.0F), "brick_obsidian");
		concrete = register(new BlockBase(Material.field_151576_e).func_149711_c(15.0F).func_149752_b(160.0F), "concrete");
		concrete_colored = register(new BlockBase(Material.field_151576_e).func_149711_c(15.0F).func_149752_b(160.0F), "concrete_colored");
		concrete_smooth = register(new BlockBase(Material.field_151576_e).func_149711_c(15.0F).func_149752_b(160.0F), "concrete_smooth");
		crate = register(new BlockBase(Material.field_151575_d).func_149711_c(5.0F).func_149752_b(10.0F), "crate");
		crate_metal = metal("crate_metal");
		crate_steel = metal("crate_steel");
		// No hardness or resistance is set here, so the crops keep whatever BlockCrop's own
		// constructor gives them.
		crop_coffee = register(new BlockCrop(), "crop_coffee");
		crop_strawberry = register(new BlockCrop(), "crop_strawberry");
		crop_tea = register(new BlockCrop(), "crop_tea");
		deco_crt = metal("deco_crt");
		deco_pipe = metal("deco_pipe");
		deco_pipe_rusted = metal("deco_pipe_rusted");
		deco_steel = metal("deco_steel");
		deco_toaster = metal("deco_toaster");
		dfc_core = metal("dfc_core");
		ducrete = register(new BlockBase(Material.field_151576_e).func_149711_c(15.0F).func_149752_b(160.0F), "ducrete");
		duna_rock = register(new BlockBase(Material.field_151576_e).func_149711_c(5.0F).func_149752_b(10.0F), "duna_rock");
		// Sand material (field_151595_p) is used for the loose soils, duna_sands here and
		// laythe_silt further down.
		duna_sands = register(new BlockBase(Material.field_151595_p).func_149711_c(0.5F).func_149752_b(0.5F), "duna_sands");
		fake_command_block = metal("fake_command_block");
		ferric_clay = register(new BlockBase(Material.field_151571_B).func_149711_c(0.5F).func_149752_b(0.5F), "ferric_clay");
		furnace_iron = metal("furnace_iron");
		furnace_steel = metal("furnace_steel");
		gardener_flesh = register(new BlockBase(Material.field_151577_b).func_149711_c(0.5F).func_149752_b(0.5F), "gardener_flesh");
		gas_dock = metal("gas_dock");
		gneiss_chiseled = register(new BlockBase(Material.field_151576_e).func_149711_c(5.0F).func_149752_b(10.0F), "gneiss_chiseled");
		gneiss_tile = register(new BlockBase(Material.field_151576_e).func_149711_c(5.0F).func_149752_b(10.0F), "gneiss_tile");
		heater_electric = metal("heater_electric");
		heater_firebox = metal("heater_firebox");
		heater_heatex = metal("heater_heatex");
		heater_oilburner = metal("heater_oilburner");
		heater_oven = metal("heater_oven");
		icf = metal("icf");
		iter = metal("iter");
		laythe_silt = register(new BlockBase(Material.field_151595_p).func_149711_c(0.5F).func_149752_b(0.5F), "laythe_silt");
		machine_arc_furnace_off = metal("machine_arc_furnace_off");
		machine_autosaw = metal("machine_autosaw");
		machine_boiler = metal("machine_boiler");
		machine_chungus = metal("machine_chungus");
		machine_condenser = metal("machine_condenser");
		machine_condenser_powered = metal("machine_condenser_powered");
		machine_cryo_distill = metal("machine_cryo_distill");
		machine_diesel = metal("machine_diesel");
		machine_difurnace_rtg_off = metal("machine_difurnace_rtg_off");
		machine_discharger = metal("machine_discharger");
		machine_drain = metal("machine_drain");
		machine_drive_processor = metal("machine_drive_processor");
		machine_electric_furnace_off = metal("machine_electric_furnace_off");
		machine_excavator = metal("machine_excavator");
		machine_flare = metal("machine_flare");
		machine_fracking_tower = metal("machine_fracking_tower");
		machine_furnace_brick_off = metal("machine_furnace_brick_off");
		machine_geo = metal("machine_geo");
		machine_hephaestus = metal("machine_hephaestus");
		machine_htr3 = metal("machine_htr3");
		machine_htrf4 = metal("machine_htrf4");
		machine_icf_press = metal("machine_icf_press");
		machine_industrial_boiler = metal("machine_industrial_boiler");
		machine_keyforge = metal("machine_keyforge");
		machine_large_turbine = metal("machine_large_turbine");
		machine_lpw2 = metal("machine_lpw2");
		machine_microwave = metal("machine_microwave");
		machine_mining_laser = metal("machine_mining_laser");
		machine_minirtg = metal("machine_minirtg");
		machine_molten_salt_reactor = metal("machine_molten_salt_reactor");
		machine_nuke_furnace_off = metal("machine_nuke_furnace_off");
		machine_ore_slopper = metal("machine_ore_slopper");
		machine_powerrtg = metal("machine_powerrtg");
		machine_press = metal("machine_press");
		machine_pumpjack = metal("machine_pumpjack");
		machine_radgen = metal("machine_radgen");
		machine_radiator = metal("machine_radiator");
		machine_rocket_assembly = metal("machine_rocket_assembly");
		machine_rotary_furnace = metal("machine_rotary_furnace");
		machine_rtg_furnace_off = metal("machine_rtg_furnace_off");
		machine_rtg_grey = metal("machine_rtg_grey");
		machine_schrabidium_transmutator = metal("machine_schrabidium_transmutator");
		machine_solar = metal("machine_solar");
		machine_solar_boiler = metal("machine_solar_boiler");
		machine_soldering_station = metal("machine_soldering_station");
		machine_spp_bottom = metal("machine_spp_bottom");
		machine_steam_engine = metal("machine_steam_engine");
		machine_stirling = metal("machine_stirling");
		machine_stirling_steel = metal("machine_stirling_steel");
		machine_teleporter = metal("machine_teleporter");
		machine_tower_large = metal("machine_tower_large");
		machine_tower_small = metal("machine_tower_small");
		machine_transformer = metal("machine_transformer");
		machine_turbine = metal("machine_turbine");
		machine_turbinegas = metal("machine_turbinegas");
		machine_turbofan = metal("machine_turbofan");
		machine_waste_drum = metal("machine_waste_drum");
		machine_well = metal("machine_well");
		machine_wood_burner = metal("machine_wood_burner");
		machine_xenon_thruster = metal("machine_xenon_thruster");
		// A growth is walked through, like a plant.
		mockery_growth = register(new BlockBase(Material.field_151585_k) {
			@Override public net.minecraft.util.AxisAlignedBB func_149668_a(net.minecraft.world.World world, int x, int y, int z) { return null; }
		}.func_149711_c(0.5F).func_149752_b(0.5F), "mockery_growth");
		// Same rock material and 3/5 pair as the ore preset, but built on BlockOreOutgas instead
		// of BlockOre, so it can't go through ore().
		ore_asbestos = register(new BlockOreOutgas(Material.field_151576_e).func_149711_c(3.0F).func_149752_b(5.0F), "ore_asbestos");
		// ore() covers every other ore field, each a BlockOre with rock material and 3/5.
		ore_coal_oil = ore("ore_coal_oil");
		ore_coal_oil_burning = ore("ore_coal_oil_burning");
		ore_fire = ore("ore_fire");
		ore_gas = ore("ore_gas");
		ore_gas_empty = ore("ore_gas_empty");
		ore_gneiss_copper = ore("ore_gneiss_copper");
		ore_gneiss_gas = ore("ore_gneiss_gas");
		ore_gneiss_gold = ore("ore_gneiss_gold");
		ore_gneiss_iron = ore("ore_gneiss_iron");
		ore_gneiss_lithium = ore("ore_gneiss_lithium");
		ore_gneiss_rare = ore("ore_gneiss_rare");
		ore_gneiss_schrabidium = ore("ore_gneiss_schrabidium");
		ore_oil = ore("ore_oil");
		ore_oil_empty = ore("ore_oil_empty");
		ore_sulfur = ore("ore_sulfur");
		plasma_heater = metal("plasma_heater");
		pump_electric = metal("pump_electric");
		pump_steam = metal("pump_steam");
		pwr_controller = metal("pwr_controller");
		rbmk_boiler = metal("rbmk_boiler");
		rbmk_burner = metal("rbmk_burner");
		rbmk_cooler = metal("rbmk_cooler");
		rbmk_heater = metal("rbmk_heater");
		rbmk_rod = metal("rbmk_rod");
		rbmk_rod_mod = metal("rbmk_rod_mod");
		rbmk_rod_reasim = metal("rbmk_rod_reasim");
		rbmk_rod_reasim_mod = metal("rbmk_rod_reasim_mod");
		reactor_research = metal("reactor_research");
		reactor_zirnox = metal("reactor_zirnox");
		red_cable = metal("red_cable");
		// BlockPylon fixes iron material in its own constructor, so only hardness and resistance
		// are set here. Its TileEntityPylon class is registered with the other tile entities at
		// the end of this method.
		red_pylon = register(new BlockPylon().func_149711_c(5.0F).func_149752_b(10.0F), "red_pylon");
		// Glass material (field_151592_s) with the concrete numbers, so this glass stands blasts
		// as well as concrete does.
		reinforced_glass = register(new BlockBase(Material.field_151592_s).func_149711_c(15.0F).func_149752_b(160.0F), "reinforced_glass");
		scorched_stone = register(new BlockBase(Material.field_151576_e).func_149711_c(5.0F).func_149752_b(10.0F), "scorched_stone");
		soyuz_launcher = metal("soyuz_launcher");
		steel_grate = metal("steel_grate");
		steel_wall = metal("steel_wall");
		stone_gneiss = register(new BlockBase(Material.field_151576_e).func_149711_c(5.0F).func_149752_b(10.0F), "stone_gneiss");
		stone_porous = register(new BlockBase(Material.field_151576_e).func_149711_c(5.0F).func_149752_b(10.0F), "stone_porous");
		transporter_rocket = metal("transporter_rocket");
		watz = metal("watz");

		// The woodchipper has its own block class instead of going through machine(). Its tile
		// class, TileEntityWoodchipper, gets its own registerTileEntity call below.
		machine_woodchipper = register(new MachineWoodchipper(), "machine_woodchipper");
		// A constructor reference such as TileEntityMachineMissileAssembly::new fits
		// Supplier<TileEntity>, so BlockMachineBase gets a fresh tile entity from each call. Each
		// such tile class needs a no-argument constructor and its own registerTileEntity line
		// below.
		machine_missile_assembly = machine(TileEntityMachineMissileAssembly::new, "machine_missile_assembly");
		machine_battery = machine(TileEntityMachineBattery::new, "machine_battery");
		machine_combustion_engine = machine(TileEntityMachineCombustionEngine::new, "machine_combustion_engine");
		machine_chemplant = machine(TileEntityMachineChemplant::new, "machine_chemplant");
		machine_chemfac = machine(TileEntityMachineChemfac::new, "machine_chemfac");
		machine_catalytic_reformer = machine(TileEntityMachineCatalyticReformer::new, "machine_catalytic_reformer");
		machine_blast_furnace = machine(TileEntityMachineBlastFurnace::new, "machine_blast_furnace");
		machine_milk_reformer = machine(TileEntityMachineMilkReformer::new, "machine_milk_reformer");
		sat_dock = machine(TileEntityMachineSatDock::new, "sat_dock");
		machine_satlinker = machine(TileEntityMachineSatLinker::new, "machine_satlinker");
		// All five restraint blocks are the same BlockRestraintDevice class, told apart only by
		// the Kind passed in.
		restraint_guillotine = register(new BlockRestraintDevice(BlockRestraintDevice.Kind.GUILLOTINE), "restraint_guillotine");
		restraint_bull = register(new BlockRestraintDevice(BlockRestraintDevice.Kind.BULL), "restraint_bull");
		restraint_chair = register(new BlockRestraintDevice(BlockRestraintDevice.Kind.CHAIR), "restraint_chair");
		restraint_table = register(new BlockRestraintDevice(BlockRestraintDevice.Kind.TABLE), "restraint_table");
		restraint_hanging = register(new BlockRestraintDevice(BlockRestraintDevice.Kind.HANGING), "restraint_hanging");

		// Each tile entity class is registered under a fixed string id. That id is written into
		// saved tile entity data and looked up again on load, so changing one loses the link for
		// tiles already saved. Every class passed to machine() above has its line here.
		GameRegistry.registerTileEntity(TileEntityWoodchipper.class, "tileentity_woodchipper");
		GameRegistry.registerTileEntity(TileEntityRestraintDevice.class, "tileentity_restraint_device");
		GameRegistry.registerTileEntity(TileEntityMachineMissileAssembly.class, "tileentity_missile_assembly");
		GameRegistry.registerTileEntity(TileEntityMachineBattery.class, "tileentity_battery");
		GameRegistry.registerTileEntity(TileEntityMachineCombustionEngine.class, "tileentity_combustion_engine");
		GameRegistry.registerTileEntity(TileEntityMachineChemplant.class, "tileentity_chemplant");
		GameRegistry.registerTileEntity(TileEntityMachineChemfac.class, "tileentity_chemfac");
		GameRegistry.registerTileEntity(TileEntityMachineCatalyticReformer.class, "tileentity_catalytic_reformer");
		GameRegistry.registerTileEntity(TileEntityMachineBlastFurnace.class, "tileentity_blast_furnace");
		GameRegistry.registerTileEntity(TileEntityMachineMilkReformer.class, "tileentity_milk_reformer");
		GameRegistry.registerTileEntity(TileEntityMachineSatDock.class, "tileentity_sat_dock");
		GameRegistry.registerTileEntity(TileEntityMachineSatLinker.class, "tileentity_sat_linker");
		// TileEntityPylon is the class BlockPylon creates for red_pylon.
		GameRegistry.registerTileEntity(TileEntityPylon.class, "tileentity_pylon");
	}

	/**
	 * Preset for plain metal blocks: a BlockBase on iron material (field_151573_f) with hardness 5
	 * and resistance 10.
	 */
	private static Block metal(String name) {
		return register(new BlockBase(Material.field_151573_f).func_149711_c(5.0F).func_149752_b(10.0F), name);
	}

	/**
	 * Preset for ores: a BlockOre on rock material with hardness 3 and resistance 5, a little
	 * softer than the stone blocks.
	 */
	private static Block ore(String name) {
		return register(new BlockOre(Material.field_151576_e).func_149711_c(3.0F).func_149752_b(5.0F), name);
	}

	/**
	 * Preset for one-block machines: the BlockMachineBase keeps the supplier and calls it whenever
	 * the world needs the tile entity, on iron material with the metal pair 5/10.
	 */
	private static Block machine(Supplier<TileEntity> tile, String name) {
		return register(new BlockMachineBase(Material.field_151573_f, tile).func_149711_c(5.0F).func_149752_b(10.0F), name);
	}

	/** Names the block (and its texture) after its registry name and registers it, with an item that shows its tooltip if it has one. */
	private static Block register(Block block, String name) {
		// setBlockName (func_149663_c) sets the unlocalized name used for translation.
		// setBlockTextureName (func_149658_d) points into the hbm texture domain, so "crate" looks
		// for a block texture named crate there. Both return the block, which lets the calls
		// chain.
		block.func_149663_c(name).func_149658_d("hbm:" + name);
		// FML builds the item from this class by reflection, passing the block to its constructor.
		// ITooltipProvider.Item casts its block to ITooltipProvider, and that cast holds only
		// because this branch is taken for such blocks alone; any other block given that item
		// class would fail the cast.
		if(block instanceof ITooltipProvider) GameRegistry.registerBlock(block, ITooltipProvider.Item.class, name);
		else GameRegistry.registerBlock(block, name);
		// Returning the same block lets mainRegistry create, register and assign a field in one
		// expression.
		return block;
	}
}
