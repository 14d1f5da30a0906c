/*
 * Keeps per-world saved data under "rntColossi". It tracks the UUIDs of admitted colossi, capped
 * at ColossusConfig.maximum, and rations calls per world tick. get loads or lazily creates and
 * registers the record. admit and remove change the set and mark it dirty, and room gates new
 * encounters. Only the encounter set is written to NBT; the per-tick budget lives in memory.
 */
package com.selnera.entity.mob.colossus;

import com.selnera.config.ColossusConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/**
 * Per-world record of active colossus encounters and the per-tick block budget.
 */
public final class ColossusEncounters extends WorldSavedData {

    private final Set<UUID> encounters = new HashSet<UUID>();
    private long budgetTick = Long.MIN_VALUE;
    private int spent;

    /**
     * Used by get when no saved record exists; world storage uses the String constructor when
     * loading.
     */
    public ColossusEncounters() {
        super("rntColossi");
    }

    public ColossusEncounters(String key) {
        super(key);
    }

    public static ColossusEncounters get(World world) {
        ColossusEncounters data = (ColossusEncounters) world.perWorldStorage.func_75742_a(
                ColossusEncounters.class, "rntColossi");
        if (data == null) {
            data = new ColossusEncounters();
            world.perWorldStorage.func_75745_a("rntColossi", data);
        }
        return data;
    }

    public boolean room() {
        return ColossusConfig.enabled && encounters.size() < ColossusConfig.maximum;
    }

    public boolean admit(UUID id) {
        // A known id is re-admitted even when the cap is reached, so a boss that reloads keeps its
        // slot.
        if (encounters.contains(id)) return true;
        if (!room()) return false;
        encounters.add(id);
        func_76185_a();
        return true;
    }

    public void remove(UUID id) {
        // The data is marked dirty only when the id was actually present.
        if (encounters.remove(id)) func_76185_a();
    }

    public boolean spend(long tick) {
        // The counter resets when the tick changes. With blocks = 3, calls in one tick return
        // true, true, true, then false from then on, because the comparison uses the value before
        // the increment.
        if (tick != budgetTick) {
            budgetTick = tick;
            spent = 0;
        }
        return spent++ < ColossusConfig.blocks;
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        encounters.clear();
        // Reads entries with tag type 10 (compound); any entry whose string is not a valid UUID is
        // skipped.
        NBTTagList list = nbt.func_150295_c("Encounters", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            try {
                encounters.add(UUID.fromString(list.func_150305_b(i).func_74779_i("UUID")));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound nbt) {
        NBTTagList list = new NBTTagList();
        for (UUID id : encounters) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("UUID", id.toString());
            list.func_74742_a(tag);
        }
        nbt.func_74782_a("Encounters", list);
    }
}
