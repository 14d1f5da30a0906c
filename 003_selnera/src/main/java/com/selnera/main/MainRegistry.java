/*
 * Mod entry point that the loader constructs with the mod event bus. The constructor hands that
 * bus to each content registrar, makes the menu types exist before the menu registrar runs,
 * registers network payloads and compatibility hooks, and attaches client wiring only on the
 * client. Game-bus listeners are added in commonSetup rather than in the constructor, and
 * commonSetup also loads the hazard table on the main thread. Those listeners cover hazard and
 * armor-set effects, level ticks, both debug command trees, per-tick radiation for living
 * entities, and a self-test run that an environment variable turns on.
 */
package com.selnera.main;

import com.selnera.Tags;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machines.ModBlocksMachines;
import com.selnera.blocks.machines.ModBlocksMachinesP10;
import com.selnera.blocks.machines.ModBlocksMachinesElectricFurnace;
import com.selnera.blocks.machines.ModBlocksMachinesFensu;
import com.selnera.blocks.machines.ModBlocksMachinesRadGen;
import com.selnera.blocks.machines.ModBlocksMachinesRtg;
import com.selnera.blocks.machines.ModBlocksMachinesDfc;
import com.selnera.blocks.machines.ModBlocksMachinesFusionPeripheral;
import com.selnera.blocks.machines.ModBlocksMachinesFusionTorus;
import com.selnera.blocks.machines.ModBlocksMachinesRbmk;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkColumns;
import com.selnera.blocks.machines.ModBlocksMachinesRbmkPanels;
import com.selnera.blocks.machines.ModBlocksMachinesWatz;
import com.selnera.blocks.machines.ModBlocksMachinesZirnox;
import com.selnera.blocks.machines.ModBlocksMachinesStorage;
import com.selnera.blocks.machines.ModBlocksMultiblock;
import com.selnera.compat.CompatBootstrap;
import com.selnera.entity.ModEntities;
import com.selnera.fluids.ModFluids;
import com.selnera.handler.EntityEffectHandler;
import com.selnera.handler.WorldTickHandler;
import com.selnera.hazard.HazardSystem;
import com.selnera.hazard.HazardTable;
import com.selnera.items.ModBlockItems;
import com.selnera.items.ModItems;
import com.selnera.items.armor.ArmorSetEvents;
import com.selnera.items.battery.BatteryItemRegistrar;
import com.selnera.items.fluid.HbmFluidContainerItemRegistrar;
import com.selnera.items.weapon.HbmGunSounds;
import com.selnera.menu.ContainerMachineBattery;
import com.selnera.menu.ContainerMachineDfcCore;
import com.selnera.menu.ContainerMachineDfcEmitter;
import com.selnera.menu.ContainerMachineDfcInjector;
import com.selnera.menu.ContainerMachineDfcReceiver;
import com.selnera.menu.ContainerMachineDfcStabilizer;
import com.selnera.menu.ContainerMachineElectricFurnace;
import com.selnera.menu.ContainerMachineFENSU;
import com.selnera.menu.ContainerMachineFluidTank;
import com.selnera.menu.ContainerMachineFusionBreeder;
import com.selnera.menu.ContainerMachineFusionKlystron;
import com.selnera.menu.ContainerMachineFusionTorus;
import com.selnera.menu.ContainerMachineP10;
import com.selnera.menu.ContainerMachinePuF6Tank;
import com.selnera.menu.ContainerMachineRTG;
import com.selnera.menu.ContainerMachineRadGen;
import com.selnera.menu.ContainerMachineRbmkBoiler;
import com.selnera.menu.ContainerMachineRbmkHeater;
import com.selnera.menu.ContainerMachineRbmkOutgasser;
import com.selnera.menu.ContainerMachineRbmkStorage;
import com.selnera.menu.ContainerMachineUF6Tank;
import com.selnera.menu.ContainerMachineZirnox;
import com.selnera.menu.ContainerMassStorage;
import com.selnera.menu.ContainerRBMKConsole;
import com.selnera.menu.ContainerRBMKControl;
import com.selnera.menu.ContainerRBMKControlAuto;
import com.selnera.menu.ContainerStorageDrum;
import com.selnera.menu.ContainerTurret;
import com.selnera.menu.ContainerWasteDrum;
import com.selnera.menu.ContainerWatz;
import com.selnera.menu.ContainerWeaponTable;
import com.selnera.menu.ModMenus;
import com.selnera.menu.PayloadRegistry;
import com.selnera.selftest.HbmSelftestCommand;
import com.selnera.sound.ModSounds;
import com.selnera.tileentity.ModTileEntities;
import com.selnera.tileentity.bomb.ModBombTileEntities;
import com.selnera.tileentity.turret.ModTurrets;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Mod entry point: wires up the registrars and event-bus listeners.
 */
