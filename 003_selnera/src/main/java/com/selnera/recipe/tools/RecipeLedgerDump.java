/*
 * Writes a CSV ledger with one row per RecipeFamily constant, to the path given as the first
 * argument or to a default under docs. Each row holds the family name, its upstream file and note,
 * the number of recipes RecipeTables returns for it, and a text summary of the first recipe's
 * inputs and outputs. describeInput and describeOutput build those summaries, and csv quotes every
 * text cell.
 */
package com.selnera.recipe.tools;

import com.selnera.recipe.ProcessRecipe;
import com.selnera.recipe.RecipeFamily;
import com.selnera.recipe.RecipeStack;
import com.selnera.recipe.RecipeTables;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Emits docs/46-recipe-ledger.csv from RecipeTables. */
public final class RecipeLedgerDump {
    private RecipeLedgerDump() {
    }

    public static void main(String[] args) throws IOException {
        // A relative path resolves against the working directory; the parent directories are
        // created first because newBufferedWriter does not create them.
        Path out = args.length > 0 ? Path.of(args[0]) : Path.of("docs", "46-recipe-ledger.csv");
        // A bare file name has no parent, so there is nothing to create.
        if (out.getParent() != null) {
            Files.createDirectories(out.getParent());
        }
        try (BufferedWriter writer = Files.newBufferedWriter(out, StandardCharsets.UTF_8)) {
            writer.write("family,upstream_file,upstream_note,copied_count,first_input,first_output");
            writer.newLine();
            for (RecipeFamily family : RecipeFamily.values()) {
                List<ProcessRecipe> all = RecipeTables.all(family);
                // An empty family still gets a row, with a count of 0 and empty first-input and
                // first-output cells.
                ProcessRecipe first = all.isEmpty() ? null : all.get(0);
                String firstInput = first == null ? "" : describeInput(first);
                String firstOutput = first == null ? "" : describeOutput(first);
                // The count stays unquoted because it is a number; every text cell goes through
                // csv.
                writer.write(String.join(",",
                        csv(family.name()),
                        csv(family.upstreamFile()),
                        csv(RecipeTables.upstreamNote(family)),
                        String.valueOf(all.size()),
                        csv(firstInput),
                        csv(firstOutput)));
                writer.newLine();
            }
        }
        System.out.println("ledger written: " + out.toAbsolutePath());
    }

    private static String describeInput(ProcessRecipe recipe) {
        StringBuilder sb = new StringBuilder();
        if (recipe.inputs() != null) {
            for (RecipeStack stack : recipe.inputs()) {
                if (stack != null) {
                    // Each stack becomes "id xcount; ", so two stacks give "a x2; b x1;" once trim
                    // drops the final space; null lists and null stacks are skipped.
                    sb.append(stack.resolvedId()).append(" x").append(stack.count()).append("; ");
                }
            }
        }
        if (recipe.fluidInputs() != null) {
            for (RecipeStack stack : recipe.fluidInputs()) {
                if (stack != null) {
                    sb.append("fluid:").append(stack.resolvedId()).append(" x").append(stack.count()).append("; ");
                }
            }
        }
        // Trim removes only the trailing space, so the last semicolon stays.
        return sb.toString().trim();
    }

    private static String describeOutput(ProcessRecipe recipe) {
        StringBuilder sb = new StringBuilder();
        if (recipe.outputs() != null) {
            for (RecipeStack stack : recipe.outputs()) {
                if (stack != null) {
                    sb.append(stack.resolvedId()).append(" x").append(stack.count()).append("; ");
                }
            }
        }
        if (recipe.fluidOutputs() != null) {
            for (RecipeStack stack : recipe.fluidOutputs()) {
                if (stack != null) {
                    sb.append("fluid:").append(stack.resolvedId()).append(" x").append(stack.count()).append("; ");
                }
            }
        }
        return sb.toString().trim();
    }

    private static String csv(String value) {
        if (value == null) return "";
        // Embedded quotes are doubled inside the surrounding quotes, e.g. he"llo becomes
        // "he""llo"; a null value becomes an empty, unquoted cell.
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }
}
