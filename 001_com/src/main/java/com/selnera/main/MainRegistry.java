package com.selnera.main;

import com.selnera.commands.CommandRNTConfig;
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

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import java.io.File;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.StatBase;
import net.minecraft.util.ChatComponentTranslation;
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

	@Mod.Instance
	public static MainRegistry instance;

	@SidedProxy(clientSide = "com.selnera.main.ClientProxy", serverSide = "com.selnera.main.CommonProxy")
	public static CommonProxy proxy;

	/** Replaced by the mod's own log in preInit; before that, log lines go to a logger of the same name. */
	public static Logger logger = LogManager.getLogger(MODID);

	public static final CreativeTabs missileTab = new CreativeTabs("tabMissile") {
		@Override public Item func_78016_d() { return Items.field_151016_H; }
	};
	public static final CreativeTabs consumableTab = new CreativeTabs("tabConsumable") {
		@Override public Item func_78016_d() { return Items.field_151034_e; }
	};

	public static StatBase statLunchlyEaten;
	public static StatBase statLunchablesEaten;
	public static Achievement achLunchly;
	public static Achievement achLunchables;

	/** The one configuration file every part of the mod reads its settings from. */
	private static File configFile;

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		logger = event.getModLog();
		configFile = event.getSuggestedConfigurationFile();
		Configuration config = new Configuration(configFile);
		GeminiConfig.loadFromConfig(config);
		GiantEndermanConfig.loadFromConfig(config);
		RestraintConfig.loadFromConfig(config);
		SandwormConfig.loadFromConfig(config);
		GeneralConfig.loadFromConfig(config);
		BombConfig.loadFromConfig(config);
		ClientConfig.loadFromConfig(config);
		MiningConfig.loadFromConfig(config);
		MobConfig.loadFromConfig(config);
		SpaceConfig.loadFromConfig(config);
		StructureConfig.loadFromConfig(config);
		ToolConfig.loadFromConfig(config);
		ColossusConfig.loadFromConfig(config);
		GiantGhastConfig.loadFromConfig(config);
		MagmaGolemConfig.loadFromConfig(config);
		RabiesConfig.loadFromConfig(config);
		WitherStormConfig.loadFromConfig(config);
		BossProgressionConfig.settings = new BossProgressionConfig.Values(config);
		SettlementConfig.settings = new SettlementConfig.Values(config);
		loadRuntime(config);
		config.save();

		statLunchlyEaten = new StatBase("stat.lunchlyEaten", new ChatComponentTranslation("stat.lunchlyEaten")).func_75971_g();
		statLunchablesEaten = new StatBase("stat.lunchablesEaten", new ChatComponentTranslation("stat.lunchablesEaten")).func_75971_g();
		achLunchly = new Achievement("achievement.lunchly", "lunchly", 0, 0, Items.field_151034_e, null).func_75971_g();
		achLunchables = new Achievement("achievement.lunchables", "lunchables", 2, 0, Items.field_151034_e, null).func_75971_g();
	}

	@Mod.EventHandler
	public void serverStarting(FMLServerStartingEvent event) {
		event.registerServerCommand(new CommandRNTConfig());
	}

	/** The settings that may change while the game runs, read from the given configuration. */
	private static void loadRuntime(Configuration config) {
		UAPConfig.settings = new UAPConfig.Values(config);
		EuropaLankConfig.settings = new EuropaLankConfig.Values(config);
		SandwormConfig.surface = new SandwormConfig.SurfaceValues(config);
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
		Configuration config = new Configuration(configFile);
		GeminiConfig.Values gemini = GeminiConfig.parse(config);
		loadRuntime(config);
		GeminiConfig.apply(gemini, false);
		config.save();
	}
}
