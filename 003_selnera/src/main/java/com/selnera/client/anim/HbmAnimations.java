package com.selnera.client.anim;

import java.util.Map;

/**
 * Single-clip playback of gun animations; only one clip plays at a time.
 */
public final class HbmAnimations {

    private HbmAnimations() {}

    /**
     * A single shared array is handed to every caller, so any change to it would show up in all
     * later identity lookups.
     */
    private static final double[] IDENTITY =
        {0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 1, 2};

    private static Playback current;

    public record Playback(String itemKey, String animationName, long startMillis, BusAnimation animation) {}

    public static void clear() {
        current = null;
    }

    /** Plays {@code animationName} from {@code file}; stops playback if it's missing. */
    public static void play(String itemKey, String animationName, String file) {
        Map<String, BusAnimation> animations = AnimationLoader.load(file);
        BusAnimation animation = animations.get(animationName);
        // A missing clip also stops the one currently playing, so no stale clip carries on under a
        // new event.
        if (animation == null) { current = null; return; }

        current = new Playback(itemKey, animationName, System.currentTimeMillis(), animation);
    }

    /** Whether a clip for {@code itemKey} is current. */
    public static boolean isPlaying(String itemKey) {
        // Only one clip exists, so a clip started for another key reports false.
        return current != null && current.itemKey.equals(itemKey);
    }

    public static int durationMs() {
        return current == null ? 0 : current.animation.getDuration();
    }

    /** Transform for {@code bus}, or {@code [0,0,0,0,0,0,1,1,1,0,0,0,0,1,2]} identity. */
    public static double[] get(String bus) {
        if (current == null) return IDENTITY;

        int time = (int) (System.currentTimeMillis() - current.startMillis);
        double[] transformation = current.animation.getTimedTransformation(bus, time);
        return transformation == null ? IDENTITY : transformation;
    }

    /** True if {@code bus} of the current clip has an offset (see {@link BusSequence#hasOffset}). */
    public static boolean hasOffset(String bus) {
        if (current == null) return false;

        BusSequence sequence = current.animation.getBus(bus);
        return sequence != null && sequence.hasOffset;
    }

    /** True once the clip has played past its duration. */
    public static boolean finished() {
        // With nothing playing this reports true; callers pair it with isPlaying to tell idle from
        // done.
        if (current == null) return true;

        // The comparison is strict, so a 500 ms clip counts as finished from 501 ms on.
        return System.currentTimeMillis() - current.startMillis > current.animation.getDuration();
    }

    /** True when {@code t} is null or its first twelve values match {@link #IDENTITY}. */
    public static boolean isIdentity(double[] t) {
        // Uses a tolerance of 1e-6. Indices 12 to 14 are not compared, and an array shorter than
        // 12 throws.
        return t == null || (
            Math.abs(t[0]) < 1e-6 && Math.abs(t[1]) < 1e-6 && Math.abs(t[2]) < 1e-6 &&
            Math.abs(t[3]) < 1e-6 && Math.abs(t[4]) < 1e-6 && Math.abs(t[5]) < 1e-6 &&
            Math.abs(t[6] - 1) < 1e-6 && Math.abs(t[7] - 1) < 1e-6 && Math.abs(t[8] - 1) < 1e-6 &&
            Math.abs(t[9]) < 1e-6 && Math.abs(t[10]) < 1e-6 && Math.abs(t[11]) < 1e-6);
    }
}
