/*
 * Client half of the side proxy. The constructor hooks client-only event handlers to Forge's and
 * FML's buses as soon as FML makes the proxy, and registerRenderInfo binds entity, tile entity and
 * item renderers when MainRegistry.init calls it. effectNT turns an NBT tag into particles in the
 * client's loaded world, and displayTooltip only stores a text and an end time in two static
 * fields. Each override replaces an empty or null-returning CommonProxy method, so the same calls
 * do nothing on a dedicated server.
 */
package com.selnera.main;

import com.selnera.blocks.ICustomBlockHighlight;
import com.selnera.handler.disease.DeepRootClient;
import com.selnera.handler.disease.RabiesFrothClient;
import com.selnera.inventory.gui.GuiTextureDiagnostics;
import com.selnera.particle.ParticleSmoke;
import com.selnera.particle.ParticleSpark;
import com.selnera.sound.AudioWrapper;
import com.selnera.sound.PositionedAudio;

import com.selnera.blocks.ModBlocks;
import com.selnera.entity.cart.EntityMinecartNTM;
import com.selnera.entity.mob.colossus.EntityPrismarineColossus;
import com.selnera.entity.mob.gemini.EntityFakePerson;
import com.selnera.entity.mob.gemini.EntityGardener;
import com.selnera.entity.mob.gemini.EntityGardenerCocoon;
import com.selnera.entity.mob.gemini.EntityGeminiLight;
import com.selnera.entity.mob.gemini.EntityNaturesMockery;
import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.entity.mob.gemini.EntityWoodcrawlerCocoon;
import com.selnera.entity.mob.gemini.EntityWretch;
import com.selnera.entity.mob.giantenderman.EntityEndermanTerrain;
import com.selnera.entity.mob.giantenderman.EntityGiantEnderman;
import com.selnera.entity.mob.giantghast.EntityGiantGhast;
import com.selnera.entity.mob.magmagolem.EntityGiantMagmaGolem;
import com.selnera.entity.mob.squirrel.EntitySquirrel;
import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.EntityWitherStormPart;
import com.selnera.render.entity.RestraintClient;
import com.selnera.render.entity.WoodcrawlerToolsClient;
import com.selnera.render.entity.item.RenderNeoCart;
import com.selnera.render.entity.mob.ColossusClient;
import com.selnera.render.entity.mob.GiantEndermanClient;
import com.selnera.render.entity.mob.RenderEndermanTerrain;
import com.selnera.render.entity.mob.RenderFakePerson;
import com.selnera.render.entity.mob.RenderGardener;
import com.selnera.render.entity.mob.RenderGardenerCocoon;
import com.selnera.render.entity.mob.RenderGeminiLight;
import com.selnera.render.entity.mob.RenderGiantEnderman;
import com.selnera.render.entity.mob.RenderGiantGhast;
import com.selnera.render.entity.mob.RenderGiantMagmaGolem;
import com.selnera.render.entity.mob.RenderNaturesMockery;
import com.selnera.render.entity.mob.RenderPrismarineColossus;
import com.selnera.render.entity.mob.RenderSquirrel;
import com.selnera.render.entity.mob.RenderStaplerArrival;
import com.selnera.render.entity.mob.RenderWitherStorm;
import com.selnera.render.entity.mob.RenderWitherStormPart;
import com.selnera.render.entity.mob.RenderWoodcrawler;
import com.selnera.render.entity.mob.RenderWoodcrawlerCocoon;
import com.selnera.render.entity.mob.RenderWretch;
import com.selnera.render.entity.mob.WormRenderers;
import com.selnera.render.tileentity.RenderRestraintDevice;
import com.selnera.render.tileentity.RenderWoodchipper;
import com.selnera.render.world.IrisClient;
import com.selnera.tileentity.machine.TileEntityRestraintDevice;
import com.selnera.tileentity.machine.TileEntityWoodchipper;
import com.selnera.world.squirrelstapler.EntityStaplerArrival;
import com.selnera.world.squirrelstapler.StaplerClient;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EffectRenderer;
import net.minecraft.client.particle.EntityBlockDustFX;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.common.MinecraftForge;

/** The client side: keeps what the client shows the player. */
@SideOnly(Side.CLIENT)
public class ClientProxy extends CommonProxy {

	/** The text shown above the hotbar, and until when (milliseconds since the epoch). */
	public static String tooltip;
	/**
	 * Set by displayTooltip to the current time plus the seconds in milliseconds; 5 seconds asked
	 * at time t gives t + 5000.
	 */
	public static long tooltipUntil;

