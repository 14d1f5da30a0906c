package com.selnera.recipe;

import com.selnera.recipe.tables.CentrifugeTable;
import com.selnera.recipe.tables.FluidBreederTable;
import com.selnera.recipe.tables.OutgasserTable;
import com.selnera.recipe.tables.PressTable;
import com.selnera.recipe.tables.ShredderTable;
import com.selnera.recipe.tables.StorageDrumTable;
import com.selnera.recipe.tables.WasteDrumTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-recipe tables, grouped by {@link RecipeFamily}. Every family has a (possibly empty)
 * table; the family table classes fill theirs when this class is initialized.
 *
 * <p>{@link com.selnera.recipe.runtime.RecipeResolver#match} and the table getters read this static state.
 */
public final class RecipeTables {

    /**
     * Static initializers run in source order, so these maps exist before the static block's
     * register() calls use them.
     */
    private static final Map<RecipeFamily, List<ProcessRecipe>> BY_FAMILY = new EnumMap<>(RecipeFamily.class);
    /** Per-family upstream provenance note set via setUpstreamNote. */
    private static final Map<RecipeFamily, String> UPSTREAM_NOTE = new EnumMap<>(RecipeFamily.class);
    /** Lazy primary-input-id → recipe index per family; invalidated by register/registerAll. */
    private static final Map<RecipeFamily, Map<String, ProcessRecipe>> INDEX = new EnumMap<>(RecipeFamily.class);

    static {
        // Every family gets a list first, because register() adds to it without a null check.
        for (final RecipeFamily f : RecipeFamily.values()) {
            BY_FAMILY.put(f, new ArrayList<>());
        }
        // Each table fills only its own family. Calling a register() a second time appends
        // duplicate rows.
        FluidBreederTable.register();
        OutgasserTable.register();
        ShredderTable.register();
        StorageDrumTable.register();
        WasteDrumTable.register();
        CentrifugeTable.register();
        PressTable.register();
    }

    private RecipeTables() {}

    /** Append one recipe to its family table and drop that family's lookup index. */
    public static void register(final ProcessRecipe recipe) {
        if (recipe == null || recipe.family() == null) return;
        BY_FAMILY.get(recipe.family()).add(recipe);
        // Forces lookup() to rebuild the index so it includes the new row.
        INDEX.remove(recipe.family());
    }

    /** Register a list of recipes; each goes to the table of its own family. */
    public static void registerAll(final RecipeFamily family, final List<ProcessRecipe> recipes) {
        // family only gates the null check. Each recipe still lands in its own family's table.
        if (family == null || recipes == null) return;
        for (final ProcessRecipe r : recipes) register(r);
    }

    /** Record the upstream provenance note for a family (a null note is stored as ""). */
    public static void setUpstreamNote(final RecipeFamily family, final String note) {
        if (family == null) return;
        UPSTREAM_NOTE.put(family, note == null ? "" : note);
    }

    /** Every recipe in a family's table, in registration order. */
    public static List<ProcessRecipe> all(final RecipeFamily family) {
        // A read-only view of the live list, not a copy, so later registrations show through.
        return Collections.unmodifiableList(BY_FAMILY.getOrDefault(family, List.of()));
    }

    public static int size(final RecipeFamily family) {
        return BY_FAMILY.getOrDefault(family, List.of()).size();
    }

    /**
     * First-match lookup by primary-input id. The per-family index is built lazily and invalidated
     * whenever {@link #register}/{@link #registerAll} changes the family — later registrations do
     * not go stale. putIfAbsent keeps the earliest-registered recipe for a given input key.
     */
    public static ProcessRecipe lookup(final RecipeFamily family, final String inputId) {
        if (family == null || inputId == null) return null;
        Map<String, ProcessRecipe> index = INDEX.get(family);
        if (index == null) {
            index = new HashMap<>();
            for (final ProcessRecipe r : BY_FAMILY.getOrDefault(family, List.of())) {
                final String key = r.primaryInputId();
                // Recipes without an item input are left out of the index. Keys ignore meta and
                // count, so when rows share an id only the earliest is kept.
                if (key != null) index.putIfAbsent(key, r);
            }
            INDEX.put(family, index);
        }
        return index.get(inputId);
    }

    /** The registered upstream note for a family ("" where not recorded). */
    public static String upstreamNote(final RecipeFamily family) {
        return UPSTREAM_NOTE.getOrDefault(family, "");
    }

    /** Every family with a (possibly empty) table. */
    public static RecipeFamily[] families() {
        return RecipeFamily.values();
    }
}
