/*
 * Hooks the mod's client-only visuals into NeoForge's event buses. attach must be given the mod
 * event bus. It adds three startup listeners there, for menu screens, block entity and entity
 * renderers, and item render extensions, and two game-bus listeners that run during play. Each
 * startup listener reads its types through get() on static holders, so it depends on those types
 * being registered before its event fires. Gun items are not listed by hand; they are found by
 * scanning the item registry at event time.
 */
package com.selnera.main;

import com.selnera.Tags;
import com.selnera.blocks.machines.ModBlocksMachinesFensu;
import com.selnera.blocks.machines.ModBlocksMachinesRadGen;
import com.selnera.blocks.machines.ModBlocksMachinesRtg;
import com.selnera.client.anim.GunAnimationHandler;
import com.selnera.client.renderer.GunFirstPersonRenderer;
import com.selnera.client.renderer.GunStaticRenderer;
import com.selnera.client.renderer.RendererFENSU;
import com.selnera.client.renderer.RendererRTG;
import com.selnera.client.renderer.RendererRadGen;
import com.selnera.client.renderer.entity.BulletHbmRenderer;
import com.selnera.client.renderer.entity.ChemicalHbmRenderer;
import com.selnera.client.renderer.entity.FireHbmRenderer;
import com.selnera.client.renderer.entity.GrenadeHbmRenderer;
import com.selnera.client.renderer.entity.MissileHbmRenderer;
import com.selnera.client.renderer.entity.RocketHbmRenderer;
import com.selnera.client.renderer.entity.ShrapnelHbmRenderer;
import com.selnera.client.screen.ScreenMachineBattery;
import com.selnera.client.screen.ScreenMachineDfcCore;
import com.selnera.client.screen.ScreenMachineDfcEmitter;
import com.selnera.client.screen.ScreenMachineDfcInjector;
import com.selnera.client.screen.ScreenMachineDfcReceiver;
import com.selnera.client.screen.ScreenMachineDfcStabilizer;
import com.selnera.client.screen.ScreenMachineElectricFurnace;
import com.selnera.client.screen.ScreenMachineFENSU;
import com.selnera.client.screen.ScreenMachineFluidTank;
import com.selnera.client.screen.ScreenMachineFusionBreeder;
import com.selnera.client.screen.ScreenMachineFusionKlystron;
import com.selnera.client.screen.ScreenMachineFusionTorus;
import com.selnera.client.screen.ScreenMachineP10;
import com.selnera.client.screen.ScreenMachinePuF6Tank;
import com.selnera.client.screen.ScreenMachineRTG;
import com.selnera.client.screen.ScreenMachineRadGen;
import com.selnera.client.screen.ScreenMachineRbmkBoiler;
import com.selnera.client.screen.ScreenMachineRbmkHeater;
import com.selnera.client.screen.ScreenMachineRbmkOutgasser;
import com.selnera.client.screen.ScreenMachineRbmkStorage;
import com.selnera.client.screen.ScreenMachineUF6Tank;
import com.selnera.client.screen.ScreenMachineZirnox;
import com.selnera.client.screen.ScreenMassStorage;
import com.selnera.client.screen.ScreenRBMKConsole;
import com.selnera.client.screen.ScreenRBMKControl;
import com.selnera.client.screen.ScreenRBMKControlAuto;
import com.selnera.client.screen.ScreenStorageDrum;
import com.selnera.client.screen.ScreenTurret;
import com.selnera.client.screen.ScreenWasteDrum;
import com.selnera.client.screen.ScreenWatz;
import com.selnera.client.screen.ScreenWeaponTable;
import com.selnera.entity.ModEntities;
import com.selnera.entity.explosion.ModExplosionEntities;
import com.selnera.items.weapon.HbmGunItem;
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

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-only registrations: menu screens, block entity and entity renderers,
 * and item render extensions.
 */
final class ClientProxy {

    /**
     * Only static members are used, so the private constructor blocks instantiation.
     */
    private ClientProxy() {}

