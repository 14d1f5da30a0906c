/*
 * Defines the fixed roster of missile types, each carrying its identity, country, class, era,
 * payload, stats and lazily resolved material items. The static block builds the id and name
 * lookups. It also packs each multi-warhead missile's default warhead count into one 64-bit value,
 * using four bits per missile. loadWarheadCounts replaces that packed value from the config, and
 * syncWarheadCounts stores a client-side copy bound to one world. warheadCount prefers the client
 * copy when asked on that same client world, and otherwise falls back to the configured value.
 * Items are built once by createItem and registered by registerNewItems.
 */
package com.selnera.items.weapon;

import com.selnera.config.BombConfig;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.ItemMissile.MissileFormFactor;
import com.selnera.items.weapon.ItemMissile.MissileFuel;
import com.selnera.items.weapon.ItemMissile.MissileTier;
import com.selnera.main.MainRegistry;

import cpw.mods.fml.common.registry.GameRegistry;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;
import net.minecraftforge.common.config.Configuration;

public enum MissileDefinition {
    /**
     * Constructor argument order is id, registry suffix, country, class, generation, payload,
     * payloadPower, fuelCapacity, flightSpeed, form, fuel and hull supplier. Some constants add a
     * trailing warhead capacity and, for SARMAT, a silo-radius scaling flag. The supplier lambdas
     * read ModItems only when hullMaterial() is called.
     */
    V2(1, "generic", Country.GERMANY, Classification.SRBM, Generation.PIONEER, MissilePayload.HE, 15, 4_000, 3.2D, MissileFormFactor.V2, MissileFuel.ETHANOL_PEROXIDE, () -> ModItems.plate_iron),
    REDSTONE(2, "incendiary", Country.US, Classification.SRBM, Generation.EARLY, MissilePayload.INCENDIARY, 18, 4_200, 3.4D, MissileFormFactor.V2, MissileFuel.ETHANOL_PEROXIDE, () -> ModItems.plate_steel),
    R12(3, "r12", Country.USSR, Classification.MRBM, Generation.EARLY, MissilePayload.NUCLEAR, 55, 6_000, 3.2D, MissileFormFactor.STRONG, MissileFuel.KEROSENE_PEROXIDE, () -> ModItems.plate_aluminium),
    THOR(4, "thor", Country.US, Classification.IRBM, Generation.EARLY, MissilePayload.NUCLEAR, 62, 6_600, 3.5D, MissileFormFactor.STRONG, MissileFuel.KEROSENE_PEROXIDE, () -> ModItems.plate_titanium),
    JUPITER(5, "jupiter", Country.US, Classification.IRBM, Generation.EARLY, MissilePayload.NUCLEAR, 68, 7_500, 3.3D, MissileFormFactor.STRONG, MissileFuel.KEROSENE_PEROXIDE, () -> ModItems.plate_stainless),
    R7(6, "r7", Country.USSR, Classification.ICBM, Generation.EARLY, MissilePayload.NUCLEAR, 75, 9_000, 3.0D, MissileFormFactor.ATLAS, MissileFuel.KEROSENE_LOXY, () -> ModItems.plate_dura_steel),
    ATLAS_D(7, "nuclear", Country.US, Classification.ICBM, Generation.EARLY, MissilePayload.NUCLEAR, 42, 16_000, 3.6D, MissileFormFactor.ATLAS, MissileFuel.JETFUEL_LOXY, () -> ModItems.plate_nickel),
    ATLAS_F(8, "nuclear_cluster", Country.US, Classification.ICBM, Generation.EARLY, MissilePayload.THERMONUCLEAR, 110, 16_000, 3.4D, MissileFormFactor.ATLAS, MissileFuel.JETFUEL_LOXY, () -> ModItems.plate_weaponsteel),
    SCUD(9, "strong", Country.USSR, Classification.SRBM, Generation.EARLY, MissilePayload.HE, 30, 8_000, 3.6D, MissileFormFactor.STRONG, MissileFuel.KEROSENE_PEROXIDE, () -> ModItems.plate_gunmetal),
    MINUTEMAN_I(10, "minuteman_i", Country.US, Classification.ICBM, Generation.EARLY, MissilePayload.NUCLEAR, 64, 1_200, 3.7D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_copper),
    TITAN_II(11, "titan_ii", Country.US, Classification.ICBM, Generation.EARLY, MissilePayload.THERMONUCLEAR, 96, 13_000, 3.7D, MissileFormFactor.ATLAS, MissileFuel.KEROSENE_LOXY, () -> ModItems.plate_lead),
    SERGEANT(12, "micro", Country.US, Classification.SRBM, Generation.EARLY, MissilePayload.NUCLEAR, 24, 250, 3.5D, MissileFormFactor.MICRO, MissileFuel.SOLID, () -> ModItems.plate_iron),
    PERSHING(13, "pershing", Country.US, Classification.MRBM, Generation.LATE_COLD_WAR, MissilePayload.NUCLEAR, 50, 1_100, 4.4D, MissileFormFactor.STRONG, MissileFuel.SOLID, () -> ModItems.plate_steel),
    /**
     * SPARTAN has an interceptor payload, so the shorter constructor gives it a capacity of 0 and
     * every warhead query returns 0.
     */
    SPARTAN(14, "anti_ballistic", Country.US, Classification.INTERCEPTOR, Generation.LATE_COLD_WAR, MissilePayload.INTERCEPTOR, 0, 250, 0D, MissileFormFactor.ABM, MissileFuel.SOLID, () -> ModItems.plate_iron),
    MINUTEMAN_II(15, "minuteman_ii", Country.US, Classification.ICBM, Generation.LATE_COLD_WAR, MissilePayload.NUCLEAR, 74, 1_550, 4.0D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_aluminium),
    /**
     * The trailing 3 makes this the first multi-warhead entry, so the static block gives it bit
     * offset 0.
     */
    MINUTEMAN_III(16, "minuteman_iii", Country.US, Classification.ICBM, Generation.LATE_COLD_WAR, MissilePayload.THERMONUCLEAR, 90, 2_000, 4.2D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_titanium, 3),
    LANCE(17, "incendiary_strong", Country.US, Classification.SRBM, Generation.LATE_COLD_WAR, MissilePayload.INCENDIARY, 30, 8_000, 4.1D, MissileFormFactor.STRONG, MissileFuel.KEROSENE_PEROXIDE, () -> ModItems.plate_copper),
    R36M(18, "r36m", Country.USSR, Classification.ICBM, Generation.LATE_COLD_WAR, MissilePayload.THERMONUCLEAR, 120, 16_000, 3.6D, MissileFormFactor.ATLAS, MissileFuel.JETFUEL_LOXY, () -> ModItems.plate_dura_steel, 5),
    DF5(19, "df5", Country.CHINA, Classification.ICBM, Generation.LATE_COLD_WAR, MissilePayload.THERMONUCLEAR, 104, 14_000, 3.8D, MissileFormFactor.ATLAS, MissileFuel.KEROSENE_LOXY, () -> ModItems.plate_stainless),
    TOMAHAWK(20, "buster_strong", Country.US, Classification.CRUISE, Generation.LATE_COLD_WAR, MissilePayload.PENETRATOR, 12, 5_200, 4.3D, MissileFormFactor.STRONG, MissileFuel.KEROSENE_PEROXIDE, () -> ModItems.plate_nickel),
    TOPOL(21, "topol", Country.USSR, Classification.ICBM, Generation.LATE_COLD_WAR, MissilePayload.NUCLEAR, 80, 1_350, 4.2D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_weaponsteel),
    PEACEKEEPER(22, "peacekeeper", Country.US, Classification.ICBM, Generation.LATE_COLD_WAR, MissilePayload.THERMONUCLEAR, 114, 2_400, 4.0D, MissileFormFactor.ATLAS, MissileFuel.SOLID, () -> ModItems.plate_gunmetal, 5),
    TRIDENT_II(23, "trident_ii", Country.US, Classification.SLBM, Generation.LATE_COLD_WAR, MissilePayload.THERMONUCLEAR, 102, 1_850, 4.5D, MissileFormFactor.ATLAS, MissileFuel.SOLID, () -> ModItems.plate_lead, 4),
    DF21(24, "cluster_strong", Country.CHINA, Classification.MRBM, Generation.LATE_COLD_WAR, MissilePayload.CLUSTER, 55, 1_400, 4.2D, MissileFormFactor.STRONG, MissileFuel.SOLID, () -> ModItems.ingot_tungsten),
    ATACMS(25, "cluster", Country.US, Classification.SRBM, Generation.MODERN, MissilePayload.CLUSTER, 25, 550, 4.6D, MissileFormFactor.V2, MissileFuel.SOLID, () -> ModItems.plate_steel),
    TOPOL_M(26, "topol_m", Country.RUSSIA, Classification.ICBM, Generation.MODERN, MissilePayload.NUCLEAR, 95, 1_900, 4.5D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_aluminium),
    SHAHAB3(27, "inferno", Country.IRAN, Classification.MRBM, Generation.MODERN, MissilePayload.INCENDIARY, 50, 12_000, 4.0D, MissileFormFactor.HUGE, MissileFuel.KEROSENE_LOXY, () -> ModItems.plate_nickel),
    DF31(28, "df31", Country.CHINA, Classification.ICBM, Generation.MODERN, MissilePayload.NUCLEAR, 88, 1_550, 4.3D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_stainless),
    ISKANDER(29, "buster", Country.RUSSIA, Classification.SRBM, Generation.MODERN, MissilePayload.PENETRATOR, 15, 750, 4.8D, MissileFormFactor.STRONG, MissileFuel.SOLID, () -> ModItems.plate_iron),
    M51(30, "m51", Country.FRANCE, Classification.SLBM, Generation.MODERN, MissilePayload.THERMONUCLEAR, 108, 2_150, 4.6D, MissileFormFactor.ATLAS, MissileFuel.SOLID, () -> ModItems.plate_titanium, 4),
    YARS(31, "yars", Country.RUSSIA, Classification.ICBM, Generation.MODERN, MissilePayload.THERMONUCLEAR, 112, 2_100, 4.7D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_weaponsteel, 3),
    AGNI_V(32, "agni_v", Country.INDIA, Classification.IRBM, Generation.MODERN, MissilePayload.NUCLEAR, 100, 1_800, 4.6D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_gunmetal),
    DF26(33, "burst", Country.CHINA, Classification.IRBM, Generation.MODERN, MissilePayload.HE, 50, 1_700, 4.5D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_dura_steel),
    SHAHEEN_III(34, "shaheen_iii", Country.PAKISTAN, Classification.MRBM, Generation.MODERN, MissilePayload.NUCLEAR, 70, 1_100, 4.7D, MissileFormFactor.STRONG, MissileFuel.SOLID, () -> ModItems.plate_copper),
    HWASONG_15(35, "hwasong_15", Country.NORTH_KOREA, Classification.ICBM, Generation.MODERN, MissilePayload.THERMONUCLEAR, 115, 15_000, 4.1D, MissileFormFactor.ATLAS, MissileFuel.KEROSENE_LOXY, () -> ModItems.plate_lead),
    DF17(36, "rain", Country.CHINA, Classification.HYPERSONIC, Generation.ADVANCED, MissilePayload.CLUSTER, 82, 1_850, 5.4D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_titanium),
    DF41(37, "df41", Country.CHINA, Classification.ICBM, Generation.ADVANCED, MissilePayload.THERMONUCLEAR, 128, 2_600, 5.0D, MissileFormFactor.ATLAS, MissileFuel.SOLID, () -> ModItems.plate_dura_steel, 5),
    /**
     * The final true makes impactPower scale with the configured silo radius and makes
     * hasExtraFallout true for this missile even when it is not preloaded.
     */
    SARMAT(38, "doomsday", Country.RUSSIA, Classification.ICBM, Generation.ADVANCED, MissilePayload.THERMONUCLEAR, 140, 16_000, 4.2D, MissileFormFactor.ATLAS, MissileFuel.JETFUEL_LOXY, () -> ModItems.plate_stainless, 6, true),
    SENTINEL(39, "sentinel", Country.US, Classification.ICBM, Generation.ADVANCED, MissilePayload.THERMONUCLEAR, 118, 1_800, 5.1D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_weaponsteel),
    CPS(40, "drill", Country.US, Classification.HYPERSONIC, Generation.ADVANCED, MissilePayload.PENETRATOR, 24, 2_200, 5.6D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.plate_nickel),
    ORESHNIK(41, "oreshnik", Country.RUSSIA, Classification.IRBM, Generation.ADVANCED, MissilePayload.CLUSTER, 100, 2_400, 5.2D, MissileFormFactor.HUGE, MissileFuel.SOLID, () -> ModItems.ingot_tungsten, 4);

