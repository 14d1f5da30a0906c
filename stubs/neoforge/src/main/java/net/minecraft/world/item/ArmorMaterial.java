// Stand-in for the game's ArmorMaterial.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, Holder<SoundEvent> equipSound,
                            Supplier<Ingredient> repairIngredient, List<Layer> layers, float toughness, float knockbackResistance) {
    /**
     * Unlike the game's layer, it works out no inner or outer texture.
     */
    public static final class Layer {
        private final ResourceLocation assetName;
        private final String suffix;
        private final boolean dyeable;

        public Layer(ResourceLocation assetName) {
            this(assetName, "", false);
        }

        public Layer(ResourceLocation assetName, String suffix, boolean dyeable) {
            this.assetName = assetName;
            this.suffix = suffix;
            this.dyeable = dyeable;
        }
    }
}