	/** Hooks the client's own event handlers to Forge's bus as FML makes the proxy. */
	public ClientProxy() {
		// The block highlight handler goes on Forge's bus only, and since this runs in the
		// constructor it is live before any world is drawn.
		MinecraftForge.EVENT_BUS.register(new ICustomBlockHighlight.Handler());
		// Before the first texture stitch, which comes between preInit and init.
		MinecraftForge.EVENT_BUS.register(new ModEventHandlerClient());
		// One diagnostics instance serves twice: it hears Forge events and, once added to the
		// client's resource manager below, is also told of each resource reload.
		GuiTextureDiagnostics diagnostics = new GuiTextureDiagnostics();
		MinecraftForge.EVENT_BUS.register(diagnostics);
		((IReloadableResourceManager) Minecraft.func_71410_x().func_110442_L()).func_110542_a(diagnostics);
		// Each of these three is put on both buses, so it receives whichever Forge or FML events
		// it subscribes to.
		for (Object handler : new Object[] { new RabiesFrothClient(), new DeepRootClient(), new StaplerClient() }) {
			MinecraftForge.EVENT_BUS.register(handler);
			FMLCommonHandler.instance().bus().register(handler);
		}
	}

	@Override
	public void displayTooltip(String text, int seconds) {
		tooltip = text;
		// Multiplying by 1000L makes the product a long, so a large seconds value cannot overflow
		// an int; 3 seconds at time t gives t + 3000. A later call replaces both the text and the
		// end time.
		tooltipUntil = System.currentTimeMillis() + seconds * 1000L;
	}

	@Override
	public void registerRecipeViewer() {
		// MainRegistry calls this at the very end of init, after every recipe set has been loaded,
		// so the viewer configuration sees the finished recipes.
		com.selnera.handler.nei.NEIConfig.loadConfig();
	}

	@Override
	public AudioWrapper getLoopedSound(String sound, float x, float y, float z, float volume, float range, float pitch) {
		// Each call makes a new PositionedAudio at the position with the given volume and pitch;
		// on a server CommonProxy returns null instead, so callers there get no sound.
		return new PositionedAudio(sound, x, y, z, volume, pitch, true);
	}

	/**
	 * The effect types: "smoke" (count puffs; mode "radial" sends them out evenly around the
	 * position, level with it, any other mode in random directions), "missileContrail" (one puff
	 * of the given scale and maxAge), "sweat" (count drops of the block's look falling from the
	 * entity's body) and "explosionLarge" (cloudCount puffs of cloudScale rolling out, and debris
	 * sparks thrown up).
	 */
	@Override
	public void effectNT(NBTTagCompound data) {
		Minecraft mc = Minecraft.func_71410_x();
		World world = mc.field_71441_e;
		// With no world loaded there is nothing to spawn particles into, so the effect is dropped.
		if (world == null) return;
		EffectRenderer fx = mc.field_71452_i;
		// The world's own random source drives every spread, speed and lifetime below.
		Random rand = world.field_73012_v;
		// A missing key reads as an empty string or zero, so a tag without "type" matches no
		// branch and shows nothing, and missing coordinates place the effect at 0, 0, 0.
		String type = data.func_74779_i("type");
		double x = data.func_74769_h("posX"), y = data.func_74769_h("posY"), z = data.func_74769_h("posZ");
		if ("smoke".equals(type)) {
			int count = data.func_74762_e("count");
			// Any mode other than exactly "radial", a missing mode included, sends the puffs in
			// random directions.
			boolean radial = "radial".equals(data.func_74779_i("mode"));
			for (int i = 0; i < count; i++) {
				// Radial puffs are spaced evenly: count 4 gives angles 0, pi/2, pi and 3pi/2, so x
				// and z speeds of (0.2, 0), (0, 0.2), (-0.2, 0) and (0, -0.2), all level. Random
				// puffs take any angle plus a small Gaussian vertical drift. A count of 0 never
				// enters the loop, so the division by count is never reached.
				double angle = radial ? Math.PI * 2D * i / count : rand.nextDouble() * Math.PI * 2D;
				double up = radial ? 0D : rand.nextGaussian() * 0.1D;
				// Every smoke puff has scale 1 and a maximum age of 20 plus nextInt(10), so 20 to
				// 29.
				fx.func_78873_a(new ParticleSmoke(world, x, y, z, Math.cos(angle) * 0.2D, up, Math.sin(angle) * 0.2D, 1F, 20 + rand.nextInt(10)));
			}
		} else if ("missileContrail".equals(type)) {
			// A contrail puff does not move; its scale and maximum age come straight from the tag,
			// and both are 0 when the keys are missing.
			fx.func_78873_a(new ParticleSmoke(world, x, y, z, 0D, 0D, 0D, data.func_74760_g("scale"), data.func_74762_e("maxAge")));
		} else if ("sweat".equals(type)) {
			// The entity is looked up by id in the client's world and the block by id; if either
			// comes back null the effect ends with nothing shown.
			Entity entity = world.func_73045_a(data.func_74762_e("entity"));
			Block block = Block.func_149729_e(data.func_74762_e("block"));
			if (entity == null || block == null) return;
			// The count is read again on each pass. Drops start at random points inside the
			// entity: across its width centred on its x and z, and from the bottom of its bounding
			// box up through its height, with no starting speed and block metadata 0.
			for (int i = 0; i < data.func_74762_e("count"); i++) {
				fx.func_78873_a(new EntityBlockDustFX(world, entity.field_70165_t + (rand.nextDouble() - 0.5D) * entity.field_70130_N,
					entity.field_70121_D.field_72338_b + rand.nextDouble() * entity.field_70131_O,
					entity.field_70161_v + (rand.nextDouble() - 0.5D) * entity.field_70130_N, 0D, 0D, 0D, block, 0));
			}
		} else if ("explosionLarge".equals(type)) {
			float scale = data.func_74760_g("cloudScale");
			for (int i = 0; i < data.func_74762_e("cloudCount"); i++) {
				// Clouds spread sideways with a Gaussian scaled by 0.3 and rise by the absolute
				// value of a Gaussian times 0.2, so none starts moving down; each lives 30 to 49.
				fx.func_78873_a(new ParticleSmoke(world, x, y, z, rand.nextGaussian() * 0.3D, Math.abs(rand.nextGaussian()) * 0.2D,
					rand.nextGaussian() * 0.3D, scale, 30 + rand.nextInt(20)));
			}
			// Debris sparks are thrown harder sideways (Gaussian times 0.4) and always upward, at
			// 0.3 to 0.8; a tag without "debris" or "cloudCount" gives no sparks or no clouds.
			for (int i = 0; i < data.func_74762_e("debris"); i++) {
				fx.func_78873_a(new ParticleSpark(world, x, y, z, rand.nextGaussian() * 0.4D, 0.3D + rand.nextDouble() * 0.5D, rand.nextGaussian() * 0.4D));
			}
		}
	}

