package com.selnera.selftest;

import com.google.gson.GsonBuilder;
import com.selnera.Tags;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects self-test results and writes them as {@code hbm-selftest.json}.
 *
 * <p>Every check lands as one {@link Check} entry. Log lines are also emitted
 * under {@code HBM_SELFTEST} with key=value pairs.
 */
public final class SelftestReport {


    public static final class Check {
        // Public final fields, serialized directly by Gson.
        public final String check;
        public final String expected;
        public final String actual;
        public final boolean pass;

        Check(final String check, final String expected, final String actual, final boolean pass) {
            this.check = check;
            this.expected = expected;
            this.actual = actual;
            this.pass = pass;
        }
    }

    /**
     * Gson serializes this field, so the file is one object {"checks":[...]} in insertion order.
     */
    private final List<Check> checks = new ArrayList<>();

    public void add(final String check, final String expected, final String actual, final boolean pass) {
        // Each check is logged at once, so results still appear in the log if write fails later.
        checks.add(new Check(check, expected, actual, pass));
        Tags.LOGGER.info("HBM_SELFTEST check={} expected={} actual={} pass={}",
                check, expected, actual, pass);
    }

    /**
     * Recomputed on each call; passCount plus failCount always equals the number of added checks.
     */
    public int passCount() { return (int) checks.stream().filter(c -> c.pass).count(); }
    public int failCount() { return (int) checks.stream().filter(c -> !c.pass).count(); }

    /**
     * Write the report to {@code <configDir>/hbm-selftest.json}.
     * Returns the path written; creates the directory tree if missing.
     */
    public Path write(final Path configDir) throws IOException {
        return write(configDir, "hbm-selftest.json");
    }

    public Path write(final Path configDir, final String fileName) throws IOException {
        Files.createDirectories(configDir);
        Path out = configDir.resolve(fileName);
        String json = new GsonBuilder().setPrettyPrinting().create().toJson(this);
        // Replaces any earlier report, written as UTF-8.
        Files.writeString(out, json);
        return out;
    }

    /**
     * An unmodifiable snapshot; later add calls do not show up in it.
     */
    public List<Check> getChecks() { return List.copyOf(checks); }
}
