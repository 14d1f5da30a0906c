package com.selnera.blocks;
import com.selnera.blocks.machine.MachineBattery;
import com.selnera.blocks.machine.MachineFENSU;
import com.selnera.blocks.machine.MachineReactorZirnox;
import com.selnera.blocks.machine.MachineZirnoxDestroyed;
import com.selnera.blocks.machine.p10.MachineP10Block;
import com.selnera.blocks.machine.rbmk.RBMKBlankBlock;
import com.selnera.blocks.machine.rbmk.RBMKRodBlock;
import com.selnera.blocks.machine.storage.BlockMassStorage;
import com.selnera.tileentity.machine.p10.MachineP10Specs;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holder for all block registrations. Each field keeps the string id it was registered under.
 * Worlds save blocks by that id, so renaming a string orphans every placed copy of the old block.
 * The field name can change freely.
 */
public final class ModBlocks {

    /**
     * Every entry below is created in the "hbm" namespace, so "glass_trinitite" becomes the id
     * hbm:glass_trinitite. The suppliers run only once this register is attached to the mod event
     * bus and the block registry fires, never when the class loads. Calling get() on any field
     * before then throws. Registering one name twice also throws, so each string must stay unique.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");

    /**
     * The single-argument strength sets destroy time and explosion resistance to the same value,
     * so every plain Block registered this way has hardness 2.0 and resistance 2.0. Dedicated
     * block classes below use the two-argument form instead.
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
     * Several machines share MachineP10Block and differ only in the MachineP10Specs constant they
     * receive: CHARGER, KEYFORGE, TELELINKER, SATLINKER, PRESS and DIESEL. Two registrations must
     * not share a constant unless they are meant to behave the same.
     */
    public static final DeferredBlock<Block> charger = BLOCKS.register("charger",
            () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.CHARGER)
    );

    public static final DeferredBlock<Block> refueler = BLOCKS.register("refueler",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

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
     * Four BlockMassStorage tiers that differ only in the last constructor argument, which grows
     * tenfold from tier to tier: wood 1_000, iron 10_000, desh 100_000, and this unsuffixed one
     * 1_000_000. All four pass null as the second argument. Keep the tiers in step when one of
     * them changes.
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

    public static final DeferredBlock<Block> machine_keyforge = BLOCKS.register("machine_keyforge",
            () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.KEYFORGE)
    );

    public static final DeferredBlock<Block> machine_solar_boiler = BLOCKS.register("machine_solar_boiler",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> solar_mirror = BLOCKS.register("solar_mirror",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    public static final DeferredBlock<Block> machine_telelinker = BLOCKS.register("machine_telelinker",
            () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.TELELINKER)
    );

    public static final DeferredBlock<Block> machine_satlinker = BLOCKS.register("machine_satlinker",
            () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.SATLINKER)
    );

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
     * The capacity argument is a long literal, so values beyond the int range can be written here
     * without overflow.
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
     * Same 5/10 strength as the other machine classes. Unlike most dedicated classes here, it
     * takes no extra constructor argument.
     */
    public static final DeferredBlock<Block> machine_fensu = BLOCKS.register("machine_fensu",
            () -> new MachineFENSU(BlockBehaviour.Properties.of().strength(5.0F, 10.0F))
    );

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
     * Hardness 5 like the other machines, but blast resistance 100 instead of 10, so it survives
     * explosions that break the rest of the machines here.
     */
    public static final DeferredBlock<Block> machine_zirnox = BLOCKS.register("machine_zirnox",
            () -> new MachineReactorZirnox(BlockBehaviour.Properties.of().strength(5.0F, 100.0F))
    );

    /**
     * The destroyed reactor is far tougher than the intact one: hardness 100 against 5, and blast
     * resistance 800 against 100. Mining and explosions that would clear the working reactor leave
     * this block in place.
     */
    public static final DeferredBlock<Block> zirnox_destroyed = BLOCKS.register("zirnox_destroyed",
            () -> new MachineZirnoxDestroyed(BlockBehaviour.Properties.of().strength(100.0F, 800.0F))
    );

    public static final DeferredBlock<Block> machine_controller = BLOCKS.register("machine_controller",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * The on and off furnace states are two separately registered blocks with their own ids, not
     * one block with a state property. The same holds for the RTG pair further down. Anything that
     * tests for the furnace must accept both ids.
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

    public static final DeferredBlock<Block> machine_diesel = BLOCKS.register("machine_diesel",
            () -> new MachineP10Block(BlockBehaviour.Properties.of().strength(5.0F, 10.0F), MachineP10Specs.DIESEL)
    );

    public static final DeferredBlock<Block> machine_generator = BLOCKS.register("machine_generator",
            () -> new Block(BlockBehaviour.Properties.of().strength(2.0F))
    );

    /**
     * Hardness 15 and blast resistance 100 set this family apart from the 5/10 machines and the
     * 2.0 plain blocks.
     */
    public static final DeferredBlock<Block> rbmk_blank = BLOCKS.register("rbmk_blank",
            () -> new RBMKBlankBlock(BlockBehaviour.Properties.of().strength(15.0F, 100.0F))
    );

    /**
     * The rod and moderated-rod variants share RBMKRodBlock. They differ only in the boolean flag
     * and the name string passed first. Both use the same hardness 15 and resistance 100 as
     * rbmk_blank, so the column blocks break and resist blasts alike.
     */
    public static final DeferredBlock<Block> rbmk_rod = BLOCKS.register("rbmk_rod",
            () -> new RBMKRodBlock(false, "rbmk_element", BlockBehaviour.Properties.of().strength(15.0F, 100.0F))
    );

    public static final DeferredBlock<Block> rbmk_rod_mod = BLOCKS.register("rbmk_rod_mod",
            () -> new RBMKRodBlock(true, "rbmk_element_mod", BlockBehaviour.Properties.of().strength(15.0F, 100.0F))
    );

}
