/*
 * Keeps the pathogen registry and a shared clock, and runs infection lifecycles: infection,
 * per-tick work, progression, removal, carry-over at player clone, and spread by bites. tick and
 * bitten look up each record's pathogen by id and skip any that is unknown, disabled or
 * unsupported.
 */
package com.selnera.handler.disease;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

public final class DiseaseManager {

    /**
     * Insertion order fixes the order of onHostTick calls: rabies first, then deep root.
     */
    private static final Map<String, Pathogen> PATHOGENS = new LinkedHashMap<>();

    static { register(new Rabies()); register(new DeepRootDisease()); }

    public static void register(Pathogen pathogen) {
        // A second pathogen with the same id throws instead of replacing the first.
        if(PATHOGENS.containsKey(pathogen.id())) throw new IllegalArgumentException("Duplicate pathogen " + pathogen.id());
        PATHOGENS.put(pathogen.id(), pathogen);
    }

    public static long now(EntityLivingBase host) {
        WorldServer overworld = DimensionManager.getWorld(0);
        // Using the overworld's time gives hosts in every dimension one clock. The host's own
        // world is used only while the overworld is not loaded.
        return (overworld != null ? overworld : host.worldObj).getTotalWorldTime();
    }

    public static Pathogen pathogen(String id) { return PATHOGENS.get(id); }

    public static boolean infect(EntityLivingBase host, Pathogen pathogen, String source, String sourceHost) {
        if(host.worldObj.isRemote || !pathogen.canInfect(host) || !host.isEntityAlive()) return false;
        DiseaseHost data = DiseaseHost.get(host);
        // A host is never infected twice by one pathogen. The new record comes from establish and
        // is stamped with now.
        if(data.infections.containsKey(pathogen.id())) return false;
        data.infections.put(pathogen.id(), pathogen.establish(host, source, sourceHost, now(host)));
        return true;
    }

    public static void tick(EntityLivingBase host) {
        if(host.worldObj.isRemote || !host.isEntityAlive()) return;
        DiseaseHost data = DiseaseHost.get(host);
        for(Pathogen pathogen : PATHOGENS.values()) {
            pathogen.onHostTick(host, data);
            // onHostTick runs for every pathogen on every tick, whether infected or not. The loop
            // stops once a pathogen leaves the host dead.
            if(!host.isEntityAlive()) return;
        }
        // Staggered by entity id: id 3 progresses when ticksExisted is 17, 37, 57 and so on, and
        // id 4 at 16, 36. Skipped records stay in place.
        if(data.infections.isEmpty() || (host.ticksExisted + host.getEntityId()) % 20 != 0) return;
        long now = now(host);
        for(Infection infection : data.infections.values()) {
            Pathogen pathogen = pathogen(infection.pathogen);
            if(pathogen == null || !pathogen.enabled() || !pathogen.supports(host)) continue;
            pathogen.progress(host, infection, now);
            pathogen.update(host, infection, now);
        }
    }

    public static boolean remove(EntityLivingBase host, String id) {
        if(host.worldObj.isRemote) return false;
        // Effects are removed even when there is no record; the result reports whether a record
        // existed.
        Pathogen pathogen = pathogen(id); if(pathogen != null) pathogen.removeEffects(host);
        return DiseaseHost.get(host).infections.remove(id) != null;
    }

    public static void clonePlayer(EntityLivingBase original, EntityLivingBase replacement, boolean wasDeath) {
        // Surviving a clone copies everything through an NBT round trip. After death, the
        // replacement's rabies and deep-root effects are removed and its infections cleared.
        if(!wasDeath) {
            NBTTagCompound tag = new NBTTagCompound();
            DiseaseHost.get(original).saveNBTData(tag);
            DiseaseHost.get(replacement).loadNBTData(tag);
        } else {
            pathogen("rabies").removeEffects(replacement); pathogen("deep_root").removeEffects(replacement);
            DiseaseHost.get(replacement).infections.clear();
        }
    }

    public static void bitten(EntityLivingBase source, EntityLivingBase target) {
        if(source.worldObj.isRemote || !target.isEntityAlive()) return;
        long now = now(source);
        boolean rabiesBite = false;
        // Each infection is a separate chance, and villagers never pass on rabies. A rabies bite
        // still triggers avoidance when the target already has rabies, but no new roll is made.
        // With probability 0.25, a roll of 0.1 infects and 0.3 does not.
        for(Infection infection : DiseaseHost.get(source).infections.values()) {
            if(source instanceof EntityVillager && "rabies".equals(infection.pathogen)) continue;
            Pathogen pathogen = pathogen(infection.pathogen);
            if(pathogen == null || !pathogen.enabled() || !pathogen.supports(source) || !pathogen.supports(target)) continue;
            pathogen.progress(source, infection, now);
            if(!pathogen.infectious(infection)) continue;
            if("rabies".equals(infection.pathogen)) rabiesBite = true;
            if(DiseaseHost.get(target).infections.containsKey(pathogen.id())) continue;
            double probability = pathogen.biteProbability(source, target);
            if(target.getRNG().nextDouble() < probability) infect(target, pathogen, "bite:" + source.getUniqueID(), EntityList.getEntityString(source));
        }
        if(rabiesBite) RabiesAvoidance.bitten(target, source);
    }
}
