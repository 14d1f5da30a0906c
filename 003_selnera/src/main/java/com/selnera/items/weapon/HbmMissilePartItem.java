package com.selnera.items.weapon;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A rocket-assembly part. Every part carries a {@link PartType}, a rarity, a
 * durability, and a set of stat fields; which stats are meaningful depends on
 * the type (see {@link PartType}).
 *
 * <p>Construct through a {@link Builder}.</p>
 */
public class HbmMissilePartItem extends Item {

    /**
     * The role a part plays on an assembled missile. Each type reads a different set of stats off the
     * item:
     * <ul>
     *   <li>{@link #FUSELAGE} — the structural tube; defines top/bottom mount sizes, its own mass and
     *       fuel capacity (see {@link #mass()}, {@link #tankSize()}, {@link #fuelType()}).</li>
     *   <li>{@link #WARHEAD} — the payload; defines its size, strength and weight.</li>
     *   <li>{@link #THRUSTER} — engines; fuel type, consumption and lift.</li>
     *   <li>{@link #FINS} — stabilizers; inaccuracy at a fixed size.</li>
     *   <li>{@link #CHIP} — guidance; inaccuracy ({@link #inaccuracy()}).</li>
     * </ul>
     */
    public enum PartType { CHIP, WARHEAD, FUSELAGE, FINS, THRUSTER }

    /**
     * Mount size of a part end. {@link #radius()} is the size in metres; {@link #label()} is the
     * user-facing text, e.g. "1.5m".
     */
    public enum PartSize {
        /** Matches anything — used by parts with no meaningful size end (chips). */
        ANY(0.0),
        /** No end on this side. */
        NONE(0.0),
        /** 1.0m mount. */
        SIZE_10(1.0),
        /** 1.5m mount. */
        SIZE_15(1.5),
        /** 2.0m mount. */
        SIZE_20(2.0),
        /** 2.5m mount. */
        SIZE_25(2.5),
        /** 3.0m mount. */
        SIZE_30(3.0);

        /**
         * ANY and NONE both report 0, so radius alone cannot tell them apart. Compare the
         * constants instead.
         */
        private final double radius;

        PartSize(double radius) { this.radius = radius; }

        /** Size in metres; 0 for {@link #ANY} and {@link #NONE}. */
        public double radius() { return radius; }

        /** User-facing size label, e.g. "1.5m"; "Any" / "None" for the wildcard / no-end values. */
        public String label() {
            // A switch expression over the enum with no default must cover every constant. Adding
            // a size therefore needs a label case here, or the file will not compile.
            return switch (this) {
                case ANY -> "Any";
                case NONE -> "None";
                case SIZE_10 -> "1.0m";
                case SIZE_15 -> "1.5m";
                case SIZE_20 -> "2.0m";
                case SIZE_25 -> "2.5m";
                case SIZE_30 -> "3.0m";
            };
        }
    }

    /**
     * Warhead payload kind, including MIRV / APOLLO / SATELLITE and ten CUSTOM slots (0-9).
     */
    public enum WarheadType {
        HE, INC, BUSTER, CLUSTER, NUCLEAR, TX, N2, BALEFIRE, SCHRAB, TAINT, CLOUD, VOLCANO, TURBINE,
        MIRV, APOLLO, SATELLITE,
        /** Custom payload slots. */
        CUSTOM0, CUSTOM1, CUSTOM2, CUSTOM3, CUSTOM4,
        CUSTOM5, CUSTOM6, CUSTOM7, CUSTOM8, CUSTOM9
    }

    /**
     * Fuel family of a fuselage tank or thruster. {@link #ANY} stands for "Any Liquid Fuel"; the rest
     * name a concrete propellant. {@link #label()} is the user-facing name.
     */
    public enum FuelType {
        ANY("Any Liquid Fuel"),
        KEROSENE("Kerosene"),
        SOLID("Solid"),
        HYDROGEN("Hydrogen"),
        XENON("Xenon"),
        BALEFIRE("Balefire"),
        HYDRAZINE("Hydrazine"),
        METHALOX("Natural Gas / Oxygen"),
        KEROLOX("Kerosene / Oxygen");

