/*
 * Mod entry point that FML runs in three stages. preInit registers packets, takes over the mod
 * log, reads every settings group from the one suggested configuration file and saves it, then
 * registers blocks, items, entities, content and stats. init binds renderers through the side
 * proxy and registers dimensions, world generation, event handlers, the GUI handler, the chunk
 * loading callback, ores and recipes, several of which take their ids and switches from the
 * settings read earlier. serverStarting adds the commands. configFile is state shared across
 * stages: set in preInit and read again by init and reloadRuntimeConfig, so both depend on preInit
 * having run.
 */
package com.selnera.main;

import api.hbm.energymk2.Nodespace;

import com.selnera.commands.CommandBossProgression;
import com.selnera.commands.CommandColossus;
import com.selnera.commands.CommandDisease;
import com.selnera.commands.CommandGemini;
import com.selnera.commands.CommandGiantEnderman;
import com.selnera.commands.CommandGiantGhast;
import com.selnera.commands.CommandMagmaGolem;
import com.selnera.commands.CommandRNTConfig;
import com.selnera.commands.CommandSandworm;
import com.selnera.commands.CommandVisitedMars;
import com.selnera.commands.CommandWitherStorm;
import com.selnera.commands.CommandWitherStormBypass;
import com.selnera.config.BombConfig;
import com.selnera.config.BossProgressionConfig;
import com.selnera.config.ClientConfig;
import com.selnera.config.ColossusConfig;
import com.selnera.config.EuropaLankConfig;
import com.selnera.config.ExecutionEffectsConfig;
import com.selnera.config.GeminiConfig;
import com.selnera.config.GeneralConfig;
import com.selnera.config.GiantEndermanConfig;
import com.selnera.config.GiantGhastConfig;
import com.selnera.config.MaceConfig;
import com.selnera.config.MagmaGolemConfig;
import com.selnera.config.MiningConfig;
import com.selnera.config.MobConfig;
import com.selnera.config.RabiesConfig;
import com.selnera.config.RestraintConfig;
import com.selnera.config.SandwormConfig;
import com.selnera.config.SettlementConfig;
import com.selnera.config.SpaceConfig;
import com.selnera.config.SquirrelConfig;
import com.selnera.config.SquirrelStaplerConfig;
import com.selnera.config.StructureConfig;
import com.selnera.config.ToolConfig;
import com.selnera.config.UAPConfig;
import com.selnera.config.WitherStormConfig;
import com.selnera.config.WoodchipperConfig;
import com.selnera.dim.duna.WorldProviderDuna;
import com.selnera.dim.laythe.WorldProviderLaythe;
import com.selnera.dim.moon.WorldProviderMoon;
import com.selnera.dim.sirocco.WorldProviderSirocco;
import com.selnera.lib.HbmWorld;
import com.selnera.world.progression.BossArenaBlock;
import com.selnera.world.sandworm.WormContent;
import com.selnera.world.sandworm.WormWorldProvider;
import com.selnera.world.squirrelstapler.CommandSquirrelStapler;
import com.selnera.entity.EntityMappings;
import com.selnera.entity.logic.IChunkLoader;
import com.selnera.entity.mob.colossus.ColossusContent;
import com.selnera.entity.mob.colossus.ColossusEvents;
import com.selnera.entity.mob.giantenderman.GiantEndermanEvents;
import com.selnera.entity.mob.giantghast.GiantGhastEncounters;
import com.selnera.entity.mob.magmagolem.MagmaGolemTerrain;
import com.selnera.entity.mob.squirrel.SquirrelInteractions;
import com.selnera.entity.mob.witherstorm.WitherStormEvents;
import com.selnera.explosion.ExplosionTerrainAccess;
import com.selnera.explosion.ExplosionWorkScheduler;
import com.selnera.explosion.FalloutCollapseManager;
import com.selnera.explosion.NuclearDropSuppression;
import com.selnera.extprop.HbmLivingProps;
import com.selnera.handler.GeminiCaptures;
import com.selnera.handler.MaceSpray;
import com.selnera.handler.WoodcrawlerCaptures;
import com.selnera.handler.disease.DiseaseEvents;
import com.selnera.handler.restraint.Restraints;
import com.selnera.inventory.OreDictManager;
import com.selnera.inventory.recipes.CompressorRecipes;
import com.selnera.inventory.recipes.CryoRecipes;
import com.selnera.inventory.recipes.FuelPoolRecipes;
import com.selnera.inventory.recipes.FusionRecipes;
import com.selnera.inventory.recipes.RotaryFurnaceRecipes;
import com.selnera.inventory.recipes.SolderingRecipes;
import com.selnera.inventory.recipes.WoodchipperRecipes;
import com.selnera.inventory.recipes.loader.SerializableRecipe;
import com.selnera.blocks.ModBlocks;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.MissileDefinition;
import com.selnera.packet.PacketDispatcher;
import com.selnera.packet.toclient.WarheadCountsPacket;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.world.squirrelstapler.StaplerMode;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.NetworkRegistry;

