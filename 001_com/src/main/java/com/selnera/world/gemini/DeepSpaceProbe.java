/*
 * Models a deep space probe as a staged timer driven by game ticks and saved as an NBT compound.
 * launch records the route and timings and starts IN_TRANSIT. update, called with the current
 * time, moves the probe to OUTER_SOLAR_SYSTEM after travelTicks, to ANOMALY_DETECTED once the
 * first transmission is due, and to SIGNAL_LOST after anomalyTicks. stageStarted is the one clock
 * shared by every stage, so receivedPackets, signal and telemetry derive their output from now
 * minus that value instead of storing progress.
 */
package com.selnera.world.gemini;

import com.selnera.config.GeminiConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.nbt.NBTTagCompound;

final class DeepSpaceProbe {

    private static final String LAUNCH = "Launch confirmed. Outbound course loaded.";
    private static final String OUTER = "Beyond Neptune's orbit. Beginning the survey.";
    /**
     * The number of entries sets the pacing of the anomaly stage, because receivedPackets divides
     * that stage into one more slice than there are transmissions.
     */
    private static final String[] TRANSMISSIONS = new String[] {
            "Survey contact. Unidentified body ahead. No match in the navigation catalog.",
            "Gravity solution rejected. The pull is increasing faster than the range is closing.",
            "Telemetry out of sequence. A frame marked NEXT has already been received.",
            "The spectrometer reports complex organics. The readings repeat at regular intervals.",
            "REC--- GROUND / DO NOT ACKN--- / WE CAN HEAR THE ROOM.",
            "Motion confirmed. The body has changed course. The new bearing matches ours.",
            "Carrier fading. Automatic gain at maximum. Something is transmitting between our pulses."
    };

    enum State {
        AWAITING_LAUNCH,
        IN_TRANSIT,
        OUTER_SOLAR_SYSTEM,
        ANOMALY_DETECTED,
        SIGNAL_LOST
    }

    final int id;
    State state = State.AWAITING_LAUNCH;
    private long stageStarted;
    private int travelTicks;
    private int anomalyTicks;
    int activationDelayTicks;
    private double departureKm;
    private double destinationKm;
    private boolean transmissions;

    DeepSpaceProbe(int select_id) {
        id = select_id;
    }

    void launch(long now, double select_departureKm, double select_destinationKm, GeminiConfig.ProbeSettings settings) {
        departureKm = select_departureKm;
        destinationKm = select_destinationKm;
        travelTicks = settings.travelTicks;
        anomalyTicks = settings.anomalyTicks;
        activationDelayTicks = settings.activationDelayTicks;
        transmissions = settings.anomalousTransmissions;
        stageStarted = now;
        state = State.IN_TRANSIT;
    }

    void enterOuterSystem(long now) {
        stageStarted = now;
        state = State.OUTER_SOLAR_SYSTEM;
    }

    void detectEarly(long now) {
        // Backdates the outer stage by anomalyTicks / (length + 1), rounded up, so receivedPackets
        // already reports one packet. With 7 transmissions and anomalyTicks 160, (160 + 7) / 8 =
        // 20 ticks, and 20 * 8 / 160 = 1.
        enterOuterSystem(now - ((long) anomalyTicks + TRANSMISSIONS.length) / (TRANSMISSIONS.length + 1));
        state = State.ANOMALY_DETECTED;
    }

    void update(long now) {
        if (state == State.IN_TRANSIT && now - stageStarted >= travelTicks) {
            // The new stage starts at the scheduled arrival rather than at now, so a late update
            // does not delay later stages. Because the checks run in sequence, one call far enough
            // past schedule can go from IN_TRANSIT straight to SIGNAL_LOST.
            enterOuterSystem(stageStarted + travelTicks);
        }
        if (state == State.OUTER_SOLAR_SYSTEM && receivedPackets(now) > 0) {
            state = State.ANOMALY_DETECTED;
        }
        if (state == State.ANOMALY_DETECTED && now - stageStarted >= anomalyTicks) {
            state = State.SIGNAL_LOST;
        }
    }

    private double progress(long now, int duration) {
        return Math.max(0.0D, Math.min(1.0D, (now - stageStarted) / (double) duration));
    }

    private int receivedPackets(long now) {
        if (state == State.SIGNAL_LOST) {
            return TRANSMISSIONS.length;
        }
        if (state != State.OUTER_SOLAR_SYSTEM && state != State.ANOMALY_DETECTED) {
            return 0;
        }
        // With anomalyTicks 160 and 7 transmissions, a packet arrives every 20 ticks: one at tick
        // 20 and seven at tick 140. The cap holds the count at 7 from tick 160 on.
        long elapsed = Math.max(0L, Math.min(anomalyTicks, now - stageStarted));
        return (int) Math.min(TRANSMISSIONS.length,
                elapsed * (TRANSMISSIONS.length + 1) / anomalyTicks);
    }