@Mod(MainRegistry.MODID)
public final class MainRegistry {

    public static final String MODID = "hbm";

    public MainRegistry(IEventBus modBus) {
        // Startup banner, logged once before any registrar is called.
        Tags.LOGGER.info("{} {} bootstrapping (upstream NTM:CE {}, commit {})",
                "HBM's Nuclear Tech Mod", "0.1.1",
                "2.6.1.0", "60fea120417ee47ac36baba7e5146b9a580695b4");

        // Each registrar receives the same mod bus, and they attach to it in the order of these
        // calls.
        ModCreativeTabs.register(modBus);
        ModItems.register(modBus);
        HbmGunSounds.register(modBus);
        ModSounds.register(modBus);
        ModFluids.register(modBus);
        ModEntities.register(modBus);
        ModTileEntities.register(modBus);
        ModBombTileEntities.register(modBus);
        ModTurrets.register(modBus);
        ModBlocks.register(modBus);
        ModBlockItems.register(modBus);
        BatteryItemRegistrar.register(modBus);
        HbmFluidContainerItemRegistrar.register(modBus);
        ModBlocksMachines.register(modBus);
        ModBlocksMachinesElectricFurnace.register(modBus);
        // Touch each container class so its static TYPE initializer runs before
        // ModMenus.register is called.
        ContainerMachineBattery.TYPE.getId();
        ContainerMachineRTG.TYPE.getId();
        ContainerMachineRadGen.TYPE.getId();
        ContainerMachineFENSU.TYPE.getId();
        ContainerMachineZirnox.TYPE.getId();
        ContainerMachineElectricFurnace.TYPE.getId();
        ContainerMachineRbmkBoiler.TYPE.getId();
        ContainerMachineRbmkHeater.TYPE.getId();
        ContainerMachineRbmkOutgasser.TYPE.getId();
        ContainerMachineRbmkStorage.TYPE.getId();
        ContainerRBMKControl.TYPE.getId();
        ContainerRBMKControlAuto.TYPE.getId();
        ContainerRBMKConsole.TYPE.getId();
        ContainerMachineDfcCore.TYPE.getId();
        ContainerMachineDfcEmitter.TYPE.getId();
        ContainerMachineDfcReceiver.TYPE.getId();
        ContainerMachineDfcInjector.TYPE.getId();
        ContainerMachineDfcStabilizer.TYPE.getId();
        ContainerMachineFusionTorus.TYPE.getId();
        ContainerWatz.TYPE.getId();
        ContainerMachineFusionKlystron.TYPE.getId();
        ContainerMachineFusionBreeder.TYPE.getId();
        ContainerMachineP10.TYPE.getId();
        ContainerMassStorage.TYPE.getId();
        ContainerStorageDrum.TYPE.getId();
        ContainerWasteDrum.TYPE.getId();
        ContainerMachineUF6Tank.TYPE.getId();
        ContainerMachinePuF6Tank.TYPE.getId();
        ContainerMachineFluidTank.TYPE.getId();
        ContainerTurret.TYPE.getId();
        ContainerWeaponTable.TYPE.getId();
        // This must stay after every TYPE read above; if it moved earlier, menu registration could
        // run before some of those static initializers have executed.
        ModMenus.register(modBus);
        // The remaining machine block registrars run only after menu registration.
        ModBlocksMachinesFensu.register(modBus);
        ModBlocksMachinesRadGen.register(modBus);
        ModBlocksMachinesRtg.register(modBus);
        ModBlocksMultiblock.register(modBus);
        ModBlocksMachinesZirnox.register(modBus);
        ModBlocksMachinesRbmk.register(modBus);
        ModBlocksMachinesRbmkColumns.register(modBus);
        ModBlocksMachinesRbmkPanels.register(modBus);
        ModBlocksMachinesDfc.register(modBus);
        ModBlocksMachinesFusionTorus.register(modBus);
        ModBlocksMachinesWatz.register(modBus);
        ModBlocksMachinesFusionPeripheral.register(modBus);
        ModBlocksMachinesP10.register(modBus);
        ModBlocksMachinesStorage.register(modBus);
        // Custom payloads are registered on the mod bus.
        PayloadRegistry.register(modBus);
        // The compatibility bootstrap gets the mod bus after payload registration.
        CompatBootstrap.init(modBus);

        // commonSetup fires later on the mod bus, so none of the game-bus listeners it adds exist
        // during construction.
        modBus.addListener(this::commonSetup);

        // Client-only wiring, attached only on the client dist.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // ClientProxy is only referenced inside this branch, so on a dedicated server this
            // call never loads it.
            ClientProxy.attach(modBus);
        }
    }

    /** Common setup: loads the hazard table and registers the game-bus listeners. */
    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to the main thread instead of the parallel setup phase.
        // HazardTable.load is called before HazardSystem.resolve, and the count that resolve
        // returns is logged as the number of ids not in the registry.
        event.enqueueWork(() -> {
            HazardTable.LoadResult haz = HazardTable.load();
            int unresolved = HazardSystem.resolve();
            // The placeholders are filled from the row, applied, pending and skipped-type counts
            // of the load result, followed by the unresolved count.
            Tags.LOGGER.info("{} common setup complete; hazard table: {} rows, {} entries applied, "
                            + "{} entries pending (type not ported yet), {} unknown types, {} ids not in registry",
                    MODID, haz.rows(), haz.appliedEntries(), haz.pendingEntries(),
                    haz.skippedTypes(), unresolved);
        });
        // Hazard effects on player tick.
        NeoForge.EVENT_BUS.addListener(HazardEvents::onPlayerTick);
        // Hazard lines in item tooltips.
        NeoForge.EVENT_BUS.addListener(HazardEvents::onItemTooltip);
        // Armor-set effects.
        NeoForge.EVENT_BUS.addListener(ArmorSetEvents::onPlayerTick);
        // Armor-set handling runs on living damage events as well as on the player tick above.
        NeoForge.EVENT_BUS.addListener(ArmorSetEvents::onLivingDamage);
        // Per-level tick handler.
        NeoForge.EVENT_BUS.addListener(WorldTickHandler::onLevelTick);

        // /hbmdebug — in-world probes.
        NeoForge.EVENT_BUS.addListener(HbmDebugCommand::register);
        // /hbm audit and /hbm selftest.
        NeoForge.EVENT_BUS.addListener(HbmSelftestCommand::register);
        // Radiation handling for living entities every tick.
        NeoForge.EVENT_BUS.addListener((EntityTickEvent.Post e) -> {
            // Every entity fires this post-tick event, but only LivingEntity instances get
            // radiation handling.
            if (e.getEntity() instanceof LivingEntity le) {
                EntityEffectHandler.handleRadiation(le);
            }
            // When HBM_AUTOTEST is set, run the selftest and audit commands once a
            // player has been ticking for 80 ticks.
            if (System.getenv("HBM_AUTOTEST") != null
                    && e.getEntity() instanceof ServerPlayer sp
                    && sp.tickCount == 80) {
                // Only the presence of HBM_AUTOTEST matters, not its value. Because tickCount
                // equals 80 on exactly one tick of a given ServerPlayer object, the commands run
                // once per player instance rather than every tick, and a null server skips the
                // run.
                MinecraftServer server = sp.getServer();
                if (server != null) {
                    // The selftest command runs before audit, and both use the player's own
                    // command source and permissions.
                    server.getCommands().performPrefixedCommand(sp.createCommandSourceStack(), "hbm selftest");
                    server.getCommands().performPrefixedCommand(sp.createCommandSourceStack(), "hbm audit");
                }
            }
        });
    }
}