        private final String label;

        FuelType(String label) { this.label = label; }

        /** User-facing fuel name, e.g. "Natural Gas / Oxygen". */
        public String label() { return label; }
    }

    /** Coarse loot tier of a part. */
    public enum Rarity { COMMON, UNCOMMON, RARE, EPIC, LEGENDARY, STRANGE }

    private final PartType type;
    private final PartSize top;
    private final PartSize bottom;
    private final Rarity rarity;
    private final float health;

    private final int mass;
    private final WarheadType warheadType;
    private final float punch;
    private final float weight;

    private final FuelType fuelType;
    private final float tankSize;

    private final float inaccuracy;

    private final float consumption;
    private final float lift;

    /**
     * Copies every builder field, so later changes to the builder never reach an item already
     * built. Fields a role does not use keep whatever the builder held, usually the defaults.
     */
    public HbmMissilePartItem(Properties properties, Builder builder) {
        super(properties);
        this.type = builder.type;
        this.top = builder.top;
        this.bottom = builder.bottom;
        this.rarity = builder.rarity;
        this.health = builder.health;
        this.mass = builder.mass;
        this.warheadType = builder.warheadType;
        this.punch = builder.punch;
        this.weight = builder.weight;
        this.fuelType = builder.fuelType;
        this.tankSize = builder.tankSize;
        this.inaccuracy = builder.inaccuracy;
        this.consumption = builder.consumption;
        this.lift = builder.lift;
    }

    /** The part's role; decides which stat fields are meaningful. */
    public PartType partType() { return type; }
    /** Mount size of the part's <em>top</em> end; {@code NONE} = no top end. */
    public PartSize topSize() { return top; }
    /** Mount size of the part's <em>bottom</em> end — the warhead size on a warhead, the lower fuselage end, etc. */
    public PartSize bottomSize() { return bottom; }
    /** Loot tier. */
    public Rarity rarity() { return rarity; }
    /** Durability of the part. */
    public float health() { return health; }

    /** FUSELAGE: dry mass. */
    public int mass() { return mass; }

    /** WARHEAD: payload kind. */
    public WarheadType warheadType() { return warheadType; }
    /** WARHEAD: strength. */
    public float punch() { return punch; }
    /** WARHEAD: weight. */
    public float weight() { return weight; }

    /** FUSELAGE: propellant held by the tank; THRUSTER: propellant burned. */
    public FuelType fuelType() { return fuelType; }
    /** FUSELAGE: fuel-tank capacity. */
    public float tankSize() { return tankSize; }

    /** CHIP and FINS: inaccuracy value (shown as a percentage in the tooltip). */
    public float inaccuracy() { return inaccuracy; }