    /**
     * Both maps are filled only by the static block; a repeated id or key aborts class
     * initialisation.
     */
    private static final Map<Integer, MissileDefinition> BY_ID = new HashMap<>();
    private static final Map<String, MissileDefinition> BY_NAME = new HashMap<>();
    /**
     * Holds one 4-bit count per multi-warhead missile at that missile's countBitOffset. It starts
     * with the default capacities and is replaced as a whole by loadWarheadCounts.
     */
    private static volatile long configuredWarheadCounts;
    /**
     * Holds the last counts passed to syncWarheadCounts, together with the world they belong to;
     * it is null until the first sync.
     */
    private static volatile ClientWarheadCounts clientWarheadCounts;

    public final int id;
    public final String key;
    public final Country country;
    public final Classification classification;
    public final Generation generation;
    public final MissilePayload payload;
    /**
     * A value of 0 means no warhead, 1 a single payload, and anything above 1 the maximum warhead
     * count. A count above 1 must fit in four bits, so at most 15.
     */
    public final int payloadCapacity;
    public final int payloadPower;
    public final int fuelCapacity;
    public final double flightSpeed;
    public final MissileFormFactor form;
    public final MissileFuel fuel;

    private final Supplier<Item> hullMaterial;
    private final String registryName;
    private final boolean scalesWithSiloRadius;
    /**
     * Set only for missiles with payloadPower capacity above 1; the rest keep 0, but warheadCount
     * returns before reading it for them.
     */
    private int countBitOffset;
    /**
     * Stays null until createItem runs; missileStack wraps whatever is stored here, so createItem
     * must come first.
     */
    private ItemMissile item;

