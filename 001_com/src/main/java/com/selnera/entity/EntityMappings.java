/*
 * Registers the mod's entity classes with FML through addEntity. Each one gets a numeric id from a
 * counter that starts at zero and rises by one per call, so the order of calls in writeMappings
 * fixes every id. Entries are grouped as blasts, missiles and projectiles, then creatures and
 * stapler squirrels, then giant bosses with their parts and spawn, then the Gemini creatures.
 * isGeminiEntity stands apart: it tests a class against a marker interface and does not look at
 * these registrations.
 */
package com.selnera.entity;

import com.selnera.entity.effect.EntityFalloutRain;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.item.EntityFallingBlockNT;
import com.selnera.entity.logic.EntityNukeExplosionMK5;
import com.selnera.entity.missile.EntityMIRV;
import com.selnera.entity.missile.EntityMinerRocket;
import com.selnera.entity.missile.EntityRosterMissile;
import com.selnera.entity.mob.EntityFRIEND;
import com.selnera.entity.mob.EntityPigeon;
import com.selnera.entity.mob.EntityUAP;
import com.selnera.entity.mob.colossus.EntityColossusPart;
import com.selnera.entity.mob.colossus.EntityPrismarineColossus;
import com.selnera.entity.mob.gemini.EntityFakePerson;
import com.selnera.entity.mob.gemini.EntityGardener;
import com.selnera.entity.mob.gemini.EntityGardenerCocoon;
import com.selnera.entity.mob.gemini.EntityGardenerTentacle;
import com.selnera.entity.mob.gemini.EntityGeminiLight;
import com.selnera.entity.mob.gemini.EntityNaturesMockery;
import com.selnera.entity.mob.gemini.EntityOceanGardener;
import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.entity.mob.gemini.EntityWoodcrawlerCocoon;
import com.selnera.entity.mob.gemini.EntityWoodcrawlerProboscis;
import com.selnera.entity.mob.gemini.EntityWretch;
import com.selnera.entity.mob.gemini.EntityWretchPart;
import com.selnera.entity.mob.gemini.IGeminiCreature;
import com.selnera.entity.mob.giantenderman.EntityEndermanTerrain;
import com.selnera.entity.mob.giantenderman.EntityGiantEnderman;
import com.selnera.entity.mob.giantenderman.EntityGiantEndermanPart;
import com.selnera.entity.mob.giantghast.EntityGiantGhast;
import com.selnera.entity.mob.giantghast.EntityGiantGhastFireball;
import com.selnera.entity.mob.giantghast.EntitySummonedGhast;
import com.selnera.entity.mob.magmagolem.EntityGiantMagmaGolem;
import com.selnera.entity.mob.magmagolem.EntityGolemFireball;
import com.selnera.entity.mob.magmagolem.EntityGolemMagmaCube;
import com.selnera.entity.mob.sandworm.EntityBrain;
import com.selnera.entity.mob.sandworm.EntityHeart;
import com.selnera.entity.mob.sandworm.EntitySandworm;
import com.selnera.entity.mob.sandworm.EntitySpark;
import com.selnera.entity.mob.sandworm.EntityTick;
import com.selnera.entity.mob.sandworm.EntityWormProjectile;
import com.selnera.entity.mob.siege.EntitySiegeUFO;
import com.selnera.entity.mob.siege.EntitySiegeZombie;
import com.selnera.entity.mob.squirrel.EntitySquirrel;
import com.selnera.entity.mob.witherstorm.EntityWitherStorm;
import com.selnera.entity.mob.witherstorm.EntityWitherStormPart;
import com.selnera.entity.mob.witherstorm.EntityWitherStormSkull;
import com.selnera.entity.projectile.EntityBulletBaseNT;
import com.selnera.entity.projectile.EntitySiegeLaser;
import com.selnera.entity.projectile.EntityTranquilizerDart;
import com.selnera.main.MainRegistry;
import com.selnera.world.squirrelstapler.EntityStaplerArrival;
import com.selnera.world.squirrelstapler.StaplerSquirrels;

import cpw.mods.fml.common.registry.EntityRegistry;

import net.minecraft.entity.Entity;

/**
 * The mod's entities, registered under "hbm.&lt;name&gt;" with the distance out to which clients are
 * kept told of them: far for bosses, their parts, blasts and missiles, near for creatures and
 * small projectiles.
 */
public final class EntityMappings {

	/**
	 * The id the next addEntity call uses. It is never reset, so a second writeMappings call would
	 * continue from the last id rather than from zero.
	 */
	private static int nextId;

	private EntityMappings() { }