    /** THRUSTER: fuel consumption. */
    public float consumption() { return consumption; }
    /** THRUSTER: lift. */
    public float lift() { return lift; }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip,
                                TooltipFlag flag) {
        // Base tooltip lines come first, and the part lines follow them.
        super.appendHoverText(stack, context, tooltip, flag);
        // Switching on a null type throws, so a role method must be called before build. Warheads
        // report their bottom end and thrusters their top end, because those are the only ends
        // their builder methods set.
        switch (type) {
            // Inaccuracy is stored as a fraction and shown scaled by 100, so 0.25 reads as 25.
            case CHIP -> tooltip.add(Component.translatable("desc.item.hbm.inaccuracy", inaccuracy * 100));
            case WARHEAD -> {
                tooltip.add(Component.translatable("desc.item.hbm.size", bottom.label()));
                // APOLLO and SATELLITE warheads show no strength line. Their punch is still stored
                // and returned by punch().
                if (warheadType != WarheadType.APOLLO && warheadType != WarheadType.SATELLITE) {
                    tooltip.add(Component.translatable("desc.item.hbm.strength", punch));
                }
                tooltip.add(Component.translatable("desc.item.hbm.weight", weight));
            }
            case FUSELAGE -> {
                tooltip.add(Component.translatable("desc.item.hbm.topSize", top.label()));
                tooltip.add(Component.translatable("desc.item.hbm.botSize", bottom.label()));
                tooltip.add(Component.translatable("desc.item.hbm.fuelType", fuelType.label()));
                tooltip.add(Component.translatable("desc.item.hbm.fuelAmount", tankSize));
            }
            case FINS -> tooltip.add(Component.translatable("desc.item.hbm.inaccuracy", inaccuracy * 100));
            case THRUSTER -> {
                tooltip.add(Component.translatable("desc.item.hbm.size", top.label()));
                tooltip.add(Component.translatable("desc.item.hbm.fuelType", fuelType.label()));
            }
        }
        // Chips get no durability line. Every other type shows health, including the builder
        // default of 0.
        if (type != PartType.CHIP) {
            tooltip.add(Component.translatable("desc.item.hbm.health", health));
        }
    }

    /** Fluent builder. Defaults: size {@code NONE}, rarity {@code COMMON}, health {@code 0}, mass {@code 0}. */
    public static final class Builder {
        /**
         * The last role method called decides the type. Fields it does not assign keep values from
         * earlier calls, such as a chip's ANY ends.
         */
        private PartType type;
        /**
         * Ends a role method leaves alone stay NONE: warheads keep a NONE top and thrusters a NONE
         * bottom.
         */
        private PartSize top = PartSize.NONE;
        private PartSize bottom = PartSize.NONE;
        private Rarity rarity = Rarity.COMMON;
        private float health = 0F;

        private int mass = 0;
        private WarheadType warheadType;
        private float punch;
        private float weight;

        private FuelType fuelType;
        private float tankSize;

        private float inaccuracy;

        private float consumption;
        private float lift;

        /** CHIP: inaccuracy value; both ends are {@code ANY}. */
        public Builder chip(float inaccuracy) {
            this.type = PartType.CHIP;
            // Chips fit any mount, so both ends are the wildcard rather than NONE.
            this.top = PartSize.ANY;
            this.bottom = PartSize.ANY;
            this.inaccuracy = inaccuracy;
            return this;
        }

        /** WARHEAD: payload, strength, weight, and the bottom size. */
        public Builder warhead(WarheadType warheadType, float punch, float weight, PartSize bottom) {
            this.type = PartType.WARHEAD;
            this.bottom = bottom;
            this.warheadType = warheadType;
            this.punch = punch;
            this.weight = weight;
            return this;
        }

        /** FUSELAGE: tank fuel + capacity, dry mass, and its top/bottom mount sizes. */
        public Builder fuselage(FuelType fuelType, float tankSize, int mass, PartSize top, PartSize bottom) {
            this.type = PartType.FUSELAGE;
            this.top = top;
            this.bottom = bottom;
            this.fuelType = fuelType;
            this.tankSize = tankSize;
            this.mass = mass;
            return this;
        }

        /** FINS: inaccuracy value at a fixed size. */
        public Builder stability(float inaccuracy, PartSize size) {
            this.type = PartType.FINS;
            // Fins use one size for both ends.
            this.top = size;
            this.bottom = size;
            this.inaccuracy = inaccuracy;
            return this;
        }

        /** THRUSTER: fuel family, consumption and lift at a fixed mount size. */
        public Builder thruster(FuelType fuelType, float consumption, float lift, PartSize size) {
            this.type = PartType.THRUSTER;
            // Only the top end is set. It is the size the tooltip shows for a thruster.
            this.top = size;
            this.fuelType = fuelType;
            this.consumption = consumption;
            this.lift = lift;
            return this;
        }

        /** Override the rarity tier (defaults to common). */
        public Builder rarity(Rarity rarity) { this.rarity = rarity; return this; }

        /** Override durability (defaults to 0). */
        public Builder health(float health) { this.health = health; return this; }

        /**
         * Each call makes a new item from the builder's current values, so one builder can produce
         * several items.
         */
        public HbmMissilePartItem build(Properties properties) {
            return new HbmMissilePartItem(properties, this);
        }
    }
}