    static {
        // Advances by 4 for each multi-warhead missile, so the nine such entries use bits 0 to 35.
        int offset = 0;
        for (MissileDefinition missile : values()) {
            // With ||, a duplicate id skips the name insert, but either kind of clash throws.
            if (BY_ID.put(missile.id, missile) != null || BY_NAME.put(missile.key, missile) != null) {
                throw new IllegalStateException("Duplicate missile identity: " + missile.key);
            }
            // Each MIRV-capable missile gets a 4-bit slot holding its default warhead count
            if (missile.payloadCapacity > 1) {
                // An offset of 64 leaves no room in the long, and a capacity above 15 cannot be
                // held in four bits.
                if (offset >= 64 || missile.payloadCapacity > 15) {
                    throw new IllegalStateException("MIRV count table overflow");
                }
                missile.countBitOffset = offset;
                // The cast to long comes before the shift so offsets of 32 or more don't wrap as
                // an int shift would. For example, MINUTEMAN_III writes 3 at bits 0-3 and R36M
                // then writes 5 at bits 4-7, giving 0x53 so far.
                configuredWarheadCounts |= (long) missile.payloadCapacity << offset;
                offset += 4;
            }
        }
    }

    MissileDefinition(int id, String registrySuffix, Country country, Classification classification, Generation generation,
                      MissilePayload payload, int payloadPower, int fuelCapacity, double flightSpeed,
                      MissileFormFactor form, MissileFuel fuel, Supplier<Item> hullMaterial) {
        // The capacity defaults to 0 for interceptor payloads and to 1 for every other payload.
        this(id, registrySuffix, country, classification, generation, payload, payloadPower, fuelCapacity, flightSpeed,
                form, fuel, hullMaterial, payload == MissilePayload.INTERCEPTOR ? 0 : 1);
    }

