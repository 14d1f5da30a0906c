package com.selnera.handler.disease;

import net.minecraft.nbt.NBTTagCompound;

/** A record of one pathogen's in-progress illness inside a single host. Each pathogen owns the meaning of its own stage, presentation, and details. */
public final class Infection {

    /** Sentinel for an infection whose onset time is unknown. */
    private static final long UNKNOWN_TIME = -1L;

    /** The pathogen registry key. */
    public final String pathogen;

    /** The infection's source label. */
    public final String source;

    /** The host this infection was received from, or "unknown" when none was given. */
    public final String sourceHost;

    /** Absolute onset world time, or {@link #UNKNOWN_TIME}. */
    public final long infectedAt;

    /** Pathogen-owned progression name. */
    public String stage;

    /** Pathogen-owned symptom profile. */
    public String presentation;

    /**
     * Pathogen-owned state. The constructor stores the given compound itself, so the caller and
     * the infection share it. It must not be null, because save dereferences it.
     */
    public final NBTTagCompound details;

    public Infection(String pathogen, String source, String sourceHost, long infectedAt, String stage, String presentation, NBTTagCompound details) {
        this.pathogen = pathogen;
        this.source = source;
        // Null is replaced here, so sourceHost is never null after construction.
        this.sourceHost = sourceHost == null ? "unknown" : sourceHost;
        this.infectedAt = infectedAt;
        this.stage = stage;
        this.presentation = presentation;
        this.details = details;
    }

    /**
     * Any negative onset counts as unknown, not only UNKNOWN_TIME.
     */
    public boolean hasInfectionTime() { return infectedAt >= 0; }

    public NBTTagCompound save() {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74778_a("pathogen", pathogen);
        nbt.func_74778_a("source", source);
        nbt.func_74778_a("sourceHost", sourceHost);
        // An unknown onset is saved by leaving the key out. Load restores UNKNOWN_TIME when no
        // numeric infectedAt tag is present.
        if (hasInfectionTime()) nbt.func_74772_a("infectedAt", infectedAt);
        nbt.func_74778_a("stage", stage);
        nbt.func_74778_a("presentation", presentation);
        nbt.func_74782_a("details", details.func_74737_b());
        return nbt;
    }

    public static Infection load(NBTTagCompound nbt) {
        return new Infection(
                nbt.func_74779_i("pathogen"),
                nbt.func_74779_i("source"),
                nbt.func_74779_i("sourceHost"),
                nbt.func_150297_b("infectedAt", 99) ? nbt.func_74763_f("infectedAt") : UNKNOWN_TIME,
                nbt.func_74779_i("stage"),
                nbt.func_74779_i("presentation"),
                (NBTTagCompound) nbt.func_74775_l("details").func_74737_b());
    }
}
