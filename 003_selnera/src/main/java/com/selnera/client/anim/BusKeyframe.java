package com.selnera.client.anim;

import java.util.Locale;

/**
 * One keyframe of a bus channel: the channel moves from the previous value to {@code value} over
 * {@code duration} ms, shaped by {@code type}.
 */
public final class BusKeyframe {

    public enum IType {
        /** Straight blend from the previous value. */
        LINEAR,
        /** Holds the previous value, then jumps to this one at the end of the frame. */
        CONSTANT;

        /** The type of that name, case ignored; LINEAR for an unknown name. */
        public static IType byName(String name) {
            for (IType type : values()) {
                if (type.name().equals(name.toUpperCase(Locale.ROOT))) return type;
            }
            return LINEAR;
        }
    }

    final double value;
    final int duration;
    final IType type;

    public BusKeyframe(double value, int duration, IType type) {
        this.value = value;
        this.duration = duration;
        this.type = type;
    }

    /** The channel value {@code time} ms into this frame, coming from {@code previous}. */
    double interpolate(double previous, int time) {
        if (type == IType.CONSTANT) return previous;
        return previous + (value - previous) * time / duration;
    }
}
