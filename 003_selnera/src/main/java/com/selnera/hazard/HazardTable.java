/*
 * Loads the hazard table resource, maps each row's hazard names to implemented types through
 * HazardTypes, and registers the resulting data with HazardSystem by item id. Registration fills
 * only the id map, so HazardSystem.resolve must run afterwards before stacks can find these
 * hazards. The returned counts summarise the load, and any failure yields all zeros.
 */
package com.selnera.hazard;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnera.Tags;
import com.selnera.hazard.type.HazardTypes;
import com.selnera.hazard.type.IHazardType;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Loads the data driven hazard table from the jar: rows of item ids, each with the hazards
 * they carry and their base levels. Rows with at least one implemented hazard are registered
 * with {@link HazardSystem}.
 */
public final class HazardTable {

    /** The table in the jar. */
    public static final String PATH = "/data/hbm/hazard/hazard_table.json";

    /**
     * rows counts every row read, including rows with no implemented hazard; appliedEntries counts
     * hazards added; pending and skipped count the unimplemented and unknown names.
     */
    public record LoadResult(int rows, int appliedEntries, int pendingEntries, int skippedTypes) {}

    public static LoadResult load() {
        int rows = 0, applied = 0, pending = 0, skipped = 0;
        try (InputStream in = HazardTable.class.getResourceAsStream(PATH)) {
            // A missing resource gives a null stream, so the method reports all zeros instead of
            // throwing.
            if (in == null) {
                Tags.LOGGER.error("hazard table missing from jar: {}", PATH);
                return new LoadResult(0, 0, 0, 0);
            }
            // Expects an object with a "rows" array whose rows hold an "id" string and a "hazards"
            // array of objects with "type" and "level"; a missing field throws and ends in the
            // catch.
            JsonObject root = JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray rowsArr = root.getAsJsonArray("rows");
            for (int i = 0; i < rowsArr.size(); i++) {
                JsonObject row = rowsArr.get(i).getAsJsonObject();
                String id = row.get("id").getAsString();
                JsonArray hazards = row.getAsJsonArray("hazards");
                HazardData data = new HazardData();
                // Stays false when every hazard in the row is pending or unknown, so such rows
                // register nothing.
                boolean any = false;

                for (int h = 0; h < hazards.size(); h++) {
                    JsonObject haz = hazards.get(h).getAsJsonObject();
                    String typeKey = haz.get("type").getAsString();
                    IHazardType type = HazardTypes.byKey(typeKey);

                    if (type == null) {
                        // Known but not yet implemented types count as pending, anything else is skipped.
                        if (HazardTypes.PENDING.contains(typeKey)) {
                            pending++;
                        } else {
                            skipped++;
                            Tags.LOGGER.warn("hazard table row {} names unknown type {}", id, typeKey);
                        }
                        continue;
                    }

                    // For example {"type":"COLD","level":5} adds a COLD entry at 5.0.
                    data.addEntry(type, haz.get("level").getAsDouble());
                    any = true;
                    applied++;
                }
                if (any) {
                    // An id without a colon gets the "hbm" namespace, and a repeated id replaces
                    // the earlier entry.
                    com.selnera.hazard.HazardSystem.register(id, data);
                }
                rows++;
            }
        } catch (Exception e) {
            // Rows registered before the failure stay in HazardSystem even though the result
            // reports zeros.
            Tags.LOGGER.error("hazard table failed to load", e);
            return new LoadResult(0, 0, 0, 0);
        }
        return new LoadResult(rows, applied, pending, skipped);
    }

    private HazardTable() {}

    /**
     * Includes every registered id, not only table rows, in registration order.
     */
    public static List<String> idsInTable() {
        return List.copyOf(HazardSystem.registeredIds()).stream()
                .map(Object::toString).toList();
    }
}