import java.io.File;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.StatBase;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The mod's start: reads the configuration before anything else runs, and registers the commands
 * when a server starts.
 */
@Mod(modid = MainRegistry.MODID)
public class MainRegistry {

	public static final String MODID = "hbm";

	/**
	 * Filled in by FML with the mod object; init hands it to the GUI handler and chunk loading
	 * registrations, which are keyed on it.
	 */
	@Mod.Instance
	public static MainRegistry instance;

	/**
	 * FML fills this with a ClientProxy on a client and a CommonProxy on a dedicated server, so
	 * every proxy call is a no-op on a server.
	 */
	@SidedProxy(clientSide = "com.selnera.main.ClientProxy", serverSide = "com.selnera.main.CommonProxy")
	public static CommonProxy proxy;

	/** Replaced by the mod's own log in preInit; before that, log lines go to a logger of the same name. */
	public static Logger logger = LogManager.getLogger(MODID);

	/**
	 * Static tabs exist as soon as this class loads, before preInit, so items can be put in them
	 * from their constructors.
	 */
	public static final CreativeTabs missileTab = new CreativeTabs("tabMissile") {
		@Override public Item func_78016_d() { return Items.field_151016_H; }
	};
	/**
	 * ItemSyringe places itself in this tab from its constructor.
	 */
	public static final CreativeTabs consumableTab = new CreativeTabs("tabConsumable") {
		@Override public Item func_78016_d() { return Items.field_151034_e; }
	};

	/**
	 * These four stay null until preInit creates and registers them.
	 */
	public static StatBase statLunchlyEaten;
	public static StatBase statLunchablesEaten;
	public static Achievement achLunchly;
	public static Achievement achLunchables;

	/** The one configuration file every part of the mod reads its settings from. */
	private static File configFile;

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		// Packets are registered before the configuration is read or any content is made.
		PacketDispatcher.registerPackets();
		// From here on log lines go to FML's log for this mod.
		logger = event.getModLog();
		configFile = event.getSuggestedConfigurationFile();
		// One Configuration object is passed to every loader below, so all settings live in the
		// same file; a key missing from the file is added with its default.
		Configuration config = new Configuration(configFile);
		GeminiConfig.loadFromConfig(config);
		GiantEndermanConfig.loadFromConfig(config);
		RestraintConfig.loadFromConfig(config);
		SandwormConfig.loadFromConfig(config);
		GeneralConfig.loadFromConfig(config);
		BombConfig.loadFromConfig(config);
		// Warhead counts are read here under the "03_explosions" category, before
		// MissileDefinition.registerNewItems runs further down.
		MissileDefinition.loadWarheadCounts(config, "03_explosions");
		ClientConfig.loadFromConfig(config);
		MiningConfig.loadFromConfig(config);
		SpaceConfig.loadFromConfig(config);
		StructureConfig.loadFromConfig(config);
		ToolConfig.loadFromConfig(config);
		ColossusConfig.loadFromConfig(config);
		GiantGhastConfig.loadFromConfig(config);
		MagmaGolemConfig.loadFromConfig(config);
		RabiesConfig.loadFromConfig(config);
		WitherStormConfig.loadFromConfig(config);
		// These two groups keep their settings in a Values object built from the configuration
		// instead of through a loader method.
		BossProgressionConfig.settings = new BossProgressionConfig.Values(config);
		SettlementConfig.settings = new SettlementConfig.Values(config);
		// The runtime groups are read by the same method reloadRuntimeConfig uses, so start-up and
		// reload read them the same way.
		loadRuntime(config);
		// Saving after all reads writes back any defaults the loaders added, so a fresh install
		// ends up with a complete file.
		config.save();
		// Every setting, runtime ones included, is in place before any block, item, entity or
		// structure is registered.
		ModBlocks.mainRegistry();
		ModItems.init();
		StaplerMode.registerItems();
		MissileDefinition.registerNewItems();
		EntityMappings.writeMappings();
		ColossusContent.register();
		GiantEndermanEvents.registerEgg();
		WormContent.register();
		BossArenaBlock.register();

