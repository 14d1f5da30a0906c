/*
 * Holds a fixed table of steam and water states, each with temperature, pressure, mass per unit,
 * total enthalpy and sensible enthalpy, and builds energy-balanced transitions between them.
 * transition first checks that the route allows the inlet-to-outlet pair, then fills in the heat,
 * work or electricity for that route. The Transition constructor then closes the balance and
 * refuses any result that would need negative rejected heat. Mass is counted in millionths of a
 * kilogram, so mass times J/kg gives micro-joules.
 */
package com.selnera.realsim;

import com.selnera.inventory.fluid.Fluids;

import java.math.BigInteger;

/** Steam states and the energy balance of transitions between them. */
public final class SteamLedger {
    private SteamLedger() {
    }

    /**
     * At one million mass units per kilogram, one MICROJ_PER_QUANTUM of 500,000 µJ is half a
     * joule.
     */
    public static final long MASS_PER_KG = 1_000_000L;

    public enum Route {BOILER, COMPRESSOR, TURBINE, CONDENSER, HEAT_EXCHANGER}

    public enum State {
        COLD("FRESH_WATER", 20, 101_420L, 1_000_000L, 0L, 0L),
        /** Hot condensate is liquid water: 107.9 kJ/kg sensible heat. */
        WARM("WARM_CONDENSATE", 46, 10_000L, 1_000_000L, 107_900L, 107_900L),
        ORDINARY("STEAM", 100, 101_420L, 10_000L, 2_591_690L, 335_260L),
        HOT("HOTSTEAM", 300, 1_000_000L, 100_000L, 2_967_690L, 953_090L),
        SUPERHOT("SUPERHOTSTEAM", 450, 4_000_000L, 1_000_000L, 3_247_290L, 1_533_990L),
        ULTRAHOT("ULTRAHOTSTEAM", 600, 16_000_000L, 10_000_000L, 3_490_490L, 2_559_390L),
        /** Turbine exhaust at 46 C: condensate sensible heat plus remaining latent heat. */
        SPENT("SPENTSTEAM", 46, 10_000L, 1_000_000L, 2_316_090L, 107_900L);

        public final String identity;
        public final int temperatureC;
        public final long pressurePa;
        public final long massPerUnit;
        public final long enthalpyJPerKg;
        public final long sensibleJPerKg;

        State(String identity, int temperatureC, long pressurePa, long massPerUnit,
              long enthalpyJPerKg, long sensibleJPerKg) {
            this.identity = identity;
            this.temperatureC = temperatureC;
            this.pressurePa = pressurePa;
            this.massPerUnit = massPerUnit;
            this.enthalpyJPerKg = enthalpyJPerKg;
            this.sensibleJPerKg = sensibleJPerKg;
        }

        /**
         * Exact multiplication, so an oversized unit count throws rather than wrapping.
         */
        public long mass(long units) {
            return Math.multiplyExact(units, massPerUnit);
        }

        public long enthalpyMicroJ(long mass) {
            return Math.multiplyExact(mass, enthalpyJPerKg);
        }

        /**
         * For SPENT this is 2,316,090 − 107,900 = 2,208,190 J/kg.
         */
        public long latentJPerKg() {
            return enthalpyJPerKg - sensibleJPerKg;
        }
    }

    public static final long MICROJ_PER_QUANTUM = 500_000L;

    public static final class Transition {
        public final State inlet;
        public final State outlet;
        public final Route route;
        public final long heatJPerKg;
        public final long workJPerKg;
        public final long electricJPerKg;
        public final long rejectionJPerKg;

        Transition(State inlet, State outlet, Route route, long heat, long work, long electric) {
            this.inlet = inlet;
            this.outlet = outlet;
            this.route = route;
            this.heatJPerKg = heat;
            this.workJPerKg = work;
            this.electricJPerKg = electric;
            // Rejection = inlet enthalpy + heat + work − outlet enthalpy − electricity. For a
            // HOT→ORDINARY turbine at full efficiency: 2,967,690 − 2,591,690 − 300,000 = 76,000
            // J/kg.
            rejectionJPerKg = Math.subtractExact(Math.addExact(inlet.enthalpyJPerKg, Math.addExact(heat, work)),
                    Math.addExact(outlet.enthalpyJPerKg, electric));
            if (rejectionJPerKg < 0L) throw new IllegalArgumentException("Unclosed thermal transition");
        }
    }

    public static State state(String identity) {
        // Salt water is treated as cold water. Other names are matched against each identity
        // exactly, and null means the name is not a steam state.
        if ("SALT_WATER".equals(Fluids.canonicalName(identity))) return State.COLD;
        for (State state : State.values()) if (state.identity.equals(identity)) return state;
        return null;
    }

    /**
     * Steps one stage down the steam ladder. ORDINARY drops to SPENT, and liquid or spent states
     * have no outlet.
     */
    public static State expansionOutlet(State inlet) {
        if (inlet == State.ORDINARY) return State.SPENT;
        if (inlet == State.HOT) return State.ORDINARY;
        if (inlet == State.SUPERHOT) return State.HOT;
        if (inlet == State.ULTRAHOT) return State.SUPERHOT;
        return null;
    }

