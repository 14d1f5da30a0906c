package com.selnera.handler.disease;

import net.minecraft.entity.EntityLivingBase;

/** One independent infectious-disease implementation. A pathogen owns its entire illness rules and may freely read or write {@link Infection#details}. */
public interface Pathogen {

    /**
     * Key for this pathogen in a host's infection map and in Infection.pathogen.
     */
    String id();

    boolean enabled();

    /**
     * Can change during a host's life. Rabies rechecks it every tick and suspends progression
     * while it is false, but keeps the infection.
     */
    boolean supports(EntityLivingBase host);

    /** Convenient enabled-and-supported predicate. */
    default boolean canInfect(EntityLivingBase host) { return enabled() && supports(host); }

    /** Per-tick hook for a host and its disease data. */
    void onHostTick(EntityLivingBase host, DiseaseHost data);

    /** Allocates this pathogen's state for a new infection. */
    Infection establish(EntityLivingBase host, String source, String sourceHost, long now);

    /** Applies absolute-time progression. */
    void progress(EntityLivingBase host, Infection infection, long now);

    /** Applies current symptoms and forced deterioration. */
    void update(EntityLivingBase host, Infection infection, long now);

    /** Removes this pathogen's effects from the host. */
    void removeEffects(EntityLivingBase host);

    /** Whether the infection can currently spread. */
    boolean infectious(Infection infection);

    /** Bite likelihood from the source host to the target. */
    double biteProbability(EntityLivingBase source, EntityLivingBase target);
}