    private int signal(long now, double travelProgress) {
        switch (state) {
            case AWAITING_LAUNCH:
            case SIGNAL_LOST:
                return 0;
            case IN_TRANSIT:
                // Falls linearly from 100% at launch to 55% on arrival.
                return (int) Math.round(100.0D - 45.0D * travelProgress);
            case OUTER_SOLAR_SYSTEM:
            case ANOMALY_DETECTED:
            default: {
                // Holds 55% for the first three quarters of the anomaly stage, then fades over the
                // last quarter without going below 1. At 87.5% of the stage, fade is 0.5 and 27.5
                // rounds to 28.
                double fade = Math.max(0.0D, (progress(now, anomalyTicks) - 0.75D) * 4.0D);
                return Math.max(1, (int) Math.round(55.0D * (1.0D - fade)));
            }
        }
    }

    List<String> telemetry(long now, boolean includeHistory) {
        List<String> lines = new ArrayList<String>();
        lines.add("Deep Space Probe #" + id + " | " + state);

        // Transmissions are counted only when the launch settings enabled them and the anomaly has
        // begun. Otherwise received stays 0 and the summary shows the stage message instead.
        int received = transmissions && (state == State.ANOMALY_DETECTED || state == State.SIGNAL_LOST)
                ? receivedPackets(now) : 0;

        if (includeHistory) {
            if (state != State.AWAITING_LAUNCH) {
                lines.add(LAUNCH);
            }
            if (state == State.OUTER_SOLAR_SYSTEM || state == State.ANOMALY_DETECTED
                    || state == State.SIGNAL_LOST) {
                lines.add(OUTER);
            }
            for (int i = 0; i < received; i++) {
                lines.add(TRANSMISSIONS[i]);
            }
            if (state == State.SIGNAL_LOST) {
                lines.add("[Ground station] Carrier lost. No further transmissions received.");
            }
            if (state == State.AWAITING_LAUNCH) {
                lines.add("No transmissions received.");
            }
            return lines;
        }

        double travel = state == State.AWAITING_LAUNCH ? 0.0D
                : state == State.IN_TRANSIT ? progress(now, travelTicks) : 1.0D;
        // Distance is a linear share of the route and is complete once transit ends. Dividing by
        // 149,597,870.7 km converts it to astronomical units, and Locale.ROOT keeps the number
        // format the same in every locale.
        double distance = (destinationKm - departureKm) * travel;
        lines.add(String.format(Locale.ROOT, "Distance traveled %,.0f km (%.2f AU)",
                distance, distance / 149_597_870.7D));
        long travelRemaining = state == State.IN_TRANSIT
                ? Math.max(0L, travelTicks - (now - stageStarted)) : 0L;
        lines.add("Travel ETA "
                + (state == State.AWAITING_LAUNCH ? "pending launch" : ((travelRemaining + 19L) / 20L) + " s")
                + " | Signal " + signal(now, travel) + "%");
        boolean anomaly = state == State.ANOMALY_DETECTED || state == State.SIGNAL_LOST;
        lines.add("Anomaly " + (anomaly ? "detected" : "none detected"));
        String last = received > 0 ? TRANSMISSIONS[received - 1]
                : state == State.AWAITING_LAUNCH ? "none"
                : state == State.IN_TRANSIT ? LAUNCH : OUTER;
        lines.add("Last received transmission: " + last);
        return lines;
    }

    NBTTagCompound write() {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74768_a("id", id);
        nbt.func_74778_a("state", state.name());
        nbt.func_74772_a("stageStarted", stageStarted);
        nbt.func_74768_a("travelTicks", travelTicks);
        nbt.func_74768_a("anomalyTicks", anomalyTicks);
        nbt.func_74768_a("activationDelayTicks", activationDelayTicks);
        nbt.func_74780_a("departureKm", departureKm);
        nbt.func_74780_a("destinationKm", destinationKm);
        nbt.func_74757_a("transmissions", transmissions);
        return nbt;
    }

    /**
     * Returns null for a nonpositive id or a state name that valueOf cannot match, so the caller
     * can drop the record.
     */
    static DeepSpaceProbe read(NBTTagCompound nbt) {
        int loadedId = nbt.func_74762_e("id");
        if (loadedId <= 0) {
            return null;
        }
        DeepSpaceProbe probe = new DeepSpaceProbe(loadedId);
        try {
            probe.state = State.valueOf(nbt.func_74779_i("state"));
        } catch (IllegalArgumentException invalid) {
            return null;
        }
        probe.stageStarted = nbt.func_74763_f("stageStarted");
        // The minimums keep the divisors used by progress and receivedPackets positive when stored
        // values are zero or negative.
        probe.travelTicks = Math.max(20, nbt.func_74762_e("travelTicks"));
        probe.anomalyTicks = Math.max(160, nbt.func_74762_e("anomalyTicks"));
        probe.activationDelayTicks = Math.max(0, nbt.func_74762_e("activationDelayTicks"));
        probe.departureKm = nbt.func_74769_h("departureKm");
        probe.destinationKm = nbt.func_74769_h("destinationKm");
        probe.transmissions = nbt.func_74767_n("transmissions");
        return probe;
    }
}
