// Stand-in for the game's RecipeManager: keeps recipes by id and finds the first match.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    /**
     * Reads the recipes of a data pack, data/&lt;namespace&gt;/recipe/&lt;path&gt;.json, as the server does when it starts.
     * The stand-in knows one type, minecraft:smelting (an ingredient item to a result item); others are passed over.
     */
    public void load(Path pack) throws IOException {
        Path data = pack.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path in = data.relativize(file);
                if (in.getNameCount() < 3 || !in.getName(1).toString().equals("recipe") || !file.toString().endsWith(".json")) continue;
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                if (!json.get("type").getAsString().equals("minecraft:smelting")) continue;
                String path = in.subpath(2, in.getNameCount()).toString();
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(in.getName(0).toString(), path.substring(0, path.length() - 5));
                Ingredient ingredient = Ingredient.of(BuiltInRegistries.ITEM.get(ResourceLocation.parse(json.getAsJsonObject("ingredient").get("item").getAsString())));
                // Only the result's id is read, so the result is always one item; the game's codec
                // also reads its count and components.
                ItemStack result = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(json.getAsJsonObject("result").get("id").getAsString())));
                byName.put(id, new RecipeHolder<>(id, new SmeltingRecipe(json.has("group") ? json.get("group").getAsString() : "", null, ingredient, result,
                        json.has("experience") ? json.get("experience").getAsFloat() : 0F, json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200)));
            }
        }
    }

    public Collection<RecipeHolder<?>> getRecipes() { return byName.values(); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> h : byName.values()) if (h.value().getType() == type) out.add((RecipeHolder<T>) h);
        return out;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) return Optional.empty();
        for (RecipeHolder<T> h : getAllRecipesFor(type)) if (h.value().matches(input, level)) return Optional.of(h);
        return Optional.empty();
    }
}