    /** Work per kg released by expanding one stage down. */
    public static long expansionWork(State inlet) {
        if (inlet == State.ORDINARY) return 250_000L;
        if (inlet == State.HOT) return 300_000L;
        if (inlet == State.SUPERHOT) return 220_000L;
        if (inlet == State.ULTRAHOT) return 200_000L;
        throw new IllegalArgumentException("No expansion from " + inlet);
    }

    /** Work per kg released by expanding through every stage down to spent steam. */
    public static long fullExpansionWork(State inlet) {
        if (inlet == State.ORDINARY) return 250_000L;
        if (inlet == State.HOT) return 550_000L;
        if (inlet == State.SUPERHOT) return 770_000L;
        if (inlet == State.ULTRAHOT) return 970_000L;
        throw new IllegalArgumentException("No condensing expansion from " + inlet);
    }

    public static State compressorOutlet(State inlet) {
        if (inlet == State.ORDINARY) return State.HOT;
        if (inlet == State.HOT) return State.SUPERHOT;
        if (inlet == State.SUPERHOT) return State.ULTRAHOT;
        return null;
    }

    public static Transition transition(State in, State out, Route route, int efficiencyPpm) {
        if (in == null || out == null || efficiencyPpm <= 0 || efficiencyPpm > 1_000_000)
            throw new IllegalArgumentException("Invalid thermal state/efficiency");
        long heat = 0L;
        long work = 0L;
        long electric = 0L;
        switch (route) {
            case BOILER:
                // The outlet must have an expansion outlet, which limits it to ORDINARY, HOT,
                // SUPERHOT or ULTRAHOT.
                if ((in != State.COLD && in != State.WARM) || expansionOutlet(out) == null)
                    throw new IllegalArgumentException("Boiler requires liquid feed");
                work = out == State.ORDINARY ? 0L : out == State.HOT ? 1_500L : out == State.SUPERHOT ? 6_000L : 24_000L;
                // Heat is the enthalpy rise minus work, divided by efficiency and rounded up.
                // COLD→ORDINARY at 800,000 ppm needs 2,591,690 × 1e6 / 800,000 = 3,239,612.5,
                // which becomes 3,239,613 J/kg.
                heat = ceilDiv(Math.multiplyExact(
                        out.enthalpyJPerKg - in.enthalpyJPerKg - work, 1_000_000L), efficiencyPpm);
                break;
            case COMPRESSOR:
                if (compressorOutlet(in) != out) throw new IllegalArgumentException("Illegal steam compressor stage");
                // Compressor work depends only on the inlet stage. ORDINARY→HOT gives a rejection
                // of 2,591,690 + 735,610 − 2,967,690 = 359,610 J/kg.
                work = in == State.ORDINARY ? 735_610L : in == State.HOT ? 599_730L : 739_500L;
                break;
            case TURBINE:
                // A turbine may drop one stage, or run straight to SPENT, in which case it uses
                // the full-expansion work. Either way the output is scaled by efficiency and
                // truncated.
                if (expansionOutlet(in) != out && (expansionOutlet(in) == null || out != State.SPENT))
                    throw new IllegalArgumentException("Illegal expansion stage");
                electric = mulDiv(out == State.SPENT ? fullExpansionWork(in) : expansionWork(in),
                    efficiencyPpm, 1_000_000L);
                break;
            case CONDENSER:
                if (!((in == State.SPENT && (out == State.WARM || out == State.COLD))
                    || (in == State.WARM && out == State.COLD)))
                    throw new IllegalArgumentException("Illegal condensate return");
                // A condenser costs 10,000 J/kg of work unless efficiency is exactly 1,000,000
                // ppm.
                work = efficiencyPpm == 1_000_000 ? 0L : 10_000L;
                break;
            case HEAT_EXCHANGER:
                // A heat exchanger adds no heat, work or electricity, so the whole enthalpy drop
                // becomes rejected heat.
                if (in.enthalpyJPerKg <= out.enthalpyJPerKg
                    || !(expansionOutlet(in) == out || (in == State.SPENT && out == State.COLD)))
                    throw new IllegalArgumentException("Illegal heat recovery");
                break;
            default:
                throw new IllegalArgumentException("Unknown route");
        }
        return new Transition(in, out, route, heat, work, electric);
    }

    public static long mulDiv(long value, long numerator, long denominator) {
        if (value < 0L || numerator < 0L || denominator <= 0L)
            throw new IllegalArgumentException("Negative thermal arithmetic");
        // BigInteger keeps the intermediate product from overflowing, and longValueExact throws if
        // the quotient does not fit in a long.
        return BigInteger.valueOf(value).multiply(BigInteger.valueOf(numerator))
                .divide(BigInteger.valueOf(denominator)).longValueExact();
    }

    public static long ceilDiv(long value, long denominator) {
        // For a positive value this rounds up: 7 over 2 gives 1 + 6 / 2 = 4.
        return value == 0 ? 0 : Math.addExact(1, (value - 1) / denominator);
    }

    /** Whether a source at the given temperature can reach this state with the required approach. */
    public static boolean canHeat(State state, int heatSourceC, int minimumApproachC) {
        // For example, SUPERHOT at 450 C with a source at 470 C and an approach of 20 gives 470 ≥
        // 470, so the result is true.
        return heatSourceC >= state.temperatureC + minimumApproachC;
    }
}
