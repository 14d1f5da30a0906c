package com.selnera.hazard.type;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Central registry of implemented hazard types */
public final class HazardTypes {
    /**
     * One shared instance per type, used by every entry of that type.
     */
    public static final IHazardType RADIATION = new HazardTypeRadiation();
    public static final IHazardType HOT = new HazardTypeHot();
    public static final IHazardType BLINDING = new HazardTypeBlinding();
    public static final IHazardType COLD = new HazardTypeCold();

    /** Implemented hazard types, keyed by the name used in the hazard table. */
    private static final Map<String, IHazardType> BY_KEY = new LinkedHashMap<>();
    static {
        // These keys are the hazard table's names and need not match key(): HazardTypeBlinding's
        // key() is "HAZARDTYPEBLINDING", not "BLINDING".
        BY_KEY.put("RADIATION", RADIATION);
        BY_KEY.put("HOT", HOT);
        BY_KEY.put("BLINDING", BLINDING);
        BY_KEY.put("COLD", COLD);
    }

    /**
     * Hazard names the table may use whose types are not implemented yet.
     */
    public static final Set<String> PENDING = Set.of("CONTAMINATING", "DIGAMMA", "ASBESTOS",
            "COAL", "HYDROACTIVE", "EXPLOSIVE", "TOXIC", "UNSTABLE", "DANGEROUS_DROP");

    /** The hazard type a table name maps to, null when unknown. */
    public static IHazardType byKey(String key) {
        // Exact-case lookup. A lowercase name such as "cold" returns null, and the table loader
        // skips it as unknown.
        return BY_KEY.get(key);
    }

    /** The implemented hazard types by name, unmodifiable. */
    public static Map<String, IHazardType> implemented() {
        // A read-only view that follows BY_KEY, not a snapshot.
        return Collections.unmodifiableMap(BY_KEY);
    }

    private HazardTypes() {
    }
}