    MissileDefinition(int id, String registrySuffix, Country country, Classification classification, Generation generation,
                      MissilePayload payload, int payloadPower, int fuelCapacity, double flightSpeed,
                      MissileFormFactor form, MissileFuel fuel, Supplier<Item> hullMaterial, int payloadCapacity) {
        this(id, registrySuffix, country, classification, generation, payload, payloadPower, fuelCapacity,
                flightSpeed, form, fuel, hullMaterial, payloadCapacity, false);
    }

    MissileDefinition(int id, String registrySuffix, Country country, Classification classification, Generation generation,
                      MissilePayload payload, int payloadPower, int fuelCapacity, double flightSpeed,
                      MissileFormFactor form, MissileFuel fuel, Supplier<Item> hullMaterial, int payloadCapacity,
                      boolean scalesWithSiloRadius) {
        this.id = id;
        // Locale.ROOT keeps the lower-casing independent of the JVM's locale, so MINUTEMAN_III
        // always becomes "minuteman_iii". This key feeds byName, translationKey and the mirvCount_
        // config names.
        this.key = name().toLowerCase(Locale.ROOT);
        // Several constants reuse older suffixes, so, for example, ATLAS_D registers as
        // "missile_nuclear" rather than under its own key.
        this.registryName = "missile_" + registrySuffix;
        this.country = country;
        this.classification = classification;
        this.generation = generation;
        this.payload = payload;
        this.payloadCapacity = payloadCapacity;
        this.scalesWithSiloRadius = scalesWithSiloRadius;
        this.payloadPower = payloadPower;
        this.fuelCapacity = fuelCapacity;
        this.flightSpeed = flightSpeed;
        this.form = form;
        this.fuel = fuel;
        this.hullMaterial = hullMaterial;
    }

