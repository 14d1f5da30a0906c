/*
 * Builds fake persons and woodcrawlers as replacements in woodcrawler encounters and admits or
 * refuses every fake person entering a server world. convertPlayer places a fake person imitating
 * the victim at the first free spot around them. onConvert fills a conversion event that no other
 * handler claimed with either a fake person or a crouching woodcrawler. canSpawn holds the
 * admission rules that convertPlayer, onConvert and onJoin all share. onJoin then cancels fake
 * persons that fail those rules or share a UUID with another live entity.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;
import com.selnera.entity.mob.gemini.EntityFakePerson;
import com.selnera.entity.mob.gemini.EntityWoodcrawler;
import com.selnera.entity.mob.gemini.EntityWoodcrawlerCocoon;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public final class FakePersonSpawning {

    public static boolean convertPlayer(EntityWoodcrawler carrier, EntityPlayer victim) {
        World world = carrier.field_70170_p;
        // Continues only when field_72995_K is false, the victim is in the carrier's world, the
        // victim's func_70089_S is false and the carrier's is true.
        if (world.field_72995_K || victim.field_70170_p != world
                || victim.func_70089_S() || !carrier.func_70089_S()) {
            return false;
        }

        EntityFakePerson person = new EntityFakePerson(world);
        // Admission is checked before imitatePlayer runs, so a refused spawn copies nothing from
        // the victim.
        if (!canSpawn(world, person)) return false;
        person.imitatePlayer(victim);

        // Tries a 5x5 grid on four layers around the victim; the first free,
        // dry position with solid ground below is used for the spawn.
        for (int index = 0; index < 100; index++) {
            // Index 0 is two blocks back on x and z, one layer below the victim. Index 12 is
            // directly beneath the victim and index 37 is the victim's own block, so the lower
            // layer is tried first.
            double x = Math.floor(victim.field_70165_t) + 0.5D + index % 5 - 2.0D;
            double y = Math.floor(victim.field_70121_D.field_72338_b) + index / 25 - 1.0D;
            double z = Math.floor(victim.field_70161_v) + 0.5D + (index / 5) % 5 - 2.0D;
            person.func_70012_b(x, y, z, victim.field_70177_z, 0.0F);
            // Rejects a spot if y is below 1, the top reaches func_72800_K, or
            // GardenerNests.loaded fails for the box grown by one block. It is also rejected if
            // blocks overlap the box, func_72953_d matches it, or nothing collides within 0.1
            // below it.
            if (y < 1.0D || y + person.field_70131_O >= world.func_72800_K()
                    || !GardenerNests.loaded(world, person.field_70121_D.func_72314_b(1.0D, 1.0D, 1.0D))
                    || !world.func_147461_a(person.field_70121_D).isEmpty()
                    || world.func_72953_d(person.field_70121_D)
                    || world.func_147461_a(person.field_70121_D.func_72321_a(0.0D, -0.1D, 0.0D)).isEmpty()) {
                continue;
            }

            boolean occupied = false;
            for (Object raw : world.func_72839_b(person, person.field_70121_D)) {
                Entity other = (Entity) raw;
                // Other entities block the spot unless they are the victim, have field_70128_L set
                // or have field_70156_m false.
                if (other != victim && !other.field_70128_L && other.field_70156_m) {
                    occupied = true;
                    break;
                }
            }
            if (occupied) continue;
            // Only the first passing spot is used. A refused add is reported to GeminiPopulation,
            // and the method returns false without trying further positions.
            boolean spawned = world.func_72838_d(person);
            if (!spawned) GeminiPopulation.forgetFailedSpawn(person);
            return spawned;
        }
        return false;
    }

    public static boolean canSpawn(World world, EntityFakePerson candidate) {
        // Manual admission skips every rule below, including the loaded-count cap.
        if (GeminiSpawning.manualAdmission(candidate)) {
            return true;
        }

        return GeminiInvasionManager.canActivityOccur(world)
                && world.field_73013_u != EnumDifficulty.PEACEFUL
                && GeminiConfig.fakePersonMaxLoaded != 0
                && GeminiPopulation.canAdmit(world, EntityFakePerson.class, candidate,
                GeminiConfig.fakePersonMaxLoaded);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onConvert(WoodcrawlerConversionEvent event) {
        if (event.getReplacement() != null) return;
        boolean playerSource = event.shouldConvertToFakePerson();
        boolean eligible = playerSource
                ? canSpawn(event.world, null)
                : WoodcrawlerSpawning.canConvert(event.world, event.cocoon);
        if (!eligible) return;

        NBTTagCompound victim = event.getVillagerData();
        // Only data whose id maps exactly to EntityVillager in EntityList is replaced.
        if (EntityList.field_75625_b.get(victim.func_74779_i("id")) != EntityVillager.class) return;

        EntityLiving replacement;
        if (playerSource) {
            EntityFakePerson person = new EntityFakePerson(event.world);
            person.imitateVillager(victim);
            replacement = person;
        } else {
            EntityWoodcrawler crawler = new EntityWoodcrawler(event.world);
            crawler.inheritConversionIdentity(victim);
            crawler.setCrouching(true);
            // Both blend values start at 1, so the previous and current blend are already at the
            // crouched end.
            crawler.prevCrouchBlend = 1.0F;
            crawler.crouchBlend = 1.0F;
            replacement = crawler;
        }
        event.setReplacement(replacement);
    }

    /** Cancels new fake persons that may not spawn or that share the UUID of another living entity. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onJoin(EntityJoinWorldEvent event) {
        if (event.world.field_72995_K || !(event.entity instanceof EntityFakePerson)) return;
        EntityFakePerson mob = (EntityFakePerson) event.entity;
        // Mobs with field_70175_ag set pass without the admission or UUID checks.
        if (mob.field_70175_ag || canSpawn(event.world, mob)) {
            if (!mob.field_70175_ag) {
                for (Object raw : event.world.field_72996_f) {
                    Entity other = (Entity) raw;
                    if (other != mob && !other.field_70128_L
                            && mob.func_110124_au().equals(other.func_110124_au())
                            && !EntityWoodcrawlerCocoon.isConversionSource(other, mob)) {
                        event.setCanceled(true);
                        return;
                    }
                }
            }
            return;
        }
        event.setCanceled(true);
    }
}
