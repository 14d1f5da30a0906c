package com.selnera.client.anim;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The keyframes of one bus, per channel. A transformation is
 * {tx, ty, tz, rx, ry, rz, sx, sy, sz, ox, oy, oz, order0, order1, order2}; a channel without
 * keyframes stays at rest (0, or 1 for scale).
 */
public final class BusSequence {

    public enum Dimension { TX, TY, TZ, RX, RY, RZ, SX, SY, SZ }

    private final Map<Dimension, List<BusKeyframe>> channels = new EnumMap<>(Dimension.class);
    /** Base position of the bus, {x, y, z}. */
    double[] offset = new double[3];
    /** True when the file gave this bus an offset. */
    boolean hasOffset;

    public void add(Dimension dimension, BusKeyframe keyframe) {
        channels.computeIfAbsent(dimension, d -> new ArrayList<>()).add(keyframe);
    }

    /** Duration of the longest channel, in ms. */
    public int getTotalTime() {
        int total = 0;
        for (List<BusKeyframe> frames : channels.values()) {
            int time = 0;
            for (BusKeyframe frame : frames) time += frame.duration;
            total = Math.max(total, time);
        }
        return total;
    }

    public double[] getTransformation(int time) {
        double[] t = new double[15];
        for (Dimension dimension : Dimension.values()) {
            t[dimension.ordinal()] = valueAt(dimension, time);
        }
        t[9] = offset[0];
        t[10] = offset[1];
        t[11] = offset[2];
        t[12] = 0;
        t[13] = 1;
        t[14] = 2;
        return t;
    }

    private double valueAt(Dimension dimension, int time) {
        double value = dimension.ordinal() >= Dimension.SX.ordinal() ? 1 : 0;
        List<BusKeyframe> frames = channels.get(dimension);
        if (frames == null) return value;
        int start = 0;
        for (BusKeyframe frame : frames) {
            // A frame still running gives the blend; a finished one hands its value to the next.
            if (time < start + frame.duration) return frame.interpolate(value, time - start);
            value = frame.value;
            start += frame.duration;
        }
        return value;
    }
}
