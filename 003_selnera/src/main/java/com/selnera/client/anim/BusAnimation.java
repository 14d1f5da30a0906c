package com.selnera.client.anim;

import java.util.HashMap;
import java.util.Map;

/**
 * A collection of named bus sequences that start together; the overall duration is
 * that of the longest one.
 */
public final class BusAnimation {

    private final Map<String, BusSequence> buses = new HashMap<>();
    /**
     * Running maximum of the bus durations. It never shrinks, even when addBus replaces a bus
     * under an existing name.
     */
    private int totalTime;

    public BusAnimation addBus(String name, BusSequence sequence) {
        buses.put(name, sequence);
        totalTime = Math.max(totalTime, sequence.getTotalTime());
        return this;
    }

    /** The sequence registered under {@code name}, or {@code null} if unknown. */
    public BusSequence getBus(String name) {
        return buses.get(name);
    }

    /** The bus's transformation at {@code time} ms, or {@code null} if unknown. */
    public double[] getTimedTransformation(String name, int time) {
        BusSequence sequence = buses.get(name);
        return sequence == null ? null : sequence.getTransformation(time);
    }

    /** Duration of the longest bus, in ms. */
    public int getDuration() {
        return totalTime;
    }

    public boolean isEmpty() {
        return buses.isEmpty();
    }
}