    public ItemMissile createItem() {
        // Later calls return the cached instance instead of building a second item, so
        // registration and missileStack see the same object.
        if (item == null) {
            item = new ItemMissile(this);
            // Configures the new item with its registry name, the shared "hbm:missile_generic"
            // string, a stack size of 1 and the missile creative tab.
            item.func_77655_b(registryName).func_111206_d("hbm:missile_generic").func_77625_d(1).func_77637_a(MainRegistry.missileTab);
        }
        return item;
    }

    public static void registerNewItems() {
        for (MissileDefinition missile : values()) {
            // Missiles whose item already exists are skipped, so an item built earlier through
            // createItem is not registered here.
            if (missile.item == null) {
                Item newItem = missile.createItem();
                GameRegistry.registerItem(newItem, newItem.func_77658_a());
            }
        }
    }

    public ItemStack missileStack() { return new ItemStack(item); }
    /**
     * The missile id is used as the airframe stack's metadata, giving one shared airframe item a
     * separate variant per missile.
     */
    public ItemStack airframeStack() { return new ItemStack(ModItems.missile_airframe, 1, id); }
    public Item targetingCircuit() { return generation.targetingCircuit(); }
    public Item hullMaterial() { return hullMaterial.get(); }
    public Item warhead() {
        // The warhead size comes from the generation (0 for PIONEER and EARLY, 1 for LATE_COLD_WAR
        // and MODERN, 2 for ADVANCED), and the payload maps that size to an item.
        int size = generation.warheadSize;
        return payload.component(size);
    }
    public String translationKey() { return "item.missile_roster." + key; }
    /**
     * TITAN_II is the only entry given the silo platform key.
     */
    public String launchPlatformKey() { return this == TITAN_II ? "missile.platform.pads_silo" : "missile.platform.pads"; }
    public int impactPower(boolean preloadedSilo) {
        // A preloaded silo ignores the missile's own power and uses the configured missile radius.
        if (preloadedSilo) return BombConfig.missileRadius;
        if (scalesWithSiloRadius)
            return Math.round(payloadPower * ((float) BombConfig.missileRadius / BombConfig.radiusFromKt(100.0F)));
        return payloadPower;
    }
    public boolean hasExtraFallout(boolean preloadedSilo) { return preloadedSilo || scalesWithSiloRadius; }
    public String payloadDescription(World world) {
        int count = warheadCount(world);
        String payloadName = StatCollector.func_74838_a(payload.translationKey());
        // A count of 0, as for SPARTAN, shows only the payload name. A count of 1 uses the single
        // format, even for a multi-warhead missile configured down to 1, and larger counts use the
        // MIRV format with the number.
        if (count == 0) return payloadName;
        return StatCollector.func_74837_a(count == 1 ? "missile.payload.single" : "missile.payload.mirv",
                payloadName, count);
    }
    public int warheadCount(World world) {
        // Missiles with capacity 0 or 1 have no slot in the packed table, so their capacity is
        // returned as is.
        if (payloadCapacity <= 1) return payloadCapacity;
        // The volatile field is read once, so the world check and the counts below both come from
        // the same snapshot.
        ClientWarheadCounts client = clientWarheadCounts;
        // The synced copy is used only when the world has field_72995_K set and matches the
        // snapshot's world; a null world or any other world reads the configured table.
        long counts = world != null && world.field_72995_K && client != null && client.world.get() == world
                ? client.counts
                : configuredWarheadCounts;
        // Extracts this missile's nibble. With counts 0x53, R36M at offset 4 gets (0x53 >>> 4) &
        // 0xF = 5.
        return (int) ((counts >>> countBitOffset) & 0xF);
    }
    public static void loadWarheadCounts(Configuration config, String category) {
        long counts = 0;
        for (MissileDefinition missile : values()) {
            if (missile.payloadCapacity > 1) {
                // The config value defaults to the missile's capacity and is limited to the range
                // 1 through that capacity.
                int count = config.getInt("mirvCount_" + missile.key, category, missile.payloadCapacity, 1,
                        missile.payloadCapacity,
                        "Number of warheads carried by this airframe. 1 uses a single payload.");
                // Each value lands at the offset the static block assigned, so the layout matches
                // the default table.
                counts |= (long) count << missile.countBitOffset;
            }
        }
        // The table is built in a local and published in one write, so readers see either the old
        // table or the complete new one.
        configuredWarheadCounts = counts;
    }
    /**
     * Returns the packed table in the same layout that syncWarheadCounts accepts.
     */
    public static long configuredWarheadCounts() { return configuredWarheadCounts; }
    public static void syncWarheadCounts(World world, long counts) {
        ClientWarheadCounts client = clientWarheadCounts;
        // A new snapshot is allocated only when there is none, or when the world or the counts
        // differ from the stored one.
        if (client == null || client.world.get() != world || client.counts != counts)
            clientWarheadCounts = new ClientWarheadCounts(world, counts);
    }
    /**
     * Immutable pairing of a counts table with its world. The weak reference lets an unloaded
     * world be collected; once it is, get() returns null and warheadCount falls back to the
     * configured table.
     */
    private static final class ClientWarheadCounts {
        final WeakReference<World> world;
        final long counts;
        ClientWarheadCounts(World world, long counts) {
            this.world = new WeakReference<>(world);
            this.counts = counts;
        }
    }

