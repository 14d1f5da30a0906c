/*
 * Reports how many of a fixed set of item shapes have a non-empty tag file in a tag directory, and
 * lists tag members whose ids are absent from an item manifest. Both paths come from the command
 * line, with defaults when they are omitted. main reads each JSON file in the directory and counts
 * its "id" entries with a regex. It checks each id's path part against the "registry" values that
 * registered scrapes from the manifest and caches for the run. It then compares the tags found
 * with SHAPE_TO_TAG and prints the totals, the missing shapes, per-tag member counts and the
 * orphans.
 */
package com.selnera.recipe.tools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** Builds a coverage assertion from an item manifest and a tag directory. */
public final class TagCoverageReport {
    /**
     * Maps each shape key to the tag file base name that must exist for that shape to count as
     * landed; its six entries set the target N.
     */
    private static final Map<String, String> SHAPE_TO_TAG = new HashMap<>();
    static {
        SHAPE_TO_TAG.put("dust", "dusts");
        SHAPE_TO_TAG.put("ingot", "ingots");
        SHAPE_TO_TAG.put("plate", "plates");
        SHAPE_TO_TAG.put("nugget", "nuggets");
        SHAPE_TO_TAG.put("gem", "gems");
        SHAPE_TO_TAG.put("wire", "wires");
    }

    /** Minimal regex extractors for JSON string fields (no library). */
    private static final Pattern ID_PATTERN = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]+)\"");
    /**
     * Captures a "registry" field's string value; only quoted values without embedded quotes
     * match.
     */
    private static final Pattern REG_PATTERN = Pattern.compile("\"registry\"\\s*:\\s*\"([^\"]+)\"");

    private TagCoverageReport() {
    }

    public static void main(String[] args) throws IOException {
        Path tagsDir = Paths.get(args.length > 0 ? args[0] : "E:\\HBM_1.21.1_Qwen\\port\\src\\main\\resources\\data\\hbm\\tags\\item");
        Path manifest = Paths.get(args.length > 1 ? args[1] : "E:\\HBM_1.21.1_Qwen\\docs\\05-物品清单.json");

        Set<String> landed = new HashSet<>();
        Map<String, Integer> memberCount = new HashMap<>();
        List<String> orphans = new ArrayList<>();

        // A missing tag directory is not an error: nothing lands, and every shape is reported as
        // missing.
        if (Files.isDirectory(tagsDir)) {
            try (Stream<Path> stream = Files.list(tagsDir)) {
                stream.filter(p -> p.getFileName().toString().endsWith(".json"))
                        .forEach(p -> {
                            try {
                                String body = Files.readString(p);
                                // The tag name is the file name without .json, e.g. dusts.json
                                // gives dusts.
                                String base = p.getFileName().toString().replace(".json", "");
                                landed.add(base);
                                Matcher m = ID_PATTERN.matcher(body);
                                int count = 0;
                                while (m.find()) {
                                    count++;
                                    String raw = m.group(1);
                                    // The namespace is stripped before the manifest lookup, e.g.
                                    // a:b is compared as b, while the orphan line keeps the full
                                    // id.
                                    String bare = raw.contains(":") ? raw.substring(raw.indexOf(':') + 1) : raw;
                                    // Without a manifest file, no member is ever reported as an
                                    // orphan.
                                    if (Files.exists(manifest)
                                            && !registered(manifest).contains(bare)) {
                                        orphans.add(base + " -> " + raw);
                                    }
                                }
                                memberCount.put(base, count);
                            } catch (IOException e) {
                                // A read failure is printed and that file is skipped. If the
                                // failure comes from reading the manifest, the tag is already in
                                // landed but gets no member count, so it reads as 0.
                                System.err.println("读取 tag 失败: " + p + " : " + e.getMessage());
                            }
                        });
            }
        }

        int target = 0;
        int landedCount = 0;
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, String> entry : SHAPE_TO_TAG.entrySet()) {
            target++;
            // A tag file with zero ids does not count, e.g. an empty dusts.json leaves dust in the
            // missing list.
            if (landed.contains(entry.getValue()) && memberCount.getOrDefault(entry.getValue(), 0) > 0) {
                landedCount++;
            } else {
                missing.add(entry.getKey() + " (tag: " + entry.getValue() + ")");
            }
        }

        System.out.println("== Tag 覆盖率断言 ==");
        System.out.println("上游形状键 N = " + target);
        System.out.println("已落地     M = " + landedCount);
        System.out.println("未落地     K = " + (target - landedCount));
        if (!missing.isEmpty()) {
            System.out.println("未落地点名: " + String.join(", ", missing));
        }
        System.out.println("已落地 tag 成员数:");
        // The sorted copy gives alphabetical output, because landed is a HashSet and has no order.
        for (String tag : new ArrayList<>(landed).stream().sorted().toList()) {
            System.out.println("  " + tag + " = " + memberCount.getOrDefault(tag, 0));
        }
        System.out.println("孤儿成员（tag 引用但清单未注册）: " + orphans.size());
        orphans.forEach(o -> System.out.println("  " + o));
    }

    /**
     * Null until the first lookup; after that, the same set is returned even if a different path
     * is passed.
     */
    private static Set<String> registeredCache;
    private static Set<String> registered(Path manifest) throws IOException {
        if (registeredCache != null) return registeredCache;
        Set<String> out = new HashSet<>();
        // A missing manifest yields an empty set, which is still cached.
        if (Files.exists(manifest)) {
            String body = Files.readString(manifest);
            Matcher m = REG_PATTERN.matcher(body);
            while (m.find()) out.add(m.group(1));
        }
        registeredCache = out;
        return out;
    }
}