		// The stat's id and its translation key are the same string, and registering it makes the
		// game track it.
		statLunchlyEaten = new StatBase("stat.lunchlyEaten", new ChatComponentTranslation("stat.lunchlyEaten")).func_75971_g();
		statLunchablesEaten = new StatBase("stat.lunchablesEaten", new ChatComponentTranslation("stat.lunchablesEaten")).func_75971_g();
		// The two achievements sit at columns 0 and 2 of row 0 of the achievement page, and
		// neither has a parent achievement.
		achLunchly = new Achievement("achievement.lunchly", "lunchly", 0, 0, Items.field_151034_e, null).func_75971_g();
		achLunchables = new Achievement("achievement.lunchables", "lunchables", 2, 0, Items.field_151034_e, null).func_75971_g();
	}

	@Mod.EventHandler
	public void init(FMLInitializationEvent event) {
		// Renderers are bound through the proxy, which does nothing on a dedicated server.
		proxy.registerRenderInfo();
		// Dimension ids come from SpaceConfig, read in preInit, so changing one in the file moves
		// that dimension from the next start on.
		registerDimension(SpaceConfig.moonDimension, WorldProviderMoon.class);
		registerDimension(SpaceConfig.dunaDimension, WorldProviderDuna.class);
		registerDimension(SpaceConfig.laytheDimension, WorldProviderLaythe.class);
		registerDimension(SpaceConfig.siroccoDimension, WorldProviderSirocco.class);
		WormWorldProvider.register();
		// World generators and the world event handlers are registered by HbmWorld.
		HbmWorld.mainRegistry();
		// Nodespace goes on FML's bus only.
		FMLCommonHandler.instance().bus().register(new Nodespace());
		// Screens of this mod open through this handler, which asks the tile entity at the
		// position first and then the held item.
		NetworkRegistry.INSTANCE.registerGuiHandler(instance, new GuiHandler());
		// A saved entity's ticket comes back to it when its world loads again, so it keeps forcing its chunks.
		ForgeChunkManager.setForcedChunkLoadingCallback(instance, new ForgeChunkManager.LoadingCallback() {
			@Override public void ticketsLoaded(List<ForgeChunkManager.Ticket> tickets, World world) {
				// A ticket whose entity is null or not an IChunkLoader is passed over; a loader
				// gets its own ticket back through init.
				for (ForgeChunkManager.Ticket ticket : tickets) if (ticket.getEntity() instanceof IChunkLoader) ((IChunkLoader) ticket.getEntity()).init(ticket);
			}
		});
		// Handlers that hear both Forge's events and FML's tick and player events go on both buses.
		for (Object handler : new Object[] { new ColossusEvents(), new WitherStormEvents(), new GiantEndermanEvents(), new DiseaseEvents(), new GeminiCaptures(), new Restraints(),
				new TileEntityLoadedBase.Executor() }) {
			MinecraftForge.EVENT_BUS.register(handler);
			FMLCommonHandler.instance().bus().register(handler);
		}
		// These handlers react only to Forge events, so they go on Forge's bus alone.
		for (Object handler : new Object[] { new MagmaGolemTerrain.Explosions(), new GiantGhastEncounters.Effects(), new ExplosionTerrainAccess(), new FalloutCollapseManager(),
				new NuclearDropSuppression.Events(), new SquirrelInteractions(), new MaceSpray(), new WoodcrawlerCaptures(), new HbmLivingProps.Attach(), new WarheadCountsPacket.Sender() })
			MinecraftForge.EVENT_BUS.register(handler);
		// The explosion work ticker is put on FML's bus only.
		FMLCommonHandler.instance().bus().register(new ExplosionWorkScheduler.Ticker());
		// Ore dictionary entries are registered before the recipe sets are loaded.
		OreDictManager.registerOres();
		// Recipe sets are read from an hbmRecipes folder beside the configuration file, which only
		// works because preInit has already set configFile.
		SerializableRecipe.initialize(new File(configFile.getParentFile(), "hbmRecipes"), new CompressorRecipes(), new CryoRecipes(),
				new FuelPoolRecipes(), new FusionRecipes(), new RotaryFurnaceRecipes(), new SolderingRecipes(), new WoodchipperRecipes());
		// The recipe viewer is set up last, once every recipe set is loaded.
		proxy.registerRecipeViewer();
	}

	/** A dimension with a provider type of its own, numbered like the dimension. */
	private static void registerDimension(int id, Class<? extends WorldProvider> provider) {
		// The provider type gets the same number as the dimension, and false means the dimension
		// is not kept loaded; an id of n gives provider type n and dimension n.
		DimensionManager.registerProviderType(id, provider, false);
		DimensionManager.registerDimension(id, id);
	}

	@Mod.EventHandler
	public void serverStarting(FMLServerStartingEvent event) {
		// This runs at each server start, so an integrated server registers the commands again for
		// every world it opens.
		for (CommandBase command : new CommandBase[] {new CommandRNTConfig(), new CommandBossProgression(), new CommandColossus(), new CommandDisease(),
				new CommandGemini(), new CommandGiantEnderman(), new CommandGiantGhast(), new CommandMagmaGolem(), new CommandSandworm(),
				new CommandVisitedMars(), new CommandWitherStorm(), new CommandWitherStormBypass(), new CommandSquirrelStapler()})
			event.registerServerCommand(command);
	}

	/** The settings that may change while the game runs, read from the given configuration. */
	private static void loadRuntime(Configuration config) {
		// Each group's settings object is replaced as a whole, so a reload swaps all of that
		// group's values at once.
		UAPConfig.settings = new UAPConfig.Values(config);
		EuropaLankConfig.settings = new EuropaLankConfig.Values(config);
		// Only the surface part of SandwormConfig and the taser part of RestraintConfig are reread
		// here; their other settings load once in preInit.
		SandwormConfig.surface = new SandwormConfig.SurfaceValues(config);
		MobConfig.loadFromConfig(config);
		SquirrelConfig.settings = new SquirrelConfig.Values(config);
		SquirrelStaplerConfig.settings = new SquirrelStaplerConfig.Values(config);
		RestraintConfig.taser = new RestraintConfig.TaserValues(config);
		MaceConfig.settings = new MaceConfig.Values(config);
		WoodchipperConfig.settings = new WoodchipperConfig.Values(config);
		ExecutionEffectsConfig.settings = new ExecutionEffectsConfig.Values(config);
	}

	/**
	 * Reads the configuration file again and applies the settings that support it; the others keep
	 * their values until a restart.
	 */
	public static void reloadRuntimeConfig() {
		// A new Configuration reads the file as it is on disk now, picking up edits made since
		// start-up.
		Configuration config = new Configuration(configFile);
		// The Gemini settings are parsed from the same file first and applied only after the other
		// runtime groups are loaded.
		GeminiConfig.Values gemini = GeminiConfig.parse(config);
		loadRuntime(config);
		GeminiConfig.apply(gemini, false);
		// Saving adds defaults for any keys missing from the edited file.
		config.save();
	}
}
