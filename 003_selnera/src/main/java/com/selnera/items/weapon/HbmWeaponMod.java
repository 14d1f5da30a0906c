package com.selnera.items.weapon;

/**
 * Per-weapon mods that can be installed onto a gun. Mods only make sense on certain weapon
 * classes — {@link #LASER_SPLITTER}, {@link #LASER_CAPACITOR} and {@link #LASER_AUTO} are
 * exclusive to the Laser Rifle, while the rest have their own restrictions in
 * {@link #appliesTo(HbmGunSpec)}.
 *
 * <p>Installed mods are stored on the gun item as a {@code mods} list-of-strings inside the
 * Minecraft {@code CustomData} component; see {@link HbmWeaponMods} for the read/write API.</p>
 */
public enum HbmWeaponMod {
    /**
     * The id is what gets stored on guns. Changing it leaves saved entries unresolved, so byId
     * returns null and they drop out of the label list.
     */
    HIGH_DURABILITY("high_durability", "High-Durability Parts",
            "Halves durability wear per shot.", Kind.GENERIC),
    OPTIMIZED_RECEIVER("optimized_receiver", "Optimized Receiver",
            "+33% damage.", Kind.GENERIC),
    SILENCER("silencer", "Silencer",
            "Quieter report and no muzzle flash.", Kind.GENERIC),
    SCOPE("scope", "Scope",
            "Halves spread.", Kind.GENERIC),
    HACKSAW("hacksaw", "Hacksaw",
            "Shorter cycle time, but wider spread.", Kind.GENERIC),
    SPEEDLOADER("speedloader", "Speedloader",
            "Reloads the magazine in one action.", Kind.GENERIC),
    CHOKE("choke", "Choke",
            "Tightens shotgun pellet spread by 40%.", Kind.GENERIC),
    DOUBLE_MAG("double_mag", "Double-Stacked Magazine",
            "+50% magazine capacity.", Kind.GENERIC),
    LASER_SPLITTER("laser_splitter", "Laser Rifle Beam Splitter",
            "Fires three beams at 35% damage each.", Kind.LASER_RIFLE),
    LASER_CAPACITOR("laser_capacitor", "Laser Rifle Extended Capacitor",
            "+50% magazine and +5% damage.", Kind.LASER_RIFLE),
    LASER_AUTO("laser_auto", "Laser Rifle Automatic Receiver",
            "Fully automatic, 240 RPM, -34% damage.", Kind.LASER_RIFLE);

    private final String id;
    private final String label;
    private final String description;
    private final Kind kind;

    HbmWeaponMod(String id, String label, String description, Kind kind) {
        this.id = id;
        this.label = label;
        this.description = description;
        this.kind = kind;
    }

    public String id() { return id; }

    /** Item id, e.g. {@code weapon_mod_high_durability}. */
    public String itemId() { return "weapon_mod_" + id; }

    public String label() { return label; }

    public String description() { return description; }

    public Kind kind() { return kind; }

    /** Whether this mod may be installed on the given gun spec. */
    public boolean appliesTo(HbmGunSpec spec) {
        if (spec == null) return false;
        // Laser-rifle mods are decided here and never reach the switch, where they would fall to
        // the default branch.
        if (kind == Kind.LASER_RIFLE) return "gun_lasrifle".equals(spec.id());
        return switch (this) {
            case SILENCER, SCOPE, HACKSAW -> !spec.isRocketLauncher()
                    && !"gun_flamer".equals(spec.id());
            // Only guns that reload one round at a time.
            case SPEEDLOADER -> spec.reloadType() == HbmGunSpec.ReloadType.SINGLE;
            // Any gun whose id contains "shotgun" qualifies, plus the two named guns.
            case CHOKE -> spec.id().contains("shotgun") || "gun_maresleg".equals(spec.id())
                    || "gun_spas12".equals(spec.id());
            case DOUBLE_MAG -> "gun_uzi".equals(spec.id()) || "gun_greasegun".equals(spec.id());
            // HIGH_DURABILITY and OPTIMIZED_RECEIVER land here: any gun except a rocket launcher.
            default -> !spec.isRocketLauncher();
        };
    }

    /** Resolve a mod by its id, or {@code null} if unknown. */
    public static HbmWeaponMod byId(String id) {
        // Linear scan over the constants. A null or unknown id gives null.
        for (HbmWeaponMod mod : values()) if (mod.id.equals(id)) return mod;
        return null;
    }

    /** Which mod-item family this mod belongs to. */
    public enum Kind { GENERIC, LASER_RIFLE }
}