    /**
     * Returns null for an id that no constant uses.
     */
    public static MissileDefinition byId(int id) { return BY_ID.get(id); }
    /**
     * Expects the lower-case key, such as "r36m"; any other spelling returns null.
     */
    public static MissileDefinition byName(String key) { return BY_NAME.get(key); }

    public enum Country {
        US,
        USSR,
        RUSSIA,
        CHINA,
        GERMANY,
        FRANCE,
        INDIA,
        PAKISTAN,
        NORTH_KOREA,
        IRAN;

        /**
         * Each key is the lower-cased constant name, for example "missile.country.north_korea".
         */
        public String translationKey() { return "missile.country." + name().toLowerCase(Locale.ROOT); }
    }

    public enum Classification {
        /**
         * The arguments fill launchTicks, launchLift, arrivalLift, arcLift, distanceLift,
         * travelSpeed and descentSpeed in that order.
         */
        SRBM(12, 9D, 18D, 16D, 0.08D, 0.85D, 2.0D),
        MRBM(18, 15D, 30D, 25D, 0.10D, 0.90D, 2.3D),
        IRBM(24, 22D, 52D, 38D, 0.14D, 0.95D, 2.7D),
        ICBM(30, 31D, 78D, 57D, 0.18D, 1.00D, 3.2D),
        SLBM(34, 25D, 63D, 45D, 0.16D, 0.92D, 2.8D),
        /**
         * CRUISE sets both arcLift and distanceLift to 0.
         */
        CRUISE(14, 11D, 12D, 0D, 0D, 0.80D, 1.35D),
        HYPERSONIC(25, 30D, 22D, 16D, 0.06D, 1.10D, 3.6D),
        /**
         * Every INTERCEPTOR value is 0, matching the interceptor payload that carries no warheads.
         */
        INTERCEPTOR(0, 0D, 0D, 0D, 0D, 0D, 0D);

