/*
 * Runs the ledger dump's main with an output path inside a folder that does not yet exist. It then
 * checks the CSV header, one row per RecipeFamily after it, and the PRESS and MIXER rows.
 */
package com.selnera.recipe.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.recipe.RecipeFamily;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeLedgerDumpTest {

    @Test
    void writesOneRowPerFamilyWithItsCount(@TempDir Path dir) throws Exception {
        Path out = dir.resolve("nested/ledger.csv");
        RecipeLedgerDump.main(new String[]{out.toString()});

        List<String> lines = Files.readAllLines(out);
        assertEquals("family,upstream_file,upstream_note,copied_count,first_input,first_output", lines.get(0));
        assertEquals(RecipeFamily.values().length + 1, lines.size());
        String press = lines.stream().filter(l -> l.startsWith("\"PRESS\"")).findFirst().orElseThrow();
        assertTrue(press.contains(",20,\"hbm:biomass x1;\",\"hbm:biomass_compressed x1;\""), press);
        String mixer = lines.stream().filter(l -> l.startsWith("\"MIXER\"")).findFirst().orElseThrow();
        // MIXER's row has an empty note, a count of 0, and empty first input and output.
        assertTrue(mixer.endsWith(",\"\",0,\"\",\"\""), mixer);
    }
}