	/**
	 * Inserting or removing a line shifts the id of every line after it. For example,
	 * entity_pigeon is id 10, and one more entry before it makes it 11.
	 */
	public static void writeMappings() {
		// Blast and fallout effects use 250, the common range for anything large.
		addEntity(EntityNukeExplosionMK5.class, "entity_nuke_mk5", 250);
		addEntity(EntityNukeTorex.class, "entity_effect_torex", 250);
		addEntity(EntityFalloutRain.class, "entity_fallout_rain", 250);
		// Falling blocks, such as the collapse debris that fallout spawns, use the middle range of
		// 160.
		addEntity(EntityFallingBlockNT.class, "entity_falling_block_nt", 160);
		// The three missile types get 1000, the widest range here, so clients far from one are
		// still kept updated.
		addEntity(EntityRosterMissile.class, "entity_roster_missile", 1000);
		addEntity(EntityMIRV.class, "entity_mirv", 1000);
		addEntity(EntityMinerRocket.class, "entity_miner_rocket", 1000);
		addEntity(EntitySiegeLaser.class, "entity_siege_laser", 250);
		// 64 is the shortest range registered.
		addEntity(EntityTranquilizerDart.class, "entity_tranquilizer_dart", 64);
		addEntity(EntityBulletBaseNT.class, "entity_bullet_mk2", 250);

		// Ordinary creatures use 80, while FRIEND, the UAP and the siege UFO use 250.
		addEntity(EntityPigeon.class, "entity_pigeon", 80);
		addEntity(EntityFRIEND.class, "entity_friend", 250);
		addEntity(EntityUAP.class, "entity_uap", 250);
		addEntity(EntitySiegeZombie.class, "entity_siege_zombie", 80);
		addEntity(EntitySiegeUFO.class, "entity_siege_ufo", 250);
		addEntity(EntitySquirrel.class, "entity_squirrel", 80);
		// Each nested StaplerSquirrels class is a separate entity with its own id.
		addEntity(StaplerSquirrels.Large.class, "entity_stapler_squirrel_large", 80);
		addEntity(StaplerSquirrels.Silhouette.class, "entity_stapler_silhouette", 80);
		addEntity(StaplerSquirrels.Ghost.class, "entity_stapler_ghost", 80);
		addEntity(StaplerSquirrels.Bear.class, "entity_stapler_bear", 80);
		addEntity(EntityStaplerArrival.class, "entity_stapler_arrival", 250);

		// Each boss and its parts share 250, so a client drops the parts at the same distance as
		// the body.
		addEntity(EntityPrismarineColossus.class, "entity_prismarine_colossus", 250);
		addEntity(EntityColossusPart.class, "entity_colossus_part", 250);
		addEntity(EntityWitherStorm.class, "entity_wither_storm", 250);
		addEntity(EntityWitherStormPart.class, "entity_wither_storm_part", 250);
		addEntity(EntityWitherStormSkull.class, "entity_wither_storm_skull", 250);
		addEntity(EntityGiantEnderman.class, "entity_giant_enderman", 250);
		addEntity(EntityGiantEndermanPart.class, "entity_giant_enderman_part", 250);
		addEntity(EntityEndermanTerrain.class, "entity_enderman_terrain", 250);
		addEntity(EntityGiantGhast.class, "entity_giant_ghast", 250);
		addEntity(EntityGiantGhastFireball.class, "entity_giant_ghast_fireball", 250);
		// Spawn and shots of the bosses mostly use 160 or 80, though the giant ghast fireball
		// keeps 250 like its boss.
		addEntity(EntitySummonedGhast.class, "entity_summoned_ghast", 160);
		addEntity(EntityGiantMagmaGolem.class, "entity_giant_magma_golem", 250);
		addEntity(EntityGolemFireball.class, "entity_golem_fireball", 160);
		addEntity(EntityGolemMagmaCube.class, "entity_golem_magma_cube", 80);
		addEntity(EntitySandworm.class, "entity_sandworm", 250);
		addEntity(EntityWormProjectile.class, "entity_worm_projectile", 160);
		// The sandworm's brain, heart, spark and tick share the short range of 80.
		addEntity(EntityBrain.class, "entity_worm_brain", 80);
		addEntity(EntityHeart.class, "entity_worm_heart", 80);
		addEntity(EntitySpark.class, "entity_worm_spark", 80);
		addEntity(EntityTick.class, "entity_worm_tick", 80);

		// Among the Gemini creatures, the gardeners, the tentacle, the wretch with its part and
		// the light use 250. The cocoons, the woodcrawler pieces, the fake person and natures
		// mockery use 160.
		addEntity(EntityGardener.class, "entity_gardener", 250);
		addEntity(EntityOceanGardener.class, "entity_ocean_gardener", 250);
		addEntity(EntityGardenerTentacle.class, "entity_gardener_tentacle", 250);
		addEntity(EntityGardenerCocoon.class, "entity_gardener_cocoon", 160);
		addEntity(EntityWoodcrawler.class, "entity_woodcrawler", 160);
		addEntity(EntityWoodcrawlerCocoon.class, "entity_woodcrawler_cocoon", 160);
		addEntity(EntityWoodcrawlerProboscis.class, "entity_woodcrawler_proboscis", 160);
		addEntity(EntityWretch.class, "entity_wretch", 250);
		addEntity(EntityWretchPart.class, "entity_wretch_part", 250);
		addEntity(EntityFakePerson.class, "entity_fake_person", 160);
		addEntity(EntityNaturesMockery.class, "entity_natures_mockery", 160);
		addEntity(EntityGeminiLight.class, "entity_gemini_light", 250);
	}

	private static void addEntity(Class<? extends Entity> type, String name, int trackingRange) {
		// Every entity gets update frequency 1 and velocity updates on, whatever its range.
		EntityRegistry.registerModEntity(type, name, nextId++, MainRegistry.instance, trackingRange, 1, true);
	}

	/** Every creature of the Gemini invasion carries the marker interface. */
	public static boolean isGeminiEntity(Class<?> type) {
		// isAssignableFrom is also true for IGeminiCreature itself and for anything below it, so a
		// class need not be registered above to count.
		return IGeminiCreature.class.isAssignableFrom(type);
	}
}
