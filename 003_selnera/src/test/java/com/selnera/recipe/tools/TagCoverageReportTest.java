/*
 * Writes one ingots tag with two members and a manifest naming only ingot_steel. It then runs the
 * report's main while capturing standard output and checks the printed lines.
 */
package com.selnera.recipe.tools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TagCoverageReportTest {

    @Test
    void namesMissingShapeAndCountsPresentMembers(@TempDir Path dir) throws Exception {
        Path tags = Files.createDirectory(dir.resolve("item"));
        Files.writeString(tags.resolve("ingots.json"),
                "{\"values\":[{\"id\":\"hbm:ingot_steel\"},{\"id\":\"hbm:ingot_lead\"}]}");
        Path manifest = dir.resolve("manifest.json");
        Files.writeString(manifest, "[{\"registry\":\"ingot_steel\"}]");

        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush and UTF-8 make every printed line reach buf; finally puts the old stream back
        // even if main throws.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            TagCoverageReport.main(new String[]{tags.toString(), manifest.toString()});
        } finally {
            System.setOut(old);
        }
        String out = buf.toString(StandardCharsets.UTF_8);
        // The folder holds no dusts tag file, and the report still names that shape.
        assertTrue(out.contains("dust (tag: dusts)"), out);
        assertTrue(out.contains("  ingots = 2"), out);
        // ingot_lead is in the tag but not in the manifest, and this line lists it under ingots.
        assertTrue(out.contains("ingots -> hbm:ingot_lead"), out);
    }
}