        public final int launchTicks;
        public final double launchLift;
        public final double arrivalLift;
        public final double arcLift;
        public final double distanceLift;
        public final double travelSpeed;
        public final double descentSpeed;

        Classification(int launchTicks, double launchLift, double arrivalLift, double arcLift,
                       double distanceLift, double travelSpeed, double descentSpeed) {
            this.launchTicks = launchTicks;
            this.launchLift = launchLift;
            this.arrivalLift = arrivalLift;
            this.arcLift = arcLift;
            this.distanceLift = distanceLift;
            this.travelSpeed = travelSpeed;
            this.descentSpeed = descentSpeed;
        }

        public String translationKey() { return "missile.class." + name().toLowerCase(Locale.ROOT); }
        /**
         * Appends ".short" to the full key, giving for example "missile.class.icbm.short".
         */
        public String shortTranslationKey() { return translationKey() + ".short"; }
    }

    public enum Generation {
        /**
         * The arguments are tier, tank size, engine size, hull cost, warhead size and circuit
         * supplier; the circuit item is read only when targetingCircuit is called.
         */
        PIONEER(MissileTier.TIER1, 0, 0, 2, 0, () -> ModItems.mp_chip_1),
        EARLY(MissileTier.TIER2, 0, 1, 3, 0, () -> ModItems.mp_chip_2),
        LATE_COLD_WAR(MissileTier.TIER3, 1, 1, 4, 1, () -> ModItems.mp_chip_3),
        MODERN(MissileTier.TIER3, 1, 2, 6, 1, () -> ModItems.mp_chip_4),
        ADVANCED(MissileTier.TIER4, 2, 2, 8, 2, () -> ModItems.mp_chip_5);

        public final MissileTier tier;
        public final int tankSize;
        public final int engineSize;
        public final int hullCost;
        /**
         * This field is private and is read only through warhead() in the enclosing enum.
         */
        private final int warheadSize;
        private final Supplier<Item> circuit;

        Generation(MissileTier tier, int tankSize, int engineSize, int hullCost, int warheadSize, Supplier<Item> circuit) {
            this.tier = tier;
            this.tankSize = tankSize;
            this.engineSize = engineSize;
            this.hullCost = hullCost;
            this.warheadSize = warheadSize;
            this.circuit = circuit;
        }

        public String translationKey() { return "missile.generation." + name().toLowerCase(Locale.ROOT); }
        public Item targetingCircuit() { return circuit.get(); }
    }
}
