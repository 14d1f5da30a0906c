/*
 * Loads named animations from JSON resources and keeps one parsed map per file name, so repeat
 * lookups reuse it. The file's optional "offset" object gives each bus a base position vector.
 * Each entry under "anim" becomes a BusAnimation whose buses are BusSequences built from the
 * location, rotation and scale channels by readSequence and readChannel. A missing or unreadable
 * file yields an empty or partial map.
 */
package com.selnera.client.anim;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class AnimationLoader {

    private static final String ROOT = "/assets/hbm/models/weapons/animations/";
    /**
     * Empty maps for missing or broken files are cached too, so those files are never reread.
     */
    private static final Map<String, Map<String, BusAnimation>> CACHE = new HashMap<>();

    private AnimationLoader() {}

    public static Map<String, BusAnimation> load(String file) {
        // read never returns null, so every file name gets an entry on its first lookup.
        return CACHE.computeIfAbsent(file, AnimationLoader::read);
    }

    private static Map<String, BusAnimation> read(String file) {
        Map<String, BusAnimation> animations = new HashMap<>();
        try (InputStream in = AnimationLoader.class.getResourceAsStream(ROOT + file + ".json")) {
            if (in == null) return animations;

            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

            Map<String, double[]> offsets = new HashMap<>();
            if (root.has("offset")) {
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("offset").entrySet()) {
                    JsonArray vec = entry.getValue().getAsJsonArray();
                    double[] v = new double[3];
                    // A short vector leaves its remaining components at zero, and extra entries
                    // are ignored: [1, 2] becomes {1, 2, 0}.
                    for (int i = 0; i < 3 && i < vec.size(); i++) v[i] = vec.get(i).getAsDouble();
                    offsets.put(entry.getKey(), v);
                }
            }

            if (!root.has("anim")) return animations;
            for (Map.Entry<String, JsonElement> anim : root.getAsJsonObject("anim").entrySet()) {
                BusAnimation busAnim = new BusAnimation();
                for (Map.Entry<String, JsonElement> bus : anim.getValue().getAsJsonObject().entrySet()) {
                    BusSequence sequence = readSequence(bus.getValue().getAsJsonObject(),
                        offsets.getOrDefault(bus.getKey(), new double[3]));
                    sequence.hasOffset = offsets.containsKey(bus.getKey());
                    busAnim.addBus(bus.getKey(), sequence);
                }
                // An animation with no buses is left out, so looking it up returns null.
                if (!busAnim.isEmpty()) animations.put(anim.getKey(), busAnim);
            }
        } catch (Exception ignored) {
            // leave whatever was read so far; unknown animations simply won't play
        }
        return animations;
    }

    private static BusSequence readSequence(JsonObject bus, double[] basePosition) {
        BusSequence seq = new BusSequence();
        readChannel(bus, "location", new BusSequence.Dimension[]{
            BusSequence.Dimension.TX, BusSequence.Dimension.TY, BusSequence.Dimension.TZ}, seq);
        readChannel(bus, "rotation_euler", new BusSequence.Dimension[]{
            BusSequence.Dimension.RX, BusSequence.Dimension.RY, BusSequence.Dimension.RZ}, seq);
        readChannel(bus, "scale", new BusSequence.Dimension[]{
            BusSequence.Dimension.SX, BusSequence.Dimension.SY, BusSequence.Dimension.SZ}, seq);
        seq.offset = basePosition;
        return seq;
    }

    private static void readChannel(JsonObject bus, String field,
                                    BusSequence.Dimension[] dims, BusSequence seq) {
        if (!bus.has(field)) return;
        JsonObject channel = bus.getAsJsonObject(field);
        String[] axes = {"x", "y", "z"};
        for (int i = 0; i < 3; i++) {
            // A missing axis simply adds no keyframes to that dimension.
            if (!channel.has(axes[i])) continue;
            for (JsonElement key : channel.getAsJsonArray(axes[i])) {
                // Each keyframe is an array of value, duration and an optional interpolation name.
                // The duration is cut to an int, so 150.7 becomes 150, and a missing name means
                // LINEAR.
                JsonArray k = key.getAsJsonArray();
                double value = k.get(0).getAsDouble();
                int duration = (int) k.get(1).getAsDouble();
                BusKeyframe.IType type = k.size() >= 3
                    ? BusKeyframe.IType.byName(k.get(2).getAsString())
                    : BusKeyframe.IType.LINEAR;
                // Keyframes are appended in JSON order, and axis index i picks dims[i], so "y"
                // fills the second dimension (TY, RY or SY).
                seq.add(dims[i], new BusKeyframe(value, duration, type));
            }
        }
    }
}