    /**
     * The caller passes the mod bus; only the two gun listeners below go on the global game bus.
     * addListener works out which event to subscribe to from each handler's parameter type, so the
     * signatures of the private methods below decide when they run.
     */
    static void attach(IEventBus modBus) {
        Tags.LOGGER.debug("Attaching client-side listeners");
        // These three events are mod-bus events fired during client setup, which is why they are
        // not added to NeoForge.EVENT_BUS.
        modBus.addListener(ClientProxy::registerScreens);
        modBus.addListener(ClientProxy::registerBlockEntityRenderers);
        modBus.addListener(ClientProxy::registerClientExtensions);

        // First-person gun hand rendering and per-tick gun animation updates.
        NeoForge.EVENT_BUS.addListener(GunFirstPersonRenderer::onRenderHand);
        // GunAnimationHandler.tick takes no argument, so the lambda's explicit
        // ClientTickEvent.Post parameter is what tells addListener which event to listen for. Post
        // fires after the client tick's own work, once per client tick.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> GunAnimationHandler.tick());
    }

    /**
     * Registers {@link IClientItemExtensions} for all {@link HbmGunItem} instances
     * so that they are rendered by {@link GunStaticRenderer}.
     *
     * <p>This single renderer is shared by all gun items.
     */
    private static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // A single extensions object is built and passed for every matching item, rather than one
        // per gun. It overrides only getCustomRenderer, so every other IClientItemExtensions
        // method keeps its interface default.
        final IClientItemExtensions props = new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Returns the same static instance on every call, so no renderer is created per
                // item or per render.
                return GunStaticRenderer.INSTANCE;
            }
        };
        // Walks every item in the registry when the event fires, so any HbmGunItem subclass
        // registered by then is covered without editing this method. Items that fail the
        // instanceof test get no extensions from here.
        for (final Item item : BuiltInRegistries.ITEM) {
            if (item instanceof HbmGunItem) {
                // Called once per gun item, each time with the same props object.
                event.registerItem(props, item);
            }
        }
    }

    /**
     * Each menu type is paired with the screen built for it. A menu type left out here has no screen
     * on the client.
     */
    private static void registerScreens(RegisterMenuScreensEvent event) {
        // Each factory gets the menu already typed as its container class, plus the player
        // inventory and the title. The event's generic bounds tie the screen class to the menu
        // type, so a mismatched pairing fails to compile rather than at runtime.
        event.register(ContainerMachineBattery.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineBattery(menu, inv, title));
        event.register(ContainerMachineRTG.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineRTG(
                        menu, inv, title));
        event.register(ContainerMachineRadGen.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineRadGen(
                        menu, inv, title));
        event.register(ContainerMachineFENSU.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineFENSU(
                        menu, inv, title));
        event.register(ContainerMachineZirnox.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineZirnox(
                        menu, inv, title));
        event.register(ContainerMachineElectricFurnace.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineElectricFurnace(
                        menu, inv, title));
        // The RBMK-named boiler, heater, outgasser, storage, control and console menus each get
        // their own screen class, registered one per type.
        event.register(ContainerMachineRbmkBoiler.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineRbmkBoiler(
                        menu, inv, title));
        event.register(ContainerMachineRbmkHeater.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineRbmkHeater(
                        menu, inv, title));
        event.register(ContainerMachineRbmkOutgasser.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineRbmkOutgasser(
                        menu, inv, title));
        event.register(ContainerMachineRbmkStorage.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineRbmkStorage(
                        menu, inv, title));
        event.register(ContainerRBMKControl.TYPE.get(),
                (menu, inv, title) -> new ScreenRBMKControl(
                        menu, inv, title));
        event.register(ContainerRBMKControlAuto.TYPE.get(),
                (menu, inv, title) -> new ScreenRBMKControlAuto(
                        menu, inv, title));
        event.register(ContainerRBMKConsole.TYPE.get(),
                (menu, inv, title) -> new ScreenRBMKConsole(
                        menu, inv, title));
        // The five DFC menus, core, emitter, receiver, injector and stabilizer, each map to a
        // separate screen class, not a shared one.
        event.register(ContainerMachineDfcCore.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineDfcCore(
                        menu, inv, title));
        event.register(ContainerMachineDfcEmitter.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineDfcEmitter(
                        menu, inv, title));
        event.register(ContainerMachineDfcReceiver.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineDfcReceiver(
                        menu, inv, title));
        event.register(ContainerMachineDfcInjector.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineDfcInjector(
                        menu, inv, title));
        event.register(ContainerMachineDfcStabilizer.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineDfcStabilizer(
                        menu, inv, title));
        event.register(ContainerMachineFusionTorus.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineFusionTorus(
                        menu, inv, title));
        event.register(ContainerWatz.TYPE.get(),
                (menu, inv, title) -> new ScreenWatz(
                        menu, inv, title));
        event.register(ContainerMachineFusionKlystron.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineFusionKlystron(
                        menu, inv, title));
        event.register(ContainerMachineFusionBreeder.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineFusionBreeder(
                        menu, inv, title));
        event.register(ContainerMachineP10.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineP10(
                        menu, inv, title));
        // Registration order here has no effect, because each call is keyed by its own distinct
        // menu type.
        event.register(ContainerTurret.TYPE.get(),
                (menu, inv, title) -> new ScreenTurret(
                        menu, inv, title));
        event.register(ContainerMassStorage.TYPE.get(),
                (menu, inv, title) -> new ScreenMassStorage(
                        menu, inv, title));
        event.register(ContainerStorageDrum.TYPE.get(),
                (menu, inv, title) -> new ScreenStorageDrum(
                        menu, inv, title));
        event.register(ContainerWasteDrum.TYPE.get(),
                (menu, inv, title) -> new ScreenWasteDrum(
                        menu, inv, title));
        // The UF6, PuF6 and generic fluid tank menus each have a dedicated screen, so adding
        // another tank type needs its own line here.
        event.register(ContainerMachineUF6Tank.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineUF6Tank(
                        menu, inv, title));
        event.register(ContainerMachinePuF6Tank.TYPE.get(),
                (menu, inv, title) -> new ScreenMachinePuF6Tank(
                        menu, inv, title));
        event.register(ContainerMachineFluidTank.TYPE.get(),
                (menu, inv, title) -> new ScreenMachineFluidTank(
                        menu, inv, title));
        // A new container needs a line like this one; otherwise the client has no screen for that
        // menu type.
        event.register(ContainerWeaponTable.TYPE.get(),
                (menu, inv, title) -> new ScreenWeaponTable(
                        menu, inv, title));
    }

    /**
     * One RegisterRenderers event carries both kinds of registration: block entity renderers come
     * first, then entity renderers.
     */
    private static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The provider's ctx argument is ignored here, because RendererRTG, like the RadGen and
        // FENSU renderers below, is built with a no-argument constructor.
        event.registerBlockEntityRenderer(
                ModBlocksMachinesRtg.RTG_BE.get(), ctx -> new RendererRTG());
        // A fresh RendererRadGen is built each time the provider is invoked; no instance is kept
        // by this class.
        event.registerBlockEntityRenderer(
                ModBlocksMachinesRadGen.RADGEN_BE.get(), ctx -> new RendererRadGen());
        // FENSU_BE is read through get() at event time, so its block entity type must already be
        // registered.
        event.registerBlockEntityRenderer(
                ModBlocksMachinesFensu.FENSU_BE.get(), ctx -> new RendererFENSU());
        // Entity renderers use constructor references, so each renderer's constructor receives the
        // EntityRendererProvider.Context supplied by the game.
        event.registerEntityRenderer(ModEntities.BULLET_HBM.get(),
                BulletHbmRenderer::new);
        // The shrapnel entity type has its own renderer class, separate from the bullet renderer.
        event.registerEntityRenderer(ModEntities.SHRAPNEL_HBM.get(),
                ShrapnelHbmRenderer::new);
        // The grenade renderer is bound through the same constructor-reference pattern as the
        // other entity renderers.
        event.registerEntityRenderer(ModEntities.GRENADE_HBM.get(),
                GrenadeHbmRenderer::new);
        // The rocket and missile entity types are separate types, and each gets its own renderer.
        event.registerEntityRenderer(ModEntities.ROCKET_HBM.get(),
                RocketHbmRenderer::new);
        event.registerEntityRenderer(ModEntities.MISSILE_HBM.get(),
                MissileHbmRenderer::new);
        // Fire and chemical entities also have their own renderer classes, like the projectile
        // types above.
        event.registerEntityRenderer(ModEntities.FIRE_HBM.get(),
                FireHbmRenderer::new);
        // CHEMICAL_HBM is the last entity type in ModEntities given a renderer here; the explosion
        // type from ModExplosionEntities follows.
        event.registerEntityRenderer(ModEntities.CHEMICAL_HBM.get(),
                ChemicalHbmRenderer::new);
        // The explosion entity draws nothing, but every tracked entity type needs a renderer.
        event.registerEntityRenderer(ModExplosionEntities.EXPLOSION_HBM.get(),
                NoopRenderer::new);
    }
}
