/*
 * Every 80 ticks or more, picks one sound at random from living things within 12 blocks and
 * replays it from the Woodcrawler, louder when its target cannot see it. A mob offers its ambient
 * sound, read reflectively, and a walking player offers a step sound. Only names found by valid
 * are used, and valid checks them against per-domain sets that are built once and shared by all
 * instances.
 */
package com.selnera.entity.mob.gemini;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

/** Chooses nearby ambient or footstep sounds known from a built-in list or the domain's sounds.json. */
final class WoodcrawlerMimicry {
	/**
	 * Looks up EntityLiving's protected ambient-sound getter by either of its two method names.
	 */
	private static final Method AMBIENT = ReflectionHelper.findMethod(
			EntityLiving.class, null, new String[] { "getLivingSound", "func_70639_aQ" });
	private static final Map<String, Set<String>> SOUNDS = new HashMap<>();
	private final EntityWoodcrawler mob;
	private int next;

	WoodcrawlerMimicry(EntityWoodcrawler mob) {
		this.mob = mob;
		// Staggers the first try by entity id; id 205 waits until tick 165.
		next = 120 + mob.getEntityId() % 80;
	}

	void tick() {
		if (mob.ticksExisted < next) return;
		next = mob.ticksExisted + 80;
		if (mob.isTransporting() || mob.isBurrowing() || mob.isGrabbing() || mob.isProbing()) return;
		EntityLivingBase prey = mob.getAttackTarget();
		boolean hidden = prey != null && !prey.canEntityBeSeen(mob);
		// While visible to its target in hunt state 2 it stays quiet, waiting 320 ticks in all.
		if (prey != null && !hidden && mob.getHuntState() == 2) {
			next += 240;
			return;
		}
		String selected = null;
		int matches = 0, examined = 0;
		for (Object object : mob.worldObj.getEntitiesWithinAABB(EntityLivingBase.class,
				mob.boundingBox.expand(12, 6, 12))) {
			EntityLivingBase nearby = (EntityLivingBase) object;
			if (++examined > 64) break;
			if (nearby == mob || nearby instanceof IGeminiCreature || !nearby.isEntityAlive()
					|| mob.getDistanceSqToEntity(nearby) > 144) continue;
			String sound = null;
			if (nearby instanceof EntityLiving) {
				try { sound = (String) AMBIENT.invoke(nearby); }
				catch (ReflectiveOperationException | RuntimeException ignored) { continue; }
			} else if (nearby instanceof EntityPlayer && nearby.onGround && nearby.getDistanceSq(
					nearby.prevPosX, nearby.prevPosY, nearby.prevPosZ) > 0.0025) {
				Block under = nearby.worldObj.getBlock(MathHelper.floor_double(nearby.posX),
						MathHelper.floor_double(nearby.boundingBox.minY - 0.2), MathHelper.floor_double(nearby.posZ));
				if (under.getMaterial().isSolid()) sound = under.stepSound.getStepResourcePath();
			}
			// The nth valid sound replaces the choice with chance 1/n, so each of three sounds
			// ends up chosen with chance 1/3.
			if (valid(sound) && mob.getRNG().nextInt(++matches) == 0) selected = sound;
		}
		if (selected != null) {
			mob.playSound(selected, hidden ? 0.55F : 0.4F, 0.92F + mob.getRNG().nextFloat() * 0.16F);
			// Pauses 100 to 199 ticks when hidden and 200 to 419 otherwise; with no sound the
			// 80-tick pause stands.
			next = mob.ticksExisted + (hidden ? 100 : 200) + mob.getRNG().nextInt(hidden ? 100 : 220);
		}
	}

	private static boolean valid(String sound) {
		if (sound == null || sound.isEmpty()) return false;
		ResourceLocation id = new ResourceLocation(sound);
		String domain = id.getResourceDomain();
		Set<String> known = SOUNDS.get(domain);
		// The set is cached even when empty, so a missing or unreadable sounds.json is never
		// retried.
		if (known == null) {
			known = new HashSet<>();
			SOUNDS.put(domain, known);
			if ("minecraft".equals(domain)) Collections.addAll(known, "mob.villager.idle", "mob.cow.say",
					"mob.sheep.say", "mob.pig.say", "mob.wolf.bark", "mob.wolf.pant", "mob.wolf.whine",
					"mob.chicken.say", "mob.cat.meow", "mob.horse.idle", "mob.bat.idle", "mob.zombie.say",
					"mob.skeleton.say", "mob.spider.say", "mob.endermen.idle", "step.stone", "step.grass",
					"step.gravel", "step.wood", "step.sand", "step.snow", "step.ladder", "step.cloth");
			try (InputStream stream = WoodcrawlerMimicry.class.getClassLoader()
					.getResourceAsStream("assets/" + domain + "/sounds.json")) {
				// The top-level keys are the sound names; a parse error keeps whatever was added
				// before it.
				if (stream != null) for (Map.Entry<String, JsonElement> entry :
						new JsonParser().parse(new InputStreamReader(stream, "UTF-8")).getAsJsonObject().entrySet())
					known.add(entry.getKey());
			} catch (Exception ignored) {}
		}
		// A name without a domain falls under minecraft and is checked against the built-in list.
		return known.contains(id.getResourcePath());
	}
}