	@Override
	public void registerRenderInfo() {
		// Each mob class gets its own renderer instance here, during init, after preInit has
		// already written the entity mappings.
		RenderingRegistry.registerEntityRenderingHandler(EntityEndermanTerrain.class, new RenderEndermanTerrain());
		RenderingRegistry.registerEntityRenderingHandler(EntityFakePerson.class, new RenderFakePerson());
		RenderingRegistry.registerEntityRenderingHandler(EntityGardener.class, new RenderGardener());
		RenderingRegistry.registerEntityRenderingHandler(EntityGardenerCocoon.class, new RenderGardenerCocoon());
		RenderingRegistry.registerEntityRenderingHandler(EntityGeminiLight.class, new RenderGeminiLight());
		RenderingRegistry.registerEntityRenderingHandler(EntityGiantEnderman.class, new RenderGiantEnderman());
		RenderingRegistry.registerEntityRenderingHandler(EntityGiantGhast.class, new RenderGiantGhast());
		RenderingRegistry.registerEntityRenderingHandler(EntityGiantMagmaGolem.class, new RenderGiantMagmaGolem());
		RenderingRegistry.registerEntityRenderingHandler(EntityNaturesMockery.class, new RenderNaturesMockery());
		RenderingRegistry.registerEntityRenderingHandler(EntityPrismarineColossus.class, new RenderPrismarineColossus());
		RenderingRegistry.registerEntityRenderingHandler(EntitySquirrel.class, new RenderSquirrel());
		RenderingRegistry.registerEntityRenderingHandler(EntityStaplerArrival.class, new RenderStaplerArrival());
		RenderingRegistry.registerEntityRenderingHandler(EntityWitherStorm.class, new RenderWitherStorm());
		RenderingRegistry.registerEntityRenderingHandler(EntityWitherStormPart.class, new RenderWitherStormPart());
		RenderingRegistry.registerEntityRenderingHandler(EntityWoodcrawler.class, new RenderWoodcrawler());
		RenderingRegistry.registerEntityRenderingHandler(EntityWoodcrawlerCocoon.class, new RenderWoodcrawlerCocoon());
		RenderingRegistry.registerEntityRenderingHandler(EntityWretch.class, new RenderWretch());
		// Every kind of the mod's carts.
		RenderingRegistry.registerEntityRenderingHandler(EntityMinecartNTM.class, new RenderNeoCart());
		WormRenderers.register();

		// One instance of each renderer is shared by the placed tile entity and, through
		// registerItemRenderer below, by the item form, so both forms use the same drawing code.
		RenderRestraintDevice restraint = new RenderRestraintDevice();
		RenderWoodchipper chipper = new RenderWoodchipper();
		ClientRegistry.bindTileEntitySpecialRenderer(TileEntityRestraintDevice.class, restraint);
		ClientRegistry.bindTileEntitySpecialRenderer(TileEntityWoodchipper.class, chipper);
		// The items of all five restraint blocks are drawn by that one restraint renderer; a
		// restraint block left out of this array gets no item renderer from this loop.
		for (Block device : new Block[] { ModBlocks.restraint_bull, ModBlocks.restraint_chair, ModBlocks.restraint_guillotine, ModBlocks.restraint_hanging, ModBlocks.restraint_table }) {
			MinecraftForgeClient.registerItemRenderer(Item.func_150898_a(device), restraint);
		}
		MinecraftForgeClient.registerItemRenderer(Item.func_150898_a(ModBlocks.machine_woodchipper), chipper);

		// Each listens to events of both buses: the ticks come on FML's, the rest on Forge's.
		for (Object handler : new Object[] { new RestraintClient(), new WoodcrawlerToolsClient(), new ColossusClient(), new GiantEndermanClient(), new IrisClient() }) {
			MinecraftForge.EVENT_BUS.register(handler);
			FMLCommonHandler.instance().bus().register(handler);
		}
	}
}
