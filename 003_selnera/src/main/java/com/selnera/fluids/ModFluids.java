/*
 * Registers every entry of HbmFluidData.ALL with NeoForge and keeps per-key holders for later
 * lookup. The static block queues a FluidType for each definition, a source fluid and a "flowing_"
 * fluid for each one without noFF, and a LiquidBlock for those unless the key is in
 * BLOCK_ID_COLLISIONS. The suppliers run later, once register has attached the three
 * DeferredRegisters to the mod bus. The lookup methods resolve those holders, so they give values
 * only after the registry events have filled them.
 */
package com.selnera.fluids;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * NeoForge registration for HBM fluids.
 */
public final class ModFluids {

    public static final DeferredRegister<FluidType> FLUID_TYPES =
        DeferredRegister.create(NeoForgeRegistries.FLUID_TYPES, "hbm");
    public static final DeferredRegister<net.minecraft.world.level.material.Fluid> FLUIDS =
        DeferredRegister.create(BuiltInRegistries.FLUID, "hbm");
    public static final DeferredRegister.Blocks BLOCKS =
        DeferredRegister.createBlocks("hbm");

    /**
     * Insertion-ordered maps keyed by registryKey; if a key is missing from a map, that
     * registration stage was skipped for it.
     */
    private static final Map<String, DeferredHolder<FluidType, FluidType>> FLUID_TYPE_BY_KEY = new LinkedHashMap<>();
    private static final Map<String, DeferredHolder<net.minecraft.world.level.material.Fluid, HbmFluidSource>> SOURCE_BY_KEY =
        new LinkedHashMap<>();
    private static final Map<String, DeferredHolder<net.minecraft.world.level.material.Fluid, HbmFluidFlowing>> FLOWING_BY_KEY =
        new LinkedHashMap<>();
    private static final Map<String, DeferredHolder<net.minecraft.world.level.block.Block, LiquidBlock>> BLOCK_BY_KEY =
        new LinkedHashMap<>();

    /**
     * Keys whose liquid block would collide with existing block IDs; they get no liquid block.
     */
    private static final Set<String> BLOCK_ID_COLLISIONS = Set.of("balefire","concrete","watz");

    static {
        for (HbmFluidDefinition def : HbmFluidData.ALL) {
            String key = def.registryKey();
            FLUID_TYPE_BY_KEY.put(key, FLUID_TYPES.register(key, () -> new FluidType(fluidTypeProperties(def))));
            if (def.noFF()) {
                continue; // noFF fluids only get a FluidType
            }

            DeferredHolder<net.minecraft.world.level.material.Fluid, HbmFluidSource> source =
                FLUIDS.register(key, () -> new HbmFluidSource(def));
            DeferredHolder<net.minecraft.world.level.material.Fluid, HbmFluidFlowing> flowing =
                FLUIDS.register("flowing_" + key, () -> new HbmFluidFlowing(def));
            SOURCE_BY_KEY.put(key, source);
            FLOWING_BY_KEY.put(key, flowing);

            if (BLOCK_ID_COLLISIONS.contains(key)) {
                continue;
            }

            // The cast holds because HbmFluidSource extends FlowingFluid; the source holder is
            // resolved only when this block supplier runs.
            DeferredBlock<LiquidBlock> block =
                BLOCKS.register(key, () -> new LiquidBlock((net.minecraft.world.level.material.FlowingFluid) source.get(),
                    BlockBehaviour.Properties.of().replaceable().noCollission().strength(100.0F).noLootTable()));
            BLOCK_BY_KEY.put(key, block);
        }
    }

    private ModFluids() {
    }

    private static net.neoforged.neoforge.fluids.FluidType.Properties fluidTypeProperties(HbmFluidDefinition def) {
        return net.neoforged.neoforge.fluids.FluidType.Properties.create()
            .descriptionId("hbmfluid." + def.registryKey())
            .density(def.density())
            .viscosity(def.viscosity())
            .temperature(def.tempK())
            .lightLevel(0);
    }

    /**
     * Must be called during mod construction, before the registry events fire, for any of the
     * queued entries to be created.
     */
    public static void register(net.neoforged.bus.api.IEventBus modBus) {
        FLUID_TYPES.register(modBus);
        FLUIDS.register(modBus);
        BLOCKS.register(modBus);
    }

    public static List<HbmFluidDefinition> allDefinitions() {
        return HbmFluidData.ALL;
    }

    public static Fluid source(String key) {
        // Assumes the key has a fluid: for a noFF or unknown key the map returns null and the
        // chained get throws NullPointerException. getSourceFluid is the Optional form.
        return SOURCE_BY_KEY.get(key).get();
    }

    public static Fluid flowing(String key) {
        return FLOWING_BY_KEY.get(key).get();
    }

    public static LiquidBlock block(String key) {
        // Keys in BLOCK_ID_COLLISIONS and noFF keys have no block entry, so this throws for them;
        // getLiquidBlock returns empty instead.
        return BLOCK_BY_KEY.get(key).get();
    }

    public static java.util.Optional<FluidType> getFluidType(String key) {
        // Empty only when no FluidType was queued for the key; noFF keys still resolve here.
        return java.util.Optional.ofNullable(FLUID_TYPE_BY_KEY.get(key)).map(holder -> holder.get());
    }

    public static java.util.Optional<Fluid> getSourceFluid(String key) {
        return Optional.ofNullable(SOURCE_BY_KEY.get(key)).map(DeferredHolder::get);
    }

    public static java.util.Optional<Fluid> getFlowingFluid(String key) {
        return Optional.ofNullable(FLOWING_BY_KEY.get(key)).map(DeferredHolder::get);
    }

    public static java.util.Optional<LiquidBlock> getLiquidBlock(String key) {
        return Optional.ofNullable(BLOCK_BY_KEY.get(key)).map(DeferredHolder::get);
    }
}
